/*
 * Shows a swipeable full-screen gallery of the image paths passed in the launching Intent, and
 * lets the user save the current image to the device gallery. initViews reads the "FileInfo" list
 * and the "position" extra, sets up the toolbar counter and builds a ViewPager whose adapter makes
 * one SuggestImagePreviewFragment per path. bindListeners then keeps the counter in step with the
 * page and wires the back arrow and the save button. Saving copies the image into an "imgdownload"
 * folder, registers it with MediaStore and broadcasts a media scan; an http or https path is first
 * downloaded on a shared single-thread executor. Fragments call toggleBars on tap to hide or show
 * the bars, together with the window's fullscreen flag.
 */
package net.belnora.estate.ui.suggest.photopreview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cwj.imageselect.utils.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.ThreadUtils;
import net.belnora.estate.view.CustomViewPager;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.imgDownload.DownImageUtil;
import net.belnora.estate.view.imgDownload.DownLoadImageService;
import net.belnora.estate.view.imgDownload.ImageDownLoadCallBack;

/**
 * 文件描述： 查看原图
 */
public class SuggestImagePreviewActivity extends AppCompatActivity {

    private SimpleFragmentAdapter pagerAdapter;
    private LinearLayout barLayout;
    private CustomViewPager previewPager;
    private Toolbar toolbar;
    private TextView rightTitle;

    /**
     * Starts true. While this is true, toggleBars hides the bars and goes fullscreen; while false
     * it shows them. It then flips the value, so the first tap hides the bars.
     */
    private boolean barHidden = true;
    /**
     * Index of the page to open first, or -1 when the Intent gave none. A value of -1 also keeps
     * the toolbar title blank on every page.
     */
    private int position = -1;
    /**
     * Replaced in initViews by the Intent's list. The pager's page count and the save button both
     * index into it.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Static, so every instance of this activity shares one executor. runInBackground creates it
     * on first use, and its single thread runs downloads one at a time in submit order.
     */
    private static  ExecutorService executor = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the status and navigation bars. initViews adds the same
        // flags again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_suggestlist_preview);
        // initViews must come first because it looks up the views the listeners attach to; it also
        // calls bindListeners itself.
        initViews();
        bindListeners();
    }

    public void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Pads only the bottom of the content view, by the value e.d returns for this activity.
        getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, e.d(this));
        // Unchecked cast of the Serializable extra to a list of path or URL strings, one per page.
        imagePaths = (List<String>) getIntent().getSerializableExtra("FileInfo");
        position = getIntent().getIntExtra("position", -1);
        barLayout = (LinearLayout) findViewById(R.id.bar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rightTitle = (TextView) findViewById(R.id.title_right_tv);
        // Shows a 1-based counter: a start position of 2 with 5 paths gives "3/5".
        if (position != -1) {
            toolbar.setTitle((position + 1) + "/" + imagePaths.size());
        } else {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        previewPager = (CustomViewPager) findViewById(R.id.preview_pager);
        pagerAdapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        previewPager.setAdapter(pagerAdapter);
        // ViewPager clamps an index below zero to the first page, so a -1 position opens page 0.
        previewPager.setCurrentItem(position);
        previewPager.setIsPagingEnabled(true);
        bindListeners();
    }

    public void bindListeners() {
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, so the start position is read through
                // SuggestImagePreviewActivity.this. Only the counter text follows the new page
                // index.
                if (SuggestImagePreviewActivity.this.position != -1) {
                    toolbar.setTitle((position + 1) + "/" + imagePaths.size());
                } else {
                    toolbar.setTitle("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The toolbar's back arrow just closes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Saves the image on the current page. A remote http/https path is downloaded off the UI
        // thread first; any other path is copied straight from local storage.
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据当前页index获取图片路径
                final String path = imagePaths.get(previewPager.getCurrentItem());
                LogUtils.loge("预览路径为：：" + path + "::当前页为：" + previewPager.getCurrentItem());
                // TextUtils.isEmpty also returns true for null, so a null or empty path falls to
                // the local branch below.
                if (!TextUtils.isEmpty(path) && (path.startsWith("http:") || path.startsWith("https:"))) {
                    // The service is handed to runInBackground as a Runnable and reports back
                    // through this callback with the downloaded file.
                    DownLoadImageService service = new DownLoadImageService(SuggestImagePreviewActivity.this,
                            path, new ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(File file) {
                            // The target name is the folder from getImagesDirDeleteNomedia plus
                            // the current milliseconds and ".png", e.g. folder + "1234567890.png".
                            // Saves made in different milliseconds therefore get different names.
                            String destFileName = DownFileUtils.getImagesDirDeleteNomedia(SuggestImagePreviewActivity.this,
                                    "imgdownload") + DateUtils.getCurrentMillis() + ".png";
                            LogUtils.loge("下载地址为：：：" + destFileName);
                            DownImageUtil.savePhotoToSDCard(file.getPath(), destFileName);
                            // The gallery entry is built from the downloaded file itself, while
                            // the scan broadcast below points at the copy in destFileName.
                            try {
                                //把文件插入到系统图库
                                MediaStore.Images.Media.insertImage(getContentResolver(),
                                        file.getAbsolutePath(), file.getName(), null);
                            } catch (FileNotFoundException e) {
                                // A failed insert is only logged; the scan broadcast and the
                                // success toast still follow.
                                e.printStackTrace();
                            }
                            //保存图片后发送广播通知更新数据库
                            Uri uri = Uri.fromFile(new File(destFileName));
                            // Asks the media scanner to index the copied file so it shows up in
                            // gallery apps.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            // Posted to the UI thread so the toast shows whichever thread delivers
                            // this callback.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUitl.showShort("保存成功");
                                }
                            });
                        }

                        @Override
                        public void onDownLoadFailed() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUitl.showShort("保存失败，请重试");
                                }
                            });
                        }
                    });
                    // Runs on the shared single-thread executor, so a second tap during a download
                    // queues behind it.
                    runInBackground(service);
                } else {
                    // Local path: the copy, gallery insert and broadcast all run here on the UI
                    // thread, with no download step.
                    String destFileName = DownFileUtils.getImagesDirDeleteNomedia(SuggestImagePreviewActivity.this,
                            "imgdownload") + DateUtils.getCurrentMillis() + ".png";
                    LogUtils.loge("下载地址为：：：" + destFileName);
                    DownImageUtil.savePhotoToSDCard(path, destFileName);
                    // Unlike the remote branch, this gallery entry is made from the copy at
                    // destFileName.
                    try {
                        //把文件插入到系统图库
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                destFileName, new File(destFileName).getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    //保存图片后发送广播通知更新数据库
                    Uri uri = Uri.fromFile(new File(destFileName));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUitl.showShort("保存成功");
                        }
                    });
                }
            }
        });
    }
    /**
     * Creates the static executor on the first call and submits the task to it. The executor is
     * kept for later calls and is not shut down in this class.
     */
    public void runInBackground(final Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(runnable);
    }

    /**
     * Called from a fragment's image tap. bar_layout, the toolbar and the right title are hidden
     * or shown together, the fullscreen flag follows, and then barHidden is flipped.
     */
    public void toggleBars() {
        if (barHidden) {
            barLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            rightTitle.setVisibility(View.GONE);
            enterFullscreen();
        } else {
            barLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            rightTitle.setVisibility(View.VISIBLE);
            exitFullscreen();
        }
        barHidden = !barHidden;
    }

    private void enterFullscreen() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // OR-ing sets only the fullscreen bit and keeps the layout flags added in onCreate;
        // setAttributes applies the change.
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
    }

    private void exitFullscreen() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // AND-ing with the complement clears only the fullscreen bit and leaves the other flags as
        // they are.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
    }

    /**
     * Pager adapter with one fragment per path. FragmentPagerAdapter calls getItem only for
     * positions that have no stored fragment yet.
     */
    public class SimpleFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Holds the fragment most recently built by getItem, which need not be the page on screen.
         */
        SuggestImagePreviewFragment currentFragment;

        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            currentFragment = SuggestImagePreviewFragment.newInstance(imagePaths.get(position));
            return currentFragment;
        }

        @Override
        public int getCount() {
            // The page count follows imagePaths, so an empty list gives a pager with no pages.
            return imagePaths.size();
        }
    }
}
