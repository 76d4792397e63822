/*
 * Shows a paged list of repair records for one project and time range; its empty message refers to
 * poorly rated repairs. Records load through the repair-list presenter into a pull-to-refresh
 * RecyclerView. initViews reads the filter arguments, wires the list, click handlers and retry,
 * then requests page 1. showRepairList either replaces the rows (when refreshing is set) or
 * appends them, and onLoadMoreRequested advances currentPage. Tapping a row's voice area plays a
 * cached audio file or downloads it first, and playingPosition names the row whose play flag is
 * set so that flag can be cleared when another clip starts, the clip ends or the fragment stops.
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

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.download.DownloadListener;
import net.belnora.baselibrary.commonwidget.download.DownloadManager;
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
import net.belnora.estate.ui.statistics.model.RepairListApiImpl;
import net.belnora.estate.ui.statistics.contract.RepairListContract;
import net.belnora.estate.ui.statistics.presenter.RepairListPresenter;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.imgDownload.DownFileUtils;

public class BadScoreFragment extends BaseFragment<RepairListPresenter, RepairListApiImpl> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, RepairListContract.RepairListView {
    @Bind(R.id.srl_bad_score)
    SwipeRefreshLayout srl_bad_score;
    @Bind(R.id.rlv_bad_score)
    RecyclerView rlv_bad_score;
    private ImageMultipleItemRepairAdapter adapter;
    /**
     * Backing list shared with the adapter; every click and download callback indexes into it, so
     * a stored position stays meaningful only until a refresh replaces its contents.
     */
    private List<RepairItem> items = new ArrayList<>();
    /**
     * Page number sent as the page parameter, starting at 1; overwritten from the server's reply
     * in showRepairList.
     */
    private int currentPage = 1;
    /**
     * Chooses the branch in showRepairList: true replaces all rows, false appends the new page
     * after the existing ones.
     */
    private boolean refreshing = true;
    /**
     * Passed to loadMoreEnd when the last page is reached; nothing here changes it, so that call
     * gets false.
     */
    private boolean loadMoreEndFlag = false;
    private static final int PAGE_SIZE = 10;
    /**
     * Filled from the reply's page total and compared against currentPage as a page count.
     */
    private int totalPages;
    private RefreshHelper refreshHelper;
    /**
     * Reused for each preview; previewImages clears it before filling it so images from an earlier
     * row don't carry over.
     */
    private List<String> imagePaths = new ArrayList<>();
    private DownloadManager downloader;
    /**
     * Adapter position of the row whose clip was last started or stopped, or -1 when there is
     * none; used to turn off that row's play flag before another clip starts.
     */
    private int playingPosition = -1;
    private String projectId, startTime, endTime, cateIds;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bad_score;
    }

    @Override
    public void initData() {
        // Gives the presenter this fragment as its view and the model it fetches with; every
        // loadRepairList call below depends on this.
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        // Expects arguments holding these four strings; they are sent unchanged as the filter
        // parameters of every request.
        projectId = getArguments().getString("project_id");
        startTime = getArguments().getString("start_time");
        endTime = getArguments().getString("end_time");
        cateIds = getArguments().getString("cate_ids");
        refreshHelper = new RefreshHelper(srl_bad_score);
        // Retrying from the error state restarts at page 1 in replace mode with the loading
        // indicator on, the same request as the first load at the end of this method.
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 1;
                refreshing = true;
                HashMap<String, String> params = new HashMap<>();
                params.put("id", projectId);
                params.put("start_time", startTime);
                params.put("end_time", endTime);
                params.put("cate_ids", cateIds);
                params.put("page", currentPage + "");
                params.put("get_comment", "0");
                presenter.loadRepairList(params, true);
            }
        });
        srl_bad_score.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_bad_score.setOnRefreshListener(this);
        rlv_bad_score.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) rlv_bad_score.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter holds the same list object, so changes to items appear after a notify call.
        adapter = new ImageMultipleItemRepairAdapter(items);
        rlv_bad_score.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);
        downloader = DownloadManager.getInstance();
        // Opens the detail screen for the tapped row; id, status and position all travel as
        // strings, with is_push set to 0.
        rlv_bad_score.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("is_push", "0");
                bundle.putString("position",position+"");
                bundle.putString("id", "" + items.get(position).getItem().getId());
                bundle.putString("status", "" + items.get(position).getItem().getStatus());
                navigateTo(RepairDetailActivity.class, bundle);
            }
        });
        rlv_bad_score.addOnItemTouchListener(new OnItemChildClickListener() {
                                                 @Override
                                                 public void onSimpleItemChildClick(BaseQuickAdapter quickAdapter, View view, final int position) {
                    // Dispatches by the tapped child's view id: the three thumbnails open the
                    // preview at index 0, 1 or 2, the repair label opens the repair detail screen,
                    // and the voice area handles audio.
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
                        case R.id.tv_repair:
                            Intent intent = new Intent(getActivity(), SeeRepairDetailActivity.class);
                            intent.putExtra("id", "" + items.get(position).getItem().getId());
                            startActivity(intent);
                            break;
                        case R.id.voice_layout:
                            // 语音缓存文件以 URL 的 MD5 命名，已存在则直接播放，否则先下载
                            String path = DownFileUtils.getImagesDir(getActivity(), "voiceCache")
                                    + MD5Utils.md5Data(items.get(position).getItem().getContent().getVoice().getUrl()) + ".aac";
                            final File file = new File(path);
                            // A cached file plays at once; otherwise the else branch downloads to
                            // this same path and plays when the download completes.
                            if (file.exists()) {
                                // Clears the flag on the row that was last playing so that only
                                // one row shows as playing.
                                if (playingPosition != -1) {
                                    items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                    adapter.notifyItemChanged(playingPosition);
                                }
                                // Tapping the row whose file is already playing stops it instead
                                // of restarting it.
                                if (AudioPlayUtil.isPlaying(file.getAbsolutePath())) {
                                    items.get(position).getItem().getContent().getVoice().setPlay(false);
                                    adapter.notifyItemChanged(position);
                                    AudioPlayUtil.stop();
                                } else {
                                    items.get(position).getItem().getContent().getVoice().setPlay(true);
                                    adapter.notifyItemChanged(position);
                                    // When the clip ends on its own, the flag is cleared on the
                                    // row held in playingPosition at that moment.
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
                                // Recorded even when playback was just stopped, so the next tap
                                // anywhere clears this row's flag first.
                                playingPosition = position;
                            } else {
                                // The row object is kept instead of its position because the list
                                // may be refreshed or extended before the download callbacks run;
                                // indexOf finds its current position, or -1 if it was removed.
                                final RepairItem tapped = items.get(position);
                                DownloadTask task = new DownloadTask(items.get(position).getItem().getContent().getVoice().getUrl());
                                task.setSavePath(path);
                                task.setListener(new DownloadListener() {
                                    @Override
                                    public void onStart() {
                                        // progress_status 1 marks the row as downloading; it is
                                        // reset to 0 on completion or error.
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
                                        // A row dropped by a refresh is not played, since there is
                                        // no row left to flag.
                                        if (current == -1) {
                                            return;
                                        }
                                        if (playingPosition != -1) {
                                            items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                            adapter.notifyItemChanged(playingPosition);
                                        }
                                        items.get(current).getItem().getContent().getVoice().setPlay(true);
                                        adapter.notifyItemChanged(current);
                                        // Plays from the path the task saved to, which is also the
                                        // cache path checked on the next tap, so later taps skip
                                        // the download.
                                        AudioPlayUtil.play(getActivity(), file.getAbsolutePath(), new PlayListener() {
                                            @Override
                                            public void onCompletion() {
                                                if (playingPosition != -1) {
                                                    items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                                    adapter.notifyItemChanged(playingPosition);
                                                }
                                            }
                                        });
                                        playingPosition = current;
                                    }

                                    @Override
                                    public void updateProgress(long readLength, long countLength) {
                                        Log.e("HttpDownManager", "updateProgress:::countLength::" + (int) countLength + "::readLength::" + (int) readLength);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the row leaves the downloading state and a
                                        // short message asks the user to retry.
                                        super.onError(e);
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
                                    public void onNext(Object result) {
                                        Log.e("HttpDownManager", "文件信息：：" + result.toString());
                                    }
                                });
                                // Queued through the shared download manager instance, which
                                // onDestroy releases.
                                downloader.download(task);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        );
        HashMap<String, String> params = new HashMap<>();
        params.put("id", projectId);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("cate_ids", cateIds);
        params.put("page", currentPage + "");
        params.put("get_comment", "0");
        presenter.loadRepairList(params, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops audio and clears the playing row's flag so the row doesn't show
        // as playing on return.
        if (playingPosition != -1) {
            items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
            adapter.notifyItemChanged(playingPosition);
        }
        AudioPlayUtil.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // downloader stays null if initViews never ran.
        if (downloader != null) {
            downloader.release();
        }
        AudioPlayUtil.release();
    }

    //点击图片放大查看
    private void previewImages(int position, int index) {
        // Collects every image URL of the row so the preview can page through them, starting at
        // the tapped thumbnail's index.
        imagePaths.clear();
        for (RepairListBean.ItemsBean.ContentBean.ImagesBean imageBean : items.get(position).getItem().getContent().getImages()) {
            imagePaths.add(imageBean.getImage());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        // The cast holds because the field is created as an ArrayList.
        bundle.putStringArrayList("strPath", (ArrayList<String>) imagePaths);
        navigateTo(PreviewImageActivity.class, bundle);
    }

    @Override
    public void showRepairList(RepairListBean bean) {
        // Leaves any error state and stops the refresh spinner; the spinner call is posted to run
        // later on the view's message queue.
        refreshHelper.showContent();
        srl_bad_score.post(new Runnable() {
            @Override
            public void run() {
                srl_bad_score.setRefreshing(false);
            }
        });
        // The server's page values replace the local ones, so the next load-more continues from
        // the page actually returned.
        currentPage = bean.getPage().getCurrent_page();
        totalPages = bean.getPage().getTotal();
        adapter.loadMoreComplete();
        // The empty view is set on every reply but shown only when the reply has no rows; for
        // example, page 1 with 0 items shows the no-results message.
        adapter.setEmptyView(createEmptyView());
        if (bean.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
        if (refreshing) {
            // The rows are about to be replaced, so a stored playing position would no longer
            // point at the right row.
            playingPosition = -1;
            items.clear();
            setNewItems(bean);
            // A first page shorter than PAGE_SIZE is the whole list: 7 rows ends load-more at
            // once, while 0 rows leaves the screen to the empty view.
            if (bean.getItems().size() < PAGE_SIZE && bean.getItems().size() > 0) {
                adapter.loadMoreEnd();
            }
        } else {
            adapter.loadMoreComplete();
            // Append path for load-more replies: the new rows go after the existing ones and the
            // whole list is redrawn.
            for (RepairListBean.ItemsBean itemsBean : bean.getItems()) {
                // Each row is wrapped together with its image count and its bean.
                items.add(new RepairItem(itemsBean.getContent().getImages().size(), itemsBean));
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setNewItems(RepairListBean bean) {
        for (RepairListBean.ItemsBean itemsBean : bean.getItems()) {
            items.add(new RepairItem(itemsBean.getContent().getImages().size(), itemsBean));
        }
        // items was just cleared and refilled, so handing the same list to the adapter resets its
        // data to the new rows.
        adapter.setNewData(items);
        adapter.notifyDataSetChanged();
    }

    private View createEmptyView() {
        // Inflated with the RecyclerView's parent to get layout parameters but not attached; the
        // adapter places it itself.
        View v = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_bad_score.getParent(), false);
        TextView tv_empty_name = (TextView) v.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) v.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("暂无差评的物业报修");
        iv_empty_img.setImageResource(R.drawable.evaluation_details_blank_page);
        return v;
    }

    @Override
    public void showError(String errorMsg) {
        refreshHelper.showError();
        srl_bad_score.post(new Runnable() {
            @Override
            public void run() {
                srl_bad_score.setRefreshing(false);
            }
        });
    }

    @Override
    public void showLoading(String msg) {
        //不使用
    }

    @Override
    public void stopLoading() {
        //不使用
    }

    /**
     * Shared request path for pull-to-refresh and load-more: it stops audio, clears the playing
     * row's flag and asks for currentPage without the loading indicator. Callers set currentPage
     * and refreshing before calling it.
     */
    public void lazyLoad() {

        AudioPlayUtil.stop();
        if (playingPosition != -1&&items.size()!=0&&items!=null&&adapter!=null) {
            items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
            adapter.notifyItemChanged(playingPosition);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", projectId);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("cate_ids", cateIds);
        params.put("page", currentPage + "");
        params.put("get_comment", "0");
        presenter.loadRepairList(params, false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 in replace mode.
        refreshing = true;
        currentPage = 1;
        lazyLoad();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the list's message queue so the adapter is changed outside the callback that
        // asked for more.
        rlv_bad_score.post(new Runnable() {
            @Override
            public void run() {
                // Fewer than PAGE_SIZE rows in total means there is no second page, so load-more
                // ends.
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    // Example: with totalPages 3, currentPage 2 moves to 3 and that page is
                    // requested; the next request finds 3 >= 3 and ends load-more.
                    if (currentPage >= totalPages) {
                        adapter.loadMoreEnd(loadMoreEndFlag);
                    } else {
                        currentPage++;
                        lazyLoad();
                        // Cleared after the request is issued; showRepairList reads this flag when
                        // the reply arrives and, finding it false, appends instead of replacing.
                        refreshing = false;
                    }
                }
            }
        });
    }
}
