// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): the default emoji set's data, one emoji text per entry.
package cn.hadcn.keyboard.emoticon.b;

public class a_2 {
    public static final String[] a = emoji(
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F610, 0x1F612, 0x1F613, 0x1F614, 0x1F616, 0x1F618,
            0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625,
            0x1F628, 0x1F629, 0x1F62A, 0x1F62B, 0x1F62D, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F635,
            0x1F637, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F339, 0x1F494, 0x2764, 0x1F389);

    private static String[] emoji(int... codePoints) {
        String[] texts = new String[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            texts[i] = new String(Character.toChars(codePoints[i]));
        }
        return texts;
    }
}
