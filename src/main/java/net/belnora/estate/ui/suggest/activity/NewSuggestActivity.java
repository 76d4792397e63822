/*
 * Shows the screen for filing a new complaint or suggestion inside a SuggestLayout.
 * initViewAndEvent needs the bound fields set; it sets the title, opens the layout's emoticon
 * panel and keeps the layout's own photo adapter and path list. A result for request code 66
 * carries a new path list that is pushed into both the layout and that adapter. The back icon
 * closes the screen, and onDestroy hides the soft keyboard.
 */
package net.belnora.estate.ui.suggest.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.HideUtil;
import net.belnora.baselibrary.commonutils.KeyboardUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.view.newSuggestLayout.SuggestLayout;
import net.belnora.estate.view.photoSelect.GridPhotoAdapter;

public class NewSuggestActivity extends BaseActivity {


    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    @Bind(R.id.suggest_layout)
    SuggestLayout suggest_layout;
    private GridPhotoAdapter photoAdapter;  //照片适配器

    /**
     * The initial empty list is replaced in initViewAndEvent by the list held by suggest_layout.
     */
    private List<String> imagePaths = new ArrayList<>();


    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_suggest;
    }

    @Override
    public void initViewAndEvent() {
        HideUtil.init(this);
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("新建投诉建议");

        suggest_layout.showEmoticons();
        // Holding the layout's own adapter and list lets onActivityResult refresh the photo grid
        // shown inside the layout.
        photoAdapter = suggest_layout.getAdapter();
        imagePaths = suggest_layout.getList();


        //请求录音权限
        requestAudioPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                // Asks the user to enable storage, camera and audio permissions.
                ToastUitl.showShort("请打开存储、拍照、录音权限");
            }
        });
    }


    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        this.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only request code 66 is handled; data carries the selected paths as a serializable
            // list under the outputList key.
            if (requestCode == 66) {
                imagePaths = (ArrayList) data.getSerializableExtra("outputList");
                // The layout receives the list even when it is null; only the adapter update is
                // guarded by the null check.
                suggest_layout.setList(imagePaths);
                if (imagePaths != null) {
                    photoAdapter.setList(imagePaths);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);
    }
}
