/*
 * Keeps one FixPopupWindow, created on the first open and reused afterwards, and refills it from a
 * JoinCommunityInfoBean each time showPopWindow opens it. The panel covers everything below the
 * anchor, and its v_outside area closes it. Agree and refuse both go through openReason.
 * openReason closes the panel, tells the listener, and starts AgreeRefuseActivity with an id read
 * by casting context to JoinCommunityDetailActivity, so the context passed in must be that
 * activity.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.belnora.estate.R;
import net.belnora.estate.bean.JoinCommunityInfoBean;
import net.belnora.estate.ui.JoinCommunity.activity.AgreeRefuseActivity;
import net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityDetailActivity;
import net.belnora.estate.view.spinner.PopupInfo;

/**
 * Drop-down panel with the details of a request to join a community: applicant, phone, community
 * and room, reason, time and the outcome. Tapping the dimmed area below closes it and reports
 * onCloseClickListener. While the request waits, "同意" and "拒绝" close it and open the reason screen
 * (AgreeRefuseActivity, type 1 agree / 0 refuse) for the request the chat shows.
 */
public class PopJoinDetail {

    private final Context context;
    /**
     * Null until the first open. contentView is set in the same step, so the two are either both
     * null or both set.
     */
    private FixPopupWindow popupWindow;
    private View contentView;
    private ItemClickListenr listener;

    public PopJoinDetail(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListenr listener) {
        this.listener = listener;
    }

    /**
     * isShowing is the caller's idea of the current state: true closes the panel, false opens it
     * under anchor filled from info.
     */
    public void showPopWindow(View anchor, boolean isShowing, JoinCommunityInfoBean info) {
        // When closing, a panel that was never opened or is already closed is left alone. No
        // listener call is made on this path.
        if (isShowing) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return;
        }
        if (popupWindow == null) {
            // Listeners are attached once, at creation. They read popupWindow and listener at tap
            // time, so a listener set later is still used.
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_join_detail, null);
            contentView.findViewById(R.id.v_outside).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onCloseClickListener();
                    }
                }
            });
            contentView.findViewById(R.id.tv_join_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReason(1);
                }
            });
            contentView.findViewById(R.id.tv_join_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReason(0);
                }
            });
            popupWindow = new FixPopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // A MATCH_PARENT height lets FixPopupWindow trim the panel to the space below the
            // anchor on Android 7.0 and later.
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the window do not close it. Closing goes through v_outside or one of
            // the two action buttons.
            popupWindow.setOutsideTouchable(false);
        }
        // A null info reopens the panel showing whatever text the previous open left.
        if (info != null) {
            setText(R.id.tv_join_name, info.getName());
            setText(R.id.tv_join_mobile, info.getMobile());
            setText(R.id.tv_join_community, info.getCommunity_name() + " " + info.getRoom_name());
            setText(R.id.tv_join_reason, info.getApplication_reason());
            setText(R.id.tv_join_time, info.getAdd_time());
            String result;
            // Status 1 shows 已通过 and 2 shows 已拒绝, each followed by "：" and its reason when one is
            // present; any other status shows 待处理. For example, status 2 with refuse reason "X"
            // gives 已拒绝：X, and with an empty reason just 已拒绝.
            if (info.getStatus() == 1) {
                result = "已通过" + (isEmpty(info.getPass_reason()) ? "" : "：" + info.getPass_reason());
            } else if (info.getStatus() == 2) {
                result = "已拒绝" + (isEmpty(info.getRefuse_reason()) ? "" : "：" + info.getRefuse_reason());
            } else {
                result = "待处理";
            }
            setText(R.id.tv_join_status, result);
            // The agree/refuse row shows only for status 0, so a request already handled cannot be
            // answered again from here.
            contentView.findViewById(R.id.ll_join_handle).setVisibility(info.getStatus() == 0 ? View.VISIBLE : View.GONE);
        }
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * type is 1 from the agree button and 0 from the refuse button, and is passed on unchanged as
     * the "type" extra.
     */
    private void openReason(int type) {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onCloseClickListener();
        }
        Intent intent = new Intent(context, AgreeRefuseActivity.class);
        intent.putExtra("id", ((JoinCommunityDetailActivity) context).getCommunityId());
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * A null value becomes an empty string before it reaches the TextView.
     */
    private void setText(int id, String text) {
        ((TextView) contentView.findViewById(id)).setText(text == null ? "" : text);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public interface ItemClickListenr {
        void onItemClickListener(int position, PopupInfo.ItemsBean itemsBean);

        void onCloseClickListener();
    }
}
