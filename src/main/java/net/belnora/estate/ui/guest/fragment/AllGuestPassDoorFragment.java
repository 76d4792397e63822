/*
 * Lists the pass doors passed in through the fragment's arguments and lets the user pick one. The
 * argument list backs GuestPassDoorAdapter, and an empty view shows when it has no entries. A tap
 * marks that door as the only selected one, removes this fragment by its tag, shows the host
 * AllGuestActivity's home panel again and posts the chosen door on EventBus with code 115. A
 * back-key release closes the fragment the same way but posts nothing.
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
import net.belnora.estate.ui.guest.adapter.GuestPassDoorAdapter;
import net.belnora.estate.utils.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

public class AllGuestPassDoorFragment extends Fragment implements View.OnClickListener{

    /**
     * Replaced by the argument list in onCreateView. The adapter and click handler share that one
     * list, so selection flags set on it appear on redraw.
     */
    private List<GuestManagerCommunityBean.ItemsBean.PassDoorsBean> passDoors = new ArrayList<>();
    private GuestPassDoorAdapter passDoorAdapter;

    RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_project, container, false);
        HideUtil.init(getActivity());
        Bundle bundle = getArguments();
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_project);
        // Arguments must carry the list under this key; the cast to a list of PassDoorsBean is
        // unchecked.
        passDoors = (List<GuestManagerCommunityBean.ItemsBean.PassDoorsBean>) bundle.getSerializable("mPassDoorsBeanList");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        passDoorAdapter = new GuestPassDoorAdapter(passDoors);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                1));
        recyclerView.setAdapter(passDoorAdapter);

        //设置空白布局
        passDoorAdapter.setEmptyView(createEmptyView());
        if (passDoorAdapter.getData().size() != 0) {
            passDoorAdapter.isUseEmpty(false);
        } else {
            passDoorAdapter.isUseEmpty(true);
        }

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //选择放行门岗
                for(int i = 0;i<passDoors.size();i++){
                    passDoors.get(i).setIs_select(false);
                }
                passDoors.get(position).setIs_select(true);
                passDoorAdapter.notifyDataSetChanged();
                FragmentManager fm = getFragmentManager();
                // The lookup finds this fragment only if it was added under the tag
                // "allGuestPassDoorFragment"; the back handler below relies on the same tag.
                Fragment f = fm.findFragmentByTag("allGuestPassDoorFragment");
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(f);
                ft.commit();
                ((AllGuestActivity)getActivity()).showHomePanel();
                // Listeners receive the chosen door wrapped in an EventCenter with code 115,
                // posted after the removal has been committed.
                EventBus.getDefault().post(new EventCenter<>(115,passDoors.get(position)));

            }
        });
        return view;
    }


    private View createEmptyView() {
        // Inflated against the recycler's parent without attaching; the adapter places it when the
        // list is empty.
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) recyclerView.getParent(), false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("暂无放行门岗\n" + "谢谢您的关注");
        tv_empty_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        iv_empty_img.setImageResource(R.drawable.release_mengang_blank_page);
        return view;

    }

    /**
     * Empty body; nothing here uses the listener.
     */
    @Override
    public void onClick(View v) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so it receives key events. Only the release of the back key is
        // consumed; every other key returns false and passes on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager fm = getFragmentManager();
                    Fragment f = fm.findFragmentByTag("allGuestPassDoorFragment");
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
