/*
 * Binds repair requests to list rows, choosing one of four layouts by item type, which also sets
 * how many thumbnails (zero to three) are filled. bindRepairItem fills the time, dispatch badge,
 * read dot, optional voice clip, housing name, avatar, status label, dispatch button, text, room
 * and client, then the thumbnails. It registers child clicks for the images, the voice bubble and
 * the dispatch button. The voice bubble's state comes from the bean's isPlay flag, and the two
 * animation methods swap the static icon for the animated one.
 */
package net.belnora.estate.ui.repair.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.RepairListBean;
import net.belnora.estate.utils.DensityUtils;
import net.belnora.estate.view.TriangleLabelView;

public class
ImageMultipleItemRepairAdapter extends BaseMultiItemQuickAdapter<RepairItem, BaseViewHolder> {

    /**
     * Type values equal the number of thumbnails shown: 0 and 1 have constants, while 2 and 3
     * appear as literals in the constructor and the switch.
     */
    public static final int ITEM_TYPE_NONE = 0;
    public static final int ITEM_TYPE_ONE_IMAGE = 1;


    /**
     * Registers the four layouts keyed by item type; the type each RepairItem returns must be one
     * of 0 to 3.
     */
    public ImageMultipleItemRepairAdapter(List<RepairItem> data) {
        super(data);
        addItemType(ITEM_TYPE_NONE, R.layout.item_image_none_repair);
        addItemType(ITEM_TYPE_ONE_IMAGE, R.layout.item_image_one_repair);
        addItemType(2, R.layout.item_image_two_repair);
        addItemType(3, R.layout.item_image_three_repair);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairItem item) {
        bindRepairItem(helper, item);
    }

    protected void bindRepairItem(BaseViewHolder
                                          helper, RepairItem item) {

        helper.setText(R.id.tv_time, item.getItemsBean().getTime());

        // A nonzero count is passed as text to the dispatch_count string resource, so a count of 3
        // becomes the argument "3". A count of 0 shows the "not dispatched" label instead. The
        // triangle colour is set in both branches.
        if (item.getItemsBean().getDispatch_count() != 0) {

            ((TriangleLabelView) helper.getView(R.id.tv_slant)).setTriangleBackgroundColor(Color.parseColor("#fdb2b2"));
            helper.setText(R.id.tv_dispatch_count, mContext.getResources().getString(R.string.dispatch_count, "" + item.getItemsBean().getDispatch_count()));
        } else {
            helper.setText(R.id.tv_dispatch_count, "未派单");
            ((TriangleLabelView) helper.getView(R.id.tv_slant)).setTriangleBackgroundColor(Color.parseColor("#6f6f6f"));
        }

        // INVISIBLE rather than GONE keeps the row layout unchanged when the dot is hidden for
        // is_read equal to 1.
        if (item.getItemsBean().getIs_read() == 1) {
            helper.getView(R.id.item_point).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.item_point).setVisibility(View.VISIBLE);
        }

        //语音处理
        if (item.getItemsBean().getContent().getVoice() != null) {
            if (item.getItemsBean().getContent().getVoice().getLength() == 0) {
                helper.setVisible(R.id.voice_layout, false);
                helper.setVisible(R.id.chat_tv_voice_len, false);
                helper.setVisible(R.id.spin_kit, false);
            } else {

                // A nonzero progress_status shows the spinner and disables the bubble, so it
                // cannot be tapped while that status holds.
                if (item.getItemsBean().getProgress_status() == 0) {
                    helper.setVisible(R.id.spin_kit, false);
                    helper.getView(R.id.voice_layout).setEnabled(true);
                } else {
                    helper.setVisible(R.id.spin_kit, true);
                    helper.getView(R.id.voice_layout).setEnabled(false);
                }
                helper.setVisible(R.id.voice_layout, true);
                helper.setVisible(R.id.chat_tv_voice_len, true);
                // The duration label is the length followed by a double quote, e.g. 12 becomes
                // 12".
                helper.setText(R.id.chat_tv_voice_len, item.getItemsBean().getContent().getVoice().getLength() + "\"");

                if (item.getItemsBean().getContent().getVoice().getLength() != 0) {
                    // Bubble width is bucketed by length: 1 to 15 gives 90dp, 60 or more gives
                    // 200dp, anything else gives 150dp. For example, a length of 30 fails both
                    // tests and gets 150dp. Each branch rewrites the existing params as
                    // RelativeLayout.LayoutParams, so the bubble's parent must be a
                    // RelativeLayout.
                    if (item.getItemsBean().getContent().getVoice().getLength() > 0 && item.getItemsBean().getContent().getVoice().getLength() <= 15) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.voice_layout).getLayoutParams();
                        layoutParams.width = DensityUtils.dp2px(mContext, 90.0F);
                        helper.getView(R.id.voice_layout).setLayoutParams(layoutParams);
                    } else if (item.getItemsBean().getContent().getVoice().getLength() >= 60) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.voice_layout).getLayoutParams();
                        layoutParams.width = DensityUtils.dp2px(mContext, 200.0F);
                        helper.getView(R.id.voice_layout).setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.voice_layout).getLayoutParams();
                        layoutParams.width = DensityUtils.dp2px(mContext, 150.0F);
                        helper.getView(R.id.voice_layout).setLayoutParams(layoutParams);
                    }
                }

                // The bubble is registered for clicks only when the voice clip has a nonzero
                // length.
                helper.addOnClickListener(R.id.voice_layout);

                // Animation state follows isPlay on every bind, so changing the flag and
                // refreshing the row starts or stops the animation.
                if (item.getItemsBean().getContent().getVoice().isPlay()) {
                    startVoiceAnimation(helper);
                } else {
                    stopVoiceAnimation(helper);
                }

            }

        } else {
            helper.setVisible(R.id.voice_layout, false);
            helper.setVisible(R.id.chat_tv_voice_len, false);
            helper.setVisible(R.id.spin_kit, false);
        }

        helper.setText(R.id.tv_name, item.getItemsBean().getHousing_name());
        ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getAvatar_image(), (ImageView) helper.getView(R.id.iv_head));


        // Status codes map to labels: 0 not handled (red), 1 in progress, 2 completed, 3 rated,
        // and -1 awaiting owner confirmation.
        if (item.getItemsBean().getStatus() == 0) {
            helper.setText(R.id.tv_status, "未处理");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.red));
        } else if (item.getItemsBean().getStatus() == 1) {
            helper.setText(R.id.tv_status,"处理中");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_yellow));
        } else if (item.getItemsBean().getStatus() == 2) {
            helper.setText(R.id.tv_status, "已完成");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.task_finish));
        } else if (item.getItemsBean().getStatus() == 3) {
            helper.setText(R.id.tv_status, "已评价");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));
        }else if (item.getItemsBean().getStatus() == -1) {
            helper.setText(R.id.tv_status, "待业主确认");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#ff7e38"));
        }

        // The dispatch button and its divider show only when status is below 2 and can_handle is
        // not 0. Status -1 reads as redispatch, while 0 or 1 reads as repair dispatch. For
        // example, status 1 with can_handle 0 hides both.
        if (item.getItemsBean().getStatus() >= 2) {
            helper.setVisible(R.id.tv_repair, false);
            helper.setVisible(R.id.iv_line, false);
        } else {

            if (item.getItemsBean().getCan_handle() == 0) {
                helper.setVisible(R.id.tv_repair, false);
                helper.setVisible(R.id.iv_line, false);
            } else {
                helper.setVisible(R.id.iv_line, true);
                helper.setVisible(R.id.tv_repair, true);
                if (item.getItemsBean().getStatus() == -1) {
                    helper.setText(R.id.tv_repair, "重新派单");
                } else {
                    helper.setText(R.id.tv_repair, "报修派单");
                }
            }
        }

//文字性报修
        if (TextUtils.isEmpty(item.getItemsBean().getContent().getText())) {
            helper.setVisible(R.id.tv_character, false);
        } else {
            helper.setVisible(R.id.tv_character, true);
            helper.setText(R.id.tv_character, item.getItemsBean().getContent().getText());
        }
        //显示房间号  客户名字
        helper.setText(R.id.tv_suggest,item.getItemsBean().getRoom_name()+"-"+item.getItemsBean().getClient_name());

        // All three image ids are registered whatever the item type, so the child click listener
        // has to tell them apart by view id.
        helper.addOnClickListener(R.id.iv_one);
        helper.addOnClickListener(R.id.iv_two);
        helper.addOnClickListener(R.id.iv_three);
        // Each case reads as many entries of the images list as its type number. A type of 3
        // therefore needs at least three images, or get() throws. Type 0 binds no thumbnail.
        switch (item.getItemType()) {
            case ITEM_TYPE_NONE:
                break;
            case ITEM_TYPE_ONE_IMAGE:

                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(0).getThumb_image(), (ImageView) helper.getView(R.id.iv_one));
                break;

            case 2://两张图
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(0).getThumb_image(), (ImageView) helper.getView(R.id.iv_one));
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(1).getThumb_image(), (ImageView) helper.getView(R.id.iv_two));
                break;
            case 3://三张图
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(0).getThumb_image(), (ImageView) helper.getView(R.id.iv_one));
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(1).getThumb_image(), (ImageView) helper.getView(R.id.iv_two));
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(2).getThumb_image(), (ImageView) helper.getView(R.id.iv_three));
                break;

        }

        helper.addOnClickListener(R.id.tv_repair);
    }


    /**
     * Shows the animated icon, hides the static one and starts the frame animation. The animated
     * view's background must be an AnimationDrawable, or the cast fails.
     */
    public void startVoiceAnimation(BaseViewHolder
                                            helper) {
        helper.getView(R.id.iv_voice_image_anim).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_voice_image).setVisibility(View.GONE);
        AnimationDrawable voiceAnimation = (AnimationDrawable) helper.getView(R.id.iv_voice_image_anim).getBackground();
        voiceAnimation.start();
    }

    /**
     * Reverses startVoiceAnimation: hides the animated icon, shows the static one again and stops
     * the frames.
     */
    public void stopVoiceAnimation(BaseViewHolder
                                           helper) {
        helper.getView(R.id.iv_voice_image_anim).setVisibility(View.GONE);
        helper.getView(R.id.iv_voice_image).setVisibility(View.VISIBLE);
        AnimationDrawable voiceAnimation = (AnimationDrawable) helper.getView(R.id.iv_voice_image_anim).getBackground();
        voiceAnimation.stop();
    }
}
