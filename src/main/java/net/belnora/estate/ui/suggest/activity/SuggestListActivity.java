/*
 * Shows a paged list of complaints and suggestions filtered by three dropdown columns (project,
 * status, category), plays each row's voice clip and keeps unread red-point counts in step.
 * initViewAndEvent builds the status and category menus from resources and calls loadSuggests.
 * showPopup then takes the project entries and picks the first project and a starting status.
 * requestSuggestList sends status, page, category and project_id through the presenter, and
 * showSuggestList receives the page to show. Pull-to-refresh, a menu choice and several EventBus
 * codes reset to page 1, while load-more advances currentPage.
 */
package net.belnora.estate.ui.suggest.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.Padding;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.RectShape;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideCallback;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuidePrefs;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.download.DownloadManager;
import net.belnora.baselibrary.commonwidget.download.DownloadListener;
import net.belnora.baselibrary.commonwidget.download.DownloadTask;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.bean.SuggestListBean;
import net.belnora.estate.bean.SuggestListItemClickBean;
import net.belnora.estate.receiver.JPushNewSuggestBean;
import net.belnora.estate.receiver.JPushSuggestInfoBean;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.suggest.contract.SuggestListContract;
import net.belnora.estate.ui.suggest.adapter.ImageMultipleItemAdapter;
import net.belnora.estate.ui.suggest.adapter.SuggestListItemWrapper;
import net.belnora.estate.ui.suggest.presenter.SuggestListPresenter;
import net.belnora.estate.ui.suggest.repository.PopupRepositoryImpl;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.spinner.PopupInfo;
import net.belnora.estate.view.spinner.SpinnerView;
import net.belnora.estate.view.toptab.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own refresh, load-more, presenter-view, spinner-item and tab listener; onTabSelect
 * and onTabReselect have empty bodies.
 */
public class SuggestListActivity extends BaseActivity<SuggestListPresenter, PopupRepositoryImpl> implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SuggestListContract.SuggestListView, SpinnerView.ItemClickListenr, OnTabSelectListener {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.suggest_refresh)
    SwipeRefreshLayout suggest_refresh;
    @Bind(R.id.suggest_list)
    RecyclerView suggest_list;
    @Bind(R.id.ll_data)
    LinearLayout ll_data;
    /**
     * Column titles in spinner order project, status, category; showPopup adds the first entry
     * name of each.
     */
    private List<String> titles = new ArrayList<>();//标题组
    private SpinnerView spinnerView;
    /**
     * Menu entries per column. Each entry's status value (0 project, 1 status, 2 category) is what
     * onItemClickListener checks to decide which filter a click changes.
     */
    private List<PopupInfo.ItemsBean> projectItems, statusItems, categoryItems;//下拉信息
    /**
     * Backing list for the adapter. Clicks, download callbacks, playback and events all index into
     * it, and changes to it are followed by a notify call on the adapter.
     */
    private List<SuggestListItemWrapper> items = new ArrayList<>();//列表item信息
    /**
     * Stays 0 until showPopup sets it from the first project; while it is 0, requestSuggestList
     * sends nothing and only stops the refresh spinner.
     */
    private int projectId; //社区ID
    /**
     * Value sent as status, which is not the menu index: onItemClickListener maps menu ids 0, 1,
     * 2, 3, 4 to 0, 1, -1, 2, 3, so choosing the third status entry (id 2) sends -1.
     */
    private int statusFilter = 0;  //投诉状态
    /**
     * Value sent as category; menu ids 0, 1, 2 map to 2, 0, 1, so the starting 2 matches the first
     * category entry.
     */
    private int categoryFilter = 2;  //投诉分类 全部2
    /**
     * Reused for each preview: it is cleared before filling and passed as an ArrayList, which the
     * cast relies on.
     */
    private List<String> imagePaths = new ArrayList<String>();
    private static final int PAGE_SIZE = 10;  //每页请求数据的条数
    /**
     * Page to request next. It is replaced by the server's current_page on every reply and stepped
     * back by showFailure after a failed load-more.
     */
    private int currentPage = 1;  //当前请求页 默认为第一页
    /**
     * Set from page.total in each reply and compared with currentPage before another page is
     * requested.
     */
    private int totalPages;  //总页数
    private HashMap<String, String> queryParams; //筛选参数
    private int selectedPosition = 0; //社区下拉选中位置
    private ImageMultipleItemAdapter adapter;
    /**
     * Passed to loadMoreEnd once currentPage has reached totalPages; nothing in this class assigns
     * it after its declaration.
     */
    private boolean loadMoreEndFlag = false;
    /**
     * True when the next reply replaces the list, false when it is appended. Every reset to page 1
     * sets it true, and onLoadMoreRequested sets it false after asking for the next page.
     */
    private boolean isFirstPage = true;  //第一页请求数据标识
    private RefreshHelper statusLayoutHelper;
    /**
     * Row index whose clip was last started, or -1; it is set back to -1 when page 1 is reloaded
     * because the rows are rebuilt.
     */
    private int playingPosition = -1;  //记录正在播放的语音item
    private DownloadManager downloadManager;
    /**
     * The same key is given to each GuideStarter.create call in this class.
     */
    private String activityName = SuggestListActivity.class.getName();
    /**
     * Counts the spinner's layout changes after the guide listener is added; the guide is shown on
     * the second one and the counter then goes back to 0.
     */
    private int guideStep;//布局变化次数

    /**
     * 返回按钮
     */
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest_list;
    }

    @Override
    public void initPresenter() {
        // mPresenter and mModel are inherited; attaching gives the presenter this view, whose
        // methods below (showPopup, showSuggestList, showFailure) receive its results.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // The status helper switches ll_data between content, empty and error; its retry repeats
        // the opening loadSuggests call with an empty map.
        statusLayoutHelper = new RefreshHelper(ll_data);
        statusLayoutHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.loadSuggests(new HashMap<String, String>());
            }
        });
        // Hidden until showPopup has at least one project to show.
        ll_data.setVisibility(View.GONE);
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("投诉建议");
        spinnerView = ((SpinnerView) findViewById(R.id.spinner));
        spinnerView.setOnItemClickListener(this);
        projectItems = new ArrayList<>();
        statusItems = new ArrayList<>();
        categoryItems = new ArrayList<>();

        // 状态栏数据
        String[] statusData = getResources().getStringArray(R.array.status);
        // Icons are read by index, so entry i of the string array gets icon i. The icon array
        // needs at least as many entries as the strings, or the loop below goes out of bounds. The
        // TypedArray is recycled once copied.
        TypedArray statusIconsIds = getResources().obtainTypedArray(R.array.status_icon);
        int[] iconIds = new int[statusIconsIds.length()];
        for (int i = 0; i < iconIds.length; i++) {
            iconIds[i] = statusIconsIds.getResourceId(i, 0);
        }
        statusIconsIds.recycle();
        for (int i = 0; i < statusData.length; i++) {
            PopupInfo.ItemsBean item = new PopupInfo.ItemsBean();
            item.setName(statusData[i]);
            item.setIconId(iconIds[i]);
            // Id is the menu index that onItemClickListener later maps to statusFilter; status 1
            // marks the entry as belonging to the status column.
            item.setId(i);
            item.setStatus(1);
            statusItems.add(item);
        }

        // 筛选栏数据
        String[] categoryData = getResources().getStringArray(R.array.fenlei);
        // Same pattern for categories: status 2 marks category entries, and ids 0, 1, 2 map to
        // categoryFilter 2, 0, 1 on click.
        TypedArray categoryIconsIds = getResources().obtainTypedArray(R.array.fenlei_icon);
        int[] ficonIds = new int[categoryIconsIds.length()];
        for (int i = 0; i < ficonIds.length; i++) {
            ficonIds[i] = categoryIconsIds.getResourceId(i, 0);
        }
        categoryIconsIds.recycle();
        for (int i = 0; i < categoryData.length; i++) {
            PopupInfo.ItemsBean item = new PopupInfo.ItemsBean();
            item.setName(categoryData[i]);
            item.setIconId(ficonIds[i]);
            item.setId(i);
            item.setStatus(2);
            categoryItems.add(item);
        }

        //初始化RecyclerView配置
        suggest_refresh.setColorSchemeColors(getResources().getColor(R.color.text_blue));
        suggest_list.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) suggest_list.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ImageMultipleItemAdapter(items);
        suggest_list.setAdapter(adapter);

        //recyclerView Item点击事件
        suggest_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Posts event 48 with the row position, complaint id and validity; onEventComming
                // handles it by marking the row read and updating the spinner counts. The detail
                // screen then opens with id, is_push "0" and valid, all as strings.
                SuggestListItemClickBean itemClickBean = new SuggestListItemClickBean(position,
                        items.get(position).getItem().getId(), items.get(position).getItem().getIs_valid());
                EventBus.getDefault().post(new EventCenter(48, itemClickBean));

                Bundle bundle = new Bundle();
                bundle.putString("id", items.get(position).getItem().getId() + "");
                bundle.putString("is_push", "0");
                bundle.putString("valid", items.get(position).getItem().getIs_valid() + "");
                startActivity(SuggestDetailActivity.class, bundle);
            }
        });

        adapter.setOnLoadMoreListener(this);
        adapter.setEnableLoadMore(true);

        downloadManager = DownloadManager.getInstance();

        // Child clicks: the three thumbnails open the preview at image 0, 1 or 2, and the voice
        // area plays the cached clip or downloads it first.
        suggest_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter quickAdapter, View view, final int position) {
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

                        // The cache name is the MD5 of the clip URL plus .aac under voiceCache, so
                        // the same URL always maps to the same file and a later tap finds the
                        // download.
                        final String savePath = DownFileUtils.getImagesDir(SuggestListActivity.this, "voiceCache")
                                + MD5Utils.md5Data(items.get(position).getItem().getContent().getVoice().getUrl()) + ".aac";
                        final File file = new File(savePath);

                        // Cached clip: first clear the icon of the previously playing row, then
                        // stop if this file is already playing, otherwise mark this row and play
                        // it. Tapping the playing row therefore clears and stops it.
                        if (file.exists()) {
                            if (playingPosition != -1) {
                                items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                adapter.notifyItemChanged(playingPosition);
                            }
                            if (AudioPlayUtil.isPlaying(file.getAbsolutePath())) {
                                items.get(position).getItem().getContent().getVoice().setPlay(false);
                                adapter.notifyItemChanged(position);
                                AudioPlayUtil.stop();
                            } else {
                                items.get(position).getItem().getContent().getVoice().setPlay(true);
                                adapter.notifyItemChanged(position);
                                AudioPlayUtil.play(SuggestListActivity.this, file.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        // On completion the row held in playingPosition at that
                                        // moment is cleared, which is this row unless another tap
                                        // has moved it.
                                        if (playingPosition != -1) {
                                            items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                            adapter.notifyItemChanged(playingPosition);
                                        }
                                    }
                                });
                            }
                            // Recorded even after a stop, so the next tap or completion clears
                            // this row's icon again.
                            playingPosition = position;
                            break;
                        }

                        // Captured as the complaint id, not the position, because the list may be
                        // reloaded during the download; onComplete and onError look the row up
                        // again with indexOfItem.
                        final int downloadId = items.get(position).getItem().getId();
                        DownloadTask downloadtask = new DownloadTask(items.get(position).getItem().getContent().getVoice().getUrl());
                        downloadtask.setSavePath(savePath);
                        downloadtask.setListener(new DownloadListener() {
                            @Override
                            public void onNext(Object o) {
                                logFileInfo((DownloadTask) o);
                            }

                            public void logFileInfo(DownloadTask task) {
                                Log.e("HttpDownManager", "文件信息：：" + task.toString());
                            }

                            @Override
                            public void onStart() {
                                // progress_status 1 marks the row as downloading; onComplete and
                                // onError set it back to 0 on the row found by id.
                                items.get(position).getItem().setProgress_status(1);
                                adapter.notifyItemChanged(position);
                                Log.e("HttpDownManager", "onStart");
                            }


                            @Override
                            public void onComplete() {
                                // -1 means a reload has dropped the complaint from the list, so
                                // nothing is reset or played.
                                int index = indexOfItem(downloadId);
                                if (index == -1) {
                                    return;
                                }
                                // Download done: clear the old playing row, reset this row's
                                // progress, mark it playing and play the saved file, the same
                                // steps as the cached path.
                                if (playingPosition != -1) {
                                    items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                    adapter.notifyItemChanged(playingPosition);
                                }
                                items.get(index).getItem().setProgress_status(0);
                                items.get(index).getItem().getContent().getVoice().setPlay(true);
                                adapter.notifyItemChanged(index);
                                AudioPlayUtil.play(SuggestListActivity.this, file.getAbsolutePath(), new PlayListener() {
                                    @Override
                                    public void onCompletion() {
                                        if (playingPosition != -1) {
                                            items.get(playingPosition).getItem().getContent().getVoice().setPlay(false);
                                            adapter.notifyItemChanged(playingPosition);
                                        }
                                    }
                                });
                                // Uses index, not the click position, since rows may have shifted
                                // while downloading.
                                playingPosition = index;
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure only the progress mark is reset, if the row is still
                                // listed, and a short retry toast is shown.
                                super.onError(e);
                                int index = indexOfItem(downloadId);
                                if (index != -1) {
                                    items.get(index).getItem().setProgress_status(0);
                                    adapter.notifyItemChanged(index);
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
                                // Lengths are cast to int only for the log text.
                                Log.e("HttpDownManager", "updateProgress:::countLength::" + (int) countLength + "::readLength::" + (int) readLength);
                            }

                        });
                        downloadManager.start(downloadtask);
                        break;
                }
            }
        });

        //get请求网络
        HashMap<String, String> params = new HashMap<>();
        // First load sends an empty map, unlike requestSuggestList, which sends the four filter
        // fields.
        mPresenter.loadSuggests(params);
        // Reused by requestSuggestList, which clears and refills it on every call.
        queryParams = new HashMap();

        suggest_refresh.setOnRefreshListener(this);

        // Runs once when the main queue first goes idle. Returning false removes the handler, so
        // the guide check waits for pending startup work and does not repeat.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                showGuideIfNeeded();
                return false;
            }
        });
    }

    /**
     * 空布局
     */
    private View createEmptyView() {
        // Inflated against the list's parent without attaching, so it gets matching layout params;
        // the adapter takes it as its empty view. Its text names the current status: statusFilter
        // -1 gives type 4 and its label, 0 to 3 keep their own label, and any other value gives
        // type -1 and an empty label.
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) suggest_list.getParent(), false);
        TextView tv_alarm_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_alarm_img = (ImageView) view.findViewById(R.id.iv_empty_img);

        int type = 0;

        switch (String.valueOf(statusFilter)) {
            case "-1":
                type = 4;
                break;
            case "0":
                type = 0;
                break;
            case "1":
                type = 1;
                break;
            case "2":
                type = 2;
                break;
            case "3":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }

        String text = "";
        switch (type) {
            case 4:
                text = "待确认";
                break;
            case 0:
                text = "待处理";
                break;
            case 1:
                text = "处理中";
                break;
            case 2:
                text = "已完成";
                break;
            case 3:
                text = "已评价";
                break;
        }
        tv_alarm_name.setText("暂无" + text + "的投诉建议");
        iv_alarm_img.setImageResource(R.drawable.suggestion_list_blank_page);
        return view;
    }

    /**
     * Stops any audio and clears every row flagged as playing before asking for data, so no row
     * keeps a playing icon for a list that is about to change.
     */
    private void requestSuggestList() {
        AudioPlayUtil.stop();
        LogUtils.loge("mMultipleItems::" + items.size() + ":lastPosition::" + playingPosition);

        if (playingPosition != -1 && items.size() != 0 && (items != null) && (adapter != null)) {
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j).getItem().getContent().getVoice().isPlay() == true) {
                    items.get(j).getItem().getContent().getVoice().setPlay(false);
                    adapter.notifyItemChanged(j);
                }
            }

        }

        // With no project id there is nothing to query, so only the pull spinner is stopped.
        if (projectId == 0) {
            suggest_refresh.setRefreshing(false);
        } else {
            // All four fields are rebuilt from the current state each time, e.g. status 1, page 2,
            // category 2, project_id 15 for the second page of status 1 in project 15.
            queryParams.clear();
            queryParams.put("status", statusFilter + "");
            queryParams.put("page", currentPage + "");
            queryParams.put("category", categoryFilter + "");
            queryParams.put("project_id", projectId + "");
            LogUtils.loge("获取建议反馈列表参数：：status::" + statusFilter + ":page:" + currentPage +
                    ":category:" + categoryFilter + ":project_id:" + projectId);
            mPresenter.loadSuggestsWithRefresh(queryParams, false);
        }
    }

    private void previewImages(int position, int imagePosition) {
        // Sends every image URL of the row, not only the three shown thumbnails, with
        // imagePosition as the starting index. For example, tapping iv_three on a row with five
        // images opens image 2 of five.
        imagePaths.clear();
        for (SuggestListBean.ItemsBean.ContentBean.ImagesBean bean : items.get(position).getItem().getContent().getImages()) {
            imagePaths.add(bean.getImage());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", imagePosition);
        bundle.putStringArrayList("strPath", (ArrayList<String>) imagePaths);
        startActivity(PreviewImageActivity.class, bundle);
    }


    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * 下拉数据加载完成
     */
    @Override
    public void showPopup(final PopupInfo info) {
        // An empty project list shows the empty state and stops. Otherwise the first project
        // becomes projectId, and its stat_group picks the starting status, checked in the order
        // un_handle, is_handle, wait_check, is_complete, is_comment, with 1 when all are empty.
        // For example, no un_handle ids but two is_handle ids gives statusFilter 1.
        if (info.getItems().isEmpty()) {
            statusLayoutHelper.showEmpty();
            return;
        }
        ll_data.setVisibility(View.VISIBLE);
        statusLayoutHelper.showContent();//显示主页内容
        // Posted so the spinner starts after the view's pending work; the reply handlers stop it
        // the same way.
        suggest_refresh.post(new Runnable() {
            @Override
            public void run() {
                suggest_refresh.setRefreshing(true);
            }
        });

        projectId = info.getItems().get(0).getId();
        projectItems.clear();
        for (PopupInfo.ItemsBean bean : info.getItems()) {
            // Entries are copied with status 0, so onItemClickListener treats their clicks as
            // project choices.
            PopupInfo.ItemsBean item = new PopupInfo.ItemsBean();
            item.setName(bean.getName());
            item.setId(bean.getId());
            item.setStatus(0);
            item.setIds(bean.getIds());
            item.setUnread_count(bean.getUnread_count());
            projectItems.add(item);
        }
        // Column titles come from the first entry of each column.
        titles.add(projectItems.get(0).getName());
        titles.add(statusItems.get(0).getName());
        titles.add(categoryItems.get(0).getName());

        spinnerView.addTitles(titles);
        spinnerView.setDatas(projectItems, statusItems, categoryItems);
        // Only the status column title and statusFilter change here; the status menu entries stay
        // as built from resources.
        if (info.getItems().get(0).getStat_group().getUn_handle().size() != 0) {
            statusFilter = 0;
            spinnerView.setTitles(1, "未处理");
        } else if (info.getItems().get(0).getStat_group().getIs_handle().size() != 0) {
            statusFilter = 1;
            spinnerView.setTitles(1, "处理中");
        } else if (info.getItems().get(0).getStat_group().getWait_check().size() != 0) {
            statusFilter = -1;
            spinnerView.setTitles(1, "待业主确认");
        } else if (info.getItems().get(0).getStat_group().getIs_complete().size() != 0) {
            statusFilter = 2;
            spinnerView.setTitles(1, "处理完成");
        } else if (info.getItems().get(0).getStat_group().getIs_comment().size() != 0) {
            statusFilter = 3;
            spinnerView.setTitles(1, "已评价");
        } else {
            statusFilter = 1;
            spinnerView.setTitles(1, "处理中");
        }
        //请求建议列表
        requestSuggestList();
        // Project-level unread ids and counts come from this response; updateStatusCounts later
        // replaces the current project's share.
        updateRedPoints(info);

    }

    /**
     * 展示引导图
     */
    private void showGuideIfNeeded() {
        // A two-step guide is shown unless both the suggestList and suggestList2 tags are saved. A
        // spinner column is opened first (status while suggestList is unsaved, otherwise
        // category), with titles and outside clicks locked. The guide is built on the spinner's
        // second layout change after that.
        final GuidePrefs guidePrefs = new GuidePrefs();
        if (!guidePrefs.isTagSaved(this, "suggestList") || !guidePrefs.isTagSaved(this, "suggestList2")) {
            spinnerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    guideStep++;
                    //第二次布局变化后再展示引导
                    if (guideStep == 2) {
                        // The listener removes itself so the guide is built once. onStepChanged
                        // opens column 2 for the second step and keeps the spinner locked, and
                        // onSkip unlocks and closes it.
                        spinnerView.removeOnLayoutChangeListener(this);
                        // Tip views carry HTML-formatted hint strings and are placed below the top
                        // edge; each highlight rectangle is sized from the screen width and fixed
                        // dp values.
                        View tip1 = LayoutInflater.from(SuggestListActivity.this).inflate(R.layout.guide_suggest_list, null);//状态指引
                        ((TextView) tip1.findViewById(R.id.tv_title)).setText(Html.fromHtml(getString(R.string.suggest_status)));//添加提示语
                        View tip2 = LayoutInflater.from(SuggestListActivity.this).inflate(R.layout.guide_suggest_category, null);//分类指引
                        ((TextView) tip2.findViewById(R.id.tv_title)).setText(Html.fromHtml(getString(R.string.suggest_category)));//添加提示语
                        GuideStarter.create(activityName, SuggestListActivity.this)
                                .addGuideItem(new HighlightItem.Builder()
                                        .setTipText("suggestList")
                                        .addShape(new RectShape(null, new Padding(0, ScreenUtil.getScreenWidth(SuggestListActivity.this), ScreenUtil.dp2px(SuggestListActivity.this, 46.0F), ScreenUtil.dp2px(SuggestListActivity.this, 296.0F))))
                                        .setViewAnchor(new ViewAnchor(tip1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                        .setShapeType(R.id.tv_clicked)
                                        .setVerticalPosition(new VerticalPosition(
                                                VerticalAlign.ALIGN_PARFENT_TOP, ScreenUtil.dp2px(SuggestListActivity.this, 60.0F), 0))
                                        .setHorizontalPosition(new HorizontalPosition(
                                                HorizontalAlign.CENTER_HORIZONTAL, 0, 0))
                                        .build())
                                .addGuideItem(new HighlightItem.Builder()
                                        .setTipText("suggestList2")
                                        .addShape(new RectShape(null, new Padding(0, ScreenUtil.getScreenWidth(SuggestListActivity.this), ScreenUtil.dp2px(SuggestListActivity.this, 46.0F), ScreenUtil.dp2px(SuggestListActivity.this, 216.0F))))
                                        .setViewAnchor(new ViewAnchor(tip2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                        .setShapeType(R.id.tv_clicked)
                                        .setVerticalPosition(new VerticalPosition(
                                                VerticalAlign.ALIGN_PARFENT_TOP, ScreenUtil.dp2px(SuggestListActivity.this, 60.0F), 0))
                                        .setHorizontalPosition(new HorizontalPosition(
                                                HorizontalAlign.CENTER_HORIZONTAL, 0, 0))
                                        .build())
                                .setGuideCallback(new GuideCallback() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onSkip() {

                                        spinnerView.setPopupOutsideClickable(true);
                                        spinnerView.setTitleCanClicked(true);
                                        spinnerView.close();
                                    }

                                    @Override
                                    public void onStepChanged(int toStep) {
                                        spinnerView.peformClickItem(2);
                                        spinnerView.setTitleCanClicked(false);
                                        spinnerView.setPopupOutsideClickable(false);
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                })
                                .showGuide();
                        // Reset so a later call of this method counts from zero again.
                        guideStep = 0;
                    }
                }
            });
            if (!guidePrefs.isTagSaved(this, "suggestList")) {
                spinnerView.peformClickItem(1);
                spinnerView.setPopupOutsideClickable(false);
                spinnerView.setTitleCanClicked(false);
            } else {
                spinnerView.peformClickItem(2);
                spinnerView.setTitleCanClicked(false);
                spinnerView.setPopupOutsideClickable(false);
            }
        }
    }

    @Override
    protected void onPause() {
        // Called with the same key as the guide before pausing; onDestroy uses the same key to
        // skip the guide.
        GuideStarter.create(activityName, this);
        super.onPause();
    }

    private void updateRedPoints(PopupInfo info) {
        // Collects every project's unread ids into the stored work_menu bean and shows their
        // summed unread_count on column 0; e.g. projects with 2 and 3 unread show 5. A failed save
        // is only printed, and events 45 and 46 are posted either way.
        List<Integer> ids = new ArrayList<>();
        int totalCount = 0;
        for (int i = 0; i < info.getItems().size(); i++) {
            ids.addAll(info.getItems().get(i).getIds());
            totalCount = totalCount + info.getItems().get(i).getUnread_count();
        }
        RedPointBean.WorkMenuBean bean = PrefsStore.getWorkMenu(this, "work_menu");
        bean.setComplaint_count(ids);
        try {
            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventCenter(45));
        EventBus.getDefault().post(new EventCenter(46));
        spinnerView.setCount(0, totalCount);
    }

    @Override
    public void showLoading(String msg) {
    }

    /**
     * The row now holding the complaint with this id, or -1 once it is no longer listed.
     */
    private int indexOfItem(int id) {
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j).getItem().getId() == id) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showMessage(String msg) {
        // Any message switches ll_data to the error layout, whose retry repeats loadSuggests.
        this.statusLayoutHelper.showError();
    }

    @Override
    public void showFailure(String msg) {
        // A failed later page undoes load-more's increment, so the next attempt asks for the same
        // page again: failing on page 3 sets currentPage back to 2 and marks load-more failed. A
        // failed first page leaves the counter as it was.
        if (!isFirstPage) {
            currentPage--;
            adapter.loadMoreFail();
        }
        suggest_refresh.post(new Runnable() {
            @Override
            public void run() {
                suggest_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Spreads the reply's id lists over the menu entries. Status entries 0 to 4 take un_handle,
     * is_handle, wait_check, is_complete and is_comment, the order onItemClickListener maps to
     * statusFilter 0, 1, -1, 2, 3. Category entry 0 takes invalid plus valid, entry 1 valid and
     * entry 2 invalid. This needs at least five status and three category entries from resources.
     */
    private void updateStatusCounts(SuggestListBean.StatGroupBean group, SuggestListBean.StatValidGroupBean validGroup) {
        // Column 1 shows the sum of all five lists, e.g. 1 + 0 + 2 + 0 + 3 = 6.
        int statusCount = group.getIs_comment().size() + group.getIs_complete().size() + group.getWait_check().size() +
                group.getIs_handle().size() + group.getUn_handle().size();
        LogUtils.loge("状态栏显示数量：：" + statusCount + "：：社区ID为：：" + projectId);
        statusItems.get(0).setUnread_count(group.getUn_handle().size());
        statusItems.get(0).setStatusIDs(group.getUn_handle());
        statusItems.get(1).setUnread_count(group.getIs_handle().size());
        statusItems.get(1).setStatusIDs(group.getIs_handle());
        statusItems.get(2).setUnread_count(group.getWait_check().size());
        statusItems.get(2).setStatusIDs(group.getWait_check());
        statusItems.get(3).setUnread_count(group.getIs_complete().size());
        statusItems.get(3).setStatusIDs(group.getIs_complete());
        statusItems.get(4).setUnread_count(group.getIs_comment().size());
        statusItems.get(4).setStatusIDs(group.getIs_comment());
        spinnerView.updataRedPoint(statusItems);

        spinnerView.setCount(1, statusCount);

        int categoryCount = validGroup.getValid().size() + validGroup.getInvalid().size();
        spinnerView.setCount(2, categoryCount);
        List<Integer> ids = new ArrayList<>();
        ids.addAll(validGroup.getInvalid());
        ids.addAll(validGroup.getValid());
        categoryItems.get(0).setUnread_count(ids.size());
        categoryItems.get(0).setStatusIDs(ids);
        categoryItems.get(1).setUnread_count(validGroup.getValid().size());
        categoryItems.get(1).setStatusIDs(validGroup.getValid());
        categoryItems.get(2).setUnread_count(validGroup.getInvalid().size());
        categoryItems.get(2).setStatusIDs(validGroup.getInvalid());
        spinnerView.updataValidRedPoint(categoryItems);

        // Only the current project's entry takes these ids and count; the others keep what
        // showPopup gave them, so the total below mixes fresh and earlier figures.
        List<Integer> ids2 = new ArrayList<>();
        ids2.addAll(group.getIs_comment());
        ids2.addAll(group.getIs_complete());
        ids2.addAll(group.getWait_check());
        ids2.addAll(group.getIs_handle());
        ids2.addAll(group.getUn_handle());
        for (int j = 0; j < projectItems.size(); j++) {
            if (projectItems.get(j).getId() == projectId) {
                projectItems.get(j).setIds(ids2);
                projectItems.get(j).setUnread_count(statusCount);
                spinnerView.updataProjectCount(projectItems);
            }
        }

        // Same store-and-post steps as updateRedPoints, but built from projectItems after the
        // current project's update.
        int totalCount = 0;
        List<Integer> ids3 = new ArrayList<>();
        for (int j = 0; j < projectItems.size(); j++) {
            ids3.addAll(projectItems.get(j).getIds());
            totalCount = totalCount + projectItems.get(j).getUnread_count();
        }
        RedPointBean.WorkMenuBean bean = PrefsStore.getWorkMenu(this, "work_menu");
        bean.setComplaint_count(ids3);
        try {
            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventCenter(45));
        EventBus.getDefault().post(new EventCenter(46));
        LogUtils.loge("投诉建议花园红点总数:::" + totalCount);
        spinnerView.setCount(0, totalCount);
    }

    @Override
    public void showSuggestList(SuggestListBean suggestListBean) {
        // Counts refresh on every reply, first page or not.
        updateStatusCounts(suggestListBean.getStat_group(), suggestListBean.getStat_valid_group());
        suggest_refresh.post(new Runnable() {
            @Override
            public void run() {
                suggest_refresh.setRefreshing(false);
            }
        });

        // The server's page number overrides the local counter; parseInt throws
        // NumberFormatException if current_page is not numeric.
        currentPage = Integer.parseInt(suggestListBean.getPage().getCurrent_page());
        totalPages = suggestListBean.getPage().getTotal();
        // The empty view is rebuilt on each reply because its text depends on statusFilter, and it
        // is used only when the reply has no items.
        adapter.setEmptyView(createEmptyView());
        if (suggestListBean.getItems().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }

        // The first page replaces the list. A full first page (PAGE_SIZE or more) or an empty one
        // leaves load-more enabled; a short one, e.g. 7 items, ends load-more at once.
        if (isFirstPage) {
            playingPosition = -1;
            items.clear();
            showItems(suggestListBean);
            if (suggestListBean.getItems().size() >= PAGE_SIZE || suggestListBean.getItems().size() <= 0) {
                // 是否回调 onLoadMoreRequested()
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            // Later pages are appended, with images capped at three per row as in showItems.
            adapter.loadMoreComplete();
            for (SuggestListBean.ItemsBean item : suggestListBean.getItems()) {
                int imageNum = item.getContent().getImages().size();
                if (imageNum > 3) {
                    imageNum = 3;  //展示三张照片
                }
                items.add(new SuggestListItemWrapper(imageNum, item));
            }
            adapter.notifyDataSetChanged();
        }
    }


    private void showItems(SuggestListBean suggestListBean) {
        for (SuggestListBean.ItemsBean item : suggestListBean.getItems()) {
            int imageNum = item.getContent().getImages().size();
            if (imageNum > 3) {
                imageNum = 3;  //展示三张照片
            }
            items.add(new SuggestListItemWrapper(imageNum, item));
        }
        // setNewData receives the same items list the adapter was built with.
        adapter.setNewData(items);
    }

    @Override
    public void onItemClickListener(int position, PopupInfo.ItemsBean popupItem) {
        // The entry's status picks the column: 0 records the project, 1 maps the menu id to
        // statusFilter (e.g. id 2 to -1), and 2 maps the menu id to categoryFilter (e.g. id 1 to
        // 0). Any click then resets to page 1 and reloads with all current filters.
        if (popupItem.getStatus() == 0) {
            selectedPosition = position;
            projectId = popupItem.getId();
            spinnerView.setTitles(0, popupItem.getName());
        }
        if (popupItem.getStatus() == 1) {
            if (popupItem.getId() == 0) {
                statusFilter = 0;
            } else if (popupItem.getId() == 1) {
                statusFilter = 1;
            } else if (popupItem.getId() == 2) {
                statusFilter = -1;
            } else if (popupItem.getId() == 3) {
                statusFilter = 2;
            } else if (popupItem.getId() == 4) {
                statusFilter = 3;
            }
            spinnerView.setTitles(1, popupItem.getName());
        }

        if (popupItem.getStatus() == 2) {
            if (popupItem.getId() == 0) {
                categoryFilter = 2;
            } else if (popupItem.getId() == 1) {
                categoryFilter = 0;
            } else if (popupItem.getId() == 2) {
                categoryFilter = 1;
            }
            spinnerView.setTitles(2, popupItem.getName());
        }

        spinnerView.setCheckFalse();
        suggest_refresh.post(new Runnable() {
            @Override
            public void run() {
                suggest_refresh.setRefreshing(true);
            }
        });
        isFirstPage = true;
        currentPage = 1;
        requestSuggestList();
    }

    @Override
    public void onCloseClickListener() {
        spinnerView.setCheckFalse();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen clears all playing flags and stops audio, so no row shows a playing
        // icon on return.
        if (playingPosition != -1 && items.size() != 0 && (items != null) && (adapter != null)) {
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j).getItem().getContent().getVoice().isPlay() == true) {
                    items.get(j).getItem().getContent().getVoice().setPlay(false);
                    adapter.notifyItemChanged(j);
                }
            }
        }
        AudioPlayUtil.stop();
    }

    @Override
    protected void onDestroy() {
        // Any open guide is skipped before the activity goes; after super.onDestroy all downloads
        // are cancelled and the player is released.
        GuideStarter.create(activityName, this).skipGuide();
        super.onDestroy();
        downloadManager.cancelAll();
        AudioPlayUtil.release();
    }

    @Override
    public void onBackPressed() {
        // Closes an open spinner popup before the normal back handling.
        spinnerView.close();
        super.onBackPressed();
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1 with the current filters.
        isFirstPage = true;
        currentPage = 1;
        requestSuggestList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull refresh is stopped first. On the list's queue, fewer than PAGE_SIZE rows means
        // there is nothing more; otherwise the next page is requested while currentPage <
        // totalPages. For example, 10 rows on page 1 of 3 requests page 2, and on page 3 of 3
        // load-more ends.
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
                    if (currentPage < totalPages) {
                        currentPage++;
                        requestSuggestList();
                        // showSuggestList reads this flag to append the reply rather than replace
                        // the list.
                        isFirstPage = false;
                    } else {
                        adapter.loadMoreEnd(loadMoreEndFlag);

                    }
                }

            }
        });
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Codes 35, 50 and 129 reload page 1 with the current filters.
        if ((eventCenter.getEventCode() == 35) || (eventCenter.getEventCode() == 50) || (eventCenter.getEventCode() == 129)) {
            LogUtils.loge("投诉建议列表刷新啦。。。。");
            isFirstPage = true;
            currentPage = 1;
            requestSuggestList();
        }

        if (eventCenter.getEventCode() == 92) {
        }

        if (eventCenter.getEventCode() == 47) {
            // For code 47, the pair's second value goes to AddPopupData, column 0 is reset from
            // the stored id count, and page 1 is reloaded.
            Pair<String, Integer> o = (Pair<String, Integer>) eventCenter.getData();
            RedPointBean.WorkMenuBean bean = PrefsStore.getWorkMenu(this, "work_menu");
            spinnerView.setCount(0, bean.getComplaint_count().size());
            spinnerView.AddPopupData(o.second);

            isFirstPage = true;
            currentPage = 1;
            requestSuggestList();

            LogUtils.loge("投诉建议：列表Item更新红点+更新总数：" + spinnerView.getCount());
        }

        if (eventCenter.getEventCode() == 48) {
            // Code 48, posted by the row click, acts only on an unread row. It marks the row read,
            // then calls the spinner's remove methods for the current project, the current status,
            // the item's validity and validity 2. Finally it sets columns 1 and 2 from the
            // spinner's totals.
            SuggestListItemClickBean itemClickBean = (SuggestListItemClickBean) eventCenter.getData();
            if (items.get(itemClickBean.getPosition()).getItem().getIs_read() == 0) {
                items.get(itemClickBean.getPosition()).getItem().setIs_read(1);
                adapter.notifyItemChanged(itemClickBean.getPosition());

                RedPointBean.WorkMenuBean bean = PrefsStore.getWorkMenu(this, "work_menu");
                spinnerView.setCount(0, bean.getComplaint_count().size());
                spinnerView.removePopupData(projectId);
                spinnerView.removeStatusPopupData(itemClickBean.getId(), statusFilter);
                spinnerView.setCount(1, spinnerView.getStatusAllCount());

                spinnerView.removeValidPopupData(itemClickBean.getId(), itemClickBean.getValid());
                spinnerView.removeValidPopupData(itemClickBean.getId(), 2);
                spinnerView.setCount(2, spinnerView.getValidAllCount());
            }
            LogUtils.loge("投诉建议：列表Item更新红点+更新总数：" + spinnerView.getCount());
        }

        if (eventCenter.getEventCode() == 49) {

            // Code 49 makes the same spinner calls as 48 for a pushed id, without touching any
            // rows.
            JPushNewSuggestBean suggestBean = (JPushNewSuggestBean) eventCenter.getData();

            RedPointBean.WorkMenuBean bean = PrefsStore.getWorkMenu(this, "work_menu");
            spinnerView.setCount(0, bean.getComplaint_count().size());
            spinnerView.removePopupData(projectId);
            spinnerView.removeStatusPopupData(suggestBean.getId(), statusFilter);
            spinnerView.setCount(1, spinnerView.getStatusAllCount());

            spinnerView.removeValidPopupData(suggestBean.getId(), suggestBean.getIs_valid());
            spinnerView.removeValidPopupData(suggestBean.getId(), 2);
            spinnerView.setCount(2, spinnerView.getValidAllCount());

            LogUtils.loge("投诉建议：列表Item更新红点+更新总数：" + spinnerView.getCount());
        }

        //极光消息已处理
        if (eventCenter.getEventCode() == 52) {
            // Code 52: the pair holds validity and task id as strings. Only when the stored ids
            // contain the task is the id removed and saved, re-posted as event 49 and its matching
            // row marked read.
            Pair<String, String> data2 = (Pair<String, String>) eventCenter.getData();
            String valid = data2.first;
            String taskId = data2.second;

            RedPointBean.WorkMenuBean bean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
            if (bean.getComplaint_count().contains(Integer.valueOf(taskId))) {
                List<Integer> ids = bean.getComplaint_count();
                for (int i : ids) {
                    // The loop breaks right after removing, so iteration never continues over the
                    // changed list.
                    if (i == Integer.valueOf(taskId)) {
                        // The (Integer) cast selects remove(Object), deleting the id itself rather
                        // than the element at that index.
                        ids.remove((Integer) i);
                        bean.setComplaint_count(ids);
                        try {
                            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        JPushNewSuggestBean newSuggestBean = new JPushNewSuggestBean();
                        newSuggestBean.setId(Integer.valueOf(taskId));
                        newSuggestBean.setIs_valid(Integer.valueOf(valid));
                        EventBus.getDefault().post(new EventCenter(49, newSuggestBean));
                        for (int j = 0; j < items.size(); j++) {
                            if (Integer.valueOf(taskId).intValue() == items.get(j).getItem().getId()) {
                                items.get(j).getItem().setIs_read(1);
                                adapter.notifyItemChanged(j);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        if (eventCenter.getEventCode() == 51) {
            // Code 51: every row with the pushed id is marked read if SuggestDetailActivity is the
            // top activity, otherwise unread.
            Pair<String, JPushSuggestInfoBean> data = (Pair<String, JPushSuggestInfoBean>) eventCenter.getData();
            JPushSuggestInfoBean infoBean = data.second;
            for (int i = 0; i < items.size(); i++) {
                if (infoBean.getId() == items.get(i).getItem().getId()) {
                    if ("net.belnora.estate.ui.suggest.activity.SuggestDetailActivity".equals(RefreshUtils.getTopActivityName(BaseApplication.getAppContext()))) {
                        items.get(i).getItem().setIs_read(1);
                        adapter.notifyItemChanged(i);
                    } else {
                        items.get(i).getItem().setIs_read(0);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }

    }
}
