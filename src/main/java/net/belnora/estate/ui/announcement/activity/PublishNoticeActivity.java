/*
 * Screen for composing and publishing a notice with a title, body text, effective hours, a comment
 * on/off flag, a chosen garden and up to nine image attachments. Attachments come from the camera
 * or an image selector via onActivityResult, are compressed off the main thread in addFiles and
 * kept in fileBeans, which the RecyclerView shows. submit validates the fields, uploads any
 * attachments with FileUploader, and postNotice then fills params and hands them to the presenter;
 * showPublishResult posts an EventBus event and closes the screen. A PopupWindowView lists
 * gardenItems, and popupShown plus the arrow icon on choose_garden must be kept in step wherever
 * that popup opens or closes.
 */
package net.belnora.estate.ui.announcement.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import cn.hadcn.keyboard.filter.KeyboardInputFilter;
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
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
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
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.view.ClearEditText;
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
 * Acts as the presenter's view (showUploadResult, showPublishResult), as the click listener for
 * ll_fujian, choose_garden and title_right_tv, and as the garden popup's item listener.
 */
public class PublishNoticeActivity extends BaseActivity<PublishNoticePresenter, BulletinRepository> implements View.OnClickListener, PublishNoticeContract.PublishNoticeView, PopupWindowView.ItemClickListenr {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    @Bind(R.id.et_title)
    ClearEditText et_title;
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
    @Bind(R.id.tv_voice_speek)
    TextView tv_voice_speek;

    /**
     * Attachments in display order; passed to NoticeFileAdapter at setup, and every change here is
     * followed by a notify call on the adapter.
     */
    private List<NoticeDetailBean.FilesBean> fileBeans;
    NoticeFileAdapter fileAdapter;
    private PopupWindowView popupWindow;
    /**
     * Whether this screen believes the garden popup is open; flipped in onClick and reset to false
     * wherever the popup is closed or an item is picked.
     */
    private boolean popupShown = false;
    private List<PopupInfo.ItemsBean> gardenItems;
    /**
     * Id of the selected garden as text; set from the first entry of gardenItems at startup and
     * replaced on each popup pick, so it stays null if no gardens were passed in and none is
     * chosen.
     */
    private String housingProjectId;
    private HashMap<String, String> params;
    /**
     * Uploaded attachment ids, each followed by a comma (ids 5 and 8 give "5,8,"), or null when
     * there are no attachments.
     */
    private String fileIds;
    /**
     * Form values captured by submit and read later by postNotice, which may run only after an
     * asynchronous upload finishes.
     */
    private String title, content, effectiveHours, commentSwitch;
    private Drawable arrowDrawable;
    private FileDao fileDao;
    private LoadingDialog loadingDialog;
    private SpeechRecognizerUtil speechRecognizer;
    private List<FileInfo> fileInfos;


    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick({R.id.tv_voice_speek})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_voice_speek:
                // An open garden popup is closed first and the collapsed arrow restored, so
                // popupShown matches what is on screen before speech input begins.
                if (popupWindow.isShowing()) {
                    popupWindow.closePopupWindow();
                    arrowDrawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
                    choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                    popupShown = false;
                }
                // The soft keyboard is hidden for all three inputs before recognition starts.
                hideKeyboard(et_content);
                hideKeyboard(et_title);
                hideKeyboard(et_hours);
                // Recognition starts only once RECORD_AUDIO is granted; a denial or an error
                // pauses the recognizer, and a denial also shows a toast.
                new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        speechRecognizer.onPause();
                    }

                    @Override
                    public void onNext(Boolean granted) {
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

        // Order matters: the recognizer, loading dialog and popup are created here before any
        // listener that uses them can fire.
        speechRecognizer = new SpeechRecognizerUtil(this);
        loadingDialog = new LoadingDialog();
        et_content.setFilters(new InputFilter[]{new KeyboardInputFilter()});
        et_title.setLength(64);
        ll_Scr.setParentScrollview(mScrollView);
        ll_Scr.setEditeText(et_content);
        SetStatusBarColor(R.color.white);
        // The caller passes the garden list under "mGardenDatas"; it may be absent, which the
        // check further down handles.
        gardenItems = getIntent().getParcelableArrayListExtra("mGardenDatas");
        params = new HashMap<>();
        FileDao.deleteAll();
        popupWindow = new PopupWindowView(this);
        tv_title_middle.setText("发布公告");
        title_right_tv.setText("提交");
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        fileBeans = new ArrayList<>();
        fileAdapter = new NoticeFileAdapter(fileBeans);
        mRecyclerView.addItemDecoration(new MyItemDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.divider_bg));
        mRecyclerView.setAdapter(fileAdapter);
        // Tapping an attachment opens PreviewImageActivity with every attachment URL in list order
        // plus the tapped position, so for the third row position is 2.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> list = new ArrayList<>();
                    for (NoticeDetailBean.FilesBean bean : fileBeans) {
                        list.add(bean.getUrl());
                    }
                    Intent intent = new Intent(PublishNoticeActivity.this, PreviewImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("strPath", (ArrayList<String>) list);
                    startActivity(intent);
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_right:
                        // The delete icon removes the row from fileBeans; notifyItemRangeChanged
                        // then rebinds rows from that position on, so the shifted rows get their
                        // new positions and later taps hit the right item.
                        fileBeans.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position,fileBeans.size());
                        break;
                    default:

                        break;
                }
            }
        });
        ll_fujian.setOnClickListener(this);
        choose_garden.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);

        // With no gardens, choose_garden keeps its layout text and housingProjectId stays null
        // until one is picked.
        if (null != gardenItems && gardenItems.size() > 0) {
            choose_garden.setText(gardenItems.get(0).getName());
            housingProjectId = gardenItems.get(0).getId() + "";
        }
        popupWindow.setOnItemClickListener(this);
        // Touching any of the three fields closes the garden popup; returning false leaves the
        // touch unconsumed, so the field still takes focus and places the cursor.
        et_content.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.closePopupWindow();
                    arrowDrawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
                    choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                    popupShown = false;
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
                    popupShown = false;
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
                    popupShown = false;
                }
                return false;
            }
        });
    }

    /**
     * Asks the input method manager to hide the keyboard for the field's window, then asks again
     * with HIDE_NOT_ALWAYS when the activity has a focused view; mContext is cast to Activity in
     * that second step.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        InputMethodManager imm2 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm2 != null && ((Activity) this.mContext).getCurrentFocus() != null) {
            imm2.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv:
                submit();
                break;
            case R.id.choose_garden:
                // popupShown still holds the state from before this click: when closed, keyboards
                // are hidden and the pressed arrow shown; when open, the normal arrow returns.
                // showPopWindow receives that old state and the flag is flipped only afterwards.
                if (!popupShown) {
                    hideKeyboard(et_content);
                    hideKeyboard(et_title);
                    hideKeyboard(et_hours);
                    arrowDrawable = getResources().getDrawable(R.drawable.ic_pop_list_press);
                } else {
                    arrowDrawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
                }
                choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                popupWindow.showPopWindow(choose_garden, gardenItems, popupShown);
                popupShown = !popupShown;
                break;
            case R.id.ll_fujian:
                // Camera permission gates the attachment dialog; once nine attachments are listed,
                // only a toast appears and no dialog opens.
                new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            if (fileBeans.size() >= 9) {
                                ToastUitl.showShort("附件上传最大数量不能超过9个");
                            } else {
                                SelectFileDialog dialog = SelectFileDialog.newInstance();
                                dialog.show(getFragmentManager(), "");
                            }
                        } else {
                            ToastUitl.showShort("请开启拍照权限");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Code 100 starts the camera; code 101 opens ImageSelectorActivity with room for 9 minus the
     * current count, so 6 when three attachments exist, and an empty preselection list.
     */
    @Override
    public void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 100) {
            takePhoto();
        }
        if (eventCenter.getEventCode() == 101) {
            ArrayList<ImageItem> list = new ArrayList<>();
            ImageSelectorActivity.start(this, 9 - fileBeans.size(), 1, false, true, false, list);
        }
    }

    /**
     * File path the camera writes into; onActivityResult reads it back for request 67, so it must
     * hold until that result arrives.
     */
    private String imagePath;

    /**
     * 拍照
     */
    public void takePhoto() {
        // Nothing happens when no app can handle ACTION_IMAGE_CAPTURE.
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takeIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = CameraFileUtils.createImageFile(this);
            imagePath = imageFile.getAbsolutePath();//生成图片的绝对路径

            String authority = this.getPackageName() + ".provider";
            // From Android N on, a content URI from FileProvider with the package name plus
            // ".provider" as authority is passed, since file URIs handed to other apps are refused
            // there; older versions get a plain file URI.
            Uri imageUri = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, authority, imageFile)
                    : Uri.fromFile(imageFile);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            takeIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // The photo result returns to onActivityResult with request code 67.
            startActivityForResult(takeIntent, 67);
        }

    }


    /**
     * Checks title, content and hours in that order and stops at the first empty one with a toast;
     * only a fully valid form goes on to upload or post.
     */
    private void submit() {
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
            if (cb_allow.isChecked()) {
                commentSwitch = "1";
            } else {
                commentSwitch = "0";
            }
            tempFiles.clear();
            if (fileBeans.size() > 0) {
                if (fileBeans.size() > (9)) {
                    ToastUitl.showShort("最多选择9个附件");
                    return;
                } else {
                    // Each attachment becomes a FileInfo carrying its local path, name and
                    // extension, which FileUploader works from.
                    List<FileInfo> files = new ArrayList<>();
                    for (NoticeDetailBean.FilesBean filesBean : fileBeans) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFilePath(filesBean.getUrl());
                        fileInfo.setFileName(filesBean.getName());
                        fileInfo.setSuffix(filesBean.getExt());
                        files.add(fileInfo);
                    }
                    FileUploader uploader = new FileUploader(this, files);
                    uploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
                        @Override
                        public void onSuccess(List<OssUploadResult> ossUploadResults) {
                            fileIds = "";
                            for (OssUploadResult bean : ossUploadResults) {
                                fileIds += bean.getId() + ",";
                            }
                            postNotice();
                        }

                        @Override
                        public void onError(String result) {
                            ToastUitl.showShort("附件上传失败");
                        }
                    });
                    uploader.startUpload(this);
                }
            } else {
                // With no attachments fileIds is null, so the "files" param sent by postNotice is
                // null too.
                fileIds = null;
                postNotice();
            }

        }
    }

    @Override
    public void onItemClickListener(int position, PopupInfo.ItemsBean mModelDatas) {
        popupShown = false;
        choose_garden.setText(mModelDatas.getName());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
        choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        housingProjectId = mModelDatas.getId() + "";
    }

    @Override
    public void onCloseClickListener() {
        popupShown = false;
        Drawable drawable = getResources().getDrawable(R.drawable.ic_nor_list_normal);
        choose_garden.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * The contract's loading callbacks do nothing here; loadingDialog is used only while images
     * are compressed in addFiles.
     */
    @Override
    public void showLoadingState() {

    }

    @Override
    public void showLoading(String title) {

    }


    @Override
    public void stopLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result (67) adds the single imagePath; request 66 reads the chosen paths from
        // the "outputList" extra.
        if (resultCode == RESULT_OK && requestCode == 67) {
            ArrayList<String> selectImages = new ArrayList<>();
            selectImages.add(imagePath);
            addFiles(selectImages);
        }
        if (resultCode == RESULT_OK && requestCode == 66) {

            ArrayList<String> selectImages = (ArrayList<String>) data.getSerializableExtra("outputList");
            addFiles(selectImages);
        }
    }

    /**
     * 添加附件
     *
     * @param selectImages
     */
    public void addFiles(ArrayList<String> selectImages) {
        // Each path is compressed on an io thread with LocalFileUtils.compressImageFile and each
        // result appended to fileBeans on the main thread. The loading dialog opens in onStart and
        // closes on completion or error; an error ends the stream, so later images are skipped
        // while those already added stay.
        Observable.from(selectImages)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        return LocalFileUtils.compressImageFile(PublishNoticeActivity.this, new File(s));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.showDialog(PublishNoticeActivity.this, false);
                    }

                    @Override
                    public void onCompleted() {
                        loadingDialog.cancelDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.cancelDialog();
                        ToastUitl.showShort("图片处理失败");
                    }

                    @Override
                    public void onNext(File files) {
                        // The stored url is the compressed file's local path, which submit later
                        // hands to FileUploader.
                        FileInfo fileInfo = FileIconHelper.createFileInfo(files);
                        NoticeDetailBean.FilesBean mFilesBean = new NoticeDetailBean.FilesBean();
                        mFilesBean.setName(fileInfo.getFileName());
                        mFilesBean.setExt(fileInfo.getSuffix());
                        mFilesBean.setSize((fileInfo.getFileSize()) + "");
                        mFilesBean.setUrl(fileInfo.getFilePath());
                        mFilesBean.setCanDelete(true);
                        fileBeans.add(mFilesBean);
                        fileAdapter.notifyDataSetChanged();
                    }
                });
    }

    List<File> tempFiles = new ArrayList<>();

    /**
     * Presenter upload callback: builds fileIds in the same trailing-comma form as the
     * FileUploader path and then posts the notice.
     */
    @Override
    public void showUploadResult(UploadBean uploadBean) {
        fileIds = "";
        for (UploadBean.ItemsBean bean : uploadBean.getItems()) {
            fileIds += bean.getId() + ",";
        }
        postNotice();
    }

    /**
     * params is cleared and refilled on each call, so a repeated submit never carries keys or
     * values left from an earlier attempt.
     */
    private void postNotice() {
        params.clear();
        params.put("title", title);
        params.put("content", content);
        params.put("files", fileIds);
        params.put("comment_switch", commentSwitch);
        params.put("housing_project_id", housingProjectId);
        params.put("effective_time", effectiveHours);
        mPresenter.publishNotice(params);
    }

    @Override
    public void showPublishResult(PublishNoticeToastBean noticeToastBean) {
        ToastUitl.showShort(noticeToastBean.getToast_message());
        EventBus.getDefault().post(new EventCenter(36));
        finish();
    }

    @Override
    public void showRecommitResult(BulletinRecommitBean recommitBean) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        speechRecognizer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer created in initViewAndEvent.
        speechRecognizer.onDestroy();
        //清空临时图片文件缓存
        DownFileUtils.deleteFile(new File(DownFileUtils.getImagesDir(mContext, "imgtemp")));
    }
}
