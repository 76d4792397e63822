/*
 * Renders customer entries with the ui_custom_item row layout: convert delegates to bindCustomer,
 * which loads the avatar URL into iv_head through the shared ImageLoader and puts the name into
 * tv_name.
 */
package net.belnora.estate.ui.suggest.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.CustomerBean;

public class CustomerServiceAdapter extends BaseQuickAdapter<CustomerBean.ItemsBean, BaseViewHolder> {


    /**
     * The untyped list is handed to the base adapter as the row data.
     */
    public CustomerServiceAdapter(List data) {
        super(R.layout.ui_custom_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CustomerBean.ItemsBean item) {

        bindCustomer(helper, item);

    }


    protected void bindCustomer(BaseViewHolder holder, CustomerBean.ItemsBean wrapper) {
        ImageLoader.getInstance().displayImage(mContext, wrapper.getAvatar_url(), ((ImageView) holder.getView(R.id.iv_head)));

        holder.setText(R.id.tv_name, wrapper.getName());


    }
}
