/*
 * Runs the community repair list. Loading happens in two stages. fetchPopupInfo returns the
 * communities, then showPopupInfo picks a community and a status and calls reload. The presenter
 * answers loadData with showRepairList or showEmpty. page, totalPage and isRefreshing are shared
 * by these paths: the response sets the page values, isRefreshing decides whether rows are
 * replaced or appended, and onLoadMoreRequested advances the page. Row taps, taps inside rows
 * (photos, voice, dispatch) and event bus codes update rows and red-dot counts in place.
 * playingPosition tracks which voice note is playing, and playback stops on reload and onStop.
 */
package net.belnora.estate.ui.repair.activity;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cwj.security.securitylib.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.download.DownloadListener;
import net.belnora.baselibrary.commonwidget.download.DownloadManager;
import net.belnora.baselibrary.commonwidget.download.DownloadTask;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.bean.RepairListBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.receiver.JPushSuggestInfoBean;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.repair.adapter.ImageMultipleItemRepairAdapter;
import net.belnora.estate.ui.repair.adapter.RepairItem;
import net.belnora.estate.ui.repair.contract.RepairListContract;
import net.belnora.estate.ui.repair.presenter.RepairListPresenter;
import net.belnora.estate.ui.repair.repository.RepairListRepository;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.dialog.AlertDialog;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.spinner.PopupInfo;
import net.belnora.estate.view.spinner.SpinnerView;

import org.greenrobot.eventbus.EventBus;

/**
 * 小区报修列表
 * <p>
 * Opened from the work grid ("小区报修") with no extras. The communities come first
 * (fetchPopupInfo); the list is then loaded for the chosen community and status (fetchRepairList
 * with status, page and id = community id), ten per page. A row opens RepairDetailActivity; its
 * "报修派单" / "重新派单" button loads the transfer info and opens TransferRepairActivity.
 */
public class RepairListActivity extends BaseActivity<RepairListPresenter, RepairListRepository> implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, RepairListContract.RepairListView,
        SpinnerView.ItemClickListenr {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.spinner)
    SpinnerView spinnerView;
    @Bind(R.id.ll_data)
    LinearLayout ll_data;
    @Bind(R.id.repair_refresh)
    SwipeRefreshLayout repair_refresh;
    @Bind(R.id.repair_list)
    RecyclerView repair_list;

    /**
     * When fewer than ten rows are loaded in total, onLoadMoreRequested treats the list as having
     * no further page.
     */
    private static final int PAGE_SIZE = 10;//每页的数量
    /**
     * The adapter's backing list; adapter positions are used as indexes into it throughout.
     */
    private List<RepairItem> items = new ArrayList<>();
    private ImageMultipleItemRepairAdapter adapter;
    private List<PopupInfo.ItemsBean> projectItems = new ArrayList<>();//社区下拉
    private List<PopupInfo.ItemsBean> statusItems = new ArrayList<>();//状态下拉
    /**
     * Set to the first community in showPopupInfo and changed from the drop-down; sent as "id"
     * with each list request.
     */
    private int projectId;//社区ID
    /**
     * The status sent to the list: 0 待处理, 1 处理中, -1 待业主确认, 2 已完成, 3 已评价.
     */
    private int statusFilter = 0;
    private int page = 1;
    /**
     * Taken from the response's page info and compared with page to decide whether another page
     * exists.
     */
    private int totalPage;
    /**
     * True when the next response replaces the rows (first page), false when it is appended.
     */
    private boolean isRefreshing = true;
    /**
     * Stays true until the first list response arrives; it is passed to the presenter.
     */
    private boolean isFirstPage = true;
    /**
     * Reused for every list request and cleared before each one.
     */
    private HashMap<String, String> params = new HashMap<>();
    private RefreshHelper loadingHelper;
    private List<String> imagePaths = new ArrayList<>();
    private DownloadManager downloadManager;
    /**
     * Index of the last voice note played, or -1 for none.
     */
    private int playingPosition = -1;
    private AlertDialog confirmDialog;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // Retry reloads the communities, not the list, because the list request needs a community
        // id.
        loadingHelper = new RefreshHelper(ll_data);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.fetchPopupInfo(new HashMap<String, String>());
            }
        });
        // Hidden until communities arrive; showPopupInfo makes it visible.
        ll_data.setVisibility(View.GONE);
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("小区报修");
        spinnerView.setOnItemClickListener(this);

        // 状态下拉数据: the same five states as the complaint list.
        String[] statusNames = getResources().getStringArray(R.array.status);
        // Icons are read by the same index as statusNames, so both arrays must be in the same
        // order; an index with no icon yields resource 0.
        TypedArray statusIcons = getResources().obtainTypedArray(R.array.status_icon);
        for (int i = 0; i < statusNames.length; i++) {
            PopupInfo.ItemsBean item = new PopupInfo.ItemsBean();
            item.setName(statusNames[i]);
            item.setIconId(statusIcons.getResourceId(i, 0));
            // The drop-down id is the position, not the request status; statusOf maps it, so id 2
            // becomes -1.
            item.setId(i);
            // Status 1 marks status entries and community entries get 0; onItemClickListener tells
            // the two kinds apart by this value.
            item.setStatus(1);
            statusItems.add(item);
        }
        statusIcons.recycle();

        repair_refresh.setColorSchemeColors(getResources().getColor(R.color.text_blue));
        repair_list.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) repair_list.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ImageMultipleItemRepairAdapter(items);
        repair_list.setAdapter(adapter);
        repair_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Code 55 with (position, id) clears the row's red dot here and in the work grid.
                Pair<Integer, Integer> pair = new Pair<>(position, items.get(position).getData().getId());
                EventBus.getDefault().post(new EventCenter(55, pair));
                Bundle bundle = new Bundle();
                bundle.putString("is_push", "0");
                bundle.putString("position", "" + position);
                bundle.putString("id", "" + items.get(position).getData().getId());
                bundle.putString("status", "" + items.get(position).getData().getStatus());
                startActivity(RepairDetailActivity.class, bundle);
            }
        });

        downloadManager = DownloadManager.getInstance();
        repair_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter quickAdapter, View view, final int position) {
                switch (view.getId()) {
                    // The three image views open the preview at image indexes 0, 1 and 2 of the
                    // row.
                    case R.id.iv_one:
                        previewImages(position, 0);
                        break;
                    case R.id.iv_two:
                        previewImages(position, 1);
                        break;
                    case R.id.iv_three:
                        previewImages(position, 2);
                        break;
                    case R.id.voice_layout:
                        playVoice(position);
                        break;
                    case R.id.tv_repair:
                        // The button label tells a first dispatch (0) from a re-dispatch (1).
                        if (((TextView) view).getText().toString().equals("报修派单")) {
                            // A flag of 0 means a first dispatch; the presenter passes the same id
                            // and flag back to showTransferResult.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", "" + items.get(position).getData().getId());
                            mPresenter.fetchRepairListByKeywordType(map, "" + items.get(position).getData().getId(), 0);
                        } else if (((TextView) view).getText().toString().equals("重新派单")) {
                            // Re-dispatch asks first. The dialog is kept in a field so
                            // showTransferResult can dismiss it once the transfer info is loaded.
                            confirmDialog = new AlertDialog(RepairListActivity.this).builder();
                            confirmDialog.setMsg("当前报修正在等待业主确认，如果重新派单将撤销之前发起的确认申请，您确认需要再次派单吗？");
                            confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            }).setPositiveButton("重新派单", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("id", "" + items.get(position).getData().getId());
                                    mPresenter.fetchRepairListByKeywordType(map, "" + items.get(position).getData().getId(), 1);
                                }
                            });
                            confirmDialog.show();
                        }
                        break;
                }
            }
        });
        // Both load-more and pull-to-refresh end in loadData; load-more checks the page bounds
        // first.
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);
        repair_refresh.setOnRefreshListener(this);

        // Starts the chain; the list itself is requested only from showPopupInfo.
        mPresenter.fetchPopupInfo(new HashMap<String, String>());
    }

    /**
     * Plays the row's voice note from the cache (MD5 of the URL + ".aac"), downloading it first
     * when it is not cached. Tapping the playing note stops it.
     */
    private void playVoice(final int position) {
        // The cache file name comes from the voice URL, so the same URL always maps to the same
        // file: md5(url) + ".aac" inside voiceCache.
        final String path = DownFileUtils.getImagesDir(RepairListActivity.this, "voiceCache")
                + MD5Utils.md5Data(items.get(position).getData().getContent().getVoice().getUrl()) + ".aac";
        final File file = new File(path);
        // If the note is cached, the previous row's play icon is reset first and this row is then
        // toggled.
        if (file.exists()) {
            if (playingPosition != -1) {
                items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
                adapter.notifyItemChanged(playingPosition);
            }
            // A tap on the file that is playing stops it; otherwise this file starts and replaces
            // any other playback.
            if (AudioPlayUtil.isPlaying(file.getAbsolutePath())) {
                items.get(position).getData().getContent().getVoice().setPlay(false);
                adapter.notifyItemChanged(position);
                AudioPlayUtil.stop();
            } else {
                items.get(position).getData().getContent().getVoice().setPlay(true);
                adapter.notifyItemChanged(position);
                AudioPlayUtil.play(RepairListActivity.this, file.getAbsolutePath(), new PlayListener() {
                    @Override
                    public void onCompletion() {
                        if (playingPosition != -1) {
                            items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
                            adapter.notifyItemChanged(playingPosition);
                        }
                    }
                });
            }
            // Recorded even after a stop, so the next tap on another row clears this row's icon.
            playingPosition = position;
            return;
        }
        // The row object is kept because the list may reload during the download; its position is
        // looked up again when the download ends.
        final RepairItem tapped = items.get(position);
        DownloadTask task = new DownloadTask(items.get(position).getData().getContent().getVoice().getUrl());
        task.setSavePath(path);
        task.setListener(new DownloadListener() {
            @Override
            public void onNext(Object o) {
                Log.e("HttpDownManager", "文件信息：：" + o);
            }

            @Override
            public void onStart() {
                // Uses the tapped position; progress_status 1 shows the row's download state.
                items.get(position).getData().setProgress_status(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onComplete() {
                final int current = items.indexOf(tapped);
                // If the row is gone after a reload, only its flag is reset and nothing plays.
                if (current == -1) {
                    tapped.getData().setProgress_status(0);
                    return;
                }
                if (playingPosition != -1) {
                    items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
                    adapter.notifyItemChanged(playingPosition);
                }
                // The download has finished, so the progress flag is cleared before playback
                // starts.
                items.get(current).getData().setProgress_status(0);
                items.get(current).getData().getContent().getVoice().setPlay(true);
                adapter.notifyItemChanged(current);
                AudioPlayUtil.play(RepairListActivity.this, file.getAbsolutePath(), new PlayListener() {
                    @Override
                    public void onCompletion() {
                        if (playingPosition != -1) {
                            items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
                            adapter.notifyItemChanged(playingPosition);
                        }
                    }
                });
                playingPosition = current;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The flag is cleared on the kept row even if it is no longer listed; the row is
                // redrawn only if it is still present.
                tapped.getData().setProgress_status(0);
                int current = items.indexOf(tapped);
                if (current != -1) {
                    adapter.notifyItemChanged(current);
                }
                ToastUitl.showShort("网络不给力，请重试");
            }

            @Override
            public void updateProgress(long readLength, long countLength) {
            }
        });
        downloadManager.start(task);
    }

    private void previewImages(int position, int imageIndex) {
        // Rebuilt on each preview from the row's full image list, which can hold more than the
        // three shown.
        imagePaths.clear();
        for (RepairListBean.ItemsBean.ContentBean.ImagesBean bean : items.get(position).getData().getContent().getImages()) {
            imagePaths.add(bean.getImage());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", imageIndex);
        bundle.putStringArrayList("strPath", (ArrayList<String>) imagePaths);
        startActivity(PreviewImageActivity.class, bundle);
    }

    /**
     * Stops any playing note, then loads the current page for the chosen community and status.
     */
    private void loadData() {
        AudioPlayUtil.stop();
        // The bounds check covers a playingPosition left over from a list that has since shrunk.
        if (playingPosition != -1 && playingPosition < items.size()) {
            items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
            adapter.notifyItemChanged(playingPosition);
        }
        params.clear();
        params.put("status", "" + statusFilter);
        params.put("page", "" + page);
        // statusFilter already holds the mapped request status, for example -1 for 待业主确认.
        params.put("id", "" + projectId);
        LogUtils.loge("获取报修列表参数：：status::" + statusFilter + ":page:" + page + ":id:" + projectId);
        mPresenter.fetchRepairListRefresh(params, isFirstPage);
    }

    /**
     * Goes back to page 1 and replaces the rows; refresh, drop-down choices and events all use it.
     */
    private void reload() {
        isRefreshing = true;
        page = 1;
        loadData();
    }

    private View createEmptyView() {
        // Rebuilt for each response so the text names the current status; statusFilter -1 gives
        // "暂无待业主确认的物业报修".
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) repair_list.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        String statusName = "";
        switch (statusFilter) {
            case 0:
                statusName = "待处理";
                break;
            case 1:
                statusName = "处理中";
                break;
            case -1:
                statusName = "待业主确认";
                break;
            case 2:
                statusName = "已完成";
                break;
            case 3:
                statusName = "已评价";
                break;
        }
        tv_empty_name.setText("暂无" + statusName + "的物业报修");
        iv_empty_img.setImageResource(R.drawable.repair_list_blank_page);
        return view;
    }

    /**
     * The communities arrived: the first one is chosen, with the first status that has unread
     * records, and the list is loaded.
     */
    @Override
    public void showPopupInfo(PopupInfo info) {
        // With no communities the empty view shows and no list request is made.
        if (info.getItems() == null || info.getItems().size() == 0) {
            loadingHelper.showEmpty();
            return;
        }
        ll_data.setVisibility(View.VISIBLE);
        loadingHelper.showContent();
        // Posted to the view's queue rather than set directly, so the refresh spinner shows even
        // before the layout is ready.
        repair_refresh.post(new Runnable() {
            @Override
            public void run() {
                repair_refresh.setRefreshing(true);
            }
        });
        projectItems.clear();
        for (PopupInfo.ItemsBean bean : info.getItems()) {
            // The copies carry status 0, which marks them as community entries in
            // onItemClickListener.
            PopupInfo.ItemsBean item = new PopupInfo.ItemsBean();
            item.setName(bean.getName());
            item.setId(bean.getId());
            item.setStatus(0);
            item.setIds(bean.getIds());
            item.setUnread_count(bean.getUnread_count());
            projectItems.add(item);
        }
        projectId = projectItems.get(0).getId();
        // Only the first community's stat groups choose the starting status. They are checked in
        // the order un_handle, is_handle, wait_check, is_complete, is_comment. For example, an
        // empty un_handle and empty is_handle with a non-empty wait_check give index 2, which is
        // status -1. With no group, or all groups empty, index 1 (处理中) stays.
        PopupInfo.ItemsBean.StatGroupBean group = info.getItems().get(0).getStat_group();
        int statusIndex = 1;
        if (group != null) {
            if (group.getUn_handle().size() != 0) {
                statusIndex = 0;
            } else if (group.getIs_handle().size() != 0) {
                statusIndex = 1;
            } else if (group.getWait_check().size() != 0) {
                statusIndex = 2;
            } else if (group.getIs_complete().size() != 0) {
                statusIndex = 3;
            } else if (group.getIs_comment().size() != 0) {
                statusIndex = 4;
            }
        }
        statusFilter = statusOf(statusIndex);
        List<String> titles = new ArrayList<>();
        titles.add(projectItems.get(0).getName());
        titles.add(statusItems.get(statusIndex).getName());
        spinnerView.addTitles(titles);
        spinnerView.setDatas(projectItems, statusItems, null);
        updateRedPoints(info);
        // Set true again so the presenter treats this request as a first load.
        isFirstPage = true;
        reload();
    }

    /**
     * Position in the status drop-down to the status the list request takes.
     */
    private int statusOf(int index) {
        // Maps index 0 to 0, 2 to -1, 3 to 2 and 4 to 3; index 1 and any other value give 1.
        switch (index) {
            case 0:
                return 0;
            case 2:
                return -1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Stores the unread repair ids of all communities as the work grid's repair red points.
     */
    private void updateRedPoints(PopupInfo info) {
        // The unread ids of every community are merged into one list; totalCount sums unread_count
        // separately and may differ from ids.size().
        List<Integer> ids = new ArrayList<>();
        int totalCount = 0;
        for (PopupInfo.ItemsBean item : info.getItems()) {
            if (item.getIds() != null) {
                ids.addAll(item.getIds());
            }
            totalCount = totalCount + item.getUnread_count();
        }
        // Nothing is stored or posted when no work_menu has been saved yet; the drop-down count is
        // set either way.
        RedPointBean.WorkMenuBean bean = PrefsStore.getWorkMenu(this, "work_menu");
        if (bean != null) {
            bean.setRepair_count(ids);
            try {
                PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new EventCenter(45));
            EventBus.getDefault().post(new EventCenter(56));
        }
        // The count goes on drop-down column 0, the communities.
        spinnerView.setCount(0, totalCount);
    }

    @Override
    public void showRepairList(RepairListBean data) {
        // Any response ends the first-load state for later requests.
        isFirstPage = false;
        loadingHelper.showContent();
        repair_refresh.post(new Runnable() {
            @Override
            public void run() {
                repair_refresh.setRefreshing(false);
            }
        });
        // page is taken from the server's answer, so it stays in step even if a different page
        // comes back.
        page = data.getPage().getCurrent_page();
        totalPage = data.getPage().getTotal();
        adapter.loadMoreComplete();
        // The empty view is set each time but shown only when this response has no rows.
        adapter.setEmptyView(createEmptyView());
        adapter.isUseEmpty(data.getItems().size() == 0);
        if (isRefreshing) {
            // Replacing the rows makes the playing index invalid, so it is cleared.
            playingPosition = -1;
            items.clear();
        }
        for (RepairListBean.ItemsBean bean : data.getItems()) {
            int imageNum = bean.getContent().getImages().size();
            // The row's view type is its image count capped at three; five photos give type 3.
            if (imageNum > 3) {
                imageNum = 3;//展示三张照片
            }
            items.add(new RepairItem(imageNum, bean));
        }
        // On refresh the adapter gets the list again; on load-more, notifyDataSetChanged picks up
        // the appended rows.
        if (isRefreshing) {
            adapter.setNewData(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The list request failed: a first-page load shows the retry view, a failed load-more keeps
     * the rows shown.
     */
    @Override
    public void showEmpty(String msg) {
        if (isRefreshing) {
            loadingHelper.showRetry();
        } else {
            // The page was advanced before the request, so it is stepped back and the same page
            // can be requested again.
            page--;
            adapter.loadMoreFail();
        }
        repair_refresh.post(new Runnable() {
            @Override
            public void run() {
                repair_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * The communities could not be loaded; the retry view loads them again.
     */
    @Override
    public void showMessage(String message) {
        loadingHelper.showError();
    }

    /**
     * The server refused the dispatch (code 422); its message is shown.
     */
    @Override
    public void showError(String msg) {
        // Uses the platform dialog rather than the app's AlertDialog; its only button just closes
        // it.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void showTransferResult(TransferRepairBean data, String id, int isResend) {
        // Null before any re-dispatch, because the confirm dialog is built only for re-dispatch.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putParcelable("data", data);
        bundle.putInt("is_resend", isResend);//是否重新派单标识 0:正常派单 1:重新派单
        bundle.putString("is_transform", "0");
        startActivity(TransferRepairActivity.class, bundle);
    }

    @Override
    public void showCommonResult(CommonResponse data, String memo) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onItemClickListener(int position, PopupInfo.ItemsBean popupItem) {
        // Status 0 items are communities and status 1 items are statuses; a status item's id is
        // its position, which statusOf maps.
        if (popupItem.getStatus() == 0) {
            projectId = popupItem.getId();
            spinnerView.setTitles(0, popupItem.getName());
        }
        if (popupItem.getStatus() == 1) {
            statusFilter = statusOf(popupItem.getId());
            spinnerView.setTitles(1, popupItem.getName());
        }
        spinnerView.setCheckFalse();
        repair_refresh.post(new Runnable() {
            @Override
            public void run() {
                repair_refresh.setRefreshing(true);
            }
        });
        // Any choice reloads from page 1, even when the value did not change.
        reload();
    }

    @Override
    public void onCloseClickListener() {
        spinnerView.setCheckFalse();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoadMoreRequested() {
        repair_refresh.post(new Runnable() {
            @Override
            public void run() {
                repair_refresh.setRefreshing(false);
            }
        });
        repair_list.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than ten rows loaded means there was only one short page; with 7 rows,
                // load-more ends here without a request.
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else if (page >= totalPage) {
                    // All pages are loaded, for example page 3 when totalPage is 3.
                    adapter.loadMoreEnd(false);
                } else {
                    // Advanced before the request; showEmpty steps it back on failure, and
                    // showRepairList overwrites it from the response.
                    page++;
                    isRefreshing = false;
                    loadData();
                }
            }
        });
    }

    @Override
    public boolean isBindEventBusHere() {
        // Opts this screen in to the events delivered to onEventComming.
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // A repair changed elsewhere (dispatched, transferred, completed, opened from a push):
        // reload from page 1.
        if (eventCenter.getEventCode() == 35 || eventCenter.getEventCode() == 37
                || eventCenter.getEventCode() == 57 || eventCenter.getEventCode() == 104) {
            reload();
        }
        // A pushed new repair (repair id, community id): one more unread in that community.
        if (eventCenter.getEventCode() == 54) {
            // pair.second is the community id; the count is then taken from the stored red-point
            // ids.
            Pair<Integer, Integer> pair = (Pair<Integer, Integer>) eventCenter.getData();
            spinnerView.AddPopupData(pair.second);
            RedPointBean.WorkMenuBean bean = PrefsStore.getWorkMenu(this, "work_menu");
            if (bean != null) {
                spinnerView.setCount(0, bean.getRepair_count().size());
            }
            reload();
        }
        // Posted by the row click: the row is read now.
        if (eventCenter.getEventCode() == 55) {
            Pair<Integer, Integer> pair = (Pair<Integer, Integer>) eventCenter.getData();
            int position = pair.first;
            // Only an unread row within range changes; the community count drops by one but never
            // below zero.
            if (position < items.size() && items.get(position).getData().getIs_read() == 0) {
                items.get(position).getData().setIs_read(1);
                adapter.notifyItemChanged(position);
                spinnerView.removePopupData(projectId);
                spinnerView.setCount(0, Math.max(0, spinnerView.getCount() - 1));
            }
        }
        // The detail screen marked the repair read (type, id): it leaves the stored red points.
        if (eventCenter.getEventCode() == 59) {
            Pair<String, String> pair = (Pair<String, String>) eventCenter.getData();
            // The id arrives as a string; Integer.valueOf throws NumberFormatException if it is
            // not numeric.
            int id = Integer.valueOf(pair.second);
            RedPointBean.WorkMenuBean menuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
            if (menuBean != null && menuBean.getRepair_count().contains(id)) {
                List<Integer> ids = menuBean.getRepair_count();
                // Removes by value rather than by index, because the id is boxed as an Integer.
                ids.remove(Integer.valueOf(id));
                menuBean.setRepair_count(ids);
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", menuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < items.size(); i++) {
                    if (id == items.get(i).getData().getId()) {
                        items.get(i).getData().setIs_read(1);
                        adapter.notifyItemChanged(i);
                    }
                }
                spinnerView.setCount(0, ids.size());
                // Code 56 is posted with the id only when the id was among the stored ids.
                EventBus.getDefault().post(new EventCenter(56, id));
            }
        }
        // A push changed a repair's state: a row that left this status reloads the list,
        // otherwise the row gets a red dot unless its detail screen is on top.
        if (eventCenter.getEventCode() == 58) {
            // The push bean is the second element of the pair.
            JPushSuggestInfoBean infoBean = (JPushSuggestInfoBean) ((Pair) eventCenter.getData()).second;
            for (int i = 0; i < items.size(); i++) {
                if (infoBean.getId() == items.get(i).getData().getId()) {
                    // The pushed status is compared with statusFilter directly, so it must use the
                    // request values 0, 1, -1, 2 and 3.
                    if (infoBean.getStatus() != statusFilter) {
                        reload();
                        // The return ends the loop, since the reload replaces all rows anyway.
                        return;
                    }
                    if ("net.belnora.estate.ui.repair.activity.RepairDetailActivity".equals(RefreshUtils.getTopActivityName(BaseApplication.getAppContext()))) {
                        items.get(i).getData().setIs_read(1);
                    } else {
                        items.get(i).getData().setIs_read(0);
                    }
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen resets the play icon and stops the audio; playingPosition itself is
        // kept.
        if (playingPosition != -1 && playingPosition < items.size()) {
            items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
            adapter.notifyItemChanged(playingPosition);
        }
        AudioPlayUtil.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending voice downloads are stopped and the player is released.
        downloadManager.stopAll();
        AudioPlayUtil.release();
    }

    @Override
    public void onBackPressed() {
        // The drop-down is closed before the default back handling runs.
        spinnerView.close();
        super.onBackPressed();
    }
}
