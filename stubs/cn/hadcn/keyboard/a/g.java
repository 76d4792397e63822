// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): its utils (dp to px, the "emoticons loaded" flag, building and parsing emoticon sets).
package cn.hadcn.keyboard.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class g {
    private static final String PREFS = "cn.hadcn.keyboard";
    private static final String KEY_INIT = "emoticons_init";

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the emoticon sets have been written to the database. */
    public static boolean a(Context context) {
        return prefs(context).getBoolean(KEY_INIT, false);
    }

    public static void a(Context context, boolean initialised) {
        prefs(context).edit().putBoolean(KEY_INIT, initialised).apply();
    }

    /**
     * One emoticon per entry of data, the entry being the text it inserts. Its icon is
     * "&lt;scheme&gt;://emoji_&lt;hex code points&gt;", e.g. drawable://emoji_1f600; without such an icon the text is shown.
     */
    public static ArrayList<cn.hadcn.keyboard.emoticon.a_2> a(String[] data, long eventType, b_2.a_2 scheme) {
        ArrayList<cn.hadcn.keyboard.emoticon.a_2> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        for (String text : data) {
            StringBuilder name = new StringBuilder("emoji");
            int i = 0;
            while (i < text.length()) {
                int codePoint = text.codePointAt(i);
                name.append('_').append(Integer.toHexString(codePoint));
                i += Character.charCount(codePoint);
            }
            String iconUri = scheme.wrap(name.toString());
            list.add(new cn.hadcn.keyboard.emoticon.a_2(eventType, iconUri, iconUri, text, text));
        }
        return list;
    }

    /**
     * Reads &lt;path&gt;/config.xml:
     * &lt;EmoticonSet name line row icon itemPadding verticalSpacing showDelBtn&gt;
     *   &lt;Emoticon eventType icon msgUri tag name/&gt; ...
     * &lt;/EmoticonSet&gt;
     * Icon and msgUri paths are relative to the set's folder.
     */
    public static cn.hadcn.keyboard.emoticon.b_2 a(Context context, String path, b_2.a_2 scheme)
            throws IOException, XmlPullParserException {
        InputStream in = open(context, path, scheme);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            cn.hadcn.keyboard.emoticon.b_2 set = null;
            ArrayList<cn.hadcn.keyboard.emoticon.a_2> items = new ArrayList<>();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("EmoticonSet".equals(parser.getName())) {
                        set = new cn.hadcn.keyboard.emoticon.b_2(attr(parser, "name", path),
                                intAttr(parser, "line", 3), intAttr(parser, "row", 7));
                        String icon = parser.getAttributeValue(null, "icon");
                        if (icon != null) {
                            set.b(scheme.wrap(path + "/" + icon));
                        }
                        set.c(intAttr(parser, "itemPadding", 0));
                        set.e(intAttr(parser, "verticalSpacing", 0));
                        set.b(Boolean.parseBoolean(attr(parser, "showDelBtn", "false")));
                    } else if ("Emoticon".equals(parser.getName())) {
                        String icon = parser.getAttributeValue(null, "icon");
                        String msg = parser.getAttributeValue(null, "msgUri");
                        items.add(new cn.hadcn.keyboard.emoticon.a_2(intAttr(parser, "eventType", 0),
                                icon == null ? null : scheme.wrap(path + "/" + icon),
                                msg == null ? null : scheme.wrap(path + "/" + msg),
                                attr(parser, "tag", ""), attr(parser, "name", "")));
                    }
                }
                event = parser.next();
            }
            if (set == null) {
                throw new XmlPullParserException("no EmoticonSet in " + path + "/config.xml");
            }
            set.a(items);
            return set;
        } finally {
            in.close();
        }
    }

    private static InputStream open(Context context, String path, b_2.a_2 scheme) throws IOException {
        if (scheme == b_2.a_2.ASSETS) {
            return context.getAssets().open(path + "/config.xml");
        }
        if (scheme == b_2.a_2.FILE) {
            return new FileInputStream(new File(path, "config.xml"));
        }
        throw new IOException("cannot read " + path + " from " + scheme);
    }

    private static String attr(XmlPullParser parser, String name, String def) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? def : value;
    }

    private static int intAttr(XmlPullParser parser, String name, int def) {
        try {
            return Integer.parseInt(attr(parser, name, String.valueOf(def)).trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
