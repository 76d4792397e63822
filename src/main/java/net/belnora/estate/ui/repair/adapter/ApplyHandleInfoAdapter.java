/*
 * Draws each step of an application's handling time line. A step shows an avatar, a name, a time
 * or waiting note, a status icon with an optional label, optional remark text and up to three
 * image thumbnails, plus a connector line under every step but the last. convert sends each row to
 * bindTimeLine, which sets its views on every bind so recycled holders do not keep another step's
 * state. Thumbnail taps open PreviewImageActivity with the step's full-size image URLs and the
 * tapped index. The list given to the constructor is also kept to detect the last row.
 */
package net.belnora.estate.ui.repair.adapter;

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
import net.belnora.estate.bean.ApplyFinishDetailBean;
import net.belnora.estate.ui.image.PreviewImageActivity;

/**
 * @Description: 办理信息
 */

public class ApplyHandleInfoAdapter extends BaseQuickAdapter<ApplyFinishDetailBean.TimeLineBean, BaseViewHolder> {

    /**
     * Same list object as the adapter's data; bindTimeLine compares the holder position with its
     * size to find the last step.
     */
    private List<ApplyFinishDetailBean.TimeLineBean> timeLines;
    private List<String> imagePaths;

    @Override
    protected void convert(BaseViewHolder helper, ApplyFinishDetailBean.TimeLineBean item) {
        bindTimeLine(helper, item);
    }

    /**
     * Rows inflate from ui_apply_hanler_info_item; ApplyFinishDetailAdapter creates a new instance
     * of this adapter on each bind of its time-line row.
     */
    public ApplyHandleInfoAdapter(List<ApplyFinishDetailBean.TimeLineBean> data) {
        super(R.layout.ui_apply_hanler_info_item, data);
        this.timeLines = data;
    }

    /**
     * 办理信息
     */
    protected void bindTimeLine(BaseViewHolder holder, ApplyFinishDetailBean.TimeLineBean item) {

        //头像
        ImageLoader.getInstance().displayImage(mContext, item.getAvatar_image(), (ImageView) holder.getView(R.id.iv_image));
        //名字
        holder.setText(R.id.tv_name, item.getName());
        //时间
        if (item.getStatus() == 2) {
            // Status 2 shows wait_info in yellow in place of a timestamp; every other status shows
            // time in gray.
            holder.setText(R.id.tv_time, item.getWait_info());
            holder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.text_yellow));
        } else {
            holder.setText(R.id.tv_time, item.getTime());
            holder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.wd_text_gray));
        }

        //右边状态
        switch (item.getStatus()) {
            // Status 0 shows only the grey circle, with the label hidden.
            case 0:
                holder.setVisible(R.id.tv_status, false);
                holder.setImageResource(R.id.iv_status, R.drawable.grey_circle);
                break;

            // Statuses 1 to 4 each set the icon, label text and colour: 1 and 3 are blue with the
            // through_audit icon, 2 is yellow and 4 is red.
            case 1: //发起申请
                holder.setImageResource(R.id.iv_status, R.drawable.through_audit);
                holder.setVisible(R.id.tv_status, true);
                holder.setText(R.id.tv_status, "发起申请");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));
                break;

            case 2: //审批中
                holder.setImageResource(R.id.iv_status, R.drawable.approval);
                holder.setVisible(R.id.tv_status, true);
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_yellow));
                holder.setText(R.id.tv_status, "审批中");
                break;

            case 3: //已同意
                holder.setImageResource(R.id.iv_status, R.drawable.through_audit);
                holder.setText(R.id.tv_status, "已同意");
                holder.setVisible(R.id.tv_status, true);
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));
                break;

            case 4: // 已拒绝
                holder.setImageResource(R.id.iv_status, R.drawable.refuse);
                holder.setVisible(R.id.tv_status, true);
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.red));
                holder.setText(R.id.tv_status, "已拒绝");
                break;

            // Status 5 shows the discussion icon without a label.
            case 5:
                holder.setImageResource(R.id.iv_status, R.drawable.discussion);
                holder.setVisible(R.id.tv_status, false);
                break;
        }

        // A null content hides the whole bottom block; otherwise the block is hidden only when
        // there are no images and the text is empty or null.
        if (item.getContent() != null) {
            // getImages() must be non-null here, since size() is called before any other check.
            if (item.getContent().getImages().size() <= 0 && TextUtils.isEmpty(item.getContent().getText())) {
                holder.setVisible(R.id.ll_bottom, false);
            } else {
                holder.setVisible(R.id.ll_bottom, true);

                if (item.getContent().getImages().size() > 0) {
                    // A final local on each bind, captured by the listeners below so each step's
                    // taps preview only its own images; because it is an ArrayList, it goes into
                    // the extra without a cast.
                    final ArrayList<String> imagePaths = new ArrayList<>();
                    imagePaths.clear();
                    for (ApplyFinishDetailBean.TimeLineBean.ContentBean.ImagesBean bean : item.getContent().getImages()) {
                        imagePaths.add(bean.getImage());
                    }
                    holder.setVisible(R.id.ll_picture, true);
                    holder.setVisible(R.id.image1, true);

                    // The row shows thumb_image, while the preview receives the full-size image
                    // URLs.
                    ImageLoader.getInstance().displayImage(mContext, item.getContent().getImages().get(0).getThumb_image(), (ImageView) holder.getView(R.id.image1));
                    holder.getView(R.id.image1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PreviewImageActivity.class);
                            // The index into strPath that the preview opens at: image1 is 0,
                            // image2 is 1, image3 is 2.
                            intent.putExtra("position", 0);
                            intent.putStringArrayListExtra("strPath", imagePaths);
                            mContext.startActivity(intent);
                        }
                    });

                    // One image hides image2 and image3, so a recycled holder does not show
                    // another step's thumbnails.
                    if (item.getContent().getImages().size() == 1) {
                        holder.setVisible(R.id.image2, false);
                        holder.setVisible(R.id.image3, false);
                    } else if (item.getContent().getImages().size() == 2) {
                        ImageLoader.getInstance().displayImage(mContext, item.getContent().getImages().get(1).getThumb_image(), (ImageView) holder.getView(R.id.image2));
                        holder.setVisible(R.id.image2, true);
                        holder.setVisible(R.id.image3, false);
                        holder.getView(R.id.image2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PreviewImageActivity.class);
                                intent.putExtra("position", 1);
                                intent.putStringArrayListExtra("strPath", imagePaths);
                                mContext.startActivity(intent);
                            }
                        });
                    } else if (item.getContent().getImages().size() == 3) {
                        // Example: with images [a,b,c], image2 shows b and image3 shows c, and
                        // tapping image3 opens the preview at c, index 2.
                        ImageLoader.getInstance().displayImage(mContext, item.getContent().getImages().get(1).getThumb_image(), (ImageView) holder.getView(R.id.image2));
                        ImageLoader.getInstance().displayImage(mContext, item.getContent().getImages().get(2).getThumb_image(), (ImageView) holder.getView(R.id.image3));
                        holder.setVisible(R.id.image2, true);
                        holder.setVisible(R.id.image3, true);
                        holder.getView(R.id.image2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PreviewImageActivity.class);
                                intent.putExtra("position", 1);
                                intent.putStringArrayListExtra("strPath", imagePaths);
                                mContext.startActivity(intent);
                            }
                        });
                        holder.getView(R.id.image3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PreviewImageActivity.class);
                                intent.putExtra("position", 2);
                                intent.putStringArrayListExtra("strPath", imagePaths);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                } else {
                    // Text-only content hides the picture row, while the bottom block stays
                    // visible for the text.
                    holder.setVisible(R.id.ll_picture, false);
                }

                // Picture-only content hides tv_content, so no empty text line shows.
                if (TextUtils.isEmpty(item.getContent().getText())) {
                    holder.setVisible(R.id.tv_content, false);
                } else {
                    holder.setVisible(R.id.tv_content, true);
                    holder.setText(R.id.tv_content, item.getContent().getText());
                }

            }
        } else {
            holder.setVisible(R.id.ll_bottom, false);
        }
        // 最后一项隐藏底部连线
        if (holder.getAdapterPosition() == timeLines.size() - 1) {
            // INVISIBLE rather than GONE keeps the connector's space, so the last row keeps the
            // same layout as the others. Example: with four steps, position 3 hides it and
            // positions 0 to 2 show it.
            holder.getView(R.id.iv_bottom).setVisibility(View.INVISIBLE);
        } else {
            holder.setVisible(R.id.iv_bottom, true);
        }
    }
}
