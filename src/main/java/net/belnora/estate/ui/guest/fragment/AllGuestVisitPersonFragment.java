/*
 * Shows the pass users given in the arguments as a single-choice list. Tapping a row marks only
 * that person selected, closes the panel and posts EventCenter code 114 with the chosen bean. When
 * the list is empty, a placeholder view is shown instead. The panel is closed, by a tap or by the
 * back key, by removing the fragment tagged "allGuestVisitPersonFragment" and calling
 * showHomePanel on the host AllGuestActivity.
 */
package net.belnora.estate.ui.guest.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.HideUtil;
import net.belnora.estate.R;
import net.belnora.estate.bean.GuestManagerCommunityBean;
import net.belnora.estate.ui.guest.activity.AllGuestActivity;
import net.belnora.estate.ui.guest.adapter.GuestVisitPersonAdapter;
import net.belnora.estate.utils.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

/**
 * 访客放行人选择列表
 */
public class AllGuestVisitPersonFragment extends Fragment implements View.OnClickListener {
    RecyclerView recyclerView;
    private GuestVisitPersonAdapter adapter;
    /**
     * Replaced in onCreateView by the list from the arguments. Selection flags are written
     * straight into those beans.
     */
    private List<GuestManagerCommunityBean.ItemsBean.PassUsersBean> passUsers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_project, container, false);
        HideUtil.init(getActivity());
        Bundle bundle = getArguments();
        recyclerView = view.findViewById(R.id.rlv_project);
        // Requires a list under "mPassUsersBeanList". The adapter and the click handler both work
        // on this same list object.
        passUsers = (List<GuestManagerCommunityBean.ItemsBean.PassUsersBean>) bundle.getSerializable("mPassUsersBeanList");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GuestVisitPersonAdapter(passUsers);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The empty view is set after the adapter is attached. isUseEmpty then enables it only
        // when the list has no rows.
        adapter.setEmptyView(createEmptyView());
        if (adapter.getData().size() != 0) {
            adapter.isUseEmpty(false);
        } else {
            adapter.isUseEmpty(true);
        }
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag first keeps at most one person selected. A full refresh is
                // used because two rows can change: the old choice and the new one.
                for (int i = 0; i < passUsers.size(); i++) {
                    passUsers.get(i).setIs_select(false);
                }
                passUsers.get(position).setIs_select(true);
                AllGuestVisitPersonFragment.this.adapter.notifyDataSetChanged();
                FragmentManager fragmentManager = getFragmentManager();
                Fragment fragmentByTag = fragmentManager.findFragmentByTag("allGuestVisitPersonFragment");
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragmentByTag);
                ft.commit();
                ((AllGuestActivity) getActivity()).showHomePanel();
                // The bean at the tapped position is posted after the removal is queued. Position
                // still matches it because the list itself is not reordered here.
                EventBus.getDefault().post(new EventCenter(114, passUsers.get(position)));
            }
        });
        return view;
    }


    private View createEmptyView() {
        // Inflated against the RecyclerView's parent to get layout params without attaching, so
        // recyclerView must already be assigned when this runs.
        View nullView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) recyclerView.getParent(), false);
        TextView tv = nullView.findViewById(R.id.tv_empty_name);
        ImageView iv = nullView.findViewById(R.id.iv_empty_img);
        tv.setText("暂无放行人\n谢谢您的关注");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        iv.setImageResource(R.drawable.suggestion_list_blank_page);
        return nullView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus lets the root view receive key events, so the back key closes this panel; handling
        // only ACTION_UP acts once per press.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment fragmentByTag = fragmentManager.findFragmentByTag("allGuestVisitPersonFragment");
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragmentByTag);
                    ft.commit();
                    ((AllGuestActivity) getActivity()).showHomePanel();
                    return true;
                }
                return false;
            }
        });

    }
}
