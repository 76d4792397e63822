// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): one entry of the media panel (id, icon, label, tap listener).
package cn.hadcn.keyboard.media;

public class a_2 {

    public interface a_3 {
        void a(int id);
    }

    final int id;
    final int iconRes;
    final String label;
    final a_3 listener;

    public a_2(int id, int iconRes, String label, a_3 listener) {
        this.id = id;
        this.iconRes = iconRes;
        this.label = label;
        this.listener = listener;
    }
}
