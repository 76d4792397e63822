/*
 * Binds each PersonsBean to one row that shows a circular avatar, the person's name and the role
 * name.
 */
package net.belnora.estate.ui.repair.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.db.PersonsBean;

public class CcPersonAdapter extends BaseQuickAdapter<PersonsBean, BaseViewHolder> {


    /**
     * Every row uses the single ui_ccperson_item layout.
     */
    public CcPersonAdapter(List<PersonsBean> data) {
        super(R.layout.ui_ccperson_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonsBean item) {
        // TextUtils.isEmpty treats both null and an empty string as empty. In that case the
        // drawable id from getResId() is shown instead of a URL, so each row still gets a circular
        // image.
        if(TextUtils.isEmpty(item.getAvatar_image())){
            ImageLoader.getInstance().displayCircleImageView(mContext, item.getResId(), (ImageView) helper.getView(R.id.iv_user_img1));
        }else {
            ImageLoader.getInstance().displayCircleImageView(mContext, item.getAvatar_image(), (ImageView) helper.getView(R.id.iv_user_img1));
        }

        helper.setText(R.id.tv_name1,item.getName());
        helper.setText(R.id.tv_role_name,item.getRole_name());

    }


}
