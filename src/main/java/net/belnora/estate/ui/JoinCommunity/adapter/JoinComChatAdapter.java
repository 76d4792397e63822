/*
 * Binds messages in a join-community conversation. Each ChatItem's view type selects one of three
 * layouts, and bindItem fills avatar, time, name and a body that is text, an image shaped to the
 * bubble, or a voice bar. Type 1 rows also show a send spinner or a failure icon from sendState,
 * and voice rows start or stop a frame animation from playstate. Any type other than 2 goes
 * through the chat branch and then falls into the type-2 case, whose own check keeps system text
 * from being written. playVoiceAnim and stopVoiceAnim can also be called on a bound holder to
 * toggle playback visuals.
 */
package net.belnora.estate.ui.JoinCommunity.adapter;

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

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.estate.R;
import net.belnora.estate.utils.DensityUtils;
import net.belnora.estate.view.CustomShapeTransformation;

public class JoinComChatAdapter extends BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder> {
    public JoinComChatAdapter(List<ChatItem> data) {
        super(data);
        // Types 0 and 1 get separate bubble layouts and type 2 a system-message layout; no other
        // type has a layout registered here.
        addItemType(TYPE_OWNER, R.layout.item_msg_owner);
        addItemType(TYPE_TENEMENT, R.layout.item_msg_tenement);
        addItemType(2, R.layout.item_system_tenement);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatItem item) {
        bindItem(helper, item);
    }

    public void playVoiceAnim(BaseViewHolder holder) {
        holder.getView(R.id.iv_voice_image_anim).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_voice_image).setVisibility(View.GONE);
        // The cast requires iv_voice_image_anim's background to be an AnimationDrawable; any other
        // drawable throws ClassCastException.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) holder.getView(R.id.iv_voice_image_anim).getBackground();
        mAnimationDrawable.start();
    }

    public void stopVoiceAnim(BaseViewHolder holder) {
        holder.getView(R.id.iv_voice_image_anim).setVisibility(View.GONE);
        holder.getView(R.id.iv_voice_image).setVisibility(View.VISIBLE);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) holder.getView(R.id.iv_voice_image_anim).getBackground();
        mAnimationDrawable.stop();
    }

    protected void bindItem(BaseViewHolder holder, ChatItem item) {
        holder.setText(R.id.tv_name, item.getChatListBean().getTitle());
        // send_type 1 selects the blue bubble and any other value the white one; the result is
        // used only as the shape for image messages below.
        int sendBg = item.getChatListBean().getSend_type() == 1 ? R.drawable.bg_blue_msg
                : R.drawable.bg_white_msg;

        switch (item.getItemType()) {
            case TYPE_OWNER:
            case TYPE_TENEMENT:
            // Unknown types share this branch and are bound as chat messages. There is no break at
            // the end, so control continues into case 2.
            default:
                if (item.getItemType() == TYPE_TENEMENT) {
                    holder.addOnClickListener(R.id.iv_fail);
                    // An empty or null avatar URL shows the default user image instead of going to
                    // ImageLoader.
                    if (TextUtils.isEmpty(item.getChatListBean().getAvatar_image())) {
                        ((ImageView) holder.getView(R.id.civ_head)).setImageResource(R.drawable.def_user);
                    } else {
                        ImageLoader.getInstance().displayImage(mContext, item.getChatListBean().getAvatar_image(), ((ImageView) holder.getView(R.id.civ_head)));
                    }
                    // Every case sets both the spinner and the failure icon, so a recycled row
                    // never keeps the previous message's send state; INVISIBLE keeps iv_fail's
                    // space.
                    switch (item.getChatListBean().getSendState()) {
                        case 0://发送成功
                            holder.setVisible(R.id.spin_kit, false);
                            holder.getView(R.id.iv_fail).setVisibility(View.INVISIBLE);
                            break;
                        case 1://正在发送
                            holder.setVisible(R.id.spin_kit, true);
                            holder.getView(R.id.iv_fail).setVisibility(View.INVISIBLE);
                            break;
                        case 2://发送失败
                            holder.setVisible(R.id.spin_kit, false);
                            holder.getView(R.id.iv_fail).setVisibility(View.VISIBLE);
                            break;
                        default:
                            holder.setVisible(R.id.spin_kit, false);
                            holder.getView(R.id.iv_fail).setVisibility(View.INVISIBLE);
                            break;
                    }
                } else {
                    // 设置头像
                    ImageLoader.getInstance().displayImage(mContext, item.getChatListBean().getAvatar_image(), ((ImageView) holder.getView(R.id.civ_head)));
                }
                // Only type 0 rows show the sender name; other rows hide it even though its text
                // is set again below.
                if (item.getItemType() == TYPE_OWNER) {
                    holder.setVisible(R.id.tv_name, true);
                    holder.setText(R.id.tv_name, item.getChatListBean().getTitle());
                } else {
                    holder.setVisible(R.id.tv_name, false);
                }
                // 设置内容
                holder.setText(R.id.tv_time, item.getChatListBean().getTime());
                holder.setText(R.id.tv_name, item.getChatListBean().getTitle());
                // 设置头像
                ImageLoader.getInstance().displayImage(mContext, item.getChatListBean().getAvatar_image(), ((ImageView) holder.getView(R.id.civ_head)));
                // Each content type sets the visibility of every body view because holders are
                // reused across message kinds. A type outside 0 to 2 leaves them as the previous
                // binding set them.
                switch (item.getChatListBean().getContent().getType()) {
                    case 0://文字
                        // Text under 10 characters is centred in the bubble, while longer text
                        // starts at the left and stays vertically centred. Type 0 content must
                        // have non-null text here.
                        if (item.getChatListBean().getContent().getText().length() < 10) {
                            ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.CENTER);
                        } else {
                            ((TextView) holder.getView(R.id.tv_content)).setGravity(Gravity.CENTER_VERTICAL);
                        }
                        holder.setVisible(R.id.tv_content, true);
                        holder.setVisible(R.id.civ_head, true);
                        holder.setVisible(R.id.iv_content, false);
                        holder.setVisible(R.id.voice_content, false);
                        holder.setVisible(R.id.chat_tv_voice_len, false);
                        holder.setText(R.id.tv_content, item.getChatListBean().getContent().getText());
                        break;
                    case 1://图片
                        holder.setVisible(R.id.tv_content, false);
                        holder.setVisible(R.id.iv_content, true);
                        holder.setVisible(R.id.civ_head, true);
                        holder.setVisible(R.id.voice_content, false);
                        holder.setVisible(R.id.chat_tv_voice_len, false);
                        RequestOptions requestOptions = new RequestOptions().centerCrop();

                        // The bubble drawable chosen in sendBg is passed to
                        // CustomShapeTransformation, and override asks Glide for a 180 by 320
                        // pixel bitmap for every image message.
                        requestOptions = requestOptions.transform(new CustomShapeTransformation(mContext, sendBg)).override(180, 320);

                        Glide.with(mContext).asBitmap().
                                load(item.getChatListBean().getContent().getUrl()).
                                apply(requestOptions).
                                into((ImageView) holder.getView(R.id.iv_content));
                        break;
                    case 2://语音
                        holder.setVisible(R.id.tv_content, false);
                        holder.setVisible(R.id.iv_content, false);
                        holder.setVisible(R.id.voice_content, true);
                        holder.setVisible(R.id.civ_head, true);
                        holder.setVisible(R.id.chat_tv_voice_len, true);
                        holder.setText(R.id.chat_tv_voice_len, item.getChatListBean().getContent().getLength() + "\"");
                        LogUtils.loge("语音长度为：：" + item.getChatListBean().getContent().getLength());
                        // Bar width grows with the length value: 0 and 1 to 15 give 90dp, 16 to 59
                        // give 150dp, and 60 or more give 200dp. For example, 30 fails both range
                        // checks and gets 150dp, and so does a negative length.
                        if (item.getChatListBean().getContent().getLength() != 0) {
                            if (item.getChatListBean().getContent().getLength() > 0 && item.getChatListBean().getContent().getLength() <= 15) {
                                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams());
                                layoutParams.width = DensityUtils.dp2px(mContext, 90);
                                holder.getView(R.id.voice_content).setLayoutParams(layoutParams);
                            } else if (item.getChatListBean().getContent().getLength() >= 60) {
                                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams());
                                layoutParams.width = DensityUtils.dp2px(mContext, 200);
                                holder.getView(R.id.voice_content).setLayoutParams(layoutParams);
                            } else {
                                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams());
                                layoutParams.width = DensityUtils.dp2px(mContext, 150);
                                holder.getView(R.id.voice_content).setLayoutParams(layoutParams);
                            }
                        } else {
                            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) holder.getView(R.id.voice_content).getLayoutParams());
                            layoutParams.width = DensityUtils.dp2px(mContext, 90);
                            holder.getView(R.id.voice_content).setLayoutParams(layoutParams);
                        }
                        // Setting the animation from playstate on every bind keeps a recycled
                        // holder from showing another message's playback.
                        if (item.getChatListBean().getPlaystate() == 1) {//正在播放
                            playVoiceAnim(holder);
                        } else {
                            stopVoiceAnim(holder);
                        }
                        // While sendState is 1, the spinner set earlier for type 1 rows stays as
                        // it is. Otherwise a nonzero progress_status shows the spinner and
                        // disables the voice bar so it cannot be tapped.
                        if (item.getChatListBean().getSendState() != 1) {
                            if (item.getChatListBean().getProgress_status() != 0) {
                                holder.setVisible(R.id.spin_kit, true);
                                holder.getView(R.id.voice_content).setEnabled(false);
                            } else {
                                holder.setVisible(R.id.spin_kit, false);
                                holder.getView(R.id.voice_content).setEnabled(true);
                            }
                        }
                        break;
                    default:
                        break;
                }

                // These listeners are registered for every chat row whatever the content type;
                // taps reach the adapter's child click and long-click listeners.
                holder.addOnClickListener(R.id.voice_content);
                holder.addOnClickListener(R.id.iv_content);
                holder.addOnLongClickListener(R.id.tv_content);
                holder.addOnLongClickListener(R.id.voice_content);
                holder.addOnLongClickListener(R.id.iv_content);

                // 系统消息
            case 2:
                // This case is reached directly for type 2 and by fall-through from the chat
                // branch, so the check limits tv_last to system messages.
                if (item.getItemType() == 2) {
                    holder.setText(R.id.tv_last, item.getChatListBean().getContent().getText());
                }
                break;
        }
    }

    /**
     * These constants match ChatItem's view type; 0 is also what the one-argument ChatItem
     * constructor passes.
     */
    public static final int TYPE_OWNER = 0;
    public static final int TYPE_TENEMENT = 1;
}
