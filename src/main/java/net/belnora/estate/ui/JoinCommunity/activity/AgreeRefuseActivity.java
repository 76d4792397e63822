/*
 * Lets a user confirm agreeing to or refusing a community join application, with optional text.
 * initViewAndEvent reads the type (0 refuse, 1 agree) and the application id from the intent, then
 * sets the title and hint to match. The confirm click packs id, type and text into a map for the
 * presenter's submitApply. The view callback showApplyResult then shows a toast, and on code 200
 * posts event 69 and closes the screen.
 */
package net.belnora.estate.ui.JoinCommunity.activity;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.ui.JoinCommunity.contract.JoinApplyContract;
import net.belnora.estate.ui.JoinCommunity.model.AgreeRefuseModel;
import net.belnora.estate.ui.JoinCommunity.presenter.JoinApplyPresenterImpl;

import cn.hadcn.keyboard.a.a_2;

import org.greenrobot.eventbus.EventBus;

/**
 * 同意 拒绝 申请
 */

public class AgreeRefuseActivity extends BaseActivity<JoinApplyPresenterImpl, AgreeRefuseModel> implements JoinApplyContract.JoinApplyView {
    /**
     * For any value other than 0 or 1, no title, hint or success toast is set, but the value is
     * still sent as the type.
     */
    private int actionType;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.et_content)
    EditText et_content;
    /**
     * initViewAndEvent overwrites this with the intent's "id" extra, and getStringExtra gives null
     * when that extra is absent.
     */
    private String communityId = "";

    @OnClick(R.id.iv_title_back)
    void iv_title_back(){
        finish();
    }
    @OnClick(R.id.title_right_tv)
    void title_right_tv(){
        // An empty box is sent as an empty string, since the hints mark the text as optional.
        String content = et_content.getText().toString();
        HashMap hashMap = new HashMap<>();
        hashMap.put("id",communityId);
        // For example, refusing sends {"id": communityId, "type": 0, "text": content} with type
        // boxed as an Integer.
        hashMap.put("type",actionType);
        hashMap.put("text",content);
        mPresenter.submitApply(hashMap,true);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_agree_refuse;
    }

    @Override
    public void initPresenter() {
        // Attaches this view and the model to the presenter that title_right_tv later calls.
        mPresenter.attachView(this,mModel);
    }

    @Override
    public void initViewAndEvent() {
        title_right_tv.setText("确认");
        // With the default of 1, a missing extra is treated as agree.
        actionType = getIntent().getIntExtra("type",1);
        communityId = getIntent().getStringExtra("id");
        // Replaces any existing input filters on the field with the single a_2 filter.
        et_content.setFilters(new InputFilter[]{new a_2()});
        if (actionType== 0){
            tv_title_middle.setText("拒绝理由");
            et_content.setHint("请输入拒绝申请的理由(非必填)");
        } else if (actionType == 1){
            tv_title_middle.setText("同意理由");
            et_content.setHint("对业主说点什么吧...(非必填)");
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showApplyResult(CommonResponse response) {
        // Only code 200 counts as success, and any other code shows the server message. Appending
        // "" turns a null message into the text "null" instead of failing.
        if (response.getCode() == 200){
            if (actionType == 0){
                ToastUitl.showShort("已拒绝");
            } else if (actionType == 1){
                ToastUitl.showShort("已同意");
            }
            // Posts EventCenter 69 on the default bus before finishing, for any subscriber
            // handling that code.
            EventBus.getDefault().post(new EventCenter(69));
            finish();
        } else {
            ToastUitl.showShort(response.getMsg()+"");
        }
    }
}
