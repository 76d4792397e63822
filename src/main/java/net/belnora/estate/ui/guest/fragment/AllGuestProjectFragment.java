/*
 * Lists the projects passed in through the fragment's arguments and lets the user pick one. The
 * argument list backs GuestProjectAdapter. A tap marks that project as the only selected one,
 * removes this fragment by its tag, shows AllGuestActivity's home panel again and posts the
 * project on EventBus with code 112. A back-key release on the focused root view closes the
 * fragment the same way but posts nothing.
 */
package net.belnora.estate.ui.guest.fragment;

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
import net.belnora.estate.bean.GuestManagerCommunityBean;
import net.belnora.estate.ui.guest.activity.AllGuestActivity;
import net.belnora.estate.ui.guest.adapter.GuestProjectAdapter;
import net.belnora.estate.utils.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

public class AllGuestProjectFragment extends Fragment implements View.OnClickListener{

    /**
     * Replaced by the argument list in onCreateView; the adapter and click handler share it, so
     * flags set here appear on redraw.
     */
    private List<GuestManagerCommunityBean.ItemsBean> projects = new ArrayList<>();
    private GuestProjectAdapter projectAdapter;

    RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_project, container, false);
        HideUtil.init(getActivity());
        Bundle bundle = getArguments();
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_project);
        // Arguments must carry the list under "mProjectList"; the cast is unchecked.
        projects = (List<GuestManagerCommunityBean.ItemsBean>) bundle.getSerializable("mProjectList");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Unlike the pass-door list, no empty view is set, so an empty list leaves the
            // recycler blank.
            projectAdapter = new GuestProjectAdapter(projects);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                1));
        recyclerView.setAdapter(projectAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag before setting the tapped one keeps exactly one project
                // selected.
                for(int i = 0;i<projects.size();i++){
                    projects.get(i).setIs_select(false);
                }
                projects.get(position).setIs_select(true);

                projectAdapter.notifyDataSetChanged();
                FragmentManager fm = getFragmentManager();
                // The fragment must have been added under the tag "allGuestProjectFragment" for
                // this lookup, and the back handler's, to find it.
                Fragment f = fm.findFragmentByTag("allGuestProjectFragment");
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(f);
                ft.commit();
                ((AllGuestActivity)getActivity()).showHomePanel();
                // Code 112 carries the chosen project; it is posted after the removal has been
                // committed and the home panel restored.
                EventBus.getDefault().post(new EventCenter<>(112,projects.get(position)));

            }
        });
        return view;
    }



    @Override
    public void onClick(View v) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Focus on the root view lets it receive the back key. The handler consumes only the back
        // key's release and lets every other key pass on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager fm = getFragmentManager();
                    Fragment f = fm.findFragmentByTag("allGuestProjectFragment");
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(f);
                    ft.commit();
                    ((AllGuestActivity)getActivity()).showHomePanel();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }
}
