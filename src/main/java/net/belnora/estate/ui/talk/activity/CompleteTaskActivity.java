/*
 * Lets the user report a task as done. It loads the task's participants and CC persons for the id
 * passed in the intent, collects a required description and up to three compressed photos, uploads
 * the photos, and submits the text, image ids and person ids through the presenter.
 * initViewAndEvent wires every list and click and sends the first load request. showCompleteTask
 * fills the person lists and only then reveals the submit button. imagePaths backs the thumbnail
 * row and fileInfos holds the matching upload entries, kept in step on add and remove. The CC list
 * ends with an "添加" placeholder that opens the contacts picker, and a successful submit opens the
 * approval detail screen and closes this one.
 */
package net.belnora.estate.ui.talk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.CommitTaskApprovalBean;
import net.belnora.estate.bean.CompleteTaskBean;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.approval.db.PersonDao;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.contacts.activity.ContactsActivity;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.repair.adapter.ApplyAdapetr;
import net.belnora.estate.ui.repair.adapter.CcPersonAdapter;
import net.belnora.estate.ui.repair.adapter.ImageAdapter;
import net.belnora.estate.ui.talk.task.TaskApprovalContract;
import net.belnora.estate.ui.talk.repository.TaskApprovalRepository;
import net.belnora.estate.ui.talk.presenter.TaskCompletionPresenter;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.view.MyLinearLayout;
import net.belnora.estate.view.imgDownload.DownFileUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 说说完成任务
 */
public class CompleteTaskActivity extends BaseActivity<TaskCompletionPresenter, TaskApprovalRepository> implements TaskApprovalContract.View {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.iv_photo)
    ImageView iv_photo;
    @Bind(R.id.recyclerView1)
    RecyclerView recyclerView;
    private ImageAdapter imageAdapter;
    /**
     * Backs imageAdapter; addCompressedFile appends to it and the preview screen receives it
     * whole.
     */
    private List<String> imagePaths;
    private List<File> imageFiles;
    private String cameraImagePath;
    @Bind(R.id.recyclerView2)//参与人
            RecyclerView recyclerView2;
    private ApplyAdapetr applyAdapter;
    private List<PersonsBean> participants;
    @Bind(R.id.recyclerView3)//抄送人
    RecyclerView CcrecyclerView;
    private CcPersonAdapter ccAdapter;
    private List<PersonsBean> ccPersons;
    @Bind(R.id.ll_Scr)
    MyLinearLayout ll_Scr;
    /**
     * Scratch list handed to ContactsActivity: the current CC persons without the trailing
     * placeholder.
     */
    List<PersonsBean> ccSelectedCopy = new ArrayList<>();
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    private List<FileInfo> fileInfos;
    /**
     * Photo ids joined with a trailing comma after each, sent as "images" by submitTask.
     */
    private String uploadedImageIds = "";
    private String taskId;
    /**
     * Used for the first load request, then cleared and refilled by submitTask.
     */
    private HashMap<String, String> requestParams;
    List<PersonsBean> selectedPersons;
    private String participantIds;
    private String ccPersonIds;
    private LoadingDialog progressDialog;
    private RefreshHelper loadingView;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_commit_apply_repair;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        progressDialog = new LoadingDialog();
        // Wraps the scroll view so it can switch between content and error states; the retry
        // action resends the load request for the same task id.
        loadingView = new RefreshHelper(mScrollView);
        /**
         * 设置重试事件
         */
        loadingView.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // A fresh map is built instead of reusing requestParams, which submitTask may have
                // cleared and refilled.
                HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("id", taskId);
                mPresenter.commitTaskApproval(requestParams);
            }
        });
        SetStatusBarColor(R.color.white);
        taskId = getIntent().getStringExtra("id");
        tv_title_middle.setText("完成任务");
        title_right_tv.setText("提交");
        // Stays hidden until showCompleteTask makes it visible, so no submit can run before the
        // person lists load.
        title_right_tv.setVisibility(View.GONE);
        ll_Scr.setParentScrollview(mScrollView);
        ll_Scr.setEditeText(et_content);
        et_content.setHint("请输入此次任务处理情况（必填）");
        et_content.setFilters(new InputFilter[]{new cn.hadcn.keyboard.a.a_2()});
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        imagePaths = new ArrayList<>();
        imageAdapter = new ImageAdapter(imagePaths);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ic_clear:
                        // Removes the thumbnail, then the upload entry at the same position when
                        // one exists; the bounds check stops a shorter fileInfos from throwing
                        // IndexOutOfBoundsException.
                        adapter.remove(position);
                        // 同步移除待上传的文件
                        if (position < fileInfos.size()) {
                            fileInfos.remove(position);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Preview opens at the tapped position over every current path.
                Intent intent = new Intent(CompleteTaskActivity.this, PreviewImageActivity.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("strPath", (ArrayList<String>) imagePaths);
                startActivity(intent);
            }
        });

        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Runs only after camera permission is granted; with 3 photos already
                        // shown it stops with a toast, with 2 it opens the picker.
                        if ((imageAdapter.getData().size()) >= 3) {
                            ToastUitl.showShort("最多上传三张图片");
                        } else {
                            // Current paths go to the picker as its starting selection; the
                            // outputList result in onActivityResult clears imagePaths and
                            // fileInfos before adding what comes back.
                            List<cwj.imageselect.a.a_2> selectImages = new ArrayList<cwj.imageselect.a.a_2>();
                            for (String imagePath : imageAdapter.getData()) {
                                selectImages.add(new cwj.imageselect.a.a_2(imagePath));
                            }
                            ImageSelectorActivity.a((Activity) mContext, 3, 1, true, true, false, selectImages);
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUitl.showShort("请打开权限，以便功能正常使用");
                    }
                });
            }
        });
        //初始化参与人与抄送人
        participants = new ArrayList<>();
        ccPersons = new ArrayList<>();
        imageFiles = new ArrayList<>();
        fileInfos = new ArrayList<>();
        // Both person lists scroll horizontally, like the photo row.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(layoutManager1);
        CcrecyclerView.setLayoutManager(layoutManager2);
        ccAdapter = new CcPersonAdapter(ccPersons);
        applyAdapter = new ApplyAdapetr(participants);
        CcrecyclerView.setAdapter(ccAdapter);
        recyclerView2.setAdapter(applyAdapter);
        CcrecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last CC item is the placeholder. Tapping it opens ContactsActivity with
                // request 1212 and the real persons, for example three persons plus the
                // placeholder give four items and a copy of three. Tapping any other item removes
                // that person.
                if (position == adapter.getData().size() - 1) {
                    ccSelectedCopy.clear();
                    for (PersonsBean bean : ccAdapter.getData()) {
                        ccSelectedCopy.add(bean);
                    }
                    // Drops the placeholder from the copy so only real persons reach the picker.
                    ccSelectedCopy.remove(ccAdapter.getData().size() - 1);
                    Intent intent = new Intent(CompleteTaskActivity.this, ContactsActivity.class);
                    intent.putParcelableArrayListExtra("person", (ArrayList) ccSelectedCopy);
                    startActivityForResult(intent, 1212);
                } else {
                    adapter.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //请求接口
        requestParams = new HashMap<>();
        // First load request for this task; the view methods below handle the reply.
        requestParams.put("id", taskId);
        mPresenter.commitTaskApproval(requestParams);
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The description is required and photos are optional. With photos, imageFiles is
                // rebuilt from the adapter's paths and the upload runs first, with submitTask
                // following from its success callback. Without photos, submitTask runs at once.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    ToastUitl.showShort("请输入此次任务处理情况");
                    return;
                }

                if (imageAdapter.getData().size() > 0) {
                    imageFiles.clear();
                    for (String s : imageAdapter.getData()) {
                        imageFiles.add(new File(s));
                    }
                    uploadImages();
                } else {
                    submitTask();
                }
            }
        });
    }

    private void submitTask() {
        // Clearing first keeps keys from the load request out of the submit request.
        requestParams.clear();
        requestParams.put("images", uploadedImageIds);//图片id
        requestParams.put("id", taskId);//任务id
        requestParams.put("content", et_content.getText().toString());
        //获取参与人id
        participantIds = "";
        ccPersonIds = "";
        // Every participant is included, for example ids 4 and 7 give "4,7,".
        for (PersonsBean item : applyAdapter.getData()) {
            participantIds += (item.getId() + ",");
        }
        //获取抄送人id
        List<PersonsBean> ccItems = ccAdapter.getData();
        // Stops one short of the end to skip the placeholder, so one real CC person plus the
        // placeholder yields just that person's id followed by a comma.
        for (int i = 0; i < ccItems.size() - 1; i++) {
            ccPersonIds += (ccItems.get(i).getId() + ",");
        }
        requestParams.put("participants", participantIds);
        requestParams.put("cc_persons", ccPersonIds);
        mPresenter.completeTask(requestParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Appends the single path held in cameraImagePath to the shown photos; imagePaths is first
        // pointed at the adapter's data so additions land in the displayed list.
        if (resultCode == RESULT_OK && requestCode == 67) {
            imagePaths = imageAdapter.getData();
            ArrayList<String> paths = new ArrayList<>();
            paths.add(cameraImagePath);
            addImages(paths);
        }
        // The picker result replaces every photo: both lists are cleared, then each returned path
        // is compressed and added again.
        if (resultCode == RESULT_OK && requestCode == 66) {
            imagePaths.clear();
            fileInfos.clear();
            ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("outputList");
            addImages(paths);
        }
        // The selection is read back from PersonDao rather than from the intent, then the
        // placeholder is appended again so it stays last.
        if (resultCode == RESULT_OK && requestCode == 1212) {
            selectedPersons = PersonDao.queryAll();
            ccPersons.clear();
            ccPersons.addAll(selectedPersons);
            PersonsBean pb = new PersonsBean();
            pb.setName("添加");
            pb.setResId(R.drawable.add_people);
            ccPersons.add(pb);
            ccAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each path is compressed on the IO scheduler, and each compressed file is added on the main
     * thread in input order. The dialog shows at subscribe and closes on completion or error. An
     * error ends the stream, so files added before it stay and the remaining paths are dropped.
     */
    public void addImages(ArrayList<String> paths) {

        // 转换为 File 并进行压缩
        Observable.from(paths)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String path) {
                        return compressFile(path);
                    }

                    public File compressFile(String path) {
                        return LocalFileUtils.compressImageFile(CompleteTaskActivity.this, new File(path));
                    }
                })
                // 指定任务执行的线程
                .subscribeOn(Schedulers.io())
                // 指定回调的线程
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅这个事件
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog.show(CompleteTaskActivity.this, false);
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
                    public void onNext(File file) {
                        addCompressedFile(file);
                    }

                    // Appends the path and the upload entry together so positions in imagePaths
                    // and fileInfos match; the suffix is fixed to jpg.
                    public void addCompressedFile(File file) {
                        imagePaths.add(file.getPath());
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFileName(file.getName());
                        fileInfo.setFilePath(file.getPath());
                        fileInfo.setSuffix("jpg");
                        fileInfos.add(fileInfo);
                        imageAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Uploads every entry in fileInfos. On success the id string is rebuilt from scratch, for
     * example results with ids 11 and 12 give "11,12,", and the task is submitted. On error only a
     * toast appears, using a default text when msg is empty, and nothing is submitted.
     */
    private void uploadImages() {
        final FileUploader uploader = new FileUploader(this, fileInfos);
        uploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> list) {
                uploadedImageIds = "";
                for (OssUploadResult ossUploadResult : list) {
                    uploadedImageIds += (ossUploadResult.getId() + ",");
                }
                submitTask();
            }

            @Override
            public void onError(String msg) {
                ToastUitl.showShort(TextUtils.isEmpty(msg) ? "图片上传失败" : msg);
            }
        });
        uploader.startUpload(this);
    }

    @Override
    public void showCompleteTask(CompleteTaskBean bean) {
        // Switches to content and unhides the submit button. Participants are replaced, and CC
        // persons are replaced and then followed by the placeholder that the click handler and
        // submitTask treat as the last item.
        loadingView.showContent();
        title_right_tv.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        participants.clear();
        participants.addAll(bean.getParticipants());
        applyAdapter.notifyDataSetChanged();
        ccPersons.clear();
        ccPersons.addAll(bean.getCc_persons());
        PersonsBean pb = new PersonsBean();
        pb.setName("添加");
        pb.setResId(R.drawable.add_people);
        ccPersons.add(pb);
        ccAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        // Any message shows the error view with its retry action; the text itself is not shown.
        loadingView.showError();
    }

    @Override
    public void showCommitApproval(CommitTaskApprovalBean bean) {
        // Posts event code 140 to other subscribers, then opens the approval detail for the
        // returned id and closes this screen.
        EventBus.getDefault().post(new EventCenter(140));
        ToastUitl.showShort("提交成功");
        Intent todoIntent = new Intent(mContext, ApprovalDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("relation_data_id", bean.getId() + "");
        todoIntent.putExtras(bundle);
        mContext.startActivity(todoIntent);
        finish();
    }

    @Override
    public void showUpload(UploadBean uploadBean) {
        // Appends to uploadedImageIds without resetting it, then submits.
        for (UploadBean.ItemsBean items : uploadBean.getItems()) {
            uploadedImageIds += items.getId() + ",";
        }
        submitTask();
    }

    /**
     * Progress is shown by progressDialog and loadingView, so these callbacks do nothing.
     */
    @Override
    public void showLoading(String message) {
    }

    @Override
    public void stopLoading() {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the imgtemp images directory when the screen is destroyed.
        File cacheDir=new File(DownFileUtils.getImagesDir(mContext, "imgtemp"));
        DownFileUtils.deleteFile(cacheDir);
    }
}
