/*
 * Edits and resubmits an existing notice. It loads the notice by the intent's id through the
 * presenter and fills title, content, community, comment switch, hours and attachments from the
 * result. The user can then change them, add camera or gallery photos and dictate into the content
 * field. Attachments share one list with the adapter: local compressed images are flagged for
 * upload, while server files only contribute their ids. On submit, new files are uploaded first
 * and their ids appended to the comma-separated id string, then submitNotice sends every field; a
 * successful publish posts an event and closes the screen.
 */
package net.belnora.estate.ui.announcement.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import cwj.imageselect.model.ImageItem;
import cwj.imageselect.utils.CameraFileUtils;
import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.BulletinRecommitBean;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.PublishNoticeToastBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.ui.announcement.adapter.NoticeFileAdapter;
import net.belnora.estate.ui.announcement.notice.PublishNoticeContract;
import net.belnora.estate.ui.announcement.presenter.PublishNoticePresenter;
import net.belnora.estate.ui.announcement.remote.BulletinRepository;
import net.belnora.estate.ui.filemanager.bean.FileDao;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.filemanager.scan.FileIconHelper;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.view.FullyLinearLayoutManager;
import net.belnora.estate.view.MyLinearLayout;
import net.belnora.estate.view.PopupWindowView;
import net.belnora.estate.view.SelectFileDialog;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.spinner.MyItemDecoration;
import net.belnora.estate.view.spinner.PopupInfo;
import net.belnora.estate.view.voice.SpeechRecognizerUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the attachment row, community selector and submit text, as
 * the presenter's view for load and publish results, and as the item listener of the community
 * popup.
 */
public class AgainPublishNoticeActivity extends BaseActivity<PublishNoticePresenter, BulletinRepository> implements View.OnClickListener, PublishNoticeContract.PublishNoticeView, PopupWindowView.ItemClickListenr {


    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    @Bind(R.id.et_title)
    EditText et_title;

    @Bind(R.id.et_content)
    EditText et_content;

    @Bind(R.id.et_hours)
    EditText et_hours;

    @Bind(R.id.title_right_tv)
    TextView title_right_tv;

    @Bind(R.id.ll_fujian)
    LinearLayout ll_fujian;

    @Bind(R.id.choose_garden)
    TextView choose_garden;

    @Bind(R.id.cb_allow)
    CheckBox cb_allow;

    @Bind(R.id.rl_publish_notice)
    RecyclerView mRecyclerView;

    @Bind(R.id.ll_Scr)
    MyLinearLayout ll_Scr;

    @Bind(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Request body reused for every submit; submitNotice clears it before refilling.
     */
    private HashMap<String, String> params;

    NoticeFileAdapter fileAdapter;

    private PopupWindowView popupWindow;
    /**
     * title through effectiveHours are snapshots taken by validateAndSubmit and read later by
     * submitNotice, which may run only after an asynchronous upload, so edits made meanwhile do
     * not change what is sent.
     */
    private String title;
    private String content;
    private String commentSwitch;
    private String effectiveHours;
    private RefreshHelper stateLayout;
    List<FileInfo> fileInfos;

    Drawable arrowDrawable;

    /**
     * Backing list of the attachment adapter. Loaded server files have needUpload false and keep
     * their ids, while images added here have needUpload true and a local path in url. Removing,
     * loading and adding all change this list directly.
     */
    private List<NoticeDetailBean.FilesBean> attachedFiles;
    private LoadingDialog progressDialog;

    private SpeechRecognizerUtil speechRecognizer;
    /**
     * Absolute path of the file handed to the camera, kept because the photo is read back from
     * this path when the camera returns.
     */
    private String imagePath;
    private FileDao fileDao;
    private String noticeId;
    /**
     * Community choices passed in by the caller under mGardenDatas; initViewAndEvent replaces this
     * empty list with them.
     */
    private List<PopupInfo.ItemsBean> gardens = new ArrayList<>();

    /**
     * Id of the selected community as a string, sent as housing_project_id.
     */
    private String gardenId;
    private List<NoticeDetailBean.FilesBean> fileBeans;
    /**
     * Whether the community popup is open. The selector click, popup callbacks and field touch
     * listeners keep it in step with the arrow icon.
     */
    private boolean popupShowing = false;
    /**
     * Comma-separated server ids of attachments, each followed by a comma, rebuilt on every
     * submit. For example, kept files 12 and 15 give "12,15,", and an upload returning 20 extends
     * it to "12,15,20,".
     */
    private String uploadedFileIds = "";

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.tv_voice_speek)
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_voice_speek:
                // Closes an open community popup first and resets both the arrow and popupShowing.
                // Without the flag reset, the next selector click would treat the popup as still
                // open.
                if (popupWindow.isShowing()) {
                    popupWindow.closePopupWindow();
                    arrowDrawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
                    choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                    popupShowing = false;
                }
                hideKeyboard(et_content);
                hideKeyboard(et_title);
                hideKeyboard(et_hours);
                // Recording permission is requested on every tap. When granted, recognized speech
                // goes into et_content; otherwise the recognizer is paused and a toast asks for
                // the permission. An error from the permission stream also pauses the recognizer.
                new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Observer() {
                            @Override
                            public void onNext(Object o) {
                                onPermissionResult((Boolean) o);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                speechRecognizer.onPause();
                            }

                            public void onPermissionResult(Boolean granted) {
                                if (granted) {
                                    speechRecognizer.speech(et_content);
                                } else {
                                    speechRecognizer.onPause();
                                    ToastUitl.showShort("请开启手机录音权限");
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activtiy_publish_notice;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        speechRecognizer = new SpeechRecognizerUtil(this);
        progressDialog = new LoadingDialog();
        // The retry view wraps the scroll view, and its retry action re-sends the same load
        // request that ends this method.
        stateLayout = new RefreshHelper(mScrollView);
        stateLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("id", noticeId);
                mPresenter.recommitNotice(params1);
            }
        });
        ll_Scr.setParentScrollview(mScrollView);
        ll_Scr.setEditeText(et_content);
        SetStatusBarColor(R.color.white);
        params = new HashMap<>();
        fileDao.deleteAll();
        popupWindow = new PopupWindowView(this);
        tv_title_middle.setText("发布公告");
        title_right_tv.setText("提交");
        // The community list and notice id come from the intent. gardens.get(0) below expects at
        // least one entry, and the load request uses the id.
        gardens = getIntent().getParcelableArrayListExtra("mGardenDatas");
        noticeId = getIntent().getStringExtra("id");
        // Submit stays hidden until showRecommitResult has filled the form.
        title_right_tv.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        attachedFiles = new ArrayList<>();
        fileInfos = new ArrayList<>();
        fileBeans = new ArrayList<>();
        fileAdapter = new NoticeFileAdapter(attachedFiles);
        mRecyclerView.addItemDecoration(new MyItemDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.divider_bg));
        mRecyclerView.setAdapter(fileAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_right:
                        // Removes the tapped attachment from the shared list. The range change
                        // after notifyItemRemoved rebinds the following rows so their positions
                        // match the shortened list. Removing a loaded server file drops its id
                        // from the next submit.
                        attachedFiles.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, attachedFiles.size());
                        break;
                }
            }
        });
        ll_fujian.setOnClickListener(this);
        choose_garden.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
        // Defaults to the first community until the loaded notice selects its own.
        choose_garden.setText(gardens.get(0).getName());
        gardenId = gardens.get(0).getId() + "";
        popupWindow.setOnItemClickListener(this);
        // Touching any of the three text fields closes an open popup and resets the arrow.
        // Returning false leaves the touch to the field, so focus and cursor handling still
        // happen.
        et_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow.isShowing()) {
                    popupWindow.closePopupWindow();
                    arrowDrawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
                    choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                    popupShowing = false;
                }
                return false;
            }
        });
        et_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow.isShowing()) {
                    popupWindow.closePopupWindow();
                    arrowDrawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
                    choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                    popupShowing = false;
                }

                return false;
            }
        });
        et_hours.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow.isShowing()) {
                    popupWindow.closePopupWindow();
                    arrowDrawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
                    choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                    popupShowing = false;
                }
                return false;
            }
        });
        // Loads the notice to edit by its id.
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("id", noticeId);
        mPresenter.recommitNotice(params1);
    }

    @Override
    public void showRecommitResult(BulletinRecommitBean recommitResult) {
        stateLayout.showContent();
        title_right_tv.setVisibility(View.VISIBLE);
        et_title.setText(recommitResult.getTitle());
        // Puts the cursor after the loaded title so typing continues at its end.
        et_title.setSelection(recommitResult.getTitle().length());
        et_content.setText(recommitResult.getContent());
        // Shows the name of the community whose id matches the notice's, comparing ids as strings.
        // With no match the label keeps its previous text, but gardenId below still takes the
        // notice's community id.
        for (int i = 0; i < gardens.size(); i++) {
            if (("" + recommitResult.getCommunity_id()).equals("" + gardens.get(i).getId())) {
                choose_garden.setText(gardens.get(i).getName());
            }
        }
        gardenId = recommitResult.getCommunity_id() + "";
        // allow_comment of 1 checks the box; any other value unchecks it.
        if (recommitResult.getAllow_comment() == 1) {
            cb_allow.setChecked(true);
        } else {
            cb_allow.setChecked(false);
        }
        et_hours.setText(recommitResult.getEffective_time() + "");
        // Loaded files replace the list contents. Each is marked deletable with needUpload false,
        // so on submit only its id is reused.
        attachedFiles.clear();
        for (BulletinRecommitBean.FilesBean filesBean : recommitResult.getFiles()) {
            NoticeDetailBean.FilesBean detailFileBean = new NoticeDetailBean.FilesBean();
            detailFileBean.setName(filesBean.getName());
            detailFileBean.setExt(filesBean.getExtension());
            detailFileBean.setSize(filesBean.getSize() + "");
            detailFileBean.setUrl(filesBean.getUrl());
            detailFileBean.setPreview_url(filesBean.getPreview_url());
            detailFileBean.setId(filesBean.getId());
            detailFileBean.setCanDelete(true);
            detailFileBean.setNeedUpload(false);
            attachedFiles.add(detailFileBean);
        }
        fileAdapter.setNewData(attachedFiles);
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingState() {
        // Switches to the retry view, whose listener repeats the load request.
        stateLayout.showRetryView();
    }


    /**
     * Hides the soft keyboard for the field's window twice. The first call is unconditional with
     * no flags; the second uses HIDE_NOT_ALWAYS and runs only when the activity has a focused
     * view.
     */
    private void hideKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        InputMethodManager imm2 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm2 != null && ((Activity) mContext).getCurrentFocus() != null) {
            imm2.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:
                validateAndSubmit();
                break;
            case R.id.choose_garden:
                // The arrow shows the state after this click: opening shows the pressed arrow and
                // hides the keyboards, closing shows the normal one. showPopWindow receives the
                // state before the flip, then popupShowing is toggled; for example, false opens
                // the popup and sets it to true.
                if (popupShowing) {
                    arrowDrawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
                } else {
                    hideKeyboard(et_content);
                    hideKeyboard(et_title);
                    hideKeyboard(et_hours);
                    arrowDrawable = getResources().getDrawable(R.drawable.ic_pop_list_press);
                }
                choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                popupWindow.showPopWindow(choose_garden, gardens, popupShowing);
                popupShowing = !popupShowing;
                break;
            case R.id.ll_fujian:
                // Camera permission gates the attachment dialog. With 9 or more attachments
                // already listed, a toast replaces the dialog; a denied permission shows a
                // different toast.
                new RxPermissions(this).request(Manifest.permission.CAMERA)
                        .subscribe(new Observer() {
                            @Override
                            public void onNext(Object o) {
                                onPermissionResult((Boolean) o);
                            }

                            public void onPermissionResult(Boolean granted) {
                                if (granted) {
                                    if (attachedFiles.size() >= 9) {
                                        ToastUitl.showShort("附件上传最大数量不能超过9个");
                                    } else {
                                        SelectFileDialog.newInstance().show(getFragmentManager(), "");
                                    }
                                } else {
                                    ToastUitl.showShort("请开启拍照权限");
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Event code 100 starts the camera and 101 opens the gallery selector. The selector's
        // limit is what remains of the 9 slots: for example, 6 attachments allow 3 more.
        if (eventCenter.getEventCode() == 100) {
            takePhoto();
        }
        if (eventCenter.getEventCode() == 101) {
            ArrayList<ImageItem> uploadItems = new ArrayList<>();
            //从相册选择图片，最多补足9个附件
            ImageSelectorActivity.start(AgainPublishNoticeActivity.this, 9 - attachedFiles.size(), 1, false, true, false, uploadItems);
        }
    }

    /**
     * Does nothing when no app can handle the capture intent.
     */
    public void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File f = CameraFileUtils.createImageFile(AgainPublishNoticeActivity.this);
            imagePath = f.getAbsolutePath();
            String authority = getPackageName() + ".provider";
            Uri orgUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                orgUri = FileProvider.getUriForFile(AgainPublishNoticeActivity.this, authority, f);
            } else {
                orgUri = Uri.fromFile(f);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, orgUri);
            takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Request code 67 is matched in onActivityResult, which then reads the photo from
            // imagePath.
            startActivityForResult(takePictureIntent, 67);

        }
    }

    /**
     * Checks run in order and stop at the first failure: title, content, hours, then hours above
     * 2400. BigInteger keeps a long digit string from overflowing; for example, "2401" is rejected
     * and "2400" passes.
     */
    private void validateAndSubmit() {
        title = et_title.getText().toString();
        content = et_content.getText().toString();
        effectiveHours = et_hours.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUitl.showShort("请输入公告标题");
        } else if (TextUtils.isEmpty(content)) {
            ToastUitl.showShort("请输入公告内容");
        } else if (TextUtils.isEmpty(effectiveHours)) {
            ToastUitl.showShort("请输入有效时长");
        } else if (new BigInteger(effectiveHours).compareTo(BigInteger.valueOf(2400)) > 0) {
            ToastUitl.showShort("有效时长不能大于2400小时");
        } else {
            // The comment switch is sent as "1" or "0".
            if (cb_allow.isChecked()) {
                commentSwitch = "1";
            } else {
                commentSwitch = "0";
            }
            //获取上传的文件
            uploadedFileIds = "";
            // Splits the attachments. needUpload entries become FileInfo records for upload; the
            // rest append their id to uploadedFileIds at once. The uploadFiles field is cleared
            // first so earlier submits do not add to its count.
            List<FileInfo> uploadFileInfos = new ArrayList<>();
            uploadFiles.clear();
            if (fileAdapter.getData().size() > 0) {
                for (NoticeDetailBean.FilesBean bean : (List<NoticeDetailBean.FilesBean>) fileAdapter.getData()) {
                    if (bean.isNeedUpload()) {
                        uploadFiles.add(new File(bean.getUrl()));
                        FileInfo info = new FileInfo();
                        info.setFilePath(bean.getUrl());
                        info.setSuffix(bean.getExt());
                        info.setFileName(bean.getName());
                        uploadFileInfos.add(info);
                    } else {
                        uploadedFileIds = uploadedFileIds + bean.getId() + ",";
                    }
                }
            }
            LogUtils.loge("需要上传的文件：点击：：：" + uploadedFileIds);
            // With nothing new to upload, the notice is submitted at once; otherwise submitting
            // waits for the upload callback.
            if (uploadFiles.size() > 0) {
                if (uploadFiles.size() > 9) {
                    ToastUitl.showShort("最多选择9个附件");
                } else {
                    uploadFiles(uploadFileInfos);
                }
            } else {
                submitNotice();
            }
        }
    }

    /**
     * Local files awaiting upload for the current submit; only its size is read, for the limit
     * check.
     */
    List<File> uploadFiles = new ArrayList<>();

    /**
     * Uploads through FileUploader. On success each returned id is appended after the kept ids and
     * the notice is submitted. On error only a toast is shown and nothing is published, leaving
     * the form for another attempt.
     */
    private void uploadFiles(List<FileInfo> fileInfos) {
        FileUploader uploader = new FileUploader(this, fileInfos);
        uploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> object) {
                for (OssUploadResult bean : object) {
                    uploadedFileIds = uploadedFileIds + bean.getId() + ",";
                }
                submitNotice();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUitl.showShort(errorMsg);
            }
        });
        uploader.startUpload(this);
    }

    @Override
    public void onItemClickListener(int position, PopupInfo.ItemsBean itemsBean) {
        popupShowing = false;
        choose_garden.setText(itemsBean.getName());
        choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_nor_list_normal), null);
        gardenId = itemsBean.getId() + "";
    }

    @Override
    public void onCloseClickListener() {
        popupShowing = false;
        choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_nor_list_normal), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the photo is read from imagePath, because the camera wrote to the URI
        // passed in EXTRA_OUTPUT.
        if (resultCode == RESULT_OK && requestCode == 67) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(imagePath);
            compressAndAddFiles(paths);
        }
        //选择相册返回
        if (resultCode == RESULT_OK && requestCode == 66) {
            //获取选择后的图片地址
            ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra("outputList");
            // The selector returns its chosen paths under outputList.
            compressAndAddFiles(outputList);
        }
    }

    /**
     * Compresses each path on an IO thread and adds the results on the main thread. The loading
     * dialog opens in onStart before any work and closes on completion or error. An error ends the
     * stream, so files after a failed one are not added.
     */
    public void compressAndAddFiles(ArrayList<String> outputList) {
        Observable.from(outputList)
                .map(new Func1() {
                    @Override
                    public Object call(Object s) {
                        return toCompressedFile((String) s);
                    }

                    public File toCompressedFile(String s) {
                        return LocalFileUtils.compress(AgainPublishNoticeActivity.this, new File(s));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        addFile((File) o);
                    }

                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog.show(AgainPublishNoticeActivity.this, false);
                    }

                    // Compressed files are flagged needUpload with their local path in url, so
                    // validateAndSubmit uploads them. The adapter is refreshed after each file.
                    public void addFile(File file) {
                        FileInfo fileInfo = FileIconHelper.createFileInfo(file);
                        NoticeDetailBean.FilesBean fileBean = new NoticeDetailBean.FilesBean();
                        fileBean.setName(fileInfo.getFileName());
                        fileBean.setExt(fileInfo.getSuffix());
                        fileBean.setSize(fileInfo.getFileSize() + "");
                        fileBean.setUrl(fileInfo.getFilePath());
                        fileBean.setCanDelete(true);
                        fileBean.setNeedUpload(true);
                        attachedFiles.add(fileBean);
                        fileAdapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showUploadResult(UploadBean uploadBean) {
        for (UploadBean.ItemsBean itemsBean : uploadBean.getItems()) {
            uploadedFileIds = uploadedFileIds + itemsBean.getId() + ",";
        }
        LogUtils.loge("需要上传的文件：上传：：：" + uploadedFileIds);
        submitNotice();
    }

    /**
     * Must follow validateAndSubmit, which sets the title, content, hours, comment switch and ids
     * read here.
     */
    private void submitNotice() {
        params.clear();
        params.put("title", title);
        params.put("content", content);
        params.put("files", uploadedFileIds);
        params.put("comment_switch", commentSwitch);
        params.put("housing_project_id", gardenId);
        params.put("effective_time", effectiveHours);
        LogUtils.loge("需要上传的文件：请求ID：：：" + uploadedFileIds);
        mPresenter.publishNotice(params);
    }

    @Override
    public void showPublishResult(PublishNoticeToastBean publishNoticeToastBean) {
        ToastUitl.showShort(publishNoticeToastBean.getToast_message());
        // Posts event 36 on the default EventBus, then closes the screen.
        EventBus.getDefault().post(new EventCenter(36));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops recognition whenever the screen leaves the foreground.
        speechRecognizer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        speechRecognizer.onDestroy();
        // Deletes the imgtemp images directory on destroy.
        DownFileUtils.deleteFile(new File(DownFileUtils.getImagesDir(mContext, "imgtemp")));
    }
}
