/*
 * Fills one repair-record row in a list, choosing among four row layouts by the item's type, where
 * the type also sets how many thumbnails are loaded (0 to 3). convert hands each row to
 * bindRepairItem. bindRepairItem sets the time, rating, dispatch label, optional voice bar,
 * avatar, name, status, text, room–client line and thumbnails. It registers child click targets
 * for the voice bar, the three image slots and the detail button, for a listener set on the
 * adapter elsewhere. playVoiceAnimation and stopVoiceAnimation swap the static and animated voice
 * icons and are public so callers can also toggle a row during playback.
 */
package net.belnora.estate.ui.statistics.adpater;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.repair.adapter.RepairItem;
import net.belnora.estate.utils.DensityUtils;
import net.belnora.estate.view.TriangleLabelView;

public class ImageMultipleItemRepairAdapter extends BaseMultiItemQuickAdapter<RepairItem, BaseViewHolder> {


    /**
     * Type codes returned by RepairItem.getItemType; the library uses them to pick the layout
     * registered in the constructor.
     */
    public static final int TYPE_NO_IMAGE = 0;//没有照片
    public static final int TYPE_ONE_IMAGE = 1;  //只有一张照片

    /**
     * Each addItemType pairs a type code with a layout, and the library inflates that layout for
     * items of that type. Codes 2 and 3 are literal numbers and must match the case labels in
     * bindRepairItem's switch.
     */
    public ImageMultipleItemRepairAdapter(List<RepairItem> data) {
        super(data);
        addItemType(TYPE_NO_IMAGE, R.layout.item_image_none_repair);
        addItemType(TYPE_ONE_IMAGE, R.layout.item_image_one_repair);
        addItemType(2, R.layout.item_image_two_repair);
        addItemType(3, R.layout.item_image_three_repair);
    }

    /**
     * Views are recycled, so every branch below sets its views both ways (shown or hidden, enabled
     * or disabled). Otherwise a row could keep state from the record it showed before.
     */
    protected void bindRepairItem(BaseViewHolder helper, RepairItem item) {
        helper.setText(R.id.tv_time, item.getItemsBean().getTime());
        ((RatingBar) helper.getView(R.id.ratingbar)).setVisibility(View.VISIBLE);
        helper.setVisible(R.id.tv_status, false);
        helper.setVisible(R.id.ll_dispatch_count, false);

        ((RatingBar) helper.getView(R.id.ratingbar)).setRating(item.getItemsBean().getScore());
        // A non-zero count fills the dispatch_count string resource with the count as text, for
        // example 3 becomes "3", over one label color. Zero shows a fixed label over a different
        // color.
        if (item.getItemsBean().getDispatch_count() != 0) {
            ((TriangleLabelView) helper.getView(R.id.tv_slant)).setTriangleBackgroundColor(Color.parseColor("#fdb2b2"));
            helper.setText(R.id.tv_dispatch_count, mContext.getResources().getString(R.string.dispatch_count, item.getItemsBean().getDispatch_count() + ""));
        } else {
            helper.setText(R.id.tv_dispatch_count, "未派单");
            ((TriangleLabelView) helper.getView(R.id.tv_slant)).setTriangleBackgroundColor(Color.parseColor("#6f6f6f"));
        }
        //是否已读
        if (item.getItemsBean().getIs_read() == 1) {
            helper.getView(R.id.item_point).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.item_point).setVisibility(View.INVISIBLE);
        }
        // A null voice object hides the voice bar and its length. A voice whose length is exactly
        // 0 is treated the same way and also hides the spinner.
        if (item.getItemsBean().getContent().getVoice() != null) {            // 语音
            if (item.getItemsBean().getContent().getVoice().getLength() == 0) {
                helper.setVisible(R.id.voice_layout, false);                // 语音消息长度
                helper.setVisible(R.id.chat_tv_voice_len, false);
                helper.setVisible(R.id.spin_kit, false);                    // 转圈动画
            } else {
                // 播放动画
                helper.setVisible(R.id.voice_layout, true);
                // Progress status 0 hides the spinner and lets the voice bar take taps. Any other
                // value shows the spinner and disables the bar, so it cannot be tapped while that
                // work runs.
                if (item.getItemsBean().getProgress_status() == 0) {
                    helper.setVisible(R.id.spin_kit, false);
                    helper.getView(R.id.voice_layout).setEnabled(true);
                } else {
                    helper.setVisible(R.id.spin_kit, true);
                    helper.getView(R.id.voice_layout).setEnabled(false);
                }
                helper.setVisible(R.id.chat_tv_voice_len, true);
                // Shows the length followed by a double-quote mark, for example 12 becomes 12".
                helper.setText(R.id.chat_tv_voice_len, item.getItemsBean().getContent().getVoice().getLength() + "\"");
                if (item.getItemsBean().getContent().getVoice().getLength() == 0) {
                } else if (item.getItemsBean().getContent().getVoice().getLength() > 0
                        && item.getItemsBean().getContent().getVoice().getLength() <= 15) {
                    // The width depends on the clip length: 1–15 gives 90dp, 60 or more gives
                    // 200dp, and anything else (16–59, or a negative value) gives 150dp. For
                    // example, 30 fails the first two tests and gets 150dp. The cast needs
                    // voice_layout's parent to be a RelativeLayout in every layout that has it, or
                    // it throws ClassCastException.
                    RelativeLayout.LayoutParams params_voice = (RelativeLayout.LayoutParams) helper.getView(R.id.voice_layout).getLayoutParams();
                    params_voice.width = DensityUtils.dp2px(mContext, 90.0F);
                    helper.getView(R.id.voice_layout).setLayoutParams(params_voice);
                } else if (item.getItemsBean().getContent().getVoice().getLength() >= 60) {
                    RelativeLayout.LayoutParams params_voice = (RelativeLayout.LayoutParams) helper.getView(R.id.voice_layout).getLayoutParams();
                    params_voice.width = DensityUtils.dp2px(mContext, 200.0F);
                    helper.getView(R.id.voice_layout).setLayoutParams(params_voice);

                } else {
                    RelativeLayout.LayoutParams params_voice = (RelativeLayout.LayoutParams) helper.getView(R.id.voice_layout).getLayoutParams();
                    params_voice.width = DensityUtils.dp2px(mContext, 150.0F);
                    helper.getView(R.id.voice_layout).setLayoutParams(params_voice);
                }
                // Routes taps on the voice bar to the adapter's item-child click listener rather
                // than the row click.
                helper.addOnClickListener(R.id.voice_layout);
                // The play flag is checked on every bind so a recycled row starts or stops its
                // animation to match this record, not the previous one.
                if (item.getItemsBean().getContent().getVoice().isPlay()) {
                    playVoiceAnimation(helper);
                } else {
                    stopVoiceAnimation(helper);
                }
            }
        } else {
            helper.setVisible(R.id.voice_layout, false);                // 语音消息长度
            helper.setVisible(R.id.chat_tv_voice_len, false);
        }

        helper.setText(R.id.tv_name, item.getItemsBean().getHousing_name());
        // Loads the avatar URL into iv_head clipped to a circle.
        ImageLoader.getInstance().displayCircleImageView(mContext, item.getItemsBean().getAvatar_image(), ((ImageView) helper.getView(R.id.iv_head)));
        // Maps status codes to label and color: 0, 1, 2, 3 and -1 each have their own pair. Any
        // other code leaves tv_status as the recycled view had it.
        if (item.getItemsBean().getStatus() == 0) {
            helper.setText(R.id.tv_status, "未处理");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.red));
        } else if (item.getItemsBean().getStatus() == 1) {
            helper.setText(R.id.tv_status, "处理中");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_yellow));
        } else if (item.getItemsBean().getStatus() == 2) {
            helper.setText(R.id.tv_status, "已完成");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.task_finish));
        } else if (item.getItemsBean().getStatus() == 3) {
            helper.setText(R.id.tv_status, "已评价");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));
        } else if (item.getItemsBean().getStatus() == -1) {
            helper.setText(R.id.tv_status, "待业主确认");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#ff7e38"));
        }
        // Only status 3 shows the detail button with its divider and sets the button's label.
        if (item.getItemsBean().getStatus() == 3) {
            helper.setVisible(R.id.tv_repair, true);
            helper.setVisible(R.id.iv_line, true);
            helper.setText(R.id.tv_repair, "查看详情");
        } else {
            helper.setVisible(R.id.tv_repair, false);
            helper.setVisible(R.id.iv_line, false);
        }
        // TextUtils.isEmpty treats null and "" alike, so both hide the text view.
        if (TextUtils.isEmpty(item.getItemsBean().getContent().getText())) {
            helper.setVisible(R.id.tv_character, false);
        } else {
            helper.setVisible(R.id.tv_character, true);
            helper.setText(R.id.tv_character, item.getItemsBean().getContent().getText() + "");
        }
        // Joins room and client names with a dash, for example "A101" and "Lee" give "A101-Lee".
        helper.setText(R.id.tv_suggest, item.getItemsBean().getRoom_name() + "-" + item.getItemsBean().getClient_name());
        helper.addOnClickListener(R.id.iv_one);
        helper.addOnClickListener(R.id.iv_two);
        helper.addOnClickListener(R.id.iv_three);

        switch (item.getItemType()) {
            case TYPE_NO_IMAGE:

                break;
            case TYPE_ONE_IMAGE:
                // Precondition: the images list must have at least as many entries as the type
                // number. For type 3 that means indices 0, 1 and 2, or get throws
                // IndexOutOfBoundsException.
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(0).getThumb_image(), ((ImageView) helper.getView(R.id.iv_one)));
                break;
            case 2:
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(0).getThumb_image(), ((ImageView) helper.getView(R.id.iv_one)));
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(1).getThumb_image(), ((ImageView) helper.getView(R.id.iv_two)));
                break;
            case 3:
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(0).getThumb_image(), ((ImageView) helper.getView(R.id.iv_one)));
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(1).getThumb_image(), ((ImageView) helper.getView(R.id.iv_two)));
                ImageLoader.getInstance().displayImage(mContext, item.getItemsBean().getContent().getImages().get(2).getThumb_image(), ((ImageView) helper.getView(R.id.iv_three)));
                break;
            default:
                break;
        }
        helper.addOnClickListener(R.id.tv_repair);
    }

    /**
     * The library calls this for each row it binds, with the holder built from the layout of the
     * item's type.
     */
    @Override
    protected void convert(BaseViewHolder helper, RepairItem item) {
        bindRepairItem(helper, item);
    }

    /**
     * 播放语音动画
     */
    public void playVoiceAnimation(BaseViewHolder helper) {
        // The animated view's background must be an AnimationDrawable, or the cast below throws.
        // The static icon is set to GONE so only one of the two icons takes space.
        helper.getView(R.id.iv_voice_image_anim).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_voice_image).setVisibility(View.GONE);
        ((AnimationDrawable) helper.getView(R.id.iv_voice_image_anim).getBackground()).start();
    }

    /**
     * 停止播放动画
     */
    public void stopVoiceAnimation(BaseViewHolder helper) {
        // Reverses playVoiceAnimation: hides the animated view, shows the static icon and stops
        // the frame animation so it does not keep running off screen.
        helper.getView(R.id.iv_voice_image_anim).setVisibility(View.GONE);
        helper.getView(R.id.iv_voice_image).setVisibility(View.VISIBLE);
        ((AnimationDrawable) helper.getView(R.id.iv_voice_image_anim).getBackground()).stop();
    }
}
