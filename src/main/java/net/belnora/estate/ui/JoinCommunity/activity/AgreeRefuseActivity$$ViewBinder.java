/*
 * Connects the agree/refuse screen's layout to the activity under ButterKnife's ViewBinder
 * contract. bind looks up each required view by id in the source, casts it into the matching
 * target field and attaches click listeners that call the target's handler methods. unbind later
 * clears the three view fields, so bind must run before the activity reads them.
 */
package net.belnora.estate.ui.JoinCommunity.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.belnora.estate.R;

public class AgreeRefuseActivity$$ViewBinder<T extends AgreeRefuseActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // rather than leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.tv_title_middle, "field 'tv_title_middle'");
        target.tv_title_middle = (TextView) finder.castView(view, R.id.tv_title_middle, "field 'tv_title_middle'");
        view = (View) finder.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'title_right_tv'");
        target.title_right_tv = (TextView) finder.castView(view, R.id.title_right_tv, "field 'title_right_tv'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not
        // submit the decision twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.title_right_tv();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = (EditText) finder.castView(view, R.id.et_content, "field 'et_content'");
        // The back icon is bound only for its click and is stored in no field, which is why unbind
        // has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'iv_title_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.iv_title_back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_title_middle = null;
        target.title_right_tv = null;
        target.et_content = null;
    }
}
