/*
 * Shows a popup for picking a start and end date, pre-filled with today and the date 30 days
 * earlier. Tapping either row opens a new TimePickerView seeded from that row's text and writes
 * the chosen day back as yyyy-MM-dd. Confirm parses both texts, requires the end to be later than
 * the start, then dismisses and passes both strings to the RangeSelectListener. Each show that
 * finds no visible window builds a new FixPopupWindow from the same content view and places it at
 * the screen's right edge, above or below the anchor. Chained setters store options; width and
 * animation are read only when a window is built, so they must be set before show.
 */
package net.belnora.estate.ui.statistics.view.popupview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cwj.imageselect.utils.ScreenUtils;

import java.util.Date;

import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.view.CityView.TimePickerView;
import net.belnora.estate.view.FixPopupWindow;

public class TimeSelectPopup {
    /**
     * Value setMaxHeight falls back to when given an invalid height.
     */
    private static final int DEFAULT_MAX_HEIGHT = 480;
    private static final int DEFAULT_ANIM_STYLE = R.style.ANIM_STYLE;


    private Activity activity;
    private View contentView;
    private FixPopupWindow popupWindow;

    private TextView startTimeView;
    private TextView endTimeView;
    private TextView sureButton;

    private LinearLayout startLayout;
    private LinearLayout endLayout;

    private TimePickerView startPicker;
    private TimePickerView endPicker;

    private int maxHeight = DEFAULT_MAX_HEIGHT;
    /**
     * Zero or negative means DEFAULT_ANIM_STYLE is used.
     */
    private int animStyle;
    /**
     * Holds dp when positive, otherwise a LayoutParams constant that is passed through unchanged.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean touchable = true;  // 设置popup内部的组件是否可触摸
    private boolean focusable = true;
    private boolean animated = true;

    private float dimAlpha = 0.75f;


    /**
     * Called directly on confirm, so it must be set before the user taps confirm.
     */
    RangeSelectListener rangeListener;


    public TimeSelectPopup(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * Built once from the constructor; the same content view is reused by every window this popup
     * creates.
     */
    private void initViews() {

        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_menu_select_time, null);
        sureButton = (TextView) contentView.findViewById(R.id.tv_sure);
        startTimeView = (TextView) contentView.findViewById(R.id.tv_select_start_time);
        endTimeView = (TextView) contentView.findViewById(R.id.tv_select_end_time);
        startLayout = (LinearLayout) contentView.findViewById(R.id.ll_start_time);
        endLayout = (LinearLayout) contentView.findViewById(R.id.ll_end_time);

        // Both texts are filled at once because confirm parses whatever the two fields show.
        endTimeView.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
        startTimeView.setText(DateUtils.getDateBeforeDays(30));

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any picker still open before checking the range.
                if(endPicker != null){
                    endPicker.dismiss();
                }
                if(startPicker != null){
                    startPicker.dismiss();
                }

                String endDate = endTimeView.getText().toString();
                String startDate = startTimeView.getText().toString();
                // Compares the two days as millisecond times.
                long endTime = DateUtils.parseDate(endDate).getTime();
                long startTime = DateUtils.parseDate(startDate).getTime();
                // The end must be strictly later. The same day for both gives 0, so a toast is
                // shown and the popup stays open.
                if(endTime - startTime >0){
                    popupWindow.dismiss();
                    rangeListener.onRangeSelected(startDate,endDate);
                }else{
                    ToastUitl.showShort("结束时间必须大于开始时间，请重新选择！");
                }
            }
        });

        //选择开始时间
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //条件选择器
                startPicker = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
                //控制时间范围
                startPicker.setRange(1990, DateUtils.getYear(new Date(DateUtils.getCurrentMillis())));
                // A new picker is built on each tap, limited to 1990 through the current year and
                // seeded with the day in the field, so it reopens on the last choice.
                startPicker.setTime(DateUtils.parseDate(startTimeView.getText().toString()));
                startPicker.setCyclic(false);
                startPicker.setCancelable(true);
                //时间选择后回调
                startPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        // Written back in the format that confirm parses.
                        String time = DateUtils.formatDate(date, "yyyy-MM-dd");
                        startTimeView.setText(time);
                    }
                });
                startPicker.show();
            }
        });

        //选择结束时间
        endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //条件选择器
                endPicker = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
                //控制时间范围
                endPicker.setRange(1990, DateUtils.getYear(new Date(DateUtils.getCurrentMillis())));
                // Mirrors the start picker but seeds from and writes to the end field.
                endPicker.setTime(DateUtils.parseDate(endTimeView.getText().toString()));
                endPicker.setCyclic(false);
                endPicker.setCancelable(true);
                //时间选择后回调
                endPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        String time = DateUtils.formatDate(date, "yyyy-MM-dd");
                        endTimeView.setText(time);
                    }
                });
                endPicker.show();
            }
        });

    }

    /**
     * 创建PopupWindow
     */
    private FixPopupWindow createPopupWindow() {
        // A new window is made for every show that finds none visible, so settings changed since
        // the last show take effect.
        popupWindow = new FixPopupWindow(activity);

        if (contentView != null) {
            // A View can have only one parent, and the previous window may still hold the content
            // view, so it is detached first.
            ViewParent parent = contentView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(contentView);
            }
        }

        popupWindow.setContentView(contentView);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A positive width is read as dp, so setWidth(200) becomes dp2px(200) pixels; MATCH_PARENT
        // or WRAP_CONTENT is passed unchanged.
        popupWindow.setWidth(width > 0 ? ScreenUtil.dp2px(activity, width) : width);

        if (animated) {
            // The style applies only when animated is true; an unset or non-positive animStyle
            // uses DEFAULT_ANIM_STYLE.
            popupWindow.setAnimationStyle(animStyle <= 0 ? DEFAULT_ANIM_STYLE : animStyle);
        }

        popupWindow.setBackgroundDrawable(new ColorDrawable());


        return popupWindow;
    }

    /**
     * popup最大高度
     */
    public TimeSelectPopup setMaxHeight(int dp) {
        // Accepts positive values or the two LayoutParams constants; anything else, such as -5 or
        // 0, becomes DEFAULT_MAX_HEIGHT (480).
        if (dp > 0 || dp == ViewGroup.LayoutParams.MATCH_PARENT || dp == ViewGroup.LayoutParams.WRAP_CONTENT) {
            maxHeight = dp;
        } else {
            maxHeight = DEFAULT_MAX_HEIGHT;
        }
        return this;
    }

    /**
     * popup宽度
     */
    public TimeSelectPopup setWidth(int dp) {
        // Zero and other negative values become WRAP_CONTENT.
        if (dp > 0 || dp == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = dp;
        } else {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return this;
    }

    /**
     * 设置焦点
     */
    public TimeSelectPopup setFocusable(boolean focus) {
        this.focusable = focus;
        return this;
    }

    /**
     * 设置动画
     */
    public TimeSelectPopup setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    /**
     * 设置动画style
     */
    public TimeSelectPopup setAnimStyle(int style) {
        this.animStyle = style;
        return this;
    }


    public TimeSelectPopup setRangeListener(RangeSelectListener listener) {
        this.rangeListener = listener;
        return this;
    }

    public TimeSelectPopup show(View anchor) {
        return showAtOffset(anchor, 0, 0);
    }

    /**
     * 展示菜单
     */
    public TimeSelectPopup showAtOffset(View anchor, int xOffset, int yOffset) {
        // Does nothing while a window is visible.
        if (!isShowing()) {
            createPopupWindow();
            int[] location = calculatePosition(anchor, contentView);
            // x starts from the right-aligned position, moves 8dp left, then adds xOffset; yOffset
            // shifts the above-or-below position. START|TOP gravity makes these absolute
            // coordinates.
            int offset = ScreenUtil.dp2px(activity, 8.0F);
            location[0] = location[0] - offset + xOffset;
            location[1] = location[1] + yOffset;
            popupWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP, location[0], location[1]);
        }
        return this;
    }

    /**
     * 根据anchor计算弹出view的位置
     */
    private int[] calculatePosition(View anchor, View contentView) {
        int[] ret = new int[2];

        int[] anchorPosition = new int[2];
        anchor.getLocationOnScreen(anchorPosition);
        int anchorHeight = anchor.getHeight();

        int screenHeight = ScreenUtils.getScreenHeight(activity);
        int screenWidth = ScreenUtils.getScreenWidth(activity);

        // 计算contentView的高和宽
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the content its natural size, which decides the
        // placement below.
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - anchorPosition[1] - anchorHeight < height);
        if (isNeedShowUp) {
            // x is the same in both branches: the content's right edge meets the screen's right
            // edge.
            ret[0] = screenWidth - width;
            ret[1] = anchorPosition[1] - height;
        } else {
            ret[0] = screenWidth - width;
            ret[1] = anchorPosition[1] + anchorHeight;
        }

        return ret;
    }

    /**
     * Animates the activity window's alpha from from to to over dur milliseconds, writing the
     * attributes back on every frame.
     */
    private void animateAlpha(float from, float to, int dur) {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(dur);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                params.alpha = value;
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        // Does nothing before the first show or when the window is already hidden.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }


    /*---------------------监听器----------------------*/

    /**
     * 条目监听
     */
    public interface MenuItemClickListener {
        /**
         * Receives the row position reported by PopupTimeSelectAdapter.
         */
        void onMenuItemClick(int pos);
    }

    public interface RangeSelectListener {
        /**
         * Receives the two field texts exactly as shown, start first.
         */
        void onRangeSelected(String startTime, String endTime);
    }

}
