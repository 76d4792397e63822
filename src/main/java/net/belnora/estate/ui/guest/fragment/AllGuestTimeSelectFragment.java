/*
 * Lets the user pick a date range for filtering guests, either as two days chosen in date pickers
 * or as one of six presets ending today, then closes and reports the range. onCreateView seeds the
 * range from the TimeSelectBean in the arguments and falls back to the last three days. It then
 * writes the shown text back into that bean so that bean and labels agree. onClick handles the
 * pickers, confirm, cancel and the presets; confirm and every preset post EventCenter code 116
 * carrying the bean on the default EventBus. Every closing path removes the fragment tagged
 * "AllGuestTimeSelectFragment" and calls showHomePanel, so the panel must be added under that tag
 * inside an AllGuestActivity.
 */
package net.belnora.estate.ui.guest.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.TimeSelectBean;
import net.belnora.estate.ui.guest.activity.AllGuestActivity;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.view.CityView.TimePickerView;

import org.greenrobot.eventbus.EventBus;

/**
 * 时间菜单
 */
public class AllGuestTimeSelectFragment extends Fragment implements View.OnClickListener {
    TextView cancelView;
    TextView sureView;
    TextView startTimeView;
    TextView endTimeView;
    LinearLayout threeDayLayout;//近三天
    LinearLayout weekLayout;//近一周
    LinearLayout monthLayout;//近一个月
    LinearLayout halfYearLayout;//近半年
    LinearLayout yearLayout;//近一年
    LinearLayout seasonLayout;//近三个月


    /**
     * Kept as fields rather than locals so the back-key handler in onResume can dismiss a picker
     * that is still open. Each stays null until its label is first tapped.
     */
    TimePickerView startTimePicker;
    TimePickerView endTimePicker;//时间选择器

    /**
     * The range being edited, taken from the arguments. Pickers and presets change it in place,
     * and this same instance is what gets posted with code 116. Days are held as yyyy-MM-dd
     * strings.
     */
    TimeSelectBean timeSelect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_time_select, container, false);
        cancelView = view.findViewById(R.id.tv_cancle_status);
        sureView = view.findViewById(R.id.tv_sure);
        startTimeView = view.findViewById(R.id.tv_start_time);
        endTimeView = view.findViewById(R.id.tv_end_time);
        weekLayout = view.findViewById(R.id.ll_for_week);
        monthLayout = view.findViewById(R.id.ll_for_month);
        seasonLayout = view.findViewById(R.id.ll_for_season);
        yearLayout = view.findViewById(R.id.ll_for_year);
        threeDayLayout = view.findViewById(R.id.ll_for_three_day);
        halfYearLayout = view.findViewById(R.id.ll_for_half_year);
        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        seasonLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        threeDayLayout.setOnClickListener(this);
        halfYearLayout.setOnClickListener(this);
        // Requires arguments holding a non-null TimeSelectBean under "timeSelectBean"; otherwise
        // this line or the next throws.
        timeSelect = (TimeSelectBean) getArguments().getSerializable("timeSelectBean");
        // If either side is empty or null, both are replaced by the default range, so a
        // half-filled bean is never shown.
        if (TextUtils.isEmpty(timeSelect.getStart_time()) || TextUtils.isEmpty(timeSelect.getEnd_time())) {
            // 默认显示近三天
            endTimeView.setText(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
            startTimeView.setText(DateUtils.getDateBeforeDays(3));
        } else {
            startTimeView.setText(timeSelect.getStart_time());
            endTimeView.setText(timeSelect.getEnd_time());
        }
        // Copying the labels back makes the bean hold the default range too. Pressing confirm
        // without touching anything then posts exactly what the user sees.
        timeSelect.setStart_time(startTimeView.getText().toString());
        timeSelect.setEnd_time(endTimeView.getText().toString());
        return view;
    }

    @Override
    public void onClick(View view) {

        FragmentManager fragmentManager = getFragmentManager();
        // Looked up before the switch so each closing branch can remove this panel. The
        // transaction is committed only in branches that close the panel; the picker branches open
        // a dialog and leave it uncommitted.
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("AllGuestTimeSelectFragment");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.tv_start_time:
                startTimePicker = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
                // Seeds the picker with the day currently shown, so reopening it starts from the
                // last choice.
                startTimePicker.setTime(DateUtils.parseDate(startTimeView.getText().toString()));
                startTimePicker.setCyclic(false);
                startTimePicker.setCancelable(true);
                startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The picker result updates both the bean and the label. Confirm compares
                        // the labels but posts the bean, so the two must stay in step.
                        String dateText = DateUtils.formatDate(date, "yyyy-MM-dd");
                        timeSelect.setStart_time(dateText);
                        startTimeView.setText(dateText);
                    }
                });
                startTimePicker.show();
                break;
            case R.id.tv_end_time:
                endTimePicker = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
                endTimePicker.setTime(DateUtils.parseDate(endTimeView.getText().toString()));
                endTimePicker.setCyclic(false);
                endTimePicker.setCancelable(true);
                endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        String dateText = DateUtils.formatDate(date, "yyyy-MM-dd");
                        timeSelect.setEnd_time(dateText);
                        endTimeView.setText(dateText);
                    }
                });
                endTimePicker.show();
                break;
            case R.id.tv_sure:
                // End must be strictly after start. When both labels show the same day the
                // difference is 0 and the toast is shown instead, so a one-day range cannot be
                // confirmed here.
                if (DateUtils.parseDate(endTimeView.getText().toString()).getTime() - DateUtils.parseDate(startTimeView.getText().toString()).getTime() > 0) {
                    ft.remove(fragmentByTag);
                    ft.commit();
                    ((AllGuestActivity) getActivity()).showHomePanel();
                    EventBus.getDefault().post(new EventCenter(116, timeSelect));
                } else {
                    ToastUitl.showShort("结束时间必须大于开始时间，请重新选择！");
                }
                break;
            case R.id.tv_cancle_status:
                // Cancel closes without posting, but any day already picked stays written into the
                // shared bean.
                ft.remove(fragmentByTag);
                ft.commit();
                ((AllGuestActivity) getActivity()).showHomePanel();
                break;
            case R.id.ll_for_three_day:
                // Presets close the panel first and then overwrite the bean, so the labels are not
                // updated and only the posted bean carries the new range. The start day comes from
                // DateUtils.getDateBeforeDays with the day count, and the end day is today
                // formatted as yyyy-MM-dd.
                ft.remove(fragmentByTag);
                ft.commit();
                ((AllGuestActivity) getActivity()).showHomePanel();
                timeSelect.setStart_time(DateUtils.getDateBeforeDays(3));
                timeSelect.setEnd_time(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                EventBus.getDefault().post(new EventCenter(116, timeSelect));
                break;
            case R.id.ll_for_week:
                ft.remove(fragmentByTag);
                ft.commit();
                ((AllGuestActivity) getActivity()).showHomePanel();
                // This follows the same pattern with 7 days. The later presets use 30, 90, 180 and
                // 365 days, so the month, season, half-year and year options are fixed day counts
                // rather than calendar spans.
                timeSelect.setStart_time(DateUtils.getDateBeforeDays(7));
                timeSelect.setEnd_time(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                EventBus.getDefault().post(new EventCenter(116, timeSelect));
                break;
            case R.id.ll_for_month:
                ft.remove(fragmentByTag);
                ft.commit();
                ((AllGuestActivity) getActivity()).showHomePanel();
                timeSelect.setStart_time(DateUtils.getDateBeforeDays(30));
                timeSelect.setEnd_time(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                EventBus.getDefault().post(new EventCenter(116, timeSelect));
                break;
            case R.id.ll_for_season:
                ft.remove(fragmentByTag);
                ft.commit();
                ((AllGuestActivity) getActivity()).showHomePanel();
                timeSelect.setStart_time(DateUtils.getDateBeforeDays(90));
                timeSelect.setEnd_time(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                EventBus.getDefault().post(new EventCenter(116, timeSelect));
                break;
            case R.id.ll_for_half_year:
                ft.remove(fragmentByTag);
                ft.commit();
                ((AllGuestActivity) getActivity()).showHomePanel();
                timeSelect.setStart_time(DateUtils.getDateBeforeDays(180));
                timeSelect.setEnd_time(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                EventBus.getDefault().post(new EventCenter(116, timeSelect));
                break;
            case R.id.ll_for_year:
                ft.remove(fragmentByTag);
                ft.commit();
                ((AllGuestActivity) getActivity()).showHomePanel();
                timeSelect.setStart_time(DateUtils.getDateBeforeDays(365));
                timeSelect.setEnd_time(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                EventBus.getDefault().post(new EventCenter(116, timeSelect));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取焦点以拦截返回键，关闭选择器并移除本面板
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each back press once. The down event also
                // reaches this listener and falls through to return false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // The pickers are dismissed first so that no dialog outlives the panel being
                    // removed.
                    if (startTimePicker != null) {
                        startTimePicker.dismiss();
                    }
                    if (endTimePicker != null) {
                        endTimePicker.dismiss();
                    }
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment fragmentByTag = fragmentManager.findFragmentByTag("AllGuestTimeSelectFragment");
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragmentByTag);
                    ft.commit();
                    ((AllGuestActivity) getActivity()).showHomePanel();
                    // Returning true consumes the key, so the activity's own back handling does
                    // not also run.
                    return true;
                }
                return false;
            }
        });
    }

}
