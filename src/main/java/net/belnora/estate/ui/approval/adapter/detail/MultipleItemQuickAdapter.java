/*
 * Renders the top-level content of an approval in four layouts: text, image grid, file list and
 * detail block. Image and file rows use ImageAdapter and FileAdapter, which set click listeners on
 * their own rows, so no touch listener is added here. The detail case flattens the details and
 * their children into section entries for ApprovalDetailSectionAdapter, which then hands each
 * child to MultipleItemContentQuickAdapter.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.estate.R;
import net.belnora.estate.bean.CopyBean;

import org.greenrobot.eventbus.EventBus;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter {

    public MultipleItemQuickAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_approval_text);
        addItemType(2, R.layout.item_approval_img);
        addItemType(3, R.layout.item_approval_file);
        // Type 4 is the one layout this adapter adds beyond those of
        // MultipleItemContentQuickAdapter.
        addItemType(4, R.layout.item_approval_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ContentDetailItem) item);
    }

    protected void bindItem(BaseViewHolder helper, final ContentDetailItem item) {
        switch (helper.getItemViewType()) {
            case 1: {
                // This is the same text row as in the child adapter: the name gets a full-width
                // colon, and a long press posts event 144 with the value and its view, leaving the
                // click unconsumed.
                helper.setText(R.id.tv_name, item.getContent().getName() + "：");
                helper.setText(R.id.tv_value, item.getContent().getVal());
                final String value = item.getContent().getVal();
                helper.getView(R.id.ll).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        View tvVal = v.findViewById(R.id.tv_value);
                        CopyBean copyBean = new CopyBean(value, tvVal);
                        EventCenter eventCenter = new EventCenter(144, copyBean);
                        EventBus.getDefault().post(eventCenter);
                        return false;
                    }
                });
            }
            break;
            case 2: {
                RecyclerView rlvImg = helper.getView(R.id.rlv_img);
                // The grid shows three images per row.
                rlvImg.setLayoutManager(new GridLayoutManager(mContext, 3));
                ImageAdapter adapter = new ImageAdapter(item.getContent().getImages());
                rlvImg.setAdapter(adapter);

            }
            break;
            case 3: {
                RecyclerView rlvFile = helper.getView(R.id.rlv_file);
                rlvFile.setLayoutManager(new LinearLayoutManager(mContext));
                FileAdapter adapter = new FileAdapter(item.getContent().getFiles());
                rlvFile.setAdapter(adapter);

            }
            break;
            case 4: {
                RecyclerView rlvDetail = helper.getView(R.id.rlv_detail);
                rlvDetail.setLayoutManager(new LinearLayoutManager(mContext));

                // Each detail adds one entry, followed by one entry per child. For example, detail
                // A of type 3 with two children and detail B of type 0 with one child give five
                // entries: header A, A's two children, a non-header entry for B, then B's child.
                List<ChildDetailSection> items = new ArrayList<>();
                for (int i = 0; i < item.getContent().getDetails().size(); i++) {

                    // Details of type 3 become section headers
                    if (item.getContent().getDetails().get(i).getType() == 3) {
                        ChildDetailSection childDetailSection = new ChildDetailSection(true, item.getContent().getDetails().get(i).getName());
                        items.add(childDetailSection);
                    } else {
                        // Other types still add an entry with the name, but as a non-header, so it
                        // is bound through convert rather than convertHead.
                        ChildDetailSection childDetailSection = new ChildDetailSection(false, item.getContent().getDetails().get(i).getName());
                        items.add(childDetailSection);
                    }

                    for (int j = 0; j < item.getContent().getDetails().get(i).getChildren().size(); j++) {

                        ChildDetailSection childDetailSection = new ChildDetailSection(item.getContent().getDetails().get(i).getChildren().get(j));
                        items.add(childDetailSection);
                    }
                }

                ApprovalDetailSectionAdapter adapter = new ApprovalDetailSectionAdapter(items);
                rlvDetail.setAdapter(adapter);

            }
            break;
        }
    }
}
