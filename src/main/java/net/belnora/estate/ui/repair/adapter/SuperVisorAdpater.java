/*
 * Binds a list of PersonsBean entries to rows that show a circular avatar and a name, and
 * registers the avatar and the row body as child-click targets. The adapter keeps its own
 * reference to the list passed to the constructor and uses that list's size to hide the trailing
 * arrow on the final row.
 */
package net.belnora.estate.ui.repair.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.db.PersonsBean;

public class SuperVisorAdpater extends BaseQuickAdapter<PersonsBean, BaseViewHolder> {

    private List<PersonsBean> persons;

    public SuperVisorAdpater(List data) {
        super(R.layout.ui_supervisor_item, data);
        persons = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, PersonsBean item) {
        bindPerson(helper, item);
    }

    protected void bindPerson(BaseViewHolder helper, PersonsBean bean) {
        ImageLoader.getInstance().displayCircleImageView(mContext, bean.getAvatar_image(), (ImageView) helper.getView(R.id.iv_user_img));
        helper.setText(R.id.tv_name, bean.getName());
        helper.addOnClickListener(R.id.iv_user_img);
        helper.addOnClickListener(R.id.rl_content);
        // Compares against the list captured in the constructor: with 4 persons, only position 3
        // hides the arrow. The else branch shows the arrow again because a recycled holder may
        // still have it hidden.
        if (helper.getAdapterPosition() == persons.size() - 1) {
            //最后一项不显示箭头
            helper.setVisible(R.id.iv_arrow, false);
        } else {
            helper.setVisible(R.id.iv_arrow, true);
        }
    }
}
