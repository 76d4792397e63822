/*
 * Lets the user choose a start and end date, either with two date pickers or with four preset
 * ranges that end today. It reads a TimeSelectBean from its arguments and edits that bean in place
 * as dates are picked. On confirm or on a preset it removes itself by the tag
 * "timeSelectFragment", asks the hosting CompanyTaskTabActivity to show its home layout, and posts
 * the bean on EventBus with code 4372. Cancel and the back key remove the fragment the same way
 * but post nothing.
 */
package net.belnora.estate.ui.talk.rightmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import net.belnora.estate.ui.talk.activity.CompanyTaskTabActivity;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.view.CityView.TimePickerView;

import org.greenrobot.eventbus.EventBus;

public class TimeSelectFragment extends Fragment implements View.OnClickListener {
    
    TextView cancelStatusView;
    
    TextView sureView;
    
    TextView startTimeView;
    
    TextView endTimeView;
    
    LinearLayout weekLayout;
    
    LinearLayout monthLayout;
    
    LinearLayout seasonLayout;
    
    LinearLayout yearLayout;
    
    TimePickerView startPicker;
    
    TimePickerView endPicker;
    
    /**
     * Set in onCreateView from the arguments; every picker callback and every preset writes its
     * dates into this same object, which is the payload of the posted event.
     */
    TimeSelectBean timeSelectBean;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_time_select, container,false);
        
        cancelStatusView = view.findViewById(R.id.tv_cancle_status);
        sureView = view.findViewById(R.id.tv_sure);
        startTimeView = view.findViewById(R.id.tv_start_time);
        endTimeView = view.findViewById(R.id.tv_end_time);
        weekLayout = view.findViewById(R.id.ll_for_week);
        monthLayout = view.findViewById(R.id.ll_for_month);
        seasonLayout = view.findViewById(R.id.ll_for_season);
        yearLayout = view.findViewById(R.id.ll_for_year);
        
        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        seasonLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        cancelStatusView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        // The arguments must be present and hold a TimeSelectBean under "mStatusBeanList", or this
        // line throws; its dates fill the two labels, which later give the pickers their starting
        // values.
        timeSelectBean = (TimeSelectBean)getArguments().getSerializable("mStatusBeanList");
        startTimeView.setText(timeSelectBean.getStart_time());
        endTimeView.setText(timeSelectBean.getEnd_time());
        return view;
    }
    
    @Override
    public void onClick(View view) {
        // The manager, the tagged fragment and a transaction are fetched on every click, but the
        // transaction is committed only in the branches that close the panel.
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("timeSelectFragment");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.tv_start_time://起始时间
                // A new picker is built on each tap and kept in the field so the back-key handler
                // in onResume can dismiss it.
                startPicker = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
                
                // The picker opens on whatever date the label shows, so an earlier choice carries
                // over between taps.
                startPicker.setTime(DateUtils.parseDate(startTimeView.getText().toString()));
                startPicker.setCyclic(false);
                startPicker.setCancelable(true);
                //时间选择后回调
                startPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    
                    @Override
                    public void onTimeSelect(Date date) {
                        // The label and the bean get the same yyyy-MM-dd string, so the confirm
                        // check later parses exactly what is stored.
                        String time = DateUtils.formatDate(date, "yyyy-MM-dd");
                        timeSelectBean.setStart_time(time);
                        startTimeView.setText(time);
                        
                    }
                });
                
                
                //弹出时间选择器
                startPicker.show();
                break;
            
            case R.id.tv_end_time: //结束时间
                endPicker = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
                endPicker.setTime(DateUtils.parseDate(endTimeView.getText().toString()));
                endPicker.setCyclic(false);
                endPicker.setCancelable(true);
                //时间选择后回调
                endPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        String endTime = DateUtils.formatDate(date, "yyyy-MM-dd");
                        timeSelectBean.setEnd_time(endTime);
                        endTimeView.setText(endTime);
                    }
                });
                //弹出时间选择器
                endPicker.show();
                break;
            
            
            case R.id.tv_sure: //确定
                long between = DateUtils.parseDate(endTimeView.getText().toString()).getTime() - DateUtils.parseDate(startTimeView.getText().toString()).getTime();
                
                // Only a strictly later end date passes: picking the same day for both gives 0,
                // which shows the toast and leaves the fragment open.
                if (between > 0) {
                    // The removal is committed and the home layout restored before the event is
                    // posted.
                    fragmentTransaction.remove(fragmentByTag);
                    fragmentTransaction.commit();
                    ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                    
                    EventBus.getDefault()
                        .post(new EventCenter(
                            4372,
                            timeSelectBean));
                } else {
                    ToastUitl.showShort("结束时间必须大于开始时间，请重新选择！");
                    return;
                }
                
                break;
            case R.id.tv_cancle_status: //取消按钮
                // Cancel closes without posting, but any dates already picked stay written into
                // the bean.
                fragmentTransaction.remove(fragmentByTag);
                fragmentTransaction.commit();
                ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                break;
            
            case R.id.ll_for_week://最近一周
                fragmentTransaction.remove(fragmentByTag);
                fragmentTransaction.commit();
                ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                // Each preset overwrites both dates whatever was picked before: start is N days
                // back (7, 30, 90 or 365) from DateUtils.getDateBeforeDays, and end is the current
                // date as yyyy-MM-dd. No order check runs on this path.
                timeSelectBean.setStart_time(DateUtils.getDateBeforeDays(7));
                timeSelectBean.setEnd_time(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                
                EventBus.getDefault()
                    .post(new EventCenter(
                        4372,
                        timeSelectBean));
                break;
            case R.id.ll_for_month://近一个月
                fragmentTransaction.remove(fragmentByTag);
                fragmentTransaction.commit();
                ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                timeSelectBean.setStart_time(DateUtils.getDateBeforeDays(30));
                timeSelectBean.setEnd_time(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                
                EventBus.getDefault()
                    .post(new EventCenter(
                        4372,
                        timeSelectBean));
                break;
            
            case R.id.ll_for_season://近三个月
                fragmentTransaction.remove(fragmentByTag);
                fragmentTransaction.commit();
                ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                timeSelectBean.setStart_time(DateUtils.getDateBeforeDays(90));
                timeSelectBean.setEnd_time(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                
                EventBus.getDefault()
                    .post(new EventCenter(
                        4372,
                        timeSelectBean));
                break;
            case R.id.ll_for_year://最近一年
                fragmentTransaction.remove(fragmentByTag);
                fragmentTransaction.commit();
                ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                timeSelectBean.setStart_time(DateUtils.getDateBeforeDays(365));
                timeSelectBean.setEnd_time(DateUtils.formatDate(new Date(DateUtils.getCurrentMillis()), "yyyy-MM-dd"));
                
                EventBus.getDefault()
                    .post(new EventCenter(
                        4372,
                        timeSelectBean));
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or it gets no key events
        // and the listener below never sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each back press once, because each press also
                // sends an ACTION_DOWN.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Either picker may still be open over the fragment, so each is dismissed
                    // before the fragment is removed; a picker field stays null until its label is
                    // first tapped.
                    if (startPicker != null) {
                        startPicker.dismiss();
                    }
                    if (endPicker != null) {
                        endPicker.dismiss();
                    }
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment fragmentByTag = fragmentManager.findFragmentByTag("timeSelectFragment");
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(fragmentByTag);
                    fragmentTransaction.commit();
                    ((CompanyTaskTabActivity) getActivity()).showHomeLayout();
                    
                    // Returning true consumes the back key so the activity does not also handle
                    // it; every other key returns false and is passed on.
                    return true;
                }
                
                return false;
            }
        });
        
    }
    
}
