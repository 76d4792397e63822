/*
 * Supplies the item_home_list layout for a raw-typed list, but convert and onBindViewHolder are
 * both overridden with empty bodies, so rows keep their layout's default content.
 */
package net.belnora.estate.ui.main.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;

public class HomeAdapter extends BaseQuickAdapter {
    public HomeAdapter(List data) {
        super(R.layout.item_home_list, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
