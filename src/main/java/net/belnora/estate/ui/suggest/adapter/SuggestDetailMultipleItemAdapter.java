/*
 * Binds chat messages to recycled list rows, picking one of three layouts by each item's type and
 * filling avatar, name, time and a text, image or voice body from the item's chat bean. convert
 * hands every row to convertMessage, which also sets send-state indicators and registers the child
 * ids whose clicks and long clicks reach the adapter's item-child listeners. Image rows keep their
 * Glide target as a view tag, so a recycled row cancels its old load before starting a new one.
 * startVoiceAnim and stopVoiceAnim swap the static and animated voice icons according to the
 * bean's play state.
 */
package net.belnora.estate.ui.suggest.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.ByteArrayOutputStream;
import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.R;
import net.belnora.estate.utils.DensityUtils;
import net.belnora.estate.view.CustomShapeTransformation;

/**
 * 聊天adapter
 */
public class SuggestDetailMultipleItemAdapter extends BaseMultiItemQuickAdapter<SuggestChatItem, BaseViewHolder> {

    /**
     * Row types are also the layout keys in the constructor; type 2, a system row showing only
     * time and text, has no named constant.
     */
    public static final int TYPE_OWNER = 0;
    public static final int TYPE_TENEMENT = 1;

    /**
     * Registers one layout per row type, so a SuggestChatItem made with its one-argument
     * constructor (type 0) gets the owner layout.
     */
    public SuggestDetailMultipleItemAdapter(List<SuggestChatItem> data) {
        super(data);

        addItemType(TYPE_OWNER, R.layout.item_msg_owner);
        addItemType(TYPE_TENEMENT, R.layout.item_msg_tenement);
        addItemType(2, R.layout.item_system_tenement);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestChatItem item) {
        convertMessage(helper, item);
    }

    /**
     * 消息体
     */
    protected void convertMessage(final BaseViewHolder holder, SuggestChatItem item) {

        // send_type 1 gives the blue bubble and any other value the white one; the drawable is
        // used only further down, as the shape image messages are cut to.
        int resId;
        if (item.getChatListBean().getSend_type() == 1) {
            resId = R.drawable.bg_blue_msg;
        } else {
            resId = R.drawable.bg_white_msg;
        }

        // Type 2 rows skip to the short branch at the end, which fills only time and text; both
        // other types share the full message binding.
        if (item.getItemType() != 2) {

            /**
             * 发送 状态
             */
            if (item.getItemType() == TYPE_TENEMENT) {
                // Only tenement rows have a failure icon, so only they register it for clicks; an
                // empty avatar URL falls back to the default user picture.
                holder.addOnClickListener(R.id.iv_fail);
                if (!TextUtils.isEmpty(item.getChatListBean().getAvatar_image())) {
                    ImageLoader.getInstance().displayImage(mContext, item.getChatListBean().getAvatar_image(), (ImageView) holder.getView(R.id.civ_head));
                } else {
                    ((ImageView) holder.getView(R.id.civ_head)).setImageResource(R.drawable.def_user);
                }
                // Send state 0 hides both indicators, 1 shows the spinner and 2 shows the failure
                // icon; any other value hides the spinner and leaves the failure icon as the
                // recycled view last had it.
                switch (item.getChatListBean().getSendState()) {
                    case 0:
                        holder.setVisible(R.id.spin_kit, false);
                        holder.getView(R.id.iv_fail).setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        holder.setVisible(R.id.spin_kit, true);
                        holder.getView(R.id.iv_fail).setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        holder.setVisible(R.id.spin_kit, false);
                        holder.getView(R.id.iv_fail).setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.setVisible(R.id.spin_kit, false);
                        break;
                }
            } else {
                ImageLoader.getInstance().displayImage(mContext, item.getChatListBean().getAvatar_image(), (ImageView) holder.getView(R.id.civ_head));
            }

            // The name label is shown only on owner rows and hidden on tenement rows.
            if (item.getItemType() == TYPE_OWNER) {
                holder.setVisible(R.id.tv_name, true);
                holder.setText(R.id.tv_name, item.getChatListBean().getTitle());
            } else {
                holder.setVisible(R.id.tv_name, false);
            }

            holder.setText(R.id.tv_time, item.getChatListBean().getTime());
            holder.setText(R.id.tv_name, item.getChatListBean().getTitle());

            // Content type 0 is text, 1 an image and 2 a voice clip; any other value leaves every
            // body view as the previous binding of this recycled row left it.
            switch (item.getChatListBean().getContent().getType()) {
                case 0:
                    // Short texts are centred in the bubble and longer ones start at the left:
                    // "hello" (5 characters) is centred, while a text of 10 characters is
                    // left-aligned.
                    if (item.getChatListBean().getContent().getText().length() < 10) {
                        ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.CENTER);
                    } else {
                        ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }
                    // Each branch sets the visibility of every body view, because a recycled row
                    // may still show views from another message type.
                    holder.setVisible(R.id.tv_content, true);
                    holder.setVisible(R.id.civ_head, true);
                    holder.setVisible(R.id.iv_content, false);
                    holder.setVisible(R.id.voice_content, false);
                    holder.setVisible(R.id.chat_tv_voice_len, false);
                    holder.setText(R.id.tv_content, item.getChatListBean().getContent().getText());
                    break;
                case 1:

                    holder.setVisible(R.id.tv_content, false);
                    holder.setVisible(R.id.iv_content, true);
                    holder.setVisible(R.id.civ_head, true);
                    holder.setVisible(R.id.voice_content, false);
                    holder.setVisible(R.id.chat_tv_voice_len, false);
                    // The placeholder shows while loading, centerCrop fills the frame, and the
                    // transformation cuts the picture to the bubble drawable chosen at the top.
                    RequestOptions options = new RequestOptions()
                            .placeholder(mContext.getResources().getDrawable(R.drawable.img_default))
                            .centerCrop()
                            .transform(new CustomShapeTransformation(mContext, resId));
                    ImageView ivContent = (ImageView) holder.getView(R.id.iv_content);
                    // A recycled view may still hold the target of an earlier load under this tag;
                    // clearing it cancels that request, so its bitmap cannot arrive later and
                    // overwrite this row's picture.
                    Object previous = ivContent.getTag(R.id.iv_content);
                    if (previous instanceof SimpleTarget) {
                        Glide.with(mContext).clear((SimpleTarget) previous);
                    }
                    // The target asks Glide for a 180 by 320 pixel bitmap and writes it straight
                    // into the image view when it is ready.
                    SimpleTarget target = Glide.with(mContext).asBitmap().load(item.getChatListBean().getContent().getUrl())
                            .apply(options).into(new SimpleTarget(180, 320) {

                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            showBitmap((Bitmap) resource, transition);
                        }

                        public void showBitmap(@NonNull Bitmap res, @Nullable Transition<? super Bitmap> transition) {
                            ((ImageView) holder.getView(R.id.iv_content)).setImageBitmap(res);
                        }

                        // The default picture stands in while loading and when the file is gone,
                        // instead of the recycled row's picture or an empty gap.
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            ((ImageView) holder.getView(R.id.iv_content)).setImageDrawable(placeholder);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            ((ImageView) holder.getView(R.id.iv_content)).setImageDrawable(errorDrawable);
                        }
                    });
                    // Storing the new target lets the next bind of this view find it and clear it.
                    ivContent.setTag(R.id.iv_content, target);

                    break;
                case 2:
                    holder.setVisible(R.id.tv_content, false);
                    holder.setVisible(R.id.iv_content, false);
                    holder.setVisible(R.id.voice_content, true);
                    holder.setVisible(R.id.civ_head, true);
                    holder.setVisible(R.id.chat_tv_voice_len, true);
                    // The length is shown with a trailing double quote, so a length of 12 reads
                    // 12".
                    holder.setText(R.id.chat_tv_voice_len, item.getChatListBean().getContent().getLength() + "\"");

                    LogUtils.loge("语音长度为：：" + item.getChatListBean().getContent().getLength());
                    // Bubble width grows in steps with length: 0 up to 15 gives 90dp, 60 or more
                    // gives 200dp, and everything between gives 150dp. For example, 30 reaches the
                    // last branch and gets 150dp; a negative length also ends there.
                    if (item.getChatListBean().getContent().getLength() == 0) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams();
                        params.width = DensityUtils.dp2px(mContext, 90.0F);
                        holder.getView(R.id.voice_content).setLayoutParams(params);
                    } else if (item.getChatListBean().getContent().getLength() > 0 && item.getChatListBean().getContent().getLength() <= 15) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams();
                        params.width = DensityUtils.dp2px(mContext, 90.0F);
                        holder.getView(R.id.voice_content).setLayoutParams(params);
                    } else if (item.getChatListBean().getContent().getLength() >= 60) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams();
                        params.width = DensityUtils.dp2px(mContext, 200.0F);
                        holder.getView(R.id.voice_content).setLayoutParams(params);
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams();
                        params.width = DensityUtils.dp2px(mContext, 150.0F);
                        holder.getView(R.id.voice_content).setLayoutParams(params);
                    }

                    // Play state 1 starts the animated icon; any other value restores the static
                    // icon, which also stops an animation still running on a recycled row.
                    if (item.getChatListBean().getPlaystate() == 1) {
                        startVoiceAnim(holder);
                    } else {
                        stopVoiceAnim(holder);
                    }
                    // While the message is sending (state 1), the spinner keeps the visibility set
                    // above. Otherwise progress_status 0 hides the spinner and enables the voice
                    // view, and any other value shows the spinner and disables the voice view.
                    if (item.getChatListBean().getSendState() != 1) {
                        if (item.getChatListBean().getProgress_status() == 0) {
                            holder.setVisible(R.id.spin_kit, false);
                            holder.getView(R.id.voice_content).setEnabled(true);
                        } else {
                            holder.setVisible(R.id.spin_kit, true);
                            holder.getView(R.id.voice_content).setEnabled(false);
                        }
                    }

                    break;
                default:
                    break;
            }
            // These ids are registered on every bind, whatever the content type, so taps on them
            // reach any item-child click and long-click listeners set on the adapter.
            holder.addOnClickListener(R.id.voice_content);
            holder.addOnClickListener(R.id.iv_content);

            holder.addOnLongClickListener(R.id.tv_content);
            holder.addOnLongClickListener(R.id.voice_content);
            holder.addOnLongClickListener(R.id.iv_content);
        } else if (item.getItemType() == 2) {
            holder.setText(R.id.tv_time, item.getChatListBean().getTime());
            holder.setText(R.id.tv_last, item.getChatListBean().getContent().getText());
        }
    }

    /**
     * Draws the drawable at the given size into a new bitmap and returns it as PNG bytes.
     * Non-opaque drawables get ARGB_8888 to keep their transparency, and opaque ones get the
     * smaller RGB_565. setBounds makes the drawable fill the whole bitmap, PNG ignores the quality
     * value, and the bitmap is recycled once its bytes are in the stream.
     */
    public byte[] drawableToBytes(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Shows the animated voice icon, hides the static one and starts its frame animation; the cast
     * requires the animated view's background to be an AnimationDrawable.
     */
    public void startVoiceAnim(BaseViewHolder holder) {
        holder.getView(R.id.iv_voice_image_anim).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_voice_image).setVisibility(View.GONE);
        ((AnimationDrawable) holder.getView(R.id.iv_voice_image_anim).getBackground()).start();
    }

    /**
     * Reverses startVoiceAnim: the static icon returns, and the frame animation on the hidden view
     * is stopped.
     */
    public void stopVoiceAnim(BaseViewHolder holder) {
        holder.getView(R.id.iv_voice_image_anim).setVisibility(View.GONE);
        holder.getView(R.id.iv_voice_image).setVisibility(View.VISIBLE);
        ((AnimationDrawable) holder.getView(R.id.iv_voice_image_anim).getBackground()).stop();
    }


}
