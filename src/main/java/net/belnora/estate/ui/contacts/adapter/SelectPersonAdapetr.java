/*
 * Shows each picked person as a round avatar and a name in item_select_person, in the order of the
 * adapter's data list.
 */
package net.belnora.estate.ui.contacts.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.db.PersonsBean;

/**
 * The strip of persons picked so far: avatar and name. A tap removes the person.
 */
public class SelectPersonAdapetr extends BaseQuickAdapter<PersonsBean, BaseViewHolder> {

    public SelectPersonAdapetr(List<PersonsBean> data) {
        super(R.layout.item_select_person, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonsBean item) {
        // The avatar is drawn as a circle through ImageLoader into iv_cover.
        ImageLoader.getInstance().displayCircleImageView(mContext, item.getAvatar_image(), (ImageView) helper.getView(R.id.iv_cover));
        // Only the name is shown here, without the role prefix that the picking list adds.
        helper.setText(R.id.tv_name, item.getName());
    }
}
