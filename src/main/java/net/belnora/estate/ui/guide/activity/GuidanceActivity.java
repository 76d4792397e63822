/*
 * Shows four guide images in a FragmentBanner and opens a non-cancelable privacy summary dialog
 * over them. Leaving the guide is routed through onToMain, whether it comes from a long swipe on
 * the banner or from the button on the last fragment. onToMain stores the first-use flag, then
 * opens MainActivity when IS_LOGIN is "0" and the login screen otherwise.
 */
package net.belnora.estate.ui.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.R;
import net.belnora.estate.ui.door.helper.ConfigPrefs;
import net.belnora.estate.ui.login.activity.LoginCodeActivity;
import net.belnora.estate.ui.main.activity.MainActivity;

/**
 * 引导页
 */

public class GuidanceActivity extends BaseActivity implements FragmentBanner.OnToMainListener {
    @Bind(R.id.banner_guidance)
    FragmentBanner mFragmentBanner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guidance;
    }

    @Override
    public void initPresenter() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSwipe(false);
    }

    @Override
    public void initViewAndEvent() {
        //图片
        List<Integer> imgIds = new ArrayList<>();
        imgIds.add(R.drawable.boot_page1);
        imgIds.add(R.drawable.boot_page2);
        imgIds.add(R.drawable.boot_page3);
        imgIds.add(R.drawable.boot_page4);
        List<GuidanceFragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < imgIds.size(); i++) {
            GuidanceFragment guidanceFragment = new GuidanceFragment();
            Bundle bundle = new Bundle();
            // The key "url" carries a drawable resource id, which GuidanceFragment reads back with
            // getInt.
            bundle.putInt("url", imgIds.get(i));
            // Only the final page gets isLast; the others read the default false, so only the last
            // page shows its button.
            if (i == imgIds.size() - 1) {
                bundle.putBoolean("isLast", true);
            }
            guidanceFragment.setArguments(bundle);
            guidanceFragment.setOnToMainListener(this);
            fragmentList.add(guidanceFragment);
        }
        // Both the banner and every fragment report back to this activity, so both exits end in
        // onToMain.
        mFragmentBanner.setFragments(fragmentList, getSupportFragmentManager())
                .setOnToMainListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Both buttons only dismiss the dialog; the choice is not stored or acted on here.
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("仅浏览", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setTitle("用户隐私政策概要");
        // The dialog cannot be dismissed with back or an outside tap, only with one of its
        // buttons.
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.tip_content));
        builder.show();
    }

    @Override
    public void onToMain(int from) {
        //首次使用App标识
        ConfigPrefs.putBoolean("open", Boolean.valueOf(false));
        // IS_LOGIN defaults to "1", so a missing value leads to the login screen; from is not used
        // in choosing the target.
        if ("0".equals(SPUtils.get(this, "IS_LOGIN", "1"))) {
            startActivityAndFinish(MainActivity.class);
        } else {
            Intent intent = new Intent(GuidanceActivity.this, LoginCodeActivity.class);
            intent.putExtra("isCheckVersion", true);
            startActivity(intent);
            finish();
        }
    }
}
