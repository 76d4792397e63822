/*
 * Lists members as rows of avatar plus name. The avatar and the row content are each registered as
 * child click targets.
 */
package net.belnora.estate.ui.repair.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.db.PersonsBean;

public class MemberAdpater extends BaseQuickAdapter<PersonsBean, BaseViewHolder> {


    public MemberAdpater(List<PersonsBean> data) {
        super(R.layout.ui_member_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonsBean item) {

        // Two child click ids are registered, so the item-child click listener must branch on view
        // id to tell an avatar tap from a row tap.
        helper.addOnClickListener(R.id.iv_user_img);

        ImageLoader.getInstance().displayImage(mContext, item.getAvatar_image(), (ImageView) helper.getView(R.id.iv_user_img));
        helper.setText(R.id.tv_name, item.getName());
        helper.addOnClickListener(R.id.rl_content);
    }


}
