/*
 * Shows another user's profile page, loaded by id through the presenter, and offers messaging,
 * calling, copying the number and saving it as a contact. initViewAndEvent hides the scroll view
 * and asks the presenter to load the profile. showPersonHome then stores the result in homeInfo,
 * fills the text views and reveals the content. The click handler and the event-bus codes 12 to 16
 * all read homeInfo, so they assume the profile has already loaded.
 */
package net.belnora.estate.ui.main.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.PersonPageHomeInfo;
import net.belnora.estate.ui.main.contract.PersonHomeContract;
import net.belnora.estate.ui.main.presenter.PersonPageHomePresenter;
import net.belnora.estate.ui.main.remote.PersonPageApiImpl;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.SelectAddContactsDialog;
import net.belnora.estate.view.SelectPhoneDialog;

public class PersonalHomepageActivity extends BaseActivity<PersonPageHomePresenter, PersonPageApiImpl> implements PersonHomeContract.PersonHomeView {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_company)
    TextView tv_company;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_section)
    TextView tv_section;
    @Bind(R.id.tv_position)
    TextView tv_position;
    @Bind(R.id.scrollView)
    NestedScrollView scrollView;

    private String userId;
    private String messageUsername;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * Set only by showPersonHome; every action below reads its id, name or mobile number.
     */
    PersonPageHomeInfo homeInfo;

    @OnClick({R.id.iv_message, R.id.iv_telephone, R.id.rl_phone_select})
    void onclickView(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                // Compares the profile's user id with the logged-in user's id read from stored
                // prefs under user_info. A chat opens only for another user; otherwise a toast
                // says you can't message yourself.
                if (homeInfo.getUser_id() != PrefsStore.getUserInfo(this, "user_info").getId()) {
                    Bundle bundle = new Bundle();
                    // Prefixing an empty string turns the id into the String extra the chat screen
                    // receives as session_user_id.
                    bundle.putString("session_user_id", "" + homeInfo.getUser_id());
                    bundle.putString("username", homeInfo.getName());
                    startActivity(ChatServerDetailActivity.class, bundle);

                } else {
                    ToastUitl.showShort("不能给自己发送消息");
                }
                break;
            case R.id.iv_telephone:
                // The number is dialled only in onGranted; if the call permission is refused, a
                // toast asks the user to enable it.
                requestCallPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PhoneUtils.callPhone(PersonalHomepageActivity.this, homeInfo.getMobile_number());
                    }
                    @Override
                    public void onDenied() {
                        ToastUitl.showShort("请打开权限，以便功能正常使用");
                    }
                });

                break;
            case R.id.rl_phone_select:
                // Shown on the platform fragment manager with an empty tag.
                SelectPhoneDialog.newInstance().show(getFragmentManager(), "");
                break;

            default:
                break;
        }
    }


    @Override
    public boolean isBindEventBusHere() {
        // Returning true opts this screen into the event bus, so onEventComming receives
        // EventCenter events.
        return true;
    }
    @Override
    public void onEventComming(EventCenter center) {
        // Each code is checked with its own if, not else-if. 12 calls the number after the
        // permission check, 13 copies it, 14 opens the add-contact dialog, and 15 and 16 pass name
        // and number to RefreshUtils.addContact and saveContact.
        if (center.getEventCode() == 12) {
            requestCallPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    PhoneUtils.callPhone(PersonalHomepageActivity.this, homeInfo.getMobile_number());
                }
                @Override
                public void onDenied() {
                    ToastUitl.showShort("请打开权限，以便功能正常使用");
                }
            });
        }
        if (center.getEventCode() == 13) {
            // The android.content ClipboardManager's setText replaces the current clip with the
            // plain number, and a toast confirms the copy.
            ClipboardManager  cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(homeInfo.getMobile_number());
            ToastUitl.showShort("复制成功");
        }
        if (center.getEventCode() == 14) {
            SelectAddContactsDialog.newInstance().show(getFragmentManager(), "");
        }
        if(center.getEventCode() == 15){
           RefreshUtils.addContact(PersonalHomepageActivity.this,homeInfo.getName(),homeInfo.getMobile_number());
        }
        if(center.getEventCode() == 16){
            RefreshUtils.saveContact(this,homeInfo.getName(),homeInfo.getMobile_number());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_homepage;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the PersonPageApiImpl model, so the load result can
        // come back through showPersonHome.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("个人主页");

        // The profile id comes from the id extra; if it is absent, the request map carries a null
        // id.
        userId = getIntent().getStringExtra("id");
        messageUsername = getIntent().getStringExtra("message_username");
        // Content stays hidden until showPersonHome reveals it, so blank fields are not shown
        // while loading.
        scrollView.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", userId);
        mPresenter.loadPersonHome(map);

    }

    @Override
    public void showPersonHome(PersonPageHomeInfo info) {
        homeInfo = info;
        scrollView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(this, homeInfo.getAvatar_image(), iv_head);
        tv_name.setText(homeInfo.getName());
        // The company name is shown inside the 企业信息(…) label; the name also fills both tv_name and
        // tv_user_name.
        tv_company.setText("企业信息(" + homeInfo.getCompany_name() + ")");
        tv_user_name.setText(homeInfo.getName());

        // The phone number goes through RefreshUtils.formatPhone, and the department and role
        // lists each go through RefreshUtils.joinNames to get the text shown.
        tv_phone.setText(RefreshUtils.formatPhone(homeInfo.getMobile_number()));
        tv_section.setText(RefreshUtils.joinNames(homeInfo.getDepartments()));
        tv_position.setText(RefreshUtils.joinNames(homeInfo.getRoles()));

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }
}
