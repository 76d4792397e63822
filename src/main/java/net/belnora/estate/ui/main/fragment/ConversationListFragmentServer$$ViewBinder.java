/*
 * Sets the four view fields of ConversationListFragmentServer from the layout in bind and nulls
 * them in unbind, so bind must run before the fragment reads them.
 */
package net.belnora.estate.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import net.belnora.estate.R;
import net.belnora.estate.view.SearchView;

/**
 * Wires each bound field of ConversationListFragmentServer to its view by id.
 */
public class ConversationListFragmentServer$$ViewBinder<T extends net.belnora.estate.ui.main.fragment.ConversationListFragmentServer> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails at once when the id is absent from the source's layout, and each cast
    // fails on a wrong view class, both naming the field in the message.
    view = finder.findRequiredView(source, R.id.rlv_conversation, "field 'rlv_conversation'");
    target.rlv_conversation = (RecyclerView) finder.castView(view, R.id.rlv_conversation, "field 'rlv_conversation'");
    view = finder.findRequiredView(source, R.id.rlv_search, "field 'rlv_search'");
    target.rlv_search = (RecyclerView) finder.castView(view, R.id.rlv_search, "field 'rlv_search'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = (SearchView) finder.castView(view, R.id.ll_search, "field 'll_search'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'll_content'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be freed after unbinding; the fields read null until
    // bind runs again.
    target.rlv_conversation = null;
    target.rlv_search = null;
    target.ll_search = null;
    target.ll_content = null;
  }
}
