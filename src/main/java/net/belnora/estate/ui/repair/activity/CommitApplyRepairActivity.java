/*
 * Drives the completion request for a repair task. The screen binds its widgets and asks the
 * presenter whether the task may be applied for; the submit action shows only after
 * showDispatchApply answers. Submitting runs through the presenter callbacks. With photos,
 * uploadRepairImages runs first, and showUploadResult turns the returned ids into a
 * comma-terminated string before calling submitApply. Without photos, submitApply runs at once.
 * showPostRepair then posts to the event bus, opens the result screen and closes this one. taskId,
 * from the intent, and uploadedImageIds are shared across these callbacks.
 */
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.RepairDispatchApplyBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.repair.adapter.ImageAdapter;
import net.belnora.estate.ui.repair.contract.RepairDispatchContract;
import net.belnora.estate.ui.repair.presenter.RepairApplyPresenter;
import net.belnora.estate.ui.repair.repository.RepairDispatchRepository;
import net.belnora.estate.view.MyLinearLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 报修任务完工申请
 * <p>
 * Opened from a repair task's "完工申请" menu (TaskDetailsActivity) with the task id as the "id"
 * string extra. It asks whether the task may be applied for (dispatchRepair), then takes the
 * handling report (required) and up to three photos; the photos are uploaded first and their
 * comma-terminated ids sent with the report (postRepair). On success the request's detail,
 * ApplyFinishRepairActivity, is opened and this screen closes.
 */
public class CommitApplyRepairActivity extends BaseActivity<RepairApplyPresenter, RepairDispatchRepository> implements RepairDispatchContract.RepairDispatchView {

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
    @Bind(R.id.ll_Scr)
    MyLinearLayout ll_Scr;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;

    private ImageAdapter imageAdapter;
    /**
     * The list handed to ImageAdapter as its data; onActivityResult refills it in place and then
     * notifies the adapter.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Task id read from the "id" extra and sent as "id" in both the check request and the final
     * post; it is null if the extra is missing.
     */
    private String taskId;
    /**
     * Uploaded image ids, each followed by a comma, e.g. "12,15,"; empty without photos.
     */
    private String uploadedImageIds = "";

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
        // The presenter must be attached before initViewAndEvent sends requests through
        // mPresenter.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        taskId = getIntent().getStringExtra("id");
        tv_title_middle.setText("完工申请");
        title_right_tv.setText("提交");
        // The submit button shows once the server has allowed the application.
        title_right_tv.setVisibility(View.GONE);
        ll_Scr.setParentScrollview(mScrollView);
        ll_Scr.setEditeText(et_content);
        et_content.setHint("请输入此次任务处理情况（必填）");
        et_content.setFilters(new InputFilter[]{new cn.hadcn.keyboard.a.a_2()});
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        imageAdapter = new ImageAdapter(imagePaths);
        recyclerView.setAdapter(imageAdapter);
        // Only a tap on a row's clear icon counts; removing the row shrinks the count that is
        // checked against the limit of three.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ic_clear) {
                    adapter.remove(position);
                }
            }
        });
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo limit is checked only after camera permission is granted, so a denied
                // permission shows the permission toast even when three photos are present.
                requestCameraPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Three or more photos block the picker; with 3 photos the toast appears
                        // and nothing opens.
                        if (imageAdapter.getData().size() >= 3) {
                            ToastUitl.showShort("最多上传三张图片");
                        } else {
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
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report must not be empty; only length zero is rejected, so text made only of
                // spaces passes.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    ToastUitl.showShort("请输入此次任务处理情况");
                    return;
                }
                // With photos, submission waits for showUploadResult, which calls submitApply once
                // the ids are known.
                if (imageAdapter.getData().size() > 0) {
                    List<File> files = new ArrayList<>();
                    for (String path : imageAdapter.getData()) {
                        files.add(new File(path));
                    }
                    mPresenter.uploadRepairImages(files);
                } else {
                    // Reset so ids from an earlier upload are not sent again.
                    uploadedImageIds = "";
                    submitApply();
                }
            }
        });
        // The eligibility check runs last, after all listeners are set; the submit button stays
        // hidden until showDispatchApply fires.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", taskId);
        mPresenter.dispatchRepair(params);
    }

    /**
     * Sends id, content and images; images is "" without photos, or for example "12,15," with a
     * trailing comma.
     */
    private void submitApply() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", taskId);
        params.put("content", et_content.getText().toString());
        params.put("images", uploadedImageIds);
        mPresenter.postRepair(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result replaces the chosen photos.
        if (resultCode == RESULT_OK && requestCode == 66) {
            ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("outputList");
            // The picker returns the whole selection, so the old paths are cleared rather than
            // appended to; a null list leaves no photos.
            imagePaths.clear();
            if (paths != null) {
                imagePaths.addAll(paths);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDispatchApply(RepairDispatchApplyBean bean) {
        // Only the arrival of the answer matters; the bean's contents are not read.
        title_right_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUploadResult(UploadBean bean) {
        // Rebuilt from scratch each time: items with ids 12 and 15 give "12,15,", and an empty
        // item list gives "", the same as having no photos.
        uploadedImageIds = "";
        for (UploadBean.ItemsBean item : bean.getItems()) {
            uploadedImageIds += item.getId() + ",";
        }
        submitApply();
    }

    @Override
    public void showPostRepair(PostRepairBean bean) {
        // Event code 67 carries the task id to event bus subscribers before this screen closes.
        EventBus.getDefault().post(new EventCenter(67, taskId));
        ToastUitl.showShort("提交成功");
        // The result screen is started without extras.
        startActivity(ApplyFinishRepairActivity.class);
        finish();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }
}
