package net.belnora.estate.ui.main.fragment;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.estate.R;

/**
 * 类:  主页中间（一键开门）标签的空白页面
 */
public class EmptyFragment extends BaseFragment {

    /**
     * Only supplies its blank layout; the middle tab's action is the open-door button of
     * MainActivity, so initViews and initData do nothing.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void initData() {

    }
}
