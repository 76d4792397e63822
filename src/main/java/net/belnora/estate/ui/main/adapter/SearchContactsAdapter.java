/*
 * Lists contact search results, showing each person's avatar and name and coloring the first place
 * the search keyword occurs in the name. The keyword is given at construction and can be swapped
 * with setKeyword. The message and telephone icons in each row are registered as child click
 * targets for the adapter's listener.
 */
package net.belnora.estate.ui.main.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.db.PersonsBean;

public class SearchContactsAdapter extends BaseQuickAdapter<PersonsBean, BaseViewHolder> {

    private String keyword;

    @Override
    protected void convert(BaseViewHolder holder, PersonsBean person) {
        renderContact(holder, person);
    }

    public SearchContactsAdapter(List<PersonsBean> data, String keyword) {
        super(R.layout.item_contacts_search, data);
        this.keyword = keyword;
    }

    /**
     * The keyword is read at bind time, so a new value only affects rows bound afterwards; rows
     * already on screen keep the old highlight until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 渲染搜索联系人列表
     *
     * @param holder
     * @param person
     */
    protected void renderContact(BaseViewHolder holder, PersonsBean person) {
        ImageLoader.getInstance().displayImage(mContext, person.getAvatar_image(), (ImageView) holder.getView(R.id.iv_cover));

        // A null keyword, a null name, or a name without the keyword falls through to plain text.
        // indexOf finds only the first match. An empty keyword matches at 0 and gives an empty
        // colored span.
        if (keyword != null && person.getName() != null && person.getName().contains(keyword)) {
            int index = person.getName().indexOf(keyword);
            int length = keyword.length();

            // Example: name "ab-cd" and keyword "cd" give index 3, so front is "ab-", high is "cd"
            // and back is empty.
            String front = person.getName().substring(0, index);
            String high = person.getName().substring(index, index + length);
            String back = person.getName().substring(index + length, person.getName().length());

            holder.setText(R.id.tv_content, Html.fromHtml(front +
                    "<font color=" + "#38ADFF" + ">" + high + "</font>" + back));
        } else {
            holder.setText(R.id.tv_content, person.getName());
        }


        // Listeners are registered on each bind, so taps on the message and telephone icons go to
        // the adapter's item child click callback rather than the row click.
        holder.addOnClickListener(R.id.iv_search_message)
                .addOnClickListener(R.id.iv_search_telephone);
    }

}
