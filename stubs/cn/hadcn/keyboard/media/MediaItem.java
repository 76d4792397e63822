// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): the media-panel entry under its plain name; the same entry as media.a_2.
package cn.hadcn.keyboard.media;

public class MediaItem extends a_2 {

    public interface OnMediaClickListener {
        void onMediaItemClick(int id);
    }

    public MediaItem(int id, int iconRes, String label, OnMediaClickListener listener) {
        super(id, iconRes, label, forward(listener));
    }

    private static a_3 forward(final OnMediaClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new a_3() {
            @Override
            public void a(int id) {
                listener.onMediaItemClick(id);
            }
        };
    }
}
