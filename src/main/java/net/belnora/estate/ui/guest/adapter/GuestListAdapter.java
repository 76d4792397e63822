/*
 * Binds one visitor booking per row from GuestManagerBean.ItemsBean. The status value drives most
 * of the row: 0 is booked, 1 is passed and shows the gate, officer, time and photos, and any other
 * value is expired. The mode passed at construction or through setMode adds a go-to-pass button to
 * booked rows when it equals 1. Optional sections have their visibility set on each bind, because
 * holders are reused across rows.
 */
package net.belnora.estate.ui.guest.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.utils.DateUtils2;

/**
 * 描述：访客管理列表
 */
public class GuestListAdapter extends BaseQuickAdapter<GuestManagerBean.ItemsBean, BaseViewHolder> {

    /**
     * bindItem only tests for the value 1. A call to setMode affects rows bound after it, so rows
     * already drawn change only when they are bound again.
     */
    private int mode = 0;

    public GuestListAdapter(List<GuestManagerBean.ItemsBean> data, int mode) {
        super(R.layout.item_guest_list, data);
        this.mode = mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, GuestManagerBean.ItemsBean item) {
        bindItem(helper, item);
    }

    /**
     * UI绑定
     */
    protected void bindItem(BaseViewHolder holder, GuestManagerBean.ItemsBean item) {
        // Status 0 shows 已预约 in yellow and hides the pass-door block. Status 1 shows 已放行 in blue
        // and fills that block. Any other value, negative ones included, shows 已失效 in red.
        if (item.getStatus() == 0) {
            holder.setVisible(R.id.ll_pass_door, false);
            holder.setText(R.id.tv_status, "已预约");
            ((TextView) holder.getView(R.id.tv_status)).setTextColor(Color.parseColor("#eebb43"));
        } else if (item.getStatus() == 1) {
            holder.setVisible(R.id.ll_pass_door, true);
            holder.setText(R.id.tv_status, "已放行");
            ((TextView) holder.getView(R.id.tv_status)).setTextColor(Color.parseColor("#4db2fc"));
            holder.setText(R.id.tv_pass_user_name, item.getPass_user_name());
            holder.setText(R.id.tv_pass_door_name, item.getPass_door_name());
            // getPass_time() must hold a decimal integer string. Long.valueOf throws
            // NumberFormatException on anything else, including null or empty.
            holder.setText(R.id.tv_pass_time_name, DateUtils2.formatDateTime(Long.valueOf(item.getPass_time()).longValue()));
            // With zero images ll_picture is hidden. With one to three, that many thumbnails load
            // into iv_one, iv_two and iv_three in order and the remaining slots are hidden.
            // getPass_images() must be non-null.
            if (item.getPass_images().size() == 0) {
                holder.setVisible(R.id.ll_picture, false);
            } else {
                holder.setVisible(R.id.ll_picture, true);
                if (item.getPass_images().size() == 1) {
                    ImageLoader.getInstance().displayImage(mContext, item.getPass_images().get(0).getThumb_image(), ((ImageView) holder.getView(R.id.iv_one)));
                    holder.setVisible(R.id.iv_one, true);
                    holder.setVisible(R.id.iv_two, false);
                    holder.setVisible(R.id.iv_three, false);
                } else if (item.getPass_images().size() == 2) {
                    ImageLoader.getInstance().displayImage(mContext, item.getPass_images().get(0).getThumb_image(), ((ImageView) holder.getView(R.id.iv_one)));
                    ImageLoader.getInstance().displayImage(mContext, item.getPass_images().get(1).getThumb_image(), ((ImageView) holder.getView(R.id.iv_two)));
                    holder.setVisible(R.id.iv_one, true);
                    holder.setVisible(R.id.iv_two, true);
                    holder.setVisible(R.id.iv_three, false);
                } else if (item.getPass_images().size() == 3) {
                    ImageLoader.getInstance().displayImage(mContext, item.getPass_images().get(0).getThumb_image(), ((ImageView) holder.getView(R.id.iv_one)));
                    ImageLoader.getInstance().displayImage(mContext, item.getPass_images().get(1).getThumb_image(), ((ImageView) holder.getView(R.id.iv_two)));
                    ImageLoader.getInstance().displayImage(mContext, item.getPass_images().get(2).getThumb_image(), ((ImageView) holder.getView(R.id.iv_three)));
                    holder.setVisible(R.id.iv_one, true);
                    holder.setVisible(R.id.iv_two, true);
                    holder.setVisible(R.id.iv_three, true);
                }
            }
        } else {
            holder.setVisible(R.id.ll_pass_door, false);
            holder.setText(R.id.tv_status, "已失效");
            ((TextView) holder.getView(R.id.tv_status)).setTextColor(Color.parseColor("#f15d5f"));
        }
        // An empty or null car number hides the whole plate row instead of showing a blank value.
        if (TextUtils.isEmpty(item.getCar_number())) {
            holder.setVisible(R.id.rl_car_number, false);
        } else {
            holder.setVisible(R.id.rl_car_number, true);
            holder.setText(R.id.tv_car_number_number, item.getCar_number());
        }
        holder.setText(R.id.tv_access_name, item.getAccess_name());

        // Sex 0 shows 男 and 1 shows 女. Any other value hides the sex row.
        if (item.getAccess_sex() == 0) {
            holder.setVisible(R.id.rl_guest_sex, true);
            holder.setText(R.id.tv_access_sex, "男");
        } else if (item.getAccess_sex() == 1) {
            holder.setVisible(R.id.rl_guest_sex, true);
            holder.setText(R.id.tv_access_sex, "女");
        } else {
            holder.setVisible(R.id.rl_guest_sex, false);
        }

        // The pass button appears only in mode 1 and only for booked rows. For example, mode 1
        // with status 1 hides it, and mode 0 with status 0 hides it too.
        if (mode == 1 && item.getStatus() == 0) {
            holder.setVisible(R.id.ll_goto_pass, true);
        } else {
            holder.setVisible(R.id.ll_goto_pass, false);
        }

        // A passed visit shows the full number from formatMobile in blue, with the call icon
        // visible. Other statuses show maskMobile's output in the name colour, and the icon
        // becomes INVISIBLE so the row keeps its layout.
        if (item.getStatus() == 1) {
            holder.getView(R.id.iv_mobile_numbe_call).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_mobile_number, RefreshUtils.formatMobile(item.getMobile_number()));
            ((TextView) holder.getView(R.id.tv_mobile_number)).setTextColor(mContext.getResources().getColor(R.color.text_blue));
        } else {
            holder.getView(R.id.iv_mobile_numbe_call).setVisibility(View.INVISIBLE);
            holder.setText(R.id.tv_mobile_number, RefreshUtils.maskMobile(item.getMobile_number()));
            ((TextView) holder.getView(R.id.tv_mobile_number)).setTextColor(mContext.getResources().getColor(R.color.text_name));
        }
        // The literal 未指定 hides the visitor-count row, and any other value is shown as text.
        // getAccess_person_number() must be non-null because equals is called on it.
        if (item.getAccess_person_number().equals("未指定")) {
            holder.setVisible(R.id.rl_guest_visit_count, false);
        } else {
            holder.setVisible(R.id.rl_guest_visit_count, true);
            holder.setText(R.id.tv_access_person_number, item.getAccess_person_number());
        }
        holder.setText(R.id.tv_community_name, item.getCommunity_name());
        holder.setText(R.id.tv_room_name, item.getRoom_name());
        holder.setText(R.id.tv_client_name, item.getClient_name());
        // The predicted access time follows the same parsing rule as the pass time: a non-numeric
        // string throws.
        holder.setText(R.id.tv_predict_access_time, DateUtils2.formatDateTime(Long.valueOf(item.getPredict_access_time()).longValue()));
        holder.setText(R.id.tv_access_description, item.getAccess_description());

        // 绑定按钮点击事件
        holder.addOnClickListener(R.id.tv_mobile_number)
                .addOnClickListener(R.id.ll_goto_pass)
                .addOnClickListener(R.id.iv_user_call)
                .addOnClickListener(R.id.iv_mobile_numbe_call)
                .addOnClickListener(R.id.iv_pass_user_mobile_call)
                .addOnClickListener(R.id.iv_one)
                .addOnClickListener(R.id.iv_two)
                .addOnClickListener(R.id.iv_three);
    }

}
