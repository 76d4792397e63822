/*
 * Binds each copied-to person row with a round avatar, a name and a role name, all read from
 * ApprovalDetailBean.CcPersonsBean items.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalDetailBean;

public class CcPersonAdapter extends BaseQuickAdapter {
    public CcPersonAdapter(List data) {
        super(R.layout.ui_ccperson_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPerson(helper, (ApprovalDetailBean.CcPersonsBean) item);
    }

    /**
     * This runs on every bind, so all three views are set each time. Clearing the avatar when its
     * URL is empty keeps a recycled row from showing the picture left by the previous person.
     */
    protected void bindPerson(BaseViewHolder helper, ApprovalDetailBean.CcPersonsBean item) {
        // The avatar is loaded only when its URL is non-empty. Otherwise the ImageView
        // is cleared.
        if (!TextUtils.isEmpty(item.getAvatar_image())) {
            ImageLoader.getInstance().displayCircleImageView(mContext, item.getAvatar_image(), (ImageView) helper.getView(R.id.iv_user_img1));
        } else {
            ((ImageView) helper.getView(R.id.iv_user_img1)).setImageDrawable(null);
        }
        helper.setText(R.id.tv_name1, item.getName());
        helper.setText(R.id.tv_role_name, item.getRole_name());
    }
}
