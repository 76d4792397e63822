/*
 * Drives the profile and settings screen: rows are filled from the user record PrefsStore keeps
 * under "user_info", taps open other screens, and EventBus codes make rows re-read that record. A
 * version check leaves through the presenter and returns in showAppInfo. The update dialog it
 * builds is then driven by download events 82 to 84, which share updateDialog, apkFile and
 * autoUpdate. Avatar changes pass from the camera or picker through onActivityResult, compression,
 * uploadFiles and presenter.submitInfo to showSubmitResult. Cache clearing runs on a worker thread
 * and reports through clearHandler, and initData must attach the presenter before any presenter
 * call.
 */
package net.belnora.estate.ui.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.Padding;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.RectShape;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;

import cwj.imageselect.model.ImageItem;
import cwj.imageselect.utils.CameraFileUtils;
import cwj.imageselect.view.ImageCropActivity;
import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.APPUtils;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.estate.R;
import net.belnora.estate.baidu.activity.FaceLivenessActivity;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.ui.door.helper.DoorOpenHelper;
import net.belnora.estate.ui.door.service.AutoOpenDoorService;
import net.belnora.estate.ui.door.service.SharkOpenService;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.login.activity.FaceLoginActivity;
import net.belnora.estate.ui.login.activity.FaceLoginPermissionActivity;
import net.belnora.estate.ui.login.activity.LoginCodeActivity;
import net.belnora.estate.ui.login.activity.LoginPswActivity;
import net.belnora.estate.ui.main.contract.AppInfoContract;
import net.belnora.estate.ui.main.presenter.SettingsPresenter;
import net.belnora.estate.ui.main.remote.MiscApiImpl;
import net.belnora.estate.ui.mymodule.activity.AbountActivity;
import net.belnora.estate.ui.mymodule.activity.ChangeFontSizeActivity;
import net.belnora.estate.ui.mymodule.activity.ChangeNameActivity;
import net.belnora.estate.ui.mymodule.activity.ChangePhoneOwnerActivity;
import net.belnora.estate.ui.mymodule.activity.ChangeUserAccountActivity;
import net.belnora.estate.ui.mymodule.activity.NewMessageActivity;
import net.belnora.estate.ui.mymodule.activity.OpenDoorWayActivity;
import net.belnora.estate.ui.mymodule.activity.SelectSexActivity;
import net.belnora.estate.ui.mymodule.activity.modifyPasswordActivity;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.utils.CacheUtils;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.PhoneModelUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.ExitDialog;
import net.belnora.estate.view.SelectUserPhotoDialog;
import net.belnora.estate.view.fileload.DownLoadService;
import net.belnora.estate.view.fileload.UpdateDialog;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.visibility.KeyValueStore;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 用户Fragment
 */
public class MyFragment extends BaseFragment<SettingsPresenter, MiscApiImpl> implements AppInfoContract.AppInfoView {

    /**
     * These fields are package-private so the view binder in this package can assign them. They
     * are null until binding and again after unbind, so code running outside the view's lifetime
     * sees null.
     */
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_company)
    TextView tv_company;
    @Bind(R.id.tv_my_change_phone_number)
    TextView tv_my_change_phone_number;
    @Bind(R.id.rl_my_new_message)
    RelativeLayout rl_my_new_message;
    @Bind(R.id.tv_my_open)
    TextView tv_my_open;
    @Bind(R.id.tv_my_name)
    TextView tv_my_name;
    @Bind(R.id.tv_my_gender)
    TextView tv_my_gender;
    @Bind(R.id.tv_my_version_update)
    TextView tv_my_version_update;
    @Bind(R.id.tv_my_del)
    TextView tv_my_del;
    @Bind(R.id.tv_modify_user_name)
    TextView tv_modify_user_name;

    @Bind(R.id.rl_img)
    RelativeLayout rlImg;

    @Bind(R.id.tv_face_login)
    TextView tv_face_login;

    @Bind(R.id.rl_my_open_the_door)
    RelativeLayout rlMyOpenDoor;

    @Bind(R.id.rl_face_login)
    RelativeLayout rlFaceLogin;

    /**
     * Message codes for clearHandler. Being final and initialised with literals makes them
     * compile-time constants, which the case labels in handleMessage require.
     */
    private final int clearSuccessWhat = 1001;
    private final int clearFailWhat = 1002;
    /**
     * Created in initViews; clearCache and clearHandler use it, so both depend on initViews having
     * run.
     */
    private LoadingDialog progressDialog;
    @Bind(R.id.iv_head)
    ImageView iv_head;

    /**
     * Holds the privacy dialog only while it is open, so onDestroy can cancel one that is still
     * showing.
     */
    private AlertDialog alertDialog;
    /**
     * When true, the next showGuide call shows nothing and resets the flag, so only that one call
     * is skipped.
     */
    private boolean guideSkipped;
    /**
     * Key for GuideStarter. showGuide, onPause and onDestroy pass the same value, so all three act
     * on one guide.
     */
    private String tag = MyFragment.class.getName();
    private UpdateDialog updateDialog;
    /**
     * Copied from the server's auto_update flag in showUpdateDialog; -1 means no update dialog has
     * been built yet. Event 84 reads it to choose between closing the dialog and showing it again.
     */
    private int autoUpdate = -1;
    /**
     * Set by event 83 to the downloaded file and checked by the install button, which refuses a
     * null or missing file.
     */
    private File apkFile;

    /**
     * Absolute path of the file the camera writes into; openCamera sets it, and the request-67
     * result passes it to the crop screen.
     */
    private String capturePath;


    public MyFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Attaching this view and the model lets presenter replies come back through the show
     * callbacks below.
     */
    @Override
    public void initData() {
        presenter.attachView(this, model);
    }



    /**
     * lazyLoad runs first so the header background is set before the rows are filled; every row
     * then comes from the stored user record, read once here.
     */
    @Override
    protected void initViews() {
        lazyLoad();

        // Later changes arrive as events that re-read this same key, so the stored record is the
        // single source for these rows.
        LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(getActivity(), "user_info");
        // An isset_face_id of 0 shows the not-enabled text; any other value shows the re-register
        // text, which event 136 also sets after setting the flag to 1.
        if(userInfoBean.getIsset_face_id() == 0){
            tv_face_login.setText("未开通");
        }else{
            tv_face_login.setText("重新注册");
        }
        ImageLoader.getInstance().displayCircleImageView(getActivity(), userInfoBean.getAvatar_image(), iv_head);
        // The role is appended in parentheses only when present; for example, name Li and role
        // Admin give "Li(Admin)". Event 40 later replaces this with the nick name alone.
        if(TextUtils.isEmpty(userInfoBean.getRole_name())){
            tv_name.setText(userInfoBean.getName());
        } else {
            tv_name.setText(userInfoBean.getName()+"("+userInfoBean.getRole_name()+")");
        }
        tv_my_name.setText(userInfoBean.getNick_name());
        tv_company.setText(userInfoBean.getCompany_name());
        tv_modify_user_name.setText(userInfoBean.getAccount_name());
        tv_my_change_phone_number.setText(RefreshUtils.formatPhone(userInfoBean.getMobile_number()));
        // Sex 0 maps to the male label and every other value to the female label; handleEvent code
        // 11 repeats this mapping.
        if (userInfoBean.getSex() == 0) {
            tv_my_gender.setText("男");
        } else {
            tv_my_gender.setText("女");
        }
        // Types 0 and 1 get a label, while 2 and any other value clear the text. Code 61 in
        // handleEvent repeats this mapping, so the two must change together.
        if (userInfoBean.getOpen_door_type() == 0) {
            tv_my_open.setText("手机摇一摇开门");
        } else if (userInfoBean.getOpen_door_type() == 1) {
            tv_my_open.setText("手机贴近开门");
        } else if (userInfoBean.getOpen_door_type() == 2) {
            tv_my_open.setText("");
        } else {
            tv_my_open.setText("");
        }
        tv_my_version_update.setText(APPUtils.getVersionName(getActivity()) + "");
        // The cache size lookup may throw. Catching it keeps the rest of the setup running and
        // leaves the row with its layout text.
        try {
            tv_my_del.setText(CacheUtils.getCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = new LoadingDialog();
        // The row shows only on the phone models NewMessageActivity has a help page for, checked in
        // the same order. The checks stop at the first true one.
        if (PhoneModelUtils.isRedmi()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isXiaomi()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isHonor6Plus()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isMate9()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isHuaweiMmsj()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isOppo()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isSamsung4()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isSamsung5()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isSamsung6()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isVivoX7()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isVivoX9()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else if (PhoneModelUtils.isLetv()) {
            rl_my_new_message.setVisibility(View.VISIBLE);
        } else {
            rl_my_new_message.setVisibility(View.GONE);
        }
        // Runs last because the guide highlights rlMyOpenDoor, which must already be bound.
        showGuide();
    }

    /**
     * Chooses the header background from a stored integer: 0 gives the blue gradient, and any
     * other value gives the alternate drawable.
     */
    public void lazyLoad() {
        if (KeyValueStore.getInstance().getGuoQin() == 0) {
            rlImg.setBackgroundResource(R.drawable.shape_blue_gradient);
        } else {
            rlImg.setBackgroundResource(R.drawable.my_bg_gq);
        }
    }

    /**
     * The view binder calls this for all sixteen listed ids. The switch picks the action by the
     * tapped view's id, and any other id falls to the empty default.
     */
    @OnClick({R.id.rl_img, R.id.rl_my_new_message, R.id.rl_my_version_update, R.id.rl_my_open_the_door,
            R.id.rl_my_name, R.id.rl_modify_user_name, R.id.rl_my_gender, R.id.rl_face_login,
            R.id.rl_my_del, R.id.rl_my_about, R.id.rl_my_help_center, R.id.rl_font_size,
            R.id.rl_my_psw, R.id.rl_privacy, R.id.tv_exit, R.id.rl_my_change_phone_number})
    public void onclickView(View v) {
        switch (v.getId()) {
            case R.id.rl_my_new_message:
                navigateTo(NewMessageActivity.class);
                break;
            case R.id.tv_exit:
                // Shows ExitDialog through the activity's platform fragment manager with an empty
                // tag.
                ExitDialog.newInstance().show(getActivity().getFragmentManager(), "");
                break;
            case R.id.rl_img:
                // The header tap only posts event 43. handleEvent here has no branch for 43, so
                // this fragment does nothing further with it.
                EventBus.getDefault().post(new EventCenter(43));
                break;
            case R.id.rl_my_open_the_door:
                navigateTo(OpenDoorWayActivity.class);
                break;
            case R.id.rl_face_login:
                // From API 23 the camera permission is requested at run time: a grant opens
                // FaceLivenessActivity, and a denial or an error opens
                // FaceLoginPermissionActivity. Older versions probe the camera directly with
                // DoorOpenHelper.isCameraUsable. Every branch passes is_login false and is_from
                // "myFragment".
                if(Build.VERSION.SDK_INT >= 23){
                    new RxPermissions(getActivity()).request(Manifest.permission.CAMERA).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Bundle b = new Bundle();
                            b.putBoolean("is_login",false);
                            b.putString("is_from","myFragment");
                            navigateTo(FaceLoginPermissionActivity.class, b);
                        }

                        @Override
                        public void onNext(Object o) {
                            // RxPermissions emits one Boolean per request, true when granted.
                            onPermissionResult((Boolean) o);
                        }

                        public void onPermissionResult(Boolean isPersmission){
                            if(isPersmission){
                                Bundle b = new Bundle();
                                b.putBoolean("is_login",false);
                                b.putString("is_from","myFragment");
                                navigateTo(FaceLivenessActivity.class, b);
                            } else {
                                Bundle b = new Bundle();
                                b.putBoolean("is_login",false);
                                b.putString("is_from","myFragment");
                                navigateTo(FaceLoginPermissionActivity.class, b);
                            }
                        }
                    });
                }else{
                    if(DoorOpenHelper.isCameraUsable()){
                        Bundle b = new Bundle();
                        b.putBoolean("is_login",false);
                        b.putString("is_from","myFragment");
                        navigateTo(FaceLivenessActivity.class, b);
                    } else {
                        Bundle b = new Bundle();
                        b.putBoolean("is_login",false);
                        b.putString("is_from","myFragment");
                        navigateTo(FaceLoginPermissionActivity.class, b);
                    }
                }
                break;
            case R.id.rl_my_change_phone_number:
                navigateTo(ChangePhoneOwnerActivity.class);
                break;
            case R.id.rl_modify_user_name:
                navigateTo(ChangeUserAccountActivity.class);
                break;
            case R.id.rl_my_name:
                navigateTo(ChangeNameActivity.class);
                break;
            case R.id.rl_my_psw:
                navigateTo(modifyPasswordActivity.class);
                break;
            case R.id.rl_font_size:
                navigateTo(ChangeFontSizeActivity.class);
                break;
            case R.id.rl_my_gender:
                navigateTo(SelectSexActivity.class);
                break;
            case R.id.rl_my_del:
                // Compares with the exact text "0K", which counts as an empty cache. Any other
                // text, including the layout default left when the size lookup threw, leads to the
                // confirmation dialog.
                if (tv_my_del.getText().toString().equals("0K")) {
                    ToastUitl.showShort("没有缓存啦");
                } else {
                    showClearCacheDialog();
                }
                break;
            case R.id.rl_my_help_center:
                ToastUitl.showShort("WebView显示");
                break;
            case R.id.rl_my_version_update:
                // The reply arrives in showAppInfo, which decides between the update dialog and
                // the up-to-date toast.
                HashMap<String, String> map = new HashMap();
                map.put("app_id", "YOUR_APP_ID");
                presenter.queryAppInfo(map);
                break;
            case R.id.rl_privacy:
                showPrivacyDialog();
                break;
            case R.id.rl_my_about:
                navigateTo(AbountActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the dialog in alertDialog so onDestroy can cancel it. The confirm button dismisses it
     * and drops the reference, while cancelling with back leaves the reference set until
     * onDestroy.
     */
    private void showPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                alertDialog = null;
            }
        });
        builder.setTitle("用户隐私政策概要");
        builder.setCancelable(true);
        builder.setMessage(getResources().getString(R.string.tip_content));
        alertDialog = builder.show();
    }

    /**
     * Builds one highlight step. The tip view is inflated from guide_my, with its second text
     * rendered from an HTML string. The highlighted shape is rlMyOpenDoor, with padding whose
     * fourth value is 204dp in pixels. The tip is anchored to the parent top with a 20dp offset
     * and centred horizontally.
     */
    private void showGuide() {
        if (!guideSkipped) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.guide_my, null);
            TextView view2 = (TextView) view.findViewById(R.id.tv_content2);
            String scrip = getActivity().getResources().getString(R.string.modify_acconut);
            view2.setText(Html.fromHtml(scrip));
            GuideStarter.create(tag, this)
                    .addGuideItem(new HighlightItem.Builder()
                            .setTipText("my_page")
                            .addShape(new RectShape(rlMyOpenDoor,new Padding(0,0,0, ScreenUtil.dp2px(getActivity().getApplicationContext(),204f))))
                            .setViewAnchor(new ViewAnchor(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                            .setShapeType(R.id.tv_clicked)
                            .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, 0,ScreenUtil.dp2px(getActivity(),20f)))
                            .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.CENTER_HORIZONTAL,0,0))
                            .build())
                    .showGuide();
        } else {
            guideSkipped = false;
        }
    }

    @Override
    public void onPause() {
        // disablePage on pause and skipGuide on destroy reach the same guide because create is
        // called with the same tag and fragment.
        GuideStarter.create(tag, this).disablePage();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        GuideStarter.create(tag, this).skipGuide();
        // Cancelling here keeps an open privacy dialog from outliving the fragment.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
        super.onDestroy();
    }

    /**
     * The server version is parsed as an integer and compared with the installed version code. For
     * installed code 12, a server version of "13" shows the update dialog, while "12" or lower
     * shows the toast. A version that is not a whole number throws NumberFormatException.
     */
    @Override
    public void showAppInfo(APPInfoBean appInfoBean) {
        if (APPUtils.getVersionCode(getActivity()) < Integer.parseInt(appInfoBean.getVersion())) {
            showUpdateDialog(appInfoBean);
        } else {
            ToastUitl.showShort("当前已是最新版本");
        }
    }

    /**
     * Errors and loading states from the presenter produce no visible change on this screen.
     */
    @Override
    public void showError(String message) {
    }

    @Override
    public void showLoading(String content) {
    }

    @Override
    public void stopLoading() {
    }

    /**
     * Code 200 logs the user out: JPush and system notifications are cleared, IS_LOGIN is set to
     * "1", all stored preferences are wiped, both door services are stopped, and the JPush alias
     * and tags are reset before the login screen opens. Any other code only shows the server
     * message.
     */
    @Override
    public void showDeleteResult(CommonResponse response) {
        if (response.getCode() == 200) {
            JPushInterface.clearAllNotifications(getActivity());
            ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            SPUtils.putAndApply(getActivity(), "IS_LOGIN", "1");
            PrefsStore.clearAll(getActivity());
            try {
                Intent intent = new Intent(getActivity(), AutoOpenDoorService.class);
                getActivity().stopService(intent);
                Intent intent1 = new Intent(getActivity(), SharkOpenService.class);
                getActivity().stopService(intent1);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            //清空所有极光别名和tag
            Set<String> set = new HashSet<>();
            //把alias和tag的值都置为空
            JPushInterface.setAliasAndTags(BaseApplication.getAppContext(), "", set, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            //跳转至登录界面,如果没有开启刷脸认证模块就直接跳钻进登录界面
            LoginBean.UserInfoBean userInfo = PrefsStore.getUserInfo(getActivity(), "user_info");
            // The record is read after clearAll, so the face flag is whatever remains. If the
            // record is null, the NullPointerException lands in the catch and the code-login
            // screen opens.
            try{
                if(userInfo.getIsset_face_id() == 0){
                    Intent intent = new Intent(getActivity(), LoginCodeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), FaceLoginActivity.class);
                    startActivity(intent);
                }
            } catch(NullPointerException e){
                Intent intent = new Intent(getActivity(), LoginCodeActivity.class);
                startActivity(intent);
            }
            // Finishing the host activity removes this screen, so back does not return to it.
            getActivity().finish();
        } else {
            ToastUitl.showShort(response.getMsg());
        }
    }


    /**
     * The download intent carries update_url and is shared by the start button and both cancel
     * handlers. The positive button acts on its current text: the update text starts the download,
     * and the install text installs apkFile. When DownLoadService.isRun is 0, the button only
     * shows the please-wait toast and starts nothing. Event 83 switches the text to install.
     */
    private void showUpdateDialog(APPInfoBean appInfoBean) {
        autoUpdate = appInfoBean.getAuto_update();
        final Intent intent = new Intent(getActivity(), DownLoadService.class);
        intent.putExtra("url", appInfoBean.getUpdate_url());

        updateDialog = new UpdateDialog(getActivity()).builder();
        updateDialog.setDownloading(false);
        updateDialog.setCancelable(false).setShowMsg(appInfoBean.getVersion_desc())
                .setPositiveButton("立刻更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("立刻更新".equals(updateDialog.getBtnText())) {
                            updateDialog.setDownloading(true);
                            if (DownLoadService.isRun == 0) {
                                ToastUitl.showShort("正在下载，请稍后");
                            } else {
                                updateDialog.setPreProgressVisilible(View.VISIBLE);
                                getActivity().startService(intent);
                            }
                        } else if ("立即安装".equals(updateDialog.getBtnText())) {
                            if (apkFile != null && apkFile.exists()) {
                                RefreshUtils.installApk(apkFile);
                            } else {
                                ToastUitl.showShort("文件不存在，请重新下载");
                            }
                        }
                    }
                });
        // An auto_update of 0 shows a cancel button that also clears progress, and 1 passes false
        // to setCancle. Any other value builds the dialog without showing it, though updateDialog
        // still refers to it for events 82 to 84.
        if (autoUpdate != -1 && autoUpdate == 0) {
            updateDialog.setCancle(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.clearPreProgress();
                    updateDialog.dismiss();
                    getActivity().stopService(intent);
                }
            });
            updateDialog.show();
        } else if (autoUpdate != -1 && autoUpdate == 1) {
            updateDialog.setCancle(false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    getActivity().stopService(intent);
                }
            });
            updateDialog.show();
        }

    }

    /**
     * Confirm clears the cache. The button colours are set after show because AlertDialog creates
     * its buttons only when shown, and getButton returns null before that.
     */
    public void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否清除应用缓存数据");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearCache();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialogbuilder = builder.create();
        dialogbuilder.show();
        Button button = dialogbuilder.getButton(AlertDialog.BUTTON_NEGATIVE);
        button.setTextColor(getResources().getColor(R.color.color_48baf3));
        Button button2 = dialogbuilder.getButton(AlertDialog.BUTTON_POSITIVE);
        button2.setTextColor(getResources().getColor(R.color.text_blue));
    }

    /**
     * Uses the same dialog pattern as the cache prompt; confirm opens LoginPswActivity and
     * finishes the host activity.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否退出该应用");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                navigateTo(LoginPswActivity.class);
                getActivity().finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialogbuilder = builder.create();
        dialogbuilder.show();
        Button button = dialogbuilder.getButton(AlertDialog.BUTTON_NEGATIVE);
        button.setTextColor(getResources().getColor(R.color.color_48baf3));
        Button button2 = dialogbuilder.getButton(AlertDialog.BUTTON_POSITIVE);
        button2.setTextColor(getResources().getColor(R.color.text_blue));
    }

    /**
     * Shows the loading dialog, then on a new thread deletes the imgtemp, imgdownload and
     * voiceCache image folders and the external and internal caches. The first exception stops the
     * deletions and marks the result as failed. Either way, one message goes to clearHandler.
     */
    public void clearCache() {
        progressDialog.show(getActivity());
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    DownFileUtils.deleteFile(new File(DownFileUtils.getImagesDir(getActivity(), "imgtemp")));
                    DownFileUtils.deleteFile(new File(DownFileUtils.getImagesDir(getActivity(), "imgdownload")));
                    DownFileUtils.deleteFile(new File(DownFileUtils.getImagesDir(getActivity(), "voiceCache")));
                    CacheUtils.clearExternalCache(getActivity());
                    CacheUtils.clearInternalCache(getActivity());
                    message.what = clearSuccessWhat;
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = clearFailWhat;
                }
                // The result goes through the handler because this worker thread may not touch
                // views.
                clearHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, so messages from clearCache run there. Both codes end by dismissing the loading
     * dialog, and a success also re-reads the cache size.
     */
    private Handler clearHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case clearSuccessWhat:
                    ToastUitl.showShort("清除成功");
                    try {
                        tv_my_del.setText(CacheUtils.getCacheSize(getActivity()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case clearFailWhat:
                    ToastUitl.showShort("清除失败");
                    break;
            }
            progressDialog.dismiss();
        }
    };

    /**
     * Refreshes the cache size each time the screen becomes visible. This can run before the views
     * are bound, when tv_my_del is null; the broad catch absorbs that NullPointerException too.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                tv_my_del.setText(CacheUtils.getCacheSize(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning true opts this fragment into the EventBus events that arrive in handleEvent.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Each code is checked by its own if. Every branch that shows user data re-reads the record
     * from PrefsStore, so the row matches what the other screen saved. Codes 82, 83 and 84 form
     * one chain for the update dialog and do nothing when no dialog has been built.
     */
    @Override
    protected void handleEvent(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 10) {
            LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(getActivity(), "user_info");
            tv_my_change_phone_number.setText(RefreshUtils.formatPhone(userInfoBean.getMobile_number()));
        }
        if (eventCenter.getEventCode() == 11) {
            LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(getActivity(), "user_info");
            if (userInfoBean.getSex() == 0) {
                tv_my_gender.setText("男");
            } else {
                tv_my_gender.setText("女");
            }
        }
        if (eventCenter.getEventCode() == 21) {
            HashMap<String, String> map = new HashMap();
            // Code 21 sends queryStatus with an empty parameter map.
            presenter.queryStatus(map);
        }
        if (eventCenter.getEventCode() == 40) {
            LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(getActivity(), "user_info");
            // Code 40 overwrites tv_name with the nick name alone, dropping the role suffix that
            // initViews may have added.
            tv_name.setText(userInfoBean.getNick_name());
            tv_my_name.setText(userInfoBean.getNick_name());
        }
        if (eventCenter.getEventCode() == 60) {
            LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(getActivity(), "user_info");
            tv_modify_user_name.setText(userInfoBean.getAccount_name());
        }
        if (eventCenter.getEventCode() == 61) {
            LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(getActivity(), "user_info");
            if (userInfoBean.getOpen_door_type() == 0) {
                tv_my_open.setText("手机摇一摇开门");
            } else if (userInfoBean.getOpen_door_type() == 1) {
                tv_my_open.setText("手机贴近开门");
            } else if (userInfoBean.getOpen_door_type() == 2) {
                tv_my_open.setText("");
            } else {
                tv_my_open.setText("");
            }
        }
        if (eventCenter.getEventCode() == 41) {
            openCamera();
        }

        if(eventCenter.getEventCode() == 42){
            ArrayList<ImageItem> temp = new ArrayList<>();
            // Opens the image selector with a fresh, empty list as the preselection argument.
            ImageSelectorActivity.start(getActivity(), 1, 2, false, false, true, temp);
        }
        if (eventCenter.getEventCode() == 44) {
                SelectUserPhotoDialog.newInstance().show(getActivity().getFragmentManager(), "");
        }
        if (eventCenter.getEventCode() == 82) {
            if (updateDialog != null) {
                // Code 82 passes the event's Long to the dialog's updateNotification.
                updateDialog.updateNotification((Long) eventCenter.getData());
            }
        } else if (eventCenter.getEventCode() == 83) {
            if (updateDialog != null) {
                // Code 83 carries the downloaded File. Storing it lets the install button check
                // it, and the button text switches to install.
                apkFile = (File) eventCenter.getData();
                updateDialog.setDownloading(false);
                updateDialog.setBtnText("立即安装");
                updateDialog.clearPreProgress();
                updateDialog.setPreProgressVisilible(View.GONE);
            }
        } else if (eventCenter.getEventCode() == 84) {
            if (updateDialog == null) {
                return;
            }
            updateDialog.clearPreProgress();
            updateDialog.setPreProgressVisilible(View.GONE);
            // On code 84, an auto_update of 0 just closes the dialog. Any other value closes and
            // reopens it with a retry toast, returning the user to the update prompt.
            if (autoUpdate == 0) {
                updateDialog.setDownloading(false);
                updateDialog.dismiss();
            } else {
                updateDialog.setDownloading(false);
                updateDialog.dismiss();
                updateDialog.show();
                ToastUitl.showShort("更新失败，请重试");
            }

        }

        if(eventCenter.getEventCode() == 136){
            LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(getActivity(), "user_info");
            // Code 136 sets the face flag to 1 and saves the record; the label changes even if the
            // save throws.
            userInfoBean.setIsset_face_id(1);
            try {
                /**
                 * 修改刷脸注册标志位
                 */
                PrefsStore.saveUserInfo(BaseApplication.getAppContext(), "user_info", userInfoBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_face_login.setText("重新注册");
        }
    }


    // 打开相机的代码块
    public void openCamera() {
        // When no app can take the capture intent, nothing starts and capturePath keeps its
        // previous value.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (captureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go.
            File photoFile = CameraFileUtils.createImageFile(getActivity());
            capturePath = photoFile.getAbsolutePath();
            String authority = getActivity().getPackageName() + ".provider";

            Uri fileUri ;
            // From Android N a file URI passed to another app throws FileUriExposedException. A
            // FileProvider content URI is used instead, with the package name plus ".provider" as
            // authority, which must match the declared provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(getActivity(), authority, photoFile);
            } else {
                fileUri = Uri.fromFile(photoFile);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    fileUri);
            captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Request code 67 is matched in onActivityResult, which sends capturePath on to
            // cropping.
            startActivityForResult(captureIntent, 67);
        }
    }

    /**
     * Only RESULT_OK is handled, so cancelled camera, crop or picker results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.loge("mainactivity::MyFragment:requestCode::" + requestCode + "::resultCode::" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            // Code 67 sends the file at capturePath, set in openCamera, to ImageCropActivity.
            if (requestCode == 67) {
                ImageCropActivity.start(getActivity(), capturePath);
            }
            //裁剪之后返回的
            if (requestCode == 69) {
                // The compressed copy goes to the imgtemp folder under a name from the current
                // time in milliseconds: millis 123456 give getImagesDir's result plus
                // "123456.jpg". Only its FileInfo is uploaded.
                String outputPath = data.getStringExtra("outputPath");
                LogUtils.loge("裁剪出来的路径：：：：" + outputPath);
                List<File> fileList = new ArrayList<>();
                String currentTime = String.valueOf(DateUtils.getCurrentMillis());
                String savePath = DownFileUtils.getImagesDir(getActivity(), "imgtemp") + currentTime + ".jpg";
                LocalFileUtils.compressImage(outputPath, savePath);
                fileList.add(new File(savePath));
                List<FileInfo> fileInfoList = new ArrayList<>();
                FileInfo fileInfo = new FileInfo();
                fileInfo.setFilePath(savePath);
                fileInfo.setSuffix("jpg");
                fileInfo.setFileName(currentTime);
                fileInfoList.add(fileInfo);
                uploadFiles(fileInfoList);
            }
            //选择的从相册选取的
            if (requestCode == 66) {
                ArrayList<String> fileList = (ArrayList<String>) data.getSerializableExtra("outputList");
                LogUtils.loge("选择图片路径：：：：" + fileList.size());
                List<File> fileInfoList = new ArrayList<>();
                List<FileInfo> fileList1 = new ArrayList<>();
                // Each picked path is compressed the same way, and all FileInfo entries go up in
                // one uploadFiles call.
                for (int i = 0; i < fileList.size(); i++) {
                    String currentTime = String.valueOf(DateUtils.getCurrentMillis());
                    String savePath = DownFileUtils.getImagesDir(getActivity(), "imgtemp") + currentTime + ".jpg";
                    LocalFileUtils.compressImage(fileList.get(i), savePath);
                    fileInfoList.add(new File(savePath));
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setFilePath(savePath);
                    fileInfo.setSuffix("jpg");
                    fileInfo.setFileName(currentTime);
                    fileList1.add(fileInfo);
                }
                uploadFiles(fileList1);
            }
        }
    }

    /**
     * Uploads the compressed files; on success only the first result is used. Its URL is saved as
     * the avatar in the stored record, and its id is sent to submitInfo, whose reply arrives in
     * showSubmitResult. A failure only shows a toast.
     */
    private void uploadFiles(List<FileInfo> fileList){
        FileUploader fileUploader = new FileUploader(getActivity(), fileList);
        fileUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> result) {
                LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(getActivity(), "user_info");
                userInfoBean.setAvatar_image(result.get(0).getUrl());
                try {
                    PrefsStore.saveUserInfo(getActivity(), "user_info", userInfoBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("file_id", String.valueOf(result.get(0).getId()));
                presenter.submitInfo(map);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUitl.showShort("图片上传失败");
            }
        });
        fileUploader.startUpload(getActivity());
    }

    /**
     * Has the same effect as the success branch in uploadFiles: the first item's URL becomes the
     * stored avatar and its id goes to submitInfo.
     */
    @Override
    public void showUploadResult(UploadBean uploadBean) {
        LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(getActivity(), "user_info");
        userInfoBean.setAvatar_image(uploadBean.getItems().get(0).getUrl());
        try {
            PrefsStore.saveUserInfo(getActivity(), "user_info", userInfoBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("file_id", uploadBean.getItems().get(0).getId() + "");
        presenter.submitInfo(map);
    }

    @Override
    public void showSubmitResult(CommonResponse baseBean) {
        // On 200 the avatar is reloaded from the record, which already holds the new URL saved
        // before submitInfo; other codes show the server message.
        if (baseBean.getCode() == 200) {
            LoginBean.UserInfoBean userInfoBean = PrefsStore.getUserInfo(getActivity(), "user_info");
            ImageLoader.getInstance().displayCircleImageView(getActivity(), userInfoBean.getAvatar_image(), iv_head);
        } else {
            ToastUitl.showShort(baseBean.getMsg());
        }
    }


}
