/*
 * Renders complaint and suggestion list rows whose layout is chosen by the wrapper's item type,
 * from no image up to three images. convert delegates to bindImageItem, which fills the time,
 * unread dot, optional voice bar with its spinner and length-based width, title, message, avatar,
 * status label and colour, and optional text, then loads one thumbnail per image slot. Clicks on
 * the voice bar and the image views are registered as child clicks for whoever listens on the
 * adapter. playVoiceAnimation and stopVoiceAnimation swap the static voice icon for a frame
 * animation and start or stop it.
 */
package net.belnora.estate.ui.suggest.adapter;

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
import net.belnora.estate.utils.DensityUtils;

public class ImageMultipleItemAdapter extends BaseMultiItemQuickAdapter<SuggestListItemWrapper, BaseViewHolder> {


    public static final int TYPE_NO_IMAGE = 0;
    public static final int TYPE_ONE_IMAGE = 1;


    /**
     * Maps each item type to its row layout; types 2 and 3 are the two- and three-image rows and
     * have no named constants.
     */
    public ImageMultipleItemAdapter(List data) {
        super(data);
        addItemType(TYPE_NO_IMAGE, R.layout.item_image_none);
        addItemType(TYPE_ONE_IMAGE, R.layout.item_image_one);
        addItemType(2, R.layout.item_image_two);
        addItemType(3, R.layout.item_image_three);
    }


    @Override
    protected void convert(BaseViewHolder helper, SuggestListItemWrapper item) {

        bindImageItem(helper, item);

    }


    protected void bindImageItem(BaseViewHolder holder, SuggestListItemWrapper wrapper) {
        holder.setText(R.id.tv_time, wrapper.getItem().getTime());
        // is_read 1 hides the unread dot with INVISIBLE, keeping its space; any other value shows
        // it. Both branches set visibility because rows are recycled.
        if (wrapper.getItem().getIs_read() == 1) {
            holder.getView(R.id.item_point).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.item_point).setVisibility(View.VISIBLE);

        }
        // A null voice, or a voice of length 0, hides the bar, its length label and the spinner.
        if (wrapper.getItem().getContent().getVoice() != null) {
            if (wrapper.getItem().getContent().getVoice().getLength() == 0) {
                holder.setVisible(R.id.voice_layout, false);
                holder.setVisible(R.id.chat_tv_voice_len, false);
                holder.setVisible(R.id.spin_kit, false);
            } else {
                // A non-zero progress_status shows the spinner and disables the bar; 0 hides the
                // spinner and re-enables taps.
                if (wrapper.getItem().getProgress_status() == 0) {
                    holder.setVisible(R.id.spin_kit, false);
                    holder.getView(R.id.voice_layout).setEnabled(true);
                } else {
                    holder.setVisible(R.id.spin_kit, true);
                    holder.getView(R.id.voice_layout).setEnabled(false);
                }
                holder.setVisible(R.id.voice_layout, true);
                holder.setVisible(R.id.chat_tv_voice_len, true);
                // The length is shown with a trailing double quote, so 12 becomes 12".
                holder.setText(R.id.chat_tv_voice_len, wrapper.getItem().getContent().getVoice().getLength() + "\"");
                if (wrapper.getItem().getContent().getVoice().getLength() != 0) {
                    // The bar width steps with length: above 0 and up to 15 gives 90dp, 60 or more
                    // gives 200dp, and anything else gives 150dp. For example, 30 and negative
                    // lengths both fall to the 150dp branch.
                    if (wrapper.getItem().getContent().getVoice().getLength() > 0 && wrapper.getItem().getContent().getVoice().getLength() <= 15) {
                        // This cast needs the voice bar's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_layout).getLayoutParams();
                        layoutParams.width = DensityUtils.dip2px(mContext, 90);
                        holder.getView(R.id.voice_layout).setLayoutParams(layoutParams);
                    } else if (wrapper.getItem().getContent().getVoice().getLength() >= 60) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_layout).getLayoutParams();
                        layoutParams.width = DensityUtils.dip2px(mContext, 200);
                        holder.getView(R.id.voice_layout).setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_layout).getLayoutParams();
                        layoutParams.width = DensityUtils.dip2px(mContext, 150);
                        holder.getView(R.id.voice_layout).setLayoutParams(layoutParams);
                    }

                }

                // Registered only when the bar is shown, so taps reach the adapter's child-click
                // listener.
                holder.addOnClickListener(R.id.voice_layout);
                // The animation state is reapplied on every bind, so a recycled row does not keep
                // the previous item's animation.
                if (wrapper.getItem().getContent().getVoice().isPlay()) {
                    playVoiceAnimation(holder);
                } else {
                    stopVoiceAnimation(holder);
                }

            }

        } else {
            holder.setVisible(R.id.voice_layout, false);
            holder.setVisible(R.id.chat_tv_voice_len, false);
            holder.setVisible(R.id.spin_kit, false);
        }


        holder.setText(R.id.tv_name, wrapper.getItem().getTitle());
        holder.setText(R.id.tv_suggest, wrapper.getItem().getMessage());
        ImageLoader.getInstance().displayCircleImageView(mContext, wrapper.getItem().getAvatar_image(), ((ImageView) holder.getView(R.id.iv_head)));

        // Status 0 shows unhandled in red, 1 shows in progress in yellow, and 2 shows done in
        // blue, labelled as rated when score_status is 1. Status -1 shows awaiting owner
        // confirmation in a fixed orange. Any other value leaves the label and colour as the row
        // had them.
        if (wrapper.getItem().getStatus() == 0 ){
            holder.setText(R.id.tv_status, "未处理");
            holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.red));
        }else if (wrapper.getItem().getStatus() == 1){
            holder.setText(R.id.tv_status, "处理中");
            holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_yellow));
        }else if (wrapper.getItem().getStatus() == 2){
            if (wrapper.getItem().getScore_status() == 1){
                holder.setText(R.id.tv_status, "已评价");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));
            }else {
                holder.setText(R.id.tv_status, "已完成");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_blue));
            }
        }else if (wrapper.getItem().getStatus() == -1){
            holder.setText(R.id.tv_status, "待业主确认");
            holder.setTextColor(R.id.tv_status, Color.parseColor("#ff7e38"));
        }



        // TextUtils.isEmpty treats null and "" alike, so either one hides tv_character.
        if (TextUtils.isEmpty(wrapper.getItem().getContent().getText())) {
            holder.setVisible(R.id.tv_character, false);
        } else {
            holder.setVisible(R.id.tv_character, true);
            holder.setText(R.id.tv_character, wrapper.getItem().getContent().getText());
        }


        // All three image views are registered for every row type, so the child-click listener
        // tells images apart by view id.
        holder.addOnClickListener(R.id.iv_one);
        holder.addOnClickListener(R.id.iv_two);
        holder.addOnClickListener(R.id.iv_three);

        // Each image type reads that many entries from images, starting at index 0, so the list
        // must hold at least as many entries as the type number.
        switch (wrapper.getItemType()) {
            case TYPE_ONE_IMAGE:
                ImageLoader.getInstance().displayImage(mContext, wrapper.getItem().getContent().getImages().get(0).getThumb_image(), ((ImageView) holder.getView(R.id.iv_one)));
                break;
            case TYPE_NO_IMAGE:
                break;
            case 2:
                ImageLoader.getInstance().displayImage(mContext, wrapper.getItem().getContent().getImages().get(0).getThumb_image(), ((ImageView) holder.getView(R.id.iv_one)));
                ImageLoader.getInstance().displayImage(mContext, wrapper.getItem().getContent().getImages().get(1).getThumb_image(), ((ImageView) holder.getView(R.id.iv_two)));

                break;
            case 3:
                ImageLoader.getInstance().displayImage(mContext, wrapper.getItem().getContent().getImages().get(0).getThumb_image(), ((ImageView) holder.getView(R.id.iv_one)));
                ImageLoader.getInstance().displayImage(mContext, wrapper.getItem().getContent().getImages().get(1).getThumb_image(), ((ImageView) holder.getView(R.id.iv_two)));
                ImageLoader.getInstance().displayImage(mContext, wrapper.getItem().getContent().getImages().get(2).getThumb_image(), ((ImageView) holder.getView(R.id.iv_three)));

                break;
        }
    }


    /**
     * 播放语音的动画效果
     *
     * @param holder
     */
    public void playVoiceAnimation(BaseViewHolder holder) {
        holder.getView(R.id.iv_voice_image_anim).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_voice_image).setVisibility(View.GONE);
        // The animation is the background of iv_voice_image_anim, which must be an
        // AnimationDrawable for this cast.
        AnimationDrawable anim = (AnimationDrawable) holder.getView(R.id.iv_voice_image_anim).getBackground();
        anim.start();
    }

    public void stopVoiceAnimation(BaseViewHolder holder) {
        holder.getView(R.id.iv_voice_image_anim).setVisibility(View.GONE);
        holder.getView(R.id.iv_voice_image).setVisibility(View.VISIBLE);
        // Stopping through the same background keeps the frame animation from running while its
        // view is gone.
        AnimationDrawable anim = (AnimationDrawable) holder.getView(R.id.iv_voice_image_anim).getBackground();
        anim.stop();
    }
}
