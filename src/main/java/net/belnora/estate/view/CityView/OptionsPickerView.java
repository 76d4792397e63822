/*
 * Keeps the three option lists and the linkage flag from setPicker, and fills the wheels through
 * fill, fillSecond and fillThird. The value of each wheel is an index into its list, and
 * fillSecond and fillThird look up the list they show from the values of the wheels before them.
 * That is why every refill runs wheel one, then two, then three. Turning wheel one refills two and
 * three, and turning wheel two refills three. setPicker must come before setSelectOptions, because
 * both fill the wheels from the stored lists.
 */
package net.belnora.estate.view.CityView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.view.CityView.view.BasePickerView;

/**
 * Bottom picker of up to three wheels. With linkage the second wheel lists the entries that belong
 * to the first wheel's choice, and the third those of the first two; without it every wheel lists
 * the entries of the first choice. A null list hides its wheel. "Confirm" reports the three
 * indexes and closes the picker.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private final TextView tvTitle;

    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;
    private boolean cyclic1, cyclic2, cyclic3;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        wheel1 = (NumberPicker) findViewById(R.id.options1);
        wheel2 = (NumberPicker) findViewById(R.id.options2);
        wheel3 = (NumberPicker) findViewById(R.id.options3);
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            // Blocking focus on the wheels' children keeps their inner text field from taking
            // focus, so the wheels are only scrolled, not typed into.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    // A hidden wheel reports 0 rather than whatever value it last held.
                    optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                            wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0,
                            wheel3.getVisibility() == View.VISIBLE ? wheel3.getValue() : 0);
                }
                dismiss();
            }
        });
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // The current indexes are passed so the wheels keep their positions where the
                    // new lists allow; fill clamps them when the new list is shorter.
                    fillSecond(wheel2.getValue());
                    fillThird(wheel3.getValue());
                }
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillThird(wheel3.getValue());
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        fill(wheel1, options1Items, 0, cyclic1);
        // fillSecond must run before fillThird, because fillThird reads wheel two's visibility and
        // value.
        fillSecond(0);
        fillThird(0);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
        // fill sets the wrap mode again from these flags each time it refills a wheel, so the
        // flags also hold for later refills.
        wheel1.setWrapSelectorWheel(cyclic1);
        wheel2.setWrapSelectorWheel(cyclic2);
        wheel3.setWrapSelectorWheel(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select(wheel1, option1);
        // The first wheel is set before the other two are refilled, so they show the lists for
        // option1.
        fillSecond(option2);
        fillThird(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    private void fillSecond(int selection) {
        if (options2Items == null || options2Items.isEmpty()) {
            wheel2.setVisibility(View.GONE);
            return;
        }
        wheel2.setVisibility(View.VISIBLE);
        // Without linkage the second wheel always shows list 0. With linkage the first wheel's
        // index is clamped to the last list: with 3 lists and wheel one at 5, list 2 is shown.
        int index = linkage ? Math.min(wheel1.getValue(), options2Items.size() - 1) : 0;
        fill(wheel2, options2Items.get(index), selection, cyclic2);
    }

    private void fillThird(int selection) {
        // The third wheel is hidden whenever the second is, even if third-level data exists.
        if (options3Items == null || options3Items.isEmpty() || wheel2.getVisibility() != View.VISIBLE) {
            wheel3.setVisibility(View.GONE);
            return;
        }
        int index1 = linkage ? Math.min(wheel1.getValue(), options3Items.size() - 1) : 0;
        ArrayList<ArrayList<T>> thirds = options3Items.get(index1);
        if (thirds == null || thirds.isEmpty()) {
            wheel3.setVisibility(View.GONE);
            return;
        }
        wheel3.setVisibility(View.VISIBLE);
        // Same clamping as for the first level: wheel two at 4 with 2 inner lists picks list 1.
        int index2 = linkage ? Math.min(wheel2.getValue(), thirds.size() - 1) : 0;
        fill(wheel3, thirds.get(index2), selection, cyclic3);
    }

    /**
     * Shows items on the wheel and selects selection, kept inside the new range.
     */
    private void fill(NumberPicker wheel, List<T> items, int selection, boolean cyclic) {
        int size = items == null ? 0 : items.size();
        // A NumberPicker needs at least one value, so an empty or null list shows a single blank
        // entry, which the confirm handler reports as index 0.
        String[] labels = new String[Math.max(1, size)];
        labels[0] = "";
        for (int i = 0; i < size; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // The old labels are cleared before the range changes, so the new range is never paired
        // with the previous label array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(cyclic);
        select(wheel, selection);
    }

    private static void select(NumberPicker wheel, int selection) {
        // Clamps into the wheel's range: a selection of 7 on a wheel of 0..3 becomes 3, and -1
        // becomes 0.
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(selection, wheel.getMaxValue())));
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
