/*
 * Stand-in for the AutoLayout library's layout info (minified name kept, the library is not served
 * by any registry): the scaled attributes read for one child view; a(attr) adds one, a(View) applies
 * them all to the view.
 */
package com.zhy.autolayout;

import android.view.View;

import com.zhy.autolayout.a.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private final List<b> attrs = new ArrayList<>();

    public void a(b attr) {
        attrs.add(attr);
    }

    public void a(View view) {
        for (b attr : attrs) {
            attr.apply(view);
        }
    }

    @Override
    public String toString() {
        return "AutoLayoutInfo{attrs=" + attrs + '}';
    }
}
