/*
 * Shows a list of image paths or web addresses as full-screen, zoomable pages, with a page counter
 * and an optional save action. initViewAndEvent gathers the paths from the Intent, sets up the
 * pager and wires up the counter and the save button. ImagePagerAdapter builds one PhotoView per
 * page and loads its image with Glide. Saving copies the current page's image into an app folder,
 * downloading it on a background thread first when it is a web address, and tells the media
 * scanner about the copy.
 */
package net.belnora.estate.ui.image;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.belnora.baselibrary.base.BaseActivity;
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
 * 查看大图: pages through the images of "strPath" (or the single image of "string"), starting at
 * "position". With "canSave" the shown image can be saved to the gallery. A tap on an image closes
 * the screen.
 */
public class PreviewImageActivity extends BaseActivity {

    @Bind(R.id.preview_pager)
    CustomViewPager previewPager;
    @Bind(R.id.tv_index)
    TextView tv_index;
    @Bind(R.id.tv_save)
    TextView tv_save;

    /**
     * The pager pages, the counter and the save button all index into this list, so its order is
     * the page order.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Static, so every instance of this screen shares one background thread and saves run one
     * after another.
     */
    private static ExecutorService executor = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_image;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        ArrayList<String> paths = getIntent().getStringArrayListExtra("strPath");
        if (paths != null) {
            imagePaths.addAll(paths);
        }
        // The single image is added after the list, so when both extras are given it becomes the
        // last page.
        String single = getIntent().getStringExtra("string");
        if (!TextUtils.isEmpty(single)) {
            imagePaths.add(single);
        }
        int position = getIntent().getIntExtra("position", 0);
        // A position outside the list falls back to the first page. With an empty list this gives
        // 0 and an empty pager.
        if (position < 0 || position >= imagePaths.size()) {
            position = 0;
        }
        tv_save.setVisibility(getIntent().getBooleanExtra("canSave", false) ? View.VISIBLE : View.GONE);
        previewPager.setIsPagingEnabled(true);
        previewPager.setAdapter(new ImagePagerAdapter());
        // false jumps to the page without a scroll animation. The listener is added afterwards, so
        // the first counter text comes from the direct showIndex call.
        previewPager.setCurrentItem(position, false);
        showIndex(position);
        previewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards an empty list, where current item 0 has no path.
                if (imagePaths.size() > 0) {
                    saveImage(imagePaths.get(previewPager.getCurrentItem()));
                }
            }
        });
    }

    /**
     * "2/5" for the second of five images; nothing for a single image.
     */
    private void showIndex(int position) {
        if (imagePaths.size() > 1) {
            tv_index.setVisibility(View.VISIBLE);
            tv_index.setText((position + 1) + "/" + imagePaths.size());
        } else {
            tv_index.setVisibility(View.GONE);
        }
    }

    /**
     * An http(s) image is downloaded first; a local one is copied. The copy goes into the
     * "imgdownload" folder and is added to the gallery.
     */
    private void saveImage(final String path) {
        // Only paths starting with http: or https: are downloaded. Anything else, including an
        // empty path, goes straight to the copy, whose result decides the toast.
        if (!TextUtils.isEmpty(path) && (path.startsWith("http:") || path.startsWith("https:"))) {
            runInBackground(new DownLoadImageService(this, path, new ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(File file) {
                    final boolean saved = copyToGallery(file.getPath());
                    // The download callback may run off the main thread, so the toast is posted to
                    // the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUitl.showShort(saved ? "保存成功" : "保存失败，请重试");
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
            }));
        } else {
            // A local copy runs on the calling main thread, so its toast is shown directly.
            ToastUitl.showShort(copyToGallery(path) ? "保存成功" : "保存失败，请重试");
        }
    }

    private boolean copyToGallery(String sourcePath) {
        // The copy is named with the current time in milliseconds plus .png, whatever the source
        // format.
        String destFileName = DownFileUtils.getImagesDirDeleteNomedia(this, "imgdownload") + DateUtils.getCurrentMillis() + ".png";
        if (!DownImageUtil.savePhotoToSDCard(sourcePath, destFileName)) {
            return false;
        }
        try {
            // A failure to add the copy to the gallery is only logged; once the copy has succeeded
            // the method still returns true.
            MediaStore.Images.Media.insertImage(getContentResolver(), destFileName, new File(destFileName).getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan broadcast makes the media index pick up the new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(destFileName))));
        return true;
    }

    private void runInBackground(Runnable runnable) {
        // Created lazily on the first background save.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(runnable);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its PhotoView, since instantiateItem returns the view
            // itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Glide is tied to this activity, so loads follow its lifecycle.
            Glide.with(PreviewImageActivity.this).load(imagePaths.get(position)).into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The page must be added to the container here; destroyItem later removes the same
            // view.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
