/*
 * Renders a single child entry of a detail block in one of three layouts: a name and value text
 * row, a three-column image grid, or a file list. A long press on a text row posts a copy request
 * on the EventBus. Image and file rows hold nested adapters with no click handling, so this class
 * adds a touch listener to each nested RecyclerView that starts the preview or the file viewer.
 * Bound views are recycled, so replaceTouchListener swaps these listeners instead of stacking
 * them.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.estate.R;
import net.belnora.estate.bean.CopyBean;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.webview.SeeFuJianActivity;

import org.greenrobot.eventbus.EventBus;

public class MultipleItemContentQuickAdapter extends BaseMultiItemQuickAdapter {

    public MultipleItemContentQuickAdapter(List data) {
        super(data);
        // View types 1 to 3 match the numbers ApprovalDetailSectionAdapter gives to each
        // ChildDetailItem.
        addItemType(1, R.layout.item_approval_text);
        addItemType(2, R.layout.item_approval_img);
        addItemType(3, R.layout.item_approval_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ChildDetailItem) item);
    }

    protected void bindItem(BaseViewHolder helper, final ChildDetailItem item) {
        // The view type comes from the item, so each case only looks up views that exist in its
        // own layout.
        switch (helper.getItemViewType()) {
            case 1: {
                // The appended colon is the full-width "：", so a name "Amount" shows as "Amount：".
                helper.setText(R.id.tv_name, item.getChildBean().getName() + "：");
                helper.setText(R.id.tv_value, item.getChildBean().getVal());
                // Kept as a final local so the listener holds the value from this bind.
                final String value = item.getChildBean().getVal();
                helper.getView(R.id.ll).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CopyBean copyBean = new CopyBean(value, v.findViewById(R.id.tv_value));
                        // The event carries code 144 and a CopyBean holding both the text and the
                        // view that shows it.
                        EventCenter eventCenter = new EventCenter(144, copyBean);
                        EventBus.getDefault().post(eventCenter);
                        // Returning false leaves the long click unconsumed, so other long-click
                        // handling can still run.
                        return false;
                    }
                });
            }
            break;
            case 2: {
                RecyclerView rlvImg = helper.getView(R.id.rlv_img);
                // The grid shows three images per row.
                rlvImg.setLayoutManager(new GridLayoutManager(mContext, 3));
                ImageContentAdapter adapter = new ImageContentAdapter(item.getChildBean().getImages());
                rlvImg.setAdapter(adapter);

                // In this library OnItemClickListener is a touch listener, so it is added to the
                // RecyclerView rather than set on the adapter.
                replaceTouchListener(rlvImg, R.id.rlv_img, new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The list of full-size URLs is rebuilt on each tap, and position is the
                        // tapped cell's index in that list.
                        ArrayList<String> data = new ArrayList<>();
                        for (int i = 0; i < item.getChildBean().getImages().size(); i++) {
                            data.add(item.getChildBean().getImages().get(i).getUrl());
                        }
                        Intent intent4 = new Intent(mContext, PreviewImageActivity.class);
                        intent4.putExtra("position",position);
                        intent4.putStringArrayListExtra("strPath", data);
                        mContext.startActivity(intent4);
                    }
                });
            }
            break;
            case 3: {
                RecyclerView rlvFile = helper.getView(R.id.rlv_file);
                rlvFile.setLayoutManager(new LinearLayoutManager(mContext));
                // The viewer takes NoticeDetailBean.FilesBean, so each file is copied field by
                // field, with is_preview turned into a String. The copies keep the order of
                // getFiles, so the tapped position points to the same file.
                final ArrayList<NoticeDetailBean.FilesBean> files = new ArrayList<>();
                for (int i = 0; i < item.getChildBean().getFiles().size(); i++) {
                    NoticeDetailBean.FilesBean filesBean = new NoticeDetailBean.FilesBean();
                    filesBean.setExt(item.getChildBean().getFiles().get(i).getExtension());
                    filesBean.setIs_preview(String.valueOf(item.getChildBean().getFiles().get(i).getIs_preview()));
                    filesBean.setPreview_url(item.getChildBean().getFiles().get(i).getPreview_url());
                    filesBean.setName(item.getChildBean().getFiles().get(i).getName());
                    filesBean.setSize(item.getChildBean().getFiles().get(i).getSize());
                    filesBean.setUrl(item.getChildBean().getFiles().get(i).getUrl());
                    files.add(filesBean);
                }
                FileContentAdapter adapter = new FileContentAdapter(item.getChildBean().getFiles());
                rlvFile.setAdapter(adapter);
                replaceTouchListener(rlvFile, R.id.rlv_file, new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(mContext, SeeFuJianActivity.class);
                        intent.putExtra("file", (Parcelable) files.get(position));
                        mContext.startActivity(intent);
                    }
                });

            }
            break;
        }
    }

    /**
     * Without this, each rebind of a recycled row would add one more listener to the same
     * RecyclerView, and one tap would open the activity once for every bind. The current listener
     * is stored as a view tag under the list's own id, which works as a key because setTag(int,
     * Object) needs an application resource id.
     */
    private static void replaceTouchListener(RecyclerView rlv, int key, RecyclerView.OnItemTouchListener listener) {
        Object old = rlv.getTag(key);
        if (old instanceof RecyclerView.OnItemTouchListener) {
            rlv.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) old);
        }
        rlv.addOnItemTouchListener(listener);
        rlv.setTag(key, listener);
    }
}
