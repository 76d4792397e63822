/*
 * Takes a verification code from an on-screen keypad and submits it with the guest id from the
 * intent. Keypad taps append digits to, or backspace, the GuestSecurityCodeView, whose listener
 * hides the error tip on edits and calls the presenter once the code is complete. The reply
 * arrives in onGuestActionSuccess: code 200 opens PhotoGoActivity with the guest id, captcha and
 * car number, code 423 resets the entry and signals an error, and any other code shows the server
 * message. guestId and carNumber are read once at setup and reused in both the request and the
 * next screen's extras.
 */
package net.belnora.estate.ui.guest.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestTextBean;
import net.belnora.estate.ui.guest.adapter.GuestCodeTextAdapter;
import net.belnora.estate.ui.guest.adapter.GuestMultiItem;
import net.belnora.estate.ui.guest.contract.GuestActionContract.GuestActionView;
import net.belnora.estate.ui.guest.model.GuestCommonModel;
import net.belnora.estate.ui.guest.presenter.GuestCommonPresenter;
import net.belnora.estate.ui.guest.view.GuestSecurityCodeView;

/**
 * 输入验证码
 */

public class GuestCodeActivity extends BaseActivity<GuestCommonPresenter, GuestCommonModel> implements GuestActionView {

  @Bind(R.id.tv_title_middle)
  TextView tv_title_middle;
  @Bind(R.id.rlv_number)
  RecyclerView rlv_number;
  @Bind(R.id.scv_edittext)
  GuestSecurityCodeView scv_edittext;
  @Bind(R.id.tv_error_tip)
  TextView tv_error_tip;

  private GuestCodeTextAdapter numberAdapter;
  private String guestId;
  private String carNumber;

  /**
   * Twelve keys for a 3-column grid: 1 to 9, then 0, a blank key and the delete key.
   */
  private List<GuestMultiItem> keyItems = new ArrayList<>();

  @OnClick(R.id.iv_title_back)
  void iv_title_back() {
    finish();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_guest_code;
  }

  @Override
  public void initPresenter() {
    // Attaches this activity as the presenter's view, together with the model.
    mPresenter.attachView(this, mModel);
  }

  @Override
  public void showLoading(String title) {

  }

  @Override
  public void stopLoading() {

  }

  @Override
  public void initViewAndEvent() {
    SetStatusBarColor(R.color.white);
    tv_title_middle.setText("输入验证码");
    tv_title_middle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

    // The system keyboard stays hidden because digits come from the on-screen keypad.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    guestId = getIntent().getStringExtra("guest_id");
    carNumber = getIntent().getStringExtra("car_number");

    keyItems.add(new GuestMultiItem(1, new GuestTextBean("1")));
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("2")));
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("3")));
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("4")));
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("5")));
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("6")));
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("7")));
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("8")));
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("9")));
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("0")));
    // The blank key appends an empty string, so tapping it adds no characters.
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("")));
    keyItems.add(new GuestMultiItem(1, new GuestTextBean("删除")));

    rlv_number.setLayoutManager(new GridLayoutManager(this, 3));
    numberAdapter = new GuestCodeTextAdapter(keyItems);
    rlv_number.setAdapter(numberAdapter);

    rlv_number.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Delete calls backspace; any other key appends its label to the current text of the code
        // view's edit field.
        if (keyItems.get(position).getBean().getText().equals("删除")) {
          scv_edittext.backspace();
        } else {
          String sub = scv_edittext.getEditText().getText().toString();
          scv_edittext.getEditText().setText(sub + (keyItems.get(position).getBean().getText()));
        }

      }
    });


    scv_edittext.setInputCompleteListener(new GuestSecurityCodeView.CodeInputListener() {
      @Override
      public void onCodeChanged() {
        // Any edit hides a shown error tip.
        tv_error_tip.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onCodeDeleted(boolean isDeleteAll) {
        tv_error_tip.setVisibility(View.INVISIBLE);
        // Deleting also swaps the error frame set by a 423 reply back to the normal frame.
        scv_edittext.setTextViewsErrorBg(R.drawable.verification_code_frame);
      }

      @Override
      public void onCodeComplete() {
        // Sent with keys id and captcha, the id taken from the guest_id extra.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("id", guestId);
        stringHashMap.put("captcha", scv_edittext.getEditContent());
        mPresenter.submitGuestAction(stringHashMap, true);
      }
    });

  }

  @Override
  public void onGuestActionSuccess(CommonResponse guestActionBean) {
    // 200 moves on to PhotoGoActivity, passing the guest id, entered captcha and car number as
    // extras.
    if (guestActionBean.getCode() == 200) {
      Bundle extras = new Bundle();
      extras.putString("guest_id", guestId);
      extras.putString("captcha", scv_edittext.getEditContent());
      extras.putString("car_number", carNumber);
      startActivity(PhotoGoActivity.class, extras, true);
    } else if (guestActionBean.getCode() == 423) {
      // 423 clears the entry, gives the boxes the error frame, shows the tip and vibrates for 500
      // ms where the device has a vibrator.
      scv_edittext.clearCode();
      scv_edittext.setTextViewsErrorBg(R.drawable.input_error);
      tv_error_tip.setVisibility(View.VISIBLE);
      Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
      if (vibrator.hasVibrator()) {
        vibrator.vibrate(500L);
      }
    } else {
      // Any other code shows the response message as a short toast.
      ToastUitl.showShort(guestActionBean.getMsg());
    }
  }
}
