/*
 * Collects a vehicle plate one character at a time from an on-screen key grid and hands it back
 * through EventBus. initViewAndEvent reads the intent extras, loads the province keys and marks
 * the first slot active. Each grid tap passes the key text to onCarNumberInput, which fills the
 * first empty slot or, for an empty key, clears the last filled one. carItems always mirrors the
 * adapter's current data so a tapped index maps to the right key. Filling the final slot joins all
 * slot texts, posts them with the caller's position and closes the screen.
 */
package net.belnora.estate.ui.guest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.estate.R;
import net.belnora.estate.ui.guest.adapter.GuestCarSelectAdapter;

import org.greenrobot.eventbus.EventBus;

public class GuestAddCarActivity extends BaseActivity {
  @Bind(R.id.tv_title_middle)
  TextView mTvTitle;
  @Bind(R.id.ll_car)
  LinearLayout mCarLayout;
  @Bind(R.id.recyclerView)
  RecyclerView mRecyclerView;

  /**
   * Value of the "position" extra, returned unchanged as the first element of the posted Pair.
   */
  private String position;
  private List<String> carItems;
  private GuestCarSelectAdapter carSelectAdapter;

  /**
   * Province keys, shown at start and after any delete that ends with the first slot empty.
   */
  String[] provinces = new String[]{"京", "津", "沪", "渝", "冀", "豫", "云", "辽",
      "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青",
      "藏", "川", "宁", "琼"};
  String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L",
      "M", "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5",
      "6", "7", "8", "9", ""};

  /**
   * Offered only for the last slot when the plate so far starts with 粤 then Z; its empty entry
   * again acts as delete.
   */
  String[] specialProvinces = new String[]{"港", "澳", ""};

  @OnClick(R.id.iv_title_back)
  public void back() {
    finish();
  }

  @Override
  public boolean isEnableSwipeHere() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_add_car;
  }

  @Override
  public void initPresenter() {
  }

  private String type = "";

  @Override
  public void initViewAndEvent() {
    SetStatusBarColor(R.color.white);
    // A missing or "0" type gives the add title; any other value gives the edit title.
    type = getIntent().getStringExtra("type");
    if (!TextUtils.isEmpty(type)) {
      if (type.equals("0")) {
        mTvTitle.setText("添加来访车辆");
      } else {
        mTvTitle.setText("修改来访车辆");
      }
    } else {
      mTvTitle.setText("添加来访车辆");
    }

    position = getIntent().getStringExtra("position");
    // Arrays.asList gives a fixed-size list backed by the array; keyboards are changed by handing
    // the adapter a whole new list.
    carItems = java.util.Arrays.asList(provinces);
    carSelectAdapter = new GuestCarSelectAdapter(carItems);

    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
    mRecyclerView.setAdapter(carSelectAdapter);
    // 取消局部刷新动画
    ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    // Start state: slot 0 selected and the view after it blue, the same state a delete restores
    // when nothing has been entered.
    mCarLayout.getChildAt(0).setSelected(true);
    mCarLayout.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.main_blue));
    mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from carItems rather than the adapter, which is why every keyboard switch
        // reassigns carItems along with setNewData.
        onCarNumberInput(carItems.get(position));
      }
    });

  }

  /**
   * Treats TextView children at even indices as character slots and the children between them as
   * highlight views. An empty string walks to the first empty slot i and undoes the slot before
   * it; any other string is written into the first empty slot and selection moves two children
   * ahead.
   */
  public void onCarNumberInput(@Nullable String number) {
    if (TextUtils.isEmpty(number)) {
      //按下删除键的逻辑
      for (int i = 0; i < mCarLayout.getChildCount(); i++) {
        View child = mCarLayout.getChildAt(i);
        if (child instanceof TextView) {
          TextView textView = (TextView) child;
          if (TextUtils.isEmpty(textView.getText().toString())) {
            // Example: first empty at i = 2 clears slot 0 below and brings back provinces; first
            // empty at i = 4 clears slot 2 and the keys stay letters.
            if (i == 0 || i == 2) {
              carItems = java.util.Arrays.asList(provinces);
              carSelectAdapter.setNewData(carItems);
            } else if (i == mCarLayout.getChildCount() - 1) {
              carItems = java.util.Arrays.asList(letters);
              carSelectAdapter.setNewData(carItems);
            }
            // getChildAt returns null for indices outside the child list, so the checks below
            // cover i - 3 at i = 2 and i + 1 past the last slot.
            if (i > 0 && i % 2 == 0) {
              TextView textViewPre = (TextView) mCarLayout.getChildAt(i - 2);
              if (mCarLayout.getChildAt(i - 1) != null) {
                mCarLayout.getChildAt(i - 1).setBackgroundColor(getResources().getColor(R.color.main_blue));
              }
              if (mCarLayout.getChildAt(i - 3) != null) {
                mCarLayout.getChildAt(i - 3).setBackgroundColor(getResources().getColor(R.color.main_blue));
              }
              if (mCarLayout.getChildAt(i + 1) != null) {
                mCarLayout.getChildAt(i + 1).setBackgroundColor(Color.parseColor("#c4c4c4"));
              }
              textViewPre.setText("");
              textViewPre.setSelected(true);
              textView.setSelected(false);
              // Stopping at the first empty slot removes exactly one character per delete.
              break;
            } else {
              // Nothing entered yet (i = 0): restore the start state instead of clearing anything.
              if (i <= 0) {
                mCarLayout.getChildAt(0).setSelected(true);
                mCarLayout.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.main_blue));
              }
            }
          }
        } else {
          // Separators passed before the first empty slot go grey; the branch above then recolours
          // the ones beside the active slot.
          mCarLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#c4c4c4"));
        }
      }
    } else {
      for (int i = 0; i < mCarLayout.getChildCount(); i++) {
        View child = mCarLayout.getChildAt(i);
        if (child instanceof TextView) {
          TextView textView = (TextView) child;
          // Every slot up to the one being filled is deselected; the next slot is selected below.
          if (textView.isSelected()) {
            textView.setSelected(false);
          }
          if (TextUtils.isEmpty(textView.getText().toString())) {
            textView.setText(number);
            // Any slot but the last: advance. Example: the first entry lands at i = 0, child 2 is
            // selected, children 1 and 3 turn blue and the keys switch from provinces to letters.
            if (i < mCarLayout.getChildCount() - 1) {
              mCarLayout.getChildAt(i + 2).setSelected(true);

              if (mCarLayout.getChildAt(i + 1) != null) {
                mCarLayout.getChildAt(i + 1).setBackgroundColor(getResources().getColor(R.color.main_blue));

              }
              if (mCarLayout.getChildAt(i + 3) != null) {
                mCarLayout.getChildAt(i + 3).setBackgroundColor(getResources().getColor(R.color.main_blue));
              }
              if(i == 0 ){
                carItems = java.util.Arrays.asList(letters);
                carSelectAdapter.setNewData(carItems);
              }else {
                // Filling the second-to-last slot picks the last slot's keys: 粤 in slot 0 and Z in
                // slot 2 switch to the special-province keys, otherwise letters stay.
                if (i == mCarLayout.getChildCount() - 3) {
                  if ("粤".equals(((TextView) mCarLayout.getChildAt(0)).getText().toString()) && "Z".equals(((TextView) (mCarLayout.getChildAt(2))).getText().toString())) {
                    carItems = java.util.Arrays.asList(specialProvinces);
                    carSelectAdapter.setNewData(carItems);
                  }
                }
              }
              break;
            } else {
              // The last slot is filled, so the plate is built from every slot's trimmed text in
              // child order.
              textView.setText(number);

              Intent intent = new Intent();
              StringBuilder sb = new StringBuilder();
              for (int j = 0; j < mCarLayout.getChildCount(); j++) {
                View child1 = mCarLayout.getChildAt(j);
                if (child1 instanceof TextView) {
                  TextView textView1 = (TextView) child1;
                  sb.append(textView1.getText().toString().trim());
                }
              }

              Pair<Object, String> stringPair = new Pair<Object, String>(position, sb.toString());
              // Posted as event code 123 carrying the Pair (position, plate), then the screen
              // finishes.
              EventCenter eventCenter = new EventCenter(123, stringPair);
              EventBus.getDefault().post(eventCenter);
              finish();
            }
          }
        } else {
          mCarLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#c4c4c4"));
        }
      }
    }
  }
}
