/*
 * Renders a repair ticket's chat history as a multi-type list. There are three row kinds: owner
 * bubbles, tenement bubbles and system rows. bindChatItem picks the layout content from the
 * message's item type and content type. For bubbles it fills in the avatar, time and send-state
 * indicators, then shows exactly one of the text, image or voice views. System rows show either
 * plain text or a themed span string built by buildTextWithIcon. Whoever handles playback toggles
 * the voice animation through startVoiceAnim and stopVoiceAnim.
 */
package net.belnora.estate.ui.repair.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.theme.ThemeManager;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.utils.DensityUtils;
import net.belnora.estate.view.CustomShapeTransformation;

/**
 * Each ChatMessageItem's getItemType() selects one of the three layouts registered in the
 * constructor, so the value must be 0, 1 or 2.
 */
public class RepairDetailMultipleItemAdapter extends BaseMultiItemQuickAdapter<ChatMessageItem, BaseViewHolder> {
    public static final int TYPE_TENEMENT = 1;
    public static final int TYPE_OWNER = 0;

    public RepairDetailMultipleItemAdapter(List<ChatMessageItem> multipleItemList) {
        super(multipleItemList);
        addItemType(TYPE_OWNER, R.layout.item_msg_owner);
        addItemType(TYPE_TENEMENT, R.layout.item_msg_tenement);
        // Type 2 is the system row, whose layout has only tv_time and tv_last; bindChatItem's
        // outer else branch handles it.
        addItemType(2, R.layout.item_system_tenement);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessageItem item) {
        bindChatItem(helper, item);
    }

    /**
     * Holders are recycled, so every branch sets the visibility of all content views it owns
     * instead of relying on layout defaults. A content type outside 0–2 leaves whatever the
     * previous occupant of the holder showed.
     */
    protected void bindChatItem(final BaseViewHolder holder, ChatMessageItem msgItem) {
            // The bubble background chosen here is used only to shape image messages through
            // CustomShapeTransformation; text and voice bubbles keep their layout background.
            int bgRes = R.drawable.bg_white_msg;
            if (msgItem.getChatListBean().getSend_type() == 1) {
                bgRes = R.drawable.bg_blue_msg;
            }
            if (msgItem.getItemType() != 2) {
                if (msgItem.getItemType() == TYPE_TENEMENT) {
                    // Tapping the failure icon reaches the adapter's item-child click listener, so
                    // the screen can react to a failed send.
                    holder.addOnClickListener(R.id.iv_fail);
                    // An empty avatar URL falls back to the bundled default picture; the owner
                    // branch below passes the URL to ImageLoader without this check.
                    if (TextUtils.isEmpty(msgItem.getChatListBean().getAvatar_image())) {
                        ((ImageView) holder.getView(R.id.civ_head)).setImageResource(R.drawable.def_user);
                    } else {
                        ImageLoader.getInstance().displayImage(mContext, msgItem.getChatListBean().getAvatar_image(), (ImageView) holder.getView(R.id.civ_head));
                    }
                    // Send state 1 shows the spinner, 2 shows the failure icon, and 0 or any other
                    // value hides both. INVISIBLE keeps the icon's space so the bubble does not
                    // shift.
                    switch (msgItem.getChatListBean().getSendState()) {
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
                            holder.getView(R.id.iv_fail).setVisibility(View.INVISIBLE);
                            break;
                    }
                } else {
                    ImageLoader.getInstance().displayImage(mContext, msgItem.getChatListBean().getAvatar_image(), ((ImageView) holder.getView(R.id.civ_head)));
                }
                // Only owner rows show a name label; tenement rows hide it, although its text is
                // still set just below.
                if (msgItem.getItemType() == TYPE_OWNER) {
                    holder.setVisible(R.id.tv_name, true);
                    holder.setText(R.id.tv_name, msgItem.getChatListBean().getTitle());
                } else {
                    holder.setVisible(R.id.tv_name, false);
                }
                holder.setText(R.id.tv_time, msgItem.getChatListBean().getTime());
                holder.setText(R.id.tv_name, msgItem.getChatListBean().getTitle());
                switch (msgItem.getChatListBean().getContent().getType()) {
                    case 0://文字
                        // Short texts under 10 characters are centred in the bubble, so "OK" sits
                        // in the middle, while a 25-character text is left-aligned and vertically
                        // centred.
                        if (msgItem.getChatListBean().getContent().getText().length() < 10) {
                            ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.CENTER);
                        } else {
                            ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        }
                        holder.setVisible(R.id.tv_content, true);
                        holder.setVisible(R.id.civ_head, true);
                        holder.setVisible(R.id.iv_content, false);
                        holder.setVisible(R.id.voice_content, false);
                        holder.setVisible(R.id.chat_tv_voice_len, false);
                        holder.setText(R.id.tv_content, msgItem.getChatListBean().getContent().getText());
                        break;
                    case 1://图片
                        holder.setVisible(R.id.tv_content, false);
                        holder.setVisible(R.id.iv_content, true);
                        holder.setVisible(R.id.civ_head, true);
                        holder.setVisible(R.id.voice_content, false);
                        holder.setVisible(R.id.chat_tv_voice_len, false);
                        // Centre-crop runs first, then the bubble-shaped mask from bgRes is
                        // applied. The result is decoded at an override size of 180 by 320 pixels.
                        RequestOptions requestOptions = new RequestOptions().centerCrop();
                        requestOptions = requestOptions.transform(new CustomShapeTransformation(mContext, bgRes)).override(180, 320);
                        Glide.with(mContext).asBitmap()
                                .load(msgItem.getChatListBean().getContent().getUrl())
                                .apply(requestOptions)
                                .into((ImageView) holder.getView(R.id.iv_content));
                        break;
                    case 2://语音
                        holder.setVisible(R.id.tv_content, false);
                        holder.setVisible(R.id.iv_content, false);
                        holder.setVisible(R.id.voice_content, true);
                        holder.setVisible(R.id.civ_head, true);
                        holder.setVisible(R.id.chat_tv_voice_len, true);
                        // The duration is shown with a trailing double-quote mark, so a length of
                        // 7 reads 7".
                        holder.setText(R.id.chat_tv_voice_len, msgItem.getChatListBean().getContent().getLength() + "\"");

                        LogUtils.loge("语音长度为：：" + msgItem.getChatListBean().getContent().getLength());
                        // The bubble width grows in steps with duration. Lengths 0 to 15 give
                        // 90dp, 16 to 59 give 150dp, and 60 or more give 200dp; for example a
                        // length of 30 gives 150dp. A negative length fails both inner tests and
                        // also gets 150dp.
                        if (msgItem.getChatListBean().getContent().getLength() != 0) {
                            if (msgItem.getChatListBean().getContent().getLength() > 0 && msgItem.getChatListBean().getContent().getLength() <= 15) {
                                RelativeLayout.LayoutParams voiceParams = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams();
                                voiceParams.width = DensityUtils.dp2px(mContext, 90.0F);
                                holder.getView(R.id.voice_content).setLayoutParams(voiceParams);
                            } else if (msgItem.getChatListBean().getContent().getLength() >= 60) {
                                RelativeLayout.LayoutParams voiceParams = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams();
                                voiceParams.width = DensityUtils.dp2px(mContext, 200.0F);
                                holder.getView(R.id.voice_content).setLayoutParams(voiceParams);
                            } else {
                                RelativeLayout.LayoutParams voiceParams = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams();
                                voiceParams.width = DensityUtils.dp2px(mContext, 150.0F);
                                holder.getView(R.id.voice_content).setLayoutParams(voiceParams);
                            }
                        } else {
                            RelativeLayout.LayoutParams voiceParams = (RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams();
                            voiceParams.width = DensityUtils.dp2px(mContext, 90.0F);
                            holder.getView(R.id.voice_content).setLayoutParams(voiceParams);
                        }
                        // Play state 1 means this message is the one playing, so its bubble shows
                        // the running frame animation; any other value resets it. This matters
                        // because a recycled holder may still be animating.
                        if (msgItem.getChatListBean().getPlaystate() == 1) {
                            startVoiceAnim(holder);
                        } else {
                            stopVoiceAnim(holder);
                        }
                        // While a message is still sending, the spinner set by the send-state
                        // switch is kept. Otherwise progress_status decides: 0 hides the spinner
                        // and enables the voice bubble, and any other value shows the spinner and
                        // disables taps on the bubble.
                        if (msgItem.getChatListBean().getSendState() != 1) {
                            if (msgItem.getChatListBean().getProgress_status() == 0) {
                                holder.setVisible(R.id.spin_kit, false);
                                holder.getView(R.id.voice_content).setEnabled(true);
                            } else {
                                holder.setVisible(R.id.spin_kit, true);
                                holder.getView(R.id.voice_content).setEnabled(false);
                            }
                        }

                        break;
                }
                // These views route their clicks and long clicks to the adapter's item-child
                // listeners, whatever the content type. Hidden views receive no touches.
                holder.addOnClickListener(R.id.voice_content);
                holder.addOnClickListener(R.id.iv_content);
                holder.addOnLongClickListener(R.id.tv_content);
                holder.addOnLongClickListener(R.id.voice_content);
                holder.addOnLongClickListener(R.id.iv_content);
            } else {
                // Content type 3 shows plain text. Type 4 ignores the message text and shows a
                // fixed resource string with an icon and a clickable part. Other types leave the
                // row's views unchanged.
                if (msgItem.getChatListBean().getContent().getType() == 3) {
                    holder.setText(R.id.tv_time, msgItem.getChatListBean().getTime());
                    holder.setText(R.id.tv_last, msgItem.getChatListBean().getContent().getText());
                } else if (msgItem.getChatListBean().getContent().getType() == 4) {
                    holder.setText(R.id.tv_time, msgItem.getChatListBean().getTime());
                    holder.setText(R.id.tv_last, buildTextWithIcon(R.string.complete_repair_before, R.drawable.finger));
                    ((TextView) holder.getView(R.id.tv_last)).setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
    }



    /**
     * Builds the span string from a string resource. The marker text inside it is replaced by the
     * drawable, scaled to the current theme, and four characters near the end become a tappable,
     * underlined link.
     */
    private SpannableString buildTextWithIcon(int resIdText, int resIdIcon) {
        String text = mContext.getResources().getString(resIdText);
        SpannableString ss = new SpannableString(text);

        Drawable d = mContext.getResources().getDrawable(resIdIcon);
        // Defaults of 15 by 10 dp apply when the context is not an Activity or the theme matches
        // none of the cases, which includes AppTheme1. Each larger theme adds 2dp to both sizes.
        int sizeEm = 15, sizeDp = 10;
        if (mContext instanceof Activity) {
            int theme = ThemeManager.getInstance().getThemeType((Activity) mContext);
            switch (theme) {
                case R.style.AppTheme0://13 8
                    sizeDp = 8;
                    sizeEm = 13;
                    break;
                case R.style.AppTheme2://17 12
                    sizeDp = 12;
                    sizeEm = 17;
                    break;
                case R.style.AppTheme3://19 14
                    sizeDp = 14;
                    sizeEm = 19;
                    break;
                case R.style.AppTheme4:
                    sizeDp = 16;
                    sizeEm = 21;
                    break;
                case R.style.AppTheme5://23 18
                    sizeDp = 18;
                    sizeEm = 23;
                    break;
            }
        }
        String iconText = "手指";
        // The ImageSpan covers exactly the marker's characters, so the drawable is drawn in their
        // place.
        int iconIndex = text.indexOf(iconText);
        // The drawable is sized as sizeEm dp wide by sizeDp dp tall. For AppTheme3 that is 19 by
        // 14 dp, converted with the application context's density.
        d.setBounds(0, 0, ScreenUtil.dp2px(AppApplication.getContext(), sizeEm), ScreenUtil.dp2px(AppApplication.getContext(), sizeDp));
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, iconIndex, iconIndex + iconText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap posts an EventCenter with code 98 on the default EventBus, leaving the
                // reaction to whichever subscriber handles that code.
                EventBus.getDefault().post(new EventCenter(98));
            }
        };
        // The link's position is counted back from the end of the resource string. For a
        // 30-character string it covers characters 14 to 17, so the string's last 16 characters
        // must keep the link word in place.
        int startIndex = ss.length() - 16;//下划线开始的char位置
        int endIndex = ss.length() - 12;//下划线结束的char位置
        ss.setSpan(new ClickListenerSpan(listener), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The span is an inner class so that it can resolve the link colour through the adapter's
     * mContext.
     */
    class ClickListenerSpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public ClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.text_blue));
            ds.setUnderlineText(true); // 下划线
            ds.setFakeBoldText(true);  // 加粗
        }

        @Override
        public void onClick(View widget) {
            // A null listener makes the tap a no-op rather than a crash.
            if (listener != null) {
                listener.onClick(widget);
            }
        }
    }

    //开始播放动画
    public void startVoiceAnim(BaseViewHolder holder) {
        holder.getView(R.id.iv_voice_image_anim).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_voice_image).setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.getView(R.id.iv_voice_image_anim).getBackground();
        animationDrawable.start();
    }

    //停止播放动画
    public void stopVoiceAnim(BaseViewHolder holder) {
        holder.getView(R.id.iv_voice_image_anim).setVisibility(View.GONE);
        holder.getView(R.id.iv_voice_image).setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.getView(R.id.iv_voice_image_anim).getBackground();
        animationDrawable.stop();
    }
}
