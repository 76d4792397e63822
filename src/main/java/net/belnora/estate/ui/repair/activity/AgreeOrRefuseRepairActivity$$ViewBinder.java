package net.belnora.estate.ui.repair.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * Binds five views and the back handler by id. findRequiredView fails if the layout lacks any of
 * these ids.
 */
public class AgreeOrRefuseRepairActivity$$ViewBinder<T extends AgreeOrRefuseRepairActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'");
    target.title_right_tv = finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    // The debouncing listener drops taps that arrive before the previous one is handled, so
    // repeated taps do not call finish several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.iv_title_back();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listener stays on the back view.
   */
  @Override public void unbind(T target) {
    target.tv_title_middle = null;
    target.title_right_tv = null;
    target.et_content = null;
    target.iv_photo = null;
    target.recyclerView = null;
  }
}
