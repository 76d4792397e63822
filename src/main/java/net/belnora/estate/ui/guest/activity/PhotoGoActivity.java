/*
 * Confirms a guest's release with up to three camera photos and an editable list of car plates,
 * then submits both through the presenter. The extras guest_id, captcha and car_number seed the
 * state. Each photo slot keeps its compressed image path in a string field and its upload
 * descriptor in the matching fileInfos cell; capture and delete set or clear both together. Plate
 * edits go to GuestAddCarActivity and come back as an EventBus event with code 123. On confirm,
 * any photos are uploaded first and their ids passed to submitRelease; otherwise an empty id
 * string is sent. onFormSubmitted closes the screen on code 200.
 */
package net.belnora.estate.ui.guest.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import cwj.imageselect.utils.CameraFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.guest.adapter.GuestCarAdapter;
import net.belnora.estate.ui.guest.contract.GuestUploadContract;
import net.belnora.estate.ui.guest.model.GuestUploadModel;
import net.belnora.estate.ui.guest.presenter.GuestUploadPresenter;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.imgDownload.DownFileUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照放行
 */
public class PhotoGoActivity extends BaseActivity<GuestUploadPresenter, GuestUploadModel>
        implements GuestUploadContract.GuestUploadView {
    /**
     * This request code is matched in onActivityResult to recognise the camera's result.
     */
    private static final int REQUEST_CAMERA = 0x43;

    @Bind(R.id.iv_del_one)
    ImageView iv_del_one;
    @Bind(R.id.iv_del_three)
    ImageView iv_del_three;
    @Bind(R.id.iv_del_two)
    ImageView iv_del_two;
    @Bind(R.id.iv_one)
    ImageView iv_one;
    @Bind(R.id.iv_three)
    ImageView iv_three;
    @Bind(R.id.iv_two)
    ImageView iv_two;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_sure)
    TextView tv_sure;
    @Bind(R.id.rlv_car)
    RecyclerView rlv_car;
    /**
     * This is the slot (1, 2 or 3) the next camera result belongs to. It is set in each permission
     * grant just before openCamera and read in onActivityResult. Nothing resets it, so it keeps
     * the last slot. At -1 no capture has started, and a result would be compressed but stored in
     * no slot.
     */
    int pendingPhotoSlot = -1;
    private String guestId;
    private String captcha;
    /**
     * Cells 0 to 2 serve slots 1 to 3. A cell is non-null exactly while the matching photo path is
     * non-empty, and uploadAndRelease reads only these cells.
     */
    private FileInfo[] fileInfos;
    /**
     * This holds the full path of the file the camera writes to, so onActivityResult can compress
     * it after the camera app returns.
     */
    private String cameraImagePath;
    private String photoOnePath = "";
    private String photoTwoPath = "";
    private String photoThreePath = "";
    private String carNumbers = "";
    private GuestCarAdapter carAdapter;

    /**
     * This is the backing list given to carAdapter. Every remove, set or add on it is followed by
     * a notify call so the RecyclerView redraws.
     */
    private ArrayList<String> carList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_go;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("拍照放行");
        tv_title_middle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // These extras may be absent; a null car_number still yields an empty plate list through
        // splitCarNumbers.
        guestId = getIntent().getStringExtra("guest_id");
        captcha = getIntent().getStringExtra("captcha");
        carNumbers = getIntent().getStringExtra("car_number");
        List<String> carNumberList = splitCarNumbers(carNumbers);
        // The result is copied into an ArrayList because Arrays.asList and emptyList give
        // fixed-size lists, while carList must support remove and add.
        carList = new ArrayList<>(carNumberList);
        fileInfos = new FileInfo[3];

        rlv_car.setLayoutManager(new LinearLayoutManager(this));
        carAdapter = new GuestCarAdapter(carList);
        rlv_car.setAdapter(carAdapter);
        rlv_car.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_modif_car:   //修改车牌号
                        Bundle bundle = new Bundle();
                        // Position goes out as a string. onEventComming treats a non-empty first
                        // value as the index to replace, while ll_add_car sends an empty one to
                        // mean append.
                        bundle.putString("position", "" + position);
                        bundle.putString("type", "1");
                        startActivity(GuestAddCarActivity.class, bundle);
                        break;
                    case R.id.iv_del_car:  //删除车牌号
                        carList.remove(position);
                        carAdapter.notifyItemRemoved(position);
                        // This rebinds rows from the removed position on, so the rows below report
                        // their shifted positions on later clicks. For example, deleting index 1
                        // of four rows rebinds the rows now at 1 and 2.
                        carAdapter.notifyItemRangeChanged(position, carList.size());
                        break;
                }
            }
        });

    }

    /**
     * Splits on the ideographic comma, so "A、B" gives [A, B]. The empty check matters because
     * "".split would return one empty plate instead of none.
     */
    private List<String> splitCarNumbers(String carNumbers) {
        if (TextUtils.isEmpty(carNumbers)) {
            return Collections.emptyList();
        }
        return Arrays.asList(carNumbers.split("、"));
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Only event code 123 is handled. Its data is cast to a string pair of position and plate.
        if (eventCenter.getEventCode() == 123) { //修改车牌号回调
            @SuppressWarnings("unchecked")
            Pair<String, String> pair = (Pair<String, String>) eventCenter.getData();

            // A non-empty position is parsed as an index and that plate is replaced; for example,
            // ("2", X) overwrites carList[2]. An empty position appends X and notifies only the
            // new last row.
            if (!TextUtils.isEmpty(pair.first)) {
                int position = Integer.parseInt(pair.first);
                carList.set(position, pair.second);
                carAdapter.notifyDataSetChanged();
            } else {
                carList.add(pair.second);
                carAdapter.notifyItemInserted(carList.size() - 1);
            }
            LogUtils.loge("修改完车牌返回的数据：" + pair.second + "：：位置：：" + pair.first);
        }
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick({R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_del_one, R.id.iv_del_two, R.id.iv_del_three,
            R.id.ll_add_car, R.id.tv_sure})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_one:
                // An empty slot opens the camera once permission is granted; a filled slot opens
                // the preview instead. Slots two and three below follow the same pattern.
                if (TextUtils.isEmpty(photoOnePath)) {
                    requestCameraPermission(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            pendingPhotoSlot = 1;
                            openCamera();
                        }

                        @Override
                        public void onDenied() {
                            ToastUitl.showShort("请打开权限，以便功能正常使用");
                        }
                    });
                } else {
                    // The tapped photo goes first and the other filled slots follow, so the loop
                    // sets position to 0 and the preview starts on the tapped image.
                    List<String> list = new ArrayList<>();
                    list.add(photoOnePath);
                    if (!TextUtils.isEmpty(photoTwoPath)) {
                        list.add(photoTwoPath);
                    }
                    if (!TextUtils.isEmpty(photoThreePath)) {
                        list.add(photoThreePath);
                    }
                    Intent intent;
                    intent = new Intent(mContext, PreviewImageActivity.class);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(photoOnePath)) {
                            intent.putExtra("position", i);
                        }
                    }
                    intent.putExtra("canSave", true);
                    // The cast holds because the list was created as an ArrayList.
                    intent.putStringArrayListExtra("strPath", (ArrayList<String>) list);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.iv_two:
                if (TextUtils.isEmpty(photoTwoPath)) {
                    requestCameraPermission(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            pendingPhotoSlot = 2;
                            openCamera();
                        }

                        @Override
                        public void onDenied() {
                            ToastUitl.showShort("请打开权限，以便功能正常使用");
                        }
                    });
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(photoTwoPath);
                    if (!TextUtils.isEmpty(photoOnePath)) {
                        list.add(photoOnePath);
                    }
                    if (!TextUtils.isEmpty(photoThreePath)) {
                        list.add(photoThreePath);
                    }
                    Intent intent;
                    intent = new Intent(mContext, PreviewImageActivity.class);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(photoTwoPath)) {
                            intent.putExtra("position", i);
                        }
                    }
                    intent.putExtra("canSave", true);
                    intent.putStringArrayListExtra("strPath", (ArrayList<String>) list);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.iv_three:
                if (TextUtils.isEmpty(photoThreePath)) {
                    requestCameraPermission(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            pendingPhotoSlot = 3;
                            openCamera();
                        }

                        @Override
                        public void onDenied() {
                            ToastUitl.showShort("请打开权限，以便功能正常使用");
                        }
                    });
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(photoThreePath);
                    if (!TextUtils.isEmpty(photoOnePath)) {
                        list.add(photoOnePath);
                    }
                    if (!TextUtils.isEmpty(photoTwoPath)) {
                        list.add(photoTwoPath);
                    }
                    Intent intent;
                    intent = new Intent(mContext, PreviewImageActivity.class);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(photoThreePath)) {
                            intent.putExtra("position", i);
                        }
                    }
                    intent.putExtra("canSave", true);
                    intent.putStringArrayListExtra("strPath", (ArrayList<String>) list);
                    mContext.startActivity(intent);
                }
                break;
            // Deleting restores the placeholder image, hides the delete button, and clears both
            // the path and the fileInfos cell. The next tap on the slot then opens the camera
            // again.
            case R.id.iv_del_one:
                iv_del_one.setVisibility(View.GONE);
                iv_one.setImageResource(R.drawable.photo_release);
                photoOnePath = "";
                fileInfos[0] = null;
                break;
            case R.id.iv_del_two:
                iv_del_two.setVisibility(View.GONE);
                iv_two.setImageResource(R.drawable.photo_release);
                photoTwoPath = "";
                fileInfos[1] = null;
                break;
            case R.id.iv_del_three:
                iv_del_three.setVisibility(View.GONE);
                iv_three.setImageResource(R.drawable.photo_release);
                photoThreePath = "";
                fileInfos[2] = null;
                break;
            case R.id.ll_add_car:   //添加车牌号
                // New plates are refused once the adapter already holds five. Edits through
                // iv_modif_car and the initial car_number extra are not limited by this check.
                if (carAdapter.getData().size() >= 5) {
                    ToastUitl.showShort("最多只能添加5个车牌号哦");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("position", "");
                bundle.putString("type", "0");
                startActivity(GuestAddCarActivity.class, bundle);
                break;
            case R.id.tv_sure:    //确定放行
                // With no photos, the release is sent with an empty image id string. Otherwise
                // uploadAndRelease runs, and submitRelease is called later from its success
                // callback.
                if (TextUtils.isEmpty(photoOnePath) && TextUtils.isEmpty(photoTwoPath) && TextUtils.isEmpty(photoThreePath)) {
                    submitRelease("");
                } else {
                    List<File> files = new ArrayList<>();
                    if (!TextUtils.isEmpty(photoOnePath)) {
                        File file1 = new File(photoOnePath);
                        files.add(file1);
                    }
                    if (!TextUtils.isEmpty(photoTwoPath)) {
                        File file1 = new File(photoTwoPath);
                        files.add(file1);
                    }
                    if (!TextUtils.isEmpty(photoThreePath)) {
                        File file1 = new File(photoThreePath);
                        files.add(file1);
                    }
                    if (files.size() != 0) {
                        uploadAndRelease();
                    }
                }
                break;
        }
    }

    /**
     * Builds the form the presenter submits: guest id, captcha, joined image ids, and the current
     * plates joined by RefreshUtils. The server's answer arrives in onFormSubmitted.
     */
    public void submitRelease(String imgIds) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", guestId);
        map.put("captcha", captcha);
        map.put("image_ids", imgIds);
        if (carAdapter != null) {
            map.put("car_number", RefreshUtils.joinToString(carAdapter.getData()));
        } else {
            map.put("car_number", "");
        }
        LogUtils.loge("放行的车辆为：：：" + RefreshUtils.joinToString(carAdapter.getData()));
        mPresenter.submitForm(map);
    }

    /**
     * Does nothing when no app can handle image capture. The output path is recorded before the
     * intent starts, because the camera writes to EXTRA_OUTPUT rather than returning a path.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   // 调用相机
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = CameraFileUtils.createImageFile(this);
            cameraImagePath = photoFile.getAbsolutePath();
            String authority = getPackageName() + ".provider";
            Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, authority, photoFile)
                    : Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture leaves every slot unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // filename and compressPath each read the clock separately, so the stored name and
                // the compressed file's name can differ by a millisecond.
                String filename = String.valueOf(DateUtils.getCurrentMillis());
                String compressPath = DownFileUtils.getImagesDir(mContext, "imgtemp") + DateUtils.getCurrentMillis() + ".jpg";
                // The compressed copy, not the camera's original file, becomes the slot's path,
                // preview and upload file.
                LocalFileUtils.compressImage(cameraImagePath, compressPath);
                if (pendingPhotoSlot == 1) {
                    fileInfos[0] = new FileInfo();
                    fileInfos[0].setFileName(filename);
                    fileInfos[0].setFilePath(compressPath);
                    fileInfos[0].setSuffix("jpg");
                    photoOnePath = compressPath;
                    ImageLoader.getInstance().displayImage(this, photoOnePath, iv_one);
                    iv_del_one.setVisibility(View.VISIBLE);
                } else if (pendingPhotoSlot == 2) {
                    fileInfos[1] = new FileInfo();
                    fileInfos[1].setFileName(filename);
                    fileInfos[1].setFilePath(compressPath);
                    fileInfos[1].setSuffix("jpg");
                    photoTwoPath = compressPath;
                    ImageLoader.getInstance().displayImage(this, photoTwoPath, iv_two);
                    iv_del_two.setVisibility(View.VISIBLE);
                } else if (pendingPhotoSlot == 3) {
                    fileInfos[2] = new FileInfo();
                    fileInfos[2].setFileName(filename);
                    fileInfos[2].setFilePath(compressPath);
                    fileInfos[2].setSuffix("jpg");
                    photoThreePath = compressPath;
                    ImageLoader.getInstance().displayImage(this, photoThreePath, iv_three);
                    iv_del_three.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onImagesUploaded(UploadBean uploadBean) {
        // Ids are joined with a trailing comma; for example, items 5 and 8 give "5,8,", and an
        // empty list gives "".
        String result = "";
        List<UploadBean.ItemsBean> items = uploadBean.getItems();
        for (UploadBean.ItemsBean item : items) {
            result = result + item.getId() + ",";
        }
        submitRelease(result);
    }

    private void uploadAndRelease() {
        // Non-null cells are taken in slot order, so deleted slots leave no gaps. For example,
        // photos in slots 1 and 3 upload as a two-item list.
        List<FileInfo> uploadList = new ArrayList<>();
        if (fileInfos[0] != null) uploadList.add(fileInfos[0]);
        if (fileInfos[1] != null) uploadList.add(fileInfos[1]);
        if (fileInfos[2] != null) uploadList.add(fileInfos[2]);

        FileUploader uploader = new FileUploader(this, uploadList);
        // On success, ids are joined in the same trailing-comma form as in onImagesUploaded and
        // the release is submitted. On error, only a toast shows and nothing is submitted, so
        // tapping confirm again retries the whole upload.
        uploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> result) {
                String result2 = "";
                for (OssUploadResult item : result) {
                    result2 = result2 + item.getId() + ",";
                }
                submitRelease(result2);
            }

            @Override
            public void onError(String message) {
                ToastUitl.showShort("图片上传失败，请重试");
            }
        });
        uploader.startUpload(this);
    }

    @Override
    public void onFormSubmitted(CommonResponse result) {
        // Only code 200 counts as success: events 107 and 108 are posted and the activity closes.
        // Any other code shows the server's message and keeps the form as filled.
        if (result.getCode() == 200) {
            ToastUitl.showShort("已确认放行");
            EventBus.getDefault().post(new EventCenter(107));
            EventBus.getDefault().post(new EventCenter(108));
            finish();
        } else {
            ToastUitl.showShort(result.getMsg());
        }
    }

    /**
     * Both loading callbacks are empty, so presenter calls to them change nothing on screen.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }
}
