/*
 * Lists CcPersonsBean entries, each row showing a circular avatar and a name in the
 * ui_ccperson_item layout.
 */
package net.belnora.estate.ui.news.adpater;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.NewsApplyBean;

public class CcPersonAdapter extends BaseQuickAdapter<NewsApplyBean.CcPersonsBean, BaseViewHolder> {

    public CcPersonAdapter(List data) {
        super(R.layout.ui_ccperson_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsApplyBean.CcPersonsBean postBean) {
        // The avatar load is skipped for a null or zero-length URL, leaving the ImageView
        // unchanged; the name is set in every case.
        if (!TextUtils.isEmpty(postBean.getAvatar_image())){
            ImageLoader.getInstance().displayCircleImageView(mContext, postBean.getAvatar_image(), (ImageView)helper.getView(R.id.iv_user_img1));
        }
        helper.setText(R.id.tv_name1, postBean.getName());
    }

}
