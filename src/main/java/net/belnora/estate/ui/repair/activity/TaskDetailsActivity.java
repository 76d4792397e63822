/*
 * Shows one task: a header with its name, client, times, category, attachments and five person
 * lists (managers, participants, copy recipients, approvers, supervisors), followed by a chat
 * thread in the same RecyclerView, plus an input bar for text, photos and voice. initViewAndEvent
 * builds the header and adapters and asks TaskDetailPresenter for the task. The show* callbacks
 * then fill shared lists that the adapters already hold and notify them. Edits to times, people,
 * category or sharing stay on screen and reveal a save bar; saveTaskChanges sends them, and cancel
 * reloads from the server. Chat and attachment voice clips share one player, and EventBus events
 * drive quiet refreshes, pushed messages and the completion prompt.
 */
package net.belnora.estate.ui.repair.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.cwj.security.securitylib.MD5Utils;

import cwj.imageselect.model.ImageItem;
import cwj.imageselect.utils.CameraFileUtils;
import cwj.imageselect.view.ImageSelectorActivity;

import cn.hadcn.keyboard.media.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.download.DownloadListener;
import net.belnora.baselibrary.commonwidget.download.DownloadManager;
import net.belnora.baselibrary.commonwidget.download.DownloadTask;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.RepairDetailBean;
import net.belnora.estate.bean.TaskDetailBean;
import net.belnora.estate.bean.TaskDetailChatBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.receiver.JPushTaskInfoBean;
import net.belnora.estate.ui.approval.db.PersonDao;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.contacts.activity.ContactsActivity;
import net.belnora.estate.ui.filemanager.bean.FileDao;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.repair.adapter.TaskChatMessageItem;
import net.belnora.estate.ui.repair.adapter.MemberAdpater;
import net.belnora.estate.ui.repair.adapter.RepairFileItem;
import net.belnora.estate.ui.repair.adapter.SuperVisorAdpater;
import net.belnora.estate.ui.repair.adapter.TaskDetailMultipleItemAdapter;
import net.belnora.estate.ui.repair.adapter.TransferImageAdapter;
import net.belnora.estate.ui.repair.contract.TaskDetailContract;
import net.belnora.estate.ui.repair.fragment.CategoryDialogFragment;
import net.belnora.estate.ui.repair.presenter.TaskDetailPresenter;
import net.belnora.estate.ui.repair.repository.TaskDetailRepository;
import net.belnora.estate.ui.suggest.photopreview.SuggestImagePreviewActivity;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.DateUtils2;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RecyclerKeyboardHider;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.utils.SoundPlayer;
import net.belnora.estate.view.CityView.OptionsPickerView;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;
import net.belnora.estate.view.SuggestDetailLayout.RecordLayout;
import net.belnora.estate.view.TextViewLinearLayout;
import net.belnora.estate.view.ViewTooltip;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.dialog.AlertDialog;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.popupmenu.PopupItem;
import net.belnora.estate.view.popupmenu.PopupItemUtil;
import net.belnora.estate.view.tipview.TipItem;
import net.belnora.estate.view.tipview.TipView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view and as the listener for clicks, layout passes, media tiles, the
 * keyboard bar and the recorder. The chat adapter has one header view, so chat item i sits at
 * adapter position i + 1; every notify call on detailAdapter below relies on that offset.
 */
public class TaskDetailsActivity extends BaseActivity<TaskDetailPresenter, TaskDetailRepository> implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, MediaItem.OnMediaClickListener, TaskDetailContract.TaskDetailView, DetailLayout.OnChatKeyBoardListener, RecordLayout.OnChatKeyBoardListener {

    @Bind(R.id.iv_title_back)
    ImageView iv_title_back;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    @Bind(R.id.rl_detail)
    RecyclerView rl_detail;

    @Bind(R.id.kv_bar)
    DetailLayout keyboardLayout;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;


    /**
     * The title back arrow closes the screen without saving, so any pending header edits are
     * dropped.
     */
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    /**
     * Connects the presenter to this view and the repository, so the fetch and submit calls made
     * later report back through the show* methods.
     */
    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    /**
     * Header widgets are not bound by annotation. initViewAndEvent finds each of them in the
     * inflated header layout, so they stay null until then.
     */
    TextView filesCountText;
    ImageView avatarView;
    TextView taskNameText;
    TextView contentEditText;
    TextView gardenNameText;
    TextView roomText;
    TextView startTimeView;
    TextView startWeekView;
    TextView startYearView;
    TextView endTimeView;
    TextView endWeekView;
    TextView endYearView;
    TextView totalTimeText;
    TextView categoryText;
    RecyclerView attachmentRecycler;
    RecyclerView managerRecycler;
    RecyclerView participantRecycler;
    RecyclerView ccRecycler;
    RecyclerView approvalRecycler;
    RelativeLayout taskLayout;
    LinearLayout categoryLayout;
    RelativeLayout approvalLayout;
    RelativeLayout managerLayout;
    RelativeLayout participantLayout;
    RelativeLayout ccLayout;
    LinearLayout expandImageLayout;
    LinearLayout startTimeLayout;
    LinearLayout endTimeLayout;
    TextView expandTextView;
    LinearLayout expandLayout;
    LinearLayout selectLayout;
    RelativeLayout selectHintLayout;

    ImageView callIcon;
    ImageView expandImageIcon;
    ImageView expandIcon;

    ImageView deleteTimeIcon;
    ImageView deleteManagerIcon;
    ImageView deleteParticipantIcon;
    ImageView deleteCcIcon;
    ImageView deleteApprovalIcon;
    CheckBox shareCheckBox;

    TextView managerMustText;
    TextView participantEmptyText;
    TextView ccEmptyText;
    TextView approvalMustText;
    TextView contentView;
    TextView audioCountText;

    RelativeLayout supervisorLayout;
    RecyclerView supervisorRecycler;
    TextView supervisorEmptyText;
    TextView supervisorTipText;
    ImageView deleteSupervisorIcon;
    TextViewLinearLayout rlvLayout;

    /**
     * Each adapter is built on the list just below it. showTaskDetail refills those lists with
     * clear() and addAll(), so the adapter and the field must keep pointing at one list for those
     * refills to appear.
     */
    private MemberAdpater managerAdapter;
    private MemberAdpater participantAdapter;
    private MemberAdpater ccAdapter;
    private MemberAdpater approvalAdapter;
    private List<PersonsBean> managers;
    private List<PersonsBean> participants;
    private List<PersonsBean> ccPersons;
    private List<PersonsBean> approvalPersons;

    /**
     * Posted 50 ms later so the list has laid out new rows first. It only runs when there is at
     * least one chat item, and any exception from the layout manager is swallowed.
     */
    private void smoothScrollToEnd() {
        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (detailAdapter != null) {
                    try {
                        if(chatItems.size() != 0){
                            // The header is at 0, so chat items occupy 1..size and size is the
                            // last adapter position; three messages give position 3.
                            layoutManager.smoothScrollToPosition(rl_detail, null, chatItems.size());
                        }

                    } catch (Exception e) {
                    }
                }
            }
        }, 50);
    }

    /**
     * Jumps without animation to getItemCount() - 1, the last adapter position, which counts the
     * header. Used after messages are appended, with the same 50 ms delay and empty-list guard as
     * smoothScrollToEnd.
     */
    private void scrollToLastItem() {
        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (detailAdapter != null) {
                    try {
                        if(chatItems.size() != 0){
                            layoutManager.scrollToPosition(detailAdapter.getItemCount() - 1);
                        }

                    } catch (Exception e) {
                    }
                }
            }
        }, 50);
    }

    /**
     * Avatar of the signed-in user, read from the stored user info when the screen is built.
     */
    private String userAvatar;
    private List<File> pendingFiles;
    private List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> taskCategories;
    /**
     * Task id from the launching intent. Every fetch, chat send and save uses it as the id
     * parameter, and onNewIntent replaces it.
     */
    private String relationId;
    private ArrayList<String> bufferedDays = new ArrayList<String>() {
    };
    private ArrayList<String> dateOptions = new ArrayList<String>() {
    };
    /**
     * Holds 24 entries, 00 to 23. It is filled once in initViewAndEvent and shared by every day of
     * both time pickers.
     */
    private ArrayList<String> hourOptions = new ArrayList<>();
    private ArrayList<ArrayList<String>> hourOptionsPerDay = new ArrayList<>();

    /**
     * Holds 60 entries, 00 to 59. minuteOptionsPerHour holds this same list 24 times, and
     * minuteOptionsPerDay holds that outer list once per day, which gives the picker its
     * three-level day, hour, minute shape.
     */
    private ArrayList<String> minuteOptions;
    private ArrayList<ArrayList<String>> minuteOptionsPerHour = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> minuteOptionsPerDay = new ArrayList<>();

    /**
     * Chat rows shown after the header. showTaskChat and pushed messages append to it, and
     * showTaskDetail rebuilds it.
     */
    private List<TaskChatMessageItem> chatItems = new ArrayList<>();
    private TaskDetailMultipleItemAdapter detailAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Kept so onDestroy can remove the exact listener that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listLayoutListener;
    private TransferImageAdapter attachmentAdapter;
    private List<RepairFileItem> attachmentItems;
    /**
     * Index of the attachment whose voice clip was last started, or -1 if none. It is used to
     * clear that row's play flag when another clip starts.
     */
    private int lastAttachmentIndex = -1;
    /**
     * Same role for chat voice messages; it holds a chatItems index, not an adapter position.
     */
    private int lastChatAudioIndex = -1;
    private PopupItemUtil menuUtil;
    /**
     * URLs of image chat messages in list order. The whole list goes to the preview screen so it
     * can page through them.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    private DownloadManager downloadManager;
    private int completeType;
    /**
     * Rebuilt on every detail load from menu_type; the item texts decide what a menu tap does.
     */
    List<PopupItem> menuItems = new ArrayList<>();

    /**
     * Last detail received from the server. The click guards read status and role from it, so they
     * need a first successful load before they run.
     */
    TaskDetailBean taskDetail;
    private List<PersonsBean> supervisors = new ArrayList<>();
    /**
     * Upper bound on supervisors from the server. It is passed to the contacts picker and checked
     * again on save.
     */
    private int maxSupervisorCount = 0;

    private SuperVisorAdpater supervisorAdapter;
    /**
     * True when the task's is_ok is 1; in that case the complete request from event 106 only shows
     * a toast.
     */
    private boolean isOk = false;
    /**
     * Wires the five header person lists. Tapping an avatar shows a name and role tooltip for one
     * second. Any other child opens the contacts picker, subject to the same guards as the
     * matching header clicks in onClick.
     */
    private void addMemberListeners() {
        managerRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_user_img) {
                    // Inflated without a parent because the view goes into a tooltip, not into
                    // this layout.
                    View view_content = LayoutInflater.from(TaskDetailsActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) view_content.findViewById(R.id.tv_name)).setText(managerAdapter.getData().get(position).getName());
                    ((TextView) view_content.findViewById(R.id.tv_role_name)).setText(managerAdapter.getData().get(position).getRole_name());
                    ViewTooltip.on(view)
                            .customView(view_content)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    // Status 1 or 3 locks every editable field; the toast tells the user this
                    // choice cannot be changed.
                    if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    }else{
                        // Only a user whose role text contains 负责人 may change the manager; request
                        // 1111 brings the choice back to onActivityResult.
                        if (taskDetail.getTask_info().getRole().contains("负责人")) {
                            Intent intent = new Intent(TaskDetailsActivity.this, ContactsActivity.class);
                            // Single choice. The current managers are passed so the picker can
                            // show them as selected.
                            intent.putExtra("is_multiple_choice", false);
                            intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) managerAdapter.getData());
                            startActivityForResult(intent, 1111);
                        } else {
                            ToastUitl.showShort("抱歉，您不能操作此项选择");
                        }
                    }

                }
            }
        });
        // Approvers are shown but never editable here; taps other than on the avatar only show a
        // toast.
        approvalRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View view_content = LayoutInflater.from(TaskDetailsActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) view_content.findViewById(R.id.tv_name)).setText(approvalAdapter.getData().get(position).getName());
                    ((TextView) view_content.findViewById(R.id.tv_role_name)).setText(approvalAdapter.getData().get(position).getRole_name());
                    ViewTooltip.on(view)
                            .customView(view_content)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }
            }
        });

        // Copy recipients can be changed by any role except one containing 其他人; the result returns
        // under request 1113.
        ccRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View view_content = LayoutInflater.from(TaskDetailsActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) view_content.findViewById(R.id.tv_name)).setText(ccAdapter.getData().get(position).getName());
                    ((TextView) view_content.findViewById(R.id.tv_role_name)).setText(ccAdapter.getData().get(position).getRole_name());
                    ViewTooltip.on(view)
                            .customView(view_content)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    }else{
                        if (taskDetail.getTask_info().getRole().contains("其他人")) {
                            ToastUitl.showShort("抱歉，您不能操作此项选择");
                        } else {
                            Intent intent = new Intent(TaskDetailsActivity.this, ContactsActivity.class);
                            intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                            startActivityForResult(intent, 1113);
                        }
                    }
                }
            }
        });

        participantRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View view_content = LayoutInflater.from(TaskDetailsActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) view_content.findViewById(R.id.tv_name)).setText(participantAdapter.getData().get(position).getName());
                    ((TextView) view_content.findViewById(R.id.tv_role_name)).setText(participantAdapter.getData().get(position).getRole_name());
                    ViewTooltip.on(view)
                            .customView(view_content)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    }else{
                        if (taskDetail.getTask_info().getRole().contains("其他人")) {
                            ToastUitl.showShort("抱歉，您不能操作此项选择");
                        } else {
                            Intent intent = new Intent(TaskDetailsActivity.this, ContactsActivity.class);
                            intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                            startActivityForResult(intent, 1112);
                        }
                    }

                }
            }
        });

        // Supervisors follow the copy-recipient rules, and the picker also receives the maximum
        // count; the result returns under 1115.
        supervisorRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View view_content = LayoutInflater.from(TaskDetailsActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) view_content.findViewById(R.id.tv_name)).setText(supervisorAdapter.getData().get(position).getName());
                    ((TextView) view_content.findViewById(R.id.tv_role_name)).setText(supervisors.get(position).getRole_name());
                    ViewTooltip.on(view)
                            .customView(view_content)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    }else{
                        if (taskDetail.getTask_info().getRole().contains("其他人")) {
                            ToastUitl.showShort("抱歉，您不能操作此项选择");
                        } else {
                            Intent intent = new Intent(TaskDetailsActivity.this, ContactsActivity.class);
                            intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                            intent.putExtra("supervisor_count", maxSupervisorCount);
                            startActivityForResult(intent, 1115);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs once after the layout is bound. It finds the header views, creates the shared lists
     * before the adapters that wrap them, builds the time option lists and wires the listeners and
     * keyboard bar. It then requests the task, and the list stays hidden until showTaskDetail
     * succeeds.
     */
    @Override
    public void initViewAndEvent() {
        // Wraps the detail list with loading and error states. Retry reissues the detail request
        // with the error page enabled.
        stateHelper = new RefreshHelper(rl_detail);
        stateHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                shouldRefresh = true;
                HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("id", relationId);
                mPresenter.fetchTaskDetail(requestParams);
            }
        });
        // Hidden until the first detail arrives, so an empty header is never shown.
        rl_detail.setVisibility(View.GONE);
        // Read once here; later changes to the stored user are not picked up while the screen is
        // open.
        userAvatar = PrefsStore.getUserInfo(this, "user_info").getAvatar_image();
        relationId = getIntent().getStringExtra("relation_data_id");

        // Inflated against the list's parent only to get layout params. attachToRoot is false
        // because the adapter adds the view as its header.
        View headView = getLayoutInflater().inflate(R.layout.head_task_detail_content1, (ViewGroup) rl_detail.getParent(), false);
        callIcon = (ImageView) headView.findViewById(R.id.iv_user_number);
        avatarView = (ImageView) headView.findViewById(R.id.iv_user_img);
        taskNameText = (TextView) headView.findViewById(R.id.et_task_name);
        contentEditText = (TextView) headView.findViewById(R.id.et_content);
        gardenNameText = (TextView) headView.findViewById(R.id.tv_garden_name);
        roomText = (TextView) headView.findViewById(R.id.tv_garden_room);
        startTimeView = (TextView) headView.findViewById(R.id.tv_start_time);
        startWeekView = (TextView) headView.findViewById(R.id.tv_start_week);
        startYearView = (TextView) headView.findViewById(R.id.tv_start_year);
        endTimeView = (TextView) headView.findViewById(R.id.tv_end_time);
        endWeekView = (TextView) headView.findViewById(R.id.tv_end_week);
        endYearView = (TextView) headView.findViewById(R.id.tv_end_year);
        totalTimeText = (TextView) headView.findViewById(R.id.tv_total_time);
        categoryText = (TextView) headView.findViewById(R.id.tv_classfiy);
        attachmentRecycler = (RecyclerView) headView.findViewById(R.id.recyclerView);
        managerRecycler = (RecyclerView) headView.findViewById(R.id.recyclerView1);
        participantRecycler = (RecyclerView) headView.findViewById(R.id.recyclerView2);
        ccRecycler = (RecyclerView) headView.findViewById(R.id.recyclerView3);

        approvalRecycler = (RecyclerView) headView.findViewById(R.id.recyclerView4);
        approvalLayout = (RelativeLayout) headView.findViewById(R.id.rl_shenpi);
        managerLayout = (RelativeLayout) headView.findViewById(R.id.rl_charge);
        participantLayout = (RelativeLayout) headView.findViewById(R.id.rl_canyu);
        ccLayout = (RelativeLayout) headView.findViewById(R.id.rl_chaosong);
        categoryLayout = (LinearLayout) headView.findViewById(R.id.rl_fenlei);

        expandLayout = (LinearLayout) headView.findViewById(R.id.ll_expand);
        startTimeLayout = (LinearLayout) headView.findViewById(R.id.ll_start_time);
        expandImageLayout = (LinearLayout) headView.findViewById(R.id.ll_expand_image);
        endTimeLayout = (LinearLayout) headView.findViewById(R.id.ll_end_time);
        expandTextView = (TextView) headView.findViewById(R.id.tv_expand);

        contentView = (TextView) headView.findViewById(R.id.tv_content);
        taskLayout = (RelativeLayout) headView.findViewById(R.id.rl_task);
        expandIcon = (ImageView) headView.findViewById(R.id.iv_expand);

        expandImageIcon = (ImageView) headView.findViewById(R.id.iv_expand_image);
        deleteManagerIcon = (ImageView) headView.findViewById(R.id.iv_delele1);
        deleteParticipantIcon = (ImageView) headView.findViewById(R.id.iv_delele2);
        deleteCcIcon = (ImageView) headView.findViewById(R.id.iv_delele3);
        deleteApprovalIcon = (ImageView) headView.findViewById(R.id.iv_delele4);
        expandIcon = (ImageView) headView.findViewById(R.id.iv_expand);
        shareCheckBox = (CheckBox) headView.findViewById(R.id.checkbox);
        selectLayout = (LinearLayout) headView.findViewById(R.id.ll_select);
        selectHintLayout = (RelativeLayout) headView.findViewById(R.id.rl_select);
        deleteTimeIcon = (ImageView) headView.findViewById(R.id.iv_delete_time);

        managerMustText = (TextView) headView.findViewById(R.id.tv_must);
        participantEmptyText = (TextView) headView.findViewById(R.id.tv_no1);
        ccEmptyText = (TextView) headView.findViewById(R.id.tv_no2);
        approvalMustText = (TextView) headView.findViewById(R.id.tv_approve_must);

        audioCountText = (TextView) headView.findViewById(R.id.tv_audio);
        filesCountText = (TextView) headView.findViewById(R.id.tv_files);

        supervisorLayout = (RelativeLayout) headView.findViewById(R.id.rl_supervisor);
        supervisorEmptyText = (TextView) headView.findViewById(R.id.tv_no_supervisor);
        deleteSupervisorIcon = (ImageView) headView.findViewById(R.id.iv_delele_supervisor);
        supervisorTipText = (TextView) headView.findViewById(R.id.tv_supervisor_tip);
        supervisorRecycler = (RecyclerView) headView.findViewById(R.id.rlv_supervisor);
        rlvLayout = (TextViewLinearLayout) headView.findViewById(R.id.ll_rlv);
        // Lets long task text scroll inside its own view. The two calls below give the wrapping
        // layout the outer list and the text view, so it can decide which one receives a scroll.
        contentEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
        rlvLayout.setParentScrollview(rl_detail);
        rlvLayout.setEditeText(contentEditText);
        // Must follow the findViewById calls above, since it registers listeners on those
        // recyclers.
        addMemberListeners();
        // These lists are created before the adapters below capture them. The second round of
        // assignments further down replaces several of these instances before any adapter is
        // built, so the adapters hold the later ones.
        attachmentItems = new ArrayList<>();
        attachmentItems.clear();
        participants = new ArrayList<>();
        managers = new ArrayList<>();
        approvalPersons = new ArrayList<>();
        ccPersons = new ArrayList<>();

        title_right_tv.setVisibility(View.GONE);
        keyboardLayout.closeInput();
        SetStatusBarColor(R.color.white);
        pendingFiles = new ArrayList<>();
        tv_title_middle.setText("任务详情");
        attachmentItems = new ArrayList<>();
        participants = new ArrayList<>();
        managers = new ArrayList<>();
        ccPersons = new ArrayList<>();

        // Zero-padded two-digit text: 7 becomes 07 and 42 stays 42. The hour loop below pads the
        // same way.
        minuteOptions = new ArrayList<>();
        for (int m = 0; m < 60; m++) {
            if (m < 10) {
                minuteOptions.add("0" + m);
            } else {
                minuteOptions.add("" + m);
            }
        }
        //每个小时都可选 00～59 分
        for (int j = 0; j < 24; j++) {
            if (j < 10) {
                hourOptions.add("0" + j);
            } else {
                hourOptions.add("" + j);
            }
            // Adds the same minute list object once per hour, so all 24 hours share one list.
            minuteOptionsPerHour.add(minuteOptions);
        }
        attachmentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The second argument is false, so attachments are view-only here, matching the canDelete
        // false set on each file in showTaskDetail.
        attachmentAdapter = new TransferImageAdapter(attachmentItems, false);
        // The attachment list sits inside the scrolling detail list, so its own nested scrolling
        // is off. Change animations are also disabled so play-state updates redraw without a
        // flash.
        attachmentRecycler.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) attachmentRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        attachmentRecycler.setAdapter(attachmentAdapter);

        downloadManager = DownloadManager.getInstance();
        // Long-pressing a text bubble offers one copy action, which places that message's text on
        // the clipboard.
        rl_detail.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {

                    case R.id.tv_content:
                        new TipView.Builder(TaskDetailsActivity.this, activity_suggest_detail, view).addItem(new TipItem("复制")).setOnItemClickListener(new TipView.OnItemClickListener() {
                            @Override
                            public void onItemClick(String item, int id) {
                                // Id 0 is the only item added, the copy entry.
                                if (id == 0) {
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(chatItems.get(position).getChat().getContent().getText());
                                }
                            }

                            @Override
                            public void dismiss() {

                            }
                        }).create();
                        break;
                }
            }
        });
        // Adds voice playback and row removal on attachment rows.
        addAttachmentListener();
        LinearLayoutManager managerLayoutManager = new LinearLayoutManager(this);
        managerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        managerRecycler.setLayoutManager(managerLayoutManager);
        managerAdapter = new MemberAdpater(managers);
        managerRecycler.setAdapter(managerAdapter);

        LinearLayoutManager approvalLayoutManager = new LinearLayoutManager(this);
        approvalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        approvalRecycler.setLayoutManager(approvalLayoutManager);
        approvalAdapter = new MemberAdpater(approvalPersons);
        approvalRecycler.setAdapter(approvalAdapter);

        LinearLayoutManager participantLayoutManager = new LinearLayoutManager(this);
        participantLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        participantRecycler.setLayoutManager(participantLayoutManager);
        participantAdapter = new MemberAdpater(participants);
        participantRecycler.setAdapter(participantAdapter);

        LinearLayoutManager ccLayoutManager = new LinearLayoutManager(this);
        ccLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ccRecycler.setLayoutManager(ccLayoutManager);
        ccAdapter = new MemberAdpater(ccPersons);
        ccRecycler.setAdapter(ccAdapter);

        // Supervisors use a separate adapter type but the same horizontal layout as the other
        // person lists.
        supervisorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        supervisorAdapter = new SuperVisorAdpater(supervisors);
        supervisorRecycler.setAdapter(supervisorAdapter);
        // All header taps go to onClick, which switches on the view id.
        startTimeLayout.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        shareCheckBox.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        approvalLayout.setOnClickListener(this);
        ccLayout.setOnClickListener(this);
        participantLayout.setOnClickListener(this);
        deleteManagerIcon.setOnClickListener(this);
        deleteParticipantIcon.setOnClickListener(this);
        deleteCcIcon.setOnClickListener(this);
        deleteApprovalIcon.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        expandImageIcon.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        managerRecycler.setOnClickListener(this);
        participantRecycler.setOnClickListener(this);
        ccRecycler.setOnClickListener(this);
        expandTextView.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
        deleteTimeIcon.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        supervisorLayout.setOnClickListener(this);
        deleteSupervisorIcon.setOnClickListener(this);
        // Sets up the keyboard bar with emoticons, a media panel with camera (id 0) and gallery
        // (id 1), and voice recording that reports to onRecordingAction.
        keyboardLayout.showEmoticons();
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(new MediaItem(0, R.drawable.photograph_ic, "拍摄", this));
        mediaItems.add(new MediaItem(1, R.drawable.ic_photo, "照片", this));
        keyboardLayout.showMedias(mediaItems);
        keyboardLayout.showRecord(this);

        keyboardLayout.setOnKeyBoardBarListener(this);

        // Starts stacked from the end so the newest chat is at the bottom. listLayoutListener
        // later switches this off when the content is shorter than the list.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        rl_detail.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rl_detail.getItemAnimator()).setSupportsChangeAnimations(false);

        // The header is added before the adapter is attached. This makes the header adapter
        // position 0 and shifts chat item i to i + 1.
        detailAdapter = new TaskDetailMultipleItemAdapter(chatItems);
        detailAdapter.addHeaderView(headView);
        rl_detail.setAdapter(detailAdapter);
        // Hides the keyboard bar when the list is touched. onRecordingAction turns this off during
        // recording through the static hideOnTouch flag.
        RecyclerKeyboardHider.attach(this, keyboardLayout, rl_detail);

        // Handles taps on chat rows: an image opens the preview, and a voice clip plays, stops, or
        // downloads and then plays. The handler treats position as a chatItems index.
        rl_detail.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                LogUtils.loge("onSimpleItemChildClick::::position::" + position + "::lastPosition_detail::" + lastChatAudioIndex + "::mList::" + chatItems.size());
                switch (view.getId()) {
                    case R.id.iv_content:
                        Intent intent_img = new Intent(TaskDetailsActivity.this, SuggestImagePreviewActivity.class);
                        // Finds the tapped URL among imageUrls. With duplicates the last match
                        // wins, and with no match no position extra is sent.
                        for (int i = 0; i < imageUrls.size(); i++) {
                            if (chatItems.get(position).getChat().getContent().getUrl().equals(imageUrls.get(i))) {
                                intent_img.putExtra("position", i);
                            }
                        }
                        intent_img.putExtra("FileInfo", imageUrls);
                        startActivity(intent_img);
                        break;
                    case R.id.voice_content:
                        // Voice clips are cached under the md5 of their URL with an .aac suffix.
                        // Each URL maps to one cache file, so a second tap finds it already
                        // downloaded.
                        String cachePath_voice = DownFileUtils.getImagesDir(TaskDetailsActivity.this, "voiceCache") + MD5Utils.md5Data(chatItems.get(position).getChat().getContent().getUrl()) + ".aac";
                        final File file_new = new File(cachePath_voice);
                        if (file_new.exists()) {
                            // Clears the flag on whichever chat clip and attachment clip were last
                            // started, so at most one row shows as playing.
                            if (lastChatAudioIndex != -1) {
                                chatItems.get(lastChatAudioIndex).getChat().getContent().setPlay(false);
                                detailAdapter.notifyItemChanged(lastChatAudioIndex + 1);
                            }
                            if (lastAttachmentIndex != -1) {
                                attachmentItems.get(lastAttachmentIndex).getFile().setPlay(false);
                                attachmentAdapter.notifyItemChanged(lastAttachmentIndex);
                            }
                            // A second tap on the clip already playing stops it. Otherwise this
                            // clip starts, and its flag is cleared again when playback completes.
                            if (AudioPlayUtil.isPlaying(file_new.getAbsolutePath())) {
                                chatItems.get(position).getChat().getContent().setPlay(false);
                                detailAdapter.notifyItemChanged(position + 1);
                                AudioPlayUtil.stop();
                            } else {
                                chatItems.get(position).getChat().getContent().setPlay(true);
                                detailAdapter.notifyItemChanged(position + 1);
                                AudioPlayUtil.play(TaskDetailsActivity.this, file_new.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        chatItems.get(position).getChat().getContent().setPlay(false);
                                        detailAdapter.notifyItemChanged(position + 1);
                                    }
                                });
                            }
                            // Remembered so the next voice tap can reset this row.
                            lastChatAudioIndex = position;
                        } else {
                            // With no cached copy, the clip is downloaded to the cache path while
                            // the row shows progress, then played as in the cached branch.
                            DownloadTask task_voice = new DownloadTask(chatItems.get(position).getChat().getContent().getUrl());
                            task_voice.setSavePath(cachePath_voice);
                            task_voice.setListener(new DownloadListener() {
                                @Override
                                public void onNext(Object data) {
                                    printInfo((DownloadTask) data);
                                }

                                public void printInfo(DownloadTask task) {
                                    Log.e("HttpDownManager", "文件信息：：" + task.toString());
                                }

                                @Override
                                public void onStart() {
                                    // Progress status 1 marks the row as downloading; it is reset
                                    // to 0 on completion or error.
                                    chatItems.get(position).getChat().setProgress_status(1);
                                    detailAdapter.notifyItemChanged(position + 1);
                                    Log.e("HttpDownManager", "onStart");


                                }

                                // Repeats the reset and play steps of the cached branch once the
                                // file is on disk.
                                @Override
                                public void onComplete() {
                                    if (lastChatAudioIndex != -1) {
                                        chatItems.get(lastChatAudioIndex).getChat().getContent().setPlay(false);
                                        detailAdapter.notifyItemChanged(lastChatAudioIndex + 1);
                                    }
                                    if (lastAttachmentIndex != -1) {
                                        attachmentItems.get(lastAttachmentIndex).getFile().setPlay(false);
                                        attachmentAdapter.notifyItemChanged(lastAttachmentIndex);
                                    }
                                    chatItems.get(position).getChat().setProgress_status(0);
                                    chatItems.get(position).getChat().getContent().setPlay(true);
                                    detailAdapter.notifyItemChanged(position + 1);
                                    AudioPlayUtil.play(TaskDetailsActivity.this, file_new.getAbsolutePath(), new PlayListener() {
                                        @Override
                                        public void onCompletion() {
                                            chatItems.get(position).getChat().getContent().setPlay(false);
                                            detailAdapter.notifyItemChanged(position + 1);
                                        }
                                    });
                                    lastChatAudioIndex = position;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // Clears the downloading mark and tells the user the network
                                    // is weak so they can retry.
                                    chatItems.get(position).getChat().setProgress_status(0);
                                    detailAdapter.notifyItemChanged(position + 1);
                                    ToastUitl.showShort("网络不给力，请重试");
                                    Log.e("HttpDownManager", "onError:" + e.getMessage());
                                }

                                @Override
                                public void onPuase() {
                                    super.onPuase();
                                    Log.e("HttpDownManager", "onPuase");
                                }

                                @Override
                                public void onStop() {
                                    super.onStop();
                                    Log.e("HttpDownManager", "onStop");
                                }

                                @Override
                                public void updateProgress(long readLength, long countLength) {
                                    Log.e("HttpDownManager", "updateProgress:::countLength::" + (int) countLength + "::readLength::" + (int) readLength);
                                }

                            });
                            downloadManager.startDown(task_voice);
                        }

                        break;
                }
            }
        });
        // The first load shows the error page if it fails.
        shouldRefresh = true;
        // Kept in a field because the withdraw menu action and saveTaskChanges reuse this map.
        requestParams = new HashMap<>();
        requestParams.put("id", relationId);
        mPresenter.fetchTaskDetail(requestParams);
        // The right title text opens the task menu. The keyboard's bottom panel is closed first so
        // it does not cover the menu.
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardLayout.hideBottomPop();
                menuUtil.showAsDropDown(title_right_tv);
            }
        });
        // Watches the keyboard bar's height so the chat scrolls to the end when the panel opens;
        // see onGlobalLayout.
        keyboardLayout.getMianLayout().getViewTreeObserver().addOnGlobalLayoutListener(this);

        // After each layout, sums the heights of the attached rows and stacks from the end only
        // when they fill the list. For rows of 300 and 200 pixels in an 800-pixel list, 500 is
        // less than 800, so rows start at the top; at 900 they would stack from the bottom.
        rl_detail.getViewTreeObserver().addOnGlobalLayoutListener(listLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rl_detail.getChildCount() > 0) {
                    int size = 0;
                    for (int j = 0; j < rl_detail.getChildCount(); j++) {
                        size += rl_detail.getChildAt(j).getHeight();
                    }
                    LogUtils.loge("item高度：：" + size + "列表高度：：" + rl_detail.getHeight());
                    if (size >= rl_detail.getHeight()) {
                        layoutManager.setStackFromEnd(true);
                    } else {
                        layoutManager.setStackFromEnd(false);
                    }
                }
            }
        });
        // Created before any detail arrives; showTaskDetail fills its items on each load.
        menuUtil = new PopupItemUtil(this);
        menuUtil.setOnMenuItemClickListener(new PopupItemUtil.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Matched by item text. The completion-apply entry opens the completion form with
                // the task id, and any other entry is treated as withdraw.
                if (menuItems.get(position).getText().equals("完工申请")) {
                    Intent intent = new Intent(TaskDetailsActivity.this, CommitApplyRepairActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", taskDetail.getTask_info().getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Sends the shared request map; showTaskStatus handles the result.
                    mPresenter.fetchTaskDetailStatus(requestParams);
                }
            }
        });
    }

    /**
     * Clears the input first, then sends non-empty text as a chat message of type 0 with an empty
     * data_id and voice length. The reply arrives in showTaskChat.
     */
    @Override
    public void onSendBtnClick(String inputContent) {
        keyboardLayout.clearInputArea();
        LogUtils.loge("要发送的内容:::" + inputContent);
        if (!TextUtils.isEmpty(inputContent)) {
            pendingText = inputContent;
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("id", relationId);
            requestParams.put("content_type", "0");//消息类型，0-文字，1-图片，2-语音
            requestParams.put("text", inputContent);
            requestParams.put("data_id", "");
            requestParams.put("voice_length", "");
            mPresenter.fetchTaskChat(requestParams);
            // pendingText is set and cleared around the request, so it is null again once the call
            // returns.
            pendingText = null;
        }
    }

    @Override
    public void onUserDefEmoticonClicked(String emoticonName, String emoticonCode) {

    }

    /**
     * Id 0 is the camera tile and id 1 the gallery tile, as registered in initViewAndEvent.
     */
    @Override
    public void onMediaItemClick(int clickId) {
        if (clickId == 0) {
            takePhoto();
        } else if (clickId == 1) {
            ArrayList<ImageItem> imageList = new ArrayList<>();
            // Opens the image selector with up to nine images. The chosen paths come back as the
            // outputList extra, which onActivityResult reads under request 66.
            ImageSelectorActivity.start((Activity) mContext, 9, 1, false, true, false, imageList);
        }
    }

    private String photoPath;

    /**
     * Dispatches on request code: 67 is a camera photo, 66 gallery picks, and 1111 to 1115 the
     * contacts picker for managers, participants, copy recipients, approvers and supervisors.
     * Picks are read from PersonDao. A non-empty pick shows the save bar and closes the input
     * until the user saves or cancels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 图片回调
        if (resultCode == Activity.RESULT_OK && requestCode == 67) {
            LogUtils.loge("拍照路径：：：：" + photoPath);

            List<File> files = new ArrayList<>();
            // The current time in milliseconds names the compressed copy, so each capture gets its
            // own file under imgtemp.
            String newPath = String.valueOf(DateUtils.getCurrentMillis());
            String path = DownFileUtils.getImagesDir(mContext, "imgtemp") + newPath + ".jpg";
            // Compresses the camera file at photoPath into the new path; the compressed copy is
            // what gets uploaded.
            LocalFileUtils.compressImage(photoPath, path);
            files.add(new File(path));
            List<FileInfo> uris = new ArrayList<>();
            FileInfo fileInfo1 = new FileInfo();
            fileInfo1.setFilePath(path);
            fileInfo1.setSuffix("jpg");
            fileInfo1.setFileName(newPath);
            uris.add(fileInfo1);
            uploadFiles(uris);
        }
        // Each selected image is compressed into imgtemp the same way, and all of them go up in
        // one upload batch.
        if (resultCode == RESULT_OK && requestCode == 66) {
            final ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra("outputList");
            LogUtils.loge("选择图片路径：：：：" + outputList.size());
            List<File> files = new ArrayList<>();
            List<FileInfo> uris = new ArrayList<>();
            for (int i = 0; i < outputList.size(); i++) {
                String newPath = String.valueOf(DateUtils.getCurrentMillis());
                String path = DownFileUtils.getImagesDir(mContext, "imgtemp") + newPath + ".jpg";
                LocalFileUtils.compressImage(outputList.get(i), path);
                files.add(new File(path));

                FileInfo fileInfo1 = new FileInfo();
                fileInfo1.setFilePath(path);
                fileInfo1.setSuffix("jpg");
                fileInfo1.setFileName(newPath);
                uris.add(fileInfo1);
            }
            uploadFiles(uris);
        }
        if (resultCode == RESULT_OK && requestCode == 1111) {
            // The contacts picker's selection is read back from PersonDao. When it is non-empty,
            // it is copied into the list the adapter already holds, so later clear() and
            // addAll() on the field change what the adapter shows. An empty result leaves the
            // adapter untouched.
            List<PersonsBean> pickedManagers = PersonDao.queryAll();
            if (pickedManagers != null && pickedManagers.size() > 0) {
                managers.clear();
                managers.addAll(pickedManagers);
                managerAdapter.setNewData(managers);
                deleteManagerIcon.setImageResource(R.drawable.ic_delete_grey);
                mBottom.setVisibility(View.VISIBLE);
                managerMustText.setVisibility(View.GONE);
                keyboardLayout.closeInput();
            }

        } else if (resultCode == RESULT_OK && requestCode == 1112) {
            // Here the field itself is replaced by the DAO result and handed to the adapter with
            // setNewData, so later clears on the field act on that new list.
            participants.clear();
            participants = PersonDao.queryAll();
            if (participants != null && participants.size() > 0) {
                participantAdapter.setNewData(participants);
                deleteParticipantIcon.setImageResource(R.drawable.ic_delete_grey);
                mBottom.setVisibility(View.VISIBLE);
                participantEmptyText.setVisibility(View.GONE);
                keyboardLayout.closeInput();
            }

        } else if (resultCode == RESULT_OK && requestCode == 1113) {
            ccPersons.clear();
            ccPersons = PersonDao.queryAll();
            if (ccPersons != null && ccPersons.size() > 0) {
                ccAdapter.setNewData(ccPersons);
                deleteCcIcon.setImageResource(R.drawable.ic_delete_grey);
                mBottom.setVisibility(View.VISIBLE);
                ccEmptyText.setVisibility(View.GONE);
                keyboardLayout.closeInput();
            }
        } else if (resultCode == RESULT_OK && requestCode == 1114) {
            // The approver pick replaces the list and hides the required-field hint when
            // non-empty.
            approvalPersons.clear();
            approvalPersons = PersonDao.queryAll();
            if (approvalPersons != null && approvalPersons.size() > 0) {
                approvalAdapter.setNewData(approvalPersons);
                deleteApprovalIcon.setImageResource(R.drawable.ic_delete_grey);
                mBottom.setVisibility(View.VISIBLE);
                approvalMustText.setVisibility(View.GONE);
                keyboardLayout.closeInput();
            }

        } else if (resultCode == RESULT_OK && requestCode == 1115) {
            // For supervisors, a non-empty pick also swaps the empty hint and tip for the list
            // view.
            supervisors.clear();
            supervisors = PersonDao.queryAll();
            if (supervisors != null && supervisors.size() > 0) {
                supervisorAdapter.setNewData(supervisors);
                deleteSupervisorIcon.setImageResource(R.drawable.ic_delete_grey);
                mBottom.setVisibility(View.VISIBLE);
                supervisorEmptyText.setVisibility(View.GONE);
                supervisorTipText.setVisibility(View.GONE);
                supervisorRecycler.setVisibility(View.VISIBLE);
                keyboardLayout.closeInput();
            }
        }
    }

    /**
     * Uploads the files, then posts one chat message whose data_id lists the returned ids. The
     * message type comes from the extension of the first result only, so a mixed batch takes the
     * first file's type.
     */
    private void uploadFiles(List<FileInfo> files) {
        FileUploader uploader = new FileUploader(this, files);
        uploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> response) {
                HashMap<String, String> requestParams = new HashMap<>();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < response.size(); i++) {
                    list.add(response.get(i).getId() + "");
                }
                requestParams.put("id", relationId);
                // amr or aac gives voice (2); png, gif, jpeg or jpg gives image (1); anything else
                // gives 0.
                if (response.get(0).getExtension().equals("amr") || response.get(0).getExtension().equals("aac")) {
                    requestParams.put("content_type", "2");
                } else if (response.get(0).getExtension().equals("png") || response.get(0).getExtension().equals("gif") || response.get(0).getExtension().equals("jpeg") || response.get(0).getExtension().equals("jpg")) {
                    requestParams.put("content_type", "1");
                } else {
                    requestParams.put("content_type", "0");
                }
                // pendingText goes out with this one message and is then cleared, so a later
                // upload carries no text.
                requestParams.put("text", pendingText);
                // Ids are joined by RefreshUtils.join, so two uploads with ids 11 and 12 produce
                // one message carrying both.
                requestParams.put("data_id", RefreshUtils.join(list));
                mPresenter.fetchTaskChat(requestParams);
                pendingText = null;
            }

            // No chat message is sent when the upload fails.
            @Override
            public void onError(String error) {
                ToastUitl.showShort("上传失败，请重试");
            }
        });
        uploader.startUpload(this);
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // Launches the camera to write into a new file, whose path is kept in photoPath for
        // request 67. Does nothing if no camera app resolves the intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (intent.resolveActivity(getPackageManager()) != null) {

            File imgFile = CameraFileUtils.createImageFile(this);
            photoPath = imgFile.getAbsolutePath();
            Uri imgUri;

            // This authority must match the FileProvider declared for the app, or getUriForFile
            // throws.
            String provide = getPackageName() + ".provider";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(this, provide, imgFile);
            } else {
                imgUri = Uri.fromFile(imgFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            startActivityForResult(intent, 67);
        }
    }

    /**
     * START locks the title buttons, hides the input, stops list-touch hiding and stops any
     * playing clip. The other three actions restore all of that, and only COMPLETE uploads the
     * recording.
     */
    @Override
    public void onRecordingAction(RecordLayout.RecordingAction action, String audioPath, int recordTime) {
        if (action == RecordLayout.RecordingAction.START) {
            title_right_tv.setEnabled(false);
            iv_title_back.setEnabled(false);
            keyboardLayout.hideInput();
            // This is a static flag on RecyclerKeyboardHider, so it stays off until one of the
            // other actions sets it back.
            RecyclerKeyboardHider.hideOnTouch = false;
            stopAllPlayback();
            LogUtils.loge("action录音开始" + audioPath);
        } else if (action == RecordLayout.RecordingAction.COMPLETE) {
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
            LogUtils.loge("action录音完成" + audioPath);
            List<File> files = new ArrayList<>();
            files.add(new File(audioPath));
            // Uploads only when the recorder actually produced a file.
            if (new File(audioPath).exists()) {
                // The name is the text between the last slash and the last dot, so a path ending
                // in /rec_12.aac yields rec_12.
                String newPath = audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.lastIndexOf("."));
                List<FileInfo> uris = new ArrayList<>();
                FileInfo fileInfo1 = new FileInfo();
                fileInfo1.setSuffix("aac");
                fileInfo1.setFilePath(audioPath);
                fileInfo1.setFileName(newPath);
                fileInfo1.setFileSize(recordTime);
                uris.add(fileInfo1);
                uploadFiles(uris);
            }
        } else if (action == RecordLayout.RecordingAction.CANCELED) {
            // Cancel only undoes the START state; nothing is uploaded.
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
            LogUtils.loge("action录音取消" + audioPath);
        } else if (action == RecordLayout.RecordingAction.RESTORE) {
            // A too-short recording restores the same state so the user can record again.
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
            LogUtils.loge("action录音太短，重新开始" + audioPath);
        }

    }

    /**
     * Clears every play flag in both lists and notifies each changed row (chat rows at index + 1),
     * then stops the shared player. Each loop runs only if its last index is set and its list is
     * non-empty.
     */
    private void stopAllPlayback() {
        int j;
        if (lastChatAudioIndex != -1 && chatItems.size() != 0) {
            for (j = 0; j < chatItems.size(); j++) {
                if (chatItems.get(j).getChat().getContent().isPlay()) {
                    chatItems.get(j).getChat().getContent().setPlay(false);
                    detailAdapter.notifyItemChanged(j + 1);
                }
            }
        }

        if (lastAttachmentIndex != -1 && attachmentItems.size() != 0) {
            for (j = 0; j < attachmentItems.size(); j++) {
                if (attachmentItems.get(j).getFile().isPlay()) {
                    attachmentItems.get(j).getFile().setPlay(false);
                    attachmentAdapter.notifyItemChanged(j);
                }
            }
        }
        // Stops the player even if neither list had a flag set.
        AudioPlayUtil.stop();
    }

    /**
     * The loading callbacks are empty; the state helper and hideLoading handle the visible states.
     */
    @Override
    public void showLoading(String message) {


    }

    @Override
    public void stopLoading() {


    }

    /**
     * Start and end as full date-time strings. The first four characters are the year, followed by
     * a one-character separator. Views show substring(5), and saveTaskChanges rebuilds the string
     * as year + "-" + rest.
     */
    private String startTimeString;
    private String endTimeString;

    /**
     * Fills every header section and the chat list from a fresh detail. It runs after the first
     * load, retries, cancel, save, new intents and some pushes, so each section is cleared and
     * rebuilt rather than appended.
     */
    @Override
    public void showTaskDetail(TaskDetailBean data) {
        // Posts event 97 with the task id on every successful load.
        EventBus.getDefault().post(new EventCenter(97, relationId));
        completeType = data.getComplete_type();
        stateHelper.showContent();
        title_right_tv.setVisibility(View.VISIBLE);
        rl_detail.setVisibility(View.VISIBLE);
        keyboardLayout.openInput();
        taskDetail = data;
        // Cached for the completion prompt handled under event 106.
        isOk = taskDetail.getTask_info().getIs_ok() == 1;
        // Set when a push with send_type 2 arrived for this task. The load it triggered now
        // reports event 67 once and clears the flag.
        if (pendingRefresh) {
            EventBus.getDefault().post(new EventCenter(67, relationId));
            pendingRefresh = false;
        }
        // A start time of 0 or empty means no schedule: the hint row is shown instead of the time
        // row, and saving then sends 0 for both times.
        if (taskDetail.getTask_info().getStart_time().equals("0") || TextUtils.isEmpty(taskDetail.getTask_info().getStart_time())) {
            selectLayout.setVisibility(View.GONE);
            selectHintLayout.setVisibility(View.VISIBLE);
        } else {
            selectLayout.setVisibility(View.VISIBLE);
            selectHintLayout.setVisibility(View.GONE);
        }
        // Closes an open menu before its items are replaced.
        menuUtil.dismiss();
        menuItems.clear();
        // menu_type 0 hides the menu, 1 offers completion apply, 2 withdraw, and 3 both.
        if (data.getMenu_type() == 0) {
            title_right_tv.setVisibility(View.GONE);
        } else if (data.getMenu_type() == 1) {
            //只有完工申请
            menuItems.add(new PopupItem("完工申请"));
        } else if (data.getMenu_type() == 2) {
            menuItems.add(new PopupItem("撤回"));
        } else if (data.getMenu_type() == 3) {
            menuItems.add(new PopupItem("完工申请"));
            menuItems.add(new PopupItem("撤回"));
        }
        // Menu items are shown without icons.
        menuUtil.addMenuList(menuItems).showIcon(false);

        taskCategories = data.getTask_info().getTask_category();
        ImageLoader.getInstance().displayCircleImageView(this, data.getTask_info().getClient_info().getAvatar_img(), avatarView);
        gardenNameText.setText(data.getTask_info().getClient_info().getHousing_name());
        roomText.setText(data.getTask_info().getClient_info().getName());
        contentEditText.setText(data.getTask_info().getContent().getText());
        contentView.setText(data.getTask_info().getContent().getText());
        taskNameText.setText(data.getTask_info().getName());
        // Empty times fall back to 0 before formatting, so a task with no times still yields
        // strings of the usual shape.
        startTimeString = DateUtils2.formatMillis(Long.valueOf(TextUtils.isEmpty(data.getTask_info().getStart_time()) ? "0" : data.getTask_info().getStart_time()));
        endTimeString = DateUtils2.formatMillis(Long.valueOf(TextUtils.isEmpty(data.getTask_info().getEnd_time()) ? "0" : data.getTask_info().getEnd_time()));
        // Shows everything after the year and separator; the year goes into its own view below.
        startTimeView.setText(startTimeString.substring(5, startTimeString.length()));
        endTimeView.setText(endTimeString.substring(5, endTimeString.length()));
        startYearView.setText(DateUtils2.yearOf(startTimeString));
        startWeekView.setText(DateUtils2.weekOf(startTimeString));
        endYearView.setText(DateUtils2.yearOf(endTimeString));
        endWeekView.setText(DateUtils2.weekOf(endTimeString));
        // Duration text from the two formatted strings, recomputed whenever either picker changes
        // a time.
        String hour = DateUtils2.durationText(startTimeString, endTimeString);
        LogUtils.loge("hour==" + hour);
        totalTimeText.setText(hour);
        // Kept as a string: it is sent as task_cate_id on save and parsed back to an int for the
        // category dialog.
        taskCateId = data.getTask_info().getTask_cate_id() + "";
        categoryText.setText(data.getTask_info().getTask_category_name());

        // Attachments are rebuilt with files first (type 0), then voice clips (type 1), all marked
        // non-deletable.
        attachmentItems.clear();
        if (data.getTask_info().getContent().getFiles().size() > 0) {
            for (int i = 0; i < data.getTask_info().getContent().getFiles().size(); i++) {
                data.getTask_info().getContent().getFiles().get(i).setCanDelete(false);
                data.getTask_info().getContent().getFiles().get(i).setPhoto(true);
                attachmentItems.add(new RepairFileItem(0, data.getTask_info().getContent().getFiles().get(i)));
            }
        }
        // Counts are read from the server lists, not from the merged attachmentItems.
        filesCountText.setText("" + data.getTask_info().getContent().getFiles().size());
        audioCountText.setText("" + data.getTask_info().getContent().getVoice().size());

        for (int j = 0; j < data.getTask_info().getContent().getVoice().size(); j++) {
            data.getTask_info().getContent().getVoice().get(j).setCanDelete(false);
            data.getTask_info().getContent().getVoice().get(j).setPhoto(false);
            attachmentItems.add(new RepairFileItem(1, data.getTask_info().getContent().getVoice().get(j)));
        }

        attachmentAdapter.notifyDataSetChanged();
        // Each person list is cleared and refilled in place so its adapter sees the change; an
        // empty server list shows the hint instead.
        managers.clear();
        if (data.getTask_info().getManager_persons().size() > 0) {

            managerMustText.setVisibility(View.GONE);
            deleteManagerIcon.setImageResource(R.drawable.ic_delete_grey);
            managers.addAll(data.getTask_info().getManager_persons());
            managerAdapter.notifyDataSetChanged();
        } else {
            managerMustText.setVisibility(View.VISIBLE);
        }
        participants.clear();
        if (data.getTask_info().getParticipants().size() > 0) {

            participantEmptyText.setVisibility(View.GONE);
            deleteParticipantIcon.setImageResource(R.drawable.ic_delete_grey);
            participants.addAll(data.getTask_info().getParticipants());
            participantAdapter.notifyDataSetChanged();
        } else {
            participantEmptyText.setVisibility(View.VISIBLE);
        }
        ccPersons.clear();
        if (data.getTask_info().getCc_persons().size() > 0) {

            ccEmptyText.setVisibility(View.GONE);
            deleteCcIcon.setImageResource(R.drawable.ic_delete_grey);
            ccPersons.addAll(data.getTask_info().getCc_persons());
            ccAdapter.notifyDataSetChanged();
        } else {
            ccEmptyText.setVisibility(View.VISIBLE);
        }

        approvalPersons.clear();
        if (data.getTask_info().getApproval_person().size() > 0) {

            approvalMustText.setVisibility(View.GONE);
            deleteApprovalIcon.setImageResource(R.drawable.ic_delete_grey);
            approvalPersons.addAll(data.getTask_info().getApproval_person());
            approvalAdapter.notifyDataSetChanged();
        } else {
            approvalMustText.setVisibility(View.VISIBLE);
        }

        // Supervisors use setNewData rather than notifyDataSetChanged, with the same list as
        // argument.
        maxSupervisorCount = taskDetail.getTask_info().getMax_supervisor_number();
        supervisors.clear();
        if (taskDetail.getTask_info().getSupervisor().size() > 0) {
            supervisorTipText.setVisibility(View.GONE);
            supervisorRecycler.setVisibility(View.VISIBLE);
            supervisorEmptyText.setVisibility(View.GONE);
            deleteSupervisorIcon.setImageResource(R.drawable.ic_delete_grey);
            supervisors.addAll(taskDetail.getTask_info().getSupervisor());
            supervisorAdapter.setNewData(supervisors);
        } else {
            supervisorTipText.setVisibility(View.VISIBLE);
            supervisorRecycler.setVisibility(View.GONE);
            supervisorEmptyText.setVisibility(View.VISIBLE);
        }
        // Rebuilt from scratch. The item type is send_type + 1, which lets the adapter pick the
        // layout for each sender.
        chatItems.clear();
        for (TaskDetailBean.ChatListBean item : data.getChat_list()) {
            chatItems.add(new TaskChatMessageItem(item.getSend_type() + 1, item));
        }
        detailAdapter.notifyDataSetChanged();
        // The size of detailAdapter's data equals the last adapter position because of the header.
        rl_detail.scrollToPosition(detailAdapter.getData().size());
        // Each load returns the header to its collapsed state.
        expandTextView.setText("展开");
        expandTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_upward), null);
        expandImageLayout.setVisibility(View.GONE);
        expandLayout.setVisibility(View.GONE);
        taskLayout.setVisibility(View.VISIBLE);
        expandImageIcon.setVisibility(View.GONE);
        // is_share 0 leaves the box unchecked; any other value checks it.
        if (data.getTask_info().getIs_share() == 0) {
            shareCheckBox.setChecked(false);
        } else {
            shareCheckBox.setChecked(true);
        }
        // Users whose role contains 其他人 can view the chat but not send to it.
        if (data.getTask_info().getRole().contains("其他人")) {
            keyboardLayout.closeInput();
        } else {
            keyboardLayout.openInput();
        }
        // Collected in chat order so the preview index found from a tap matches.
        imageUrls.clear();
        for (int j = 0; j < chatItems.size(); j++) {
            if (chatItems.get(j).getChat().getContent().getType() == 1) {
                imageUrls.add(chatItems.get(j).getChat().getContent().getUrl());
            }
        }

    }

    /**
     * On failure the menu and input are hidden. The error page appears only if the request was
     * made with shouldRefresh true, so quiet refreshes from event 140 fail without it.
     */
    @Override
    public void hideLoading() {
        title_right_tv.setVisibility(View.GONE);
        keyboardLayout.closeInput();
        if (shouldRefresh) {
            stateHelper.showError();
        }
    }

    /**
     * Appends the messages the server returned for a send, one at a time. Each add is notified at
     * position size and followed by a scroll to the end.
     */
    @Override
    public void showTaskChat(TaskDetailChatBean data) {
        for (int i = 0; i < data.getItems().size(); i++) {
            chatItems.add(new TaskChatMessageItem(data.getItems().get(i).getSend_type() + 1, data.getItems().get(i)));
            // After adding the fourth message, chatItems.size() is 4, which is also that message's
            // adapter position because of the header.
            detailAdapter.notifyItemInserted(chatItems.size());
            scrollToLastItem();
            if (data.getItems().get(i).getContent().getType() == 1) {
                imageUrls.add(data.getItems().get(i).getContent().getUrl());
            }
        }


    }

    /**
     * Withdraw succeeded: posts event 39 and closes the screen.
     */
    @Override
    public void showTaskStatus(TaskDetailBean data) {
        EventBus.getDefault().post(new EventCenter(39));
        ToastUitl.showShort("撤回报修任务成功");
        finish();
    }

    /**
     * Created in initViewAndEvent. saveTaskChanges clears and refills it, so a withdraw after a
     * save sends the save fields too.
     */
    private HashMap<String, String> requestParams;
    /**
     * Text captured before an upload so it can travel with the chat message; it is cleared after
     * each send.
     */
    private String pendingText;

    /**
     * Save succeeded: hides the save bar, reopens input and reloads the task so the header
     * reflects the server state.
     */
    @Override
    public void showTaskDetailById(TaskDetailBean data) {
        ToastUitl.showShort("修改报修任务成功");
        mBottom.setVisibility(View.GONE);
        keyboardLayout.showInput();
        shouldRefresh = true;
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("id", relationId);
        mPresenter.fetchTaskDetail(requestParams);
    }

    /**
     * Posts one chat message for a finished upload, listing all returned ids in data_id.
     */
    @Override
    public void showUploadResult(UploadBean data) {
        HashMap<String, String> requestParams = new HashMap<>();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.getItems().size(); i++) {
            list.add("" + data.getItems().get(i).getId());
        }
        requestParams.put("id", relationId);

        // The type comes from the first item's extension; png, gif and jpeg count as images here.
        if (data.getItems().get(0).getExtension().equals("amr") || data.getItems().get(0).getExtension().equals("aac")) {
            requestParams.put("content_type", "2");
        } else if (data.getItems().get(0).getExtension().equals("png") || data.getItems().get(0).getExtension().equals("gif") || data.getItems().get(0).getExtension().equals("jpeg")) {
            requestParams.put("content_type", "1");
        } else {
            requestParams.put("content_type", "0");
        }

        requestParams.put("text", pendingText);
        requestParams.put("data_id", RefreshUtils.join(list));
        mPresenter.fetchTaskChat(requestParams);
        pendingText = null;
    }

    /**
     * The save bar with its cancel and save buttons; it becomes visible whenever an edit is
     * pending.
     */
    @Bind(R.id.tv_cancle)
    TextView tv_cancle;
    @Bind(R.id.ll_bottom)
    LinearLayout mBottom;
    @Bind(R.id.tv_save)
    TextView tv_save;

    /**
     * Voice rows play or download like chat voice messages. The right-hand icon removes a row
     * after stopping playback and downloads.
     */
    private void addAttachmentListener() {
        attachmentRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.voice_layout:
                        // Uses the same md5 cache key as chat clips, so a clip reached from either
                        // list is downloaded once.
                        String cachePath_voice = DownFileUtils.getImagesDir(TaskDetailsActivity.this, "voiceCache") + MD5Utils.md5Data(attachmentItems.get(position).getFile().getUrl()) + ".aac";
                        final File file_new = new File(cachePath_voice);
                        if (file_new.exists()) {
                            if (lastChatAudioIndex != -1) {
                                chatItems.get(lastChatAudioIndex).getChat().getContent().setPlay(false);
                                detailAdapter.notifyItemChanged(lastChatAudioIndex + 1);
                            }
                            if (lastAttachmentIndex != -1) {
                                attachmentItems.get(lastAttachmentIndex).getFile().setPlay(false);
                                attachmentAdapter.notifyItemChanged(lastAttachmentIndex);
                            }
                            // Tapping the clip already playing stops it. Attachment rows use their
                            // own position with no header offset.
                            if (AudioPlayUtil.isPlaying(file_new.getAbsolutePath())) {
                                attachmentItems.get(position).getFile().setPlay(false);
                                attachmentAdapter.notifyItemChanged(position);
                                AudioPlayUtil.stop();
                            } else {
                                attachmentItems.get(position).getFile().setPlay(true);
                                attachmentAdapter.notifyItemChanged(position);
                                AudioPlayUtil.play(TaskDetailsActivity.this, file_new.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        attachmentItems.get(position).getFile().setPlay(false);
                                        attachmentAdapter.notifyItemChanged(position);
                                    }
                                });
                            }
                            lastAttachmentIndex = position;
                        } else {
                            // Downloads to the cache path first; onComplete then clears the
                            // previous rows' flags and plays this clip.
                            DownloadTask task_voice = new DownloadTask(attachmentItems.get(position).getFile().getUrl());
                            task_voice.setSavePath(cachePath_voice);
                            task_voice.setListener(new DownloadListener() {
                                @Override
                                public void onNext(Object data) {
                                    printInfo((DownloadTask) data);
                                }

                                public void printInfo(DownloadTask task) {
                                    Log.e("HttpDownManager", "文件信息：：" + task.toString());
                                }

                                @Override
                                public void onStart() {
                                    // Progress status 1 shows the row as downloading until
                                    // completion or error resets it to 0.
                                    attachmentItems.get(position).getFile().setProgress_status(1);
                                    attachmentAdapter.notifyItemChanged(position);
                                    Log.e("HttpDownManager", "onStart");
                                }

                                @Override
                                public void onComplete() {
                                    if (lastChatAudioIndex != -1) {
                                        chatItems.get(lastChatAudioIndex).getChat().getContent().setPlay(false);
                                        detailAdapter.notifyItemChanged(lastChatAudioIndex + 1);
                                    }
                                    if (lastAttachmentIndex != -1) {
                                        attachmentItems.get(lastAttachmentIndex).getFile().setPlay(false);
                                        attachmentAdapter.notifyItemChanged(lastAttachmentIndex);
                                    }
                                    attachmentItems.get(position).getFile().setProgress_status(0);
                                    attachmentItems.get(position).getFile().setPlay(true);
                                    attachmentAdapter.notifyItemChanged(position);
                                    AudioPlayUtil.play(TaskDetailsActivity.this, file_new.getAbsolutePath(), new PlayListener() {
                                        @Override
                                        public void onCompletion() {
                                            // On completion this clears the row at
                                            // lastAttachmentIndex, which is set to this position
                                            // just after play starts.
                                            attachmentItems.get(lastAttachmentIndex).getFile().setPlay(false);
                                            attachmentAdapter.notifyItemChanged(lastAttachmentIndex);
                                        }
                                    });
                                    lastAttachmentIndex = position;
                                }

                                // Clears the downloading mark and the previous row's play flag,
                                // then shows a retry toast.
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    attachmentItems.get(position).getFile().setProgress_status(0);
                                    if (lastAttachmentIndex != -1) {
                                        attachmentItems.get(lastAttachmentIndex).getFile().setPlay(false);
                                    }
                                    ToastUitl.showShort("网络不给力，请重试");
                                    Log.e("HttpDownManager", "onError:" + e.getMessage());
                                }

                                @Override
                                public void onPuase() {
                                    super.onPuase();
                                    Log.e("HttpDownManager", "onPuase");
                                }

                                @Override
                                public void onStop() {
                                    super.onStop();
                                    Log.e("HttpDownManager", "onStop");
                                }

                                @Override
                                public void updateProgress(long readLength, long countLength) {
                                    Log.e("HttpDownManager", "updateProgress:::countLength::" + (int) countLength + "::readLength::" + (int) readLength);
                                }
                            });
                            downloadManager.startDown(task_voice);
                        }
                        break;
                    // Stops playback first, since positions shift once the row is removed.
                    case R.id.iv_right:
                        if (lastAttachmentIndex != -1 && attachmentItems.size() != 0 && attachmentItems != null && attachmentAdapter != null) {
                            for (int i = 0; i < attachmentItems.size(); i++) {
                                if (attachmentItems.get(i).getFile().isPlay()) {
                                    attachmentItems.get(i).getFile().setPlay(false);
                                    attachmentAdapter.notifyItemChanged(i);
                                }
                            }
                            AudioPlayUtil.stop();
                        }
                        // Stops every download, not only this row's, before the row is removed.
                        downloadManager.stopAll();
                        // Deletes every stored record whose file name equals this attachment's
                        // name, so all records with that name go.
                        for (FileInfo info : FileDao.queryAll()) {
                            if (info.getFileName().equals(attachmentItems.get(position).getFile().getName())) {
                                FileDao.deleteFile(info);
                            }
                        }
                        // notifyItemRangeChanged rebinds the rows after the removed one so the
                        // positions captured in their listeners are current.
                        attachmentItems.remove(position);
                        attachmentAdapter.notifyItemRemoved(position);
                        attachmentAdapter.notifyItemRangeChanged(position, attachmentItems.size());
                        break;
                }
            }
        });
    }

    /**
     * Header taps. Editable fields share two guards: status 1 or 3 locks them, and a role
     * containing 其他人 may not change them. Managers instead require a role containing 负责人, and
     * approvers are never editable. Passing the guards either opens a picker or changes the view
     * locally and shows the save bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Cancel drops local edits by reloading the task from the server.
            case R.id.tv_cancle:
                mBottom.setVisibility(View.GONE);
                keyboardLayout.showInput();
                shouldRefresh = true;
                HashMap<String, String> cancelParams = new HashMap<>();
                cancelParams.put("id", relationId);
                mPresenter.fetchTaskDetail(cancelParams);
                break;
            // Both time pickers close the keyboard's bottom panel first so it does not hide the
            // picker.
            case R.id.ll_start_time:
                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        keyboardLayout.hideBottomPop();
                        showStartTimePicker();
                    }
                }

                break;
            case R.id.ll_end_time:
                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        keyboardLayout.hideBottomPop();
                        showEndTimePicker();
                    }
                }

                break;
            // Toggles between the time row and the no-time hint; saveTaskChanges sends 0 for both
            // times when the time row is hidden.
            case R.id.iv_delete_time:
                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        mBottom.setVisibility(View.VISIBLE);
                        if (selectLayout.getVisibility() == View.VISIBLE) {
                            selectLayout.setVisibility(View.GONE);
                            selectHintLayout.setVisibility(View.VISIBLE);
                        } else {
                            selectLayout.setVisibility(View.VISIBLE);
                            selectHintLayout.setVisibility(View.GONE);
                        }
                    }
                }

                break;


            // The row opens a single-choice picker; its delete icon is handled under iv_delele1.
            case R.id.rl_charge:

                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("负责人")) {
                        Intent intent = new Intent(this, ContactsActivity.class);
                        intent.putExtra("is_multiple_choice", false);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) managerAdapter.getData());
                        startActivityForResult(intent, 1111);
                    } else {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    }
                }
                break;

            case R.id.iv_delele1:

                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("负责人")) {
                        // The icon toggles meaning: with managers present it clears them and shows
                        // the required hint, and with none it opens the picker.
                        if (managerAdapter.getData().size() > 0) {
                            managerMustText.setVisibility(View.VISIBLE);
                            deleteManagerIcon.setImageResource(R.drawable.get_into);
                            managers.clear();
                            managerAdapter.notifyDataSetChanged();
                            mBottom.setVisibility(View.VISIBLE);
                            keyboardLayout.closeInput();
                        } else {
                            managerMustText.setVisibility(View.GONE);
                            Intent intent = new Intent(this, ContactsActivity.class);
                            intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) managerAdapter.getData());
                            startActivityForResult(intent, 1111);
                        }
                    } else {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    }
                }
                break;


            // Participants open the picker with the current choice, and the result returns under
            // 1112.
            case R.id.rl_canyu:
                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        Intent intent = new Intent(this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                        startActivityForResult(intent, 1112);
                    }
                }
                break;
            // Same clear-or-pick toggle as the manager icon, applied to participants under request
            // 1112.
            case R.id.iv_delele2:

                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        if (participantAdapter.getData().size() > 0) {

                            participants.clear();
                            participantAdapter.notifyDataSetChanged();
                            deleteParticipantIcon.setImageResource(R.drawable.get_into);
                            mBottom.setVisibility(View.VISIBLE);
                            participantEmptyText.setVisibility(View.VISIBLE);
                            keyboardLayout.closeInput();
                        } else {
                            participantEmptyText.setVisibility(View.GONE);
                            Intent intent = new Intent(this, ContactsActivity.class);
                            intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                            startActivityForResult(intent, 1112);
                        }
                    }
                }
                break;
            case R.id.rl_supervisor:

                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        Intent intent = new Intent(this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                        intent.putExtra("supervisor_count", maxSupervisorCount);
                        startActivityForResult(intent, 1115);
                    }
                }

                break;
            // Copy recipients use the same guards and picker as participants and return under
            // 1113.
            case R.id.rl_chaosong:
                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        Intent intent = new Intent(this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                        startActivityForResult(intent, 1113);
                    }
                }

                break;
            case R.id.iv_delele3:
                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        if (ccAdapter.getData().size() > 0) {
                            ccPersons.clear();
                            ccAdapter.notifyDataSetChanged();
                            deleteCcIcon.setImageResource(R.drawable.get_into);
                            mBottom.setVisibility(View.VISIBLE);
                            ccEmptyText.setVisibility(View.VISIBLE);
                            keyboardLayout.closeInput();
                        } else {
                            ccEmptyText.setVisibility(View.GONE);
                            Intent intent = new Intent(this, ContactsActivity.class);
                            intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                            startActivityForResult(intent, 1113);
                        }
                    }
                }

                break;

            case R.id.rl_fenlei:

                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        // Opens the category dialog at the current category. taskCateId must hold
                        // a number, as set by showTaskDetail or event 4.
                        categoryDialog = CategoryDialogFragment.newInstance(taskCategories, Integer.valueOf(taskCateId));
                        categoryDialog.show(this.getFragmentManager(), "");
                    }
                }
                break;

            case R.id.tv_save:

                saveTaskChanges();
                break;
            // Calling needs a runtime permission; the callback object receives the outcome.
            case R.id.iv_user_number:
                requestCallPermission(new CallPermissionCallback(this));
                break;
            // The two icons swap between the full task view and the collapsed image row.
            case R.id.iv_expand_image:
                expandImageLayout.setVisibility(View.GONE);
                taskLayout.setVisibility(View.VISIBLE);
                expandImageIcon.setVisibility(View.GONE);
                break;

            case R.id.iv_expand:
                taskLayout.setVisibility(View.GONE);
                expandImageIcon.setVisibility(View.VISIBLE);
                expandImageLayout.setVisibility(View.VISIBLE);
                break;

            // Approvers are read-only from both the row and its icon.
            case R.id.rl_shenpi:

                ToastUitl.showShort("抱歉，您不能操作此项选择");

                break;
            case R.id.iv_delele4:

                ToastUitl.showShort("抱歉，您不能操作此项选择");
                break;

            // Clearing supervisors also hides their list and shows the tip. An empty list instead
            // opens the picker with the count limit.
            case R.id.iv_delele_supervisor:
                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        if (supervisorAdapter.getData().size() > 0) {
                            supervisors.clear();
                            supervisorAdapter.notifyDataSetChanged();
                            deleteSupervisorIcon.setImageResource(R.drawable.get_into);
                            mBottom.setVisibility(View.VISIBLE);
                            supervisorEmptyText.setVisibility(View.VISIBLE);
                            supervisorTipText.setVisibility(View.VISIBLE);
                            supervisorRecycler.setVisibility(View.GONE);
                            keyboardLayout.closeInput();
                        } else {
                            supervisorTipText.setVisibility(View.GONE);
                            supervisorRecycler.setVisibility(View.VISIBLE);
                            supervisorEmptyText.setVisibility(View.GONE);
                            Intent intent = new Intent(this, ContactsActivity.class);
                            intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                            intent.putExtra("supervisor_count", maxSupervisorCount);
                            startActivityForResult(intent, 1115);
                        }
                    }
                }
                break;
            // The label text itself holds the state: 展开 expands the member section and switches to
            // 收起, and 收起 collapses it again.
            case R.id.tv_expand:
                if (expandTextView.getText().toString().equals("展开")) {
                    expandTextView.setText("收起");
                    expandTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.middle_up), null);
                    expandLayout.setVisibility(View.VISIBLE);
                    // The person lists are notified on expand so their rows bind now that the
                    // section is visible.
                    ccAdapter.notifyDataSetChanged();
                    supervisorAdapter.notifyDataSetChanged();
                    approvalAdapter.notifyDataSetChanged();
                    participantAdapter.notifyDataSetChanged();
                    managerAdapter.notifyDataSetChanged();
                } else {
                    expandTextView.setText("展开");
                    expandTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_upward), null);
                    expandLayout.setVisibility(View.GONE);
                }
                break;
            // The box toggles itself before this runs, so a refused change is undone by restoring
            // the server's is_share value.
            case R.id.checkbox:
                if(taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus()==3){
                    if (taskDetail.getTask_info().getIs_share() == 0) {
                        shareCheckBox.setChecked(false);
                    } else {
                        shareCheckBox.setChecked(true);
                    }
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }else{
                    if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        if (taskDetail.getTask_info().getIs_share() == 0) {
                            shareCheckBox.setChecked(false);
                        } else {
                            shareCheckBox.setChecked(true);
                        }
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        // An allowed change only reveals the save bar; the value is read from the
                        // box on save.
                        mBottom.setVisibility(View.VISIBLE);
                        keyboardLayout.closeInput();
                    }
                }
                break;
        }
    }

    /**
     * Builds the update request from what the header shows and sends it. Nothing is sent, and a
     * toast is shown, when no manager is set or when supervisors exceed the limit.
     */
    private void saveTaskChanges() {
        requestParams.clear();
        requestParams.put("id", relationId);
        // Rebuilds full strings from the year view and the shown text, reversing the substring(5)
        // split used for display.
        startTimeString = startYearView.getText().toString() + "-" + startTimeView.getText().toString();
        endTimeString = endYearView.getText().toString() + "-" + endTimeView.getText().toString();
        // A visible time row means the times are sent as timestamps; a hidden one sends 0 for
        // both.
        if (selectLayout.getVisibility() == View.VISIBLE) {
            requestParams.put("start_time", DateUtils2.toTimestamp(startTimeString));
            requestParams.put("end_time", DateUtils2.toTimestamp(endTimeString));
        } else {
            requestParams.put("start_time", "0");
            requestParams.put("end_time", "0");

        }
        if (managerAdapter.getData().size() > 0) {
            String s = "";
            for (PersonsBean bean : managerAdapter.getData()) {
                // Each id is followed by a comma, so managers with ids 5 and 8 give 5,8, — every
                // list uses this form, and an empty list sends an empty string.
                s += bean.getId() + ",";
            }
            requestParams.put("manager_persons", s);

            // The optional lists are gathered only inside the manager check, since the whole
            // request depends on it.
            if (ccAdapter.getData().size() > 0) {
                String ccIds = "";
                for (PersonsBean ccPerson : ccAdapter.getData()) {
                    ccIds += ccPerson.getId() + ",";
                }
                requestParams.put("cc_persons", ccIds);

            } else {
                requestParams.put("cc_persons", "");
            }


            if (participantAdapter.getData().size() > 0) {
                String participantIds = "";
                for (PersonsBean participant : participantAdapter.getData()) {
                    participantIds += participant.getId() + ",";
                }
                requestParams.put("participants", participantIds);


            } else {
                requestParams.put("participants", "");

            }

            if (supervisorAdapter.getData().size() > 0) {
                // With a limit of 2 and three supervisors chosen, the toast names the limit and
                // the method returns before any request.
                if (supervisorAdapter.getData().size() > maxSupervisorCount) {
                    ToastUitl.showShort("监督人只能选择" + maxSupervisorCount + "个");
                    return;
                }
                else{
                    String supervisorIds = "";
                    for (PersonsBean supervisor : supervisorAdapter.getData()) {
                        supervisorIds += supervisor.getId() + ",";
                    }
                    requestParams.put("supervisor", supervisorIds);
                }

            } else {
                requestParams.put("supervisor", "");
            }

            requestParams.put("task_cate_id", taskCateId);
            // The box state is sent as is_share 1 or 0.
            if (shareCheckBox.isChecked()) {
                requestParams.put("is_share", "1");
            } else {
                requestParams.put("is_share", "0");
            }

            mPresenter.fetchTaskDetailById(requestParams);
        } else {
            // Managers are required; without one nothing is sent.
            ToastUitl.showShort("负责人不能为空");
        }
    }

    /**
     * Current category id; replaced by event 4 until the next save or reload.
     */
    private String taskCateId;
    private CategoryDialogFragment categoryDialog;
    /**
     * Each picker is built on first use and reused; both share the option lists filled below.
     */
    private OptionsPickerView<String> startTimePicker;
    private OptionsPickerView endTimePicker;

    /**
     * Shows the start picker. A time before the current end keeps the end; a time at or after it
     * moves the end to nine hours after the new start. Either way the save bar appears.
     */
    private void showStartTimePicker() {
        if (startTimePicker == null) {
            startTimePicker = new OptionsPickerView<>(this);
            startTimePicker.setTitle("");
            // The option lists are shared with the end picker, so both rebuild them with identical
            // content.
            dateOptions.clear();
            bufferedDays.clear();
            hourOptionsPerDay.clear();
            minuteOptionsPerDay.clear();
            // Adds 365 dates starting from the current day, each paired with the same 24 hours and
            // the same per-hour minute lists.
            dateOptions.addAll(DateUtils2.nextDays(365));

            for (int m = 0; m < 365; m++) {
                hourOptionsPerDay.add(hourOptions);
                minuteOptionsPerDay.add(minuteOptionsPerHour);

            }
            startTimePicker.setPicker(dateOptions, hourOptionsPerDay, minuteOptionsPerDay, false);
            startTimePicker.setCyclic(false, false, false);
            // Opens at the first day, hour 00 and minute 00 rather than at the task's current
            // time.
            startTimePicker.setSelectOptions(0, 0, 0);
            startTimePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    LogUtils.loge("options1===" + options1 + " ===" + options2 + "   ===" + options3);

                    // The indexes pick from the shared lists: options2 9 and options3 5 give hour
                    // 09 and minute 05. The date loses its year prefix for display.
                    String date = dateOptions.get(options1).substring(5, dateOptions.get(options1).length());
                    String hour = hourOptionsPerDay.get(options1).get(options2);
                    String minute = minuteOptionsPerDay.get(options1).get(options2).get(options3);
                    String week_text = DateUtils2.weekOf(dateOptions.get(options1) + " " + hour + ":" + minute);

                    mBottom.setVisibility(View.VISIBLE);
                    keyboardLayout.closeInput();
                    // Compares the new start against the current end string, which has the same
                    // full form as the string built from the picker.
                    if (DateUtils2.isBefore(dateOptions.get(options1) + " " + hour + ":" + minute, endTimeString)) {
                        startTimeString = dateOptions.get(options1) + " " + hour + ":" + minute;
                        startTimeView.setText(date + " " + hour + ":" + minute);
                        startYearView.setText(dateOptions.get(options1).substring(0, 4));
                        startWeekView.setText(week_text);
                        totalTimeText.setText(DateUtils2.durationText(startTimeString, endTimeString));
                    } else {
                        startTimeString = dateOptions.get(options1) + " " + hour + ":" + minute;
                        startTimeView.setText(date + " " + hour + ":" + minute);
                        startYearView.setText(dateOptions.get(options1).substring(0, 4));
                        startWeekView.setText(week_text);

                        // The new end is derived from the start string, and the end year and week
                        // views below are filled from the new end.
                        endTimeString = DateUtils2.addHours(startTimeString, 9);
                        // The end views are redrawn from the new end string.
                        endTimeView.setText(endTimeString.substring(5, endTimeString.length()));
                        endYearView.setText(DateUtils2.yearOf(endTimeString));
                        endWeekView.setText(DateUtils2.weekOf(endTimeString));
                        // Fixed text matching the nine-hour offset applied above.
                        totalTimeText.setText("9小时");

                    }

                }
            });
        }
        // Shown each time it is opened; the listener reads the shared time strings at selection
        // time.
        startTimePicker.show();
    }

    /**
     * Shows the end picker. An end not after the start is refused with a toast and leaves every
     * field unchanged.
     */
    private void showEndTimePicker() {
        if (endTimePicker == null) {
            endTimePicker = new OptionsPickerView<>(this);
            endTimePicker.setTitle("");
            dateOptions.clear();
            bufferedDays.clear();
            hourOptionsPerDay.clear();
            minuteOptionsPerDay.clear();
            dateOptions.addAll(DateUtils2.nextDays(365));

            for (int m = 0; m < 365; m++) {
                hourOptionsPerDay.add(hourOptions);
                minuteOptionsPerDay.add(minuteOptionsPerHour);

            }
            endTimePicker.setPicker(dateOptions, hourOptionsPerDay, minuteOptionsPerDay, false);
            endTimePicker.setCyclic(false, false, false);
            endTimePicker.setSelectOptions(0, 0, 0);
            endTimePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    LogUtils.loge("options1===" + options1 + " ===" + options2 + "   ===" + options3);

                    String date = dateOptions.get(options1).substring(5, dateOptions.get(options1).length());
                    String hour = hourOptionsPerDay.get(options1).get(options2);
                    String minute = minuteOptionsPerDay.get(options1).get(options2).get(options3);
                    String week_text = DateUtils2.weekOf(dateOptions.get(options1) + " " + hour + ":" + minute);

                    // Only an end after startTimeString is accepted, and only then does the save
                    // bar appear.
                    if (DateUtils2.isBefore(startTimeString, dateOptions.get(options1) + " " + hour + ":" + minute)) {
                        mBottom.setVisibility(View.VISIBLE);
                        keyboardLayout.closeInput();
                        endTimeString = dateOptions.get(options1) + " " + hour + ":" + minute;
                        endTimeView.setText(date + " " + hour + ":" + minute);
                        endYearView.setText(dateOptions.get(options1).substring(0, 4));
                        endWeekView.setText(week_text);
                        totalTimeText.setText(DateUtils2.durationText(startTimeString, endTimeString));
                    } else {
                        ToastUitl.showShort("结束时间不能小于开始时间");
                    }

                }
            });
        }
        endTimePicker.show();
    }


    /**
     * Runs after each layout of the keyboard bar. Above 200 pixels the panel counts as open, and a
     * message asks the handler to scroll the chat to the end.
     */
    @Override
    public void onGlobalLayout() {

        if (keyboardLayout.getMianLayout().getHeight() > KEYBOARD_MIN_HEIGHT) {
            LogUtils.loge("表情键盘显示");
            Message msg = new Message();
            msg.what = 2;
            keyboardHandler.sendMessage(msg);
        } else {
            LogUtils.loge("表情键盘关闭");
        }

    }

    /**
     * Pixel height above which the keyboard bar counts as showing its panel.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;
    /**
     * Created on the main thread with the activity, so its messages run on the UI thread where the
     * scroll must happen.
     */
    private Handler keyboardHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    smoothScrollToEnd();
                    break;
            }
        }
    };

    /**
     * Registers this activity with EventBus so onEventComming receives events.
     */
    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    //加载失败时是否显示错误页，默认显示
    private boolean shouldRefresh = true;
    /**
     * Set when a push with send_type 2 triggers a reload; showTaskDetail then posts event 67 once.
     */
    private boolean pendingRefresh = false;

    /**
     * Handled event codes: 140 reloads quietly, 4 sets the category, 66 delivers pushed chat for
     * some task, and 106 asks to complete the repair.
     */
    @Override
    public void onEventComming(EventCenter event) {
        super.onEventComming(event);
        // shouldRefresh false means a failure of this reload keeps the current content instead of
        // showing the error page.
        if (event.getEventCode() == 140) {
            shouldRefresh = false;
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("id", relationId);
            mPresenter.fetchTaskDetail(requestParams);
        }
        // The chosen category arrives as the event data. It is shown and kept until save, with the
        // save bar revealed.
        if (event.getEventCode() == 4) {
            TransferRepairBean.RepairInfoBean.TaskCategoryBean task_category = ((TransferRepairBean.RepairInfoBean.TaskCategoryBean) event.getData());
            taskCateId = task_category.getId() + "";
            categoryText.setText(task_category.getName());
            mBottom.setVisibility(View.VISIBLE);
            keyboardLayout.closeInput();
        }
        // The data pairs an int with the pushed task info; only pushes whose id matches this task
        // are handled.
        if (event.getEventCode() == 66) {
            Pair<Integer, JPushTaskInfoBean> data = (Pair<Integer, JPushTaskInfoBean>) event.getData();
            int taskId = data.first;
            JPushTaskInfoBean jPushTaskInfoBean = data.second;

            if (relationId.equals(jPushTaskInfoBean.getId() + "")) {

                // Only the first chat item's send_type is checked. Any value other than 2 appends
                // the pushed messages locally; 2 reloads the whole task.
                if (jPushTaskInfoBean.getChat_item().get(0).getSend_type() != 2) {
                    //1.是否包含消息
                    for (int i = 0; i < jPushTaskInfoBean.getChat_item().size(); i++) {
                        LogUtils.loge("推送过来的ID:::" + jPushTaskInfoBean.getChat_item().get(i).getId() + "::列表是否包含::" + chatItems.contains(jPushTaskInfoBean.getChat_item().get(i)));
                        boolean shouldGlobalRefresh = true;
                        // Messages are matched by id. A pushed message already in the list is
                        // skipped, and the remaining items are still checked.
                        for (TaskChatMessageItem item : chatItems) {
                            // Compared by chat id, so a pushed message already loaded by
                            // showTaskDetail or showTaskChat is not added twice.
                            if (item.getChat().getId() == jPushTaskInfoBean.getChat_item().get(i).getId()) {
                                shouldGlobalRefresh = false;
                                break;
                            }
                        }
                        //不包含该消息则追加到列表，已包含则不再处理
                        if (shouldGlobalRefresh) {
                            TaskDetailBean.ChatListBean chatListBean = new TaskDetailBean.ChatListBean();
                            chatListBean.setSend_type(jPushTaskInfoBean.getChat_item().get(i).getSend_type() + 1);
                            chatListBean.setTime(jPushTaskInfoBean.getChat_item().get(i).getTime());
                            chatListBean.setAvatar_image(jPushTaskInfoBean.getChat_item().get(i).getAvatar_image());
                            chatListBean.setId(jPushTaskInfoBean.getChat_item().get(i).getId());
                            chatListBean.setMessage_to(jPushTaskInfoBean.getChat_item().get(i).getMessage_to());
                            chatListBean.setTitle(jPushTaskInfoBean.getChat_item().get(i).getTitle());
                            chatListBean.setUser_id(jPushTaskInfoBean.getChat_item().get(i).getUser_id());

                            TaskDetailBean.ChatListBean.ContentBean contentBean = new TaskDetailBean.ChatListBean.ContentBean();
                            contentBean.setLength(jPushTaskInfoBean.getChat_item().get(i).getContent().getLength());
                            contentBean.setRead_permission(jPushTaskInfoBean.getChat_item().get(i).getContent().getRead_permission());
                            contentBean.setText(jPushTaskInfoBean.getChat_item().get(i).getContent().getText());
                            contentBean.setType(jPushTaskInfoBean.getChat_item().get(i).getContent().getType());
                            contentBean.setUnread_num(jPushTaskInfoBean.getChat_item().get(i).getContent().getUnread_num());
                            contentBean.setUrl(jPushTaskInfoBean.getChat_item().get(i).getContent().getUrl());
                            chatListBean.setContent(contentBean);

                            chatItems.add(new TaskChatMessageItem(jPushTaskInfoBean.getChat_item().get(i).getSend_type() + 1, chatListBean));
                            // Same header offset as showTaskChat: after the add, the list size is
                            // the new row's adapter position.
                            detailAdapter.notifyItemInserted(chatItems.size());
                            scrollToLastItem();
                            if (jPushTaskInfoBean.getChat_item().get(i).getContent().getType() == 1) {
                                imageUrls.add(jPushTaskInfoBean.getChat_item().get(i).getContent().getUrl());
                            }
                        } else {
                            continue;
                        }

                    }
                    // After the loop, even when every item was a duplicate, sends an action
                    // request for this id with module task.
                    HashMap<String, String> requestParams = new HashMap<>();
                    requestParams.put("id", relationId);
                    requestParams.put("module", "task");
                    mPresenter.submitTaskAction(requestParams);
                } else {
                    // pendingRefresh makes the resulting load post event 67, and shouldRefresh
                    // lets a failure show the error page.
                    pendingRefresh = true;
                    shouldRefresh = true;
                    HashMap<String, String> requestParams = new HashMap<>();
                    requestParams.put("id", relationId);
                    mPresenter.fetchTaskDetail(requestParams);
                }

            }

        }
        // A repair already marked ok only shows a toast; otherwise the user is asked to confirm
        // first.
        if (event.getEventCode() == 106) {
            if (isOk) {
                ToastUitl.showShort("该报修已完成");
            } else {
                showCompleteDialog();
            }
        }
    }

    private AlertDialog confirmDialog;

    /**
     * Confirmation dialog for completing the repair. Cancel does nothing; confirm asks the
     * presenter for the repair by its repair_id, and showRepairDetail finishes the flow.
     */
    private void showCompleteDialog() {
        confirmDialog = new AlertDialog(this).builder();
        confirmDialog.setMsg("完成报修操作后，系统将引导住户对此次报修进行确认，住户确认后此次报修才真正结束。您确定要完成此报修吗？");
        confirmDialog.setNegativeButton("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
        confirmDialog.setPositiveButton("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The repair id, not the task id, identifies this request.
                        HashMap params = new HashMap();
                        params.put("id", taskDetail.getTask_info().getRepair_id() + "");
                        mPresenter.fetchRepairDetailForTask(params);
                    }
                });
        confirmDialog.show();
    }


    /**
     * Posts event 67 with the task id when the server reports code 200.
     */
    @Override
    public void showCommonResult(CommonResponse data) {
        if (data.getCode() == 200)
            EventBus.getDefault().post(new EventCenter(67, relationId));
    }

    /**
     * Tells the user the owner was notified, closes the dialog kept in confirmDialog and posts
     * event 104.
     */
    @Override
    public void showRepairDetail(RepairDetailBean data) {
        ToastUitl.showShort("已提醒业主,完成报修");
        confirmDialog.dismiss();
        EventBus.getDefault().post(new EventCenter(104));
    }

    /**
     * Drives the loading, content and error states of the detail list; created in
     * initViewAndEvent.
     */
    private RefreshHelper stateHelper;

    private int soundId;
    private SoundPool soundPool;

    /**
     * Plays notice sound 1 through SoundPlayer when run.
     */
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            SoundPlayer.getInstance().playNotice(1, 0);
        }
    }

    /**
     * Stops downloads and releases the shared player, then removes both global layout listeners.
     * API 16 renamed the removal method, so older devices use the deprecated name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadManager.stopAll();
        AudioPlayUtil.release();
        if (keyboardLayout != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                keyboardLayout.getMianLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                keyboardLayout.getMianLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
        if (rl_detail != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                rl_detail.getViewTreeObserver().removeOnGlobalLayoutListener(listLayoutListener);
            } else {
                rl_detail.getViewTreeObserver().removeGlobalOnLayoutListener(listLayoutListener);
            }

        }
    }

    /**
     * Stops playback and clears play flags when the screen leaves view, so no row stays marked as
     * playing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopAllPlayback();


    }

    /**
     * Handles reuse of this instance for another task. setIntent makes getIntent return the new
     * intent; the task id is then reread and the detail reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        shouldRefresh = true;
        relationId = getIntent().getStringExtra("relation_data_id");
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("id", relationId);
        mPresenter.fetchTaskDetail(requestParams);

    }

    /**
     * Current task id, for callers that need to know which task is open.
     */
    public String getRelationId() {
        return relationId;
    }

    /**
     * Root layout, used as the container for the copy tip shown on long press.
     */
    @Bind(R.id.activity_suggest_detail)
    RelativeLayout activity_suggest_detail;


}
