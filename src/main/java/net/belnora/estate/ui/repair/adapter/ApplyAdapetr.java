/*
 * Lists approval persons in rows showing a circular avatar, name and role, with an arrow after
 * every person except the last.
 */
package net.belnora.estate.ui.repair.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.db.PersonsBean;

public class ApplyAdapetr extends BaseQuickAdapter<PersonsBean, BaseViewHolder> {
    /**
     * Same list object as the adapter's data, used only to find the last position.
     */
    private List<PersonsBean> persons;

    @Override
    protected void convert(BaseViewHolder helper, PersonsBean item) {
        bindPerson(helper, item);
    }

    public ApplyAdapetr(List<PersonsBean> data) {
        super(R.layout.ui_apply_person_item, data);
        this.persons = data;
    }

    /**
     * 人员
     */
    protected void bindPerson(BaseViewHolder holder, PersonsBean item) {
        // 最后一项不显示箭头
        if (holder.getAdapterPosition() == persons.size() - 1) {
            // Example: with three persons, positions 0 and 1 show the arrow and position 2 hides
            // it; the else branch shows it again on recycled holders.
            holder.setVisible(R.id.iv_arrow, false);
        } else {
            holder.setVisible(R.id.iv_arrow, true);
        }
        ImageLoader.getInstance().displayCircleImageView(mContext, item.getAvatar_image(), (ImageView) holder.getView(R.id.iv_user_img));
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_role_name, item.getRole_name());
    }

}
