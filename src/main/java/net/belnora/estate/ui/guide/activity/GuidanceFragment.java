/*
 * Shows one guide page: the image whose resource id arrives in the "url" argument, plus an entry
 * button that is visible only when isLast is set. A tap on that button calls the listener's
 * onToMain(1), so the arguments and listener must be set before the views are initialized.
 */
package net.belnora.estate.ui.guide.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.estate.R;

/**
 * 引导页
 */

public class GuidanceFragment extends BaseFragment
{
    @Bind(R.id.iv_guidance)
    ImageView mImageView;
    @Bind(R.id.tv_experience)
    TextView mTextView;

    private int imageRes;

    FragmentBanner.OnToMainListener toMainListener;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_guidance;
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Always passes true to the base class, whatever value the pager reports.
        super.setUserVisibleHint(true);
    }

    @Override
    public void navigateTo(Class _class)
    {
        Intent intent = new Intent(getActivity(), _class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public void setOnToMainListener(FragmentBanner.OnToMainListener toMainListener)
    {
        this.toMainListener = toMainListener;
    }

    @Override
    protected void initViews()
    {
        // Requires arguments set by the creator; here, GuidanceActivity always sets them before
        // adding the fragment.
        imageRes = getArguments().getInt("url");
        mImageView.setImageResource(imageRes);
        boolean isLast = getArguments().getBoolean("isLast");
        // GONE removes the button from layout on all pages but the last, so only the last page can
        // trigger onToMain(1).
        mTextView.setVisibility(isLast ? View.VISIBLE : View.GONE);
        mTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (toMainListener != null)
                    toMainListener.onToMain(1);
            }
        });
    }
}
