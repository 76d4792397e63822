/*
 * Binds a set of plate choices in which an empty string stands for a placeholder image rather than
 * text. It also checks a typed plate number against a character pattern.
 */
package net.belnora.estate.ui.guest.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.belnora.estate.R;

/**
 * 描述：车牌号选择
 */
public class GuestCarSelectAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public GuestCarSelectAdapter(List<String> data) {
        super(R.layout.item_select_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindCarSelect(helper, item);
    }

    /**
     * UI绑定
     */
    protected void bindCarSelect(BaseViewHolder holder, String item) {
        View tv_car;
        // An empty or null entry shows iv_car and hides tv_car, and a non-empty entry does the
        // reverse. Both visibilities are set in each branch so a reused holder never keeps the
        // other state.
        if (TextUtils.isEmpty(item)) {
            holder.setVisible(R.id.tv_car, false);
            holder.setVisible(R.id.iv_car, true);
            tv_car = holder.getView(R.id.iv_car);
        } else {
            holder.setVisible(R.id.tv_car, true);
            holder.setVisible(R.id.iv_car, false);
            holder.setText(R.id.tv_car, item);
            tv_car = holder.getView(R.id.tv_car);
        }
        // Whichever view is shown gets its height copied from the width in its layout params,
        // which makes the cell square when that width is a fixed size.
        ViewGroup.LayoutParams layoutParams = tv_car.getLayoutParams();
        layoutParams.height = layoutParams.width;
        tv_car.setLayoutParams(layoutParams);
    }

    /**
     * 验证用户输入的车牌号是否合法
     */
    public boolean isValidCarNumber(String plateNo) {
        // Null or empty input is rejected before the pattern runs.
        if (TextUtils.isEmpty(plateNo)) return false;
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5-a-zA-Z0-9]+");
        Matcher matcher = pattern.matcher(plateNo);
        // matches() needs the whole string to fit the character class, so one space or symbol
        // outside it fails. For example "A12345" passes but "A 123" does not.
        return matcher.matches();
    }

}
