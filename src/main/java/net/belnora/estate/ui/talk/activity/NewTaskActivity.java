/*
 * Screen for composing and publishing a new task: a name, content, an optional time span,
 * attachments and recordings, a category, and the charge, approver, participant, cc and supervisor
 * people. initViewAndEvent hides the form and calls loadSupervisor; showSupervisor then reveals it
 * and stores the supervisor limit and the categories, while showLoadError offers a retry of the
 * same load. People come back from ContactsActivity by request code and are read from PersonDao,
 * and files come back from AddFileActivity through FileDao. Recordings and the chosen category
 * arrive as EventCenter events with codes 3 and 4. Publishing runs checkInput, uploads attachments
 * still marked needUpload, gathers their ids into fileIds and voiceIds, and only then calls
 * submitTask, whose success leads to showPostRepair.
 */
package net.belnora.estate.ui.talk.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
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
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.SupervisorBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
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
import net.belnora.estate.ui.repair.fragment.CategoryDialogFragment;
import net.belnora.estate.ui.talk.task.TaskSupervisorContract;
import net.belnora.estate.ui.talk.presenter.PostRepairPresenter;
import net.belnora.estate.ui.talk.repository.PostRepairRepository;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.DateUtils2;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.CityView.OptionsPickerView;
import net.belnora.estate.view.MyLinearLayout;
import net.belnora.estate.view.ViewTooltip;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.voice.SpeechRecognizerUtil;

import cn.hadcn.keyboard.a.a_2;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class NewTaskActivity extends BaseActivity<PostRepairPresenter, PostRepairRepository> implements TaskSupervisorContract.View {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.et_task_name)
    EditText et_task_name;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.rlv_file)
    RecyclerView rlv_file;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.ll_Scr)
    MyLinearLayout ll_Scr;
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
    @Bind(R.id.ll_start_time)
    LinearLayout mStartTime;
    @Bind(R.id.ll_end_time)
    LinearLayout mEndTime;
    @Bind(R.id.ll_select)
    LinearLayout ll_select;
    @Bind(R.id.rl_select)
    RelativeLayout rl_select;
    @Bind(R.id.rlv_main)
    RecyclerView rlv_main;
    @Bind(R.id.rlv_approve)
    RecyclerView rlv_approve;
    @Bind(R.id.rlv_cc)
    RecyclerView rlv_cc;
    @Bind(R.id.rlv_participant)
    RecyclerView rlv_participant;
    @Bind(R.id.iv_delele1)
    ImageView mDelete1;
    @Bind(R.id.iv_delele2)
    ImageView mDelete2;
    @Bind(R.id.iv_delele3)
    ImageView mDelete3;
    @Bind(R.id.iv_approve_delele)
    ImageView iv_approve_delele;
    @Bind(R.id.rl_charge)
    RelativeLayout rl_charge;
    @Bind(R.id.rl_canyu)
    RelativeLayout rl_canyu;
    @Bind(R.id.rl_chaosong)
    RelativeLayout rl_chaosong;
    @Bind(R.id.rl_fenlei)
    LinearLayout rl_fenlei;
    @Bind(R.id.tv_classfiy)
    TextView tv_classfiy;
    @Bind(R.id.tv_must)
    TextView tv_must;
    @Bind(R.id.tv_no1)
    TextView tv_no1;
    @Bind(R.id.tv_no2)
    TextView tv_no2;
    @Bind(R.id.tv_approve_must)
    TextView tv_approve_must;
    /**
     * Read only in submitTask: checked is sent as is_share "1" and unchecked as "0".
     */
    @Bind(R.id.checkbox)
    CheckBox checkBox;//是否共享
    @Bind(R.id.rl_supervisor)
    RelativeLayout rl_supervisor;
    @Bind(R.id.rlv_supervisor)
    RecyclerView rlv_supervisor;
    @Bind(R.id.tv_no5)
    TextView tv_no5;
    @Bind(R.id.iv_delele5)
    ImageView iv_delele5;
    @Bind(R.id.tv_supervisor_tip)
    TextView tv_supervisor_tip;
    @Bind(R.id.tv_voice_speek)
    TextView tv_voice_speek;
    @Bind(R.id.ll_content_show_tip)
    LinearLayout ll_content_show_tip;
    /**
     * Rebuilt on every category tap, so each opening preselects the current categoryId.
     */
    private CategoryDialogFragment categoryDialog;
    /**
     * Written by checkInput and read by submitTask, so submitTask relies on checkInput having run
     * earlier in the same publish.
     */
    private String taskName;//任务
    private MemberAdpater participantAdapter;
    private MemberAdpater ccAdapter;
    private SpeechRecognizerUtil speechRecognizer;
    private SuperVisorAdpater supervisorAdapter;
    private RefreshHelper refreshHelper;

    /**
     * Left package-visible, like attachments, because NewTaskAudioPermissionCallback reads both.
     */
    TransferImageAdapter attachmentAdapter;
    /**
     * Item type 0 is a picked file or photo, and type 1 is a recording from event code 3. Several
     * methods reassign this field from attachmentAdapter.getData() before changing it, so edits go
     * to the list the adapter returns.
     */
    List<RepairFileItem> attachments = new ArrayList<>();
    /**
     * Scratch list for the rebuild in onActivityResult. The delete branch also removes a position
     * from it when it is long enough.
     */
    private List<RepairFileItem> uploadItems = new ArrayList<>();
    /**
     * Position of the last tapped voice item, or -1 before any tap. Nothing sets it back to -1, so
     * after the first tap it no longer causes the stop-all loops to be skipped.
     */
    private int playingPosition = -1;
    private ArrayList<String> tempOptions = new ArrayList<String>() {
    };

    private MemberAdpater chargeAdapter;
    private MemberAdpater approveAdapter;

    /**
     * Day labels shared by both time pickers. Each picker refills this list with 365 entries the
     * first time it is built.
     */
    private ArrayList<String> dateOptions = new ArrayList<String>() {
    };
    /**
     * hourOptions holds "00" to "23" and minuteOptions holds "00" to "59". minuteOptionsByHour
     * holds 24 references to the one minuteOptions list, and the two ByDay lists hold 365
     * references each, which gives the pickers their day, hour and minute levels.
     */
    private ArrayList<String> hourOptions = new ArrayList<>();
    private ArrayList<ArrayList<String>> hourOptionsByDay = new ArrayList<>();
    private ArrayList<ArrayList<String>> minuteOptionsByHour = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> minuteOptionsByDay = new ArrayList<>();
    private ArrayList<String> minuteOptions = new ArrayList<>();
    /**
     * These lists back the member adapters. onActivityResult replaces each field with the list
     * PersonDao.queryAll returns and, when that list is non-empty, hands it to the adapter with
     * setNewData.
     */
    private List<PersonsBean> chargePersons = new ArrayList<>();
    private List<PersonsBean> approvePersons = new ArrayList<>();
    private List<PersonsBean> ccPersons = new ArrayList<>();
    private List<PersonsBean> participantPersons = new ArrayList<>();
    /**
     * Empty means no category has been chosen: checkInput blocks publishing, and the category
     * dialog opens with -2. Event code 4 fills it with the chosen id as a string.
     */
    private String categoryId = "";
    /**
     * Files gathered on publish. Only its size is used, to choose between uploading and submitting
     * directly.
     */
    List<File> pendingFiles = new ArrayList<>();

    // FileDao 的方法为静态方法，此字段不会被赋值
    private FileDao fileDao;
    /**
     * Attachment metadata. On publish it is rebuilt from the items to upload and given to
     * FileUploader; after AddFileActivity it is reloaded from FileDao; the delete branch removes
     * entries by file name.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();
    /**
     * Comma-terminated id lists built from upload results; for example, ids 12 and 15 give
     * "12,15,". Ids with extension aac go to voiceIds and all others to fileIds.
     */
    private String fileIds = "";
    private String voiceIds = "";
    private List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> taskCategories = new ArrayList<>();
    private List<PersonsBean> supervisorPersons = new ArrayList<>();
    /**
     * Supervisor limit from showSupervisor. It stays 0 until that arrives, and submitTask refuses
     * a supervisor list longer than it, so any supervisor at all is refused while it is 0.
     */
    private int maxSupervisorCount = 0;
    /**
     * Picker results have the form day label + " HH:mm", where the label starts with a four-digit
     * year and one more character. substring(5) drops those five characters for the short display,
     * and substring(0, 4) gives the year.
     */
    private String startTime;
    private String endTime;

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Handles two event codes and ignores the rest: 3 carries a new recording as a FilesBean, and
     * 4 carries a chosen TaskCategoryBean. Both casts assume the sender put the matching type in
     * getData.
     */
    @Override
    public void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 3) {
            LogUtils.loge("执行了UPDATE_AUDIO");
            TransferRepairBean.RepairInfoBean.ContentBean.FilesBean audioBean = (TransferRepairBean.RepairInfoBean.ContentBean.FilesBean)
                    eventCenter.getData();
            // Re-reads the adapter's list so the new row goes into the list the adapter shows
            // before it is notified.
            attachments = attachmentAdapter.getData();
            // The recording is marked needUpload with extension aac, so publishing uploads it and
            // files its id under voiceIds. Its name is the current time in milliseconds.
            audioBean.setNeedUpload(true);
            audioBean.setExtension("aac");
            audioBean.setName(String.valueOf(DateUtils.getCurrentMillis()));
            attachments.add(new RepairFileItem(1, audioBean));
            attachmentAdapter.notifyDataSetChanged();
        }
        if (eventCenter.getEventCode() == 4) {
            TransferRepairBean.RepairInfoBean.TaskCategoryBean bean = (TransferRepairBean.RepairInfoBean.TaskCategoryBean) eventCenter.getData();
            // Stored as a string; the category dialog turns it back into an int with
            // Integer.valueOf.
            categoryId = bean.getId() + "";
            tv_classfiy.setText(bean.getName());
        }
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * Does nothing. The same click also reaches onclickView, whose title_right_tv case does the
     * publishing.
     */
    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_task;
    }

    /**
     * Hands this view and mModel to the presenter. loadSupervisor, the retry and postRepair all go
     * through mPresenter.
     */
    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    /**
     * Sets up the form in a fixed order. The refresh helper comes first because a failed
     * supervisor load ends in showLoadError, which uses it. Then come the recognizer, the input
     * filters, the attachment list, the time option lists, the default times and default charge
     * person, and the five member lists with their tap handlers.
     */
    @Override
    public void initViewAndEvent() {
        /**
         * 创建帮助
         */
        refreshHelper = new RefreshHelper(mScrollView);
        /**
         * 重试监听
         */
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // A retry repeats the initial load with an empty parameter map.
                mPresenter.loadSupervisor(new HashMap<String, String>());
            }
        });
        //初始化语音识别工具
        speechRecognizer = new SpeechRecognizerUtil(this);
        //设置填写框的输入过滤
        et_task_name.setFilters(new InputFilter[]{new a_2()});
        et_content.setFilters(new InputFilter[]{new a_2()});

        SetStatusBarColor(R.color.white);
        // userInfo must be present, because its id, avatar, name and role are read below to make
        // the current user the default charge person.
        LoginBean.UserInfoBean userInfo = PrefsStore.getUserInfo(this, "user_info");
        tv_title_middle.setText("新建任务");
        // The category label starts as the required marker until event code 4 replaces it with a
        // category name.
        title_right_tv.setText("发布");
        tv_classfiy.setText("必选");
        ll_Scr.setParentScrollview(mScrollView);
        ll_Scr.setEditeText(et_content);
        //每次进入页面都清除一下数据库
        fileDao.deleteAll();
        rlv_file.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls as part of the outer ScrollView rather than
        // on its own.
        rlv_file.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) rlv_file.getItemAnimator()).setSupportsChangeAnimations(false);
        attachmentAdapter = new TransferImageAdapter(attachments, false);
        rlv_file.setAdapter(attachmentAdapter);
        //播放录音、删除添加的附件
        rlv_file.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.voice_layout:
                        // Tapping the row that is currently playing stops it; the match is by the
                        // row's url.
                        if (AudioPlayUtil.isPlaying(attachments.get(position).getFile().getUrl())) {
                            attachments.get(position).getFile().setPlay(false);
                            attachmentAdapter.notifyItemChanged(position);
                            AudioPlayUtil.stop();
                        } else {
                            // Before another row starts, every row flagged as playing is cleared
                            // and playback is stopped. On the very first tap playingPosition is
                            // -1, so this step is skipped.
                            if (playingPosition != -1 && attachments.size() != 0 && attachments != null && attachmentAdapter != null) {
                                for (int i = 0; i < attachments.size(); i++) {
                                    if (attachments.get(i).getFile().isPlay()) {
                                        attachments.get(i).getFile().setPlay(false);
                                        attachmentAdapter.notifyItemChanged(i);
                                    }
                                }
                                AudioPlayUtil.stop();
                            }
                            // The tapped row is flagged and redrawn first, then played from its
                            // url. The listener only handles the end of playback.
                            attachments.get(position).getFile().setPlay(true);
                            attachmentAdapter.notifyItemChanged(position);
                            AudioPlayUtil.play(NewTaskActivity.this, attachments.get(position).getFile().getUrl(), new PlayListener() {
                                @Override
                                public void onCompletion() {
                                    // Reads playingPosition when playback completes. That is the
                                    // position stored at the end of this tap, unless another voice
                                    // row has been tapped since.
                                    attachments.get(playingPosition).getFile().setPlay(false);
                                    attachmentAdapter.notifyItemChanged(playingPosition);
                                }
                            });
                        }
                        // Set after both branches, including the stop branch, so a stop also
                        // records the last tapped position.
                        playingPosition = position;
                        break;
                    // Deleting first stops any playback, so the removed row cannot be left
                    // playing.
                    case R.id.iv_right:
                        if (playingPosition != -1 && attachments.size() != 0 && attachments != null && attachmentAdapter != null) {
                            for (int i = 0; i < attachments.size(); i++) {
                                if (attachments.get(i).getFile().isPlay()) {
                                    attachments.get(i).getFile().setPlay(false);
                                    attachmentAdapter.notifyItemChanged(i);
                                }
                            }
                            AudioPlayUtil.stop();
                        }

                        // The matching FileInfo is removed from FileDao as well as from the list;
                        // otherwise the next AddFileActivity result, which reloads every FileInfo
                        // from FileDao, would add the file back. Matching is by file name, so
                        // every entry with that name is removed.
                        for (Iterator<FileInfo> iterator = fileInfos.iterator(); iterator.hasNext(); ) {
                            FileInfo fileInfo = iterator.next();
                            if (fileInfo.getFileName().equals(attachments.get(position).getFile().getName())) {
                                fileDao.deleteFile(fileInfo);
                                iterator.remove();
                            }
                        }
                        attachments.remove(position);
                        // After an AddFileActivity result, uploadItems holds the same rows in the
                        // same order as attachments, which is why the same position is removed
                        // from both. The bound check covers the case where it is shorter.
                        if (position < uploadItems.size()) {
                            uploadItems.remove(position);
                        }
                        attachmentAdapter.notifyItemRemoved(position);
                        // Rebinds the rows after the removed position, since each of them has
                        // moved up by one.
                        attachmentAdapter.notifyItemRangeChanged(position, attachments.size());
                        break;
                }
            }
        });

        // Two-digit labels: 5 becomes "05" and 12 stays "12".
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteOptions.add("0" + i);
            } else {
                minuteOptions.add(i + "");
            }
        }
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourOptions.add("0" + i);
            } else {
                hourOptions.add(i + "");
            }
            // Each of the 24 hours receives the same minuteOptions list object, not a new list.
            minuteOptionsByHour.add(minuteOptions);
        }

        // The form and the publish button stay hidden until showSupervisor delivers the categories
        // and the supervisor limit.
        tv_supervisor_tip.setVisibility(View.VISIBLE);
        rlv_supervisor.setVisibility(View.GONE);
        mPresenter.loadSupervisor(new HashMap<String, String>());
        mScrollView.setVisibility(View.GONE);
        title_right_tv.setVisibility(View.GONE);

        // getCurrentMillis / 1000 gives seconds for formatSeconds. The default span runs from now
        // to nine hours later, in the same string form, so both strings can be sliced the same
        // way.
        startTime = DateUtils2.formatSeconds(DateUtils.getCurrentMillis() / 1000);
        endTime = DateUtils2.addHours(startTime, 9);
        // substring(5) drops the leading year and its separator for the short label; the year and
        // weekday go to their own views.
        tv_start_time.setText(startTime.substring(5, startTime.length()));
        tv_end_time.setText(endTime.substring(5, endTime.length()));
        tv_start_year.setText(DateUtils2.getYear(startTime));
        tv_start_week.setText(DateUtils2.getWeekday(startTime));
        tv_end_year.setText(DateUtils2.getYear(endTime));
        tv_end_week.setText(DateUtils2.getWeekday(endTime));
        //负责人默认是自己
        PersonsBean main = new PersonsBean();
        main.setId((long) userInfo.getId());
        main.setAvatar_image(userInfo.getAvatar_image());
        main.setName(userInfo.getName());
        main.setRole_name(userInfo.getRole_name());
        chargePersons.add(main);
        // With the default person added, the required hint is hidden and the delete icon is shown,
        // which is the same state onActivityResult sets for a non-empty result.
        if (chargePersons != null && chargePersons.size() > 0) {
            tv_must.setVisibility(View.GONE);
            mDelete1.setImageResource(R.drawable.ic_delete_grey);
        }

        // Five horizontal member lists, each with an adapter built over its own people field.
        rlv_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        chargeAdapter = new MemberAdpater(chargePersons);
        rlv_main.setAdapter(chargeAdapter);

        rlv_approve.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        approveAdapter = new MemberAdpater(approvePersons);
        rlv_approve.setAdapter(approveAdapter);

        rlv_cc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ccAdapter = new MemberAdpater(ccPersons);
        rlv_cc.setAdapter(ccAdapter);

        rlv_participant.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        participantAdapter = new MemberAdpater(participantPersons);
        rlv_participant.setAdapter(participantAdapter);

        rlv_supervisor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        supervisorAdapter = new SuperVisorAdpater(supervisorPersons);
        rlv_supervisor.setAdapter(supervisorAdapter);

        // In every member list, an avatar tap shows a name-and-role tooltip, and any other child
        // tap reopens ContactsActivity with the current selection. The charge list uses request
        // 1111 with single choice.
        rlv_main.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    // A fresh tooltip layout is inflated on every avatar tap and filled from the
                    // adapter's row at position.
                    View customView = LayoutInflater.from(NewTaskActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    TextView name = (TextView) customView.findViewById(R.id.tv_name);
                    TextView roleName = (TextView) customView.findViewById(R.id.tv_role_name);
                    name.setText(chargeAdapter.getData().get(position).getName());
                    roleName.setText(chargeAdapter.getData().get(position).getRole_name());

                    // The tooltip hides itself after 1000 ms or when tapped, and sits centred
                    // above the avatar.
                    ViewTooltip
                            .on(view)
                            .customView(customView)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    Intent intent = new Intent(NewTaskActivity.this, ContactsActivity.class);
                    intent.putExtra("is_multiple_choice", false);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) chargeAdapter.getData());
                    startActivityForResult(intent, 1111);
                }
            }
        });

        // Approver list: single choice, request 1114.
        rlv_approve.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View customView = LayoutInflater.from(NewTaskActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    TextView name = (TextView) customView.findViewById(R.id.tv_name);
                    TextView roleName = (TextView) customView.findViewById(R.id.tv_role_name);
                    name.setText(approveAdapter.getData().get(position).getName());
                    roleName.setText(approveAdapter.getData().get(position).getRole_name());

                    ViewTooltip
                            .on(view)
                            .customView(customView)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    Intent intent = new Intent(NewTaskActivity.this, ContactsActivity.class);
                    intent.putExtra("is_multiple_choice", false);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) approveAdapter.getData());
                    startActivityForResult(intent, 1114);
                }
            }
        });

        // Cc list: no is_multiple_choice extra, request 1113.
        rlv_cc.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View customView = LayoutInflater.from(NewTaskActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    TextView name = (TextView) customView.findViewById(R.id.tv_name);
                    TextView roleName = (TextView) customView.findViewById(R.id.tv_role_name);
                    name.setText(ccAdapter.getData().get(position).getName());
                    roleName.setText(ccAdapter.getData().get(position).getRole_name());

                    ViewTooltip
                            .on(view)
                            .customView(customView)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    Intent intent = new Intent(NewTaskActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                    startActivityForResult(intent, 1113);
                }

            }
        });

        // Participant list: request 1112, with the same extras as cc.
        rlv_participant.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View customView = LayoutInflater.from(NewTaskActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    TextView name = (TextView) customView.findViewById(R.id.tv_name);
                    TextView roleName = (TextView) customView.findViewById(R.id.tv_role_name);
                    name.setText(participantAdapter.getData().get(position).getName());
                    roleName.setText(participantAdapter.getData().get(position).getRole_name());

                    ViewTooltip
                            .on(view)
                            .customView(customView)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    Intent intent = new Intent(NewTaskActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                    startActivityForResult(intent, 1112);
                }

            }
        });

        // The supervisor list also passes supervisor_count with the current limit; request 1115.
        rlv_supervisor.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_user_img) {
                    View customView = LayoutInflater.from(NewTaskActivity.this).inflate(R.layout.pop_avatar_show_tip, null);
                    TextView name = (TextView) customView.findViewById(R.id.tv_name);
                    TextView roleName = (TextView) customView.findViewById(R.id.tv_role_name);
                    name.setText(supervisorAdapter.getData().get(position).getName());
                    roleName.setText(supervisorAdapter.getData().get(position).getRole_name());

                    ViewTooltip
                            .on(view)
                            .customView(customView)
                            .autoHide(true, 1000)
                            .clickToHide(true)
                            .align(ViewTooltip.ALIGN.CENTER)
                            .position(ViewTooltip.Position.TOP)
                            .show();
                } else {
                    Intent intent = new Intent(NewTaskActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                    intent.putExtra("supervisor_count", maxSupervisorCount);
                    startActivityForResult(intent, 1115);
                }
            }
        });
    }

    /**
     * One click handler for every bound id, switching on view.getId(). Each id in the annotation
     * has a case below.
     */
    @OnClick({R.id.iv_delete_time, R.id.iv_audio, R.id.ll_start_time, R.id.ll_end_time,
            R.id.rl_charge, R.id.rl_canyu, R.id.rl_chaosong, R.id.title_right_tv, R.id.iv_delele1,
            R.id.iv_delele2, R.id.iv_delele3, R.id.rl_approve, R.id.iv_approve_delele, R.id.rl_fenlei,
            R.id.rl_supervisor, R.id.iv_delele5, R.id.tv_voice_speek, R.id.iv_add_file})
    public void onclickView(View view) {
        switch (view.getId()) {
            // Publish: validate, upload what still needs uploading, then submit.
            case R.id.title_right_tv://发布
                if (!checkInput()) {
                    return;
                }
                // Cleared on each attempt, so ids from an earlier failed or refused submit are not
                // sent again.
                fileIds = "";
                voiceIds = "";
                // Counts only type 0 rows that need upload. The limit of 8 is checked after the
                // loop and only when there is something to upload; for example, nine new files
                // give uploadNum 9, a toast, and no upload.
                int uploadNum = 0;
                if (attachmentAdapter.getData().size() > 0) {
                    fileInfos = new ArrayList<>();
                    pendingFiles.clear();
                    for (RepairFileItem item : attachmentAdapter.getData()) {
                        // Rows already uploaded are skipped entirely: they get no FileInfo and no
                        // pending file.
                        if (!item.getFile().isNeedUpload()) {
                            continue;
                        }
                        if (item.getItemType() == 0) {
                            uploadNum++;
                        }
                        FileInfo info = new FileInfo();
                        LogUtils.loge("是否是图片：：" + item.getFile().isPhoto());
                        // Photos are compressed into the imgtemp directory as <millis>.png and
                        // uploaded from there under that timestamp name.
                        if (item.getFile().isPhoto()) {
                            String currentMillis = String.valueOf(DateUtils.getCurrentMillis());
                            String savePath = DownFileUtils.getImagesDir(mContext, "imgtemp") + currentMillis + ".png";
                            LocalFileUtils.compressImage(item.getFile().getUrl(), savePath);
                            pendingFiles.add(new File(savePath));
                            LogUtils.loge("图片地址：：" + savePath);
                            info.setFilePath(savePath);
                            info.setFileName(currentMillis);
                            info.setSuffix("png");
                        } else {
                            // Other rows upload from their own path. A row whose file no longer
                            // exists is dropped without a FileInfo and without a message.
                            File file = new File(item.getFile().getUrl());
                            if (file.exists()) {
                                pendingFiles.add(file);
                            } else {
                                continue;
                            }
                            info.setFilePath(item.getFile().getUrl());
                            info.setFileName(item.getFile().getName());
                            info.setSuffix(item.getFile().getExtension());
                            // For recordings the size comes from getLength, which must parse as a
                            // decimal long or this throws NumberFormatException.
                            if (info.getSuffix().equals("aac")) {
                                info.setFileSize(Long.parseLong(item.getFile().getLength()));
                            }
                        }
                        fileInfos.add(info);
                    }
                }
                if (pendingFiles.size() > 0) {
                    if (uploadNum > 8) {
                        ToastUitl.showShort("最多选择8个附件");
                        return;
                    }
                    // FileUploader receives the FileInfo list built above; pendingFiles is not
                    // passed to it.
                    FileUploader fileUploader = new FileUploader(this, fileInfos);
                    fileUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
                        @Override
                        public void onSuccess(List<OssUploadResult> result) {
                            // Results are split by extension, aac ids into voiceIds and all others
                            // into fileIds, and then the task is submitted once.
                            for (OssUploadResult uploadResult : result) {
                                LogUtils.loge("上传文件成功返回的数据：：：" + uploadResult.toString());
                                if (!uploadResult.getExtension().equals("aac")) {
                                    fileIds = fileIds + uploadResult.getId() + ",";
                                } else {
                                    voiceIds = voiceIds + uploadResult.getId() + ",";
                                }
                            }
                            submitTask();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUitl.showShort("附件上传失败");
                        }
                    });
                    fileUploader.startUpload(this);
                } else {
                    //无待上传文件时直接提交
                    submitTask();
                }
                break;
            case R.id.iv_add_file:
                // Counts the type 0 rows already attached. With 7 or fewer it opens
                // AddFileActivity with size "8" under request 111; with 8 or more it shows a
                // toast.
                int num = 0;
                for (RepairFileItem item : attachmentAdapter.getData()) {
                    if (item.getItemType() == 0) {
                        num++;
                    }
                }
                if (num < 8) {
                    Intent attachmentIntent = new Intent(this, AddFileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("size", "8");
                    attachmentIntent.putExtras(bundle);
                    startActivityForResult(attachmentIntent, 111);
                } else {
                    ToastUitl.showShort("附件不能超过8个");
                }
                break;
            case R.id.iv_audio:
                // The work happens in NewTaskAudioPermissionCallback once the audio permission
                // request is answered.
                requestAudioPermission(new NewTaskAudioPermissionCallback(this));
                break;
            case R.id.tv_voice_speek:
                // The keyboard is hidden on both inputs before RECORD_AUDIO is requested through
                // RxPermissions.
                hideKeyboard(et_content);
                hideKeyboard(et_task_name);
                final RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions
                        .request("android.permission.RECORD_AUDIO")
                        .subscribe(new Observer() {
                            @Override
                            public void onNext(Object granted) {
                                // onNext carries the grant result as a Boolean.
                                handlePermissionResult((Boolean) granted);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error in the request pauses the recognizer, the same as a
                                // refusal but without the toast.
                                speechRecognizer.onPause();
                            }

                            // 处理录音权限返回结果
                            public void handlePermissionResult(Boolean granted) {
                                if (granted) {
                                    // On grant, recognized speech is written into et_content.
                                    speechRecognizer.speech(et_content);
                                } else {
                                    speechRecognizer.onPause();
                                    ToastUitl.showShort("请开启手机录音权限");
                                }
                            }
                        });
                break;
            case R.id.ll_start_time:
                // Both time rows hide the keyboard first so it does not cover the picker.
                hideKeyboard(et_content);
                hideKeyboard(et_task_name);
                showStartTimePicker();
                break;
            case R.id.ll_end_time:
                hideKeyboard(et_content);
                hideKeyboard(et_task_name);
                showEndTimePicker();
                break;
            // Toggles between the time-span row (ll_select) and the no-time row (rl_select).
            // submitTask sends the times only while ll_select is visible and sends "0" for both
            // otherwise.
            case R.id.iv_delete_time:
                if (ll_select.getVisibility() == View.VISIBLE) {
                    ll_select.setVisibility(View.GONE);
                    rl_select.setVisibility(View.VISIBLE);
                } else {
                    ll_select.setVisibility(View.VISIBLE);
                    rl_select.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_charge://负责人
                // Single choice, starting from the current charge list.
                Intent intent = new Intent(this, ContactsActivity.class);
                intent.putExtra("is_multiple_choice", false);
                intent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) chargeAdapter.getData());
                startActivityForResult(intent, 1111);
                break;
            // The icon works as both delete and add. With people selected it clears the list and
            // shows the add arrow; with none it opens the picker the way the row does.
            case R.id.iv_delele1://删除负责人
                if (chargeAdapter.getData().size() > 0) {
                    mDelete1.setImageResource(R.drawable.get_into);
                    tv_must.setVisibility(View.VISIBLE);
                    chargePersons.clear();
                    chargeAdapter.notifyDataSetChanged();
                } else {
                    tv_must.setVisibility(View.GONE);
                    // Unlike the row tap, this path sends no is_multiple_choice extra.
                    Intent intent1 = new Intent(this, ContactsActivity.class);
                    intent1.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) chargeAdapter.getData());
                    startActivityForResult(intent1, 1111);
                }
                break;
            case R.id.rl_approve://审批人
                // Approver row: single choice, request 1114, the same as an approver list tap.
                Intent approveIntent = new Intent(this, ContactsActivity.class);
                approveIntent.putExtra("is_multiple_choice", false);
                approveIntent.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) approveAdapter.getData());
                startActivityForResult(approveIntent, 1114);
                break;
            case R.id.iv_approve_delele: //删除审批人
                // Same delete-or-add toggle as the charge icon, using the approver hint and icon.
                if (approveAdapter.getData().size() > 0) {
                    tv_approve_must.setVisibility(View.VISIBLE);
                    approvePersons.clear();
                    approveAdapter.notifyDataSetChanged();
                    iv_approve_delele.setImageResource(R.drawable.get_into);
                } else {
                    tv_approve_must.setVisibility(View.GONE);
                    Intent approveDelete = new Intent(this, ContactsActivity.class);
                    approveDelete.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) approveAdapter.getData());
                    startActivityForResult(approveDelete, 1114);
                }
                break;
            case R.id.rl_canyu: //参与人
                Intent participant = new Intent(this, ContactsActivity.class);
                participant.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                startActivityForResult(participant, 1112);
                break;
            case R.id.iv_delele2://删除参与人
                // Same toggle for participants, using tv_no1 as the hint.
                if (participantAdapter.getData().size() > 0) {
                    participantPersons.clear();
                    participantAdapter.notifyDataSetChanged();
                    tv_no1.setVisibility(View.VISIBLE);
                    mDelete2.setImageResource(R.drawable.get_into);
                } else {
                    tv_no1.setVisibility(View.GONE);
                    Intent participantDelete = new Intent(this, ContactsActivity.class);
                    participantDelete.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) participantAdapter.getData());
                    startActivityForResult(participantDelete, 1112);
                }
                break;
            case R.id.rl_supervisor://监督人
                Intent supervisor = new Intent(this, ContactsActivity.class);
                supervisor.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                // Passes maxSupervisorCount as supervisor_count to the picker.
                supervisor.putExtra("supervisor_count", maxSupervisorCount);
                startActivityForResult(supervisor, 1115);
                break;
            case R.id.iv_delele5://删除监督人
                // Besides clearing, the supervisor case swaps the list for the tip text, and swaps
                // back before reopening the picker.
                if (supervisorAdapter.getData().size() > 0) {
                    tv_no5.setVisibility(View.VISIBLE);
                    supervisorPersons.clear();
                    supervisorAdapter.notifyDataSetChanged();
                    iv_delele5.setImageResource(R.drawable.get_into);
                    tv_supervisor_tip.setVisibility(View.VISIBLE);
                    rlv_supervisor.setVisibility(View.GONE);
                } else {
                    tv_supervisor_tip.setVisibility(View.GONE);
                    rlv_supervisor.setVisibility(View.VISIBLE);
                    tv_no5.setVisibility(View.GONE);
                    Intent supervisorDelete = new Intent(this, ContactsActivity.class);
                    supervisorDelete.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) supervisorAdapter.getData());
                    supervisorDelete.putExtra("supervisor_count", maxSupervisorCount);
                    startActivityForResult(supervisorDelete, 1115);
                }
                break;
            case R.id.rl_chaosong://抄送人
                Intent cc = new Intent(this, ContactsActivity.class);
                cc.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                startActivityForResult(cc, 1113);
                break;
            case R.id.iv_delele3://删除抄送人
                // Same toggle for cc, using tv_no2 as the hint.
                if (ccAdapter.getData().size() > 0) {
                    tv_no2.setVisibility(View.VISIBLE);
                    ccPersons.clear();
                    ccAdapter.notifyDataSetChanged();
                    mDelete3.setImageResource(R.drawable.get_into);
                } else {
                    tv_no2.setVisibility(View.GONE);
                    Intent ccDelete = new Intent(this, ContactsActivity.class);
                    ccDelete.putParcelableArrayListExtra("person", (ArrayList<? extends Parcelable>) ccAdapter.getData());
                    startActivityForResult(ccDelete, 1113);
                }
                break;
            case R.id.rl_fenlei://选择分类
                // The dialog gets -2 when no category is set, and otherwise the current id as an
                // int.
                if (TextUtils.isEmpty(categoryId)) {
                    categoryDialog = CategoryDialogFragment.newInstance(taskCategories, -2);
                } else {
                    categoryDialog = CategoryDialogFragment.newInstance(taskCategories, Integer.valueOf(categoryId));
                }
                categoryDialog.show(getFragmentManager(), "");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recognition is paused whenever the screen leaves the foreground.
        speechRecognizer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        speechRecognizer.onDestroy();
    }

    /**
     * Hides the soft keyboard for editText's window twice: once unconditionally, and again with
     * HIDE_NOT_ALWAYS when the activity has a focused view. mContext must be an Activity for the
     * cast to succeed.
     */
    private void hideKeyboard(EditText editText) {
        //隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && ((Activity) mContext).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 校验必填内容
     */
    private boolean checkInput() {
        taskName = et_task_name.getText().toString();
        if (TextUtils.isEmpty(taskName)) {
            ToastUitl.showShort("请输入任务名称");
            return false;
        } else if (TextUtils.isEmpty(et_content.getText().toString())) {
            ToastUitl.showShort("请输入任务内容");
            return false;
        } else if (chargeAdapter.getData().size() <= 0) {
            ToastUitl.showShort("负责人不能为空");
            return false;
        } else if (TextUtils.isEmpty(categoryId)) {
            ToastUitl.showShort("请选择任务分类");
            return false;
        }
        return true;
    }

    /**
     * 提交任务
     */
    private void submitTask() {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", taskName);
        map.put("task_cate_id", categoryId);
        // When the span is shown, the times go out as the seconds DateUtils2.toSeconds produces
        // from the stored strings.
        if (ll_select.getVisibility() == View.VISIBLE) {
            map.put("start_time", DateUtils2.toSeconds(startTime));
            map.put("end_time", DateUtils2.toSeconds(endTime));
        } else {
            map.put("start_time", "0");
            map.put("end_time", "0");
        }
        String content = et_content.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            map.put("text", content);
        }
        if (!TextUtils.isEmpty(fileIds)) {
            map.put("files", fileIds);
        }
        if (!TextUtils.isEmpty(voiceIds)) {
            map.put("voice", voiceIds);
        }
        if (chargeAdapter.getData().size() > 0) {
            String responsible = "";
            for (PersonsBean bean : chargeAdapter.getData()) {
                responsible = responsible + bean.getId() + ",";
            }
            map.put("manager_persons", responsible);
        } else {
            map.put("manager_persons", "");
        }
        if (participantAdapter.getData().size() > 0) {
            String participant = "";
            for (PersonsBean bean : participantAdapter.getData()) {
                participant = participant + bean.getId() + ",";
            }
            map.put("participants", participant);
        } else {
            map.put("participants", "");
        }
        if (approveAdapter.getData().size() > 0) {
            String approve = "";
            for (PersonsBean bean : approveAdapter.getData()) {
                approve = approve + bean.getId() + ",";
            }
            map.put("approval_person", approve);
        } else {
            map.put("approval_person", "");
        }
        if (ccAdapter.getData().size() > 0) {
            String cc = "";
            for (PersonsBean bean : ccAdapter.getData()) {
                cc = cc + bean.getId() + ",";
            }
            map.put("cc_persons", cc);
        } else {
            map.put("cc_persons", "");
        }
        if (supervisorAdapter.getData().size() > 0) {
            // Checked here, after any uploads have already finished. With maxSupervisorCount 2 and
            // three supervisors, the toast shows the limit 2 and nothing is posted; the next
            // publish uploads again and rebuilds the ids.
            if (supervisorAdapter.getData().size() > maxSupervisorCount) {
                // As in TransferRepairActivity, the task is not sent with too many supervisors.
                ToastUitl.showShort("监督人只能选择" + maxSupervisorCount + "个");
                return;
            } else {
                String supervisor = "";
                for (PersonsBean bean : supervisorAdapter.getData()) {
                    supervisor = supervisor + bean.getId() + ",";
                }
                map.put("supervisor", supervisor);
            }
        } else {
            map.put("supervisor", "");
        }
        map.put("is_share", checkBox.isChecked() ? "1" : "0");
        mPresenter.postRepair(map);
    }

    /**
     * Both loading callbacks are empty, so no progress is shown during the load, the upload or the
     * post.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Shows the refresh helper's error state, whose retry calls loadSupervisor again.
     */
    @Override
    public void showLoadError() {
        refreshHelper.showError();
    }

    /**
     * Only RESULT_OK results are handled; any other result code changes nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Rebuilds the attachment rows. For example, rows [photoA new, audio1 new] with
            // FileDao holding photoA and docB end up as [docB, photoA, audio1].
            if (requestCode == 111) {//附件
                fileInfos = fileDao.queryAll();
                attachments = attachmentAdapter.getData();
                if (attachments != null && attachments.size() > 0) {
                    // Keeps rows already uploaded, and of the rows still to upload keeps only
                    // recordings, because every type 0 file is re-added from FileDao below.
                    uploadItems.clear();
                    for (RepairFileItem item : attachments) {
                        if (item.getFile().isNeedUpload()) {
                            if (item.getItemType() == 1) {
                                uploadItems.add(item);
                            }
                        } else {
                            uploadItems.add(item);
                        }
                    }
                }
                // Each FileInfo stored in FileDao becomes a fresh type 0 row that needs upload, so
                // picks from earlier visits to AddFileActivity return unless they were deleted.
                for (FileInfo fileInfo : fileInfos) {
                    TransferRepairBean.RepairInfoBean.ContentBean.FilesBean fitem = new TransferRepairBean.RepairInfoBean.ContentBean.FilesBean();
                    fitem.setId(fitem.getId());
                    fitem.setName(fileInfo.getFileName());
                    fitem.setExtension(fileInfo.getSuffix());
                    fitem.setLength(fileInfo.getFileSize() + "");
                    fitem.setUrl(fileInfo.getFilePath());
                    fitem.setNeedUpload(true);
                    fitem.setPhoto(fileInfo.getIsPhoto());
                    LogUtils.loge("是否为图片：：" + fileInfo.getIsPhoto());
                    uploadItems.add(new RepairFileItem(0, fitem));
                }
                attachments.clear();
                attachments.addAll(uploadItems);
                uploadItems.clear();
                // The final order is type 0 non-photos, then type 0 photos, then recordings;
                // uploadItems ends up holding that same order.
                for (RepairFileItem item1 : attachments) {
                    if (item1.getItemType() == 0) {
                        if (!item1.getFile().isPhoto()) {
                            uploadItems.add(item1);
                        }
                    }
                }
                //图片在附件后面显示
                for (RepairFileItem item2 : attachments) {
                    if (item2.getItemType() == 0) {
                        if (item2.getFile().isPhoto()) {
                            uploadItems.add(item2);
                        }
                    }
                }
                for (RepairFileItem item3 : attachments) {
                    if (item3.getItemType() == 1) {
                        uploadItems.add(item3);
                    }
                }
                attachments.clear();
                attachments.addAll(uploadItems);
                attachmentAdapter.notifyDataSetChanged();

            }

            // All five people codes follow one pattern: the old list is cleared, the field is
            // replaced by PersonDao.queryAll, and the screen shows either the people with the
            // delete icon or the hint with the add arrow.
            if (requestCode == 1111) {//负责人
                chargePersons.clear();
                chargePersons = PersonDao.queryAll();
                if (chargePersons != null && chargePersons.size() > 0) {
                    tv_must.setVisibility(View.GONE);
                    chargeAdapter.setNewData(chargePersons);
                    mDelete1.setImageResource(R.drawable.ic_delete_grey);
                } else {
                    tv_must.setVisibility(View.VISIBLE);
                    chargeAdapter.notifyDataSetChanged();
                    mDelete1.setImageResource(R.drawable.get_into);
                }
            } else if (requestCode == 1112) {//参与人
                participantPersons.clear();
                participantPersons = PersonDao.queryAll();
                if (participantPersons != null && participantPersons.size() > 0) {
                    tv_no1.setVisibility(View.GONE);
                    participantAdapter.setNewData(participantPersons);
                    mDelete2.setImageResource(R.drawable.ic_delete_grey);
                } else {
                    tv_no1.setVisibility(View.VISIBLE);
                    participantAdapter.notifyDataSetChanged();
                    mDelete2.setImageResource(R.drawable.get_into);
                }
            } else if (requestCode == 1113) {//抄送人
                ccPersons.clear();
                ccPersons = PersonDao.queryAll();
                if (ccPersons != null && ccPersons.size() > 0) {
                    tv_no2.setVisibility(View.GONE);
                    ccAdapter.setNewData(ccPersons);
                    mDelete3.setImageResource(R.drawable.ic_delete_grey);
                } else {
                    tv_no2.setVisibility(View.VISIBLE);
                    ccAdapter.notifyDataSetChanged();
                    mDelete3.setImageResource(R.drawable.get_into);
                }
            } else if (requestCode == 1114) {//审批人
                approvePersons.clear();
                approvePersons = PersonDao.queryAll();
                if (approvePersons != null && approvePersons.size() > 0) {
                    tv_approve_must.setVisibility(View.GONE);
                    approveAdapter.setNewData(approvePersons);
                    iv_approve_delele.setImageResource(R.drawable.ic_delete_grey);
                } else {
                    tv_approve_must.setVisibility(View.VISIBLE);
                    approveAdapter.notifyDataSetChanged();
                    iv_approve_delele.setImageResource(R.drawable.get_into);
                }
            } else if (requestCode == 1115) {//监督人
                supervisorPersons.clear();
                supervisorPersons = PersonDao.queryAll();
                // The supervisor case also swaps the tip text and the list. Its empty branch
                // leaves tv_no5 and the icon unchanged.
                if (supervisorPersons != null && supervisorPersons.size() > 0) {
                    tv_no5.setVisibility(View.GONE);
                    supervisorAdapter.setNewData(supervisorPersons);
                    iv_delele5.setImageResource(R.drawable.ic_delete_grey);
                    tv_supervisor_tip.setVisibility(View.GONE);
                    rlv_supervisor.setVisibility(View.VISIBLE);
                } else {
                    tv_supervisor_tip.setVisibility(View.VISIBLE);
                    rlv_supervisor.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 开始时间、结束时间选择器
     */
    private OptionsPickerView<String> startPicker;
    private OptionsPickerView<String> endPicker;

    /**
     * 添加开始时间选择器
     */
    private void showStartTimePicker() {
        if (startPicker == null) {
            startPicker = new OptionsPickerView<>(this);
            startPicker.setTitle("");
            dateOptions.clear();
            tempOptions.clear();
            hourOptionsByDay.clear();
            minuteOptionsByDay.clear();
            dateOptions.addAll(DateUtils2.getDateList(365));
            for (int i = 0; i < 365; i++) {
                hourOptionsByDay.add(hourOptions);
                minuteOptionsByDay.add(minuteOptionsByHour);
            }
            startPicker.setPicker(dateOptions, hourOptionsByDay, minuteOptionsByDay, false);
            //循环滚动
            startPicker.setCyclic(false, false, false);
            //设置默认选中的三级项目

            startPicker.setSelectOptions(0, 0, 0);

            //监听确定选择按钮
            startPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    //返回的分别是三个级别的选中位置
                    LogUtils.loge("options1===" + options1 + " ===" + option2 + "   ===" + options3);
                    String mouth = dateOptions.get(options1).substring(5, dateOptions.get(options1).length());
                    String hour = hourOptionsByDay.get(options1).get(option2);
                    // The minute level is indexed by day and hour, but every entry is the same 00
                    // to 59 list.
                    String minute = minuteOptionsByDay.get(options1).get(option2).get(options3);
                    String week = DateUtils2.getWeekday(dateOptions.get(options1) + " " + hour + ":" + minute);
                    // If the new start is not before the current end, the end moves to nine hours
                    // after the new start; for example, an end of 18:00 and a new start of 19:00
                    // give an end of 04:00 the next day. Otherwise the end stays and the duration
                    // is recomputed.
                    if (!DateUtils2.isBefore(dateOptions.get(options1) + " " + hour + ":" + minute, endTime)) {
                        startTime = dateOptions.get(options1) + " " + hour + ":" + minute;
                        tv_start_time.setText(mouth + " " + hour + ":" + minute);
                        tv_start_year.setText(dateOptions.get(options1).substring(0, 4));
                        tv_start_week.setText(week);
                        endTime = DateUtils2.addHours(startTime, 9);
                        tv_end_time.setText(endTime.substring(5, endTime.length()));
                        tv_end_year.setText(DateUtils2.getYear(endTime));
                        tv_end_week.setText(DateUtils2.getWeekday(endTime));
                        tv_total_time.setText("9小时");
                    } else {
                        startTime = dateOptions.get(options1) + " " + hour + ":" + minute;
                        tv_start_time.setText(mouth + " " + hour + ":" + minute);
                        tv_start_year.setText(dateOptions.get(options1).substring(0, 4));
                        tv_start_week.setText(week);
                        tv_total_time.setText(DateUtils2.getDuration(startTime, endTime));
                    }

                }
            });
        }
        startPicker.show();
    }

    /**
     * 添加结束时间选择器
     */
    private void showEndTimePicker() {
        if (endPicker == null) {
            endPicker = new OptionsPickerView<>(this);
            endPicker.setTitle("");
            dateOptions.clear();
            tempOptions.clear();
            hourOptionsByDay.clear();
            minuteOptionsByDay.clear();
            dateOptions.addAll(DateUtils2.getDateList(365));
            for (int i = 0; i < 365; i++) {
                hourOptionsByDay.add(hourOptions);
                minuteOptionsByDay.add(minuteOptionsByHour);
            }
            endPicker.setPicker(dateOptions, hourOptionsByDay, minuteOptionsByDay, false);
            //循环滚动
            endPicker.setCyclic(false, false, false);
            //设置默认选中的三级项目

            endPicker.setSelectOptions(0, 0, 0);

            //监听确定选择按钮
            endPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    //返回的分别是三个级别的选中位置
                    LogUtils.loge("options1===" + options1 + " ===" + option2 + "   ===" + options3);
                    String mouth = dateOptions.get(options1).substring(5, dateOptions.get(options1).length());
                    String hour = hourOptionsByDay.get(options1).get(option2);
                    String minute = minuteOptionsByDay.get(options1).get(option2).get(options3);
                    String week = DateUtils2.getWeekday(dateOptions.get(options1) + " " + hour + ":" + minute);
                    if (DateUtils2.isBefore(startTime, dateOptions.get(options1) + " " + hour + ":" + minute)) {
                        endTime = dateOptions.get(options1) + " " + hour + ":" + minute;
                        tv_end_time.setText(mouth + " " + hour + ":" + minute);
                        tv_end_year.setText(dateOptions.get(options1).substring(0, 4));
                        tv_end_week.setText(week);
                        tv_total_time.setText(DateUtils2.getDuration(startTime, endTime));
                    } else {
                        ToastUitl.showShort("结束时间不能小于开始时间");
                    }
                }
            });
        }
        endPicker.show();
    }

    /**
     * Back closes the start picker when it is showing; otherwise the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (startPicker != null && startPicker.isShowing()) {
            startPicker.dismiss();
        } else {
            finish();
        }
    }

    /**
     * Leaving the screen clears the playing flags and stops playback. The stop runs even if no
     * voice row was ever tapped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //暂停播放录音
        if (playingPosition != -1 && attachments.size() != 0 && attachments != null && attachmentAdapter != null) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).getFile().isPlay()) {
                    attachments.get(i).getFile().setPlay(false);
                    attachmentAdapter.notifyItemChanged(i);
                }
            }
        }
        AudioPlayUtil.stop();
    }

    /**
     * The same id split as the FileUploader success callback, applied to an UploadBean and
     * followed by submitTask.
     */
    @Override
    public void showUpload(UploadBean uploadBean) {
        for (UploadBean.ItemsBean item : uploadBean.getItems()) {
            LogUtils.loge("上传文件成功返回的数据：：：" + item.toString());
            if (!item.getExtension().equals("aac")) {
                fileIds = fileIds + item.getId() + ",";
            } else {
                voiceIds = voiceIds + item.getId() + ",";
            }
        }
        submitTask();
    }

    /**
     * After a successful post, it posts EventCenter code 39, opens TaskDetailActivity with the new
     * id under relation_data_id, and closes this screen.
     */
    @Override
    public void showPostRepair(PostRepairBean postRepairBean) {
        ToastUitl.showShort("任务发布成功");
        EventBus.getDefault().post(new EventCenter(39));
        Bundle bundle = new Bundle();
        bundle.putString("relation_data_id", postRepairBean.getId() + "");
        startActivity(TaskDetailActivity.class, bundle);
        finish();
    }


    /**
     * Reveals the form and stores the limit and the categories. The category list is rebuilt from
     * scratch each time, with only the first entry flagged checked.
     */
    @Override
    public void showSupervisor(SupervisorBean supervisorBean) {
        refreshHelper.showContent();
        mScrollView.setVisibility(View.VISIBLE);
        title_right_tv.setVisibility(View.VISIBLE);
        taskCategories.clear();
        maxSupervisorCount = supervisorBean.getMax_supervisor_number();
        for (int i = 0; i < supervisorBean.getCategorys().size(); i++) {
            TransferRepairBean.RepairInfoBean.TaskCategoryBean bean = new TransferRepairBean.RepairInfoBean.TaskCategoryBean();
            // categoryId is not set here, so checkInput still requires the user to pick a
            // category.
            if (i == 0) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
            bean.setId(supervisorBean.getCategorys().get(i).getId());
            bean.setName(supervisorBean.getCategorys().get(i).getName());
            taskCategories.add(bean);
        }
    }
}
