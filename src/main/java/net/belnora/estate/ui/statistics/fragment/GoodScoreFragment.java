/*
 * Shows a paged list of well-rated repair records for one project, date range and category set,
 * fetched through RepairListPresenter with get_comment set to 1. Bundle arguments fill a request
 * map. Swipe-to-refresh and retry ask for page 1 and replace items, while load-more raises page
 * and appends. Responses arrive in showRepairList, which updates page and totalPages and rebuilds
 * or extends the items list that backs ImageMultipleItemRepairAdapter. Row taps open detail or
 * image preview screens. The voice row downloads a cached .aac file when needed and toggles
 * playback, with the playing row tracked in playingPosition.
 */
package net.belnora.estate.ui.statistics.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cwj.security.securitylib.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.download.DownloadManager;
import net.belnora.baselibrary.commonwidget.download.DownloadListener;
import net.belnora.baselibrary.commonwidget.download.DownloadTask;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.RepairListBean;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.repair.activity.RepairDetailActivity;
import net.belnora.estate.ui.repair.activity.SeeRepairDetailActivity;
import net.belnora.estate.ui.repair.adapter.RepairItem;
import net.belnora.estate.ui.statistics.adpater.ImageMultipleItemRepairAdapter;
import net.belnora.estate.ui.statistics.contract.RepairListContract;
import net.belnora.estate.ui.statistics.model.RepairListApiImpl;
import net.belnora.estate.ui.statistics.presenter.RepairListPresenter;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.imgDownload.DownFileUtils;

/**
 * 好评列表
 */

public class GoodScoreFragment extends BaseFragment<RepairListPresenter, RepairListApiImpl> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, RepairListContract.RepairListView {
    /**
     * Threshold for ending load-more. A first page of 1 to 9 rows ends it at once, and so does an
     * adapter holding fewer than 10 rows.
     */
    private static final int PAGE_SIZE = 10;
    @Bind(R.id.rlv_good_score)
    RecyclerView rlv_good_score;
    @Bind(R.id.srl_good_score)
    SwipeRefreshLayout srl_good_score;
    /**
     * Filter values read from the fragment arguments in initViews and sent unchanged with every
     * list request.
     */
    private String projectId;
    private String startTime;
    private String endTime;
    private String cateIds;
    private ImageMultipleItemRepairAdapter adapter;
    /**
     * Taken from the last response's page info and compared with page as the last page number;
     * load-more stops once page reaches it.
     */
    private int totalPages;
    private RefreshHelper refreshHelper;
    /**
     * 数据模型
     */
    private List<RepairItem> items = new ArrayList<>();
    private int page = 1;//默认获取第一页的数据
    /**
     * True while the next response should replace items (first load, pull-to-refresh, retry);
     * false makes showRepairList append instead.
     */
    private boolean isRefresh = true;
    private DownloadManager downloadManager;
    /**
     * 没有更多数据时是否隐藏加载更多视图
     */
    private boolean loadMoreEndEnabled = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_good_score;
    }


    @Override
    public void initData() {
        // Connects the presenter to this view and the API model so its results come back through
        // showRepairList and showError.
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        // getArguments() must not be null here; the fragment expects project_id, start_time,
        // end_time and cate_ids in its creation bundle.
        projectId = getArguments().getString("project_id");
        startTime = getArguments().getString("start_time");
        endTime = getArguments().getString("end_time");
        cateIds = getArguments().getString("cate_ids");

        refreshHelper = new RefreshHelper(srl_good_score);
        // Retry after showError restarts at page 1 in replace mode and sends the same map as the
        // initial load.
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                isRefresh = true;
                HashMap<String, String> choiceMap = new HashMap<>();
                choiceMap.put("id", projectId);
                choiceMap.put("start_time", startTime);
                choiceMap.put("end_time", endTime);
                choiceMap.put("cate_ids", cateIds);
                choiceMap.put("page", page + "");
                choiceMap.put("get_comment", "1");
                presenter.loadRepairList(choiceMap, true);
            }
        });
        srl_good_score.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_good_score.setOnRefreshListener(this);

        rlv_good_score.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) rlv_good_score.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is given the items list itself; later code mutates items and then calls
        // notify methods to update the screen.
        adapter = new ImageMultipleItemRepairAdapter(items);
        rlv_good_score.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);

        downloadManager = DownloadManager.getInstance();

        // A row tap opens RepairDetailActivity with the row's position, id and status as strings,
        // and is_push set to 0.
        rlv_good_score.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("is_push", "0");
                bundle.putString("position", position + "");
                bundle.putString("id", items.get(position).getItem().getId() + "");
                bundle.putString("status", items.get(position).getItem().getStatus() + "");
                navigateTo(RepairDetailActivity.class, bundle);
            }
        });

        rlv_good_score.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // iv_one, iv_two and iv_three open the row's images starting at index 0, 1 and 2.
                switch (view.getId()) {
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
                        //语音文件的下载路径
                        String filePath = DownFileUtils.getImagesDir(getActivity(), "voiceCache")
                                + MD5Utils.md5Data(items
                                .get(position)
                                .getItem()
                                .getContent()
                                .getVoice()
                                .getUrl())
                                + ".aac";
                        // The cache name is the MD5 of the voice URL plus .aac, so the same URL
                        // always maps to the same file and a second tap plays from disk without
                        // downloading.
                        final File file = new File(filePath);
                        if (file.exists()) {
                            // The previously playing row is unmarked first, so at most one row
                            // shows the playing state.
                            if (playingPosition != -1) {
                                items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                adapter.notifyItemChanged(playingPosition);
                            }

                            // Tapping the row whose file is playing stops it. Otherwise the row is
                            // marked playing and the file starts, and the completion callback
                            // unmarks whichever row playingPosition names at that moment.
                            if (AudioPlayUtil.isPlaying(file.getAbsolutePath())) {
                                items.get(position).getItem().getContent().getVoice().setPlay(false);
                                adapter.notifyItemChanged(position);
                                AudioPlayUtil.stop();
                            } else {
                                items.get(position).getItem().getContent().getVoice().setPlay(true);
                                adapter.notifyItemChanged(position);
                                AudioPlayUtil.play(getActivity(), file.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        if (playingPosition != -1) {
                                            items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                            adapter.notifyItemChanged(playingPosition);
                                        }
                                    }
                                });
                            }
                            // Set in both branches, so after a stop playingPosition still names
                            // this row until the next toggle or refresh.
                            playingPosition = position;
                        } else {
                            //如果不存在，开始下载
                            final RepairItem tapped = items.get(position);
                            DownloadTask task = new DownloadTask(items.get(position).getItem().getContent().getVoice().getUrl());
                            task.setFilePath(filePath);
                            task.setListener(new DownloadListener() {
                                @Override
                                public void onNext(Object o) {
                                    logDownloadInfo((DownloadTask) o);
                                }

                                public void logDownloadInfo(DownloadTask task) {
                                    Log.e("HttpDownManager", "文件信息：：" + task.toString());
                                }

                                @Override
                                public void onStart() {
                                    // progress_status 1 marks the row as downloading; completion
                                    // and error both reset it to 0.
                                    tapped.getItem().setProgress_status(1);
                                    int current = items.indexOf(tapped);
                                    if (current != -1) {
                                        adapter.notifyItemChanged(current);
                                    }
                                    Log.e("HttpDownManager", "onStart");
                                }

                                @Override
                                public void onComplete() {
                                    tapped.getItem().setProgress_status(0);
                                    int current = items.indexOf(tapped);
                                    // If the row is no longer in items, the file stays cached but
                                    // nothing plays.
                                    if (current == -1) {
                                        return;
                                    }
                                    if (playingPosition != -1) {
                                        items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                        adapter.notifyItemChanged(playingPosition);
                                    }
                                    items.get(current).getItem().getContent().getVoice().setPlay(true);
                                    adapter.notifyItemChanged(current);
                                    // Playback starts on its own once the download finishes, using
                                    // the path computed before the download began.
                                    AudioPlayUtil.play(getActivity(), file.getAbsolutePath(), new PlayListener() {
                                        @Override
                                        public void onCompletion() {
                                            if (playingPosition != -1) {
                                                items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                                adapter.notifyItemChanged(playingPosition);
                                            }
                                        }
                                    });
                                    // The index found after the download is stored, which can
                                    // differ from the tap-time position if the list was reloaded.
                                    playingPosition = current;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // On failure the downloading mark is cleared and a short toast
                                    // asks for a retry. A later tap goes through the same exists
                                    // check again.
                                    tapped.getItem().setProgress_status(0);
                                    int current = items.indexOf(tapped);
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
                                    Log.e("HttpDownManager", "updateProgress:::countLength::" + (int) countLength + "::readLength::" + (int) readLength);
                                }
                            });
                            // The outcome reaches this fragment only through the listener set
                            // above.
                            downloadManager.start(task);
                        }
                        break;

                    // tv_repair opens SeeRepairDetailActivity with only the record id.
                    case R.id.tv_repair:
                        Intent intent = new Intent(getActivity(), SeeRepairDetailActivity.class);
                        intent.putExtra("id", items.get(position).getItem().getId() + "");
                        startActivity(intent);
                        break;
                }
            }
        });

        // Initial request for page 1. It uses the same keys as the retry and lazyLoad requests;
        // only the second loadRepairList argument differs, true here and in retry, false in
        // lazyLoad.
        HashMap<String, String> choiceMap = new HashMap<>();
        choiceMap.put("id", projectId);
        choiceMap.put("start_time", startTime);
        choiceMap.put("end_time", endTime);
        choiceMap.put("cate_ids", cateIds);
        choiceMap.put("page", page + "");
        choiceMap.put("get_comment", "1");
        presenter.loadRepairList(choiceMap, true);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen unmarks the playing row and stops audio, so playback does not
        // continue off-screen.
        if (playingPosition != -1) {
            items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
            adapter.notifyItemChanged(playingPosition);
        }
        AudioPlayUtil.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // downloadManager stays null if initViews did not run.
        if (downloadManager != null) {
            downloadManager.release();
        }
        AudioPlayUtil.release();
    }

    private List<String> imagePaths = new ArrayList<>();
    /**
     * Index into items of the row last marked playing, or -1 when there is none; a refresh
     * response resets it to -1 when it replaces items.
     */
    private int playingPosition = -1;

    /**
     * 打开大图
     */
    private void previewImages(int outPosition, int innerPosition) {
        // imagePaths is reused across calls and cleared first. The cast below holds because the
        // field was created as an ArrayList.
        imagePaths.clear();
        for (RepairListBean.ItemsBean.ContentBean.ImagesBean bean : items.get(outPosition).getItem().getContent().getImages()) {
            imagePaths.add(bean.getImage());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", innerPosition);
        bundle.putStringArrayList("strPath", (ArrayList<String>) imagePaths);
        navigateTo(PreviewImageActivity.class, bundle);
    }

    @Override
    public void showRepairList(RepairListBean bean) {
        // Both the helper and the swipe spinner are stopped; setRefreshing(false) is posted so it
        // runs from the layout's message queue.
        refreshHelper.stopRefreshing();
        srl_good_score.post(new Runnable() {
            @Override
            public void run() {
                srl_good_score.setRefreshing(false);
            }
        });
        // page follows the server's current_page rather than the value that was requested.
        page = bean.getPage().getCurrent_page();
        totalPages = bean.getPage().getTotal();

        adapter.loadMoreComplete();

        // A fresh empty view is set on every response, but it is shown only when the returned page
        // has no items.
        adapter.setEmptyView(createEmptyView());
        if (bean.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }

        // Replace mode clears items and resets playingPosition. A first page of 1 to 9 rows ends
        // load-more at once; for example, 7 rows gives loadMoreEnd(). An empty page leaves
        // load-more on and shows the empty view.
        if (isRefresh) {
            playingPosition = -1;
            items.clear();
            addItems(bean);
            if (bean.getItems().size() < PAGE_SIZE && bean.getItems().size() > 0) {//如果少于一页，即没有下一页
                adapter.loadMoreEnd();
            }
        } else {
            adapter.loadMoreComplete();
            // Append mode adds the new rows after the existing ones, passing each bean's image
            // count to RepairItem.
            for (RepairListBean.ItemsBean itemsBean : bean.getItems()) {
                items.add(new RepairItem(itemsBean.getContent().getImages().size(), itemsBean));
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 拼装多种item类型的数据模型集合
     */
    private void addItems(RepairListBean bean) {
        for (RepairListBean.ItemsBean itemsBean : bean.getItems()) {
            items.add(new RepairItem(itemsBean.getContent().getImages().size(), itemsBean));
        }
        // The same refilled items list is handed back to the adapter as its data.
        adapter.setNewData(items);
        adapter.notifyDataSetChanged();
    }


    private View createEmptyView() {
        // Inflated against the recycler's parent for layout params but not attached; the adapter
        // decides when to show it.
        View noData = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_good_score.getParent(), false);
        TextView tv_empty_name = (TextView) noData.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) noData.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("暂无好评的物业报修");
        iv_empty_img.setImageResource(R.drawable.evaluation_details_blank_page);

        return noData;
    }

    @Override
    public void showError(String msg) {
        // Errors show RefreshHelper's retry view, whose listener reloads page 1.
        refreshHelper.showRetryView();
        srl_good_score.post(new Runnable() {
            @Override
            public void run() {
                srl_good_score.setRefreshing(false);
            }
        });
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 in replace mode.
        isRefresh = true;
        page = 1;
        lazyLoad();
    }

    public void lazyLoad() {
        // Playback is stopped and its row unmarked before a new request. The size check avoids
        // indexing into an empty list.
        AudioPlayUtil.stop();
        if (playingPosition != -1) {
            if (items != null && items.size() != 0 && adapter != null) {
                items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                adapter.notifyItemChanged(playingPosition);
            }
        }
        HashMap<String, String> choiceMap = new HashMap<>();
        choiceMap.put("id", projectId);
        choiceMap.put("start_time", startTime);
        choiceMap.put("end_time", endTime);
        choiceMap.put("cate_ids", cateIds);
        choiceMap.put("page", page + "");
        choiceMap.put("get_comment", "1");
        // The second argument is false here, against true on the initial and retry loads; what it
        // changes is decided in the presenter.
        presenter.loadRepairList(choiceMap, false);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        // The decision is posted to the recycler. Example: with 10 rows, page 1 and totalPages 3,
        // page becomes 2 and lazyLoad requests page 2. With page 3 of 3, load-more ends using
        // loadMoreEndEnabled. With fewer than 10 rows it ends with loadMoreEnd(true).
        rlv_good_score.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    if (page >= totalPages) {
                        adapter.loadMoreEnd(loadMoreEndEnabled);
                    } else {
                        page = page + 1;
                        lazyLoad();
                        // Cleared so that showRepairList appends the response for this page
                        // instead of replacing items.
                        isRefresh = false;
                    }
                }
            }
        });
    }
}
