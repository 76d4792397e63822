/*
 * Shows a selectable list of community items inside FamilyMemberListActivity and reports the one
 * the user picks. onCreateView reads the list from the fragment arguments and hands that same list
 * object to the adapter, so flags changed in the tap handler appear after notifyDataSetChanged. A
 * tap marks one item as selected, removes this fragment by its tag, restores the host's home
 * layout and posts the item on EventBus. The back key, caught in onResume, does the same removal
 * and restore but posts nothing.
 */
package net.belnora.estate.ui.memberfamily.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.HideUtil;
import net.belnora.estate.R;
import net.belnora.estate.bean.FamilyMemberCommunityListBean;
import net.belnora.estate.ui.memberfamily.activity.FamilyMemberListActivity;
import net.belnora.estate.ui.memberfamily.adapter.FamilyMemberProjectAdapter;
import net.belnora.estate.utils.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

/**
 * 家庭成员管理选择园区dialog
 */
public class FamilyMemberProjectFragment extends Fragment implements View.OnClickListener {
    RecyclerView recyclerView;
    private FamilyMemberProjectAdapter adapter;
    /**
     * The initial empty list is replaced in onCreateView by the list stored under "mProjectList"
     * in the arguments.
     */
    private List<FamilyMemberCommunityListBean.ItemsBean> projectList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_project, container, false);
        HideUtil.init(getActivity());
        Bundle mBundle = getArguments();
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_project);
        projectList = (List<FamilyMemberCommunityListBean.ItemsBean>) mBundle.getSerializable("mProjectList");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FamilyMemberProjectAdapter(projectList);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag first so exactly one item stays selected: with three items and
                // a tap on position 1, items 0 and 2 end false and item 1 ends true.
                for (int i = 0; i < projectList.size(); i++){
                    projectList.get(i).setIs_select(false);
                }
                projectList.get(position).setIs_select(true);
                // Qualified with the outer class because the callback parameter named adapter
                // hides the field.
                FamilyMemberProjectFragment.this.adapter.notifyDataSetChanged();
                FragmentManager fragmentManager = getFragmentManager();
                // The lookup only finds this fragment if it was added under the tag
                // "familyMemberProjectFragment".
                Fragment fragment = fragmentManager.findFragmentByTag("familyMemberProjectFragment");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                ((FamilyMemberListActivity)getActivity()).showHomeLayout();
                // Sends an EventCenter carrying code 125 and the chosen item to EventBus
                // subscribers.
                EventBus.getDefault().post(new EventCenter(125, projectList.get(position)));
            }
        });

        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Making the root view focusable in touch mode and giving it focus lets key events,
        // including back, reach the listener set below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the release of back, so one press triggers one removal. Returning
                // true keeps the activity's own key handling from acting on it.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {//响应back键
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag ("familyMemberProjectFragment");
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                    ((FamilyMemberListActivity)getActivity()).showHomeLayout();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
