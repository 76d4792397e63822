/*
 * Binds one time-line content entry per row: its text plus up to three image thumbnails. convert
 * hands each row to bindContent, which collects the entry's full-size image URLs into a per-row
 * list and shows thumbnails in image1 to image3. Each thumbnail opens PreviewImageActivity with
 * that list and the tapped index. Rows with no images hide the picture area entirely.
 */
package net.belnora.estate.ui.repair.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApplyFinishDetailBean;
import net.belnora.estate.ui.image.PreviewImageActivity;

/**
 * @Description: 时间线内容（文字和图片）
 */

public class AppluHandlerContentAdapter extends BaseQuickAdapter<ApplyFinishDetailBean.TimeLineBean.ContentBean, BaseViewHolder> {
    /**
     * Full-size image URLs (getImage); bindContent collects its own per-row list of the same name
     * and hands it to PreviewImageActivity under the "strPath" extra.
     */
    private List<String> imagePaths;

    /**
     * BaseQuickAdapter calls this for every bound row, recycled holders included, so bindContent
     * sets each view it relies on.
     */
    @Override
    protected void convert(BaseViewHolder helper, ApplyFinishDetailBean.TimeLineBean.ContentBean item) {
        bindContent(helper, item);
    }

    /**
     * Rows inflate from ui_content_item, and the given list becomes the adapter's data.
     */
    public AppluHandlerContentAdapter(List<ApplyFinishDetailBean.TimeLineBean.ContentBean> data) {
        super(R.layout.ui_content_item, data);
    }

    /**
     * 绑定内容的图片和文字
     */
    protected void bindContent(BaseViewHolder holder, final ApplyFinishDetailBean.TimeLineBean.ContentBean item) {
        // getImages() must return a list, not null; an empty list takes the else branch and hides
        // ll_picture.
        if (item.getImages().size() > 0) {
            // A fresh final list on each bind, captured by the click listeners below, so each
            // row's taps open its own images rather than another row's.
            final List<String> imagePaths = new ArrayList<>();
            imagePaths.clear();
            for (ApplyFinishDetailBean.TimeLineBean.ContentBean.ImagesBean bean : item.getImages()) {
                imagePaths.add(bean.getImage());
            }
            // Visibility is set on every bind because a recycled holder may still have the picture
            // row hidden from an entry without images.
            holder.setVisible(R.id.ll_picture, true);
            holder.setVisible(R.id.image1, true);

            // The row shows the small thumb_image, while the full-size image URLs collected above
            // go to the preview.
            ImageLoader.getInstance().displayImage(mContext, item.getImages().get(0).getThumb_image(), (ImageView) holder.getView(R.id.image1));
            holder.getView(R.id.image1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PreviewImageActivity.class);
                    // position is the index into strPath that the preview starts on; image1 always
                    // maps to 0, image2 to 1, image3 to 2.
                    intent.putExtra("position", 0);
                    // The cast holds because the list was created as an ArrayList, which is the
                    // only type putStringArrayListExtra accepts.
                    intent.putStringArrayListExtra("strPath", (ArrayList<String>) imagePaths);
                    mContext.startActivity(intent);
                }
            });

            // With one image, image2 and image3 are hidden so thumbnails from a recycled row with
            // more images do not show.
            if (item.getImages().size() == 1) {
                holder.setVisible(R.id.image2, false);
                holder.setVisible(R.id.image3, false);
            } else if (item.getImages().size() == 2) {
                ImageLoader.getInstance().displayImage(mContext, item.getImages().get(1).getThumb_image(), (ImageView) holder.getView(R.id.image2));
                holder.setVisible(R.id.image2, true);
                holder.setVisible(R.id.image3, false);
                holder.getView(R.id.image2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        intent.putExtra("position", 1);
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) imagePaths);
                        mContext.startActivity(intent);
                    }
                });
            } else if (item.getImages().size() == 3) {
                // Three images: index 1 fills image2 and index 2 fills image3. For example, images
                // [a,b,c] show a, b, c, and tapping c opens the preview at position 2.
                ImageLoader.getInstance().displayImage(mContext, item.getImages().get(1).getThumb_image(), (ImageView) holder.getView(R.id.image2));
                ImageLoader.getInstance().displayImage(mContext, item.getImages().get(2).getThumb_image(), (ImageView) holder.getView(R.id.image3));
                holder.setVisible(R.id.image2, true);
                holder.setVisible(R.id.image3, true);
                holder.getView(R.id.image2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        intent.putExtra("position", 1);
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) imagePaths);
                        mContext.startActivity(intent);
                    }
                });
                holder.getView(R.id.image3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        intent.putExtra("position", 2);
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) imagePaths);
                        mContext.startActivity(intent);
                    }
                });
            }

        } else {
            holder.setVisible(R.id.ll_picture, false);
        }
        // The text is set whether or not there are images.
        holder.setText(R.id.tv_content, item.getText());
    }

}
