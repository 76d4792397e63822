/*
 * Binds LauncherActivity's views to its fields: bind finds each required view by id, casts it to
 * the field's type and stores it on the target, then puts a debounced click listener on the back
 * button that calls the target's iv_title_back method. unbind clears only the three fields; the
 * click listener stays on the view.
 */
package net.belnora.estate.ui.door.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.ui.door.view.XiuXiu;

public class LauncherActivity$$ViewBinder<T extends LauncherActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
    target.tv_title_middle = (TextView) finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
    view = finder.findRequiredView(source, R.id.xiuxiu, "field 'mXiuxiu'");
    target.mXiuxiu = (XiuXiu) finder.castView(view, R.id.xiuxiu, "field 'mXiuxiu'");
    view = finder.findRequiredView(source, R.id.tv_add_launcher, "field 'mAddLauncher'");
    target.mAddLauncher = (TextView) finder.castView(view, R.id.tv_add_launcher, "field 'mAddLauncher'");
    // The back button is looked up only to attach the listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_title_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_title_middle = null;
    target.mXiuxiu = null;
    target.mAddLauncher = null;
  }
}
