/*
 * Renders a task's chat timeline with three registered row layouts. Item types 1 and 2 share one
 * bubble-binding path: type 1 gets a white bubble and a sender name, and type 2 gets a blue
 * bubble. Type 3 is a system-notice row. Inside a bubble, the content type chooses text, image,
 * voice or a single last line. Inside a notice, it chooses the background and whether part of the
 * text becomes a link that opens a detail screen or posts an event. Play and loading state are
 * read from each bean on every bind, so a row changes only after its bean is updated and the row
 * is rebound.
 */
package net.belnora.estate.ui.repair.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.theme.ThemeManager;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.repair.activity.RepairReceiceDetailActivity;
import net.belnora.estate.view.CustomShapeTransformation;

public class TaskDetailMultipleItemAdapter extends BaseMultiItemQuickAdapter<TaskChatMessageItem, BaseViewHolder> {
    public static final int ITEM_TYPE_DEFAULT = 0;
    public static final int ITEM_TYPE_OWNER = 1; //业主

    /**
     * Maps item types to layouts: 1 to the owner bubble, 2 to the tenement message bubble and 3 to
     * the system row. Only these three types get a layout here, and
     * TaskChatMessageItem.getItemType decides which one each entry uses.
     */
    public TaskDetailMultipleItemAdapter(List<TaskChatMessageItem> data) {
        super(data);
        addItemType(ITEM_TYPE_OWNER, R.layout.ui_owner_item);  //业主发言
        addItemType(2, R.layout.ui_item_msg_tenement); //员账户
        addItemType(3, R.layout.ui_item_system_tenement); //系统消息

    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskChatMessageItem item) {

        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, final TaskChatMessageItem item) {

        // Types 1 and 2 take the bubble path and type 3 takes the system-notice path. Any other
        // item type binds nothing in this method.
        if (item.getItemType() == ITEM_TYPE_OWNER || item.getItemType() == 2) {
            int bgId;
            // bgId is the bubble shape used further down to mask image content, so a picture takes
            // the same outline as a text bubble of its type: blue for type 2, white for type 1.
            if (item.getItemType() == 2) {
                //蓝色
                bgId = R.drawable.bg_blue_msg;
            } else {
                //白色
                bgId = R.drawable.bg_white_msg;
            }
            // Only owner messages (type 1) show a name, taken from the bean title. The gravity
            // check below runs for every content type: text shorter than 10 characters is
            // centered, and longer text is left-aligned. For example, a 4-character reply sits
            // centered, while a 20-character sentence starts at the left edge.
            if (item.getItemType() == ITEM_TYPE_OWNER) {
                helper.setVisible(R.id.tv_name, true);
                helper.setText(R.id.tv_name, item.getBean().getTitle());
            } else {
                helper.setVisible(R.id.tv_name, false);
            }
            //根据长度动态调整
            if (item.getBean().getContent().getText().length() < 10) {
                ((TextView) helper.getView(R.id.tv_content)).setGravity(Gravity.CENTER);
            } else {
                ((TextView) helper.getView(R.id.tv_content)).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
            ImageLoader.getInstance().displayImage(mContext, item.getBean().getAvatar_image(), (ImageView) helper.getView(R.id.civ_head));
            // Content type 0 is text, 1 is an image, 2 is voice and 3 is a single line in tv_last
            // with no avatar. Each case sets the visibility of all five views because holders are
            // recycled and may still show another content type's views. Any other content type
            // leaves visibility as the previous binding set it.
            switch (item.getBean().getContent().getType()) {
                case 0: //文字
                    helper.setVisible(R.id.tv_content, true);
                    helper.setVisible(R.id.civ_head, true);
                    helper.setVisible(R.id.iv_content, false);
                    helper.setVisible(R.id.voice_content, false);
                    helper.setVisible(R.id.tv_last, false);
                    helper.setText(R.id.tv_content, item.getBean().getContent().getText());
                    break;
                case 1: //图片
                    helper.setVisible(R.id.tv_content, false);
                    helper.setVisible(R.id.iv_content, true);
                    helper.setVisible(R.id.civ_head, true);

                    helper.setVisible(R.id.voice_content, false);
                    helper.setVisible(R.id.tv_last, false);
                    // The image is center-cropped and then clipped to the bubble shape through
                    // CustomShapeTransformation with bgId. The override asks Glide for a bitmap of
                    // 180 by 320 pixels, whatever the source size.
                    RequestOptions option = new RequestOptions()
                            .centerCrop()
                            .transform(new CustomShapeTransformation(this.mContext, bgId));


                    Glide.with(mContext)
                            .asBitmap()
                            .load(item.getBean().getContent().getUrl())
                            .apply(option.override(180, 320))
                            .into((ImageView) helper.getView(R.id.iv_content));


                    break;
                case 2: //语音
                    helper.setVisible(R.id.tv_content, false);
                    helper.setVisible(R.id.iv_content, false);
                    helper.setVisible(R.id.voice_content, true);
                    helper.setVisible(R.id.civ_head, true);

                    helper.setVisible(R.id.tv_last, false);

                    // The voice length is shown with a trailing double quote, so a length of 7
                    // reads 7".
                    helper.setText(R.id.chat_tv_voice_len, item.getBean().getContent().getLength() + "\"");

                    // progress_status 0 hides the spinner and leaves the voice bubble clickable.
                    // Any other value shows the spinner and disables the bubble, so taps are
                    // ignored while the status is non-zero.
                    if (item.getBean().getProgress_status() == 0) {
                        helper.setVisible(R.id.spin_kit, false);
                        helper.getView(R.id.voice_content).setEnabled(true);
                    } else {
                        helper.setVisible(R.id.spin_kit, true);
                        helper.getView(R.id.voice_content).setEnabled(false);
                    }

                    // Both branches are needed. A recycled holder may still be animating from
                    // another row, so stopVoiceAnim resets it whenever this bean is not playing.
                    if (item.getBean().getContent().isPlay()) {
                        startVoiceAnim(helper);
                    } else {
                        stopVoiceAnim(helper);
                    }
                    break;
                case 3:
                    helper.setVisible(R.id.tv_content, false);
                    helper.setVisible(R.id.iv_content, false);
                    helper.setVisible(R.id.civ_head, false);
                    helper.setVisible(R.id.voice_content, false);
                    helper.setVisible(R.id.tv_last, true);
                    helper.setText(R.id.tv_last, item.getBean().getContent().getText());
                    break;
            }

            // These are registered on every bubble bind, whatever the content type. Child click
            // and long-click callbacks for these views therefore arrive through the adapter's
            // child listeners even when a view is hidden for this content type.
            helper.addOnClickListener(R.id.voice_content);
            helper.addOnClickListener(R.id.iv_content);

            helper.addOnLongClickListener(R.id.tv_content);
            helper.addOnLongClickListener(R.id.voice_content);
            helper.addOnLongClickListener(R.id.iv_content);
        } else if (item.getItemType() == 3) {
            // System rows always show the bean time. The content type then decides how tv_text is
            // filled and which background ll_content_tip gets.
            helper.setText(R.id.tv_time, item.getBean().getTime());
            // Content types 3 to 7 each have their own branch. Type 6 uses the red shape, and
            // every other type, including unknown ones, uses shape_text_chat with plain text.
            if (item.getBean().getContent().getType() == 3) {
                ((TextView) helper.getView(R.id.tv_text)).setText(item.getBean().getContent().getText());
                ((LinearLayout) helper.getView(R.id.ll_content_tip)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_text_chat));
            } else if (item.getBean().getContent().getType() == 4) {
                ((LinearLayout) helper.getView(R.id.ll_content_tip)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_text_chat));
                ((TextView) helper.getView(R.id.tv_text)).setText(item.getBean().getContent().getText());
                ((TextView) helper.getView(R.id.tv_text)).append("  ");

                // For type 4, the notice text is followed by two spaces and then a read-status
                // link.
                SpannableString spannableString;
                // The link appears only when read_permission is 1. Otherwise an empty string is
                // appended, so only the text and the two spaces show.
                if (item.getBean().getContent().getRead_permission() == 1) {
                    if (item.getBean().getContent().getUnread_num() == 0) {
                        // With unread_num 0 the link reads "全部已读".
                        spannableString =
                                new SpannableString("全部已读");
                    } else {
                        // Otherwise the count comes first, so unread_num 3 produces "3人未读".
                        spannableString =
                                new SpannableString(item.getBean().getContent().getUnread_num() + "人未读");
                    }

                    //设置文字的前景色
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_blue)), 0, spannableString.length()
                            , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The clickable span covers the whole read-status string. Tapping it opens
                    // RepairReceiceDetailActivity with the bean id as the string extra "id".
                    // updateDrawState keeps the link blue and removes the default underline.
                    spannableString.setSpan(new ClickableSpan() {

                                                @Override
                                                public void onClick(View widget) {
                                                    //页面跳转
                                                    Intent intent = new Intent(mContext, RepairReceiceDetailActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("id", item.getBean().getId() + "");
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                }

                                                @Override
                                                public void updateDrawState(TextPaint ds) {
                                                    super.updateDrawState(ds);
                                                    ds.setColor(mContext.getResources().getColor(R.color.text_blue));
                                                    ds.setUnderlineText(false);
                                                }
                                            }
                            , 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString = new SpannableString("");
                }

                ((TextView) helper.getView(R.id.tv_text)).append(spannableString);
                //开始响应点击事件
                ((TextView) helper.getView(R.id.tv_text)).setMovementMethod(LinkMovementMethod.getInstance());
            } else if (item.getBean().getContent().getType() == 5) {
                ((LinearLayout) helper.getView(R.id.ll_content_tip)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_text_chat));
                // The last 6 characters of the text become a blue link to ApprovalDetailActivity,
                // carrying relation_data_id as a string extra. For a 20-character text, the span
                // covers indices 14 to 20. Text shorter than 6 characters gives a negative start,
                // and setSpan throws IndexOutOfBoundsException.
                SpannableString spannable = new SpannableString(item.getBean().getContent().getText());
                spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_blue)), spannable.length() - 6
                        , spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                //设置文字的单击事件
                spannable.setSpan(new ClickableSpan() {

                                      @Override
                                      public void onClick(View widget) {
                                          //页面跳转
                                          Intent intent = new Intent(mContext, ApprovalDetailActivity.class);
                                          Bundle bundle = new Bundle();
                                          bundle.putString("relation_data_id", item.getBean().getRelation_data_id() + "");
                                          intent.putExtras(bundle);
                                          mContext.startActivity(intent);
                                      }

                                      @Override
                                      public void updateDrawState(TextPaint ds) {
                                          super.updateDrawState(ds);
                                          ds.setColor(mContext.getResources().getColor(R.color.text_blue));
                                          ds.setUnderlineText(false);
                                      }
                                  }
                        , spannable.length() - 6, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ((TextView) helper.getView(R.id.tv_text)).setText(spannable);
                //开始响应点击事件
                ((TextView) helper.getView(R.id.tv_text)).setMovementMethod(LinkMovementMethod.getInstance());

            } else if (item.getBean().getContent().getType() == 6) {
                ((TextView) helper.getView(R.id.tv_text)).setText(item.getBean().getContent().getText());
                ((LinearLayout) helper.getView(R.id.ll_content_tip)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_text_chat_red));
            } else if (item.getBean().getContent().getType() == 7) {
                ((LinearLayout) helper.getView(R.id.ll_content_tip)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_text_chat));
                // Type 7 replaces the "->" in the text with a finger icon and turns its last 4
                // characters into a link; the span rules are in buildImageSpan.
                helper.setText(R.id.tv_text, buildImageSpan(item.getBean().getContent().getText(), R.drawable.finger));
                //开始响应点击事件
                ((TextView) helper.getView(R.id.tv_text)).setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                ((TextView) helper.getView(R.id.tv_text)).setText(item.getBean().getContent().getText());
                ((LinearLayout) helper.getView(R.id.ll_content_tip)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_text_chat));
            }

        }

    }

    /**
     * Builds the type 7 notice. The first "->" in the text is drawn as the given drawable, and the
     * final 4 characters become a bold, underlined link that posts EventCenter(106) on the default
     * EventBus. The text must contain "->" and be at least 4 characters long, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableString buildImageSpan(String xxx, int sourceId) {
        SpannableString spannableString = new SpannableString(xxx);
        Drawable drawable = mContext.getResources().getDrawable(sourceId);
        // The icon size in dp defaults to 15 wide by 10 high and is replaced per theme only when
        // the context is an Activity. Every listed theme keeps the width 5 dp larger than the
        // height, from 13 by 8 for AppTheme0 to 23 by 18 for AppTheme5. Themes not listed keep the
        // default.
        int dpHeight = 10;
        int dpWidth = 15;
        if (mContext instanceof Activity) {
            //图标大小随当前主题变化
            switch (ThemeManager.getInstance().getThemeType((Activity) mContext)) {
                case R.style.AppTheme0: {
                    dpHeight = 8;
                    dpWidth = 13;
                    break;
                }

                case R.style.AppTheme2: {
                    dpHeight = 12;
                    dpWidth = 17;
                    break;
                }

                case R.style.AppTheme3: {
                    dpHeight = 14;
                    dpWidth = 19;
                    break;
                }
                case R.style.AppTheme4: {
                    dpHeight = 16;
                    dpWidth = 21;
                    break;
                }

                case R.style.AppTheme5: {
                    dpHeight = 18;
                    dpWidth = 23;
                    break;
                }

                default:
                    break;
            }
        }
        int changeIndex = xxx.indexOf("->");
        // The bounds are converted from dp to pixels with the application context. They must be
        // set here because ImageSpan draws the drawable at its bounds.
        drawable.setBounds(0, 0, ScreenUtil.dp2px(AppApplication.getAppContext(), dpWidth), ScreenUtil.dp2px(AppApplication.getAppContext(), dpHeight));
        // The image span covers exactly the two characters of "->"; in "A->B" that is indices 1 to
        // 3. The arrow is replaced on screen while the underlying text stays unchanged.
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), changeIndex, changeIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCenter eventCenter = new EventCenter(106);
                EventBus.getDefault().post(eventCenter);
            }
        };
        // Covers the last 4 characters, so for a 12-character string the link spans indices 8 to
        // 12. Taps reach it only because the caller sets LinkMovementMethod on the TextView.
        spannableString.setSpan(
                new ViewClickSpan(listener),
                spannableString.length() - 4,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 一个自定义的ClickSpan
     */
    class ViewClickSpan extends ClickableSpan {

        /**
         * Action run on tap. If it is null, the span still draws as a link but does nothing when
         * tapped.
         */
        private final View.OnClickListener listener;

        public ViewClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link blue, underlined and fake-bold. As an inner class, it reads the color
            // through the adapter's mContext.
            ds.setColor(mContext.getResources()
                    .getColor(R.color.text_blue));
            ds.setUnderlineText(true);
            ds.setFakeBoldText(true);
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

    }

    //播放动作
    public void startVoiceAnim(BaseViewHolder helper) {
        // Shows the animated icon in place of the static one and starts its frame animation. The
        // view's background must be an AnimationDrawable, or the cast throws ClassCastException.
        helper.getView(R.id.iv_voice_image_anim).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_voice_image).setVisibility(View.GONE);
        ((AnimationDrawable) helper.getView(R.id.iv_voice_image_anim).getBackground()).start();
    }

    //停止播发
    public void stopVoiceAnim(BaseViewHolder helper) {
        // Reverses startVoiceAnim: the static icon becomes visible and the frame animation stops,
        // so a recycled row does not keep animating.
        helper.getView(R.id.iv_voice_image_anim).setVisibility(View.GONE);
        helper.getView(R.id.iv_voice_image).setVisibility(View.VISIBLE);
        ((AnimationDrawable) helper.getView(R.id.iv_voice_image_anim).getBackground()).stop();
    }

}
