/*
 * Shows one task, loaded by the id in the intent extra relation_data_id. The top holds a header
 * with the task's content, attachments, time range, people lists, category and share flag, and
 * below it runs the task's chat thread, with a bottom bar for sending text, photos and voice.
 * Requests go out through mPresenter keyed by that id, and results come back through the
 * TaskDetailContract.View callbacks. The main callback, showTaskDetail, rebuilds every list,
 * picker source and visibility from the loaded TaskDetailBean. Header edits only change local
 * lists and reveal the save bar until tv_save sends them all in one receiveTask call. Chat and
 * attachment voice clips share one player, and playingChatIndex and playingFileIndex let starting
 * one clip clear the other's playing flag.
 */
package net.belnora.estate.ui.talk.activity;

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

import cn.hadcn.keyboard.media.MediaItem;

import cwj.imageselect.model.ImageItem;
import cwj.imageselect.utils.CameraFileUtils;
import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.HideUtil;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.download.DownloadManager;
import net.belnora.baselibrary.commonwidget.download.DownloadListener;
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
import net.belnora.estate.ui.repair.fragment.CategoryDialogFragment;
import net.belnora.estate.ui.suggest.photopreview.SuggestImagePreviewActivity;
import net.belnora.estate.ui.talk.task.TaskDetailContract;
import net.belnora.estate.ui.talk.repository.TaskDetailRepository;
import net.belnora.estate.ui.talk.presenter.TaskDetailPresenter;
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
 * The activity is its own click handler, global-layout listener, media-item listener, contract
 * view and keyboard-bar listener, so the methods below are reached both from views and from the
 * presenter.
 */
public class TaskDetailActivity extends BaseActivity<TaskDetailPresenter, TaskDetailRepository> implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, MediaItem.OnMediaClickListener, TaskDetailContract.View, DetailLayout.OnAgreeRefuseListener, DetailLayout.OnChatKeyBoardListener, RecordLayout.OnChatKeyBoardListener {

    /**
     * Mirrors the task's is_share value; submitTaskEdit sends "1" when it is checked and "0"
     * otherwise, and users who may not edit get it reset to the loaded value.
     */
    CheckBox shareCheckBox;
    private TransferImageAdapter fileAdapter;
    /**
     * Photo files are added first with item type 0, then voice clips with type 1. The list is
     * rebuilt on each load, and because filesRecycler has no header, an index here is also the
     * adapter position.
     */
    private List<RepairFileItem> fileItems = new ArrayList<>();
    /**
     * Text to send along with the next successful upload. It is cleared once that upload's chat
     * request is made, and right after a text message is sent.
     */
    private String pendingText;
    /**
     * Sent as "id" in nearly every presenter request and compared with the id of pushed task info
     * in event 66; it is read from the intent both at setup and in onNewIntent.
     */
    private String relationDataId;
    private String userAvatarUrl;
    /**
     * Held as text because it is sent as task_cate_id, but the category dialog parses it with
     * Integer.valueOf, so it must hold digits before that dialog opens.
     */
    private String taskCategoryId;
    /**
     * Set in openCamera before the camera app starts, and read back on request code 67 as the
     * source image to compress.
     */
    private String cameraImagePath;
    /**
     * startTime and endTime hold date-time strings in DateUtils2's format. Loading fills them from
     * formatMillis and the pickers replace them, while submitTaskEdit rebuilds them from the year
     * and time text views before converting to millis.
     */
    private String startTime;
    private String endTime;
    /**
     * Index into fileItems of the last clip started, or -1 before any; it is not reset when a clip
     * ends, so code that reads it also checks each item's play flag.
     */
    private int playingFileIndex = -1;
    /**
     * Index into chatItems, not an adapter position; the chat adapter has one header view, so the
     * matching adapter row is this value plus 1.
     */
    private int playingChatIndex = -1;
    /**
     * Taken from the loaded bean; when it is 1, the "完成" (complete) menu item asks for
     * confirmation and calls submitEvaluation, and for any other value it opens
     * CompleteTaskActivity instead.
     */
    private int completeType;
    private int soundStreamId;
    /**
     * Height in pixels above which onGlobalLayout treats the bottom panel as open; for example, a
     * height of 0 counts as closed and 600 as open.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 200;

    /**
     * Both pickers are built lazily on first use and then reused, so their day list is the 365
     * entries fetched at that first open.
     */
    private OptionsPickerView<String> startTimePicker;
    private OptionsPickerView<String> endTimePicker;
    private ArrayList<String> tempOptions = new ArrayList<String>() {
    };
    private ArrayList<String> dateOptions = new ArrayList<String>() {
    };
    /**
     * Holds "00" to "23". It is filled once at setup and shared by every day in both pickers.
     */
    private ArrayList<String> hourOptions = new ArrayList<>();
    /**
     * Holds one reference to hourOptions per day, so options1 picks the day and options2 indexes
     * that day's hour list.
     */
    private ArrayList<ArrayList<String>> hourOptionsList = new ArrayList<>();
    /**
     * Holds 24 references to the same minuteOptions, one per hour, so any hour offers the same 60
     * minutes.
     */
    private ArrayList<ArrayList<String>> minuteOptionsList = new ArrayList<>();
    /**
     * Holds one reference to minuteOptionsList per day, so a minute is found as
     * [day][hour][minute] using the three picker indexes.
     */
    private ArrayList<ArrayList<ArrayList<String>>> minuteOptionsListList = new ArrayList<>();
    /**
     * Holds "00" to "59", zero-padded so hour and minute always join as two-digit parts such as
     * "07:05".
     */
    private ArrayList<String> minuteOptions = new ArrayList<>();
    /**
     * These four lists back the member adapters. A load clears and refills them, while a
     * contacts-picker result replaces the field with the list read from PersonDao.
     */
    private List<PersonsBean> managers = new ArrayList<>();
    private List<PersonsBean> participants = new ArrayList<>();
    private List<PersonsBean> ccPersons = new ArrayList<>();
    private List<PersonsBean> approvers = new ArrayList<>();
    /**
     * The choices passed to CategoryDialogFragment; they are replaced wholesale on each load.
     */
    private List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> taskCategories = new ArrayList<>();
    private TaskDetailMultipleItemAdapter chatAdapter;
    /**
     * Backs chatAdapter; index i is shown at adapter position i + 1 because of the header view,
     * which is why notifyItemChanged calls add 1.
     */
    private List<TaskChatMessageItem> chatItems = new ArrayList<>();
    /**
     * Entries of the title-bar popup, rebuilt from menu_type on each load; onMenuItemClick gets an
     * index into this list and matches it by its text.
     */
    List<PopupItem> menuItems = new ArrayList<>();
    /**
     * URLs of every chat message whose content type is 1, in list order, passed to the preview
     * activity so the user can page through all chat images.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    private List<PersonsBean> supervisors = new ArrayList<>();
    /**
     * Upper bound from the loaded task. It is passed to the contacts picker as supervisor_count
     * and checked again in submitTaskEdit before the supervisors are sent.
     */
    private int maxSupervisorCount = 0;

    /**
     * Swaps rl_detail between content and an error state; its retry reloads with needRefresh set,
     * so a second failure shows the error state again.
     */
    private RefreshHelper pageStateHelper;
    /**
     * Stays null until the first showTaskDetail. Header click handlers read it without a null
     * check, and they rely on rl_detail, which holds the header, staying GONE until that first
     * load.
     */
    TaskDetailBean taskDetail;
    /**
     * Kept in a field so showRepairDetail can dismiss the dialog once the repair detail request
     * returns.
     */
    private AlertDialog completeDialog;
    private boolean repairCompleted = false;
    /**
     * Set when a pushed chat item has send_type 2; the next showTaskDetail posts event 67 once and
     * then clears it.
     */
    private boolean pendingReloadOnLoad = false;
    private CategoryDialogFragment categoryDialog;

    /**
     * Dropdown under title_right_tv; its items are replaced on each load by addMenuList.
     */
    private PopupItemUtil menuPopup;
    @Bind(R.id.activity_suggest_detail)
    RelativeLayout activity_suggest_detail;
    /**
     * Shared singleton that runs voice-clip downloads; every download is stopped before an
     * attachment is deleted and again in onDestroy.
     */
    private DownloadManager downloadManager;
    private SoundPool soundPool;
    RecyclerView managerRecycler, participantRecycler, ccRecycler, approvalRecycler;
    ImageView managerDeleteIcon, participantDeleteIcon, ccDeleteIcon, approvalDeleteIcon, supervisorDeleteIcon, deleteTimeIcon;
    ImageView expandIcon, expandImageIcon;
    ImageView avatarImage, userStatusImage;
    LinearLayoutManager chatLayoutManager;
    TextView contentPreviewText, contentText, fileCountText;
    TextView audioCountText;
    TextView startTimeText, startWeekText, startYearText, endTimeText, endWeekText, endYearText, totalTimeText;
    RecyclerView filesRecycler;
    @Bind(R.id.kv_bar)
    DetailLayout keyboardLayout;
    TextViewLinearLayout contentLayout;
    LinearLayout expandImageLayout;
    TextView expandText;
    TextView roleText, timeText;
    TextView tv_title_name;
    TextView categoryText;
    TextView managerRequiredText, participantEmptyText, ccEmptyText, supervisorEmptyText, approvalRequiredText,supervisorTipText;
    RelativeLayout roleStatusLayout, supervisorLayout;
    private RelativeLayout managerLayout, participantLayout, ccLayout, approvalLayout;
    private LinearLayout categoryLayout;
    RelativeLayout taskLayout;
    LinearLayout expandLayout;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    @Bind(R.id.tv_cancle)
    TextView tv_cancle;
    @Bind(R.id.tv_save)
    TextView tv_save;
    @Bind(R.id.rl_detail)
    RecyclerView rl_detail;
    /**
     * selectContainer and selectLayout are shown one at a time. A visible selectLayout means the
     * task has a time range, and submitTaskEdit then sends real times instead of "0".
     */
    RelativeLayout selectContainer;
    LinearLayout selectLayout;
    /**
     * Each adapter wraps the matching list field above, and a picker result swaps in a new list
     * through setNewData.
     */
    private MemberAdpater managerAdapter, participantAdapter, ccAdapter, approvalAdapter;
    /**
     * Inflated once and added as the chat adapter's header, so the whole task summary scrolls
     * together with the messages.
     */
    private View headerView;
    private SuperVisorAdpater supervisorAdapter;
    RecyclerView supervisorRecycler;

    /**
     * Runnable that plays a notice sound through SoundPlayer when run.
     */
    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            SoundPlayer.getInstance().playNotice(1, 0);
        }
    }

    @Bind(R.id.iv_title_back)
    ImageView iv_title_back;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Bind(R.id.title_right_tv)
    TextView title_right_tv;

    /**
     * The bottom pop is hidden first so the panel is not left open under the dropdown.
     */
    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        keyboardLayout.hideBottomPop();
        menuPopup.showAsDropDown(title_right_tv);
    }

    @Bind(R.id.ll_bottom)
    LinearLayout mBottom;

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_detail2;
    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this view and the repository model before any request is made.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // The helper is created around rl_detail so it can replace the list with an error state
        // when a load fails.
        pageStateHelper = new RefreshHelper(rl_detail);
        pageStateHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // needRefresh is set before the retry load so that if the retry fails too,
                // showLoadFailed shows the error state again.
                needRefresh = true;
                HashMap<String, String> retryMap = new HashMap<>();
                retryMap.put("id", relationDataId);
                mPresenter.loadTaskDetail(retryMap);
            }
        });
        // Kept hidden until showTaskDetail makes it visible, so no header control can be tapped
        // while taskDetail is still null.
        rl_detail.setVisibility(View.GONE);
        // PrefsStore.getUserInfo is dereferenced directly, so stored user info under "user_info"
        // must exist when this activity opens.
        userAvatarUrl = PrefsStore.getUserInfo(this, "user_info").getAvatar_image();
        // The list's parent is passed only for layout parameters; attachToRoot is false because
        // the header is added through the adapter further down.
        headerView = getLayoutInflater().inflate(R.layout.head_task_detail_content, (ViewGroup) rl_detail.getParent(), false);
        avatarImage = (ImageView) headerView.findViewById(R.id.iv_user_img);
        tv_title_name = (TextView) headerView.findViewById(R.id.tv_title_name);
        roleText = (TextView) headerView.findViewById(R.id.tv_role);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        roleStatusLayout = (RelativeLayout) headerView.findViewById(R.id.rl_role_status);
        userStatusImage = (ImageView) headerView.findViewById(R.id.iv_user_status);
        contentText = (TextView) headerView.findViewById(R.id.et_content);
        contentPreviewText = (TextView) headerView.findViewById(R.id.tv_content);
        contentLayout = (TextViewLinearLayout) headerView.findViewById(R.id.ll_rlv);
        // The content text scrolls on its own, and contentLayout is given both the outer list and
        // that text view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentLayout.setParentScrollview(rl_detail);
        contentLayout.setEditeText(contentText);
        filesRecycler = (RecyclerView) headerView.findViewById(R.id.rlv_files);
        audioCountText = (TextView) headerView.findViewById(R.id.tv_audio);
        fileCountText = (TextView) headerView.findViewById(R.id.tv_files);
        taskLayout = (RelativeLayout) headerView.findViewById(R.id.rl_task);
        expandIcon = (ImageView) headerView.findViewById(R.id.iv_expand);
        expandImageIcon = (ImageView) headerView.findViewById(R.id.iv_expand_image);
        expandImageLayout = (LinearLayout) headerView.findViewById(R.id.ll_expand_image);
        expandText = (TextView) headerView.findViewById(R.id.tv_expand);
        expandLayout = (LinearLayout) headerView.findViewById(R.id.ll_expand);
        startTimeText = (TextView) headerView.findViewById(R.id.tv_start_time);
        startWeekText = (TextView) headerView.findViewById(R.id.tv_start_week);
        startYearText = (TextView) headerView.findViewById(R.id.tv_start_year);
        endTimeText = (TextView) headerView.findViewById(R.id.tv_end_time);
        endWeekText = (TextView) headerView.findViewById(R.id.tv_end_week);
        endYearText = (TextView) headerView.findViewById(R.id.tv_end_year);
        totalTimeText = (TextView) headerView.findViewById(R.id.tv_total_time);
        deleteTimeIcon = (ImageView) headerView.findViewById(R.id.iv_delete_time);
        selectLayout = (LinearLayout) headerView.findViewById(R.id.ll_select);
        selectContainer = (RelativeLayout) headerView.findViewById(R.id.rl_select);
        managerRecycler = (RecyclerView) headerView.findViewById(R.id.recyclerView1);
        participantRecycler = (RecyclerView) headerView.findViewById(R.id.recyclerView2);
        ccRecycler = (RecyclerView) headerView.findViewById(R.id.recyclerView3);
        approvalRecycler = (RecyclerView) headerView.findViewById(R.id.recyclerView4);
        managerDeleteIcon = (ImageView) headerView.findViewById(R.id.iv_delele1);
        participantDeleteIcon = (ImageView) headerView.findViewById(R.id.iv_delele2);
        ccDeleteIcon = (ImageView) headerView.findViewById(R.id.iv_delele3);
        approvalDeleteIcon = (ImageView) headerView.findViewById(R.id.iv_delele4);
        categoryText = (TextView) headerView.findViewById(R.id.tv_classfiy);
        managerRequiredText = (TextView) headerView.findViewById(R.id.tv_must);
        participantEmptyText = (TextView) headerView.findViewById(R.id.tv_no1);
        ccEmptyText = (TextView) headerView.findViewById(R.id.tv_no2);
        approvalRequiredText = (TextView) headerView.findViewById(R.id.tv_approve_must);
        shareCheckBox = (CheckBox) headerView.findViewById(R.id.checkbox);
        startTimeLayout = (LinearLayout) headerView.findViewById(R.id.ll_start_time);
        endTimeLayout = (LinearLayout) headerView.findViewById(R.id.ll_end_time);
        deleteTimeIcon = (ImageView) headerView.findViewById(R.id.iv_delete_time);
        managerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_charge);
        participantLayout = (RelativeLayout) headerView.findViewById(R.id.rl_canyu);
        ccLayout = (RelativeLayout) headerView.findViewById(R.id.rl_chaosong);
        approvalLayout = (RelativeLayout) headerView.findViewById(R.id.rl_shenpi);
        categoryLayout = (LinearLayout) headerView.findViewById(R.id.rl_fenlei);
        supervisorLayout=(RelativeLayout) headerView.findViewById(R.id.rl_supervisor);
        supervisorEmptyText=(TextView) headerView.findViewById(R.id.tv_no_supervisor);
        supervisorDeleteIcon=(ImageView) headerView.findViewById(R.id.iv_delele_supervisor);
        supervisorTipText=(TextView) headerView.findViewById(R.id.tv_supervisor_tip);
        supervisorRecycler=(RecyclerView) headerView.findViewById(R.id.rlv_supervisor);
        // Every header control routes to this activity's onClick, which tells them apart by view
        // id.
        expandIcon.setOnClickListener(this);
        expandImageIcon.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        deleteTimeIcon.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        participantLayout.setOnClickListener(this);
        ccLayout.setOnClickListener(this);
        approvalLayout.setOnClickListener(this);
        managerDeleteIcon.setOnClickListener(this);
        participantDeleteIcon.setOnClickListener(this);
        ccDeleteIcon.setOnClickListener(this);
        approvalDeleteIcon.setOnClickListener(this);
        expandText.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        shareCheckBox.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        supervisorLayout.setOnClickListener(this);
        supervisorDeleteIcon.setOnClickListener(this);
        HideUtil.init(this);
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("任务详情");
        // Read once here and again in onNewIntent; a missing extra leaves it null, and that null
        // is then sent as the request id.
        relationDataId = getIntent().getStringExtra("relation_data_id");

        // needRefresh is true so a failure of this first load shows the error state rather than an
        // empty page.
        needRefresh = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", relationDataId);
        mPresenter.loadTaskDetail(map);

        chatLayoutManager = new LinearLayoutManager(this);
        // The list starts anchored at the bottom, and the layout listener registered later
        // switches this off when the rows are shorter than the list.
        chatLayoutManager.setStackFromEnd(true);
        rl_detail.setLayoutManager(chatLayoutManager);
        ((SimpleItemAnimator) rl_detail.getItemAnimator()).setSupportsChangeAnimations(false);
        chatAdapter = new TaskDetailMultipleItemAdapter(chatItems);
        // The header must be added before the adapter is set so that position 0 is the header from
        // the first layout onward.
        chatAdapter.addHeaderView(headerView);
        rl_detail.setAdapter(chatAdapter);
        // RecyclerKeyboardHider.hideOnTouch is turned off while recording and back on afterwards
        // in onRecordingAction.
        RecyclerKeyboardHider.attach(this, keyboardLayout, rl_detail); //隐藏键盘控制

        downloadManager = DownloadManager.getInstance();

        // Long-pressing a message's text opens a one-item tip; choosing index 0, "复制" (copy), puts
        // that message's text on the clipboard.
        rl_detail.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_content:
                        new TipView.Builder(TaskDetailActivity.this, activity_suggest_detail, view)
                                .addItem(new TipItem("复制"))
                                .setOnItemClickListener(new TipView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String item, int index) {
                                        if (index == 0) {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            // position is used as a chatItems index here, the same
                                            // way the click handler below uses it and adds 1 for
                                            // adapter updates.
                                            cmb.setText(chatItems.get(position).getMessage().getContent().getText());//将内容放入粘贴管理器
                                        }
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                }).create();
                        break;
                    default:
                        break;
                }
            }
        });

        rl_detail.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                LogUtils.loge("position:::::::::" + position);
                switch (view.getId()) {
                    case R.id.iv_content: //查看图片
                        Intent intent;
                        intent = new Intent(TaskDetailActivity.this, SuggestImagePreviewActivity.class);
                        // Finds the clicked image's index in imageUrls without breaking, so with
                        // duplicates the last match wins; for [u1, u2, u1], tapping u1 sends
                        // position 2, and with no match no position extra is sent.
                        for (int i = 0; i < imageUrls.size(); i++) {
                            if (chatItems.get(position).getMessage().getContent().getUrl().equals(imageUrls.get(i))) {
                                intent.putExtra("position", i);
                            }
                        }
                        intent.putExtra("FileInfo", imageUrls);
                        startActivity(intent);
                        break;
                    case R.id.voice_content://播放语音
                        //                我是否缓存过该录音

                        final String savePath = DownFileUtils.getImagesDir(TaskDetailActivity.this, "voiceCache") + MD5Utils.md5Data(chatItems.get(position).getMessage().getContent().getUrl()) + ".aac";

                        final File audioFile = new File(savePath);
                        if (audioFile.exists()) {
                            //                先把其它的正在播放的停止，再播放当前的

                            if (playingFileIndex != -1) {
                                fileItems.get(playingFileIndex).getFile().setPlay(false);
                                fileAdapter.notifyItemChanged(playingFileIndex);
                            }
                            if (playingChatIndex != -1) {
                                chatItems.get(playingChatIndex).getMessage().getContent().setPlay(false);
                                chatAdapter.notifyItemChanged(playingChatIndex + 1);
                            }

                            // A tap on the clip that is already playing stops it; any other tap
                            // starts it and registers a listener that clears the flag when the
                            // clip ends.
                            if (AudioPlayUtil.isPlaying(audioFile.getAbsolutePath())) {
                                chatItems.get(position).getMessage().getContent().setPlay(false);
                                chatAdapter.notifyItemChanged(position + 1);
                                AudioPlayUtil.stop();
                            } else {

//                    完成之后重置播放状态
                                chatItems.get(position).getMessage().getContent().setPlay(true);
                                chatAdapter.notifyItemChanged(position + 1);
                                AudioPlayUtil.play(TaskDetailActivity.this, audioFile.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        chatItems.get(position).getMessage().getContent().setPlay(false);
                                        chatAdapter.notifyItemChanged(position + 1);
                                    }
                                });
                            }
                            // Set even when the tap stopped playback, so the field tracks the last
                            // clip touched, not only one that is still playing.
                            playingChatIndex = position;
                        } else {
                            // Without a cached copy, the clip is downloaded to savePath first and
                            // played only after the download completes.
                            DownloadTask downloadTask = new DownloadTask(chatItems.get(position).getMessage().getContent().getUrl());
                            downloadTask.setSavePath(savePath);

                            downloadTask.setListener(new DownloadListener() {
                                @Override
                                public void updateProgress(long readLength, long countLength) {
                                    Log.e("HttpDownManager", "updateProgress:::countLength::" + (int) countLength + "::readLength::" + (int) readLength);
                                }

                                @Override
                                public void onStart() {
                                    // progress_status 1 marks the row as downloading; both
                                    // onComplete and onError set it back to 0.
                                    chatItems.get(position).getMessage().setProgress_status(1);
                                    chatAdapter.notifyItemChanged(position + 1);
                                    Log.e("HttpDownManager", "onStart");
                                }

                                @Override
                                public void onComplete() {
                                    // By the time the download finishes another clip may have
                                    // started, so both lists' current flags are cleared before
                                    // this clip plays.
                                    if (playingChatIndex != -1) {
                                        chatItems.get(playingChatIndex).getMessage().getContent().setPlay(false);
                                        chatAdapter.notifyItemChanged(playingChatIndex + 1);
                                    }
                                    if (playingFileIndex != -1) {
                                        fileItems.get(playingFileIndex).getFile().setPlay(false);
                                        fileAdapter.notifyItemChanged(playingFileIndex);
                                    }
//                    完成之后重置播放状态
                                    chatItems.get(position).getMessage().setProgress_status(0);
                                    chatItems.get(position).getMessage().getContent().setPlay(true);
                                    chatAdapter.notifyItemChanged(position + 1);
                                    AudioPlayUtil.play(TaskDetailActivity.this, audioFile.getAbsolutePath(), new PlayListener() {
                                        @Override
                                        public void onCompletion() {
                                            chatItems.get(position).getMessage().getContent().setPlay(false);
                                            chatAdapter.notifyItemChanged(position + 1);
                                        }
                                    });
                                    playingChatIndex = position;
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
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    chatItems.get(position).getMessage().setProgress_status(0);
                                    chatAdapter.notifyItemChanged(position + 1);
                                    ToastUitl.showShort("网络不给力，请重试");
                                    Log.e("HttpDownManager", "onError:" + e.getMessage());
                                }

                                @Override
                                public void onNext(Object o) {
                                    logFileInfo((DownloadTask) o);
                                }

                                private void logFileInfo(DownloadTask task) {
                                    Log.e("HttpDownManager", "文件信息：：" + task.toString());
                                }
                            });

                            downloadManager.start(downloadTask);

                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Nested scrolling is off so the attachment list inside the header does not take scroll
        // gestures from the outer chat list.
        filesRecycler.setNestedScrollingEnabled(false);
        filesRecycler.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) filesRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        fileAdapter = new TransferImageAdapter(fileItems, false);
        filesRecycler.setAdapter(fileAdapter);
        filesRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {

                    case R.id.iv_right:
                        //                    删除，先停止可能存在的播放的音频
                        if (playingFileIndex != -1 && fileItems.size() != 0) {
                            if (fileItems != null) {
                                if (fileAdapter != null) {
                                    for (int i = 0; i < fileItems.size(); i++) {
                                        if (fileItems.get(i).getFile().isPlay()) {
                                            fileItems.get(i).getFile().setPlay(false);
                                            fileAdapter.notifyItemChanged(i);
                                        }
                                    }
                                }
                            }
                            //                    停止播放
                            AudioPlayUtil.stop();
                        }
                        // Running downloads are stopped because their listeners captured a
                        // position that becomes stale once this row is removed.
                        downloadManager.stopAll();
                        // Local FileDao records are removed when their file name equals the
                        // removed item's name, so every record with that name is deleted.
                        List<FileInfo> fileList = FileDao.queryAll();
                        for (FileInfo info : fileList) {
                            if (info.getFileName().equals(fileItems.get(position).getFile().getName())) {
                                FileDao.deleteFile(info);
                            }
                        }

                        fileItems.remove(position);
                        fileAdapter.notifyItemRemoved(position);
                        // Rows after the removed one are rebound so their click handlers get the
                        // new, shifted positions; for example, removing index 1 of 4 makes the old
                        // index 3 become 2.
                        fileAdapter.notifyItemRangeChanged(position, fileItems.size());
                        break;
                    case R.id.voice_layout:
                        //                我是否缓存过该录音
                        final String savePathX = DownFileUtils.getImagesDir(TaskDetailActivity.this, "voiceCache") + MD5Utils.md5Data(fileItems.get(position).getFile().getUrl()) + ".aac";

                        final File audioFileX = new File(savePathX);
                        if (audioFileX.exists()) {
                            //                先把其它的正在播放的停止，再播放当前的

                            if (playingFileIndex != -1) {
                                fileItems.get(playingFileIndex).getFile().setPlay(false);
                                fileAdapter.notifyItemChanged(playingFileIndex);
                            }
                            if (playingChatIndex != -1) {
                                chatItems.get(playingChatIndex).getMessage().getContent().setPlay(false);
                                chatAdapter.notifyItemChanged(playingChatIndex + 1);
                            }

                            if (AudioPlayUtil.isPlaying(audioFileX.getAbsolutePath())) {
                                fileItems.get(position).getFile().setPlay(false);
                                fileAdapter.notifyItemChanged(position);
                                AudioPlayUtil.stop();
                            } else {

//                    完成之后重置播放状态
                                fileItems.get(position).getFile().setPlay(true);
                                // The attachment list has no header, so adapter positions equal
                                // fileItems indexes here and no offset is added.
                                fileAdapter.notifyItemChanged(position);
                                AudioPlayUtil.play(TaskDetailActivity.this, audioFileX.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        fileItems.get(position).getFile().setPlay(false);
                                        fileAdapter.notifyItemChanged(position);
                                    }
                                });
                            }
                            playingFileIndex = position;
                        } else {
                            DownloadTask downloadTask = new DownloadTask(fileItems.get(position).getFile().getUrl());
                            downloadTask.setSavePath(savePathX);

                            downloadTask.setListener(new DownloadListener() {
                                @Override
                                public void updateProgress(long readLength, long countLength) {
                                    Log.e("HttpDownManager", "updateProgress:::countLength::" + (int) countLength + "::readLength::" + (int) readLength);
                                }

                                @Override
                                public void onStart() {
                                    fileItems.get(position).getFile().setProgress_status(1);
                                    fileAdapter.notifyItemChanged(position);
                                    Log.e("HttpDownManager", "onStart");
                                }

                                @Override
                                public void onComplete() {
                                    if (playingChatIndex != -1) {
                                        chatItems.get(playingChatIndex).getMessage().getContent().setPlay(false);
                                        chatAdapter.notifyItemChanged(playingChatIndex + 1);
                                    }
                                    if (playingFileIndex != -1) {
                                        fileItems.get(playingFileIndex).getFile().setPlay(false);
                                        fileAdapter.notifyItemChanged(playingFileIndex);
                                    }
//                    完成之后重置播放状态
                                    fileItems.get(position).getFile().setProgress_status(0);
                                    fileItems.get(position).getFile().setPlay(true);
                                    fileAdapter.notifyItemChanged(position);
                                    AudioPlayUtil.play(TaskDetailActivity.this, audioFileX.getAbsolutePath(), new PlayListener() {
                                        @Override
                                        public void onCompletion() {
                                            // This listener reads playingFileIndex when the clip
                                            // ends, which by then is this position unless another
                                            // attachment clip was started meanwhile.
                                            fileItems.get(playingFileIndex).getFile().setPlay(false);
                                            fileAdapter.notifyItemChanged(playingFileIndex);
                                        }
                                    });
                                    playingFileIndex = position;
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
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    fileItems.get(position).getFile().setProgress_status(0);
                                    fileItems.get(position).getFile().setPlay(false);
                                    fileAdapter.notifyItemChanged(position);
                                    ToastUitl.showShort("网络不给力，请重试");
                                    Log.e("HttpDownManager", "onError:" + e.getMessage());
                                }

                                @Override
                                public void onNext(Object o) {
                                    logFileInfo((DownloadTask) o);
                                }

                                private void logFileInfo(DownloadTask task) {
                                    Log.e("HttpDownManager", "文件信息：：" + task.toString());
                                }
                            });

                            downloadManager.start(downloadTask);

                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Builds zero-padded minute labels, for example 7 becomes "07" and 42 stays "42".
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteOptions.add("0" + i);
            } else {
                minuteOptions.add("" + i);
            }
        }
        // Each pass adds one hour label and one more reference to minuteOptions, giving 24 hour
        // labels and 24 minute lists.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourOptions.add("0" + i);
            } else {
                hourOptions.add("" + i);
            }
            minuteOptionsList.add(minuteOptions);
        }

        // Each member list scrolls horizontally and gets its own layout manager, since a layout
        // manager cannot be shared between RecyclerViews.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        managerRecycler.setLayoutManager(manager);
        managerAdapter = new MemberAdpater(managers);
        managerRecycler.setAdapter(managerAdapter);

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        approvalRecycler.setLayoutManager(manager1);
        approvalAdapter = new MemberAdpater(approvers);
        approvalRecycler.setAdapter(approvalAdapter);

        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        participantRecycler.setLayoutManager(manager2);
        participantAdapter = new MemberAdpater(participants);
        participantRecycler.setAdapter(participantAdapter);

        LinearLayoutManager manager3 = new LinearLayoutManager(this);
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        ccRecycler.setLayoutManager(manager3);
        ccAdapter = new MemberAdpater(ccPersons);
        ccRecycler.setAdapter(ccAdapter);

        supervisorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        supervisorAdapter = new SuperVisorAdpater(supervisors);
        supervisorRecycler.setAdapter(supervisorAdapter);

        // Tapping an avatar shows the person's name and role in a tooltip that hides after 1000
        // ms; other child taps open the contacts picker when editing is allowed.
        managerRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View popView = LayoutInflater.from(TaskDetailActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) popView.findViewById(R.id.tv_name)).setText(managerAdapter.getData().get(position).getName());
                    ((TextView) popView.findViewById(R.id.tv_role_name)).setText(managerAdapter.getData().get(position).getRole_name());
                    ViewTooltip
                            .on(view)
                            .customView(popView)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    // Status 1 and 3 are the states shown with the awaiting-approval and approved
                    // badges, and in both of them every edit is refused.
                    if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else if (taskDetail.getTask_info().getRole().contains("负责人")) {
                        Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                        // The manager picker is single-choice and returns under request code 1111;
                        // onActivityResult uses that code to know which list to refill.
                        intent.putExtra("is_multiple_choice", false);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) managerAdapter.getData());
                        startActivityForResult(intent, 1111);
                    } else {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    }
                }
            }
        });
        approvalRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View popView = LayoutInflater.from(TaskDetailActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) popView.findViewById(R.id.tv_name)).setText(approvalAdapter.getData().get(position).getName());
                    ((TextView) popView.findViewById(R.id.tv_role_name)).setText(approvalAdapter.getData().get(position).getRole_name());
                    ViewTooltip
                            .on(view)
                            .customView(popView)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) approvalAdapter.getData());
                        // Request code 1114 sends the result back to the approver list.
                        startActivityForResult(intent, 1114);
                    }
                }
            }
        });
        ccRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View popView = LayoutInflater.from(TaskDetailActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) popView.findViewById(R.id.tv_name)).setText(ccAdapter.getData().get(position).getName());
                    ((TextView) popView.findViewById(R.id.tv_role_name)).setText(ccAdapter.getData().get(position).getRole_name());
                    ViewTooltip
                            .on(view)
                            .customView(popView)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                        // Request code 1113 sends the result back to the cc list.
                        startActivityForResult(intent, 1113);
                    }

                }
            }
        });
        participantRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View popView = LayoutInflater.from(TaskDetailActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) popView.findViewById(R.id.tv_name)).setText(participantAdapter.getData().get(position).getName());
                    ((TextView) popView.findViewById(R.id.tv_role_name)).setText(participantAdapter.getData().get(position).getRole_name());
                    ViewTooltip
                            .on(view)
                            .customView(popView)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                        // Request code 1112 sends the result back to the participant list.
                        startActivityForResult(intent, 1112);
                    }
                }
            }
        });

        supervisorRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View popView = LayoutInflater.from(TaskDetailActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) popView.findViewById(R.id.tv_name)).setText(supervisorAdapter.getData().get(position).getName());
                    ((TextView) popView.findViewById(R.id.tv_role_name)).setText(supervisorAdapter.getData().get(position).getRole_name());
                    ViewTooltip
                            .on(view)
                            .customView(popView)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                        ToastUitl.showShort("抱歉，您不能操作此项选择");
                    } else {
                        Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                        // The picker receives the supervisor limit and returns under request code
                        // 1115.
                        intent.putExtra("supervisor_count", maxSupervisorCount);
                        startActivityForResult(intent, 1115);
                    }
                }
            }
        });

        keyboardLayout.showEmoticons();
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        // The ids 0 and 1 given to these media items are the values onMediaItemClick switches on:
        // 0 opens the camera and 1 opens the image selector.
        mediaItems.add(new MediaItem(0, R.drawable.photograph_ic, "拍摄", this));
        mediaItems.add(new MediaItem(1, R.drawable.ic_photo, "照片", this));
        keyboardLayout.showMedias(mediaItems);
        keyboardLayout.showRecord(this);
        keyboardLayout.setOnKeyBoardBarListener(this);
        keyboardLayout.setOnAgreeRefuseListener(this);
        title_right_tv.setVisibility(View.GONE);
        // Input stays closed until showTaskDetail opens or closes it based on the user's role.
        keyboardLayout.closeInput();
        // Registers this activity's onGlobalLayout so the chat scrolls to the bottom whenever the
        // bottom panel becomes taller than the threshold.
        keyboardLayout.getMianLayout().getViewTreeObserver().addOnGlobalLayoutListener(this);


        // On every layout the visible row heights are summed: for example, rows of 300 and 400 px
        // in a 1200 px list stay anchored at the top, and rows totalling 1300 px stack from the
        // end.
        rl_detail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rl_detail.getChildCount() > 0) {
                    int height = 0;
                    for (int i = 0; i < rl_detail.getChildCount(); i++) {
                        height = height + rl_detail.getChildAt(i).getHeight();
                    }

                    LogUtils.loge("item高度：：" + height + "列表高度：：" + rl_detail.getHeight());
                    if (height >= rl_detail.getHeight()) {
                        chatLayoutManager.setStackFromEnd(true);
                    } else {
                        chatLayoutManager.setStackFromEnd(false);
                    }
                }
            }
        });

        // The popup is created once here, and each load supplies its items.
        menuPopup = new PopupItemUtil(this);
        menuPopup.setOnMenuItemClickListener(new PopupItemUtil.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Items are told apart by text, so the "完成" label here must match the label added
                // in showTaskDetail.
                if (menuItems.get(position).getText().toString().equals("完成")) {
                    if (completeType == 1) {
                        final AlertDialog dialog = new AlertDialog(TaskDetailActivity.this).builder();
                        dialog.setMsg("您确定要完成当前任务吗？");
                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("id", relationDataId);
                                mPresenter.submitEvaluation(map1);
                            }
                        });
                        dialog.show();
                    } else {
                        //                    跳转到完成任务界面
                        Intent intent = new Intent(TaskDetailActivity.this, CompleteTaskActivity.class);
                        Bundle taskBundle = new Bundle();
                        taskBundle.putString("id", "" + taskDetail.getTask_info().getId());
                        intent.putExtras(taskBundle);
                        startActivity(intent);
                    }

                } else {
                    // The only other item that can appear is "撤回" (withdraw), which calls
                    // reloadTaskDetail with the task id.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", relationDataId);
                    mPresenter.reloadTaskDetail(map);
                }
            }
        });
    }


    /**
     * Smooth-scrolls to the newest message after 50 ms; a list with no messages is left alone and
     * any exception is ignored.
     */
    private void smoothScrollToBottom() {
        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null) {
                    try {
                        if (chatItems.size() != 0) {
                            // With one header, chatItems.size() is the last adapter position; for
                            // example, 5 messages means rows 0 to 5 and a target of 5.
                            chatLayoutManager.smoothScrollToPosition(rl_detail, null, chatItems.size());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, 50);
    }


    /**
     * Jumps without animation to the last adapter row after 50 ms; it is used after each inserted
     * message.
     */
    private void scrollToBottom() {
        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null) {
                    try {
                        if (chatItems.size() != 0) {
                            chatLayoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, 50);
    }


    /**
     * Almost every edit branch checks in the same order: first status 1 or 3, then the role text,
     * and only then does it act.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Blocked users get the box reset to the loaded is_share value, undoing the tap;
            // allowed users see the save bar and lose the text input until they save or cancel.
            case R.id.checkbox:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    if (taskDetail.getTask_info().getIs_share() == 0) {
                        shareCheckBox.setChecked(false);
                    } else {
                        shareCheckBox.setChecked(true);
                    }
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    if (taskDetail.getTask_info().getIs_share() == 0) {
                        shareCheckBox.setChecked(false);
                    } else {
                        shareCheckBox.setChecked(true);
                    }
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    mBottom.setVisibility(View.VISIBLE);
                    keyboardLayout.closeInput();
                }
                break;
            // Cancelling discards local edits by reloading the task, which overwrites every header
            // list and field from the server.
            case R.id.tv_cancle://退出编辑
                mBottom.setVisibility(View.GONE);
                keyboardLayout.showInput();
                needRefresh = true;
                HashMap<String, String> cancleMap = new HashMap<>();
                cancleMap.put("id", relationDataId);
                mPresenter.loadTaskDetail(cancleMap);
                break;
            case R.id.ll_start_time://修改开始时间
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    keyboardLayout.hideBottomPop();
                    showStartTimePicker();
                }
                break;
            case R.id.ll_end_time://修改结束时间
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    keyboardLayout.hideBottomPop();
                    showEndTimePicker();
                }
                break;
            // Switching between selectLayout and selectContainer decides whether submitTaskEdit
            // sends the shown times or "0" for both.
            case R.id.iv_delete_time://开启/关闭时间选择
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    mBottom.setVisibility(View.VISIBLE);
                    if (selectLayout.getVisibility() == View.VISIBLE) {
                        selectLayout.setVisibility(View.GONE);
                        selectContainer.setVisibility(View.VISIBLE);
                    } else {
                        selectLayout.setVisibility(View.VISIBLE);
                        selectContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rl_charge:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("负责人")) {
                    Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                    intent.putExtra("is_multiple_choice", false);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) managerAdapter.getData());
                    startActivityForResult(intent, 1111);

                } else {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }
                break;
            // The delete icon works both ways: with members it clears the list and shows get_into,
            // and when the list is empty it opens the picker; ic_delete_grey marks a filled list.
            case R.id.iv_delele1:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("负责人")) {
                    if (managerAdapter.getData().size() > 0) {
                        managerRequiredText.setVisibility(View.VISIBLE);
                        managerDeleteIcon.setImageResource(R.drawable.get_into);
                        managers.clear();
                        managerAdapter.notifyDataSetChanged();
                        mBottom.setVisibility(View.VISIBLE);
                        keyboardLayout.closeInput();
                    } else {
                        managerRequiredText.setVisibility(View.GONE);
                        Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) managerAdapter.getData());
                        startActivityForResult(intent, 1111);
                    }
                } else {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                }
                break;
            case R.id.rl_canyu:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                    startActivityForResult(intent, 1112);
                }

                break;
            case R.id.iv_delele2:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    if (participantAdapter.getData().size() > 0) {
                        participants.clear();
                        participantAdapter.notifyDataSetChanged();
                        participantDeleteIcon.setImageResource(R.drawable.get_into);
                        mBottom.setVisibility(View.VISIBLE);
                        participantEmptyText.setVisibility(View.VISIBLE);
                        keyboardLayout.closeInput();
                    } else {
                        participantEmptyText.setVisibility(View.GONE);
                        Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                        startActivityForResult(intent, 1112);
                    }
                }
                break;
            case R.id.rl_supervisor:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                    intent.putExtra("supervisor_count",maxSupervisorCount);
                    startActivityForResult(intent, 1115);
                }
                break;
            case R.id.rl_chaosong:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                    startActivityForResult(intent, 1113);
                }
                break;
            case R.id.iv_delele3:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    if (ccAdapter.getData().size() > 0) {
                        ccPersons.clear();
                        ccAdapter.notifyDataSetChanged();
                        ccDeleteIcon.setImageResource(R.drawable.get_into);
                        mBottom.setVisibility(View.VISIBLE);
                        ccEmptyText.setVisibility(View.VISIBLE);
                        keyboardLayout.closeInput();
                    } else {
                        ccEmptyText.setVisibility(View.GONE);
                        Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                        startActivityForResult(intent, 1113);
                    }
                }
                break;
            case R.id.rl_fenlei:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    // Integer.valueOf needs taskCategoryId to be digits, and it is set from the
                    // loaded task before the header becomes reachable.
                    categoryDialog = CategoryDialogFragment.newInstance(taskCategories, Integer.valueOf(taskCategoryId));
                    categoryDialog.show(getFragmentManager(), "");
                }
                break;
            case R.id.tv_save://提交修改
                submitTaskEdit();
                break;
            case R.id.iv_expand_image://收缩图片
                expandImageLayout.setVisibility(View.GONE);
                taskLayout.setVisibility(View.VISIBLE);
                expandImageIcon.setVisibility(View.GONE);
                break;
            case R.id.iv_expand://展示图片
                taskLayout.setVisibility(View.GONE);
                expandImageIcon.setVisibility(View.VISIBLE);
                expandImageLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_shenpi://修改审批人员
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) approvalAdapter.getData());
                    startActivityForResult(intent, 1114);
                }
                break;
            case R.id.iv_delele4:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    if (approvalAdapter.getData().size() > 0) {
                        approvers.clear();
                        approvalAdapter.notifyDataSetChanged();
                        approvalDeleteIcon.setImageResource(R.drawable.get_into);
                        mBottom.setVisibility(View.VISIBLE);
                        approvalRequiredText.setVisibility(View.VISIBLE);
                        keyboardLayout.closeInput();
                    } else {
                        approvalRequiredText.setVisibility(View.GONE);
                        Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) approvalAdapter.getData());
                        startActivityForResult(intent, 1114);
                    }
                }
                break;

            // Clearing supervisors also hides their row and shows the tip and empty text; picking
            // again reverses this before the picker opens.
            case R.id.iv_delele_supervisor:
                if (taskDetail.getTask_info().getStatus() == 1 || taskDetail.getTask_info().getStatus() == 3) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else if (taskDetail.getTask_info().getRole().contains("其他人")) {
                    ToastUitl.showShort("抱歉，您不能操作此项选择");
                } else {
                    if (supervisorAdapter.getData().size() > 0) {
                        supervisors.clear();
                        supervisorAdapter.notifyDataSetChanged();
                        supervisorDeleteIcon.setImageResource(R.drawable.get_into);
                        mBottom.setVisibility(View.VISIBLE);
                        supervisorEmptyText.setVisibility(View.VISIBLE);
                        supervisorTipText.setVisibility(View.VISIBLE);
                        supervisorRecycler.setVisibility(View.GONE);
                        keyboardLayout.closeInput();
                    } else {
                        supervisorTipText.setVisibility(View.GONE);
                        supervisorRecycler.setVisibility(View.VISIBLE);
                        supervisorEmptyText.setVisibility(View.GONE);
                        Intent intent = new Intent(TaskDetailActivity.this, ContactsActivity.class);
                        intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                        intent.putExtra("supervisor_count",maxSupervisorCount);
                        startActivityForResult(intent, 1115);
                    }
                }
                break;

            // The label text acts as the state. Expanding also notifies every member adapter so
            // rows in the newly visible layout are bound.
            case R.id.tv_expand://展开
                if (expandText.getText().toString().equals("展开")) {
                    expandText.setText("收起");
                    expandText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.middle_up), null);
                    expandLayout.setVisibility(View.VISIBLE);
                    ccAdapter.notifyDataSetChanged();
                    supervisorAdapter.notifyDataSetChanged();
                    approvalAdapter.notifyDataSetChanged();
                    participantAdapter.notifyDataSetChanged();
                    managerAdapter.notifyDataSetChanged();

                } else {
                    expandText.setText("展开");
                    expandText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_upward), null);
                    expandLayout.setVisibility(View.GONE);
                }
                LogUtils.loge("height::::::" + expandLayout.getLayoutParams().height);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one map of all header edits and sends it with receiveTask; without at least one
     * manager it only shows "负责人不能为空" (manager cannot be empty).
     */
    private void submitTaskEdit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", relationDataId);
        // The year text and the "MM-dd HH:mm" style time text are joined with "-" into the full
        // string DateUtils2.toMillis reads.
        startTime = startYearText.getText().toString() + "-" + startTimeText.getText().toString();
        endTime = endYearText.getText().toString() + "-" + endTimeText.getText().toString();
        if (selectLayout.getVisibility() == View.VISIBLE) {
            map.put("start_time", DateUtils2.toMillis(startTime));
            map.put("end_time", DateUtils2.toMillis(endTime));
        } else {
            map.put("start_time", "0");
            map.put("end_time", "0");
        }

        if (managerAdapter.getData().size() > 0) {
            String managerPersons = "";
            for (PersonsBean bean : managerAdapter.getData()) {
                // Each id is followed by a comma, so ids 5 and 9 produce "5,9," with a trailing
                // comma; an empty list sends "".
                managerPersons = managerPersons + bean.getId() + ",";
            }
            map.put("manager_persons", managerPersons);
            //                    抄送人
            if (ccAdapter.getData().size() > 0) {
                String ccPersons = "";
                for (PersonsBean bean : ccAdapter.getData()) {
                    ccPersons = ccPersons + bean.getId() + ",";
                }
                map.put("cc_persons", ccPersons);
            } else {
                map.put("cc_persons", "");
            }
//                    参与人
            if (participantAdapter.getData().size() > 0) {
                String participantPersons = "";
                for (PersonsBean bean : participantAdapter.getData()) {
                    participantPersons = participantPersons + bean.getId() + ",";
                }
                map.put("participants", participantPersons);
            } else {
                map.put("participants", "");
            }
//                    审批人
            if (approvalAdapter.getData().size() > 0) {
                String approvalPersons = "";
                for (PersonsBean bean : approvalAdapter.getData()) {
                    approvalPersons = approvalPersons + bean.getId() + ",";
                }
                map.put("approval_person", approvalPersons);
            } else {
                map.put("approval_person", "");
            }
//          监督人
            if (supervisorAdapter.getData().size() > 0) {
                // When more supervisors are chosen than maxSupervisorCount, a toast is shown and
                // no supervisor key is put in the map; the request is still sent below.
                if (supervisorAdapter.getData().size() > maxSupervisorCount) {
                    ToastUitl.showShort("监督人只能选择" + maxSupervisorCount + "个");
                } else {
                    String supervisors = "";
                    for (PersonsBean bean : supervisorAdapter.getData()) {
                        supervisors = supervisors + bean.getId() + ",";
                    }
                    map.put("supervisor", supervisors);
                }
            } else {
                map.put("supervisor", "");
            }
//                    类别
            map.put("task_cate_id", taskCategoryId);
//                    完成后自动分享
            if (shareCheckBox.isChecked()) {
                map.put("is_share", "1");
            } else {
                map.put("is_share", "0");
            }
            // Reached only when a manager exists, carrying every field gathered above.
            mPresenter.receiveTask(map);
        } else {
            ToastUitl.showShort("负责人不能为空");
        }
    }

    /**
     * Contacts pickers return their choice through PersonDao rather than the result Intent; only
     * the gallery result reads data, so a cancelled or failed result does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 67 is the camera: the captured file is compressed into imgtemp under a
            // name taken from the current millis, then uploaded.
            if (requestCode == 67) {
                List<File> files = new ArrayList<>();
                String fileName = String.valueOf(DateUtils.getCurrentMillis());
                String outPath = DownFileUtils.getImagesDir(mContext, "imgtemp") + fileName + ".jpg";
                LocalFileUtils.compressImage(cameraImagePath, outPath);
                File f = new File(outPath);
                files.add(f);
                List<FileInfo> fileInfos = new ArrayList<>();
                FileInfo info = new FileInfo();
                info.setFilePath(outPath);
                info.setSuffix("jpg");
                info.setFileName(fileName);
                fileInfos.add(info);
                uploadFiles(fileInfos);
            }

            // Request code 66 is the image selector; each chosen path is compressed to its own
            // imgtemp file, and all of them are uploaded together.
            if (resultCode == Activity.RESULT_OK && requestCode == 66) {
                List<String> imageList = (ArrayList<String>) data.getSerializableExtra("outputList");
                List<File> files = new ArrayList<>();
                List<FileInfo> fileInfos = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    String fileName = String.valueOf(DateUtils.getCurrentMillis());
                    String outPath = DownFileUtils.getImagesDir(mContext, "imgtemp") + fileName + ".jpg";
                    LocalFileUtils.compressImage(imageList.get(i), outPath);
                    File f = new File(outPath);
                    files.add(f);
                    FileInfo info = new FileInfo();
                    info.setFilePath(outPath);
                    info.setSuffix("jpg");
                    info.setFileName(fileName);
                    fileInfos.add(info);
                }
                uploadFiles(fileInfos);
            }

            if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
                managers.clear();
                // The field now points at the list PersonDao returned, and the list cleared just
                // before is no longer used; the same happens for the other four pickers.
                managers = PersonDao.queryAll();
                if (managers != null && managers.size() > 0) {
                    // The adapter, icon and save bar are updated only when the picker returned
                    // someone; an empty result leaves the previous adapter data in place.
                    managerAdapter.setNewData(managers);
                    managerDeleteIcon.setImageResource(R.drawable.ic_delete_grey);
                    mBottom.setVisibility(View.VISIBLE);
                    managerRequiredText.setVisibility(View.GONE);
                    keyboardLayout.closeInput();
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1112) {
                participants.clear();
                participants = PersonDao.queryAll();
                if (participants != null && participants.size() > 0) {
                    participantAdapter.setNewData(participants);
                    participantDeleteIcon.setImageResource(R.drawable.ic_delete_grey);
                    mBottom.setVisibility(View.VISIBLE);
                    participantEmptyText.setVisibility(View.GONE);
                    keyboardLayout.closeInput();
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1113) {
                ccPersons.clear();
                ccPersons = PersonDao.queryAll();
                if (ccPersons != null && ccPersons.size() > 0) {
                    ccAdapter.setNewData(ccPersons);
                    ccDeleteIcon.setImageResource(R.drawable.ic_delete_grey);
                    mBottom.setVisibility(View.VISIBLE);
                    ccEmptyText.setVisibility(View.GONE);
                    keyboardLayout.closeInput();
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1114) {
                approvers.clear();
                approvers = PersonDao.queryAll();
                if (approvers != null && approvers.size() > 0) {
                    approvalAdapter.setNewData(approvers);
                    approvalDeleteIcon.setImageResource(R.drawable.ic_delete_grey);
                    mBottom.setVisibility(View.VISIBLE);
                    approvalRequiredText.setVisibility(View.GONE);
                    keyboardLayout.closeInput();
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1115) {
                supervisors.clear();
                supervisors=PersonDao.queryAll();
                if (supervisors!=null&&supervisors.size()>0){
                    supervisorAdapter.setNewData(supervisors);
                    supervisorDeleteIcon.setImageResource(R.drawable.ic_delete_grey);
                    mBottom.setVisibility(View.VISIBLE);
                    supervisorEmptyText.setVisibility(View.GONE);
                    supervisorTipText.setVisibility(View.GONE);
                    supervisorRecycler.setVisibility(View.VISIBLE);
                    keyboardLayout.closeInput();
                }

            }

        }
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Uploads the given files and, on success, posts one chat message that references every
     * uploaded id along with any pendingText.
     */
    private void uploadFiles(List<FileInfo> fileInfos) {
        FileUploader fileUploader = new FileUploader(this, fileInfos);
        fileUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> dataList) {
                HashMap<String, String> map = new HashMap<>();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    list.add("" + dataList.get(i).getId());
                }
                map.put("id", relationDataId);
                // Only the first result's extension sets the message type: amr or aac gives "2",
                // png, gif, jpeg or jpg gives "1", anything else "0"; so a batch of one jpg sends
                // "1".
                if (dataList.get(0).getExtension().equals("amr") || dataList.get(0).getExtension().equals("aac")) {
                    map.put("content_type", "2");
                } else if (dataList.get(0).getExtension().equals("png") || dataList.get(0).getExtension().equals("gif") ||
                        dataList.get(0).getExtension().equals("jpeg") || dataList.get(0).getExtension().equals("jpg")) {
                    map.put("content_type", "1");
                } else {
                    map.put("content_type", "0");
                }

                map.put("text", pendingText);
                // All uploaded ids are joined into a single data_id, so a batch of several photos
                // becomes one chat message.
                map.put("data_id", RefreshUtils.joinIds(list));
                mPresenter.loadTaskChat(map);
                pendingText = null;
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort("上传失败，请重试");
            }
        });
        fileUploader.startUpload(this);
    }


    /**
     * Builds the start picker on first use and then shows it. On confirm, the chosen day, hour and
     * minute update startTime and the header texts, and they may also move the end time.
     */
    private void showStartTimePicker() {
        if (startTimePicker == null) {
            startTimePicker = new OptionsPickerView<>(this);
            startTimePicker.setTitle("");
            // Both pickers share these list objects, so building one picker clears and refills the
            // lists the other was given.
            dateOptions.clear();
            tempOptions.clear();
            hourOptionsList.clear();
            minuteOptionsListList.clear();
            //获取后365天为默认数据
            dateOptions.addAll(DateUtils2.getNextDays(365));
            // Adds one hour list and one minute list per day for 365 days, so the three wheels'
            // indexes line up with dateOptions.
            for (int i = 0; i < 365; i++) {
                hourOptionsList.add(hourOptions);
                minuteOptionsListList.add(minuteOptionsList);
            }

            startTimePicker.setPicker(dateOptions, hourOptionsList, minuteOptionsListList, false);
            startTimePicker.setCyclic(false, false, false);
            //设置默认选中的三级项目
            startTimePicker.setSelectOptions(0, 0, 0);
            //监听确定选择按钮
            startTimePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int option3) {
                    LogUtils.loge("options1===" + options1 + " ===" + options2 + "   ===" + option3);
                    // The first four characters of the date become the year text, and everything
                    // from index 5 on becomes the shown day.
                    String day = dateOptions.get(options1).substring(5, dateOptions.get(options1).length());
                    String hour = hourOptionsList.get(options1).get(options2);
                    String mimute = minuteOptionsListList.get(options1).get(options2).get(option3);
                    String week = DateUtils2.getWeekdayName(dateOptions.get(options1) + " " + hour + ":" + mimute);
                    mBottom.setVisibility(View.VISIBLE);
                    keyboardLayout.closeInput();
                    // When DateUtils2.isNotBefore(candidate, endTime) is true, the end time stays
                    // and only the duration is recomputed.
                    if (DateUtils2.isNotBefore(dateOptions.get(options1) + " " + hour + ":" + mimute, endTime)) {
                        startTime = (dateOptions.get(options1) + " " + hour + ":" + mimute);
                        startTimeText.setText(day + " " + hour + ":" + mimute);
                        startYearText.setText(dateOptions.get(options1).substring(0, 4));
                        startWeekText.setText(week);
                        totalTimeText.setText(DateUtils2.getDuration(startTime, endTime));
                    } else {
                        startTime = (dateOptions.get(options1) + " " + hour + ":" + mimute);
                        startTimeText.setText(day + " " + hour + ":" + mimute);
                        startYearText.setText(dateOptions.get(options1).substring(0, 4));
                        startWeekText.setText(week);
                        // Otherwise the end is moved to the new start plus 9 hours, and the total
                        // is set straight to "9小时" (9 hours).
                        endTime = DateUtils2.addHours(startTime, 9);
                        endTimeText.setText(endTime.substring(5, endTime.length()));
                        endYearText.setText(DateUtils2.getYear(endTime));
                        endWeekText.setText(DateUtils2.getWeekdayName(endTime));
                        totalTimeText.setText("9小时");
                    }

                }
            });
        }
        startTimePicker.show();
    }


    /**
     * Builds the end picker on first use; a chosen end is kept only when isNotBefore(startTime,
     * candidate) holds, and the save bar appears only then.
     */
    private void showEndTimePicker() {
        if (endTimePicker == null) {
            endTimePicker = new OptionsPickerView<>(this);
            //实例化后先设置pickerTitle，在初始化setPicker
            endTimePicker.setTitle("");
            dateOptions.clear();
            tempOptions.clear();
            hourOptionsList.clear();
            minuteOptionsListList.clear();
            //获取后365天为默认数据
            dateOptions.addAll(DateUtils2.getNextDays(365));
            for (int i = 0; i < 365; i++) {
                hourOptionsList.add(hourOptions);
                minuteOptionsListList.add(minuteOptionsList);
            }
            //初始化绑定数据源显示数据
            endTimePicker.setPicker(dateOptions, hourOptionsList, minuteOptionsListList, false);
            endTimePicker.setCyclic(false, false, false);
            //设置默认选中的三级项目
            endTimePicker.setSelectOptions(0, 0, 0);
            //监听确定选择按钮
            endTimePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int option3) {
                    LogUtils.loge("options1===" + options1 + " ===" + options2 + "   ===" + option3);
                    String day = dateOptions.get(options1).substring(5, dateOptions.get(options1).length());
                    String hour = hourOptionsList.get(options1).get(options2);
                    String mimute = minuteOptionsListList.get(options1).get(options2).get(option3);
                    String week = DateUtils2.getWeekdayName(dateOptions.get(options1) + " " + hour + ":" + mimute);
                    if (DateUtils2.isNotBefore(startTime, dateOptions.get(options1) + " " + hour + ":" + mimute)) {
                        mBottom.setVisibility(View.VISIBLE);
                        keyboardLayout.closeInput();
                        endTime = (dateOptions.get(options1) + " " + hour + ":" + mimute);
                        endTimeText.setText(day + " " + hour + ":" + mimute);
                        endYearText.setText(dateOptions.get(options1).substring(0, 4));
                        endWeekText.setText(week);
                        totalTimeText.setText(DateUtils2.getDuration(startTime, endTime));
                    } else {
                        // A rejected end leaves endTime and every header text as they were.
                        ToastUitl.showShort("结束时间不能小于开始时间");
                    }

                }
            });
        }
        endTimePicker.show();
    }


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }


    /**
     * Does the same mapping as the upload callback, but reads the items of an UploadBean; items
     * must be non-empty because the type comes from item 0.
     */
    @Override
    public void showUpload(UploadBean bean) {
        HashMap<String, String> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < bean.getItems().size(); i++) {
            list.add("" + bean.getItems().get(i).getId());
        }
        map.put("id", relationDataId);
        if (bean.getItems().get(0).getExtension().equals("amr") || bean.getItems().get(0).getExtension().equals("aac")) {
            map.put("content_type", "2");
        } else if (bean.getItems().get(0).getExtension().equals("png") || bean.getItems().get(0).getExtension().equals("gif") || bean.getItems().get(0).getExtension().equals("jpeg") || bean.getItems().get(0).getExtension().equals("jpg")) {
            map.put("content_type", "1");
        } else {
            map.put("content_type", "0");
        }
        // Whatever text was waiting goes out with the files and is then cleared, so it is sent
        // once.
        map.put("text", pendingText);
        map.put("data_id", RefreshUtils.joinIds(list));
        mPresenter.loadTaskChat(map);
        pendingText = null;
    }

    /**
     * Rebuilds the whole screen from a loaded bean: it stores taskDetail, sets repairCompleted and
     * the menu, fills the header texts, attachments, times, people, category and share flag, and
     * then replaces the chat list and imageUrls.
     */
    @Override
    public void showTaskDetail(TaskDetailBean bean) {
        // Event 97 carrying this task id is posted on every successful load, before any view is
        // updated.
        EventBus.getDefault().post(new EventCenter(97, relationDataId));
        completeType = bean.getComplete_type();
        //        初始化界面
        pageStateHelper.showContent();
        taskDetail = bean;
        // repairCompleted follows is_ok of the loaded task. Event 106 checks it.
        if (bean.getTask_info().getIs_ok() == 1) {
            repairCompleted = true;
        } else {
            repairCompleted = false;
        }
        // A reload requested by a push with send_type 2 posts event 67 once, here, after the new
        // data has arrived.
        if (pendingReloadOnLoad) {
            EventBus.getDefault().post(new EventCenter(67, relationDataId));
            pendingReloadOnLoad = false;
        }
        title_right_tv.setVisibility(View.VISIBLE);
        // A start time of "0" or empty means no range is set, so the toggle view is shown instead
        // of the times.
        if (bean.getTask_info().getStart_time().equals("0") || TextUtils.isEmpty(bean.getTask_info().getStart_time())) {
            selectLayout.setVisibility(View.GONE);
            selectContainer.setVisibility(View.VISIBLE);
        } else {
            selectLayout.setVisibility(View.VISIBLE);
            selectContainer.setVisibility(View.GONE);
        }

        // The popup is dismissed before its items change so it never shows stale entries;
        // menu_type 0 hides the button and adds no items.
        menuPopup.dismiss();
        menuItems.clear();
        if (bean.getMenu_type() == 0) {
            title_right_tv.setVisibility(View.GONE);
        } else if (bean.getMenu_type() == 1) {
            menuItems.add(new PopupItem("完成"));
        } else if (bean.getMenu_type() == 2) {
            menuItems.add(new PopupItem("撤回"));
        } else if (bean.getMenu_type() == 3) {
            menuItems.add(new PopupItem("完成"));
            menuItems.add(new PopupItem("撤回"));
        }

        menuPopup.addMenuList(menuItems)
                .showIcon(false);
        rl_detail.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(this, bean.getTask_info().getAvatar_image(), avatarImage);
        tv_title_name.setText(bean.getTask_info().getName());
        // Status 1 and 3 swap the role line for a badge image; every other status shows the role
        // text and status_info.
        if (bean.getTask_info().getStatus() == 1) {
            //            待我审批
            roleStatusLayout.setVisibility(View.GONE);
            userStatusImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(this, R.drawable.task_awaiting_approval, userStatusImage);
        } else if (bean.getTask_info().getStatus() == 3) {
            //                        已被~审批
            roleStatusLayout.setVisibility(View.GONE);
            userStatusImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(this, R.drawable.approved_by, userStatusImage);
        } else {
            roleStatusLayout.setVisibility(View.VISIBLE);
            userStatusImage.setVisibility(View.GONE);
            roleText.setText(mContext.getString(R.string.task_count, RefreshUtils.joinRoles(bean.getTask_info().getRole())));
            timeText.setText(bean.getTask_info().getStatus_info());
        }
        contentText.setText(bean.getTask_info().getContent().getText());
        contentPreviewText.setText(bean.getTask_info().getContent().getText());
        // Loaded attachments get canDelete false, with photos first as type 0 and voice clips
        // after as type 1.
        fileItems.clear();
        if (bean.getTask_info().getContent().getFiles().size() > 0) {
            for (TransferRepairBean.RepairInfoBean.ContentBean.FilesBean photoBean : bean.getTask_info().getContent().getFiles()) {
                photoBean.setCanDelete(false);
                photoBean.setPhoto(true);
                fileItems.add(new RepairFileItem(0, photoBean));
            }
        }
        fileCountText.setText("" + bean.getTask_info().getContent().getFiles().size());
        audioCountText.setText("" + bean.getTask_info().getContent().getVoice().size());
        for (TransferRepairBean.RepairInfoBean.ContentBean.FilesBean voiceBean : bean.getTask_info().getContent().getVoice()) {
            voiceBean.setCanDelete(false);
            voiceBean.setPhoto(false);
            fileItems.add(new RepairFileItem(1, voiceBean));
        }

        fileAdapter.setNewData(fileItems);
        expandText.setText("展开");
        expandText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_upward), null);
        expandImageLayout.setVisibility(View.GONE);
        expandLayout.setVisibility(View.GONE);
        taskLayout.setVisibility(View.VISIBLE);
        expandImageIcon.setVisibility(View.GONE);
        // An empty time string becomes "0" before Long.valueOf, so the text views show whatever
        // DateUtils2.formatMillis makes of 0 millis.
        startTime = DateUtils2.formatMillis(Long.valueOf(TextUtils.isEmpty(bean.getTask_info().getStart_time()) ? "0" : bean.getTask_info().getStart_time()));
        endTime = DateUtils2.formatMillis(Long.valueOf(TextUtils.isEmpty(bean.getTask_info().getEnd_time()) ? "0" : bean.getTask_info().getEnd_time()));
        startTimeText.setText(startTime.substring(5, startTime.length()));
        endTimeText.setText(endTime.substring(5, endTime.length()));
        startYearText.setText(DateUtils2.getYear(startTime));
        startWeekText.setText(DateUtils2.getWeekdayName(startTime));
        endYearText.setText(DateUtils2.getYear(endTime));
        endWeekText.setText(DateUtils2.getWeekdayName(endTime));
        String totalTime = DateUtils2.getDuration(startTime, endTime);
        totalTimeText.setText(totalTime);
        // Each list is cleared and refilled in place, but setNewData is called only when the bean
        // has members; otherwise only the empty or required hint is shown.
        managers.clear();
        if (bean.getTask_info().getManager_persons().size() > 0) {
            managerRequiredText.setVisibility(View.GONE);
            managerDeleteIcon.setImageResource(R.drawable.ic_delete_grey);
            managers.addAll(bean.getTask_info().getManager_persons());
            managerAdapter.setNewData(managers);
        } else {
            managerRequiredText.setVisibility(View.VISIBLE);
        }
        participants.clear();
        if (bean.getTask_info().getParticipants().size() > 0) {
            participantEmptyText.setVisibility(View.GONE);
            participantDeleteIcon.setImageResource(R.drawable.ic_delete_grey);
            participants.addAll(bean.getTask_info().getParticipants());
            participantAdapter.setNewData(participants);
        } else {
            participantEmptyText.setVisibility(View.VISIBLE);
        }
        ccPersons.clear();
        if (bean.getTask_info().getCc_persons().size() > 0) {
            ccEmptyText.setVisibility(View.GONE);
            ccDeleteIcon.setImageResource(R.drawable.ic_delete_grey);
            ccPersons.addAll(bean.getTask_info().getCc_persons());
            ccAdapter.setNewData(ccPersons);
        } else {
            ccEmptyText.setVisibility(View.VISIBLE);
        }

        approvers.clear();
        if (bean.getTask_info().getApproval_person().size() > 0) {
            approvalRequiredText.setVisibility(View.GONE);
            approvalDeleteIcon.setImageResource(R.drawable.ic_delete_grey);
            approvers.addAll(bean.getTask_info().getApproval_person());
            approvalAdapter.setNewData(approvers);
        } else {
            approvalRequiredText.setVisibility(View.VISIBLE);
        }

        // The limit is stored before the supervisor list is filled, and it is later used by both
        // the picker and submitTaskEdit.
        maxSupervisorCount=bean.getTask_info().getMax_supervisor_number();
        supervisors.clear();
        if (bean.getTask_info().getSupervisor().size()>0){
            supervisorTipText.setVisibility(View.GONE);
            supervisorRecycler.setVisibility(View.VISIBLE);
            supervisorEmptyText.setVisibility(View.GONE);
            supervisorDeleteIcon.setImageResource(R.drawable.ic_delete_grey);
            supervisors.addAll(bean.getTask_info().getSupervisor());
            supervisorAdapter.setNewData(supervisors);
        }else {
            supervisorTipText.setVisibility(View.VISIBLE);
            supervisorRecycler.setVisibility(View.GONE);
            supervisorEmptyText.setVisibility(View.VISIBLE);
        }


        taskCategories = bean.getTask_info().getTask_category();
        taskCategoryId = "" + bean.getTask_info().getTask_cate_id();
        categoryText.setText(bean.getTask_info().getTask_category_name());
        if (bean.getTask_info().getIs_share() == 0) {
            shareCheckBox.setChecked(false);
        } else {
            shareCheckBox.setChecked(true);
        }

        // The view type is send_type plus 1, so a raw send_type of 0 becomes item type 1.
        chatItems.clear();
        for (TaskDetailBean.ChatListBean chatItem : bean.getChat_list()) {
            chatItems.add(new TaskChatMessageItem(chatItem.getSend_type() + 1, chatItem));
        }
        chatAdapter.notifyDataSetChanged();
        // Agree and refuse are offered only while status is 1 and the role text contains "审批人"
        // (approver).
        if (bean.getTask_info().getStatus() == 1 && bean.getTask_info().getRole().contains("审批人")) {
            keyboardLayout.show_agree_refuse_layout();
        } else {
            keyboardLayout.hide_agree_refuse_layout();
        }
        // Users whose role contains "其他人" get no text input at all.
        if (bean.getTask_info().getRole().contains("其他人")) {
            keyboardLayout.closeInput();
        } else {
            keyboardLayout.openInput();
        }

        // Rebuilt from the new chat list so the preview indexes match what is on screen.
        imageUrls.clear();
        for (int i = 0; i < chatItems.size(); i++) {
            if (chatItems.get(i).getMessage().getContent().getType() == 1) {
                imageUrls.add(chatItems.get(i).getMessage().getContent().getUrl());
            }
        }

    }

    /**
     * Hides the menu and input on any failure, but shows the error state only for loads flagged
     * with needRefresh; background reloads from event 140 fail silently.
     */
    @Override
    public void showLoadFailed() {
        title_right_tv.setVisibility(View.GONE);
        keyboardLayout.closeInput();
        if (needRefresh) {
            pageStateHelper.showError();
        }

    }

    /**
     * Appends sent or returned messages one by one; after adding, the new row's adapter position
     * equals chatItems.size(), so with 3 messages the 4th is inserted at position 4.
     */
    @Override
    public void showTaskChat(TaskDetailChatBean chatBean) {
        for (int i = 0; i < chatBean.getItems().size(); i++) {
            chatItems.add(new TaskChatMessageItem(chatBean.getItems().get(i).getSend_type() + 1, chatBean.getItems().get(i)));
            chatAdapter.notifyItemInserted(chatItems.size());
            scrollToBottom();
            if (chatBean.getItems().get(i).getContent().getType() == 1) {
                imageUrls.add(chatBean.getItems().get(i).getContent().getUrl());
            }
        }
    }

    /**
     * A 200 code closes panels, hides the save bar and reloads the task so the header shows saved
     * values; any other code shows the server message.
     */
    @Override
    public void showCommonResult(CommonResponse commonResponse) {
        if (commonResponse.getCode() == 200) {
            ToastUitl.showShort("修改成功");
            keyboardLayout.hideBottomPop();
            mBottom.setVisibility(View.GONE);
            needRefresh = true;
            HashMap<String, String> map = new HashMap<>();
            map.put("id", relationDataId);
            mPresenter.loadTaskDetail(map);
        } else {
            ToastUitl.showShort(commonResponse.getMsg());
        }
    }

    /**
     * On success the task is reloaded with needRefresh set, so a failed reload shows the error
     * state.
     */
    @Override
    public void showTaskUpdateResult(CommonResponse commonResponse) {
        if (commonResponse.getCode() == 200) {
            ToastUitl.showShort("已完成");
            needRefresh = true;
            HashMap<String, String> map = new HashMap<>();
            map.put("id", relationDataId);
            mPresenter.loadTaskDetail(map);
        } else {
            ToastUitl.showShort(commonResponse.getMsg());
        }
    }

    /**
     * On success the approval buttons are hidden and the screen closes.
     */
    @Override
    public void showFinishResult(CommonResponse commonResponse) {
        if (commonResponse.getCode() == 200) {
            keyboardLayout.hide_agree_refuse_layout();
            ToastUitl.showShort("操作成功");
            finish();
        } else {
            ToastUitl.showShort(commonResponse.getMsg());
        }
    }

    /**
     * Posts event 39 and closes after the withdraw toast; the bean passed in is not read.
     */
    @Override
    public void showTaskDetailRefresh(TaskDetailBean bean) {
        EventBus.getDefault().post(new EventCenter(39));
        ToastUitl.showShort("撤回任务成功");
        finish();
    }


    /**
     * Creates the target file first and records its path, because the camera app writes there and
     * only the result code comes back.
     */
    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, nothing happens and no request is started.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = CameraFileUtils.createImageFile(this);
            cameraImagePath = imageFile.getAbsolutePath();
            String authority = getPackageName() + ".provider";
            // 针对7.0以上做的处理
            Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, authority, imageFile) : Uri.fromFile(imageFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(cameraIntent, 67);
        }
    }

    /**
     * Item ids match the MediaItem ids created at setup.
     */
    @Override
    public void onMediaItemClick(int itemId) {
        switch (itemId) {
            case 0://拍摄
                openCamera();
                break;
            case 1://照片
                ArrayList<ImageItem> mImageList = new ArrayList<>();
                ImageSelectorActivity.start((Activity) mContext, 9, 1, false, true, false, mImageList);
                break;
            default:
                break;
        }
    }

    /**
     * The input is cleared before the text is checked, so an empty send still empties the box but
     * sends nothing.
     */
    @Override
    public void onSendBtnClick(String msg) {
        keyboardLayout.clearInputArea();
        LogUtils.loge("要发送的内容:::" + msg);
        //        发送TextMessage
        if (!TextUtils.isEmpty(msg)) {
            pendingText = msg;
            HashMap<String, String> map = new HashMap<>();
            map.put("id", relationDataId);
            map.put("content_type", "0");
            map.put("text", msg);
            // A plain text message carries empty data_id and voice_length fields next to type "0".
            map.put("data_id", "");
            map.put("voice_length", "");
            mPresenter.loadTaskChat(map);
            pendingText = null;
        }
    }

    private void clearAllChecked() {
    }

    @Override
    public void onUserDefEmoticonClicked(String msg, String absolutePath) {

    }

    /**
     * START disables the back and menu buttons, hides the input, stops touch-to-hide and stops any
     * playing clip. COMPLETE, CANCELED and RESTORE undo these, and only COMPLETE uploads.
     */
    @Override
    public void onRecordingAction(RecordLayout.RecordingAction action, String source, int length) {
        if (action == RecordLayout.RecordingAction.START) {
            title_right_tv.setEnabled(false);
            iv_title_back.setEnabled(false);
            keyboardLayout.hideInput();
            RecyclerKeyboardHider.hideOnTouch = false;
            stopAllPlayback();
            LogUtils.loge("action录音开始" + source);
        } else if (action == RecordLayout.RecordingAction.COMPLETE) {
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
            LogUtils.loge("action录音完成" + source);
            List<File> files = new ArrayList<>();
            files.add(new File(source));
            if (new File(source).exists()) {
                // The upload name is the path's last segment without its extension, for example
                // "/x/rec_12.aac" gives "rec_12".
                String fileName = source.substring(source.lastIndexOf("/") + 1, source.lastIndexOf("."));
                List<FileInfo> fileInfos = new ArrayList<>();
                FileInfo info = new FileInfo();
                info.setSuffix("aac");
                info.setFilePath(source);
                info.setFileName(fileName);
                info.setFileSize(length);
                fileInfos.add(info);
                uploadFiles(fileInfos);
            }
        } else if (action == RecordLayout.RecordingAction.CANCELED) {
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
            LogUtils.loge("action录音取消" + source);
        } else if (action == RecordLayout.RecordingAction.RESTORE) {
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
            LogUtils.loge("action录音太短，重新开始" + source);
        }
    }

    /**
     * Stops downloads and releases the shared player, then removes this activity as a
     * global-layout listener; API 16 added the removeOnGlobalLayoutListener spelling, and older
     * devices need removeGlobalOnLayoutListener.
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
                rl_detail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                rl_detail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    /**
     * Fires on every layout of the bottom panel; while it is taller than the threshold, a message
     * is sent each time so the chat scrolls to its end.
     */
    @Override
    public void onGlobalLayout() {
        if (keyboardLayout.getMianLayout().getHeight() > KEYBOARD_HEIGHT_THRESHOLD) {
            //键盘弹出,可以在这里进行键盘弹出
            LogUtils.loge("表情键盘显示");
            Message message = new Message();
            message.what = 2;
            messageHandler.sendMessage(message);
        } else {
            //键盘关闭，可以在这里进行键盘关闭的事件处理
            LogUtils.loge("表情键盘关闭");

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopAllPlayback();
    }

    /**
     * Clears the play flag on every chat and attachment item that has it; the loops run only after
     * a clip from that list was started, while the player is stopped every time.
     */
    private void stopAllPlayback() {
        if (playingChatIndex != -1 && chatItems.size() != 0) {
            for (int i = 0; i < chatItems.size(); i++) {
                if (chatItems.get(i).getMessage().getContent().isPlay()) {
                    chatItems.get(i).getMessage().getContent().setPlay(false);
                    chatAdapter.notifyItemChanged(i + 1);
                }
            }
        }
        if (playingFileIndex != -1 && fileItems.size() != 0) {
            for (int i = 0; i < fileItems.size(); i++) {
                if (fileItems.get(i).getFile().isPlay()) {
                    fileItems.get(i).getFile().setPlay(false);
                    fileAdapter.notifyItemChanged(i);
                }
            }
        }

        AudioPlayUtil.stop();
    }

    /**
     * Agree and refuse both call cancelTask, with type "1" for agree and "0" for refuse.
     */
    @Override
    public void onAgreeClick() {
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("id", relationDataId);
        map1.put("type", "1");
        mPresenter.cancelTask(map1);
    }

    @Override
    public void onRefuseClicked() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", relationDataId);
        map.put("type", "0");
        mPresenter.cancelTask(map);
    }



    /**
     * Created on the thread that builds the activity, so handleMessage runs there; message 2 is
     * the only one handled and it scrolls the chat smoothly.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    smoothScrollToBottom();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Handles the EventBus events this activity reacts to: 140 reloads quietly, 4 applies a chosen
     * category, 66 merges pushed chat items, and 106 starts the repair completion flow.
     */
    @Override
    public void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 140) {
            // needRefresh is false so a failed background reload leaves the current content on
            // screen.
            needRefresh = false;
            HashMap<String, String> map = new HashMap<>();
            map.put("id", relationDataId);
            mPresenter.loadTaskDetail(map);
        }
        if (eventCenter.getEventCode() == 4) {
            // The event data must be a TaskCategoryBean; only the local id and label change, and
            // the save bar appears so the user can submit.
            TransferRepairBean.RepairInfoBean.TaskCategoryBean categoryBean = (TransferRepairBean.RepairInfoBean.TaskCategoryBean) eventCenter.getData();
            taskCategoryId = "" + categoryBean.getId();
            categoryText.setText(categoryBean.getName());
            mBottom.setVisibility(View.VISIBLE);
            keyboardLayout.closeInput();
        }
        //        刷新列表
        if (eventCenter.getEventCode() == 66) {
            Pair<Integer, JPushTaskInfoBean> taskPushInfo = (Pair<Integer, JPushTaskInfoBean>) eventCenter.getData();
            int taskId = taskPushInfo.first;
            JPushTaskInfoBean infoBean = taskPushInfo.second;
            if (relationDataId.equals("" + infoBean.getId())) {
                // Only the first pushed item is checked; send_type 2 triggers a full reload and
                // marks pendingReloadOnLoad, skipping the merge below.
                if (infoBean.getChat_item().get(0).getSend_type()==2){
                    pendingReloadOnLoad = true;
                    needRefresh = true;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", relationDataId);
                    mPresenter.loadTaskDetail(map);
                    return;
                }
                for (int i = 0; i < infoBean.getChat_item().size(); i++) {
                    //                这里应该是根据id来判断是否是一条新的消息
                    LogUtils.loge("推送过来的ID:::" + infoBean.getChat_item().get(i).getId() + "::列表是否包含::" + chatItems.contains(infoBean.getChat_item().get(i)));
                    // Each pushed item is skipped if any existing message has the same id, so a
                    // repeated push adds nothing.
                    Iterator<TaskChatMessageItem> iterator = chatItems.iterator();
                    boolean isContain = false;
                    while (iterator.hasNext()) {
                        if (iterator.next().getMessage().getId() == infoBean.getChat_item().get(i).getId()) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        TaskDetailBean.ChatListBean chatListBean = new TaskDetailBean.ChatListBean();
                        // The copied bean stores send_type plus 1, and the same shifted value is
                        // used as the item type.
                        chatListBean.setSend_type((infoBean.getChat_item().get(i).getSend_type()) + 1);
                        chatListBean.setTime(infoBean.getChat_item().get(i).getTime());
                        chatListBean.setAvatar_image(infoBean.getChat_item().get(i).getAvatar_image());
                        chatListBean.setId(infoBean.getChat_item().get(i).getId());
                        chatListBean.setMessage_to(infoBean.getChat_item().get(i).getMessage_to());
                        chatListBean.setTitle(infoBean.getChat_item().get(i).getTitle());
                        chatListBean.setUser_id(infoBean.getChat_item().get(i).getUser_id());
                        TaskDetailBean.ChatListBean.ContentBean contentBean = new TaskDetailBean.ChatListBean.ContentBean();
                        contentBean.setLength(infoBean.getChat_item().get(i).getContent().getLength());
                        contentBean.setRead_permission(infoBean.getChat_item().get(i).getContent().getRead_permission());
                        contentBean.setText(infoBean.getChat_item().get(i).getContent().getText());
                        contentBean.setType(infoBean.getChat_item().get(i).getContent().getType());
                        contentBean.setUnread_num(infoBean.getChat_item().get(i).getContent().getUnread_num());
                        contentBean.setUrl(infoBean.getChat_item().get(i).getContent().getUrl());
                        chatListBean.setContent(contentBean);
                        chatItems.add(new TaskChatMessageItem(infoBean.getChat_item().get(i).getSend_type() + 1, chatListBean));
                        chatAdapter.notifyItemInserted(chatItems.size());
                        scrollToBottom();
                        if (infoBean.getChat_item().get(i).getContent().getType() == 1) {
                            imageUrls.add(infoBean.getChat_item().get(i).getContent().getUrl());
                        }
                    }
                }
                // After merging, deleteTaskImage is called with this task id and module "task",
                // even when every pushed item was already present.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", relationDataId);
                map.put("module", "task");

                mPresenter.deleteTaskImage(map);
            }

        }

        if (eventCenter.getEventCode() == 106) {
            // repairCompleted comes from is_ok of the last load, so a task already completed only
            // shows "该报修已完成" (this repair is already done).
            if (repairCompleted) {
                ToastUitl.showShort("该报修已完成");
            } else {
                showCompleteRepairDialog();
            }
        }
    }

    /**
     * The confirm button requests the repair detail using the task's repair id, and
     * showRepairDetail then dismisses this dialog.
     */
    private void showCompleteRepairDialog() {
        completeDialog = new AlertDialog(TaskDetailActivity.this).builder();
        completeDialog.setMsg("完成报修操作后，系统将引导住户对此次报修进行确认，住户确认后此次报修才真正结束。您确定要完成此报修吗？");
        completeDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //                    id为报修id
                HashMap<String, String> map = new HashMap<>();
                map.put("id", "" + taskDetail.getTask_info().getRepair_id());
                mPresenter.loadRepairDetail(map);
            }
        });
        completeDialog.show();


    }

    /**
     * Set before each load whose failure should show the error state; showLoadFailed reads it.
     */
    private boolean needRefresh = true;

    /**
     * A 200 code posts event 67 with this task id; any other code is ignored silently.
     */
    @Override
    public void showCancelResult(CommonResponse commonResponse) {
        if (commonResponse.getCode() == 200) {
            EventBus.getDefault().post(new EventCenter(67, relationDataId));
        }
    }

    /**
     * Dismisses the dialog created by showCompleteRepairDialog and posts event 104; completeDialog
     * must already exist when this runs.
     */
    @Override
    public void showRepairDetail(RepairDetailBean repairDetailBean) {
        ToastUitl.showShort("已提醒业主,完成报修");
        completeDialog.dismiss();
        EventBus.getDefault().post(new EventCenter(104));
    }

    /**
     * Success reloads the task so the menu and status reflect completion; failure shows the server
     * message.
     */
    @Override
    public void showEvaluateResult(CommonResponse commonResponse) {
        if (commonResponse.getCode() == 200) {
            needRefresh = true;
            HashMap<String, String> map = new HashMap<>();
            map.put("id", relationDataId);
            mPresenter.loadTaskDetail(map);

        } else {
            ToastUitl.showShort(commonResponse.getMsg());
        }

    }

    /**
     * setIntent makes later getIntent calls see the new extras, then the task named by the new
     * relation_data_id is loaded into this same screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        relationDataId = getIntent().getStringExtra("relation_data_id");

        needRefresh = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", relationDataId);
        mPresenter.loadTaskDetail(map);
    }

    /**
     * Exposes the id of the task currently shown.
     */
    public String getRelationDataId() {
        return relationDataId;
    }
}
