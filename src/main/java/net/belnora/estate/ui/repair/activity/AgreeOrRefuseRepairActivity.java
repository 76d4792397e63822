package net.belnora.estate.ui.repair.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.repair.adapter.ImageAdapter;
import net.belnora.estate.ui.repair.contract.RepairApplyContract;
import net.belnora.estate.ui.repair.presenter.AgreeOrRefuseRepairPresenter;
import net.belnora.estate.ui.repair.repository.RepairUploadRepository;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.view.imgDownload.DownFileUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for an opinion text with up to three images on a repair item. The "type" extra picks the
 * title and hint, and is sent back unchanged as the "type" param.
 */
public class AgreeOrRefuseRepairActivity extends BaseActivity<AgreeOrRefuseRepairPresenter, RepairUploadRepository> implements RepairApplyContract.RepairApplyView {


    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    @Bind(R.id.title_right_tv)
    TextView title_right_tv;


    @Bind(R.id.et_content)
    EditText et_content;

    @Bind(R.id.iv_photo)
    ImageView iv_photo;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private int type = 0;

    private String repairId = "";

    /**
     * Comma-joined ids returned by the upload, each followed by a comma; ids 7 and 9 give "7,9,".
     */
    private String uploadedImageIds = "";

    private List<File> imageFiles;

    private ImageAdapter imageAdapter;

    /**
     * The adapter is built on this same list, so paths added here show after notifyDataSetChanged.
     */
    private List<String> imagePaths;

    private HashMap<String, String> params;

    /**
     * One upload descriptor per shown image, in the same order. Upload sends these, not the paths.
     */
    private List<FileInfo> fileInfos;

    private String cameraPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agree_or_refuse_reapir;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);

        type = getIntent().getIntExtra("type", 0);
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        repairId = getIntent().getStringExtra("id");


        imagePaths = new ArrayList<>();
        imageFiles = new ArrayList<>();
        params = new HashMap<>();
        title_right_tv.setText("确定");
        et_content.setFilters(new InputFilter[]{new cn.hadcn.keyboard.a.a_2()});
        fileInfos = new ArrayList<>();
        //type为0是议一议，1是同意，2是拒绝
        switch (type) {
            case 1:
                tv_title_middle.setText("审批意见");
                et_content.setHint("请输入同意的理由(非必填)");
                break;
            case 2:
                tv_title_middle.setText("审批意见");
                et_content.setHint("请输入拒绝的理由(非必填)");

                break;
            case 0:
                tv_title_middle.setText("议一议");
                et_content.setHint("说点什么吧");
                break;

        }
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCameraPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // With three or more images shown, the selector is not opened. The check
                        // runs only once permission is granted.
                        if (imageAdapter.getData().size() >= 3) {
                            ToastUitl.showShort("最多上传三张图片");
                        } else {
                            // Current images go to the selector as preselected, because a gallery
                            // result replaces the whole list.
                            List<cwj.imageselect.a.a_2> isSelectItems = new ArrayList<>();
                            for (String path : imageAdapter.getData()) {
                                isSelectItems.add(new cwj.imageselect.a.a_2(path));
                            }
                            ImageSelectorActivity.a((Activity) mContext, 3, 1, true,
                                    true, false, isSelectItems);
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUitl.showShort("请打开权限，以便功能正常使用");
                    }
                });
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Created after the photo listener is set. That listener reads imageAdapter only on click,
        // after this line has run.
        imageAdapter = new ImageAdapter(imagePaths);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(AgreeOrRefuseRepairActivity.this, PreviewImageActivity.class);
                intent.putExtra("position", position);
                // The cast needs imagePaths to be an ArrayList. It is reassigned to the adapter's
                // list on a camera result.
                intent.putStringArrayListExtra("strPath", (ArrayList<String>) imagePaths);
                startActivity(intent);

            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ic_clear:
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                        // keep the upload list in step with the shown images
                        if (position < fileInfos.size()) {
                            fileInfos.remove(position);
                        }
                        break;
                }
            }
        });

        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text is required only in mode 0. Modes 1 and 2 may submit an empty reason.
                if (type == 0 && TextUtils.isEmpty(et_content.getText().toString())) {
                    ToastUitl.showShort("说点什么吧");
                } else {
                    // With images, submission waits for the upload and happens in its callback.
                    // Without images, params go out at once with no "images" key.
                    if (imageAdapter.getData().size() > 0) {
                        imageFiles.clear();
                        for (String temp : imageAdapter.getData()) {
                            File file = new File(temp);
                            imageFiles.add(file);
                        }
                        uploadImages(fileInfos);

                    } else {
                        params.remove("images");
                        params.put("id", repairId);
                        params.put("text", et_content.getText().toString());
                        params.put("type", "" + type);
                        mPresenter.submitRepairApply(params);
                    }
                }
            }
        });
    }

    /**
     * Each new image is compressed into a fresh jpg under the "imgtemp" images dir, named by the
     * current millis. That name is also the FileInfo name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 0x43) {//拍照

            // Points imagePaths at the adapter's own list, so the added path is the one shown.
            this.imagePaths = imageAdapter.getData();
            String resourcePath = cameraPath;
            String time = String.valueOf(DateUtils.getCurrentMillis());
            String savePath = DownFileUtils.getImagesDir(this, "imgtemp") + time + ".jpg";
            LocalFileUtils.compressImage(resourcePath, savePath);
            LogUtils.loge("拍照路径：：：：" + savePath);
            imagePaths.add(savePath);
            imageAdapter.notifyDataSetChanged();
            FileInfo info = new FileInfo();
            info.setFilePath(savePath);
            info.setSuffix("jpg");
            info.setFileName(time);
            fileInfos.add(info);
        }
        if (resultCode == RESULT_OK && requestCode == 0x42) {//图库

            // A gallery result replaces every image, so both lists are emptied first to keep them
            // the same length.
            imagePaths.clear();
            fileInfos.clear();
            ArrayList<String> isSelectItems = (ArrayList<String>) data.getSerializableExtra("outputList");
            LogUtils.loge("选择图片路径：：：：" + isSelectItems.size());
            for (int i = 0; i < isSelectItems.size(); i++) {
                String resourcePath = isSelectItems.get(i);
                String time = String.valueOf(DateUtils.getCurrentMillis());
                String savePath = DownFileUtils.getImagesDir(this, "imgtemp") + time + ".jpg";
                LocalFileUtils.compressImage(resourcePath, savePath);
                imagePaths.add(savePath);
                FileInfo info = new FileInfo();
                info.setFilePath(savePath);
                info.setSuffix("jpg");
                info.setFileName(time);
                fileInfos.add(info);
            }
            imageAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The parameter hides the imageFiles field. What is uploaded is this FileInfo list.
     */
    private void uploadImages(List<FileInfo> imageFiles) {
        FileUploader fileUploader = new FileUploader(AgreeOrRefuseRepairActivity.this, imageFiles);
        fileUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> object) {
                // Ids are appended in the order the upload reports them.
                uploadedImageIds = "";
                for (OssUploadResult temp : object) {
                    uploadedImageIds += (temp.getId() + ",");
                }
                params.put("images", uploadedImageIds);
                params.put("id", repairId);
                params.put("text", et_content.getText().toString());
                params.put("type", "" + type);
                mPresenter.submitRepairApply(params);

            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort("图片上传失败");
            }
        });
        fileUploader.startUpload(AgreeOrRefuseRepairActivity.this);
    }

    @Override
    public void showRepairResult(CommonResponse response) {
        // Only code 200 counts as success: it posts event 0X26 with repairId and closes. Any other
        // code keeps the screen open with its inputs, so it can be submitted again.
        if (response.getCode() == 200) {
            EventBus.getDefault().post(new EventCenter(0X26, repairId));
            ToastUitl.showShort("提交成功");
            finish();
        } else {
            ToastUitl.showShort("提交失败");
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showUploadResult(UploadBean items) {
        for (UploadBean.ItemsBean temp : items.getItems()) {
            uploadedImageIds += (temp.getId() + ",");
        }
        params.put("images", uploadedImageIds);
        params.put("id", repairId);
        params.put("text", et_content.getText().toString());
        params.put("type", "" + type);
        mPresenter.submitRepairApply(params);
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }
}
