/*
 * Screen for picking attachments. A pager holds a document page and a photo page, switched only
 * through two radio buttons, while a footer shows the total size and count of the current
 * selection. Both fragments get the "size" intent extra as arguments. Selection state lives in
 * FileDao, and event-bus events make the activity reread it through refreshSelection, which also
 * sets the preview and send button styles. Preview opens ImagePreviewActivity with the selected
 * photos, and send finishes with RESULT_OK.
 */
package net.belnora.estate.ui.filemanager.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cwj.imageselect.utils.DensityUtils;
import cwj.imageselect.view.ImagePreviewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.estate.R;
import net.belnora.estate.ui.announcement.adapter.VPFragmentAdapter;
import net.belnora.estate.ui.filemanager.bean.FileDao;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.filemanager.fragment.DocFragment;
import net.belnora.estate.ui.filemanager.fragment.PhotoFragment;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.view.CustomViewPager;

public class AddFileActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_all_size)
    TextView tv_all_size;
    @Bind(R.id.tv_send)
    TextView tv_send;
    @Bind(R.id.tv_preview)
    TextView tv_preview;
    @Bind(R.id.vp_myfile)
    CustomViewPager mViewPager;
    @Bind(R.id.rb_doc)
    RadioButton rb_doc;
    @Bind(R.id.rb_picture)
    RadioButton rb_picture;

    /**
     * Raw "size" string from the launching intent, handed unchanged to both fragments; it is null
     * if the extra is absent.
     */
    private String sizeExtra;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_file;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        ((TextView) findViewById(R.id.tv_title_middle)).setText("添加附件");
        sizeExtra = getIntent().getStringExtra("size");
        // The footer shows zero size and count until the first refreshSelection call replaces
        // these texts.
        tv_all_size.setText(getString(R.string.size, "0B"));
        tv_send.setText(getString(R.string.send, "0"));

        DocFragment docFragment = new DocFragment();
        Bundle bundle = new Bundle();
        // The same Bundle instance is given to both fragments.
        bundle.putString("size", sizeExtra);
        docFragment.setArguments(bundle);
        PhotoFragment photoFragment = new PhotoFragment();
        photoFragment.setArguments(bundle);
        fragments.add(docFragment);
        fragments.add(photoFragment);

        if (!fragments.isEmpty()) {
            // A limit equal to the fragment count (2) keeps both pages alive, so switching tabs
            // does not recreate a fragment.
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragments));
        }
        // Swiping is disabled, so onClick below is the only way to change page, and the radio
        // states stay in step with the pager.
        mViewPager.setIsPagingEnabled(false);
        mViewPager.setCurrentItem(0, false);
        rb_doc.setChecked(true);

        rb_doc.setOnClickListener(this);
        rb_picture.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_doc:
                // Page 0 is DocFragment and page 1 is PhotoFragment, matching the order they were
                // added. Both buttons' checked states are set explicitly alongside the page
                // change.
                mViewPager.setCurrentItem(0, false);
                rb_doc.setChecked(true);
                rb_picture.setChecked(false);
                break;
            case R.id.rb_picture:
                mViewPager.setCurrentItem(1, false);
                rb_doc.setChecked(false);
                rb_picture.setChecked(true);
                break;
            case R.id.tv_send:
                // Finishes with RESULT_OK and no data Intent; the selection itself stays in
                // FileDao.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * Initialized at construction, so it already exists and is empty when initViewAndEvent runs,
     * even though it is declared below it.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Event codes 1 and 3 both reread the selection; code 3 falls through into the empty
        // default.
        switch (eventCenter.getEventCode()) {
            case 1:
                refreshSelection();
                break;
            case 2:
                // The event data is unboxed to int; 1 shows the preview button and any other value
                // hides it.
                int code = (int) eventCenter.getData();
                if (code == 1) {
                    tv_preview.setVisibility(View.VISIBLE);
                } else {
                    tv_preview.setVisibility(View.GONE);
                }

                break;
            case 3:
                refreshSelection();
            default:
                break;
        }
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @OnClick(R.id.tv_preview)
    void tv_preview() {
        // With no selected photos the click does nothing; otherwise the list is passed as the
        // "FileInfo" extra.
        if (selectedFiles.size() != 0) {
            Intent intent = new Intent(AddFileActivity.this, ImagePreviewActivity.class);
            intent.putExtra("FileInfo", (ArrayList) selectedFiles);
            startActivity(intent);
        }
    }

    /**
     * Holds only the photo records found by the last refreshSelection; filled there and read by
     * tv_preview.
     */
    List<FileInfo> selectedFiles = new ArrayList<>();

    public void refreshSelection() {
        // Rebuilds the list from FileDao on every call rather than applying a change, so repeated
        // events cannot leave duplicates.
        selectedFiles.clear();
        List<FileInfo> selectedFiles1 = FileDao.queryAll();
        for (int i = 0; i < selectedFiles1.size(); i++) {
            if (selectedFiles1.get(i).getIsPhoto()) {
                selectedFiles.add(selectedFiles1.get(i));
            }
        }
        // Preview styling depends on photos only, while send styling, count and size below depend
        // on every stored record, photo or not.
        if (selectedFiles.size() == 0) {
            tv_preview.setBackgroundResource(R.drawable.shape_bt_send);
            tv_preview.setTextColor(getResources().getColor(R.color.md_grey_700));
        } else {
            tv_preview.setBackgroundResource(R.drawable.shape_bt_send_blue);
            tv_preview.setTextColor(getResources().getColor(R.color.md_white_1000));
        }
        if(selectedFiles1.size() == 0){
            tv_send.setBackgroundResource(R.drawable.shape_bt_send);
            tv_send.setTextColor(getResources().getColor(R.color.md_grey_700));
            tv_all_size.setText(getString(R.string.size, "0B"));
        }else {
            tv_send.setBackgroundResource(R.drawable.shape_bt_send_blue);
            tv_send.setTextColor(getResources().getColor(R.color.md_white_1000));
            long size = 0;
            // Sizes are summed in a long: records of 1024 and 2048 bytes give 3072, which
            // formatFileSize turns into the display text.
            for (int i = 0; i < selectedFiles1.size(); i++) {
                size = size + selectedFiles1.get(i).getFileSize();
            }
            tv_all_size.setText(getString(R.string.size, LocalFileUtils.formatFileSize(size)));
        }
        tv_send.setText(getString(R.string.send, selectedFiles1.size()+""));
    }


    /**
     * Reaches TabLayout's private mTabStrip field by reflection and gives each tab view zero width
     * with weight 1, so the tabs share the strip equally. It also adds 30dp start and end margins
     * on API 17 and later, where those setters exist.
     */
    private void styleTabStrip(final TabLayout tabs) {
        Field f = null;
        Class tabStrip = tabs.getClass();
        try {
            // If the field is not found, the error is only logged and f stays null.
            f = tabStrip.getDeclaredField("mTabStrip");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout layout = null;
        try {
            layout = f != null ? (LinearLayout) f.get(tabs) : null;


            for (int i = 0; i < layout.getChildCount(); ++i) {
                View child = layout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, 1.0F);
                if (Build.VERSION.SDK_INT >= 17) {
                    lp.setMarginStart(DensityUtils.dp2px(30.0F));
                    lp.setMarginEnd(DensityUtils.dp2px(30.0F));
                }

                child.setLayoutParams(lp);
                child.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
