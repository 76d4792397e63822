/*
 * Renders an application's detail screen as rows of three kinds, chosen by item type. Type 0 is
 * the applicant header with status and up to three images, type 1 is the handling time line, and
 * any other type lists the copied-to persons. The constructor maps types 0, 1 and 2 to their
 * layouts, and convert routes every row to bindDetail, which branches on the type. The type 1 and
 * other rows each host a nested RecyclerView whose adapter is rebuilt from the item's detail on
 * every bind. The header's image taps open PreviewImageActivity with full-size image URLs held in
 * a field.
 */
package net.belnora.estate.ui.repair.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApplyFinishDetailBean;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.image.PreviewImageActivity;

/**
 * 申请详情adapter
 */

public class ApplyFinishDetailAdapter extends BaseMultiItemQuickAdapter<ApplyDetailItem, BaseViewHolder> {

    /**
     * Copy of the detail's time_line list, replaced on each type 1 bind and handed to
     * ApplyHandleInfoAdapter.
     */
    private List<ApplyFinishDetailBean.TimeLineBean> timeLines;
    /**
     * Copy of the detail's cc_persons list, replaced on each bind of a non-0, non-1 row.
     */
    private List<PersonsBean> ccPersons;
    /**
     * Full-size image URLs of the header. The header's click listeners read this field at click
     * time, so they use the list from the latest type 0 bind.
     */
    private List<String> imagePaths;

    @Override
    protected void convert(BaseViewHolder helper, ApplyDetailItem item) {
        bindDetail(helper, item);
    }

    public ApplyFinishDetailAdapter(List<ApplyDetailItem> data) {
        super(data);
        // These type numbers must match what ApplyDetailItem.getItemType returns: 0 selects the
        // top layout, 1 the center and 2 the bottom.
        addItemType(0, R.layout.ui_apply_finsh_detial_item_top);
        addItemType(1, R.layout.ui_apply_finsh_detial_item_center);
        addItemType(2, R.layout.ui_apply_finsh_detial_item_bottom);
    }

    /**
     * 申请详情
     */
    protected void bindDetail(BaseViewHolder holder, ApplyDetailItem item) {
        // 顶部：申请信息
        if (item.getItemType() == 0) {
            // Every header field is read through getDetail().getApply_info(), so both must be
            // non-null for a type 0 item; client_info supplies the avatar and name.
            ImageLoader.getInstance().displayImage(mContext, item.getDetail().
                            getApply_info().getClient_info().getAvatar_image(),
                    (ImageView) holder.getView(R.id.iv_user_img));
            holder.setText(R.id.tv_user_name, item.getDetail().getApply_info().getClient_info().getName());
            holder.setText(R.id.tv_user_status, item.getDetail().getApply_info().getStatus_info());
            holder.setText(R.id.tv_number, item.getDetail().getApply_info().getNumber());
            holder.setText(R.id.tv_task_name, item.getDetail().getApply_info().getTask_name());
            holder.setText(R.id.tv_department_name, item.getDetail().getApply_info().getDepartment_name());
            holder.setText(R.id.tv_handle_info, item.getDetail().getApply_info().getHandle_info());

            // Status picks the badge and the text colour: 0 is yellow with no icon, 1 is blue with
            // the approved icon, and 2 is red with the refusal icon.
            if (item.getDetail().getApply_info().getStatus() == 0) {
                holder.setVisible(R.id.iv_status, false);
                holder.setTextColor(R.id.tv_user_status, mContext.getResources().getColor(R.color.text_yellow));
            } else if (item.getDetail().getApply_info().getStatus() == 1) {
                holder.setVisible(R.id.iv_status, true);
                holder.setTextColor(R.id.tv_user_status, mContext.getResources().getColor(R.color.text_blue));
                holder.setImageResource(R.id.iv_status, R.drawable.approved_by);
            }
            if (item.getDetail().getApply_info().getStatus() == 2) {
                holder.setVisible(R.id.iv_status, true);
                holder.setTextColor(R.id.tv_user_status, mContext.getResources().getColor(R.color.red));
                holder.setImageResource(R.id.iv_status, R.drawable.approval_refusal);
            }

            // getImages() must not be null; an empty list hides ll_picture, and one to three
            // images fill image1 onward.
            if (item.getDetail().getApply_info().getImages().size() > 0) {
                // Rebuilt on each header bind so it holds only this application's URLs. Thumbnails
                // are displayed from thumb_image, while these full-size image URLs go to the
                // preview.
                imagePaths = new ArrayList<>();
                imagePaths.clear();
                for (ApplyFinishDetailBean.ApplyInfoBean.ImagesBean bean : item.getDetail().getApply_info().getImages()) {
                    imagePaths.add(bean.getImage());
                }
                holder.setVisible(R.id.ll_picture, true);
                holder.setVisible(R.id.image1, true);

                ImageLoader.getInstance().displayImage(mContext, item.getDetail().getApply_info().getImages().get(0).getThumb_image(), (ImageView) holder.getView(R.id.image1));
                holder.getView(R.id.image1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        // The preview opens at this index in strPath: image1 is 0, image2 is 1,
                        // image3 is 2.
                        intent.putExtra("position", 0);
                        // The cast holds because the field was assigned a new ArrayList above.
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) imagePaths);
                        mContext.startActivity(intent);
                    }
                });

                // Hiding image2 and image3 here clears thumbnails that a recycled header may still
                // show from an earlier bind.
                if (item.getDetail().getApply_info().getImages().size() == 1) {
                    holder.setVisible(R.id.image2, false);
                    holder.setVisible(R.id.image3, false);
                } else if (item.getDetail().getApply_info().getImages().size() == 2) {
                    ImageLoader.getInstance().displayImage(mContext, item.getDetail().getApply_info().getImages().get(1).getThumb_image(), (ImageView) holder.getView(R.id.image2));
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
                } else if (item.getDetail().getApply_info().getImages().size() == 3) {
                    // Example: with images [a,b,c], b goes to image2 and c to image3, and tapping
                    // image3 previews c at position 2.
                    ImageLoader.getInstance().displayImage(mContext, item.getDetail().getApply_info().getImages().get(1).getThumb_image(), (ImageView) holder.getView(R.id.image2));
                    ImageLoader.getInstance().displayImage(mContext, item.getDetail().getApply_info().getImages().get(2).getThumb_image(), (ImageView) holder.getView(R.id.image3));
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

        } else if (item.getItemType() == 1) {
            // A new copy and a new ApplyHandleInfoAdapter on each bind; that adapter compares row
            // positions with this list's size to hide the last connector.
            timeLines = new ArrayList<>();
            timeLines.addAll(item.getDetail().getTime_line());
            ApplyHandleInfoAdapter adapter = new ApplyHandleInfoAdapter(timeLines);
            ((RecyclerView) holder.getView(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(mContext));
            ((RecyclerView) holder.getView(R.id.recyclerView)).setAdapter(adapter);
        } else {

            // Every type other than 0 and 1 lands here; the persons list is copied before it is
            // given to CcPersonAdapter.
            ccPersons = new ArrayList<>();
            ccPersons.addAll(item.getDetail().getCc_persons());

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            // Horizontal, so the copied-to persons sit in a single scrolling row in
            // recyclerView22.
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            CcPersonAdapter adapter = new CcPersonAdapter(ccPersons);
            ((RecyclerView) holder.getView(R.id.recyclerView22)).setLayoutManager(manager);
            ((RecyclerView) holder.getView(R.id.recyclerView22)).setAdapter(adapter);
        }


    }

}
