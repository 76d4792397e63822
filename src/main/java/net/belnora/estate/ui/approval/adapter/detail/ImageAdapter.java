/*
 * Shows the main content's images as thumbnails and opens PreviewImageActivity when one is tapped.
 * The tap handler collects the full-size URL of every image, not the thumbnail, and passes the
 * tapped row's position so the preview starts on that image. With 5 images, tapping the third
 * sends position 2 and all 5 URLs.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalDetailBean;
import net.belnora.estate.ui.image.PreviewImageActivity;

public class ImageAdapter extends BaseQuickAdapter {

    /**
     * This is the same list the base adapter displays, so an adapter position is also an index
     * into it.
     */
    private List<ApprovalDetailBean.ApprovalInfoBean.ContentBean.ImagesBean> images = new ArrayList<>();

    public ImageAdapter(List data) {
        super(R.layout.item_approval_detail_img, data);
        images =data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindImage(helper, (ApprovalDetailBean.ApprovalInfoBean.ContentBean.ImagesBean) item);
    }

    protected void bindImage(final BaseViewHolder helper, ApprovalDetailBean.ApprovalInfoBean.ContentBean.ImagesBean item) {
        // The grid shows only the thumbnail URL. The full URL is used only for the preview.
        Glide.with(mContext).load(item.getThumb_image()).into((ImageView) helper.getView(R.id.iv_img));
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> data = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    data.add(images.get(i).getUrl());
                }
                Intent intent4 = new Intent(mContext, PreviewImageActivity.class);
                intent4.putExtra("position",helper.getAdapterPosition());
                intent4.putStringArrayListExtra("strPath", data);
                mContext.startActivity(intent4);
            }
        });
    }
}
