/*
 * Lists one community's rooms, grouped, so the user can pick one for the family member filter. The
 * community id comes from the intent's id extra. initPresenter attaches the adapter and requests
 * rooms, and showRooms hands the loaded groups to the adapter. Tapping a room posts event 126 with
 * the group and child index, then finishes this screen. The loading helper's retry repeats the
 * same request.
 */
package net.belnora.estate.ui.memberfamily.activity;

import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.SelectRoomBean;
import net.belnora.estate.ui.memberfamily.adapter.SelectRoomAdapter;
import net.belnora.estate.ui.memberfamily.model.SelectRoomModelImpl;
import net.belnora.estate.ui.memberfamily.presenter.SelectRoomPresenter;
import net.belnora.estate.ui.memberfamily.contract.RoomSelectContract;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;

public class SelectRoomActivity extends BaseActivity<SelectRoomPresenter, SelectRoomModelImpl> implements SwipeRefreshLayout.OnRefreshListener, RoomSelectContract.RoomSelectView {
    @Bind(R.id.elv_list)
    ExpandableListView mElvList;
    @Bind(R.id.tv_title_middle)
    TextView mTvTitleMiddle;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private SelectRoomAdapter roomAdapter;
    private List<SelectRoomBean.GroupsBean> groups;

    @OnClick(R.id.iv_title_back)
    public void back() {
        // Back is ignored while RefreshUtils reports that a refresh is in progress.
        if (!RefreshUtils.isRefreshing()) {
            finish();
        }
    }

    private String communityId;
    //全局的布局stub，用来显示网络请求错误提示

    private RefreshHelper loadingHelper;
    private int selectedIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_room;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
        communityId = getIntent().getStringExtra("id");

        // groups starts empty, so the adapter can be attached before any data arrives.
        groups = new ArrayList<>();
        roomAdapter = new SelectRoomAdapter(this, groups);
        mElvList.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener(new SelectRoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                // The Pair holds the group and the child index, not the room itself. The receiver
                // looks the room up in that group's items.
                Pair<?, ?> pair = new Pair<>(groups.get(groupPosition), childPosition);
                EventBus.getDefault().post(new EventCenter(126, pair));
                finish();
            }
        });

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_blue));
        // Swipe-to-refresh is turned off. The layout only shows or clears the spinner.
        mSwipeRefreshLayout.setEnabled(false);
        HashMap<String,String> param = new HashMap<>();
        param.put("community_id",communityId);
        // Requests rooms by community_id. true is passed here and on retry, and false from
        // onRefresh.
        mPresenter.requestRooms(param, true);

    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);

        // RefreshHelper shows its loading and content states in place of the swipe layout.
        loadingHelper = new RefreshHelper(mSwipeRefreshLayout);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String,String> param = new HashMap<>();
                param.put("community_id",communityId);
                mPresenter.requestRooms(param, true);
            }
        });

        mTvTitleMiddle.setText("选择房间");

    }


    @Override
    public void showRooms(SelectRoomBean roomBean) {
        // The field is reassigned rather than refilled, so click lookups in the listener read the
        // new list.
        groups = roomBean.getGroups();
        roomAdapter.setGroups(groups);
        roomAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
        loadingHelper.showContent();
    }

    @Override
    public void showError(String message) {
        // Errors only show a toast and stop the spinner. The helper's state is left as it was.
        ToastUitl.showShort(message);
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void showLoading() {
        // Keeps swipe disabled while the helper shows its loading state.
        mSwipeRefreshLayout.setEnabled(false);
        loadingHelper.showLoading();
    }

    @Override
    public void onRefresh() {
        // Repeats the room request for the same community, passing false.
        HashMap<String,String> param = new HashMap<>();
        param.put("community_id",communityId);
        mPresenter.requestRooms(param, false);
    }

}
