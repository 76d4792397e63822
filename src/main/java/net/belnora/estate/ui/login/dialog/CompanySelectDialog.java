/*
 * Shows a centered, non-cancelable company picker built from a list passed in the fragment
 * arguments. onCreateDialog reads the list, preselects the first company, and wires a
 * single-choice list: each tap clears every check flag, sets the tapped one and stores its id in
 * selectedId. The adapter binds from those same bean objects, so their flags are the shared
 * selection state. Cancel only closes the dialog; confirm closes it and posts an EventBus event
 * carrying selectedId.
 */
package net.belnora.estate.ui.login.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.estate.R;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.utils.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

public class CompanySelectDialog extends DialogFragment {

    private RecyclerView recyclerView;
    private CompanySelectAdapter adapter;
    private TextView cancelView, sureView;

    private List<PasswordLoginBean.CompanyListBean> companies = new ArrayList<>();

    /**
     * Id of the checked company; it stays 0 when the list is empty, because nothing assigns it
     * then.
     */
    private int selectedId;

    /**
     * Stores the list under the "company" key that onCreateDialog reads back; the cast means
     * callers must pass an ArrayList of Parcelable beans.
     */
    public static CompanySelectDialog newInstance(List<PasswordLoginBean.CompanyListBean> companies) {
        CompanySelectDialog fragment = new CompanySelectDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("company", (ArrayList<? extends Parcelable>) companies);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_company_select, null);

        companies = getArguments().getParcelableArrayList("company");
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_company);
        cancelView = (TextView) view.findViewById(R.id.tv_cancle);
        sureView = (TextView) view.findViewById(R.id.tv_sure);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Five or more companies get a fixed 190dp list that scrolls, and fewer wrap their
        // content; for example, 3 rows wrap while 7 rows are clipped to 190dp.
        if (companies.size() >= 5) {
            param.height = ScreenUtil.dp2px(getActivity(), 190);
        } else {
            param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(param);

        // Because the first company is preselected, confirming without any tap sends its id.
        if (companies != null && companies.size() > 0) {
            selectedId = companies.get(0).getId();
            companies.get(0).setCheck(true);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CompanySelectAdapter(companies);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < companies.size(); i++) {
                    companies.get(i).setCheck(false);
                }
                companies.get(position).setCheck(true);
                selectedId = companies.get(position).getId();
                CompanySelectDialog.this.adapter.notifyDataSetChanged();
            }
        });

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside taps cannot close the dialog. The fragment's flag is set too,
        // since DialogFragment applies its own cancelable setting to the dialog it shows.
        dialog.setCancelable(false);
        setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Width is 80% of the display width; for example, a 1080px display gives 864px after
        // truncation to int.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(layoutParams);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // publish the chosen company id as event 33
                EventBus.getDefault().post(new EventCenter(33, selectedId));
            }
        });
        return dialog;
    }
}
