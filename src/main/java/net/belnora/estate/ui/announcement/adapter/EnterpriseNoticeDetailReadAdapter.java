/*
 * Binds EnterpriseNoticeDetailReadBean.ListBean entries to a single content layout, showing each
 * reader's user name and role name and a circular avatar loaded through ImageLoader.
 */
package net.belnora.estate.ui.announcement.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.EnterpriseNoticeDetailReadBean;

public class EnterpriseNoticeDetailReadAdapter extends BaseQuickAdapter<EnterpriseNoticeDetailReadBean.ListBean, BaseViewHolder> {
    public int mode = 1;
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_CONTENT = 1;

    /**
     * Every entry uses ui_enterprise_notice_item_content, so no head rows are produced by this
     * adapter.
     */
    public EnterpriseNoticeDetailReadAdapter(@Nullable List<EnterpriseNoticeDetailReadBean.ListBean> data) {
        super(R.layout.ui_enterprise_notice_item_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnterpriseNoticeDetailReadBean.ListBean item) {
        bindReader(helper, item);
    }

    protected void bindReader(BaseViewHolder viewholder, final EnterpriseNoticeDetailReadBean.ListBean item) {

        // setText returns the holder, which lets both text fields be set in one chained call.
        viewholder.setText(R.id.tv_user_name, item.getUser_name()).setText(R.id.tv_role_name, item.getRole_name());
        ImageLoader.getInstance().displayCircleImageView(mContext, item.getAvatar_image(),
                (ImageView) viewholder.getView(R.id.iv_cover));
    }
}
