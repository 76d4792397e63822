/*
 * Lets the user choose one of six text-size steps on a range bar, previews the choice on three
 * sample text views, and on confirm sends the step to the server through the presenter. The step
 * lives in fontSize. It starts at 1, is restored from the current theme when the screen opens, and
 * is updated by the bar's listener. On a 200 response, the same step picks one of six themes,
 * which is stored through ThemeManager, and exitAfterSave closes the screen. Any other code only
 * shows the server's message.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.hadcn.keyboard.ChatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.theme.ThemeManager;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.ui.mymodule.contract.ProfileUploadContract;
import net.belnora.estate.ui.mymodule.model.ListingQueryApiModel;
import net.belnora.estate.ui.mymodule.presenter.ListingQueryPresenter;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.TextSizeRangeBar;

import org.greenrobot.eventbus.EventBus;

public class ChangeFontSizeActivity extends BaseActivity<ListingQueryPresenter, ListingQueryApiModel> implements ProfileUploadContract.View {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.civ_head)
    ImageView civ_head;
    @Bind(R.id.rangeBar)
    TextSizeRangeBar rangeBar;
    @Bind(R.id.tv_content)
    ChatTextView tv_content;
    @Bind(R.id.tv_content1)
    ChatTextView tv_content1;
    @Bind(R.id.tv_content2)
    ChatTextView tv_content2;


    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        //发送当前选中的字体
        HashMap<String, String> params = new HashMap<>();
        // The step is sent as decimal text, e.g. fontSize 3 becomes "3". The value is whatever the
        // bar last reported, or 1 if it never reported.
        params.put("position", fontSize + "");
        // The reply arrives in onSubmitResult, and the theme is changed only if the server
        // accepted the step.
        mPresenter.submit(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_font_size;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the swipe behaviour offered by BaseActivity for this screen.
        enableSwipe(false);
    }

    @Override
    public void initViewAndEvent() {
        tv_title_middle.setText("字体大小");
        SetStatusBarColor(R.color.white);
        title_right_tv.setText("完成");
        // Reads the stored user info under the "user_info" key to get the avatar shown in the
        // preview header.
        LoginBean.UserInfoBean userinfo = PrefsStore.getUserInfo(AppApplication.getContext(), "user_info");

        // Glide loads the avatar asynchronously, tied to this activity through Glide.with(this).
        // The SimpleTarget writes the drawable into civ_head once it is ready.
        Glide.with(this).load(userinfo.getAvatar_image()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setHeadImage(resource, transition);
            }

            public void setHeadImage(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                civ_head.setImageDrawable(resource);
            }
        });

        // Maps the saved theme back to a bar position: AppTheme0 gives 0 and so on through
        // AppTheme5, which gives 5. Any other theme falls back to position 1, the same as
        // fontSize's initial value.
        switch (ThemeManager.getInstance().getThemeType(this)) {
            case R.style.AppTheme0:
                restoreSelection(0);
                break;
            case R.style.AppTheme1:
                restoreSelection(1);
                break;
            case R.style.AppTheme2:
                restoreSelection(2);
                break;
            case R.style.AppTheme3:
                restoreSelection(3);
                break;
            case R.style.AppTheme4:
                restoreSelection(4);
                break;
            case R.style.AppTheme5:
                restoreSelection(5);
                break;
            default:
                restoreSelection(1);
                break;
        }

        // The listener is registered after restoreSelection is called. Because the restore is
        // posted to run later, this listener is already in place when setSelectPosition executes.
        rangeBar.setOnRangeBarListener(new TextSizeRangeBar.OnRangeBarListener() {
            @Override
            public void onClick(int number) {
                fontSize = number;
                // Each step adds 2 sp to a 12 sp base, so step n gives 12 + 2n: step 0 is 12 sp,
                // step 3 is 18 sp and step 5 is 22 sp. Numbers outside 0–5 still update fontSize
                // but leave the previews unchanged.
                switch (number) {
                    case 0:
                        tv_content.setTextSize(12);
                        tv_content1.setTextSize(12);
                        tv_content2.setTextSize(12);
                        break;
                    case 1:
                        tv_content.setTextSize(14);
                        tv_content1.setTextSize(14);
                        tv_content2.setTextSize(14);
                        break;
                    case 2:
                        tv_content.setTextSize(16);
                        tv_content1.setTextSize(16);
                        tv_content2.setTextSize(16);
                        break;
                    case 3:
                        tv_content.setTextSize(18);
                        tv_content1.setTextSize(18);
                        tv_content2.setTextSize(18);
                        break;
                    case 4:
                        tv_content.setTextSize(20);
                        tv_content1.setTextSize(20);
                        tv_content2.setTextSize(20);
                        break;
                    case 5:
                        tv_content.setTextSize(22);
                        tv_content1.setTextSize(22);
                        tv_content2.setTextSize(22);
                        break;
                }
            }
        });

    }

    /**
     * 恢复到某个选中的位置
     */
    public void restoreSelection(final int position) {
        // Posting defers setSelectPosition to the bar's message queue, so it runs after the
        // current setup code has returned rather than during initViewAndEvent.
        rangeBar.post(new Runnable() {
            @Override
            public void run() {
                rangeBar.setSelectPosition(position);
            }
        });

    }

    /**
     * The currently chosen step, 0 to 5 in normal use. title_right_tv reads it for the request and
     * onSubmitResult reads it to pick the theme.
     */
    private int fontSize = 1;

    /**
     * 完成设置并保存后做的事情
     */
    public void exitAfterSave() {
        // When isRecreate reports true, an EventCenter with code 103 is posted on EventBus and
        // MainActivity is started before this screen closes. Otherwise the screen just closes.
        if (isRecreate()) {
            EventBus.getDefault().post(new EventCenter(103));
            startActivity(MainActivity.class);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onSubmitResult(CommonResponse response) {
        if (response.getCode() == 200) {
            // Applies the accepted step as the matching theme, e.g. step 2 stores AppTheme2. A
            // step outside 0–5 changes no theme but still leads to exitAfterSave.
            switch (fontSize) {
                case 0:
                    ThemeManager.getInstance().setTheme(ChangeFontSizeActivity.this, R.style.AppTheme0, false);
                    break;
                case 1:
                    ThemeManager.getInstance().setTheme(ChangeFontSizeActivity.this, R.style.AppTheme1, false);
                    break;
                case 2:
                    ThemeManager.getInstance().setTheme(ChangeFontSizeActivity.this, R.style.AppTheme2, false);
                    break;
                case 3:
                    ThemeManager.getInstance().setTheme(ChangeFontSizeActivity.this, R.style.AppTheme3, false);
                    break;
                case 4:
                    ThemeManager.getInstance().setTheme(ChangeFontSizeActivity.this, R.style.AppTheme4, false);
                    break;
                case 5:
                    ThemeManager.getInstance().setTheme(ChangeFontSizeActivity.this, R.style.AppTheme5, false);
                    break;
                default:
                    break;
            }


            exitAfterSave();
        } else {
            // A non-200 code leaves the theme and fontSize unchanged and keeps the screen open
            // while the server's message is shown.
            ToastUitl.showShort(response.getMsg());
        }


    }
}
