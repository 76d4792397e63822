/*
 * Shows a screen that turns a repair report into a task to dispatch. It shows the client, the
 * content and the existing attachments of a TransferRepairBean taken from the Intent, and lets the
 * user set a name, a category, a time range, people in four roles, extra files and voice clips.
 * People come back from ContactsActivity through PersonDao in onActivityResult. Local files come
 * back from AddFileActivity through FileDao. Recorded clips and the chosen category arrive as
 * EventBus codes 3 and 4. Publishing runs validateInput, then either uploads new local files with
 * FileUploader and collects their ids, or calls submitRepair directly. submitRepair builds
 * requestParams for the presenter, and showPostRepair opens the created task. The attachments list
 * behind imageAdapter, the imageIds and voiceIds strings, and the startTime and endTime strings
 * are shared by the click handlers, the pickers and submitRepair.
 */
package net.belnora.estate.ui.repair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.download.DownloadManager;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.approval.db.PersonDao;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.contacts.activity.ContactsActivity;
import net.belnora.estate.ui.filemanager.activity.AddFileActivity;
import net.belnora.estate.ui.filemanager.bean.FileDao;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.repair.adapter.MemberAdpater;
import net.belnora.estate.ui.repair.adapter.RepairFileItem;
import net.belnora.estate.ui.repair.adapter.SuperVisorAdpater;
import net.belnora.estate.ui.repair.adapter.TransferImageAdapter;
import net.belnora.estate.ui.repair.contract.TransferRepairContract;
import net.belnora.estate.ui.repair.fragment.AudioRecordDialogFragment;
import net.belnora.estate.ui.repair.fragment.CategoryDialogFragment;
import net.belnora.estate.ui.repair.presenter.TransferRepairPresenter;
import net.belnora.estate.ui.repair.repository.TransferRepairRepository;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.utils.DateUtils2;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.view.CityView.OptionsPickerView;
import net.belnora.estate.view.MyLinearLayout;
import net.belnora.estate.view.ViewTooltip;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;

/**
 * The presenter calls back through the TransferRepairContract.TransferRepairView methods. The
 * activity itself is the View.OnClickListener for most of its buttons, and onClick dispatches on
 * the view id.
 */
public class TransferRepairActivity extends BaseActivity<TransferRepairPresenter, TransferRepairRepository> implements View.OnClickListener, TransferRepairContract.TransferRepairView {
    @Bind(R.id.iv_user_img)
    ImageView iv_user_img;
    @Bind(R.id.iv_add)
    ImageView iv_add;
    @Bind(R.id.iv_audio)
    ImageView iv_audio;
    @Bind(R.id.et_task_name)
    EditText et_task_name;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.tv_garden_name)
    TextView tv_garden_name;
    @Bind(R.id.tv_garden_room)
    TextView tv_garden_room;
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;
    @Bind(R.id.tv_start_week)
    TextView tv_start_week;
    @Bind(R.id.tv_start_year)
    TextView tv_start_year;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.tv_end_week)
    TextView tv_end_week;
    @Bind(R.id.tv_end_year)
    TextView tv_end_year;
    @Bind(R.id.tv_total_time)
    TextView tv_total_time;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_classfiy)
    TextView tv_classfiy;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.recyclerView)
    RecyclerView mImageRecyclerView;
    /**
     * Holds the principal list, whose adapter is principalAdapter. validateInput requires at least
     * one person in it.
     */
    @Bind(R.id.recyclerView1)
    RecyclerView mPrincipalRecyclerView;//负责人列表
    @Bind(R.id.recyclerView2)
    RecyclerView mRecyclerView2;//参与人列表
    @Bind(R.id.recyclerView3)
    RecyclerView mCcRecyclerView;//抄送人列表
    @Bind(R.id.rl_charge)
    RelativeLayout rl_charge;
    @Bind(R.id.rl_canyu)
    RelativeLayout rl_canyu;
    @Bind(R.id.rl_chaosong)
    RelativeLayout rl_chaosong;
    @Bind(R.id.rl_fenlei)
    LinearLayout rl_fenlei;
    @Bind(R.id.ll_start_time)
    LinearLayout mStartTime;
    @Bind(R.id.ll_end_time)
    LinearLayout mEndTime;
    @Bind(R.id.tv_must)
    TextView tv_must;
    @Bind(R.id.tv_no1)
    TextView tv_no1;
    @Bind(R.id.tv_no2)
    TextView tv_no2;
    @Bind(R.id.ll_select)
    LinearLayout ll_select;
    @Bind(R.id.rl_select)
    RelativeLayout rl_select;
    @Bind(R.id.iv_delete_time)
    ImageView iv_delete_time;
    @Bind(R.id.iv_delele1)
    ImageView mDelete1;
    @Bind(R.id.iv_delele2)
    ImageView mDelete2;
    @Bind(R.id.iv_delele3)
    ImageView mDelete3;
    @Bind(R.id.checkbox)
    CheckBox checkBox;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.ll_Scr)
    MyLinearLayout ll_Scr;
    @Bind(R.id.iv_user_number)
    ImageView iv_user_number;
    @Bind(R.id.rl_supervisor)
    RelativeLayout rl_supervisor;
    @Bind(R.id.rlv_supervisor)
    RecyclerView rlv_supervisor;//监督人列表
    @Bind(R.id.tv_no5)
    TextView tv_no5;
    @Bind(R.id.iv_delele5)
    ImageView iv_delele5;
    @Bind(R.id.tv_supervisor_tip)
    TextView tv_supervisor_tip;
    /**
     * Wraps the scroll view so the screen can switch between content and an empty or retry state.
     */
    private RefreshHelper scrollRefresher;
    /**
     * A single map reused for every submit. submitRepair clears it first, so keys from an earlier
     * attempt, such as files or text, are never sent again.
     */
    private HashMap<String, String> requestParams;
    /**
     * Comes from the Intent extra "id". It is sent as "id" both in the retry fetch and in the
     * submit.
     */
    private String repairId;
    TransferImageAdapter imageAdapter;
    /**
     * The list that imageAdapter displays. onActivityResult and onEventComming read it again from
     * imageAdapter.getData() before editing, so their changes go to the list the adapter shows.
     */
    List<RepairFileItem> attachments;
    /**
     * A scratch list used only while onActivityResult rebuilds and reorders attachments. It is
     * emptied before each use.
     */
    private List<RepairFileItem> sortedAttachments;
    private FileDao fileDao;
    /**
     * The FileDao rows read when files came back from AddFileActivity. Removing an attachment
     * looks here for rows with the same name and deletes them.
     */
    private List<FileInfo> savedFiles;

    private MemberAdpater principalAdapter;
    private MemberAdpater participantAdapter;
    private MemberAdpater ccAdapter;
    private List<PersonsBean> principalPersons;//负责人
    private List<PersonsBean> participantPersons;//参与人
    private List<PersonsBean> ccPersons;//抄送人

    /**
     * Built on first use in showStartTimePicker and reused after that. onBackPressed checks it.
     */
    private OptionsPickerView<String> startTimePicker;
    private OptionsPickerView endTimePicker;

    /**
     * Set by validateInput from the name field and sent as "name" by submitRepair.
     */
    private String taskName;
    private String content;
    /**
     * Written by showTransferRepair as a formatted timestamp, by the pickers as "date
     * hour:minute", and by submitRepair from the visible text. The pickers compare against
     * whichever value was written last.
     */
    private String startTime;
    private String endTime;
    /**
     * A list of server ids, each followed by a comma, for example "5,9,". Each publish empties it
     * and then fills it from the attachments that are kept and from the upload results.
     */
    private String imageIds = "";
    private String voiceIds = "";
    /**
     * Empty until a category event arrives. validateInput refuses to publish while it is empty.
     */
    private String taskCategoryId = "";
    /**
     * The local files queued for upload by the last publish attempt. It is cleared at the start of
     * each attempt.
     */
    List<File> filesToUpload = new ArrayList<>();
    /**
     * The index of the voice item last tapped, or -1 before any tap. Playback is stopped and play
     * flags cleared only when it is not -1.
     */
    private int playingPosition = -1;
    /**
     * The Intent extra "is_resend", 0 when absent. It is sent back unchanged as "is_resend".
     */
    private int resendType;
    /**
     * Counts the server attachments added by showTransferRepair. Removing a checked item
     * decrements it. iv_add uses it to compute the "size" extra.
     */
    private int fileCount;
    /**
     * Counts the server voice clips added by showTransferRepair. It is decremented when a checked
     * voice item is removed.
     */
    private int voiceCount;
    /**
     * Always false in this class; no statement here changes it.
     */
    private boolean isUploading = false;
    private ArrayList<String> dayLabels = new ArrayList<String>() {{
    }};
    /**
     * The date labels shown by both pickers, filled with 365 entries from
     * DateUtils2.getDateOptions. The pickers read characters 0 to 4 as the year and everything
     * from index 5 on as the month and day text.
     */
    private ArrayList<String> dateOptions = new ArrayList<String>() {{
    }};
    /**
     * The 24 hour labels "00" to "23", filled in initViewAndEvent.
     */
    private ArrayList<String> hourOptions = new ArrayList<>();
    private ArrayList<String> minuteOptions;
    /**
     * One entry per date. Every entry is the same hourOptions list, so every day offers the same
     * hours.
     */
    private ArrayList<ArrayList<String>> hourOptionsPerDate = new ArrayList<>(); // 每天对应的小时选项
    /**
     * Has 24 entries that all refer to the one minuteOptions list. Each element of
     * minuteOptionsPerDate in turn refers to this whole list.
     */
    private ArrayList<ArrayList<String>> minuteOptionsPerHour = new ArrayList<>();
    // 每天每小时对应的分钟选项
    private ArrayList<ArrayList<ArrayList<String>>> minuteOptionsPerDate = new ArrayList<>();

    /**
     * The supervisors shown by supervisorAdapter. onActivityResult replaces the reference with a
     * fresh PersonDao result.
     */
    private List<PersonsBean> supervisorPersons = new ArrayList<>();//监督人
    /**
     * Comes from the server data. It is passed to ContactsActivity as "supervisor_count", and
     * submitRepair enforces it before sending.
     */
    private int maxSupervisorCount = 0;//最多可选监督人数
    /**
     * The DownloadManager singleton. It is released when an attachment is removed and in
     * onDestroy.
     */
    private DownloadManager resourceManager;
    /**
     * The data last shown. The category dialog reads it for the category list, and the call button
     * reads it for the client's mobile number.
     */
    private TransferRepairBean repairBean;
    private CategoryDialogFragment taskCategoryDialog;
    /**
     * initViewAndEvent replaces this value with the "is_transform" Intent extra, which
     * submitRepair sends as "is_transform".
     */
    private String transformFlag = "0";
    private SuperVisorAdpater supervisorAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_repair;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the repository (mModel). Its replies arrive in
        // showTransferRepair, showUploadResult, showPostRepair and showEmptyState.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        et_task_name.setFilters(new InputFilter[]{new cn.hadcn.keyboard.a.a_2()});
        et_content.setFilters(new InputFilter[]{new cn.hadcn.keyboard.a.a_2()});
        scrollRefresher = new RefreshHelper(mScrollView);
        // A retry fetches the repair again by repairId. The reply comes back through
        // showTransferRepair, which shows the content again.
        scrollRefresher.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // A local map, so a retry does not disturb the requestParams field that
                // submitRepair uses.
                HashMap<String,String> requestParams=new HashMap<>();
                requestParams.put("id",repairId);
                mPresenter.fetchTransferRepair(requestParams);
            }
        });
        SetStatusBarColor(R.color.white);
        // The form and the publish button stay hidden until showTransferRepair has filled the
        // form, which happens at the end of this method.
        mScrollView.setVisibility(View.GONE);
        title_right_tv.setVisibility(View.GONE);
        ll_Scr.setParentScrollview(mScrollView);
        ll_Scr.setEditeText(et_content);
        // Clears rows left over from an earlier visit. Returning from AddFileActivity adds every
        // FileDao row as a new local file, so stale rows would show up as attachments.
        FileDao.deleteAll();
        tv_title_middle.setText("报修派单");
        title_right_tv.setText("发布");
        requestParams = new HashMap<>();
        attachments = new ArrayList<>();
        sortedAttachments = new ArrayList<>();
        participantPersons = new ArrayList<>();
        principalPersons = new ArrayList<>();
        // Starts empty. It is filled from FileDao when AddFileActivity returns.
        savedFiles = new ArrayList<>();//从文件库中查询到的附件
        ccPersons = new ArrayList<>();
        repairId = getIntent().getStringExtra("id");
        resendType = getIntent().getIntExtra("is_resend", 0);
        transformFlag = getIntent().getStringExtra("is_transform");
        minuteOptions = new ArrayList<>();
        // Two-digit minute labels, with a zero added below 10: i = 7 gives "07" and i = 42 gives
        // "42".
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteOptions.add("0" + i);
            } else {
                minuteOptions.add("" + i);
            }
        }
        // Builds "00" to "23" the same way. Each pass also adds the shared minuteOptions list, so
        // the picker shows the same 60 minutes for every hour.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourOptions.add("0" + i);
            } else {
                hourOptions.add(i + "");
            }
            minuteOptionsPerHour.add(minuteOptions);
        }
        // Nested scrolling is turned off so the attachment list scrolls with the outer ScrollView
        // instead of by itself.
        mImageRecyclerView.setNestedScrollingEnabled(false);
        mImageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) mImageRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter displays attachments directly, so changes to that list appear after the
        // matching notify call.
        imageAdapter = new TransferImageAdapter(attachments, false);
        mImageRecyclerView.setAdapter(imageAdapter);
        resourceManager = DownloadManager.getInstance();
        mImageRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks on an attachment row are dispatched by view id: voice_layout
                // toggles playback and iv_right removes the row.
                switch (view.getId()) {
                    case R.id.voice_layout:
                        // Tapping the clip that is playing stops it and clears its play flag, so
                        // its row goes back to the idle state.
                        if (AudioPlayUtil.isPlaying(attachments.get(position).getFile().getUrl())) {
                            attachments.get(position).getFile().setPlay(false);
                            imageAdapter.notifyItemChanged(position);
                            AudioPlayUtil.stop();
                        } else {
                            // 重置上一个点击的item为默认状态
                            if (playingPosition != -1&&attachments.size()!=0 && attachments != null && imageAdapter != null) {
                                // Before a new clip starts, the play flag is cleared on every row
                                // and playback is stopped, so at most one row shows as playing.
                                // The very first tap skips this because playingPosition is still
                                // -1.
                                for (int i = 0; i < attachments.size(); i++) {
                                    if (attachments.get(i).getFile().isPlay()) {
                                        attachments.get(i).getFile().setPlay(false);
                                        imageAdapter.notifyItemChanged(i);
                                    }
                                }
                                AudioPlayUtil.stop();
                            }
                            // The tapped row is marked as playing before playback starts, so its
                            // row is redrawn in the playing state straight away.
                            attachments.get(position).getFile().setPlay(true);
                            imageAdapter.notifyItemChanged(position);
                            AudioPlayUtil.play(TransferRepairActivity.this, attachments.get(position).getFile().getUrl(), new PlayListener() {
                                @Override
                                public void onCompletion() {
                                    attachments.get(playingPosition).getFile().setPlay(false);
                                    imageAdapter.notifyItemChanged(playingPosition);
                                }
                            });
                        }
                        // Recorded on both the stop path and the start path. The value guards the
                        // stop-all loops here and in onStop.
                        playingPosition = position;
                        break;
                    case R.id.iv_right:
                        // Removing a row lowers fileCount or voiceCount only when the row is
                        // checked. Only server attachments are marked checked, in
                        // showTransferRepair.
                        RepairFileItem item = attachments.get(position);
                        if (item.isChecked() && item.getItemType() == 0) {
                            fileCount--;
                        }
                        if (item.isChecked() && item.getItemType() == 1) {
                            voiceCount--;
                        }
                        // Stops any playback before the row goes away, so that no row is left
                        // marked as playing.
                        if (playingPosition != -1 && attachments.size() != 0 && attachments != null && imageAdapter != null) {
                            for (int i = 0; i < attachments.size(); i++) {
                                if (attachments.get(i).getFile().isPlay()) {
                                    attachments.get(i).getFile().setPlay(false);
                                    imageAdapter.notifyItemChanged(i);
                                }
                            }
                            AudioPlayUtil.stop();
                        }
                        resourceManager.release();
                        // Deletes the FileDao rows whose file name equals the removed attachment's
                        // name. Otherwise the next return from AddFileActivity would read the file
                        // from FileDao and show it again. Rows with the same name are all deleted.
                        for (FileInfo info : savedFiles) {
                            if (info.getFileName().equals(attachments.get(position).getFile().getName())) {
                                FileDao.deleteFile(info);
                            }
                        }
                        attachments.remove(position);
                        imageAdapter.notifyItemRemoved(position);
                        // Rebinds the rows after the removed one, so their stored positions match
                        // the list again and later clicks address the right item.
                        imageAdapter.notifyItemRangeChanged(position, attachments.size());
                        break;

                }
            }
        });
        // The principal, participant, CC and supervisor lists all scroll horizontally, and each
        // has its own MemberAdpater or SuperVisorAdpater over its person list.
        mPrincipalRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        principalAdapter = new MemberAdpater(principalPersons);
        mPrincipalRecyclerView.setAdapter(principalAdapter);

        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        participantAdapter = new MemberAdpater(participantPersons);
        mRecyclerView2.setAdapter(participantAdapter);

        mCcRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ccAdapter = new MemberAdpater(ccPersons);
        mCcRecyclerView.setAdapter(ccAdapter);
        rlv_supervisor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        supervisorAdapter = new SuperVisorAdpater(supervisorPersons);
        rlv_supervisor.setAdapter(supervisorAdapter);

        // Tapping an avatar shows a tooltip with that person's name and role, which hides itself
        // after 1000 ms or when tapped. Any other child click opens ContactsActivity in
        // single-choice mode with the current principals, as request 1111.
        mPrincipalRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View viewBg = LayoutInflater.from(TransferRepairActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) viewBg.findViewById(R.id.tv_name)).setText(principalAdapter.getData().get(position).getName());
                    ((TextView) viewBg.findViewById(R.id.tv_role_name)).setText(principalAdapter.getData().get(position).getRole_name());
                    ViewTooltip
                            .on(view)
                            .customView(viewBg)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    Intent intent = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                    intent.putExtra("is_multiple_choice", false);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) principalAdapter.getData());
                    startActivityForResult(intent, 1111);
                }
            }
        });
        // The CC list follows the same pattern. It opens ContactsActivity without the
        // single-choice flag, as request 1113.
        mCcRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View viewBg = LayoutInflater.from(TransferRepairActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) viewBg.findViewById(R.id.tv_name)).setText(ccAdapter.getData().get(position).getName());
                    ((TextView) viewBg.findViewById(R.id.tv_role_name)).setText(ccAdapter.getData().get(position).getRole_name());
                    ViewTooltip
                            .on(view)
                            .customView(viewBg)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    Intent intent = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                    startActivityForResult(intent, 1113);
                }
            }
        });
        // The participant list follows the same pattern, using request 1112.
        mRecyclerView2.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View viewBg = LayoutInflater.from(TransferRepairActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) viewBg.findViewById(R.id.tv_name)).setText(participantAdapter.getData().get(position).getName());
                    ((TextView) viewBg.findViewById(R.id.tv_role_name)).setText(participantAdapter.getData().get(position).getRole_name());
                    ViewTooltip
                            .on(view)
                            .customView(viewBg)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    Intent intent = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                    startActivityForResult(intent, 1112);
                }
            }
        });
        //监督人列表添加点击事件
        rlv_supervisor.addOnItemTouchListener(new OnItemChildClickListener() {
            // The supervisor list follows the same pattern, using request 1115. It also passes
            // maxSupervisorCount so the contacts screen receives the limit.
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View viewBg = LayoutInflater.from(TransferRepairActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    ((TextView) viewBg.findViewById(R.id.tv_name)).setText(supervisorAdapter.getData().get(position).getName());
                    ((TextView) viewBg.findViewById(R.id.tv_role_name)).setText(supervisorAdapter.getData().get(position).getRole_name());
                    ViewTooltip
                            .on(view)
                            .customView(viewBg)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    Intent intent = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                    intent.putExtra("supervisor_count", maxSupervisorCount);
                    startActivityForResult(intent, 1115);
                }
            }
        });

        // All of these views send their clicks to onClick, which chooses the action by view id.
        mStartTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_audio.setOnClickListener(this);
        rl_charge.setOnClickListener(this);
        rl_chaosong.setOnClickListener(this);
        rl_canyu.setOnClickListener(this);
        mDelete1.setOnClickListener(this);
        mDelete2.setOnClickListener(this);
        mDelete3.setOnClickListener(this);
        // The recycler views are registered as plain click targets. Their ids recyclerView1 and
        // recyclerView2 fall into the same cases as the row that opens contacts.
        mPrincipalRecyclerView.setOnClickListener(this);
        mRecyclerView2.setOnClickListener(this);
        mCcRecyclerView.setOnClickListener(this);
        rl_fenlei.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
        iv_delete_time.setOnClickListener(this);
        iv_user_number.setOnClickListener(this);
        rl_supervisor.setOnClickListener(this);
        iv_delele5.setOnClickListener(this);
        // The first display uses the parcelable "data" Intent extra rather than a fetch. Only the
        // retry path asks the presenter for data.
        showTransferRepair((TransferRepairBean) getIntent().getParcelableExtra("data"));
    }

    @Override
    public void showTransferRepair(TransferRepairBean data) {
        // Switches the refresher back to content, in case a retry brought this screen here after
        // an empty state.
        scrollRefresher.showContent();
        mScrollView.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        repairBean = data;
        // Fills the client header from the nested repair_info.client_info, and the content field
        // from repair_info.content.
        ImageLoader.getInstance().displayCircleImageView(this, data.getRepair_info().getClient_info().getAvatar_img(), iv_user_img);
        tv_garden_name.setText(data.getRepair_info().getClient_info().getHousing_name());
        tv_garden_room.setText(data.getRepair_info().getClient_info().getName());
        et_content.setText(data.getRepair_info().getContent().getText());
        String str_start_time = data.getStart_time();
        String str_end_time = data.getEnd_time();
        // Start and end arrive as timestamp strings. Long.valueOf throws NumberFormatException for
        // a null or non-numeric value, which stops the screen from being filled.
        startTime = DateUtils2.formatTimestamp(Long.valueOf(str_start_time));
        endTime = DateUtils2.formatTimestamp(Long.valueOf(str_end_time));
        //设置预计开始时间
        tv_start_time.setText(startTime.substring(5, startTime.length()));
        //设置预计结束时间
        tv_end_time.setText(endTime.substring(5, endTime.length()));
        // The time views lose the first five characters, the year and its separator, while the
        // year goes to its own view. submitRepair later joins the two with "-".
        tv_start_year.setText(DateUtils2.getYear(startTime));//开始年
        tv_start_week.setText(DateUtils2.getWeekDay(startTime));//开始星期
        tv_end_year.setText(DateUtils2.getYear(endTime));//结束年
        tv_end_week.setText(DateUtils2.getWeekDay(endTime));//结束星期
        // The category is reset to empty each time data is shown, so validateInput makes the user
        // choose one before publishing.
        taskCategoryId = "";
        tv_classfiy.setText("必选");
        // Sets the cap enforced in submitRepair. It stays 0 until data arrives, and with 0 any
        // non-empty supervisor list is rejected.
        maxSupervisorCount = data.getMax_supervisor_number();
        // Server files become type-0 items that need no upload and are checked and counted. On
        // publish they add their existing id to imageIds.
        for (TransferRepairBean.RepairInfoBean.ContentBean.FilesBean file : data.getRepair_info().getContent().getFiles()) {
            file.setNeedUpload(false);
            RepairFileItem item = new RepairFileItem(0, file);
            item.setChecked(true);
            attachments.add(item);
            fileCount++;
        }
        // Server voice clips become type-1 items on the same terms, counted in voiceCount.
        for (TransferRepairBean.RepairInfoBean.ContentBean.FilesBean voice : data.getRepair_info().getContent().getVoice()) {
            voice.setNeedUpload(false);
            RepairFileItem item = new RepairFileItem(1, voice);
            item.setChecked(true);
            voiceCount++;
            attachments.add(item);
        }
        // A single full refresh after both loops, because rows were added without per-item
        // notifications.
        imageAdapter.notifyDataSetChanged();
    }
    @Override
    public void showEmptyState() {
        // Shows the empty state of the scroll wrapper, which includes the retry listener set in
        // initViewAndEvent.
        scrollRefresher.showEmpty();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showUploadResult(UploadBean data) {
        for (UploadBean.ItemsBean item : data.getItems()) {
            if (!item.getExtension().equals("aac")) {
                imageIds = imageIds + item.getId() + ",";
            } else {
                voiceIds = voiceIds + item.getId() + ",";
            }
        }
        submitRepair();
    }

    @Override
    public void showPostRepair(PostRepairBean data) {
        // Shows a success toast, then opens TaskDetailsActivity with the new id in
        // "relation_data_id" and closes this screen.
        ToastUitl.showShort("报修派单成功");
        Bundle bundle = new Bundle();
        bundle.putString("relation_data_id", data.getId() + "");
        startActivity(TaskDetailsActivity.class, bundle);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Publishing: after validation, the ids and the upload queue are reset, and each
            // attachment either queues its local file or adds its existing server id. For example,
            // kept images 5 and 9 plus one new photo give imageIds "5,9," and one queued file. An
            // upload result with id 14 then makes "5,9,14,".
            case R.id.title_right_tv:
                if (validateInput()) {
                    // This local count of type-0 items hides the field of the same name. The limit
                    // of 8 is checked only when something needs uploading.
                    int fileCount = 0;
                    imageIds = "";
                    voiceIds = "";
                    List<FileInfo> fileInfos = new ArrayList<>();
                    filesToUpload.clear();
                    if (imageAdapter.getData().size() > 0) {
                        for (RepairFileItem entity : imageAdapter.getData()) {
                            if (entity.getItemType() == 0) {
                                fileCount++;
                            }
                            if (entity.getFile().isNeedUpload()) {
                                File file = new File(entity.getFile().getUrl());
                                // An item marked for upload whose path no longer exists on disk is
                                // neither uploaded nor added to the id lists.
                                if (file.exists()) {
                                    filesToUpload.add(new File(entity.getFile().getUrl()));
                                    FileInfo info = new FileInfo();
                                    info.setFileName(entity.getFile().getName());
                                    info.setFilePath(entity.getFile().getUrl());
                                    // A voice item passes its length string, parsed with
                                    // Integer.parseInt, as the file size and the fixed suffix
                                    // "aac". showUploadResult and uploadFiles use that suffix to
                                    // sort results into voiceIds.
                                    if (entity.getItemType() == 1) {
                                        info.setFileSize(Integer.parseInt(entity.getFile().getLength()));
                                        info.setSuffix("aac");
                                    } else {
                                        info.setSuffix(entity.getFile().getExtension());
                                    }
                                    fileInfos.add(info);
                                }
                            } else {
                                if (entity.getItemType() == 0) {
                                    imageIds = imageIds + entity.getFile().getId() + ",";
                                } else {
                                    voiceIds = voiceIds + entity.getFile().getId() + ",";
                                }
                            }
                        }
                    }
                    LogUtils.loge("需要上传的文件数：：：" + filesToUpload.size() + "：：：images：：：" + imageIds + "：：：voice：：：" + voiceIds);
                    // With nothing to upload, the request is sent right away using only the ids of
                    // kept items.
                    if (filesToUpload.size() > 0) {
                        if (fileCount > 8) {
                            ToastUitl.showShort("最多选择8个附件");
                        } else {
                            uploadFiles(fileInfos);
                        }
                    } else {
                        submitRepair();
                    }
                }

                break;
            case R.id.recyclerView1:
            // The principal row opens contacts in single-choice mode. The current list goes along
            // as "person" so it can be preselected.
            case R.id.rl_charge:
                Intent intent = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                intent.putExtra("is_multiple_choice", false);
                intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) principalAdapter.getData());
                startActivityForResult(intent, 1111);
                break;
            case R.id.recyclerView2:
            case R.id.rl_canyu:
                Intent intent1 = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                intent1.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                startActivityForResult(intent1, 1112);
                break;
            case R.id.recyclerView3:
            case R.id.rl_chaosong:
                Intent intent2 = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                intent2.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                startActivityForResult(intent2, 1113);
                break;
            case R.id.iv_audio:
                // Recording needs the audio permission. Any playback is stopped and the voice
                // items are counted, and the recorder opens only below 3 clips. A finished clip
                // comes back as event code 3.
                requestAudioPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // This local counter hides the voiceCount field and counts only the type-1
                        // items present now.
                        int voiceCount = 0;
                        if (attachments.size() != 0 && attachments != null && imageAdapter != null) {
                            for (int i = 0; i < attachments.size(); i++) {
                                if (attachments.get(i).getFile().isPlay()) {
                                    attachments.get(i).getFile().setPlay(false);
                                    imageAdapter.notifyItemChanged(i);
                                }
                                LogUtils.loge("添加附件类型：：：" + attachments.get(i).getItemType());
                                if (attachments.get(i).getItemType() == 1) {
                                    voiceCount++;
                                }

                            }
                            AudioPlayUtil.stop();
                        }
                        if (voiceCount < 3) {
                            AudioRecordDialogFragment.newInstance().show(getFragmentManager(), "");
                        } else {
                            ToastUitl.showShort("录音只能三条，嘿嘿");
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUitl.showShort("请打开权限，以便功能正常使用");
                    }
                });
                break;
            case R.id.ll_start_time:
                showStartTimePicker();
                break;
            case R.id.ll_end_time:
                showEndTimePicker();
                break;
            case R.id.iv_delete_time:
                // Switches between the time rows (ll_select) and the alternative row (rl_select).
                // submitRepair sends real times only while ll_select is visible, and sends "0"
                // otherwise.
                if (ll_select.getVisibility() == View.VISIBLE) {
                    ll_select.setVisibility(View.GONE);
                    rl_select.setVisibility(View.VISIBLE);
                } else {
                    ll_select.setVisibility(View.VISIBLE);
                    rl_select.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_delele1:
                // With principals present, this icon clears them and brings back the required-hint
                // and the arrow icon. With the list empty, the same icon opens contacts as request
                // 1111.
                if (principalAdapter.getData().size() > 0) {
                    mDelete1.setImageResource(R.drawable.get_into);
                    tv_must.setVisibility(View.VISIBLE);
                    principalPersons.clear();
                    principalAdapter.notifyDataSetChanged();
                } else {
                    tv_must.setVisibility(View.GONE);
                    Intent intent0 = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                    intent0.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) principalAdapter.getData());
                    startActivityForResult(intent0, 1111);
                }
                break;
            case R.id.iv_delele2:
                if (participantAdapter.getData().size() > 0) {
                    participantPersons.clear();
                    participantAdapter.notifyDataSetChanged();
                    tv_no1.setVisibility(View.VISIBLE);
                    mDelete2.setImageResource(R.drawable.get_into);
                } else {
                    tv_no1.setVisibility(View.GONE);
                    Intent intent0 = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                    intent0.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                    startActivityForResult(intent0, 1112);
                }
                break;
            // The supervisor row always opens contacts with the current list and the cap.
            case R.id.rl_supervisor: {
                Intent intent0 = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                intent0.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                intent0.putExtra("supervisor_count", maxSupervisorCount);
                startActivityForResult(intent0, 1115);
            }
            break;
            case R.id.iv_delele5:
                // The supervisor delete icon clears the list, shows the tip and hides the list.
                // With no supervisors it hides the tip, shows the list and opens contacts.
                if (supervisorAdapter.getData().size() > 0) {
                    // 已有监督人：清空列表并显示提示
                    tv_no5.setVisibility(View.VISIBLE);
                    supervisorPersons.clear();
                    supervisorAdapter.notifyDataSetChanged();
                    iv_delele5.setImageResource(R.drawable.get_into);
                    tv_supervisor_tip.setVisibility(View.VISIBLE);
                    rlv_supervisor.setVisibility(View.GONE);
                } else {
                    // 没有监督人：隐藏提示并打开联系人选择
                    tv_supervisor_tip.setVisibility(View.GONE);
                    rlv_supervisor.setVisibility(View.VISIBLE);
                    tv_no5.setVisibility(View.GONE);
                    Intent intent0 = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                    intent0.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                    intent0.putExtra("supervisor_count", maxSupervisorCount);
                    startActivityForResult(intent0, 1115);
                }
                break;
            case R.id.iv_delele3:
                // CC delete works like the participant delete, toggling tv_no2 and mDelete3.
                if (ccAdapter.getData().size() > 0) {
                    tv_no2.setVisibility(View.VISIBLE);
                    ccPersons.clear();
                    ccAdapter.notifyDataSetChanged();
                    mDelete3.setImageResource(R.drawable.get_into);
                } else {
                    tv_no2.setVisibility(View.GONE);
                    Intent intent0 = new Intent(TransferRepairActivity.this, ContactsActivity.class);
                    intent0.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                    startActivityForResult(intent0, 1113);
                }
                break;
            case R.id.rl_fenlei:
                // The dialog receives -2 when no category has been chosen, and the chosen id as an
                // integer otherwise. The user's choice comes back as event code 4.
                if (TextUtils.isEmpty(taskCategoryId)) {
                    taskCategoryDialog = CategoryDialogFragment.newInstance(repairBean.getTask_category(), -2);
                } else {
                    taskCategoryDialog = CategoryDialogFragment.newInstance(repairBean.getTask_category(), Integer.valueOf(taskCategoryId));
                }
                taskCategoryDialog.show(getFragmentManager(), "");
                break;
            case R.id.iv_user_number:
                // Calls the client's mobile number from repairBean only after the call permission
                // is granted. Otherwise it shows a toast.
                requestCallPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PhoneUtils.callPhone(TransferRepairActivity.this, repairBean.getRepair_info().getClient_info().getMobile());
                    }

                    @Override
                    public void onDenied() {
                        ToastUitl.showShort("请打开权限，以便功能正常使用");
                    }
                });
                break;
            case R.id.iv_add:
                // Counts type-0 items and opens AddFileActivity below 8. The "size" extra is 8
                // minus the fileCount field as text, so a fileCount of 3 sends "5". The result
                // arrives as request 111.
                int fileNum = 0;
                for (RepairFileItem item : imageAdapter.getData()) {
                    if (item.getItemType() == 0) {
                        fileNum += 1;
                    }
                }
                if (fileNum < 8) {
                    Intent intent3 = new Intent(TransferRepairActivity.this, AddFileActivity.class);
                    //用Bundle携带数据
                    Bundle bundle = new Bundle();
                    bundle.putString("size", (8 - fileCount) + "");
                    intent3.putExtras(bundle);
                    startActivityForResult(intent3, 111);
                } else {
                    ToastUitl.showShort("附件不能超过8个");
                }
                break;
        }
    }

    private void uploadFiles(List<FileInfo> mFiles) {
        // The FileInfo list built in onClick becomes the upload batch. The callback is set before
        // startUpload so no result is missed.
        FileUploader uploader = new FileUploader(this, mFiles);
        uploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> response) {
                // Splits the upload results by the "aac" extension, the same way showUploadResult
                // does, then sends the request.
                for (OssUploadResult item : response) {
                    if (!item.getExtension().equals("aac")) {
                        imageIds = imageIds + item.getId() + ",";
                    } else {
                        voiceIds = voiceIds + item.getId() + ",";
                    }
                }
                submitRepair();
            }

            @Override
            public void onError(String error) {
                // On failure only a toast is shown and nothing is sent. The next publish rebuilds
                // the ids and the queue from scratch.
                ToastUitl.showShort("附件上传失败");
            }
        });
        uploader.startUpload(this);
    }


    private void submitRepair() {
        // Every request starts from an empty map, and its values are read from the form at this
        // moment.
        requestParams.clear();
        requestParams.put("id", repairId);
        requestParams.put("name", taskName);
        requestParams.put("task_cate_id", taskCategoryId);
        // Rebuilds the times from the visible year and time text. Year text Y and time text "MM-dd
        // HH:mm" give "Y-MM-dd HH:mm", which DateUtils2.toTimestamp then converts.
        startTime = tv_start_year.getText().toString() + "-" + tv_start_time.getText().toString();
        endTime = tv_end_year.getText().toString() + "-" + tv_end_time.getText().toString();
        // Real timestamps are sent only while the time rows are visible. After the user switches
        // them away, "0" is sent for both.
        if (ll_select.getVisibility() == View.VISIBLE) {
            requestParams.put("start_time", DateUtils2.toTimestamp(startTime));
            requestParams.put("end_time", DateUtils2.toTimestamp(endTime));
        } else {
            requestParams.put("start_time", "0");
            requestParams.put("end_time", "0");
        }
        content = et_content.getText().toString();
        // "text", "files" and "voice" are sent only when non-empty. The person keys, by contrast,
        // are always present, with an empty string when no one is chosen.
        if (!TextUtils.isEmpty(content)) {
            requestParams.put("text", content);
        }
        if (!TextUtils.isEmpty(imageIds)) {
            requestParams.put("files", imageIds);
        }
        if (!TextUtils.isEmpty(voiceIds)) {
            requestParams.put("voice", voiceIds);
        }
        // Ids are joined with a comma after each one, so principals 3 and 7 give "3,7,".
        if (principalAdapter.getData().size() > 0) {
            String manager_persons = "";
            for (PersonsBean personsBean : principalAdapter.getData()) {
                manager_persons = manager_persons + personsBean.getId() + ",";
            }
            requestParams.put("manager_persons", manager_persons);
        } else {
            requestParams.put("manager_persons", "");
        }
        if (participantAdapter.getData().size() > 0) {
            String participants = "";
            for (PersonsBean personsBean : participantAdapter.getData()) {
                participants = participants + personsBean.getId() + ",";
            }
            requestParams.put("participants", participants);
        } else {
            requestParams.put("participants", "");
        }
        if (ccAdapter.getData().size() > 0) {
            String cc = "";
            for (PersonsBean item : ccAdapter.getData()) {
                cc = cc + item.getId() + ",";
            }
            requestParams.put("cc_persons", cc);
        } else {
            requestParams.put("cc_persons", "");
        }
        // maxSupervisorCount comes from the server data. When the list is longer, a toast shows
        // the limit and nothing is sent.
        if (supervisorAdapter.getData().size() > 0) {
            // The check runs after the other keys are filled but before the send, so an oversized
            // list returns early and the presenter is not called.
            if (supervisorAdapter.getData().size() > maxSupervisorCount) {
                ToastUitl.showShort("监督人只能选择" + maxSupervisorCount + "个");
                return;
            } else {
                String supervisor = "";
                for (PersonsBean item : supervisorAdapter.getData()) {
                    supervisor = supervisor + item.getId() + ",";
                }
                requestParams.put("supervisor", supervisor);
            }
        } else {
            requestParams.put("supervisor", "");
        }
        // "is_share" is "1" when the checkbox is ticked and "0" otherwise.
        String checkBoxStatus = "0";
        if (checkBox.isChecked()) {
            checkBoxStatus = "1";
            requestParams.put("is_share", checkBoxStatus);
        } else {
            checkBoxStatus = "0";
            requestParams.put("is_share", checkBoxStatus);
        }
        // The resend and transform flags are sent back exactly as they came in the Intent.
        requestParams.put("is_resend", resendType + "");
        requestParams.put("is_transform", transformFlag);
        // The presenter's success reply arrives in showPostRepair.
        mPresenter.submitTransferRepair(requestParams);
    }

    private boolean validateInput() {
        // Checks the name, the content, the category and the principals in that order, and stops
        // at the first failure with a toast. taskName is captured here and sent later by
        // submitRepair, so validation must run before any submit.
        taskName = et_task_name.getText().toString();
        if (TextUtils.isEmpty(taskName)) {
            ToastUitl.showShort("请输入任务名称");
            return false;
        }
        if (TextUtils.isEmpty(et_content.getText().toString())) {
            ToastUitl.showShort("请输入任务内容");
            return false;
        }
        if (TextUtils.isEmpty(taskCategoryId)) {
            ToastUitl.showShort("请选择任务分类");
            return false;
        }
        // Only the principal list is required. Participants, CC, supervisors and times may stay
        // empty.
        if (principalAdapter.getData().size() <= 0) {
            ToastUitl.showShort("负责人不能为空");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored, so the current lists stay unchanged.
        if (resultCode == RESULT_OK) {
            //添加附件
            if (requestCode == 111) {
                // Rebuilds the attachments: server items and all voice items are kept, earlier
                // local files are dropped, and every FileDao row is added back as a new local
                // type-0 item. FileDao therefore holds the full set of picked local files.
                savedFiles = FileDao.queryAll();
                attachments = imageAdapter.getData();
                sortedAttachments.clear();
                if (attachments != null && attachments.size() > 0) {
                    for (RepairFileItem entity : attachments) {
                        if (!entity.getFile().isNeedUpload() || entity.getItemType() == 1) {
                            sortedAttachments.add(entity);
                        }
                    }
                }
                for (FileInfo info : savedFiles) {
                    // A new item is created unchecked, so removing it later leaves fileCount
                    // unchanged.
                    TransferRepairBean.RepairInfoBean.ContentBean.FilesBean filesBean = new TransferRepairBean.RepairInfoBean.ContentBean.FilesBean();
                    filesBean.setId(filesBean.getId());
                    filesBean.setName(info.getFileName());
                    filesBean.setExtension(info.getSuffix());
                    filesBean.setLength("" + info.getFileSize());
                    filesBean.setUrl(info.getFilePath());
                    filesBean.setNeedUpload(true);
                    filesBean.setPhoto(info.getIsPhoto());
                    sortedAttachments.add(new RepairFileItem(0, filesBean));
                }
                attachments.clear();
                attachments.addAll(sortedAttachments);
                sortedAttachments.clear();
                // Reorders the list as non-photo files, then photos, then voice. For example, a
                // server photo, a clip and a local document, plus FileDao rows for that document
                // and a new photo, end up as: document, server photo, new photo, clip.
                for (RepairFileItem entity : attachments) {
                    if (entity.getItemType() == 0 && !entity.getFile().isPhoto()) {
                        sortedAttachments.add(entity);
                    }
                }
                for (RepairFileItem entity : attachments) {
                    if (entity.getItemType() == 0 && entity.getFile().isPhoto()) {
                        sortedAttachments.add(entity);
                    }
                }
                for (RepairFileItem entity : attachments) {
                    if (entity.getItemType() == 1) {
                        sortedAttachments.add(entity);
                    }
                }
                attachments.clear();
                attachments.addAll(sortedAttachments);
                imageAdapter.notifyDataSetChanged();
            }
            if (requestCode == 1111) {
                principalPersons.clear();
                // The chosen people come back through PersonDao, not the result Intent. The field
                // is pointed at the new list and handed to setNewData, so later clear() calls act
                // on the list the adapter shows.
                principalPersons = PersonDao.queryAll();
                if (principalPersons != null && principalPersons.size() > 0) {
                    tv_must.setVisibility(View.GONE);
                    principalAdapter.setNewData(principalPersons);
                    mDelete1.setImageResource(R.drawable.ic_delete_grey);
                }
            } else if (requestCode == 1112) {
                participantPersons.clear();
                participantPersons = PersonDao.queryAll();
                if (participantPersons != null && participantPersons.size() > 0) {
                    tv_no1.setVisibility(View.GONE);
                    participantAdapter.setNewData(participantPersons);
                    mDelete2.setImageResource(R.drawable.ic_delete_grey);
                }
            } else if (requestCode == 1113) {
                ccPersons.clear();
                ccPersons = PersonDao.queryAll();
                if (ccPersons != null && ccPersons.size() > 0) {
                    tv_no2.setVisibility(View.GONE);
                    ccAdapter.setNewData(ccPersons);
                    mDelete3.setImageResource(R.drawable.ic_delete_grey);
                }
            } else if (requestCode == 1115) {
                supervisorPersons.clear();
                // A non-empty result shows the supervisor list and hides the tip. An empty result
                // shows the tip and hides the list.
                supervisorPersons = PersonDao.queryAll();
                if (supervisorPersons != null && supervisorPersons.size() > 0) {
                    // 有选择数据：隐藏提示，显示监督人列表
                    tv_no5.setVisibility(View.GONE);
                    supervisorAdapter.setNewData(supervisorPersons);
                    iv_delele5.setImageResource(R.drawable.ic_delete_grey);
                    tv_supervisor_tip.setVisibility(View.GONE);
                    rlv_supervisor.setVisibility(View.VISIBLE);
                } else {
                    // 没有选择数据：显示提示，隐藏监督人列表
                    tv_supervisor_tip.setVisibility(View.VISIBLE);
                    rlv_supervisor.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        // Bound through the binder's debounced listener on iv_title_back.
        finish();
    }

    @Override
    public boolean isBindEventBusHere() {
        // Registers for EventBus, which is how recorded clips and chosen categories reach
        // onEventComming.
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        // Code 3 carries a recorded clip. It is appended as an unchecked type-1 item that needs
        // upload, so the next publish uploads it.
        if (eventCenter.getEventCode() == 3) {
            TransferRepairBean.RepairInfoBean.ContentBean.FilesBean audioBean = (TransferRepairBean.RepairInfoBean.ContentBean.FilesBean) eventCenter.getData();
            attachments = imageAdapter.getData();
            audioBean.setNeedUpload(true);
            attachments.add(new RepairFileItem(1, audioBean));
            imageAdapter.notifyDataSetChanged();
        }
        // Code 4 carries the chosen category. Its id becomes taskCategoryId and its name is shown.
        if (eventCenter.getEventCode() == 4) {
            TransferRepairBean.RepairInfoBean.TaskCategoryBean taskCategoryBean = (TransferRepairBean.RepairInfoBean.TaskCategoryBean) eventCenter.getData();
            taskCategoryId = taskCategoryBean.getId() + "";
            tv_classfiy.setText(taskCategoryBean.getName());

        }
    }

    @Override
    public void onBackPressed() {
        // When the start picker is open, back closes it; otherwise back closes the screen.
        if (startTimePicker != null && startTimePicker.isShowing()) {
            startTimePicker.dismiss();
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback and clears the play flags when the screen leaves the foreground, so no
        // clip keeps playing in the background.
        if (playingPosition != -1&&attachments.size()!=0 && attachments != null && imageAdapter != null) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).getFile().isPlay()) {
                    attachments.get(i).getFile().setPlay(false);
                    imageAdapter.notifyItemChanged(i);
                }
            }
            AudioPlayUtil.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared download manager when the screen is destroyed.
        resourceManager.release();
    }

    private void showStartTimePicker() {
        // The picker is built once and reused. Its three levels are 365 dates, 24 hours for each
        // date, and 60 minutes for each hour, all backed by the shared hour and minute lists.
        if (startTimePicker == null) {
            startTimePicker = new OptionsPickerView<>(this);
            startTimePicker.setTitle("");
            dateOptions.clear();
            dayLabels.clear();
            hourOptionsPerDate.clear();
            minuteOptionsPerDate.clear();
            dateOptions.addAll(DateUtils2.getDateOptions(365));
            for (int i = 0; i < 365; i++) {
                hourOptionsPerDate.add(hourOptions);
                minuteOptionsPerDate.add(minuteOptionsPerHour);
            }
            startTimePicker.setPicker(dateOptions, hourOptionsPerDate, minuteOptionsPerDate, false);
            // 设置循环
            startTimePicker.setCyclic(false, false, false);
            //设置默认选中的二级联
            startTimePicker.setSelectOptions(0, 0, 0);
            startTimePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    LogUtils.loge("options1===" + options1 + " ===" + option2 + "   ===" + options3);
                    // Drops the year part of the date label for the time view. The year goes to
                    // tv_start_year from characters 0 to 4.
                    String time = dateOptions.get(options1).substring(5, dateOptions.get(options1).length());
                    String hour = hourOptionsPerDate.get(options1).get(option2);
                    String minute = minuteOptionsPerDate.get(options1).get(option2).get(options3);
                    String week_day = DateUtils2.getWeekDay(dateOptions.get(options1) + " " + hour + ":" + minute);
                    // 检查选择的开始时间是否小于当前的结束时间
                    if (DateUtils2.isBefore(dateOptions.get(options1)+" "+hour+":"+minute, endTime)) {
                        // 更新开始时间
                        startTime = dateOptions.get(options1) + " " + hour + ":" + minute;
                        tv_start_time.setText(time + " " + hour + ":" + minute);
                        tv_start_year.setText(dateOptions.get(options1).substring(0, 4));
                        tv_start_week.setText(week_day);
                        tv_total_time.setText(DateUtils2.getTimeDifference(startTime, endTime));
                    } else {
                        // 如果开始时间晚于当前结束时间，则自动调整结束时间为开始时间 +9小时
                        startTime = dateOptions.get(options1) + " " + hour + ":" + minute;
                        tv_start_time.setText(time + " " + hour + ":" + minute);
                        tv_start_year.setText(dateOptions.get(options1).substring(0, 4));
                        tv_start_week.setText(week_day);
                        endTime = DateUtils2.addHours(startTime, 9);
                        tv_end_time.setText(endTime.substring(5, endTime.length()));
                        tv_end_year.setText(DateUtils2.getYear(endTime));
                        tv_end_week.setText(DateUtils2.getWeekDay(endTime));
                        tv_total_time.setText("9小时");
                    }
                }
            });
        }
        startTimePicker.show();
    }

    private void showEndTimePicker() {
        // Built once like the start picker, over the same shared option lists.
        if (endTimePicker == null) {
            endTimePicker = new OptionsPickerView<String>(this);
            endTimePicker.setTitle("");
            dateOptions.clear();
            dayLabels.clear();
            hourOptionsPerDate.clear();
            minuteOptionsPerDate.clear();
            dateOptions.addAll(DateUtils2.getDateOptions(365));
            for (int i = 0; i < 365; i++) {
                hourOptionsPerDate.add(hourOptions);
                minuteOptionsPerDate.add(minuteOptionsPerHour);
            }
            endTimePicker.setPicker(dateOptions, hourOptionsPerDate, minuteOptionsPerDate, false);
            // 设置循环
            endTimePicker.setCyclic(false, false, false);
            //设置默认选中的二级联
            endTimePicker.setSelectOptions(0, 0, 0);
            endTimePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    LogUtils.loge("options1===" + options1 + " ===" + option2 + "   ===" + options3);
                    String time = dateOptions.get(options1).substring(5, dateOptions.get(options1).length());
                    String hour = hourOptionsPerDate.get(options1).get(option2);
                    String minute = minuteOptionsPerDate.get(options1).get(option2).get(options3);
                    String week_day = DateUtils2.getWeekDay(dateOptions.get(options1) + " " + hour + ":" + minute);
                    // 检查选择的结束时间是否大于当前的开始时间
                    if (DateUtils2.isBefore(startTime, dateOptions.get(options1) + " " + hour + ":" + minute)) {
                        endTime = dateOptions.get(options1) + " " + hour + ":" + minute;
                        tv_end_time.setText(time + " " + hour + ":" + minute);
                        tv_end_year.setText(dateOptions.get(options1).substring(0, 4));
                        tv_end_week.setText(week_day);
                        tv_total_time.setText(DateUtils2.getTimeDifference(startTime, endTime));
                    } else {
                        //如果结束时间早于开始时间，则不允许选择
                        ToastUitl.showShort("结束时间不能小于开始时间");
                    }
                }
            });
        }
        endTimePicker.show();
    }
}
