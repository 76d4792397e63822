package net.belnora.estate.ui.repair.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.estate.R;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.ui.repair.adapter.ClassfiyAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务分类选择弹窗
 * <p>
 * Shows the task categories as tags with the current one checked. Picking a category posts
 * EventCenter code 4 with the chosen TaskCategoryBean (the screens that open this dialog read it
 * there) and closes the dialog.
 */
public class CategoryDialogFragment extends DialogFragment {

    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_CHECKED_ID = "checked_id";

    private List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> categories;

    /**
     * @param checkedId id of the category shown as checked; the callers pass -2 when none is
     *                  chosen yet
     */
    public static CategoryDialogFragment newInstance(List<TransferRepairBean.RepairInfoBean.TaskCategoryBean> categories, int checkedId) {
        CategoryDialogFragment fragment = new CategoryDialogFragment();
        Bundle bundle = new Bundle();
        ArrayList<TransferRepairBean.RepairInfoBean.TaskCategoryBean> list = new ArrayList<>();
        if (categories != null) {
            list.addAll(categories);
        }
        bundle.putParcelableArrayList(KEY_CATEGORIES, list);
        bundle.putInt(KEY_CHECKED_ID, checkedId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CategoryDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_task_category, null);
        RecyclerView rv_category = (RecyclerView) view.findViewById(R.id.rv_category);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        categories = getArguments().getParcelableArrayList(KEY_CATEGORIES);
        int checkedId = getArguments().getInt(KEY_CHECKED_ID, -2);
        for (TransferRepairBean.RepairInfoBean.TaskCategoryBean category : categories) {
            category.setCheck(category.getId() == checkedId);
        }

        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        rv_category.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        final ClassfiyAdapter adapter = new ClassfiyAdapter(categories);
        rv_category.setAdapter(adapter);
        rv_category.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                for (int i = 0; i < categories.size(); i++) {
                    categories.get(i).setCheck(i == position);
                }
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventCenter(4, categories.get(position)));
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog; the category stays as it was.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
