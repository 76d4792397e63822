/*
 * Displays one image, from a path or URL passed through its arguments, in a zoomable PhotoView
 * inside SuggestImagePreviewActivity's pager. newInstance stores the path; onCreateView reads it
 * back, asks Glide for a bitmap, sets the bitmap when it arrives, and forwards taps to the host's
 * toggleBars.
 */
package net.belnora.estate.ui.suggest.photopreview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import net.belnora.estate.R;

public class SuggestImagePreviewFragment extends Fragment {
    public static final String ARG_PATH = "path";
    ImageView imageView;
    private String path;

    /**
     * Puts the path in the arguments Bundle rather than a field, because the framework keeps
     * arguments when it recreates the fragment.
     */
    public static SuggestImagePreviewFragment newInstance(String path) {
        SuggestImagePreviewFragment f = new SuggestImagePreviewFragment();
        Bundle b = new Bundle();
        b.putString(ARG_PATH, path);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.preview_image);
        // Read from the arguments on each onCreateView, so the path is available again after
        // recreation.
        path = getArguments().getString(ARG_PATH);
        // fitCenter scales the whole image to fit the view. RESOURCE disk caching stores the
        // decoded, transformed result rather than the source data.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide.with(this) ties the load to this fragment's lifecycle. The bitmap is set only on
        // success, so a failed load leaves the view empty.
        Glide.with(this).asBitmap().load(path)
                .apply(options).into(
                new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        photoView.setImageBitmap(resource);
                    }

                });
        // A tap hides or shows the host's bars. The cast requires the fragment to be hosted by
        // SuggestImagePreviewActivity.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SuggestImagePreviewActivity) getActivity()).toggleBars();
            }
        });
        return view;
    }
}
