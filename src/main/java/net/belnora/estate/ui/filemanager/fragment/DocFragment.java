/*
 * Lists the device's documents in an expandable list, with one header per kind, and keeps each
 * file's check mark in step with FileDao. initViews builds the adapter over the items list, shows
 * a loading dialog and starts a FileLoader document scan. The scan callback groups the files,
 * refills items and calls syncChecks, which also runs whenever event code 3 arrives on the
 * EventBus. items is shared with the adapter, so changing it and then notifying refreshes the
 * rows.
 */
package net.belnora.estate.ui.filemanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import butterknife.Bind;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonwidget.LoadingDialog;
import net.belnora.estate.R;
import net.belnora.estate.ui.filemanager.adapter.ExpandableItemAdapter;
import net.belnora.estate.ui.filemanager.bean.FileDao;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.filemanager.bean.FolderInfo;
import net.belnora.estate.ui.filemanager.bean.SubItem;
import net.belnora.estate.ui.filemanager.scan.FileLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 文档选择Fragment: the documents on the device, grouped by kind (Word, Excel, PPT, PDF, TXT).
 */
public class DocFragment extends BaseFragment {

    @Bind(R.id.rlv_doc)
    RecyclerView rlv_doc;
    private ArrayList<MultiItemEntity> items = new ArrayList<>();
    private ExpandableItemAdapter adapter;
    private String size;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle. size is read once here and is only handed on to the
        // adapter.
        size = getArguments().getString("size");
    }

    @Override   //是否注册EventBus
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void handleEvent(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            // Event code 3 re-syncs the check marks with the picked files.
            case 3:
                syncChecks();
                break;
        }
    }

    /**
     * Sets each file's check flag from whether FileDao holds its id, then posts event code 1 so the
     * screen recounts the selection.
     */
    private void syncChecks() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            // The data holds the headers and, for expanded groups, the file rows as well. Only the
            // headers are walked, because their sub-items are the same FileInfo objects that the
            // expanded rows show.
            if (!(adapter.getData().get(i) instanceof SubItem)) {
                continue;
            }
            List<FileInfo> files = ((SubItem) adapter.getData().get(i)).getSubItems();
            // A header's sub-item list may be null, which the loop treats as no files.
            for (int n = 0; files != null && n < files.size(); n++) {
                files.get(n).setIsCheck(FileDao.isContain(files.get(n).getId()));
            }
        }
        adapter.notifyDataSetChanged();
        // Posting code 1 lets the host recount after every sync, including the first one after
        // loading.
        EventBus.getDefault().post(new EventCenter(1, false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doc;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        adapter = new ExpandableItemAdapter(items, false, size);
        rlv_doc.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_doc.setAdapter(adapter);
        ((SimpleItemAnimator) rlv_doc.getItemAnimator()).setSupportsChangeAnimations(false);
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getActivity());
        FileLoader loader = new FileLoader(getActivity(), FileLoader.TYPE_DOC);
        loader.loadFiles(new FileLoader.FileCallback() {
            @Override
            public void onFilesLoaded(List<FileInfo> files) {
                // The dialog is dismissed before grouping, so it closes even when the scan found
                // nothing; an empty result just leaves items empty.
                loadingDialog.dismiss();
                // LinkedHashMap keeps the kinds in the order their first file was met. For
                // example, files a.docx, b.pdf and c.DOC give a Word header holding a and c, then
                // a PDF header holding b.
                Map<String, SubItem> groups = new LinkedHashMap<>();
                for (FileInfo fileInfo : files) {
                    String kind = kindOf(fileInfo.getSuffix());
                    SubItem subItem = groups.get(kind);
                    if (subItem == null) {
                        subItem = new SubItem(kind);
                        groups.put(kind, subItem);
                    }
                    fileInfo.setIsPhoto(false);
                    subItem.addSubItem(fileInfo);
                }
                // Cleared before refilling, so a repeated callback does not duplicate the headers.
                items.clear();
                items.addAll(groups.values());
                syncChecks();
            }

            @Override
            public void onFoldersLoaded(List<FolderInfo> folders) {

            }
        });
    }

    private String kindOf(String suffix) {
        // Lower-casing with ROOT makes DOCX match docx whatever the device language. A null suffix
        // and any extension not listed fall into 其他.
        switch (suffix == null ? "" : suffix.toLowerCase(Locale.ROOT)) {
            case "doc":
            case "docx":
                return "Word";
            case "xls":
            case "xlsx":
                return "Excel";
            case "ppt":
            case "pptx":
                return "PPT";
            case "pdf":
                return "PDF";
            case "txt":
                return "TXT";
            default:
                return "其他";
        }
    }
}
