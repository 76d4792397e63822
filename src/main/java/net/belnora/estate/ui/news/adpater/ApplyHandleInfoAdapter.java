/*
 * Renders one row of an approval timeline: each TimeLineBean gets an avatar, a name, a time or
 * waiting note, a status icon with an optional label, and an optional bottom block of up to three
 * thumbnails plus text. The constructor keeps the same list it hands to the base adapter, so
 * convert can compare a row's adapter position with that list's size to spot the last row. Tapping
 * a thumbnail starts PreviewImageActivity with the row's full list of image URLs and the tapped
 * index.
 */
package net.belnora.estate.ui.news.adpater;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.NewsApplyBean;
import net.belnora.estate.ui.image.PreviewImageActivity;

public class ApplyHandleInfoAdapter extends BaseQuickAdapter<NewsApplyBean.TimeLineBean, BaseViewHolder> {

    /**
     * Same list instance the base adapter displays; it is read only to find the last row's index.
     */
    private List<NewsApplyBean.TimeLineBean> timeLines;
    /**
     * Overwritten with a new list whenever a row with images is bound, so after binding it holds
     * the URLs of the most recently bound such row.
     */
    private List<String> imageUrls;

    /**
     * The raw list is stored unchecked; its elements must be TimeLineBean or binding fails with a
     * ClassCastException when the base adapter casts them for convert.
     */
    public ApplyHandleInfoAdapter(List data) {
        super(R.layout.ui_apply_hanler_info_item, data);
        this.timeLines = data;
    }

    /**
     * Called for each bound row; because row views are reused, the branches set visibility and
     * color explicitly rather than relying on layout defaults.
     */
    @Override
    protected void convert(BaseViewHolder helper, final NewsApplyBean.TimeLineBean postBean) {
        ImageLoader.getInstance().displayImage(mContext, postBean.getAvatar_image(), (ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, postBean.getName());
        // Status 2 shows the waiting note in yellow in place of a timestamp; any other status
        // shows the time in gray.
        if (postBean.getStatus() == 2) {
            helper.setText(R.id.tv_time, postBean.getWait_info());
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.text_yellow));

        } else {
            helper.setText(R.id.tv_time, postBean.getTime());
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.wd_text_gray));
        }
        // Status picks the icon and label: 0 shows a gray circle with the label hidden, 1 and 3
        // share the through_audit icon with blue labels, 2 uses the approval icon in yellow, 4
        // uses the refuse icon in red, and 5 shows the discussion icon with the label hidden. For
        // example, status 4 sets iv_status to refuse and tv_status to its fixed label in red.
        switch (postBean.getStatus()) {
            case 0:
                helper.setVisible(R.id.tv_status, false);
                helper.setImageResource(R.id.iv_status, R.drawable.grey_circle);
                break;
            case 1:
                helper.setImageResource(R.id.iv_status, R.drawable.through_audit);
                helper.setVisible(R.id.tv_status, true);
                helper.setText(R.id.tv_status, "发起申请");
                helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));
                break;
            case 2:
                helper.setImageResource(R.id.iv_status, R.drawable.approval);
                helper.setVisible(R.id.tv_status, true);
                helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_yellow));
                helper.setText(R.id.tv_status, "审批中");

                break;
            case 3:
                helper.setImageResource(R.id.iv_status, R.drawable.through_audit);
                helper.setText(R.id.tv_status, "已同意");
                helper.setVisible(R.id.tv_status, true);
                helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));

                break;
            case 4:
                helper.setImageResource(R.id.iv_status, R.drawable.refuse);
                helper.setVisible(R.id.tv_status, true);
                helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.red));
                helper.setText(R.id.tv_status, "已拒绝");

                break;
            case 5:
                helper.setImageResource(R.id.iv_status, R.drawable.discussion);
                helper.setVisible(R.id.tv_status, false);
                break;
        }
        // The bottom block is hidden when there is no content, or when content has no images and
        // its text is null or zero-length.
        if (postBean.getContent() == null) {
            helper.setVisible(R.id.ll_bottom, false);

        } else {
            if (postBean.getContent().getImages().size() <= 0 && TextUtils.isEmpty(postBean.getContent().getText())) {
                helper.setVisible(R.id.ll_bottom, false);
            } else {
                helper.setVisible(R.id.ll_bottom, true);
                if (postBean.getContent().getImages().size() > 0) {
                    // Full-size URLs come from getImage, while the tiles below load
                    // getThumb_image, so the preview opens the full images rather than the
                    // thumbnails.
                    imageUrls = new ArrayList<>();
                    imageUrls.clear();
                    for (NewsApplyBean.TimeLineBean.ContentBean.ImagesBean imagesBean : postBean.getContent().getImages()) {
                        imageUrls.add(imagesBean.getImage());
                    }
                    // each row's click listeners keep this row's own image list
                    final ArrayList<String> rowImageUrls = (ArrayList<String>) imageUrls;
                    helper.setVisible(R.id.ll_picture, true);
                    helper.setVisible(R.id.image1, true);
                    // Within this branch image1 always shows the first thumbnail, and its click
                    // opens the preview at index 0.
                    ImageLoader.getInstance().displayImage(mContext, postBean.getContent().getImages().get(0).getThumb_image(), (ImageView) helper.getView(R.id.image1));
                    helper.getView(R.id.image1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PreviewImageActivity.class);
                            intent.putExtra("position", 0);
                            intent.putStringArrayListExtra("strPath", rowImageUrls);
                            mContext.startActivity(intent);
                        }
                    });
                    // The image count decides the tiles: with 1, image2 and image3 are hidden;
                    // with 2, image2 shows index 1 and image3 is hidden; with 3, image2 and image3
                    // show indexes 1 and 2 and each opens the preview at its own index.
                    if (postBean.getContent().getImages().size() == 1) {
                        helper.setVisible(R.id.image2, false);
                        helper.setVisible(R.id.image3, false);
                    } else if (postBean.getContent().getImages().size() == 2) {
                        ImageLoader.getInstance().displayImage(mContext, postBean.getContent().getImages().get(1).getThumb_image(), (ImageView) helper.getView(R.id.image2));
                        helper.setVisible(R.id.image2, true);
                        helper.setVisible(R.id.image3, false);
                        helper.getView(R.id.image2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PreviewImageActivity.class);
                                intent.putExtra("position", 1);
                                intent.putStringArrayListExtra("strPath", rowImageUrls);
                                mContext.startActivity(intent);
                            }
                        });
                    } else if (postBean.getContent().getImages().size() == 3) {
                        ImageLoader.getInstance().displayImage(mContext, postBean.getContent().getImages().get(1).getThumb_image(), (ImageView) helper.getView(R.id.image2));
                        ImageLoader.getInstance().displayImage(mContext, postBean.getContent().getImages().get(2).getThumb_image(), (ImageView) helper.getView(R.id.image3));
                        helper.setVisible(R.id.image2, true);
                        helper.setVisible(R.id.image3, true);
                        helper.getView(R.id.image2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PreviewImageActivity.class);
                                intent.putExtra("position", 1);
                                intent.putStringArrayListExtra("strPath", rowImageUrls);
                                mContext.startActivity(intent);
                            }
                        });
                        helper.getView(R.id.image3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PreviewImageActivity.class);
                                intent.putExtra("position", 2);
                                intent.putStringArrayListExtra("strPath", rowImageUrls);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                } else {
                    // Text but no images: the picture strip is hidden and only the text below is
                    // shown.
                    helper.setVisible(R.id.ll_picture, false);
                }
                // The text view is shown whenever the text is non-empty, independent of whether
                // images exist.
                if (TextUtils.isEmpty(postBean.getContent().getText())) {
                    helper.setVisible(R.id.tv_content, false);
                } else {
                    helper.setVisible(R.id.tv_content, true);
                    helper.setText(R.id.tv_content, postBean.getContent().getText());
                }
            }
        }
        // The row's adapter position is compared with the stored list's last index; with 4
        // entries, the row at position 3 hides iv_bottom. INVISIBLE keeps the view's space in the
        // layout, unlike GONE.
        if (helper.getAdapterPosition() == timeLines.size() - 1){
                helper.getView(R.id.iv_bottom).setVisibility(View.INVISIBLE);
        }else {
            // Reset for every other row, since a recycled view may come from a former last row
            // where it was hidden.
            helper.setVisible(R.id.iv_bottom, true);
        }

    }

}
