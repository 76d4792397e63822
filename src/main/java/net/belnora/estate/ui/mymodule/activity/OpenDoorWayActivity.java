/*
 * Lets the user choose a door type. The two switches stand for types 0 and 1, and tapping the lit
 * one asks for type 2. A tap only records the requested type in doorType and submits it through
 * the presenter. On code 200, onSubmitResult saves the type to the stored user info and redraws
 * the screen through showDoorType. It then calls DoorOpenHelper.stopOpenDoorServices and posts
 * EventCenter(61). initViewAndEvent draws the stored type with the same showDoorType, so the
 * icons, the tip and the shark and sidle flags are all set in one place.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.door.helper.DoorOpenHelper;
import net.belnora.estate.ui.mymodule.contract.CommitContract;
import net.belnora.estate.ui.mymodule.presenter.ListingSubmitPresenter;
import net.belnora.estate.ui.mymodule.model.ListingSubmitApiModel;
import net.belnora.estate.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;

public class OpenDoorWayActivity extends BaseActivity<ListingSubmitPresenter, ListingSubmitApiModel> implements CommitContract.View {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.switch_shark)
    ImageView switch_shark;
    @Bind(R.id.switch_sidle)
    ImageView switch_sidle;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.ll_tip)
    LinearLayout ll_tip;
    /**
     * Both flags are set by showDoorType: shark is true only for type 0, and sidle only for type
     * 1. A stored type outside 0 to 2 leaves both at their starting value of true.
     */
    private boolean shark = true, sidle = true;
    /**
     * 1：靠近开门，2：手机一键开门，0：摇晃开门
     */
    private int doorType;//1：靠近开门，2：手机一键开门，0：摇晃开门

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.switch_shark)
    void switch_shark() {
        // Example: with type 1 shown, shark is false, so the request is 0. With type 0 shown,
        // shark is true, so the tap asks for 2, which turns both switches off.
        if (!shark) {
            doorType = 0;
        } else {
            doorType = 2;
        }
        LogUtils.loge("type:提交的：" + doorType);
        submitDoorType(doorType);
    }

    @OnClick(R.id.switch_sidle)
    void switch_sidle() {
        // Mirrors switch_shark, for type 1.
        if (!sidle) {
            doorType = 1;
        } else {
            doorType = 2;
        }
        LogUtils.loge("type:提交的：" + doorType);
        submitDoorType(doorType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_door_way;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("开门方式");
        int door_type = PrefsStore.getUserInfo(this, "user_info").getOpen_door_type();
        showDoorType(door_type);
    }

    private void submitDoorType(int door_type) {
        // The type goes out as a string, so 0 becomes "0". The raw HashMap accepts any value type.
        HashMap params = new HashMap<>();
        params.put("open_type", door_type + "");//1：靠近开门，2：手机一键开门，0：摇晃开门
        mPresenter.submit(params);
    }

    private void showDoorType(int door_type) {
        LogUtils.loge("type:修改的：" + door_type);
        // Cases 0 and 1 light one switch and clear the other, and case 2 clears both. Every case
        // shows the tip row. There is no default, so any other value changes nothing.
        switch (door_type) {
            case 0:
                ll_tip.setVisibility(View.VISIBLE);
                shark = true;
                sidle = false;
                switch_shark.setImageResource(R.drawable.switch_open_ic);
                switch_sidle.setImageResource(R.drawable.switch_off_ic);
                tv_tip.setText("亲，您当前使用的是摇一摇开门方式，靠近智能门禁，摇一摇手机即可开门!");
                break;
            case 1:
                ll_tip.setVisibility(View.VISIBLE);
                sidle = true;
                shark = false;
                switch_shark.setImageResource(R.drawable.switch_off_ic);
                switch_sidle.setImageResource(R.drawable.switch_open_ic);
                tv_tip.setText("亲，您当前使用的是手机贴近开门方式，只需要将手机贴近智能门禁，即可自动开门!");
                break;
            case 2:
                ll_tip.setVisibility(View.VISIBLE);
                tv_tip.setText("亲，您当前使用的是一键开门!");
                shark = false;
                sidle = false;
                switch_shark.setImageResource(R.drawable.switch_off_ic);
                switch_sidle.setImageResource(R.drawable.switch_off_ic);
                break;
        }

    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onSubmitResult(CommonResponse result) {
        // doorType still holds the value from the last tap, which is the one the server accepted.
        // Any other code does nothing here: no message is shown, and the switches keep their old
        // look.
        if (result.getCode() == 200) {
            LoginBean.UserInfoBean userRealName = PrefsStore.getUserInfo(this, "user_info");
            userRealName.setOpen_door_type(doorType);
            LogUtils.loge("type:保存到本地的：" + doorType);
            showDoorType(doorType);
            try {
                PrefsStore.saveUserInfo(this, "user_info", userRealName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            DoorKeysBean doorKeys = PrefsStore.getDoorKeys(this, "door");
            // Null keys or an empty item list only add a toast, and the services are stopped and
            // the event posted either way.
            if (doorKeys == null || doorKeys.getItems().size() == 0) {
                ToastUitl.showShort("暂无钥匙，请联系管理员");
            }
            DoorOpenHelper.stopOpenDoorServices(this);
            EventBus.getDefault().post(new EventCenter(61));
        }
    }

}
