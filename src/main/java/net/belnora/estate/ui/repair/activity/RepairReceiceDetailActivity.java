package net.belnora.estate.ui.repair.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.RepairReadBean;
import net.belnora.estate.ui.repair.adapter.RepairReadAdpater;
import net.belnora.estate.ui.repair.contract.RepairReadContract;
import net.belnora.estate.ui.repair.presenter.RepairReadPresenter;
import net.belnora.estate.ui.repair.repository.RepairReadRepository;

/**
 * 消息已读未读详情
 * <p>
 * Opened from the "N人未读" / "全部已读" link under a chat message, with the message id as the
 * "id" string extra. It loads who has and has not read the message and shows one of the two
 * lists at a time; the unread list comes first, and the tabs switch between them.
 */
public class RepairReceiceDetailActivity extends BaseActivity<RepairReadPresenter, RepairReadRepository> implements RepairReadContract.RepairReadView {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_unread)
    TextView tv_unread;
    @Bind(R.id.tv_read)
    TextView tv_read;
    @Bind(R.id.rv_person)
    RecyclerView rv_person;
    @Bind(R.id.ll_data)
    LinearLayout ll_data;

    private List<RepairReadBean.IsReadBean> persons = new ArrayList<>();
    private List<RepairReadBean.IsReadBean> readPersons = new ArrayList<>();
    private List<RepairReadBean.IsReadBean> unreadPersons = new ArrayList<>();
    private RepairReadAdpater adapter;
    private RefreshHelper loadingHelper;
    private String messageId;
    /**
     * True while the read list is shown, false for the unread list.
     */
    private boolean showRead = false;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.tv_unread)
    void tv_unread() {
        showRead = false;
        showPersons();
    }

    @OnClick(R.id.tv_read)
    void tv_read() {
        showRead = true;
        showPersons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_receive_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("消息接收人列表");
        messageId = getIntent().getStringExtra("id");
        loadingHelper = new RefreshHelper(ll_data);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        rv_person.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RepairReadAdpater(persons);
        rv_person.setAdapter(adapter);
        updateTabs();
        loadData();
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", messageId);
        mPresenter.fetchRepairRead(map);
    }

    @Override
    public void showRepairRead(RepairReadBean bean) {
        loadingHelper.showContent();
        readPersons.clear();
        unreadPersons.clear();
        if (bean.getIs_read() != null) {
            readPersons.addAll(bean.getIs_read());
        }
        if (bean.getUn_read() != null) {
            unreadPersons.addAll(bean.getUn_read());
        }
        showPersons();
    }

    /**
     * Fills the list from the chosen tab, with an empty view when that tab has nobody.
     */
    private void showPersons() {
        updateTabs();
        persons.clear();
        persons.addAll(showRead ? readPersons : unreadPersons);
        adapter.setEmptyView(createEmptyView());
        adapter.isUseEmpty(persons.size() == 0);
        adapter.setNewData(persons);
    }

    private void updateTabs() {
        tv_unread.setText("未读(" + unreadPersons.size() + ")");
        tv_read.setText("已读(" + readPersons.size() + ")");
        tv_unread.setTextColor(getResources().getColor(showRead ? R.color.text_gray_view : R.color.text_blue));
        tv_read.setTextColor(getResources().getColor(showRead ? R.color.text_blue : R.color.text_gray_view));
    }

    private View createEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rv_person.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText(showRead ? "暂无已读人员" : "全部已读");
        iv_empty_img.setImageResource(R.drawable.repair_list_blank_page);
        return view;
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }
}
