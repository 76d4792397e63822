/*
 * Collects dimension attributes from a child's XML into a com.zhy.autolayout.a_2 info and later
 * hands that info each child view. The static a(Context, AttributeSet) reads two base sizes and up
 * to 17 platform attributes, and it wraps each readable pixel value, together with the base sizes,
 * in a class picked by that attribute's position in b. An instance is tied to one host ViewGroup;
 * its a() walks the host's direct children and calls a(view) on the info each child's LayoutParams
 * returns through a_3. The first constructor call also sets up the static t from
 * com.zhy.autolayout.b.a_2.c() with the host's context.
 */
package com.zhy.autolayout.c;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.R;
import com.zhy.autolayout.a.f;
import com.zhy.autolayout.a.g;
import com.zhy.autolayout.a.h;
import com.zhy.autolayout.a.i;
import com.zhy.autolayout.a.j;
import com.zhy.autolayout.a.k;
import com.zhy.autolayout.a.l;
import com.zhy.autolayout.a.m;
import com.zhy.autolayout.a.n;
import com.zhy.autolayout.a.o;
import com.zhy.autolayout.a.p;
import com.zhy.autolayout.a.q;
import com.zhy.autolayout.a.r;
import com.zhy.autolayout.a.s;

public class a_2 {
	/**
	 * Static, so it is set up once by the first constructor and shared by every instance after
	 * that.
	 */
	private static com.zhy.autolayout.b.a_2 t;
	/**
	 * Order matters: getIndex in a(Context, AttributeSet) returns a position in this array, and
	 * the switch matches positions 0 to 16 against the constants c to s; position 0, textSize,
	 * becomes an r, and position 6, layout_width, becomes an s.
	 */
	private static final int[] b = new int[]{android.R.attr.textSize, android.R.attr.padding,
			android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight,
			android.R.attr.paddingBottom, android.R.attr.layout_width, android.R.attr.layout_height,
			android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
			android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom, android.R.attr.maxWidth,
			android.R.attr.maxHeight, android.R.attr.minWidth, android.R.attr.minHeight};

	/**
	 * A child's LayoutParams must implement this for a() to reach the child; a null result from
	 * its a() skips the child.
	 */
	public interface a_3 {
		com.zhy.autolayout.a_2 a();
	}

	/**
	 * Positions in b, from c for textSize (0) to s for minHeight (16).
	 */
	private static final int c = 0;
	private static final int d = 1;
	private static final int e = 2;
	private static final int f = 3;
	private static final int g = 4;
	private static final int h = 5;
	private static final int i = 6;
	private static final int j = 7;
	private static final int k = 8;
	private static final int l = 9;
	private static final int m = 10;
	private static final int n = 11;
	private static final int o = 12;
	private static final int p = 13;
	private static final int q = 14;
	private static final int r = 15;
	private static final int s = 16;

	/**
	 * The ViewGroup whose direct children a() visits.
	 */
	private final ViewGroup a;

	public a_2(ViewGroup host) {
		this.a = host;
		// Only the first construction in the process runs the setup; later hosts reuse t even if
		// their context differs.
		if (t == null) {
			a(host);
		}
	}

	private void a(ViewGroup host) {
		t = com.zhy.autolayout.b.a_2.c();
		t.a(host.getContext());
	}

	/**
	 * Runs com.zhy.autolayout.b.a_2.c().a() first, then visits the host's direct children in index
	 * order, not deeper descendants.
	 */
	public void a() {
		com.zhy.autolayout.b.a_2.c().a();
		int childCount = a.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View view = a.getChildAt(index);
			ViewGroup.LayoutParams params = view.getLayoutParams();

			if (params instanceof a_3) {
				com.zhy.autolayout.a_2 autoLayoutInfo = ((a_3) params).a();
				if (autoLayoutInfo != null)
					autoLayoutInfo.a(view);
			}
		}

	}

	/**
	 * Reads base width and base height from the AutoLayout_Layout attributes, each 0 when absent,
	 * then adds one entry for each platform attribute set in attrs.
	 */
	public static com.zhy.autolayout.a_2 a(Context context, AttributeSet attrs) {
		com.zhy.autolayout.a_2 autoLayoutInfo = new com.zhy.autolayout.a_2();
		TypedArray includeArray = context.obtainStyledAttributes(attrs, R.styleable.AutoLayout_Layout);
		int baseWidth = includeArray.getInt(R.styleable.AutoLayout_Layout_layout_auto_basewidth, 0);
		int baseHeight = includeArray.getInt(R.styleable.AutoLayout_Layout_layout_auto_baseheight, 0);
		includeArray.recycle();

		TypedArray array = context.obtainStyledAttributes(attrs, b);
		// getIndexCount counts only the attributes actually set, so indexCount is between 0 and
		// 17, and an unset attribute adds nothing.
		int indexCount = array.getIndexCount();
		for (int position = 0; position < indexCount; position++) {
			int attr = array.getIndex(position);

			TypedValue peekValue = array.peekValue(attr);
			// Values for which c_2.a returns false are left out.
			if (!c_2.a(peekValue)) continue;

			int pixels = 0;
			try {
				// The dimension is truncated to whole pixels; the default 0 is never used, because
				// the attribute is known to be present.
				pixels = array.getDimensionPixelOffset(attr, 0);
			}
			catch (Exception e) {
				// values that cannot be read as a dimension are skipped
				continue;
			}

			// Each case hands pixels, baseWidth and baseHeight to a different class; for example
			// layout_marginTop, at position 10, matches m and adds an h.
			switch (attr) {
				case c:
					autoLayoutInfo.a(new r(pixels, baseWidth, baseHeight));
					break;

				case d:
					autoLayoutInfo.a(new m(pixels, baseWidth, baseHeight));
					break;

				case e:
					autoLayoutInfo.a(new o(pixels, baseWidth, baseHeight));
					break;

				case f:
					autoLayoutInfo.a(new q(pixels, baseWidth, baseHeight));
					break;

				case g:
					autoLayoutInfo.a(new p(pixels, baseWidth, baseHeight));
					break;

				case h:
					autoLayoutInfo.a(new n(pixels, baseWidth, baseHeight));
					break;

				case i:
					autoLayoutInfo.a(new s(pixels, baseWidth, baseHeight));
					break;

				case j:
					autoLayoutInfo.a(new com.zhy.autolayout.a.c_2(pixels, baseWidth, baseHeight));
					break;

				case k:
					autoLayoutInfo.a(new com.zhy.autolayout.a.d_2(pixels, baseWidth, baseHeight));
					break;

				case l:
					autoLayoutInfo.a(new f(pixels, baseWidth, baseHeight));
					break;

				case m:
					autoLayoutInfo.a(new h(pixels, baseWidth, baseHeight));
					break;

				case n:
					autoLayoutInfo.a(new g(pixels, baseWidth, baseHeight));
					break;

				case o:
					autoLayoutInfo.a(new com.zhy.autolayout.a.e(pixels, baseWidth, baseHeight));
					break;

				case p:
					autoLayoutInfo.a(new j(pixels, baseWidth, baseHeight));

					break;

				case q:
					autoLayoutInfo.a(new i(pixels, baseWidth, baseHeight));
					break;

				case r:
					autoLayoutInfo.a(new l(pixels, baseWidth, baseHeight));
					break;

				case s:
					autoLayoutInfo.a(new k(pixels, baseWidth, baseHeight));
					break;
			}
		}
		// Recycled only after the loop, because each entry receives plain ints read from the array
		// before this point.
		array.recycle();
		// d_2.a receives the info's text form.
		d_2.a(" getAutoLayoutInfo " + autoLayoutInfo.toString());
		return autoLayoutInfo;
	}
}
