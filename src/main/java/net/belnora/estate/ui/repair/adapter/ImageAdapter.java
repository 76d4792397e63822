/*
 * Shows one image per string in the list, loaded through ImageLoader, with a clear control on each
 * row.
 */
package net.belnora.estate.ui.repair.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public ImageAdapter(List<String> data) {
        super(R.layout.ui_image_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoader.getInstance().displayImage(mContext,item,(ImageView) helper.getView(R.id.iv_image));

        // Registering ic_clear sends taps on it to the adapter's item-child click listener instead
        // of the row click.
        helper.addOnClickListener(R.id.ic_clear);

    }


}
