/*
 * Shows a paged list of repairs for one project, filtered by status, time range and category ids
 * taken from the starting intent, with pull-to-refresh and load-more. loadData fills a shared
 * params map from the page counter and passes it to the presenter, which answers through
 * showRepairList, showEmpty, showError or showTransferResult. showRepairList replaces or appends
 * rows depending on isRefreshing. Row taps open the detail screen, thumbnail taps open an image
 * previewer, and voice taps play a cached clip or download it first. playingPosition marks the row
 * whose play flag was last set, and EventBus codes either reload the list or change read markers
 * on rows.
 */
package net.belnora.estate.ui.statistics.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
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
import net.belnora.estate.ui.repair.activity.RepairDetailActivity;
import net.belnora.estate.ui.repair.activity.TransferRepairActivity;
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
import net.belnora.estate.view.toptab.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;

public class RepairStatisticsListActivity extends BaseActivity<RepairListPresenter, RepairListRepository> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, RepairListContract.RepairListView, OnTabSelectListener {

    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    /**
     * Backing list handed to the adapter. Every position used by the click handlers,
     * playingPosition and the event handlers is an index into this list.
     */
    private List<RepairItem> items = new ArrayList<>();
    private ImageMultipleItemRepairAdapter adapter;
    /**
     * Status filter from the intent; it is sent as a request param, picks the empty-view label,
     * and is compared with pushed statuses in onEventComming.
     */
    private String status = "";
    private String projectId = "";
    private String startTime;
    private String endTime;
    private String title;
    private String cateIds;

    private List<String> imagePaths = new ArrayList<>();
    private DownloadManager downloadManager;
    /**
     * Row index whose voice flag was last turned on, or -1 for none. It goes back to -1 only when
     * a refresh result replaces the list.
     */
    private int playingPosition = -1;

    @Bind(R.id.repair_refresh)
    SwipeRefreshLayout repair_refresh;//刷新控件
    @Bind(R.id.repair_list)
    RecyclerView repair_list;//recycleview
    @Bind(R.id.ll_data)
    LinearLayout ll_data;
    private static final int PAGE_SIZE = 10;//每页的数量
    /**
     * Passed to loadMoreEnd when the last page is reached; nothing in this class changes it from
     * false.
     */
    private boolean hasNoMoreData = false;//列表没有更多数据时加载更多的，是否显示"以无更多数据码，默认显示"
    /**
     * true makes the next result replace items, false makes it append. It is set before every
     * page-one load and cleared after a later page is requested.
     */
    private boolean isRefreshing = true;//列表是正在刷新
    /**
     * Sent as the page param. showRepairList overwrites it with the server's current_page, and
     * showEmpty steps it back after a failed load-more.
     */
    private int page = 1;//列表的页码
    /**
     * Filled from page.total of each response and compared with page to decide whether load-more
     * asks for another page.
     */
    private int totalPage;//列表的总页数
    /**
     * Picks the boolean passed to fetchRepairListRefresh. It is true until the first list arrives
     * and is set true again only on retry.
     */
    private boolean isFirstPage = true;
    /**
     * One map reused by every loadData call, which clears and refills it.
     */
    private HashMap<String, String> params;
    private RefreshHelper loadingHelper;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_statistics_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {

        // The retry view lives inside ll_data; retrying resets all paging state to the same values
        // as the initial load and requests again.
        loadingHelper = new RefreshHelper(ll_data);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                isFirstPage = true;
                isRefreshing = true;
                page = 1;
                loadData();
            }
        });
        // The data area stays hidden until showRepairList makes it visible.
        ll_data.setVisibility(View.GONE);
        SetStatusBarColor(R.color.white);
        // All filters are read once from intent extras; any extra that is absent leaves its field
        // null.
        projectId = getIntent().getStringExtra("project_id");
        status = getIntent().getStringExtra("status");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        title = getIntent().getStringExtra("title");
        cateIds = getIntent().getStringExtra("cate_ids");
        tv_title_middle.setText("小区报修明细");
        repair_refresh.setColorSchemeColors(getResources().getColor(R.color.text_blue));
        repair_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ImageMultipleItemRepairAdapter(items);
        ((SimpleItemAnimator) repair_list.getItemAnimator()).setSupportsChangeAnimations(false);
        repair_list.setAdapter(adapter);
        repair_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Posts code 55 with the tapped position and item id. The code 55 branch of
                // onEventComming marks the row at that position read.
                Pair pair = new Pair(position, items.get(position).getData().getId());
                EventBus.getDefault().post(new EventCenter(55, pair));
                Bundle bundle = new Bundle();
                // Every extra goes as a string, including the position, with is_push set to "0".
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
            public void onSimpleItemChildClick(BaseQuickAdapter quickAdapter, final View view, final int position) {
                switch (view.getId()) {
                    // The three thumbnails pass 0, 1 or 2 as the image the previewer opens first.
                    case R.id.iv_one: {//图片1
                        previewImages(position, 0);
                        break;
                    }
                    case R.id.iv_two: {//图片2
                        previewImages(position, 1);
                        break;
                    }
                    case R.id.iv_three: {//图片3
                        previewImages(position, 2);
                        break;
                    }
                    case R.id.voice_layout: {//语音播放
                        // The cache name is the MD5 of the voice URL plus .aac in the voiceCache
                        // directory. A URL therefore maps to one file, and a second tap finds it
                        // and plays it without downloading.
                        final String path = DownFileUtils.getImagesDir(RepairStatisticsListActivity.this, "voiceCache") + MD5Utils.md5Data(items.get(position).getData().getContent().getVoice().getUrl()) + ".aac";
                        final File file = new File(path);
                        if (file.exists()) {
                            // Clears the previously flagged row first. If that is this same row,
                            // the branch below sets the flag again or leaves it cleared.
                            if (playingPosition != -1) {
                                items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
                                adapter.notifyItemChanged(playingPosition);
                            }
                            // A tap on the row whose file is playing stops playback; any other tap
                            // starts this file.
                            if (AudioPlayUtil.isPlaying(file.getAbsolutePath())) {
                                items.get(position).getData().getContent().getVoice().setPlay(false);
                                adapter.notifyItemChanged(position);
                                AudioPlayUtil.stop();
                            } else {
                                items.get(position).getData().getContent().getVoice().setPlay(true);
                                adapter.notifyItemChanged(position);
                                // On completion, the row that playingPosition names at that moment
                                // loses its flag, but playingPosition keeps its value.
                                AudioPlayUtil.play(RepairStatisticsListActivity.this, file.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        if (playingPosition != -1) {
                                            items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
                                            adapter.notifyItemChanged(playingPosition);
                                        }
                                    }
                                });
                            }
                            // Set after both branches, so a tap that stops playback also leaves
                            // playingPosition on this row.
                            playingPosition = position;
                        } else {
                            // The item object is kept, not just the position, because the list can
                            // be reloaded before the download ends. onComplete and onError find it
                            // again with indexOf.
                            final RepairItem voiceItem = items.get(position);
                            DownloadTask task = new DownloadTask(items.get(position).getData().getContent().getVoice().getUrl());
                            task.setSavePath(path);
                            task.setListener(new DownloadListener() {
                                @Override
                                public void onNext(Object o) {
                                    logDownloadTask((DownloadTask) o);
                                }

                                public void logDownloadTask(DownloadTask task) {
                                    Log.e("HttpDownManager", "文件信息：：" + task.toString());
                                }

                                @Override
                                public void onStart() {
                                    // progress_status 1 marks the row as downloading until
                                    // onComplete or onError sets it back to 0.
                                    items.get(position).getData().setProgress_status(1);
                                    adapter.notifyItemChanged(position);
                                    Log.e("HttpDownManager", "onStart");
                                }

                                @Override
                                public void onComplete() {
                                    // indexOf gives -1 once the item is no longer in items, for
                                    // example after a refresh replaced the list mid-download; then
                                    // nothing is played or flagged.
                                    final int current = items.indexOf(voiceItem);
                                    if (current == -1) {
                                        return;
                                    }
                                    if (playingPosition != -1) {
                                        items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
                                        adapter.notifyItemChanged(playingPosition);
                                    }
                                    items.get(current).getData().setProgress_status(0);
                                    items.get(current).getData().getContent().getVoice().setPlay(true);
                                    adapter.notifyItemChanged(current);
                                    // Plays the same path that was given to the task as its save
                                    // path, which is the cache file checked above.
                                    AudioPlayUtil.play(RepairStatisticsListActivity.this, file.getAbsolutePath(), new PlayListener() {
                                        @Override
                                        public void onCompletion() {
                                            if (playingPosition != -1) {
                                                items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
                                                adapter.notifyItemChanged(playingPosition);
                                            }
                                        }
                                    });
                                    // Uses the re-found index rather than the tapped position, so
                                    // the flag tracks the row where the item now sits.
                                    playingPosition = current;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // The reset is applied to the kept object even if it has left
                                    // the list, but a redraw is requested only when it is still
                                    // present.
                                    voiceItem.getData().setProgress_status(0);
                                    int current = items.indexOf(voiceItem);
                                    if (current != -1) {
                                        adapter.notifyItemChanged(current);
                                    }
                                    ToastUitl.showShort("网络不给力，请重试");
                                    Log.e("HttpDownManager", "onError:" + e.getMessage());
                                }

                                @Override
                                public void onPuase() {
                                    super.onPuase();
                                    Log.e("HttpDownManager", "onPuase");
                                }

                                @Override
                                public void onStop() {
                                    super.onStop();
                                    Log.e("HttpDownManager", "onStop");
                                }

                                @Override
                                public void updateProgress(long readLength, long countLength) {
                                    Log.e("HttpDownManager", "updateProgress:::" + "countLength::" + (int) countLength + "::" + "readLength::" + (int) readLength);
                                }
                            });
                            // The listener is attached before the task starts, so onStart is not
                            // missed.
                            downloadManager.startDownload(task);
                        }
                        break;
                    }
                    case R.id.tv_repair: {
                        // The button label picks the action. 报修派单 requests transfer data at once
                        // with flag 0. 重新派单 first asks for confirmation and then uses flag 1.
                        if (((TextView) view).getText().toString().equals("报修派单")) {//报修派单
                            HashMap<String, String> params = new HashMap<>();
                            params.put("id", "" + items.get(position).getData().getId());
                            mPresenter.fetchRepairListByKeywordType(params, "" + items.get(position).getData().getId(), 0);
                        } else if (((TextView) view).getText().toString().equals("重新派单")) {//重新派单
                            // Kept in a field so showTransferResult can dismiss it when the
                            // presenter answers.
                            confirmDialog = new AlertDialog(RepairStatisticsListActivity.this).builder();
                            confirmDialog.setMsg("当前报修正在等待业主确认，如果重新派单将撤销之前发起的确认申请，您确认需要再次派单吗？");
                            confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }
                            }).setPositiveButton("重新派单", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("id", "" + items.get(position).getData().getId());
                                    // The dialog stays open here; showTransferResult dismisses it
                                    // once the transfer data arrives.
                                    mPresenter.fetchRepairListByKeywordType(params, "" + items.get(position).getData().getId(), 1);
                                }
                            });
                            confirmDialog.show();
                        }
                        break;
                    }
                }
            }
        });
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);
        // params must exist before loadData, which clears and fills it; the refresh listener is
        // attached only after the first request is made.
        params = new HashMap<>();
        isRefreshing = true;
        page = 1;
        loadData();
        repair_refresh.setOnRefreshListener(this);
    }

    private AlertDialog confirmDialog;

    private void loadData() {
        // Stops audio before any reload and clears the flagged row, so the reloaded list shows no
        // clip as playing.
        AudioPlayUtil.stop();
        LogUtils.loge("mMultipleItems::" + items.size() + ":lastPosition::" + playingPosition);
        if (playingPosition != -1 && items.size() != 0 && items != null && adapter != null) {
            items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
            adapter.notifyItemChanged(playingPosition);
        }
        if (!TextUtils.isEmpty("" + projectId)) {
            params.clear();
            params.put("status", "" + status);
            params.put("page", "" + page);
            params.put("id", "" + projectId);
            params.put("start_time", "" + startTime);
            params.put("end_time", "" + endTime);
            params.put("cate_ids", cateIds);
            // isFirstPage is false after any list has arrived, so a later pull-to-refresh of page
            // 1 still passes false. Only the first load and retries pass true.
            if (isFirstPage) {
                mPresenter.fetchRepairListRefresh(params, true);
            } else {
                mPresenter.fetchRepairListRefresh(params, false);
            }
        }
    }

    /**
     * Rebuilds the shared imagePaths from the item's image URLs and opens the previewer at
     * imageIndex. For example, tapping the second thumbnail of a three-image item sends position 1
     * along with all three paths.
     */
    private void previewImages(int itemPosition, int imageIndex) {
        imagePaths.clear();
        List<RepairListBean.ItemsBean.ContentBean.ImagesBean> imagesList = items.get(itemPosition).getData().getContent().getImages();
        for (RepairListBean.ItemsBean.ContentBean.ImagesBean bean : imagesList) {
            imagePaths.add(bean.getImage());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", imageIndex);
        bundle.putStringArrayList("strPath", (ArrayList) imagePaths);
        startActivity(PreviewImageActivity.class, bundle);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Works in two steps: status text to statusType, then statusType to a label. For example, "-1"
     * becomes 4 and then 待业主确认. Any other text keeps -1 and leaves the label empty in the message.
     */
    private View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty,
                (ViewGroup) repair_list.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        int statusType = -1;
        switch (status) {
            case "0": {//待处理
                statusType = 0;
                break;
            }
            case "1": {//处理中
                statusType = 1;
                break;
            }
            case "2": {//已完成
                statusType = 2;
                break;
            }
            case "3": {//已评价
                statusType = 3;
                break;
            }
            case "-1": {//待业主确认
                statusType = 4;
                break;
            }
        }
        String statusName = "";
        switch (statusType) {
            case 0: {//待处理
                statusName = "待处理";
                break;
            }
            case 1: {//处理中
                statusName = "处理中";
                break;
            }
            case 2: {//已完成
                statusName = "已完成";
                break;
            }
            case 3: {//已评价
                statusName = "已评价";
                break;
            }
            case 4: {//待业主确认
                statusName = "待业主确认";
                break;
            }
        }

        tv_empty_name.setText("暂无" + statusName + "的物业报修");
        iv_empty_img.setImageResource(R.drawable.repair_list_blank_page);
        return view;
    }

    @Override
    public void showLoading(String content) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showPopupInfo(PopupInfo popupInfo) {
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showEmpty(String msg) {
        // On a page-one load the retry view takes over the data area. On load-more the counter
        // steps back one, so if page 3 came back empty, page becomes 2 and the next load-more asks
        // for 3 again.
        if (isRefreshing) {
            loadingHelper.showRetry();
        } else {
            page--;
            adapter.loadMoreFail();
        }
        // The spinner is stopped through a post on the layout so it runs on that view's message
        // queue.
        repair_refresh.post(new Runnable() {
            @Override
            public void run() {
                repair_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void showTransferResult(TransferRepairBean data, String id, int isResend) {
        // Closes the redispatch confirmation, if one was shown, before opening the transfer screen
        // with the id, the data and the resend flag.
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
    public void showError(String msg) {
        // Errors go to a plain dialog whose only button simply closes it.
        showMessageDialog(msg);
    }

    @Override
    public void showCommonResult(CommonResponse data, String transType) {

    }

    private void showMessageDialog(String content) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void showRepairList(RepairListBean data) {
        // From here on, loadData passes false to the presenter.
        this.isFirstPage = false;
        ll_data.setVisibility(View.VISIBLE);
        loadingHelper.showContent();
        repair_refresh.post(new Runnable() {
            @Override
            public void run() {
                repair_refresh.setRefreshing(false);
            }
        });
        // Server paging values override local ones; load-more compares page with totalPage on the
        // next request.
        page = data.getPage().getCurrent_page();
        totalPage = data.getPage().getTotal();
        adapter.loadMoreComplete();
        // A fresh empty view is set on every response, and it is shown only when this response has
        // no items.
        adapter.setEmptyView(createEmptyView());
        if (data.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
        if (isRefreshing) {
            // A replaced list makes old indices meaningless, so playingPosition is reset before
            // the rows are cleared.
            playingPosition = -1;
            items.clear();
            setListItems(data);
        } else {
            adapter.loadMoreComplete();
            // Appends each bean wrapped with its image count, the same wrapping setListItems uses.
            for (RepairListBean.ItemsBean bean : data.getItems()) {
                items.add(new RepairItem(bean.getContent().getImages().size(), bean));
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setListItems(RepairListBean data) {
        {
            for (RepairListBean.ItemsBean bean : data.getItems()) {
                items.add(new RepairItem(bean.getContent().getImages().size(), bean));
            }
        }
        // setNewData receives the same list the adapter was built with, after it has been
        // refilled.
        adapter.setNewData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        // Leaving the screen clears the flagged row and stops audio. playingPosition keeps its
        // value, so later taps still clear that row first.
        super.onStop();
        if (playingPosition != -1) {
            items.get(playingPosition).getData().getContent().getVoice().setPlay(false);
            adapter.notifyItemChanged(playingPosition);
        }
        AudioPlayUtil.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every download started through the shared manager and releases the player.
        downloadManager.stopAll();
        AudioPlayUtil.release();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts at page 1 in replace mode.
        isRefreshing = true;
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The list is disabled and the refresh spinner stopped while the posted check decides
        // whether to fetch.
        repair_list.setEnabled(false);
        repair_refresh.post(new Runnable() {
            @Override
            public void run() {
                repair_refresh.setRefreshing(false);
            }
        });
        repair_list.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than PAGE_SIZE rows in total ends paging right away, for example 7 rows.
                // With 20 rows on page 2 of 3, page 3 is requested; on page 3 of 3, paging ends.
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    if (page >= totalPage) {
                        adapter.loadMoreEnd(hasNoMoreData);
                    } else {
                        page++;
                        loadData();
                        // Cleared after the request is made; showRepairList reads it when the
                        // response arrives and appends.
                        isRefreshing = false;
                    }
                    repair_list.setEnabled(true);
                }
            }
        });
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Codes 37, 57, 104 and 54 all reload the list from page 1 in replace mode.
        if (eventCenter.getEventCode() == 37 ||
                eventCenter.getEventCode() == 57 ||
                eventCenter.getEventCode() == 104) {
            //刷新列表数据
            isRefreshing = true;
            page = 1;
            loadData();
        }
        if (eventCenter.getEventCode() == 93) {

        }

        if (eventCenter.getEventCode() == 54) {
            isRefreshing = true;
            page = 1;
            loadData();
        }

        // Code 55, posted by the row click above, carries the position; the row is flagged read
        // and redrawn only if it was still unread.
        if (eventCenter.getEventCode() == 55) {
            Pair pair = (Pair) eventCenter.getData();
            if (items.get((Integer) pair.first).getData().getIs_read() == 0) {
                items.get((Integer) pair.first).getData().setIs_read(1);
                adapter.notifyItemChanged(((Integer) pair.first));
            }
        }

        if (eventCenter.getEventCode() == 56) {

        }

        // Code 59 carries a type and an id string. The id is removed from repair_count in the
        // stored work_menu, the menu is saved, matching rows are marked read, and code 56 is
        // posted, all only when the stored list holds that id.
        if (eventCenter.getEventCode() == 59) {
            Pair pair = (Pair) eventCenter.getData();
            String type = (String) pair.first;
            String id = (String) pair.second;
            RedPointBean.WorkMenuBean menuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
            if (menuBean.getRepair_count().contains(Integer.valueOf(id))) {
                List<Integer> ids = menuBean.getRepair_count();
                // Removes the first entry equal in value and breaks at once, so the for-each
                // iterator is not advanced after the list has changed.
                for (Integer integer : ids) {
                    if (integer.intValue() == Integer.valueOf(id).intValue()) {
                        ids.remove(integer);
                        break;
                    }
                }
                menuBean.setRepair_count(ids);
                // A failed save is only printed; the in-memory rows are still marked read and code
                // 56 is still posted.
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", menuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < items.size(); i++) {
                    if (Integer.valueOf(id) == items.get(i).getData().getId()) {
                        items.get(i).getData().setIs_read(1);
                        adapter.notifyItemChanged(i);
                    }
                }
                // Posts the id as an Integer under code 56; the code 56 branch in this class does
                // nothing.
                EventBus.getDefault().post(new EventCenter(56, Integer.valueOf(id)));
            }
        }

        if (eventCenter.getEventCode() == 58) {
            //推送接收到消息改变报修详情的列表Item处的状态
            JPushSuggestInfoBean jPushRepairDetailInfoBean = (JPushSuggestInfoBean) ((Pair) eventCenter.getData()).second;
            for (int i = 0; i < items.size(); i++) {
                if (jPushRepairDetailInfoBean.getId() == items.get(i).getData().getId()) {//当前Item是返回更改状态的Item数据
                    // A pushed status that differs from this list's filter means the item no
                    // longer belongs here, so the list reloads from page 1 and the method returns
                    // at once.
                    if (jPushRepairDetailInfoBean.getStatus() != Integer.valueOf(status)) {
                        //状态与当前列表不同，刷新数据
                        isRefreshing = true;
                        page = 1;
                        loadData();
                        return;
                    }
                    // The row is marked read when the repair detail screen is on top, and unread
                    // otherwise so that it shows a red dot.
                    if ("net.belnora.estate.ui.repair.activity.RepairDetailActivity".equals(RefreshUtils.getTopActivityName(BaseApplication.getAppContext()))) {//可见状态推送
                        items.get(i).getData().setIs_read(1);
                        adapter.notifyItemChanged(i);
                    } else {//不可见状态推送
                        items.get(i).getData().setIs_read(0);
                        adapter.notifyItemChanged(i);
                    }
                    LogUtils.loge("报修：列表Item是否有红点《0未读1已读》" + items.get(i).getData().getIs_read());
                }
            }
        }
    }
}
