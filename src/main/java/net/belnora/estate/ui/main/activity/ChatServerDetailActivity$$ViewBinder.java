/*
 * Binds the chat detail layout's views into the activity's fields when bind runs, and clears those
 * fields in unbind. Every lookup is a required one, so if the layout lacks any of the six ids,
 * bind fails instead of leaving a field null.
 */
package net.belnora.estate.ui.main.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;

public class ChatServerDetailActivity$$ViewBinder<T extends ChatServerDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon is the only view that also gets a click handler. The debouncing listener drops
    // rapid repeat taps before it calls the activity's back method.
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'iv_title_back' and method 'iv_title_back'");
    target.iv_title_back = finder.castView(view, R.id.iv_title_back, "field 'iv_title_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.iv_title_back();
      }
    });
    target.tv_title_middle = finder.castView(finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'"), R.id.tv_title_middle, "field 'tv_title_middle'");
    target.keyboardLayout = finder.castView(finder.findRequiredView(source, R.id.kv_bar, "field 'keyboardLayout'"), R.id.kv_bar, "field 'keyboardLayout'");
    target.rl_detail = finder.castView(finder.findRequiredView(source, R.id.rl_detail, "field 'rl_detail'"), R.id.rl_detail, "field 'rl_detail'");
    // ll_chat is found by the root id activity_suggest_detail, which has the same name as the
    // layout the activity returns from getLayoutId. The long-press tip popups anchor to this view.
    target.ll_chat = finder.castView(finder.findRequiredView(source, R.id.activity_suggest_detail, "field 'll_chat'"), R.id.activity_suggest_detail, "field 'll_chat'");
    target.title_right_tv = finder.castView(finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv'"), R.id.title_right_tv, "field 'title_right_tv'");
  }

  @Override
  public void unbind(T target) {
    target.iv_title_back = null;
    target.tv_title_middle = null;
    target.keyboardLayout = null;
    target.rl_detail = null;
    target.ll_chat = null;
    target.title_right_tv = null;
  }
}
