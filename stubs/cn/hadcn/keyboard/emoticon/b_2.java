// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): one emoticon set (name, page grid, toolbar icon, its emoticons).
package cn.hadcn.keyboard.emoticon;

import java.util.ArrayList;

public class b_2 {
    private final String name;
    private final int line;
    private final int row;
    private String iconUri;
    private int itemPadding;
    private int verticalSpacing;
    private boolean showDelBtn;
    private ArrayList<a_2> emoticonList = new ArrayList<>();

    /** line: rows of a page, row: emoticons in each of them. */
    public b_2(String name, int line, int row) {
        this.name = name;
        this.line = line;
        this.row = row;
    }

    public void b(String iconUri) {
        this.iconUri = iconUri;
    }

    /** Padding in px around each emoticon icon. */
    public void c(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    /** Spacing in px between the rows of a page. */
    public void e(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /** Whether each page ends with a delete key. */
    public void b(boolean showDelBtn) {
        this.showDelBtn = showDelBtn;
    }

    public void a(ArrayList<a_2> emoticonList) {
        this.emoticonList = emoticonList == null ? new ArrayList<a_2>() : emoticonList;
    }

    public String getName() {
        return name;
    }

    public int getLine() {
        return line;
    }

    public int getRow() {
        return row;
    }

    public String getIconUri() {
        return iconUri;
    }

    public int getItemPadding() {
        return itemPadding;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public boolean isShowDelBtn() {
        return showDelBtn;
    }

    public ArrayList<a_2> getEmoticonList() {
        return emoticonList;
    }
}
