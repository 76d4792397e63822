// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): icon uris ("drawable://name", "assets://path", ...) and loading them.
package cn.hadcn.keyboard.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.Locale;

public class b_2 {

    /** Where an icon uri points. */
    public enum a_2 {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private final String scheme;
        private final String prefix;

        a_2(String scheme) {
            this.scheme = scheme;
            this.prefix = scheme + "://";
        }

        public static a_2 ofUri(String uri) {
            if (uri != null) {
                for (a_2 s : values()) {
                    if (s != UNKNOWN && uri.toLowerCase(Locale.US).startsWith(s.prefix)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        public String wrap(String path) {
            return this == UNKNOWN ? path : prefix + path;
        }

        public String crop(String uri) {
            return uri != null && uri.toLowerCase(Locale.US).startsWith(prefix) ? uri.substring(prefix.length()) : uri;
        }
    }

    /** Loads the icon an uri points at; null when it can't be found (network icons are not fetched). */
    public static Drawable loadDrawable(Context context, String uri) {
        a_2 scheme = a_2.ofUri(uri);
        String path = scheme.crop(uri);
        try {
            switch (scheme) {
                case DRAWABLE: {
                    String name = path;
                    int dot = name.lastIndexOf('.');
                    if (dot > 0) {
                        name = name.substring(0, dot);
                    }
                    int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                    return id == 0 ? null : context.getResources().getDrawable(id);
                }
                case ASSETS: {
                    InputStream in = context.getAssets().open(path);
                    try {
                        return toDrawable(context, BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                }
                case FILE:
                    return toDrawable(context, BitmapFactory.decodeFile(path));
                case CONTENT: {
                    InputStream in = context.getContentResolver().openInputStream(android.net.Uri.parse(uri));
                    if (in == null) {
                        return null;
                    }
                    try {
                        return toDrawable(context, BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                }
                default:
                    return null;
            }
        } catch (Exception ex) {
            e.b("load icon " + uri + " failed: " + ex);
            return null;
        }
    }

    private static Drawable toDrawable(Context context, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
