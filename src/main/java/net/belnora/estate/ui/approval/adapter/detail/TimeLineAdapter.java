/*
 * Renders each entry of an approval time line as one row. A row shows the avatar, the name, the
 * time or wait info, a status icon and label chosen by the status code, and an optional remark
 * with up to three thumbnails. Tapping a thumbnail opens PreviewImageActivity with every full-size
 * image URL and the index that was tapped. Long-pressing a row that has remark text posts a
 * CopyBean through EventBus. The data list is kept so that the last row can hide its bottom
 * connector.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalDetailBean;
import net.belnora.estate.bean.CopyBean;
import net.belnora.estate.ui.image.PreviewImageActivity;

public class TimeLineAdapter extends BaseQuickAdapter {

    /**
     * Same list that was handed to the constructor. Its size tells bindTimeLine which row is last.
     */
    private List<ApprovalDetailBean.TimeLineBean> timeLines;

    /**
     * Casts every item to TimeLineBean, so the adapter's list must contain only that type or
     * binding throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTimeLine(helper, (ApprovalDetailBean.TimeLineBean) item);
    }

    /**
     * Uses the single row layout for every entry and keeps the list for the last-row check.
     */
    public TimeLineAdapter(List data) {
        super(R.layout.ui_apply_hanler_info_item, data);
        timeLines = data;
    }

    /**
     * Because recycled views keep their earlier state, each branch sets visibility, text and
     * listeners explicitly.
     */
    protected void bindTimeLine(BaseViewHolder helper, final ApprovalDetailBean.TimeLineBean timeLine) {
        ImageLoader.getInstance().displayImage(mContext, timeLine.getAvatar_image(), (ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, timeLine.getName());
        // Status 2 shows wait info in yellow in place of a time. Every other status shows the time
        // in gray.
        if (timeLine.getStatus() == 2) {
            helper.setText(R.id.tv_time, timeLine.getWait_info());
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.text_yellow));
        } else {
            helper.setText(R.id.tv_time, timeLine.getTime());
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.wd_text_gray));
        }
        // Status codes map to icon and label: 0 is a grey circle with no label, 1 is "发起申请", 2 is
        // "审批中", 3 is "已同意", 4 is "已拒绝", and 6 is "已撤销" in the finished color.
        switch (timeLine.getStatus()) {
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
            // Status 5 shows the discussion icon and hides the label.
            case 5:
                helper.setImageResource(R.id.iv_status, R.drawable.discussion);
                helper.setVisible(R.id.tv_status, false);
                break;
            case 6:
                helper.setImageResource(R.id.iv_status, R.drawable.refuse);
                helper.setVisible(R.id.tv_status, true);
                helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.task_finish_all));
                helper.setText(R.id.tv_status, "已撤销");
                break;

        }



        // Clears any long-click listener left from a recycled row. Otherwise a row without text
        // would still copy the text of an earlier entry.
        helper.getView(R.id.ll).setOnLongClickListener(null);
        if (timeLine.getContent() != null) {
            // The bottom area appears when there is at least one image or non-empty text. For
            // example, no images with text "ok" shows the area with only the text.
            if (timeLine.getContent().getImages().size() > 0 || !TextUtils.isEmpty(timeLine.getContent().getText())) {
                helper.setVisible(R.id.ll_bottom, true);
                // Each count from 1 to 3 loads that many thumbnails in order into image1 to image3
                // and hides the unused views. With 2 images, image3 is hidden.
                if (timeLine.getContent().getImages().size() > 0) {
                    helper.setVisible(R.id.ll_picture, true);

                    if (timeLine.getContent().getImages().size() == 1) {
                        ImageLoader.getInstance().displayImage(mContext, timeLine.getContent().getImages().get(0).getThumb_image(), (ImageView) helper.getView(R.id.image1));
                        helper.setVisible(R.id.image2, false);
                        helper.setVisible(R.id.image3, false);
                        helper.setVisible(R.id.image1, true);
                    } else if (timeLine.getContent().getImages().size() == 2) {
                        ImageLoader.getInstance().displayImage(mContext, timeLine.getContent().getImages().get(0).getThumb_image(), (ImageView) helper.getView(R.id.image1));
                        ImageLoader.getInstance().displayImage(mContext, timeLine.getContent().getImages().get(1).getThumb_image(), (ImageView) helper.getView(R.id.image2));
                        helper.setVisible(R.id.image2, true);
                        helper.setVisible(R.id.image3, false);
                        helper.setVisible(R.id.image1, true);
                    } else if (timeLine.getContent().getImages().size() == 3) {
                        ImageLoader.getInstance().displayImage(mContext, timeLine.getContent().getImages().get(1).getThumb_image(), (ImageView) helper.getView(R.id.image2));
                        ImageLoader.getInstance().displayImage(mContext, timeLine.getContent().getImages().get(0).getThumb_image(), (ImageView) helper.getView(R.id.image1));
                        ImageLoader.getInstance().displayImage(mContext, timeLine.getContent().getImages().get(2).getThumb_image(), (ImageView) helper.getView(R.id.image3));
                        helper.setVisible(R.id.image2, true);
                        helper.setVisible(R.id.image3, true);
                        helper.setVisible(R.id.image1, true);
                    }
                } else {
                    helper.setVisible(R.id.ll_picture, false);
                }

                // Each of the three listeners builds the list of full-size URLs from getImage, not
                // the thumbnails. It passes its own fixed index: 0 for image1, 1 for image2 and 2
                // for image3.
                helper.getView(R.id.image1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> strPath = new ArrayList<>();
                        for (ApprovalDetailBean.TimeLineBean.ContentBean.ImagesBean goldBean : timeLine.getContent().getImages()) {
                            strPath.add(goldBean.getImage());
                        }
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        intent.putExtra("position", 0);
                        intent.putStringArrayListExtra("strPath", (ArrayList) strPath);
                        mContext.startActivity(intent);
                    }
                });
                helper.getView(R.id.image2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> strPath = new ArrayList<>();
                        for (ApprovalDetailBean.TimeLineBean.ContentBean.ImagesBean goldBean : timeLine.getContent().getImages()) {
                            strPath.add(goldBean.getImage());
                        }
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        intent.putExtra("position", 1);
                        intent.putStringArrayListExtra("strPath", (ArrayList) strPath);
                        mContext.startActivity(intent);
                    }
                });
                helper.getView(R.id.image3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> strPath = new ArrayList<>();
                        for (ApprovalDetailBean.TimeLineBean.ContentBean.ImagesBean goldBean : timeLine.getContent().getImages()) {
                            strPath.add(goldBean.getImage());
                        }
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        intent.putExtra("position", 2);
                        intent.putStringArrayListExtra("strPath", (ArrayList) strPath);
                        mContext.startActivity(intent);
                    }
                });
                // Empty or null text hides the remark view. Any other text is shown inside curly
                // quotes.
                if (TextUtils.isEmpty(timeLine.getContent().getText())) {
                    helper.setVisible(R.id.tv_content, false);
                } else {
                    helper.setVisible(R.id.tv_content, true);
                    StringBuilder builder = new StringBuilder();
                    builder.append("“").append(timeLine.getContent().getText()).append("”");
                    helper.setText(R.id.tv_content, builder.toString());
                    final String text = timeLine.getContent().getText().toString();

                    // The listener captures this row's text. It is set on the whole ll container,
                    // so a press anywhere in the row triggers it.
                    helper.getView(R.id.ll).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Looks up tv_content inside the pressed container and posts it with
                            // the text as a CopyBean under event code 144.
                            View view = v.findViewById(R.id.tv_content);

                            CopyBean bean = new CopyBean(text, view);
                            EventBus.getDefault().post(new EventCenter<CopyBean>(144,
                                    bean));
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                }
            } else {
                helper.setVisible(R.id.ll_bottom, false);
            }
        } else {
            helper.setVisible(R.id.ll_bottom, false);
        }
        // The last position hides the connector with INVISIBLE, which keeps its space. With 4
        // entries, position 3 hides it and positions 0 to 2 show it.
        if (helper.getAdapterPosition()==timeLines.size()-1){
            helper.getView(R.id.iv_bottom).setVisibility(View.INVISIBLE);
        }else {
            helper.setVisible(R.id.iv_bottom,true);
        }
    }
}
