/*
 * Connects AbountActivity's annotated fields and click methods to the views in its layout. bind
 * looks up each id in source through the Finder, casts the view to the field's type and writes it
 * straight onto the target. It also sets click listeners that call onStartClick and iv_title_back.
 * unbind nulls the same thirteen fields, so any field renamed in the activity must be renamed here
 * too.
 */
package net.belnora.estate.ui.mymodule.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

/**
 * The type bound lets bind and unbind reach the activity's fields directly, without casts.
 */
public class AbountActivity$$ViewBinder<T extends net.belnora.estate.ui.mymodule.activity.AbountActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the given description if the id is absent, and castView fails if
    // the view is not of the expected type. A layout change therefore surfaces here, naming the
    // field.
    target.tv_title_middle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'"));
    target.tv_version = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'"), R.id.tv_version, "field 'tv_version'"));
    target.tv_device_number = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_device_number, "field 'tv_device_number'"), R.id.tv_device_number, "field 'tv_device_number'"));
    target.rl_content = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'"), R.id.rl_content, "field 'rl_content'"));
    target.iv_logo = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'"), R.id.iv_logo, "field 'iv_logo'"));
    target.rl_log_view = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_log_view, "field 'rl_log_view'"), R.id.rl_log_view, "field 'rl_log_view'"));
    target.tv_show_log = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_show_log, "field 'tv_show_log'"), R.id.tv_show_log, "field 'tv_show_log'"));
    target.tv_close_view = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_close_view, "field 'tv_close_view'"), R.id.tv_close_view, "field 'tv_close_view'"));
    target.tv_close_log = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_close_log, "field 'tv_close_log'"), R.id.tv_close_log, "field 'tv_close_log'"));
    target.tv_save_log = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_save_log, "field 'tv_save_log'"), R.id.tv_save_log, "field 'tv_save_log'"));
    target.tv_uplog_log = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_uplog_log, "field 'tv_uplog_log'"), R.id.tv_uplog_log, "field 'tv_uplog_log'"));
    // The start view is looked up once and then used for both the tvStart field and its click
    // listener.
    View view = (View)finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onStartClick'");
    target.tvStart = ((TextView)finder.castView(view, R.id.tv_start, "field 'tvStart'"));
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread
    // re-enables clicks, so rapid taps do not stack up calls to onStartClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStartClick();
      }
    });
    target.etText = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.editText, "field 'etText'"), R.id.editText, "field 'etText'"));
    ((View)finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.iv_title_back();
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners stay on the views and still reference the target.
   */
  @Override
  public void unbind(T target) {
    target.tv_title_middle = null;
    target.tv_version = null;
    target.tv_device_number = null;
    target.rl_content = null;
    target.iv_logo = null;
    target.rl_log_view = null;
    target.tv_show_log = null;
    target.tv_close_view = null;
    target.tv_close_log = null;
    target.tv_save_log = null;
    target.tv_uplog_log = null;
    target.tvStart = null;
    target.etText = null;
  }
}
