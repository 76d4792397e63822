/*
 * Wheel values stand for the date directly: the calendar year, the month counted 1 to 12, and the
 * day of the month. updateDays is the one place that ties the day wheel's range to the chosen year
 * and month. It runs when either wheel turns, when the year range changes and when a date is set,
 * and it keeps the day within that month's length.
 */
package net.belnora.estate.view.CityView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

import net.belnora.estate.R;
import net.belnora.estate.view.CityView.view.BasePickerView;

/**
 * Bottom date picker with year, month and day wheels. The years run over setRange; the day wheel
 * follows the length of the chosen month. "Confirm" reports the date (at midnight) and closes the
 * picker.
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    private final NumberPicker wheelYear;
    private final NumberPicker wheelMonth;
    private final NumberPicker wheelDay;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        wheelYear = (NumberPicker) findViewById(R.id.year);
        wheelMonth = (NumberPicker) findViewById(R.id.month);
        wheelDay = (NumberPicker) findViewById(R.id.day);
        for (NumberPicker wheel : new NumberPicker[]{wheelYear, wheelMonth, wheelDay}) {
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        Calendar now = Calendar.getInstance();
        // Until setRange is called, the years run from 100 years before to 100 years after the
        // current year.
        wheelYear.setMinValue(now.get(Calendar.YEAR) - 100);
        wheelYear.setMaxValue(now.get(Calendar.YEAR) + 100);
        wheelMonth.setMinValue(1);
        wheelMonth.setMaxValue(12);
        wheelDay.setMinValue(1);
        // The listeners are not attached yet, so this first setTime fills the wheels without
        // firing them.
        setTime(now.getTime());

        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wheelYear.setOnValueChangedListener(dayUpdater);
        wheelMonth.setOnValueChangedListener(dayUpdater);

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() zeroes the time fields, so the reported Date falls at midnight; the
                    // month is shifted back by one because Calendar months start at 0.
                    calendar.clear();
                    calendar.set(wheelYear.getValue(), wheelMonth.getValue() - 1, wheelDay.getValue());
                    timeSelectListener.onTimeSelect(calendar.getTime());
                }
                dismiss();
            }
        });
    }

    /**
     * The years offered, both ends included.
     */
    public void setRange(int startYear, int endYear) {
        // NumberPicker moves its value into the new bounds, so the year may change here;
        // updateDays then matches the day range to it.
        wheelYear.setMinValue(startYear);
        wheelYear.setMaxValue(endYear);
        updateDays();
    }

    /**
     * Turns the wheels to date; null means today.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        wheelYear.setValue(calendar.get(Calendar.YEAR));
        // Calendar months start at 0, while the wheel shows 1 to 12.
        wheelMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range is updated before the day is set, so a day such as 31 is cut down to the
        // chosen month's length.
        updateDays();
        wheelDay.setValue(Math.min(calendar.get(Calendar.DAY_OF_MONTH), wheelDay.getMaxValue()));
    }

    public void setCyclic(boolean cyclic) {
        wheelYear.setWrapSelectorWheel(cyclic);
        wheelMonth.setWrapSelectorWheel(cyclic);
        wheelDay.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 is used, so the month is resolved without rolling over into the next one.
        calendar.set(wheelYear.getValue(), wheelMonth.getValue() - 1, 1);
        int day = wheelDay.getValue();
        // getActualMaximum honours leap years: February gives 29 in a leap year and 28 otherwise.
        wheelDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The old day is kept when it fits; day 31 becomes 30 when the month switches to a 30-day
        // month.
        wheelDay.setValue(Math.min(Math.max(day, 1), wheelDay.getMaxValue()));
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
