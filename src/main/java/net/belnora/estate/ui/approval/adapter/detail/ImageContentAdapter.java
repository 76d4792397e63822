/*
 * Loads thumbnails for a child entry's images into a grid. It has no click handling of its own,
 * because MultipleItemContentQuickAdapter adds a touch listener to the enclosing list that opens
 * the preview.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalDetailBean;

public class ImageContentAdapter extends BaseQuickAdapter {

    public ImageContentAdapter(List data) {
        super(R.layout.item_approval_detail_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindImage(helper, (ApprovalDetailBean.ApprovalInfoBean.ContentBean.DetailsBean.ChildrenBean.ImagesBean) item);
    }

    protected void bindImage(final BaseViewHolder helper, ApprovalDetailBean.ApprovalInfoBean.ContentBean.DetailsBean.ChildrenBean.ImagesBean item) {
        // Only the thumbnail is loaded here. The preview uses each image's full URL instead.
        Glide.with(mContext).load(item.getThumb_image()).into((ImageView) helper.getView(R.id.iv_img));
    }
}
