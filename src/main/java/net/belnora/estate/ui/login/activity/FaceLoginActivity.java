/*
 * Face login entry screen. It shows the saved user's masked phone number and sends the login
 * button either to the liveness capture screen or to the camera permission screen, depending on
 * camera access. When launched with the "isCheckVersion" extra set to true, it asks the presenter
 * for app info and shows an update dialog if the server version is newer than the installed
 * version code. The dialog starts DownLoadService, and the download's progress, finish and failure
 * come back as events 82, 83 and 84 in onEventComming. These events share updateDialog, apkFile
 * and autoUpdate with showUpdateDialog, and event 132 closes the screen.
 */
package net.belnora.estate.ui.login.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.APPUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.baidu.activity.FaceLivenessActivity;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.door.helper.DoorOpenHelper;
import net.belnora.estate.ui.login.contract.AppInfoContract;
import net.belnora.estate.ui.login.model.AppInfoRemoteSource;
import net.belnora.estate.ui.login.presenter.AppInfoPresenterImpl;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.SelectLoginStyleDialog;
import net.belnora.estate.view.fileload.DownLoadService;
import net.belnora.estate.view.fileload.UpdateDialog;

import rx.Subscriber;

/**
 * The type arguments pick the presenter and model that initPresenter joins together; this activity
 * acts as the AppInfoContract view.
 */
public class FaceLoginActivity extends BaseActivity<AppInfoPresenterImpl, AppInfoRemoteSource> implements AppInfoContract.AppInfoView {
    @Bind(R.id.tv_face_phone)
    TextView tv_face_phone;
    /**
     * Read from the launching intent and false when the extra is absent, in which case no app info
     * request is sent.
     */
    private boolean checkVersion;
    @Override
    public int getLayoutId() {
        return R.layout.activity_face_login;
    }

    @Override
    public void initPresenter() {
        // Hands the presenter both this view and the model, so a getAppInfo result can come back
        // through showAppInfo or showMessage.
        mPresenter.attachView(this,mModel);
    }
    /**
     * Every path sends is_login=true and is_from="other". The branch depends only on whether the
     * camera is available: if it is, FaceLivenessActivity opens; otherwise
     * FaceLoginPermissionActivity opens.
     */
    @OnClick(R.id.btn_login)
    void btn_login(){
        // API 23 is the first level with runtime permissions, so older devices probe the camera
        // instead of asking for permission.
        if (Build.VERSION.SDK_INT >= 23) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Subscriber<Boolean>() {
                @Override public void onCompleted() {}
                // A failed permission request is treated the same as a denial.
                @Override public void onError(Throwable e) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_login",true);
                    bundle.putString("is_from","other");
                    startActivity(FaceLoginPermissionActivity.class,bundle);
                }

                @Override public void onNext(Boolean aBoolean) {
                    handlePermissionResult(aBoolean);
                }
                public void handlePermissionResult(Boolean aBoolean){
                    if (aBoolean) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_login",true);
                        bundle.putString("is_from","other");
                        startActivity(FaceLivenessActivity.class,bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_login",true);
                        bundle.putString("is_from","other");
                        startActivity(FaceLoginPermissionActivity.class,bundle);
                    }
                }
            });
        } else {
            if (DoorOpenHelper.isCameraUsable()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_login",true);
                bundle.putString("is_from","other");
                startActivity(FaceLivenessActivity.class,bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_login",true);
                bundle.putString("is_from","other");
                startActivity(FaceLoginPermissionActivity.class,bundle);
            }
        }
    }
    @OnClick(R.id.tv_more_login)
    void tv_more_login(){
        // The dialog receives style "0" as its argument and is shown with an empty fragment tag.
        SelectLoginStyleDialog newInstance = SelectLoginStyleDialog.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("style","0");
        newInstance.setArguments(bundle);
        newInstance.show(getFragmentManager(), "");
    }
    @Override
    public void initViewAndEvent() {
        // The number is read from stored preferences under "user_info". A missing user or an empty
        // number leaves the layout's default text in place.
        LoginBean.UserInfoBean userInfo = PrefsStore.getUserInfo(AppApplication.getAppInstance(),"user_info");
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile_number())) {
            tv_face_phone.setText(RefreshUtils.maskPhoneNumber(userInfo.getMobile_number()));
        }
        Intent intent = getIntent();
        if (intent != null) {
            checkVersion = intent.getBooleanExtra("isCheckVersion", false);
            if (checkVersion) {
                // The request map carries the single app_id entry that the presenter's getAppInfo
                // sends.
                HashMap<String, String> map = new HashMap<>();
                map.put("app_id","YOUR_APP_ID");
                mPresenter.getAppInfo(map);
            }
        }
    }

    @Override
    public boolean isBindEventBusHere() {
        // Returning true opts this screen into event delivery, which the download events and the
        // close event 132 rely on.
        return true;
    }



    /**
     * No loading indicator is shown while the app info request runs.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showMessage(String message) {
        ToastUitl.showShort(message);
    }

    /**
     * -1 means no app info has arrived yet. showUpdateDialog acts only on 0 and 1, and on failure
     * event 84 tests for 0.
     */
    private int autoUpdate = -1;
    private UpdateDialog updateDialog;
    /**
     * Set only when event 83 delivers the downloaded file; it stays null until then.
     */
    private File apkFile;
    @Override
    public void showAppInfo(APPInfoBean bean) {
        // The server version must be an integer string, or parseInt throws. For example, installed
        // code 12 with server "13" shows the dialog, while "12" or "11" shows nothing.
        if (APPUtils.getVersionCode(this) < Integer.parseInt(bean.getVersion())) {
            showUpdateDialog(bean);
        }
    }
    /**
     * Builds a dialog the user cannot dismiss by back or outside touch. Its single positive button
     * acts on its current label, which event 83 changes.
     */
    private void showUpdateDialog(APPInfoBean bean) {
        autoUpdate = bean.getAuto_update();
        final Intent downloadIntent = new Intent(mContext, DownLoadService.class);
        downloadIntent.putExtra("url", bean.getUpdate_url());
        updateDialog = new UpdateDialog(mContext).builder();
        updateDialog.setDownloading(false);
        updateDialog.setCancelable(false).setShowMsg(bean.getVersion_desc())
                .setPositiveButton("立刻更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label starts as "立刻更新", which starts the download. After event 83 it
                        // reads "立即安装", which installs the saved file.
                        if ("立刻更新".equals(updateDialog.getBtnText())) {
                            updateDialog.setDownloading(true);
                            // When DownLoadService.isRun is 0, only a "please wait" toast is
                            // shown. Any other value makes the progress bar visible (0 is
                            // View.VISIBLE) and starts the service.
                            if (DownLoadService.isRun == 0) {
                                ToastUitl.showShort("正在下载，请稍后");
                            } else {
                                updateDialog.setPreProgressVisilible(0);
                                startService(downloadIntent);
                            }
                        } else if ("立即安装".equals(updateDialog.getBtnText())) {
                            // apkFile is null if event 83 never arrived, and the file may have
                            // been removed since then.
                            if (apkFile != null && apkFile.exists()) {
                                RefreshUtils.installApk(apkFile);
                            } else {
                                ToastUitl.showShort("文件不存在，请重新下载");
                            }
                        }
                    }
                });
        // With autoUpdate 0, the cancel button is enabled; it clears progress, closes the dialog
        // and stops the download. With 1, the cancel button is set up with the enabled flag false.
        // For any other value the dialog is built but never shown.
        if (autoUpdate != -1 && autoUpdate == 0) {
            updateDialog.setCancle(true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.clearPreProgress();
                    updateDialog.dismiss();
                    stopService(downloadIntent);
                }
            });
            updateDialog.show();
        } else if (autoUpdate != -1 && autoUpdate == 1) {
            updateDialog.setCancle(false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.dismiss();
                    stopService(downloadIntent);
                }
            });
            updateDialog.show();
        }
    }
    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Each branch reads a different data type from the event, so the event code must match the
        // payload.
        if (eventCenter.getEventCode() == 132) {
            finish();
        } else if (eventCenter.getEventCode() == 82) {
            // download progress
            if (updateDialog != null) {
                // Progress data must be a Long, or the cast throws ClassCastException.
                updateDialog.updateNotification((Long) eventCenter.getData());
            }

        } else if (eventCenter.getEventCode() == 83) {
            // download finished, data is the downloaded file
            if (updateDialog != null) {
                // Storing the file and switching the label makes the next positive click install
                // instead of downloading again.
                apkFile = (File) eventCenter.getData();
                updateDialog.setDownloading(false);
                updateDialog.setBtnText("立即安装");
                updateDialog.clearPreProgress();
                updateDialog.setPreProgressVisilible(View.GONE);
            }
        } else if (eventCenter.getEventCode() == 84 && updateDialog != null) {
            updateDialog.clearPreProgress();
            updateDialog.setPreProgressVisilible(View.GONE);
            if (autoUpdate == 0)  {
                updateDialog.setDownloading(false);
                updateDialog.dismiss();
            } else {
                updateDialog.setDownloading(false);
                updateDialog.dismiss();
                updateDialog.show();
                ToastUitl.showShort("更新失败，请重试");
            }
        }
    }
}
