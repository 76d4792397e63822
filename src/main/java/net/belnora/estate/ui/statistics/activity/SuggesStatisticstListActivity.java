/*
 * Shows a paged, pull-to-refresh list of complaint and suggestion items, filtered by project,
 * status, category and time range read from the launching intent, and plays each item's voice
 * clip. initViewAndEvent builds the list and its handlers, then calls loadData, which packs the
 * filters and currentPage into params for the presenter. The presenter answers through
 * showSuggestList on success or through showMessage and showFailure. The isRefresh flag decides
 * whether a response replaces the list or is appended to it, and whether a failure shows the error
 * layout or rolls the page back. Voice playback state lives in the item beans and in
 * playingPosition. EventBus events, chosen by numeric code, trigger reloads or update read marks.
 */
package net.belnora.estate.ui.statistics.activity;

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
import net.belnora.estate.bean.SuggestListBean;
import net.belnora.estate.bean.SuggestListItemClickBean;
import net.belnora.estate.receiver.JPushNewSuggestBean;
import net.belnora.estate.receiver.JPushSuggestInfoBean;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.suggest.adapter.ImageMultipleItemAdapter;
import net.belnora.estate.ui.suggest.adapter.SuggestListItemWrapper;
import net.belnora.estate.ui.suggest.contract.SuggestListContract;
import net.belnora.estate.ui.suggest.presenter.SuggestListPresenter;
import net.belnora.estate.ui.suggest.activity.SuggestDetailActivity;
import net.belnora.estate.ui.suggest.repository.PopupRepositoryImpl;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.spinner.PopupInfo;
import net.belnora.estate.view.toptab.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 投诉建议明细页
 */
public class SuggesStatisticstListActivity extends BaseActivity<SuggestListPresenter, PopupRepositoryImpl>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SuggestListContract.SuggestListView, OnTabSelectListener {
    /**
     * The generated ViewBinder fills these view fields during bind, so they are null before that
     * runs and after unbind.
     */
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.ll_data)
    LinearLayout ll_data;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.suggest_refresh)
    SwipeRefreshLayout suggest_refresh;
    @Bind(R.id.suggest_list)
    RecyclerView suggest_list;

    /**
     * The adapter is built on this list, and appendItems hands the same list to setNewData again;
     * every position used in the click and event handlers indexes into it.
     */
    private List<SuggestListItemWrapper> items = new ArrayList<>();
    private ImageMultipleItemAdapter adapter;
    /**
     * One map is reused for every request; loadData clears it and refills it before each call.
     */
    private HashMap<String, String> params;
    private String status = "";
    private String category = "";
    private String projectId = "";
    private List<String> imagePaths = new ArrayList<>();
    /**
     * The page number sent with each request. A success overwrites it with the server's
     * current_page, load-more raises it by one, and a failed load-more lowers it again.
     */
    private int currentPage = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Taken from page.total in each response and compared with currentPage to decide whether
     * another page is requested.
     */
    private int totalPages;
    private boolean loadMoreEnd = false;
    /**
     * true means the next response replaces the list; false means it is appended below the
     * existing rows.
     */
    private boolean isRefresh = true;
    /**
     * Index of the row whose voice clip was started last, or -1 when none has been started since
     * the last refresh.
     */
    private int playingPosition = -1;
    private DownloadManager downloadManager;
    /**
     * Wraps ll_data so it can switch between the content and an error layout.
     */
    private RefreshHelper statusLayout;
    private String startTime;
    private String endTime;
    private String title;

    @OnClick(R.id.iv_title_back)
        //左侧按钮
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest_statisticst_list;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        statusLayout = new RefreshHelper(ll_data);
        // Retry starts over from page one as a refresh, with firstLoad set again so the presenter
        // gets the same flag as on the first request.
        statusLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                firstLoad = true;
                isRefresh = true;
                currentPage = 1;
                loadData();
            }
        });
        // The data area stays hidden until showSuggestList receives the first successful response.
        ll_data.setVisibility(View.GONE);
        SetStatusBarColor(R.color.white);
        projectId = getIntent().getStringExtra("project_id");
        status = getIntent().getStringExtra("status");
        category = getIntent().getStringExtra("category");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        title = getIntent().getStringExtra("title");
        tv_title_middle.setText("投诉建议明细");
        suggest_refresh.setColorSchemeColors(getResources().getColor(R.color.text_blue));
        suggest_list.setLayoutManager(new LinearLayoutManager(this));
        // Change animations are turned off so that notifyItemChanged, which is called often to
        // toggle play and download state, redraws a row without a cross-fade.
        SimpleItemAnimator animator = (SimpleItemAnimator) suggest_list.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        adapter = new ImageMultipleItemAdapter(items);
        suggest_list.setAdapter(adapter);
        // A row tap posts event 48 with the position, id and validity, which onEventComming below
        // uses to mark the row read, then opens the detail screen with those values passed as
        // strings.
        suggest_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SuggestListItemClickBean bean = new SuggestListItemClickBean(position, items.get(position).getBean().getId(), items.get(position).getBean().getIs_valid());
                EventBus.getDefault().post(new EventCenter(48, bean));
                Bundle bundle = new Bundle();
                bundle.putString("id", items.get(position).getBean().getId() + "");
                bundle.putString("is_push", "0");
                bundle.putString("valid", items.get(position).getBean().getIs_valid() + "");
                startActivity(SuggestDetailActivity.class, bundle);
            }
        });
        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);
        downloadManager = DownloadManager.getInstance();
        // The three image slots open the preview at index 0, 1 or 2; the voice area either plays a
        // cached clip or downloads it first.
        suggest_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter quickAdapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_one:
                        openImagePreview(position, 0);
                        break;
                    case R.id.iv_two:
                        openImagePreview(position, 1);
                        break;
                    case R.id.iv_three:
                        openImagePreview(position, 2);
                        break;
                    case R.id.voice_layout:
                        // cached voice file named by the MD5 of its url
                        final String savePath = DownFileUtils.getImagesDir(SuggesStatisticstListActivity.this, "voiceCache") + MD5Utils.md5Data(items.get(position).getBean().getContent().getVoice().getUrl()) + ".aac";
                        final File voiceFile = new File(savePath);
                        // A cached file is toggled between playing and stopped at once; otherwise
                        // it is downloaded to savePath and played when the download completes.
                        if (voiceFile.exists()) {
                            // The flag on the previously started row is cleared first, so at most
                            // one row is shown as playing.
                            if (playingPosition != -1) {
                                items.get(playingPosition).getBean().getContent().getVoice().setPlay(false);
                                adapter.notifyItemChanged(playingPosition);
                            }
                            // Tapping the clip that is already playing stops it; any other tap
                            // starts this clip.
                            if (AudioPlayUtil.isPlaying(voiceFile.getAbsolutePath())) {
                                items.get(position).getBean().getContent().getVoice().setPlay(false);
                                adapter.notifyItemChanged(position);
                                AudioPlayUtil.stop();
                            } else {
                                items.get(position).getBean().getContent().getVoice().setPlay(true);
                                adapter.notifyItemChanged(position);
                                // When playback ends, the flag is cleared on whichever row
                                // playingPosition names at that moment.
                                AudioPlayUtil.play(SuggesStatisticstListActivity.this, voiceFile.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        if (playingPosition != -1) {
                                            items.get(playingPosition).getBean().getContent().getVoice().setPlay(false);
                                            adapter.notifyItemChanged(playingPosition);
                                        }
                                    }
                                });
                            }
                            // Recorded whether playback was started or stopped, so the next tap
                            // clears this row first.
                            playingPosition = position;
                        } else {
                            // The wrapper is kept instead of the position because a refresh during
                            // the download can replace or reorder the rows; indexOf then finds the
                            // row's current index, or -1 if it is gone.
                            final SuggestListItemWrapper tapped = items.get(position);
                            DownloadTask downloadTask = new DownloadTask(items.get(position).getBean().getContent().getVoice().getUrl());
                            downloadTask.setSavePath(savePath);
                            downloadTask.setListener(new DownloadListener() {
                                @Override
                                public void onNext(Object o) {
                                    logDownloadTask((DownloadTask) o);
                                }

                                public void logDownloadTask(DownloadTask o) {
                                    Log.e("HttpDownManager", ("文件信息：：" + o.toString()));
                                }

                                @Override
                                public void onStart() {
                                    // progress_status is 1 while the download runs and goes back
                                    // to 0 when it completes or fails.
                                    tapped.getBean().setProgress_status(1);
                                    int current = items.indexOf(tapped);
                                    if (current != -1) {
                                        adapter.notifyItemChanged(current);
                                    }
                                    Log.e("HttpDownManager", "onStart");
                                }

                                @Override
                                public void onComplete() {
                                    tapped.getBean().setProgress_status(0);
                                    int current = items.indexOf(tapped);
                                    // If a refresh has removed the row, the file stays saved but
                                    // nothing is played.
                                    if (current == -1) {
                                        return;
                                    }
                                    if (playingPosition != -1) {
                                        items.get(playingPosition).getBean().getContent().getVoice().setPlay(false);
                                        adapter.notifyItemChanged(playingPosition);
                                    }
                                    items.get(current).getBean().getContent().getVoice().setPlay(true);
                                    adapter.notifyItemChanged(current);
                                    // Plays from the same path the download task wrote to, so the
                                    // next tap on this row finds the file and takes the cached
                                    // branch.
                                    AudioPlayUtil.play(SuggesStatisticstListActivity.this, voiceFile.getAbsolutePath(), new PlayListener() {
                                        @Override
                                        public void onCompletion() {
                                            if (playingPosition != -1) {
                                                items.get(playingPosition).getBean().getContent().getVoice().setPlay(false);
                                                adapter.notifyItemChanged(playingPosition);
                                            }
                                        }
                                    });
                                    // Uses the row's current index, not the position tapped
                                    // earlier, because the two differ if the list changed during
                                    // the download.
                                    playingPosition = current;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    tapped.getBean().setProgress_status(0);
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
                                    Log.e("HttpDownManager", "updateProgress:::countLength::"
                                            + (int) countLength + "::readLength::" + (int) readLength);
                                }
                            });
                            // The download runs asynchronously; only the listener above updates
                            // the row afterwards.
                            downloadManager.download(downloadTask);
                        }
                        break;
                }
            }
        });
        params = new HashMap<>();
        isRefresh = true;
        currentPage = 1;
        loadData();
        suggest_refresh.setOnRefreshListener(this);
    }

    /**
     * Builds the empty-state view, whose text is "暂无" + label + "的投诉建议". For example, status "4"
     * with category "1" gives the label 无效反馈, status "-1" gives 待业主确认, and any status outside "-1"
     * to "4" gives an empty label.
     */
    private View createEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) suggest_list.getParent(), false);
        TextView tv_empty_name = (TextView) emptyView.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
        // Status strings are mapped to numbers first, with "-1" becoming 5; the second switch
        // turns that number into the label.
        int statusNum = -1;
        switch (status) {
            case "0":
                statusNum = 0;
                break;
            case "1":
                statusNum = 1;
                break;
            case "2":
                statusNum = 2;
                break;
            case "3":
                statusNum = 3;
                break;
            case "4":
                statusNum = 4;
                break;
            case "-1":
                statusNum = 5;
                break;

        }
        String statusName = "";
        switch (statusNum) {
            case 0:
                statusName = "待处理";
                break;
            case 1:
                statusName = "处理中";
                break;
            case 2:
                statusName = "已完成";
                break;
            case 3:
                statusName = "已评价";
                break;
            case 4:
                statusName = (category.equals("0")) ? "有效反馈" : (category.equals("1")) ? "无效反馈" : "";
                break;
            case 5:
                statusName = "待业主确认";
                break;
            default:
                statusName = "";
                break;
        }
        tv_empty_name.setText("暂无" + statusName + "的投诉建议");
        iv_empty_img.setImageResource(R.drawable.suggestion_list_blank_page);
        return emptyView;
    }

    /**
     * Stops any playing clip and clears every play flag before requesting, because the response
     * may replace the rows those flags belong to.
     */
    private void loadData() {
        AudioPlayUtil.stop();
        if (playingPosition != -1 && items.size() != 0 && items != null && adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getBean().getContent().getVoice().isPlay()) {
                    items.get(i).getBean().getContent().getVoice().setPlay(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
        // The filters are sent as strings; firstLoad stays true until the first successful
        // response (or a retry) and is passed to the presenter as its flag.
        if (!TextUtils.isEmpty(projectId + "")) {
            params.clear();
            params.put("status", status + "");
            params.put("page", currentPage + "");
            params.put("category", category + "");
            params.put("project_id", projectId + "");
            params.put("start_time", startTime + "");
            params.put("end_time", endTime + "");
            if (firstLoad) {
                mPresenter.loadSuggestsWithRefresh(params, true);
            } else {
                mPresenter.loadSuggestsWithRefresh(params, false);
            }
        }
    }

    /**
     * Collects every image URL of the row into imagePaths and opens the preview at clickIndex. The
     * cast holds because imagePaths is created as an ArrayList.
     */
    private void openImagePreview(int position, int clickIndex) {
        imagePaths.clear();
        for (SuggestListBean.ItemsBean.ContentBean.ImagesBean imagesBean : items.get(position).getBean().getContent().getImages()) {
            imagePaths.add(imagesBean.getImage());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", clickIndex);
        bundle.putStringArrayList("strPath", (ArrayList<String>) imagePaths);
        startActivity(PreviewImageActivity.class, bundle);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void showPopup(PopupInfo details) {

    }

    @Override
    public void showMessage(String message) {
        // Only a refresh switches to the error layout. A failed load-more steps the page back and
        // marks the footer as failed.
        if (isRefresh) {
            statusLayout.showError();
        } else {
            // For example, a load-more that raised the page from 2 to 3 and then failed drops it
            // back to 2, so the next load-more asks for page 3 again.
            currentPage = currentPage - 1;
            adapter.loadMoreFail();
        }

        // The spinner is stopped through a post, so the change runs on the layout's message queue
        // after the current work.
        suggest_refresh.post(new Runnable() {
            @Override
            public void run() {
                suggest_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void showFailure(String message) {
        // Failures are handled exactly like messages: error layout on a refresh, page rollback on
        // a load-more.
        showMessage(message);
    }

    /**
     * true until showSuggestList runs; the retry listener sets it back to true.
     */
    private boolean firstLoad = true;

    @Override
    public void showSuggestList(SuggestListBean bean) {
        ll_data.setVisibility(View.VISIBLE);
        statusLayout.showContent();
        firstLoad = false;
        suggest_refresh.post(new Runnable() {
            @Override
            public void run() {
                suggest_refresh.setRefreshing(false);
            }
        });
        // The server's page number replaces the local one; Integer.parseInt throws if current_page
        // is not numeric.
        currentPage = Integer.parseInt(bean.getPage().getCurrent_page());
        totalPages = bean.getPage().getTotal();
        // The empty view is rebuilt on every response so its label follows the current status, and
        // it is shown only when the response has no items.
        adapter.setEmptyView(createEmptyView());
        if (bean.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
        // A refresh clears the rows and resets playingPosition, because old indices no longer
        // match the new list.
        if (isRefresh) {
            playingPosition = -1;
            items.clear();
            appendItems(bean);
        } else {
            // A load-more appends each item wrapped with its image count, as appendItems does,
            // then redraws the whole list.
            adapter.loadMoreComplete();
            for (SuggestListBean.ItemsBean itemsBean : bean.getItems()) {
                items.add(new SuggestListItemWrapper(itemsBean.getContent().getImages().size(), itemsBean));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps each item of the response with its image count, adds it to items and hands the list
     * back to the adapter.
     */
    private void appendItems(SuggestListBean bean) {
        List<SuggestListBean.ItemsBean> list = bean.getItems();
        for (SuggestListBean.ItemsBean itemsBean : list) {
            items.add(new SuggestListItemWrapper(itemsBean.getContent().getImages().size(), itemsBean));
        }
        adapter.setNewData(items);
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Leaving the screen clears every play flag and stops audio, so no row still shows as playing
     * on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (playingPosition != -1 && items.size() != 0 && items != null && adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getBean().getContent().getVoice().isPlay()) {
                    items.get(i).getBean().getContent().getVoice().setPlay(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
        AudioPlayUtil.stop();
    }

    /**
     * Releases the shared download manager and the audio player when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadManager.release();
        AudioPlayUtil.release();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        currentPage = 1;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        suggest_refresh.post(new Runnable() {
            @Override
            public void run() {
                suggest_refresh.setRefreshing(false);
            }
        });
        suggest_list.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getData().size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    if (currentPage >= totalPages) {
                        adapter.loadMoreEnd(loadMoreEnd);
                    } else {
                        currentPage = currentPage + 1;
                        loadData();
                        isRefresh = false;
                    }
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
        // Events 35, 50 and 129 reload the list from page one as a refresh.
        if (eventCenter.getEventCode() == 35 || eventCenter.getEventCode() == 50 || eventCenter.getEventCode() == 129) {
            LogUtils.loge("投诉建议列表刷新啦。。。。");
            isRefresh = true;
            currentPage = 1;
            loadData();
        }
        if (eventCenter.getEventCode() == 92) {
        }
        if (eventCenter.getEventCode() == 47) {
        }
        if (eventCenter.getEventCode() == 49) {
        }
        // Event 48 comes from this screen's own row tap; it marks that row read if it was unread.
        // The position is the one recorded at the time of the tap.
        if (eventCenter.getEventCode() == 48) {
            SuggestListItemClickBean clickItemPosition = (SuggestListItemClickBean) eventCenter.getData();
            if (items.get(clickItemPosition.getPosition()).getBean().getIs_read() == 0) {
                items.get(clickItemPosition.getPosition()).getBean().setIs_read(1);
                adapter.notifyItemChanged(clickItemPosition.getPosition());
            }
        }
        // Event 52 carries a pair of type and id. If the stored work menu lists the id in
        // complaint_count, the id is removed and the menu saved, event 49 is posted with the id
        // and type, and the matching row is marked read.
        if (eventCenter.getEventCode() == 52) {
            Pair<String, String> pair = (Pair<String, String>) eventCenter.getData();
            String type = pair.first;
            String id = pair.second;
            RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
            if (workMenuBean.getComplaint_count().contains(Integer.valueOf(id))) {
                List<Integer> complaint_count = workMenuBean.getComplaint_count();
                // The loop breaks right after the remove, so only the first matching entry is
                // removed and the list is not iterated after it has changed.
                for (Integer data : complaint_count) {
                    if (data.intValue() == Integer.valueOf(id).intValue()) {
                        complaint_count.remove(data);
                        break;
                    }
                }
                workMenuBean.setComplaint_count(complaint_count);
                // A failed save is only printed; the event is still posted and the row still
                // updated.
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JPushNewSuggestBean data = new JPushNewSuggestBean();
                data.setId(Integer.valueOf(id));
                data.setIs_valid(Integer.valueOf(type));
                EventBus.getDefault().post(new EventCenter(49, data));
                for (int i = 0; i < items.size(); i++) {
                    if (Integer.valueOf(id).intValue() == items.get(i).getBean().getId()) {
                        items.get(i).getBean().setIs_read(1);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
        // Event 51 carries push info; every row with that id is marked read if the detail screen
        // is on top, and unread otherwise.
        if (eventCenter.getEventCode() == 51) {
            Pair<String, JPushSuggestInfoBean> data = (Pair<String, JPushSuggestInfoBean>) eventCenter.getData();
            JPushSuggestInfoBean jPushSuggestInfoBean = data.second;
            for (int i = 0; i < items.size(); i++) {
                if (jPushSuggestInfoBean.getId() == items.get(i).getBean().getId()) {
                    if ("net.belnora.estate.ui.suggest.activity.SuggestDetailActivity".equals(RefreshUtils.getTopActivityName(BaseApplication.getAppContext()))) {
                        items.get(i).getBean().setIs_read(1);
                        adapter.notifyItemChanged(i);
                    } else {
                        items.get(i).getBean().setIs_read(0);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
