// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): an InputFilter that drops emoji from typed text.
package cn.hadcn.keyboard.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class KeyboardInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.appendCodePoint(codePoint);
            }
            i += count;
        }
        // null keeps the typed text as it is
        return kept;
    }

    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F)
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF)
                || codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0F;
    }
}
