/*
 * Shows one guest visit record fetched by id and lets staff call the people involved or start the
 * pass flow. initViewAndEvent reads the intent extras, sets the title and tip row, hides the
 * content and asks the presenter to load the record. showGuestDetail then fills every view from
 * the returned bean; onGuestDetailError switches to an error state whose retry repeats the same
 * request. The loaded bean is kept in guestDetail, which the click handler and dialPhone read
 * afterwards, so those paths rely on a load having completed. Event code 107 from the bus either
 * reloads the record or closes the screen, depending on how the screen was opened.
 */
package net.belnora.estate.ui.guest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestDetailBean;
import net.belnora.estate.ui.guest.contract.GuestDetailContract;
import net.belnora.estate.ui.guest.presenter.GuestDetailPresenter;
import net.belnora.estate.ui.guest.model.GuestDetailModel;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.utils.DateUtils2;
import net.belnora.estate.view.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * desc  : 访客详情
 */
public class GuestDetailActivity extends BaseActivity<GuestDetailPresenter, GuestDetailModel> implements GuestDetailContract.GuestDetailView {

    @Bind(R.id.ll_pass_door)
    LinearLayout ll_pass_door;

    @Bind(R.id.tv_status)
    TextView tv_status;

    @Bind(R.id.tv_pass_user_name)
    TextView tv_pass_user_name;

    @Bind(R.id.tv_pass_door_name)
    TextView tv_pass_door_name;

    @Bind(R.id.tv_pass_time_name)
    TextView tv_pass_time_name;

    @Bind(R.id.ll_picture)
    LinearLayout ll_picture;

    @Bind(R.id.iv_one)
    ImageView iv_one;

    @Bind(R.id.iv_two)
    ImageView iv_two;

    @Bind(R.id.iv_three)
    ImageView iv_three;

    @Bind(R.id.tv_predict_access_time)
    TextView tv_predict_access_time;

    @Bind(R.id.tv_access_description)
    TextView tv_access_description;

    @Bind(R.id.tv_client_name)
    TextView tv_client_name;

    @Bind(R.id.tv_room_name)
    TextView tv_room_name;

    @Bind(R.id.tv_community_name)
    TextView tv_community_name;

    @Bind(R.id.tv_access_person_number)
    TextView tv_access_person_number;

    @Bind(R.id.tv_mobile_number)
    TextView tv_mobile_number;

    @Bind(R.id.rl_car_number)
    RelativeLayout rl_car_number;

    @Bind(R.id.tv_car_number_number)
    TextView tv_car_number_number;

    @Bind(R.id.tv_access_name)
    TextView tv_access_name;

    @Bind(R.id.tv_access_sex)
    TextView tv_access_sex;

    @Bind(R.id.ll_goto_pass)
    LinearLayout ll_goto_pass;

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    /**
     * Typed as NestedScrollView to match the layout. It is both the content container shown after
     * a load and the view that RefreshHelper wraps for its loading and error states.
     */
    @Bind(R.id.ll_content)
    NestedScrollView ll_content;

    @Bind(R.id.iv_mobile_numbe_call)
    ImageView iv_mobile_numbe_call;

    @Bind(R.id.tv_add_time)
    TextView tv_add_time;
    @Bind(R.id.ll_guest_tip)
    LinearLayout ll_guest_tip;
    @Bind(R.id.tv_guest_tip)
    TextView tv_guest_tip;

    @Bind(R.id.rl_guest_sex)
    RelativeLayout rl_guest_sex;
    @Bind(R.id.rl_guest_visit_count)
    RelativeLayout rl_guest_visit_count;



    /**
     * Closes the screen directly; nothing in this class is saved or posted on the way out.
     */
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * Comes from the is_show_head extra. When true, it switches the title and enables the tip row,
     * which guestStatus then drives.
     */
    private boolean isShowHead = false;
    /**
     * The record id, sent as the "id" parameter of every load, including retries and event-driven
     * reloads. It is read again on each initViewAndEvent.
     */
    private String guestId;

    /**
     * Null until showGuestDetail runs. The call and pass click paths read it.
     */
    private GuestDetailBean guestDetail;
    private RefreshHelper loadingLayout;
    /**
     * Comes from is_come_from_push. It decides whether a successful load posts event 108 and
     * whether event 107 reloads the record instead of finishing.
     */
    private boolean isFromPush = false;
    /**
     * Read only inside initViewAndEvent when isShowHead is true. Values 1 and 2 pick the tip text;
     * any other value, including the default 0, hides the tip row.
     */
    private int guestStatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guest_detail;
    }

    /**
     * Connects the presenter to this view and the model, so results of loadGuestDetail come back
     * to showGuestDetail or onGuestDetailError.
     */
    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    /**
     * setIntent replaces the stored intent so the getIntent calls in initViewAndEvent read the new
     * extras; without it, the previous guest_id would be loaded again. The whole setup then runs
     * again, including a fresh RefreshHelper and a new load.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initViewAndEvent();
    }


    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        guestId = getIntent().getStringExtra("guest_id");
        isFromPush = getIntent().getBooleanExtra("is_come_from_push", false);
        isShowHead = getIntent().getBooleanExtra("is_show_head", false);
        // Example: is_show_head true with guest_statu 2 shows the scan title and the tip formatted
        // with the second status text. If guest_statu is missing, it reads as 0 and the tip row is
        // hidden.
        if (isShowHead) {
            tv_title_middle.setText("扫描结果");
            tv_title_middle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            ll_guest_tip.setVisibility(View.VISIBLE);
            guestStatus = getIntent().getIntExtra("guest_statu", 0);
            if (guestStatus == 1) {
                String s = getResources().getString(R.string.guest_tip, "已放行");
                tv_guest_tip.setText(s);
            } else if (guestStatus == 2) {
                String s = getResources().getString(R.string.guest_tip, "已失效");
                tv_guest_tip.setText(s);
            } else {
                ll_guest_tip.setVisibility(View.GONE);
            }
        } else {
            tv_title_middle.setText("来访详情");
            tv_title_middle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            ll_guest_tip.setVisibility(View.GONE);
        }
        // The content stays hidden until showGuestDetail makes it visible, so the layout's
        // unfilled fields are not shown while the request runs.
        ll_content.setVisibility(View.GONE);
        loadingLayout = new RefreshHelper(ll_content);
        // The retry builds a fresh map from the current guestId, so after onNewIntent it retries
        // the new record.
        loadingLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", guestId);
                mPresenter.loadGuestDetail(hashMap);
            }
        });

        // This is the first load. The presenter answers through showGuestDetail or
        // onGuestDetailError.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", guestId);
        mPresenter.loadGuestDetail(hashMap);
    }

    /**
     * One handler serves five views and dispatches on the clicked id. The four call cases request
     * CALL_PHONE and hand the result, with the id, to dialPhone. The pass case opens
     * GuestCodeActivity.
     */
    @OnClick({R.id.tv_mobile_number, R.id.ll_goto_pass, R.id.iv_mobile_numbe_call, R.id.iv_user_call, R.id.iv_pass_user_mobile_call})
    void tv_mobile_number(final View view) {
        switch (view.getId()) {
            case R.id.tv_mobile_number:
                // The number text dials only when the record's status is 1, which is also the only
                // status in which showGuestDetail shows the full number in blue. For any other
                // status the tap does nothing.
                if (guestDetail.getData().getStatus() == 1) {
                    // RxPermissions emits a Boolean telling whether the permission was granted.
                    // onNext forwards it; errors and completion are ignored.
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions
                            .request("android.permission.CALL_PHONE")
                            .subscribe(new Observer() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Object value) {
                                    // The view id is captured through the final parameter so
                                    // dialPhone can choose which stored number to call.
                                    dialPhone((Boolean) value, view.getId());
                                }
                            });
                }
                break;
            // There is no status check here. showGuestDetail keeps this icon INVISIBLE unless the
            // status is 1, and an invisible view receives no taps.
            case R.id.iv_mobile_numbe_call:
                RxPermissions callPermissions = new RxPermissions(this);
                callPermissions
                        .request("android.permission.CALL_PHONE")
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object value) {
                                dialPhone((Boolean) value, view.getId());
                            }
                        });
                break;
            case R.id.iv_user_call:
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions
                        .request("android.permission.CALL_PHONE")
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object value) {
                                dialPhone((Boolean) value, view.getId());
                            }
                        });
                break;
            case R.id.iv_pass_user_mobile_call:
                RxPermissions rxPermissions1 = new RxPermissions(this);
                rxPermissions1
                        .request("android.permission.CALL_PHONE")
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object value) {
                                dialPhone((Boolean) value, view.getId());
                            }
                        });
                break;
            // A handling person on a device whose is_bind_device is 0 gets the dialog instead of
            // the pass screen. Otherwise the id, turned into a string by concatenation, and the
            // car number, which may be empty, go to GuestCodeActivity.
            case R.id.ll_goto_pass:
                if (guestDetail.getIs_handle_person() == 1 && guestDetail.getIs_bind_device() == 0) {
                    showUnboundDeviceDialog();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("guest_id", guestDetail.getData().getId() + "");
                bundle.putString("car_number", guestDetail.getData().getCar_number());
                startActivity(GuestCodeActivity.class, bundle);
                break;
            default:
                break;

        }
    }

    // Dials the number that belongs to the clicked view once the call permission is granted
    private void dialPhone(Boolean aBoolean, int viewId) {
        // A denied permission only shows a toast; nothing is retried. tv_mobile_number and
        // iv_mobile_numbe_call both dial mobile_number, and iv_user_call dials user_phone. The
        // only other caller id, iv_pass_user_mobile_call, falls to the last branch and dials
        // pass_user_mobile.
        if (aBoolean) {
            if (viewId == R.id.tv_mobile_number) {
                PhoneUtils.callPhone(GuestDetailActivity.this, guestDetail.getData().getMobile_number());
            } else if (viewId == R.id.iv_mobile_numbe_call) {
                PhoneUtils.callPhone(GuestDetailActivity.this, guestDetail.getData().getMobile_number());
            } else if (viewId == R.id.iv_user_call) {
                PhoneUtils.callPhone(GuestDetailActivity.this, guestDetail.getData().getUser_phone());
            } else {
                PhoneUtils.callPhone(GuestDetailActivity.this, guestDetail.getData().getPass_user_mobile());
            }
        } else {
            ToastUitl.showShort("请开启打电话权限");
        }
    }

    /**
     * Left empty, so the presenter's loading calls have no visible effect on this screen.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Fills every section from the loaded bean. Status 0, and any value other than 1, hides the
     * pass section. Status 1 shows who let the guest in, where and when, plus up to three photos.
     */
    @Override
    public void showGuestDetail(final GuestDetailBean detail) {
        loadingLayout.showContent();
        ll_content.setVisibility(View.VISIBLE);
        // Posted on every successful load of a screen opened from a push, including reloads
        // triggered by event 107.
        if (isFromPush) {
            EventBus.getDefault().post(new EventCenter(108));
        }
        // Stored before the views are filled, so later clicks act on the same record that is shown
        // on screen.
        this.guestDetail = detail;
        if (detail.getData().getStatus() == 0) {
            ll_pass_door.setVisibility(View.GONE);
            tv_status.setText("已预约");
            tv_status.setTextColor(Color.parseColor("#eebb43"));
        } else if (detail.getData().getStatus() == 1) {
            ll_pass_door.setVisibility(View.VISIBLE);
            tv_status.setText("已放行");
            tv_status.setTextColor(Color.parseColor("#4db2fc"));

            tv_pass_user_name.setText(detail.getData().getPass_user_name());
            tv_pass_door_name.setText(detail.getData().getPass_door_name());
            // pass_time must be a string holding a decimal number, because Long.valueOf throws
            // NumberFormatException otherwise, before the remaining views are set.
            tv_pass_time_name.setText(DateUtils2.formatTime(Long.valueOf(detail.getData().getPass_time())));

            // An empty list hides the picture row. One to three images fill that many slots and
            // hide the rest. With more than three, the first three fill the three slots.
            if (detail.getData().getPass_images().size() == 0) {
                ll_picture.setVisibility(View.GONE);
            } else {
                ll_picture.setVisibility(View.VISIBLE);
                if (detail.getData().getPass_images().size() == 1) {
                    ImageLoader.getInstance().displayImage(mContext, detail.getData().getPass_images().get(0).getThumb_image(), iv_one);
                    iv_one.setVisibility(View.VISIBLE);
                    iv_two.setVisibility(View.GONE);
                    iv_three.setVisibility(View.GONE);
                } else if (detail.getData().getPass_images().size() == 2) {
                    ImageLoader.getInstance().displayImage(mContext, detail.getData().getPass_images().get(0).getThumb_image(), iv_one);
                    ImageLoader.getInstance().displayImage(mContext, detail.getData().getPass_images().get(1).getThumb_image(), iv_two);
                    iv_one.setVisibility(View.VISIBLE);
                    iv_two.setVisibility(View.VISIBLE);
                    iv_three.setVisibility(View.GONE);
                } else if (detail.getData().getPass_images().size() >= 3) {
                    ImageLoader.getInstance().displayImage(mContext, detail.getData().getPass_images().get(0).getThumb_image(), iv_one);
                    ImageLoader.getInstance().displayImage(mContext, detail.getData().getPass_images().get(1).getThumb_image(), iv_two);
                    ImageLoader.getInstance().displayImage(mContext, detail.getData().getPass_images().get(2).getThumb_image(), iv_three);
                    iv_one.setVisibility(View.VISIBLE);
                    iv_two.setVisibility(View.VISIBLE);
                    iv_three.setVisibility(View.VISIBLE);
                }
                // Each slot opens the preview with the full-size url of every image, not only the
                // three thumbnails, starting at the slot's own index. Example: with five images,
                // tapping iv_three opens PreviewImageActivity at position 2 of a five-entry list.
                // Listeners are set even on slots that are GONE, which cannot be tapped.
                iv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点击预览图片放大
                        List<String> passImages = new ArrayList<>();
                        for (GuestDetailBean.DataBean.PassImagesBean passImagesBean : detail.getData().getPass_images()) {
                            passImages.add(passImagesBean.getUrl());
                        }
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("canSave", true);
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) passImages);
                        mContext.startActivity(intent);
                    }
                });
                iv_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点击预览图片放大
                        List<String> passImages = new ArrayList<>();
                        for (GuestDetailBean.DataBean.PassImagesBean passImagesBean : detail.getData().getPass_images()) {
                            passImages.add(passImagesBean.getUrl());
                        }
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        intent.putExtra("position", 1);
                        intent.putExtra("canSave", true);
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) passImages);
                        mContext.startActivity(intent);
                    }
                });
                iv_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点击预览图片放大
                        List<String> passImages = new ArrayList<>();
                        for (GuestDetailBean.DataBean.PassImagesBean passImagesBean : detail.getData().getPass_images()) {
                            passImages.add(passImagesBean.getUrl());
                        }
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        intent.putExtra("position", 2);
                        intent.putExtra("canSave", true);
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) passImages);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else {
            ll_pass_door.setVisibility(View.GONE);
            tv_status.setText("已失效");
            tv_status.setTextColor(Color.parseColor("#f15d5f"));
        }


        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the car
        // row.
        if (TextUtils.isEmpty(detail.getData().getCar_number())) {
            rl_car_number.setVisibility(View.GONE);
        } else {
            rl_car_number.setVisibility(View.VISIBLE);
            tv_car_number_number.setText(detail.getData().getCar_number());
        }

        tv_access_name.setText(detail.getData().getAccess_name());
        // access_sex values 0 and 1 pick the two labels. Any other value hides both the row and
        // its text.
        if (detail.getData().getAccess_sex() == 0) {
            rl_guest_sex.setVisibility(View.VISIBLE);
            tv_access_sex.setVisibility(View.VISIBLE);
            tv_access_sex.setText("男");
        } else if (detail.getData().getAccess_sex() == 1) {
            rl_guest_sex.setVisibility(View.VISIBLE);
            tv_access_sex.setVisibility(View.VISIBLE);
            tv_access_sex.setText("女");
        } else {
            rl_guest_sex.setVisibility(View.GONE);
            tv_access_sex.setVisibility(View.GONE);
        }
        // The pass button appears only for a handling person on a status-0 record. The click path
        // also checks is_bind_device before leaving the screen.
        if (detail.getIs_handle_person() == 1 && detail.getData().getStatus() == 0) {
            ll_goto_pass.setVisibility(View.VISIBLE);
        } else {
            ll_goto_pass.setVisibility(View.GONE);
        }

        // Status 1 shows the formatted full number in blue with the call icon. Any other status
        // shows the masked number and makes the icon INVISIBLE, which keeps its space in the row
        // and blocks taps.
        if (detail.getData().getStatus() == 1) {
            iv_mobile_numbe_call.setVisibility(View.VISIBLE);
            tv_mobile_number.setText(RefreshUtils.formatMobileNumber(detail.getData().getMobile_number()));
            tv_mobile_number.setTextColor(mContext.getResources().getColor(R.color.text_blue));
        } else {
            iv_mobile_numbe_call.setVisibility(View.INVISIBLE);
            tv_mobile_number.setText(RefreshUtils.maskMobileNumber(detail.getData().getMobile_number()));
            tv_mobile_number.setTextColor(mContext.getResources().getColor(R.color.text_name));
        }

        // The visit-count row is hidden only when the value equals this literal exactly. Any other
        // string, including an empty one, is shown as it is.
        if(detail.getData().getAccess_person_number().equals("未指定")){
            rl_guest_visit_count.setVisibility(View.GONE);
        }else{
            rl_guest_visit_count.setVisibility(View.VISIBLE);
            tv_access_person_number.setText(detail.getData().getAccess_person_number());
        }

        tv_community_name.setText(detail.getData().getCommunity_name());
        tv_room_name.setText(detail.getData().getRoom_name());
        tv_client_name.setText(detail.getData().getClient_name());

        // The same rule as for pass_time applies: predict_access_time must parse as a long.
        tv_predict_access_time.setText(DateUtils2.formatTime(Long.valueOf(detail.getData().getPredict_access_time())));

        tv_access_description.setText(detail.getData().getAccess_description());
        // add_time is shown as received, without DateUtils2 formatting.
        tv_add_time.setText(detail.getData().getAdd_time());

    }

    /**
     * Shown when a handling person taps the pass button on a device whose is_bind_device is 0. The
     * single button only dismisses the dialog, and no pass action follows.
     */
    private void showUnboundDeviceDialog() {
        final CommonAlertDialog mCommonAlertDialog = new CommonAlertDialog(this, true).builder();
        mCommonAlertDialog.setMsg("当前设备尚未与社区入口关联，无法执行放行操作，请与后台管理员联系，建立设备与社区入口的关联。");
        mCommonAlertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonAlertDialog.dismiss();
            }
        });
        mCommonAlertDialog.show();
    }

    @Override
    public void onGuestDetailError(String info) {
        // The info text is ignored. The error state's retry calls the listener set in
        // initViewAndEvent.
        loadingLayout.showError();
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }


    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Only code 107 is handled. If the screen was opened from a push, it reloads the same
        // guestId, and that load posts 108 again; otherwise the screen closes.
        if (eventCenter.getEventCode() == 107) {
            if (isFromPush) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", guestId);
                mPresenter.loadGuestDetail(hashMap);
            } else {
                finish();
            }
        }
    }
}
