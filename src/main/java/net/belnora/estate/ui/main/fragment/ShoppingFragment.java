/*
 * Shopping tab that supplies the fragment_shopping layout to the base fragment and does no view
 * setup or data loading.
 */
package net.belnora.estate.ui.main.fragment;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.estate.R;

/**
 * 类:  商城页面
 */
public class ShoppingFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void initData() {

    }
}
