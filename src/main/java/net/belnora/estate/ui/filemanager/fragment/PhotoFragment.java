/*
 * Shows device photos in a four-column grid, grouped by folder, and keeps each photo's check flag
 * matched to the entries held by FileDao. initViews builds the adapter over the items list, shows
 * a loading dialog and starts a FileLoader. When the folders arrive, the callback rebuilds items
 * as one SubItem per folder with its FileInfo children and then calls lazyLoad. lazyLoad syncs the
 * check flags and posts event code 1. An incoming event with code 3 runs the same sync again, so
 * flags set elsewhere show up here.
 */
package net.belnora.estate.ui.filemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;

import butterknife.Bind;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.estate.R;
import net.belnora.estate.ui.filemanager.scan.FileLoader;
import net.belnora.estate.ui.filemanager.adapter.ExpandableItemAdapter;
import net.belnora.estate.ui.filemanager.bean.FileDao;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.filemanager.bean.FolderInfo;
import net.belnora.estate.ui.filemanager.bean.SubItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Photo选择Fragment
 */
public class PhotoFragment extends BaseFragment {

    /**
     * The generated ViewBinder assigns this field directly, which is why it is not private.
     */
    @Bind(R.id.rlv_photo)
    RecyclerView rlv_photo;
    /**
     * The adapter is constructed with this list and the loader callback refills it, so changes
     * reach the grid after a notify call.
     */
    private ArrayList<MultiItemEntity> items = new ArrayList<>();
    private ExpandableItemAdapter adapter;
    /**
     * Read from the "size" argument and handed unchanged to the adapter.
     */
    private String size;
    private LoadingDialog loadingDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; without one getArguments returns
        // null and this line throws.
        size = getArguments().getString("size");
    }

    @Override   //是否注册EventBus
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void handleEvent(EventCenter eventCenter) {
        // Only event code 3 triggers a resync; every other code is ignored.
        switch (eventCenter.getEventCode()) {
            case 3:
                lazyLoad();
                break;
        }
    }

    /**
     * Sets each file's check flag from whether FileDao holds its id. queryAll runs first so that
     * isContain sees current data. Adapter entries that are not SubItem, such as expanded
     * files, are skipped. The children of each SubItem must be FileInfo, or the casts throw.
     */
    private void lazyLoad() {
        Log.e("updateCheck", "mPhotoExpandableItemAdapter::" + adapter.getData().size());
        // 更新加入任务箱中的数据
        FileDao.queryAll();
        // Iterates the adapter's data rather than items directly, so any extra rows the adapter
        // has inserted are also visited and then skipped by the instanceof check.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!(adapter.getData().get(i) instanceof SubItem)) continue;
            for (int n = 0; n < ((SubItem) adapter.getData().get(i)).getSubItems().size(); n++) {
                if (FileDao.isContain(((SubItem) adapter.getData().get(i)).getSubItems().get(n).getId())) {
                    ((SubItem) adapter.getData().get(i)).getSubItems().get(n).setIsCheck(true);
                } else {
                    ((SubItem) adapter.getData().get(i)).getSubItems().get(n).setIsCheck(false);
                }
            }
            // This sits inside the outer loop, so it runs once per folder. With three folders the
            // grid is refreshed three times; with no folders it does not run at all.
            adapter.notifyDataSetChanged();
        }
        // Posted after every sync, including when there are no folders, carrying event code 1 and
        // true.
        EventBus.getDefault().post(new EventCenter(1, true));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // The adapter is created before the layout manager so the span lookup below can query its
        // view types.
        adapter = new ExpandableItemAdapter(items, true, size);
        // Four columns per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Log.e("GridLayoutManager", "getItemViewType:" + adapter.getItemViewType(position));
                // Cells with view type 1 take one column. Any other type takes all four, so it
                // sits alone on its row, while four type-1 cells share one row.
                return adapter.getItemViewType(position) == 1 ? 1 : layoutManager.getSpanCount();
            }
        });
        rlv_photo.setAdapter(adapter);
        rlv_photo.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rlv_photo.getItemAnimator()).setSupportsChangeAnimations(false);
        loadingDialog = new LoadingDialog();
        // The dialog stays up until onFoldersLoaded dismisses it.
        loadingDialog.show(getActivity());
        FileLoader loader = new FileLoader(getActivity(), 4);
        loader.loadFiles(new FileLoader.FileCallback() {
            @Override
            public void onFoldersLoaded(List<FolderInfo> folderInfoList) {
                loadingDialog.dismiss();
                // Clearing and notifying before the rebuild keeps the grid correct even when the
                // folder list is empty, because lazyLoad only notifies once per folder.
                items.clear();
                adapter.notifyDataSetChanged();
                for (int i = 0; i < folderInfoList.size(); i++) {
                    String name = folderInfoList.get(i).getName();
                    SubItem subItem = new SubItem(name);
                    List<FileInfo> images = folderInfoList.get(i).getImages();
                    for (int n = 0; n < images.size(); n++) {
                        FileInfo fileInfo = images.get(n);
                        // Every child added here is flagged as a photo before it joins the
                        // folder's group.
                        fileInfo.setIsPhoto(true);
                        subItem.addSubItem(fileInfo);
                    }
                    items.add(subItem);
                }
                // Applies FileDao's check state to the freshly built items and posts event 1.
                lazyLoad();
            }

            @Override
            public void onFilesLoaded(List<FileInfo> list) {

            }
        });
    }
}
