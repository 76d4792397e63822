// Stand-in for the image selector library (cwj.imageselect): the picker screen; lists the device's images (and a camera cell), returns the picked paths under "outputList" for request 66.
package cwj.imageselect.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cwj.imageselect.model.ImageItem;
import cwj.imageselect.utils.CameraFileUtils;

public class ImageSelectorActivity extends Activity {
    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";

    private static final int MODE_MULTIPLE = 1;
    private static final int REQUEST_CAMERA = 6601;
    private static final String EXTRA_MAX = "MaxSelectNum";
    private static final String EXTRA_MODE = "SelectMode";
    private static final String EXTRA_CAMERA = "ShowCamera";
    private static final String EXTRA_PREVIEW = "EnablePreview";
    private static final String EXTRA_CROP = "EnableCrop";
    private static final String EXTRA_SELECTED = "SelectedPaths";
    private static final int COLUMNS = 4;

    private int maxSelectNum;
    private int selectMode;
    private boolean showCamera;
    private boolean enablePreview;
    private boolean enableCrop;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private String cameraPath;
    private GridView grid;
    private TextView doneView;
    private TextView previewView;
    private ImagesAdapter adapter;

    /**
     * mode 1 picks up to maxSelectNum images, mode 2 one; the flags add a camera cell, a preview
     * button and (single mode) cropping. selected holds items already picked (model.ImageItem or paths).
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean enableCamera,
                             boolean enablePreview, boolean enableCrop, List<?> selected) {
        ArrayList<String> paths = new ArrayList<>();
        if (selected != null) {
            for (Object item : selected) {
                String path = pathOf(item);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX, maxSelectNum);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_CAMERA, enableCamera);
        intent.putExtra(EXTRA_PREVIEW, enablePreview);
        intent.putExtra(EXTRA_CROP, enableCrop);
        intent.putStringArrayListExtra(EXTRA_SELECTED, paths);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    /** Same as start, with the minified image item. */
    public static void a(Activity activity, int maxSelectNum, int mode, boolean enableCamera,
                         boolean enablePreview, boolean enableCrop, List<cwj.imageselect.a.a_2> selected) {
        start(activity, maxSelectNum, mode, enableCamera, enablePreview, enableCrop, selected);
    }

    /** The file path an item stands for: a String, an ImageItem, or an object with getFilePath()/getPath(). */
    static String pathOf(Object item) {
        if (item == null) {
            return null;
        }
        if (item instanceof String) {
            return (String) item;
        }
        if (item instanceof ImageItem) {
            return ((ImageItem) item).getPath();
        }
        for (String name : new String[]{"getFilePath", "getPath"}) {
            try {
                Method method = item.getClass().getMethod(name);
                Object value = method.invoke(item);
                if (value instanceof String) {
                    return (String) value;
                }
            } catch (Exception ignored) {
                // not this accessor
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxSelectNum = Math.max(1, intent.getIntExtra(EXTRA_MAX, 9));
        selectMode = intent.getIntExtra(EXTRA_MODE, MODE_MULTIPLE);
        showCamera = intent.getBooleanExtra(EXTRA_CAMERA, true);
        enablePreview = intent.getBooleanExtra(EXTRA_PREVIEW, true);
        enableCrop = intent.getBooleanExtra(EXTRA_CROP, false);
        ArrayList<String> already = intent.getStringArrayListExtra(EXTRA_SELECTED);
        if (already != null && selectMode == MODE_MULTIPLE) {
            selected.addAll(already);
        }
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        setContentView(buildViews());
        loadImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    private View buildViews() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#393A3F"));
        int pad = (int) (12 * density);
        bar.setPadding(pad, 0, pad, 0);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(back);
        TextView title = barText("选择图片");
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        doneView = barText("");
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    finishWith(new ArrayList<>(selected));
                }
            }
        });
        bar.addView(doneView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        int spacing = (int) (2 * density);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setPadding(spacing, spacing, spacing, spacing);
        adapter = new ImagesAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (enablePreview && selectMode == MODE_MULTIPLE) {
            previewView = new TextView(this);
            previewView.setTextColor(Color.WHITE);
            previewView.setBackgroundColor(Color.parseColor("#393A3F"));
            previewView.setGravity(Gravity.CENTER_VERTICAL);
            previewView.setPadding(pad, 0, pad, 0);
            previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected.isEmpty()) {
                        Intent intent = new Intent(ImageSelectorActivity.this, ImagePreviewActivity.class);
                        intent.putExtra(ImagePreviewActivity.EXTRA_FILES, new ArrayList<>(selected));
                        startActivity(intent);
                    }
                }
            });
            root.addView(previewView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        }
        refreshCounts();
        return root;
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        return view;
    }

    private void refreshCounts() {
        if (selectMode == MODE_MULTIPLE) {
            doneView.setText("完成(" + selected.size() + "/" + maxSelectNum + ")");
            doneView.setEnabled(!selected.isEmpty());
        } else {
            doneView.setText("");
        }
        if (previewView != null) {
            previewView.setText("预览(" + selected.size() + ")");
        }
    }

    private void loadImages() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = queryImages();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                    MediaStore.Images.Media.SIZE + " > ?", new String[]{"0"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    if (path != null && new File(path).exists()) {
                        paths.add(path);
                    }
                }
            }
        } catch (RuntimeException ex) {
            // no access to the media store: an empty list
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    private void onCellClick(int position) {
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        String path = images.get(showCamera ? position - 1 : position);
        if (selectMode != MODE_MULTIPLE) {
            pickOne(path);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxSelectNum) {
            Toast.makeText(this, "你最多可以选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        refreshCounts();
    }

    private void pickOne(String path) {
        if (enableCrop) {
            ImageCropActivity.start(this, path);
        } else {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = CameraFileUtils.createImageFile(this);
        cameraPath = file.getAbsolutePath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && cameraPath != null) {
            if (selectMode != MODE_MULTIPLE) {
                pickOne(cameraPath);
            } else {
                ArrayList<String> result = new ArrayList<>(selected);
                if (result.size() >= maxSelectNum) {
                    result.remove(result.size() - 1);
                }
                result.add(cameraPath);
                finishWith(result);
            }
        } else if (requestCode == ImageCropActivity.REQUEST_CROP && data != null) {
            String output = data.getStringExtra(ImageCropActivity.OUTPUT_PATH);
            if (output != null) {
                ArrayList<String> result = new ArrayList<>();
                result.add(output);
                finishWith(result);
            }
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, paths));
        finish();
    }

    private final class ImagesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int side = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : 240;
            FrameLayout cell = new FrameLayout(ImageSelectorActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
            if (showCamera && position == 0) {
                TextView camera = new TextView(ImageSelectorActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.parseColor("#666666"));
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            String path = images.get(showCamera ? position - 1 : position);
            ImageView image = new ImageView(ImageSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#EEEEEE"));
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ThumbnailLoader.load(image, path, side);
            if (selectMode == MODE_MULTIPLE) {
                int index = selected.indexOf(path);
                TextView mark = new TextView(ImageSelectorActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                mark.setTextSize(12);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setStroke(2, Color.WHITE);
                circle.setColor(index >= 0 ? Color.parseColor("#38ADFF") : Color.parseColor("#55000000"));
                mark.setBackground(circle);
                mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
                int size = side / 4;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
                params.setMargins(size / 5, size / 5, size / 5, size / 5);
                cell.addView(mark, params);
                image.setColorFilter(index >= 0 ? Color.parseColor("#66000000") : Color.TRANSPARENT);
            }
            return cell;
        }
    }
}
