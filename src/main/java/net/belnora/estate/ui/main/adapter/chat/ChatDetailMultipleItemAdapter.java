/*
 * Binds Hyphenate chat messages into a multi-type list, picking one of eight row layouts by item
 * type: 0 to 3 use the "from" layouts and 4 to 7 the "to" layouts. bindItem runs for each row and
 * always does the same shared steps first: it sets the timestamp, loads the avatar and shows the
 * send status. It then fills the content for the row's type, which is text, an image loaded
 * through Glide, voice with an animation and a width, or just a label for custom rows. The
 * logged-in user's avatar, captured at construction, is used for sent messages, while received
 * ones read an avatar URL from a message attribute.
 */
package net.belnora.estate.ui.main.adapter.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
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
import com.github.ybq.android.spinkit.SpinKitView;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.utils.DensityUtils;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.view.CustomShapeTransformation;

public class ChatDetailMultipleItemAdapter extends BaseMultiItemQuickAdapter<ChatMessageItem, BaseViewHolder> {

    /**
     * Avatar URL of the logged-in user, taken from the login bean and shown for every message
     * whose direction is SEND.
     */
    private String avatarImage;
    private String userName;

    /**
     * The base adapter calls this on each row bind, and it hands all of the work to bindItem.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChatMessageItem item) {
        bindItem(helper, item);
    }

    /**
     * Each item's type must be one of the eight keys registered here, because the base adapter
     * inflates the row from this mapping. The bean must not be null, since its avatar and name are
     * read straight away.
     */
    public ChatDetailMultipleItemAdapter(List<ChatMessageItem> data, LoginBean.UserInfoBean bean) {
        super(data);
        addItemType(0, R.layout.item_chat_from_text);
        addItemType(1, R.layout.item_chat_from_img);
        addItemType(2, R.layout.item_chat_from_video);
        addItemType(3, R.layout.item_chat_from_custom);
        addItemType(4, R.layout.item_chat_to_text);
        addItemType(5, R.layout.item_chat_to_img);
        addItemType(6, R.layout.item_chat_to_video);
        addItemType(7, R.layout.item_chat_to_custom);
        avatarImage = bean.getAvatar_image();
        userName = bean.getName();
    }


    protected void bindItem(BaseViewHolder holder, ChatMessageItem item) {
        LogUtils.loge("ChatDetailMultipleItem::::" + item.getItemType());
        // The time text is set for every row, but whether it is visible is decided further down
        // from the gap to the previous message.
        holder.setText(R.id.tv_time, DateUtils.formatTimeShort(item.getEmMessage().getMsgTime()));
        //加载头像
        if (item.getEmMessage().direct() == EMMessage.Direct.SEND) {
            ImageLoader.getInstance().displayCircleImageView(mContext, avatarImage, (ImageView) holder.getView(R.id.civ_head));
        } else {
            // Received messages carry the sender's avatar URL in the "image" string attribute. If
            // that attribute is absent, the SDK throws HyphenateException and the drawable is
            // cleared, so a recycled row does not keep a previous sender's picture.
            try {
                LogUtils.loge("环信：image::" + item.getEmMessage().getStringAttribute("image") + "nickname:" + item.getEmMessage().getStringAttribute("nickname"));
                ImageLoader.getInstance().displayCircleImageView(mContext, item.getEmMessage().getStringAttribute("image"), (ImageView) holder.getView(R.id.civ_head));
            } catch (HyphenateException e) {
                e.printStackTrace();
                ((ImageView) holder.getView(R.id.civ_head)).setImageDrawable(null);
            }
        }


        //时间显示逻辑
        long msgTime = item.getEmMessage().getMsgTime();
        // The time is shown for the first row, or when more than 60000 ms (one minute) have passed
        // since the previous item. For example, messages at 10:00:00 and 10:00:45 differ by 45000,
        // so the second row hides its time; a gap of exactly 60000 also hides it.
        if (holder.getAdapterPosition() == 0 || ((msgTime - getData().get(holder.getAdapterPosition() - 1).getEmMessage().getMsgTime()) > 60000)) {
            holder.setVisible(R.id.tv_time, true);
        } else {
            holder.setVisible(R.id.tv_time, false);
        }

        LogUtils.loge("狀態值：：："+item.getEmMessage().status());
        //发送状态
        switch (item.getEmMessage().status()) {
            // CREATE and INPROGRESS show the spinner. SUCCESS, FAIL and any other status hide it
            // with INVISIBLE, so its space in the layout is kept. Only FAIL shows the error icon,
            // and every branch sets both views so that recycled rows never keep a stale state.
            case CREATE:
                ((SpinKitView) holder.getView(R.id.spin_kit)).setVisibility(View.VISIBLE);
                holder.setVisible(R.id.iv_error, false);
                break;
            case INPROGRESS:
                ((SpinKitView) holder.getView(R.id.spin_kit)).setVisibility(View.VISIBLE);
                holder.setVisible(R.id.iv_error, false);
                break;
            case SUCCESS:
                ((SpinKitView) holder.getView(R.id.spin_kit)).setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.iv_error, false);
                break;
            case FAIL:
                ((SpinKitView) holder.getView(R.id.spin_kit)).setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.iv_error, true);
                break;
            default:
                ((SpinKitView) holder.getView(R.id.spin_kit)).setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.iv_error, false);
                break;
        }

        // Each case assumes the message body class that matches its type: text for 0 and 4, image
        // for 1 and 5, voice for 2 and 6. A mismatched body fails at the cast.
        switch (item.getItemType()) {
            case 4:
                // Messages shorter than 10 characters are centred in the bubble, and longer ones
                // are left-aligned and vertically centred. For example, "hello" (5 characters) is
                // centred, while a 12-character message is left-aligned.
                if (((EMTextMessageBody) item.getEmMessage().getBody()).getMessage().length() < 10) {
                    ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.CENTER);
                } else {
                    ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
                // The name view gets a fixed label that depends only on the row type, not on the
                // user's name.
                holder.setText(R.id.tv_name, "接收者");
                holder.setText(R.id.tv_content, ((EMTextMessageBody) item.getEmMessage().getBody()).getMessage());
                break;
            case 0:
                if (((EMTextMessageBody) item.getEmMessage().getBody()).getMessage().length() < 10) {
                    ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.CENTER);
                } else {
                    ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }

                holder.setText(R.id.tv_name, "发送者");
                holder.setText(R.id.tv_content, ((EMTextMessageBody) item.getEmMessage().getBody()).getMessage());
                break;
            // Received image rows show the ic_picture placeholder while loading, and the picture
            // is cropped into the bg_white_msg bubble shape.
            case 5:
                holder.setText(R.id.tv_name, "接收者");
                //处理图片消息
                RequestOptions options =
                        new RequestOptions()
                                .placeholder(R.drawable.ic_picture)
                                .centerCrop()
                                .transform(new CustomShapeTransformation(mContext, R.drawable.bg_white_msg));
                // Glide decodes the image to a 180 by 320 pixel bitmap. It then centre-crops it
                // and applies the shape transformation, in that order, before putting it into
                // iv_content.
                Glide.with(mContext)
                        .asBitmap()
                        .load(resolveImageUrl(item))
                        .apply(options.override(180, 320))
                        .into((ImageView) holder.getView(R.id.iv_content));
                break;
            // Sent image rows have no placeholder, and they let the ImageView adjust its bounds to
            // the bitmap's aspect ratio. The bubble shape comes from bg_blue_msg.
            case 1:
                ((ImageView) holder.getView(R.id.iv_content)).setAdjustViewBounds(true);
                holder.setText(R.id.tv_name, "发送者");
                RequestOptions mixLeft =
                        new RequestOptions()
                                .centerCrop()
                                .transform(new CustomShapeTransformation(mContext, R.drawable.bg_blue_msg));
                Glide.with(mContext)
                        .asBitmap()
                        .load(resolveImageUrl(item))
                        .apply(mixLeft.override(180, 320))
                        .into((ImageView) holder.getView(R.id.iv_content));
                break;

            /**
             * 自定义消息
             */
            case 3:
                // Custom-message rows only set the name label here, and their content is left as
                // the layout defines it.
                holder.setText(R.id.tv_name, "发送者");

                break;
            case 7:
                holder.setText(R.id.tv_name, "接收者");

                break;
            /**
             *语音消息
             */
            case 6:
                // The background of iv_voice_image_anim in this layout must be an
                // AnimationDrawable, or this cast throws.
                AnimationDrawable animationDrawableRT = (AnimationDrawable) holder.getView(R.id.iv_voice_image_anim).getBackground();
                holder.setText(R.id.tv_name, "接收者");
                holder.setText(R.id.chat_tv_voice_len, ((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength() + "\"");
                LogUtils.loge("接收者：：长度：：：" + ((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength());

                //根据isPlay属性切换语音动画
                try {
                    // An isPlay of 0 starts the animation and 1 stops it. Any other value leaves
                    // both views as they were. If the attribute is missing, HyphenateException is
                    // caught and the animation state is not changed.
                    if (item.getEmMessage().getIntAttribute("isPlay") == 0) {
                        startVoiceAnimation(holder, animationDrawableRT);
                    } else if (item.getEmMessage().getIntAttribute("isPlay") == 1) {
                        stopVoiceAnimation(holder, animationDrawableRT);
                    }

                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

                //设置语音长度的显示
                if (((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength() == 0) {

                } else {
                    // The bubble width comes from the length in seconds: 1 to 15 gives 90dp, 60 or
                    // more gives 200dp, and everything else (16 to 59, or a negative value) gives
                    // 150dp. So a 30-second clip is 150dp wide. A length of 0 leaves the width
                    // unchanged, which means a recycled view keeps its earlier width.
                    if (((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength() > 0 && ((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength() <= 15) {

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.ll_voice).getLayoutParams();
                        layoutParams.width = DensityUtils.dpToPx(mContext, 90.0F);
                        holder.getView(R.id.ll_voice).setLayoutParams(layoutParams);
                    } else if (((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength() >= 60) {

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.ll_voice).getLayoutParams();
                        layoutParams.width = DensityUtils.dpToPx(mContext, 200.0F);
                        holder.getView(R.id.ll_voice).setLayoutParams(layoutParams);
                    } else {

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.ll_voice).getLayoutParams();
                        layoutParams.width = DensityUtils.dpToPx(mContext, 150.0F);
                        holder.getView(R.id.ll_voice).setLayoutParams(layoutParams);
                    }
                }
                break;
            // This case mirrors case 6 except for the label, so any change to voice binding must
            // be made in both places.
            case 2:
                holder.setText(R.id.tv_name, "发送者");
                AnimationDrawable animationDrawableLM = (AnimationDrawable) holder.getView(R.id.iv_voice_image_anim).getBackground();
                holder.setText(R.id.chat_tv_voice_len, ((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength() + "\"");
                LogUtils.loge("发送者：：长度：：：" + ((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength());

                //根据isPlay属性切换语音动画
                try {
                    if (item.getEmMessage().getIntAttribute("isPlay") == 0) {
                        startVoiceAnimation(holder, animationDrawableLM);
                    } else if (item.getEmMessage().getIntAttribute("isPlay") == 1) {
                        stopVoiceAnimation(holder, animationDrawableLM);
                    }

                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

                //设置语音长度的显示
                if (((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength() == 0) {

                } else {
                    if (((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength() > 0 && ((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength() <= 15) {

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.ll_voice).getLayoutParams();
                        layoutParams.width = DensityUtils.dpToPx(mContext, 90.0F);
                        holder.getView(R.id.ll_voice).setLayoutParams(layoutParams);
                    } else if (((EMVoiceMessageBody) item.getEmMessage().getBody()).getLength() >= 60) {

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.ll_voice).getLayoutParams();
                        layoutParams.width = DensityUtils.dpToPx(mContext, 200.0F);
                        holder.getView(R.id.ll_voice).setLayoutParams(layoutParams);
                    } else {

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.ll_voice).getLayoutParams();
                        layoutParams.width = DensityUtils.dpToPx(mContext, 150.0F);
                        holder.getView(R.id.ll_voice).setLayoutParams(layoutParams);
                    }
                }
                break;
            default:
                break;
        }

        //设置点击事件
        holder.addOnClickListener(R.id.iv_content)
                .addOnClickListener(R.id.ll_voice)
                .addOnClickListener(R.id.iv_error);

        // These click and long-click registrations route taps on the child views to the adapter's
        // item-child listeners. An id that is absent from a given row's layout is simply not found
        // for that row.
        holder.addOnLongClickListener(R.id.tv_content);
        holder.addOnLongClickListener(R.id.voice_content);
        holder.addOnLongClickListener(R.id.iv_content);
    }


    /**
     * Returns the first non-empty URL in this order: thumbnail, local path, remote URL. If all
     * three are empty it returns null. This may only be called for items whose body is an
     * EMImageMessageBody.
     */
    private String resolveImageUrl(ChatMessageItem item) {
        if (!TextUtils.isEmpty(((EMImageMessageBody) item.getEmMessage().getBody()).getThumbnailUrl())) {
            return ((EMImageMessageBody) item.getEmMessage().getBody()).getThumbnailUrl();
        }

        if (!TextUtils.isEmpty(((EMImageMessageBody) item.getEmMessage().getBody()).getLocalUrl())) {
            return ((EMImageMessageBody) item.getEmMessage().getBody()).getLocalUrl();
        }

        if (!TextUtils.isEmpty(((EMImageMessageBody) item.getEmMessage().getBody()).getRemoteUrl())) {
            return ((EMImageMessageBody) item.getEmMessage().getBody()).getRemoteUrl();
        }

        return null;
    }

    /**
     * Swaps the static voice icon for the animated view and then starts the frames. The drawable
     * must be non-null, because no null check is done before start.
     */
    public void startVoiceAnimation(BaseViewHolder holder, AnimationDrawable animationDrawable) {
        holder.getView(R.id.iv_voice_image_anim).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_voice_image).setVisibility(View.GONE);
        animationDrawable.start();
    }

    /**
     * Stops the animation if there is one and restores the static icon, which is the exact reverse
     * of startVoiceAnimation.
     */
    public void stopVoiceAnimation(BaseViewHolder holder, AnimationDrawable animationDrawable) {
        if (animationDrawable != null)
            animationDrawable.stop();
        holder.getView(R.id.iv_voice_image_anim).setVisibility(View.GONE);
        holder.getView(R.id.iv_voice_image).setVisibility(View.VISIBLE);
    }
}
