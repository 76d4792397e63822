/*
 * Shows one notice's readers and non-readers on two tabs that share one list. initViewAndEvent
 * reads the extras and picks one pair: the housing adapter with the activity's own
 * ReadStatusPresenter, or the reader adapter with a separately created
 * EnterpriseNoticeDetailPresenter. Each tab tap goes through selectTab, which records readMode,
 * recolours the tabs and requests that list. Community results come back to showReadStatus or
 * showEmptyState, and enterprise results come back to showReadDetail. readMode is also read by the
 * adapter and by the empty view's text.
 */
package net.belnora.estate.ui.announcement.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.estate.R;
import net.belnora.estate.bean.EnterpriseNoticeDetailReadBean;
import net.belnora.estate.bean.ReadUnReadBean;
import net.belnora.estate.ui.announcement.adapter.EnterpriseNoticeDetailReadAdapter;
import net.belnora.estate.ui.announcement.adapter.NoticeDetailUnReadAdapter;
import net.belnora.estate.ui.announcement.adapter.ReadUnReadItem;
import net.belnora.estate.ui.announcement.notice.EnterpriseNoticeDetailContract;
import net.belnora.estate.ui.announcement.notice.ReadStatusContract;
import net.belnora.estate.ui.announcement.presenter.EnterpriseNoticeDetailPresenter;
import net.belnora.estate.ui.announcement.presenter.ReadStatusPresenter;
import net.belnora.estate.ui.announcement.remote.EnterpriseNoticeDetailRepository;
import net.belnora.estate.ui.announcement.remote.ReadUnReadRepository;

/**
 * 接收详情: who has read a notice and who has not, on two tabs. A community notice lists the
 * owners grouped by housing project; an enterprise notice ("isEnterprise") lists the staff. The
 * notice comes in the "id" extra; each tab asks for its list with "type" 1 (read) or 0 (unread).
 */
public class NoticeRecevieDetailActivity extends BaseActivity<ReadStatusPresenter, ReadUnReadRepository>
        implements ReadStatusContract.ReadStatusView, EnterpriseNoticeDetailContract.EnterpriseNoticeDetailView {

    /**
     * Tab modes, not request values: selectTab turns MODE_READ into type "1" and MODE_UNREAD (2)
     * into type "0".
     */
    public static final int MODE_READ = 1;
    public static final int MODE_UNREAD = 2;

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_tab_read)
    TextView tv_tab_read;
    @Bind(R.id.tv_tab_unread)
    TextView tv_tab_unread;
    @Bind(R.id.rlv_receive)
    RecyclerView rlv_receive;

    private String noticeId;
    private boolean isEnterprise;
    /**
     * The tab on show; starts on the read tab and is passed to the housing adapter at creation and
     * with every result.
     */
    private int readMode = MODE_READ;
    /**
     * Exists only for enterprise notices; it stays null otherwise, which is why onDestroy checks
     * it.
     */
    private EnterpriseNoticeDetailPresenter enterprisePresenter;
    /**
     * housingItems and housingAdapter are used only for community notices; readers and
     * readerAdapter only for enterprise ones, so each show method touches just its own adapter.
     */
    private List<MultiItemEntity> housingItems = new ArrayList<>();
    private NoticeDetailUnReadAdapter housingAdapter;
    private List<EnterpriseNoticeDetailReadBean.ListBean> readers = new ArrayList<>();
    private EnterpriseNoticeDetailReadAdapter readerAdapter;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_recevie_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("接收详情");
        noticeId = getIntent().getStringExtra("id");
        isEnterprise = getIntent().getBooleanExtra("isEnterprise", false);
        rlv_receive.setLayoutManager(new LinearLayoutManager(this));
        if (isEnterprise) {
            // Created here rather than as mPresenter, so its context must be set before any
            // request, since loadDetail hands that context to its ErrorSubscriber.
            enterprisePresenter = new EnterpriseNoticeDetailPresenter();
            enterprisePresenter.context = this;
            enterprisePresenter.attachView(this, new EnterpriseNoticeDetailRepository());
            readerAdapter = new EnterpriseNoticeDetailReadAdapter(readers);
            rlv_receive.setAdapter(readerAdapter);
        } else {
            // The adapter takes readMode now; showReadStatus refreshes it because the tab can
            // change later.
            housingAdapter = new NoticeDetailUnReadAdapter(housingItems, readMode);
            rlv_receive.setAdapter(housingAdapter);
        }
        tv_tab_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(MODE_READ);
            }
        });
        tv_tab_unread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(MODE_UNREAD);
            }
        });
        // The first load shows the read tab.
        selectTab(MODE_READ);
    }

    /**
     * Also runs when the already selected tab is tapped again, which reloads the same list.
     */
    private void selectTab(int mode) {
        readMode = mode;
        tv_tab_read.setTextColor(getResources().getColor(mode == MODE_READ ? R.color.text_blue : R.color.text_normal_grey));
        tv_tab_unread.setTextColor(getResources().getColor(mode == MODE_UNREAD ? R.color.text_blue : R.color.text_normal_grey));
        HashMap<String, String> map = new HashMap<>();
        map.put("id", noticeId);
        // For example, the unread tab (mode 2) asks with type "0".
        map.put("type", mode == MODE_READ ? "1" : "0");
        if (isEnterprise) {
            enterprisePresenter.loadDetail(map);
        } else {
            mPresenter.loadReadStatus(map);
        }
    }

    /**
     * One collapsed head per housing project, its owners underneath.
     */
    @Override
    public void showReadStatus(ReadUnReadBean bean) {
        // A fresh list of collapsed project heads, each carrying its owners as sub items; a
        // project whose clients are null gets a head with no children.
        List<MultiItemEntity> items = new ArrayList<>();
        for (ReadUnReadBean.ItemsBean itemsBean : bean.getItems()) {
            ReadUnReadItem head = new ReadUnReadItem(itemsBean);
            if (itemsBean.getClients() != null) {
                for (ReadUnReadBean.ItemsBean.ClientsBean client : itemsBean.getClients()) {
                    head.addSubItem(client);
                }
            }
            items.add(head);
        }
        // readMode and items go in before setNewData so the rows are drawn for the current tab,
        // and isUseEmpty(false) turns off an empty view left by an earlier showEmptyState.
        housingAdapter.readMode = readMode;
        housingAdapter.items = items;
        housingAdapter.isUseEmpty(false);
        housingAdapter.setNewData(items);
    }

    @Override
    public void showEmptyState() {
        // A new empty view each time, so its text matches the tab that came back empty.
        housingAdapter.setEmptyView(createEmptyView());
        housingAdapter.isUseEmpty(true);
        housingAdapter.setNewData(new ArrayList<MultiItemEntity>());
    }

    @Override
    public void showReadDetail(EnterpriseNoticeDetailReadBean bean) {
        // A null list becomes an empty one, so the size check below and setNewData always get a
        // list.
        readers = bean.getList() != null ? bean.getList() : new ArrayList<EnterpriseNoticeDetailReadBean.ListBean>();
        readerAdapter.setEmptyView(createEmptyView());
        // The empty view shows only when nobody is listed.
        readerAdapter.isUseEmpty(readers.size() == 0);
        readerAdapter.setNewData(readers);
    }

    private View createEmptyView() {
        // Inflated against the list's parent without attaching, so the parent's layout params
        // apply while the adapter decides where the view goes.
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_receive.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText(readMode == MODE_READ ? "暂无已读人员" : "暂无未读人员");
        iv_empty_img.setImageResource(R.drawable.notice_list_blank_page);
        return view;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    protected void onDestroy() {
        // Only the hand-made presenter is released here; mPresenter is left to the base class.
        if (enterprisePresenter != null) {
            enterprisePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
