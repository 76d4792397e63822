/*
 * Converts between printable ASCII and the Unicode full-width forms by adding or subtracting one
 * fixed offset, mapping the space character separately; other characters, and a null string, pass
 * through unchanged.
 */
package net.belnora.estate.utils;

public class FullWidthUtils {

    /**
     * 半角转全角
     */
    public static String toFullWidth(String src) {
        if (src != null) {
            StringBuilder sb = new StringBuilder(src.length());
            char[] cs = src.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                if (cs[i] == HALF_SPACE) {
                    sb.append(FULL_SPACE);
                } else if ((cs[i] >= ASCII_START) && (cs[i] <= ASCII_END)) {
                    // Example: 'A' (0x41) plus 0xFEE0 gives 0xFF21, the full-width A; space is
                    // handled above because 0x20 lies below ASCII_START.
                    sb.append((char) (FULL_OFFSET + cs[i]));
                } else {
                    sb.append(cs[i]);
                }
            }
            src = sb.toString();
        }
        return src;
    }

    /**
     * 全角转半角
     */
    public static String toHalfWidth(String src) {
        if (src != null) {
            StringBuilder sb = new StringBuilder(src.length());
            char[] cs = src.toCharArray();
            for (int i = 0; i < src.length(); i++) {
                if ((cs[i] >= FULL_START) && (cs[i] <= FULL_END)) {
                    // Inverse mapping: 0xFF5E minus 0xFEE0 is 0x7E, so this range maps exactly
                    // onto ASCII_START..ASCII_END.
                    sb.append((char) (cs[i] - FULL_OFFSET));
                } else if (cs[i] == FULL_SPACE) {
                    sb.append(HALF_SPACE);
                } else {
                    sb.append(cs[i]);
                }
            }
            src = sb.toString();
        }
        return src;
    }

    /**
     * Printable ASCII without space, 0x21..0x7E, is 94 characters, matching the 94 full-width
     * forms FULL_START..FULL_END.
     */
    static final char ASCII_START = 0x21;
    static final char ASCII_END = 0x7E;

    static final char FULL_START = 0xFF01;
    static final char FULL_END = 0xFF5E;

    static final int FULL_OFFSET = 0xFEE0;  //0xFF01 - 0x21
    static final char FULL_SPACE = 0x3000;
    static final char HALF_SPACE = 0x20;

}
