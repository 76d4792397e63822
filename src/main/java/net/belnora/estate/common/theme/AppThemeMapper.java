/*
 * Maps the app's theme ids to style resources and back, for ThemeManager. getThemeResId turns an
 * id into an R.style theme, and getThemeStyleId turns a style into an id. Both switches fall back
 * to THEME_1 and AppTheme1 on any value they don't list, so unknown input in either direction
 * resolves to theme 1.
 */
package net.belnora.estate.common.theme;

import net.belnora.baselibrary.theme.ThemeManager;
import net.belnora.estate.R;

/**
 * 项目中主题对照关系
 */
public class AppThemeMapper implements ThemeManager.ThemeMapper {

    /**
     * Ids 0 to 5 pair with AppTheme0 to AppTheme5; THEME_NONE has no style of its own and resolves
     * like any unlisted id.
     */
    public static class ThemeIds {

        public static final int THEME_NONE = -1;

        public static final int THEME_0 = 0;

        public static final int THEME_1 = 1;

        public static final int THEME_2 = 2;

        public static final int THEME_3 = 3;

        public static final int THEME_4 = 4;

        public static final int THEME_5 = 5;

    }

    @Override
    public int getThemeResId(int themeId) {
        // AppTheme1 is the default, so THEME_1 needs no case; for example
        // getThemeResId(THEME_NONE) returns R.style.AppTheme1.
        int themeResId = R.style.AppTheme1;
        switch (themeId) {
            case ThemeIds.THEME_0:
                themeResId = R.style.AppTheme0;
                break;

            case ThemeIds.THEME_2:
                themeResId = R.style.AppTheme2;
                break;

            case ThemeIds.THEME_3:
                themeResId = R.style.AppTheme3;
                break;

            case ThemeIds.THEME_4:
                themeResId = R.style.AppTheme4;
                break;

            case ThemeIds.THEME_5:
                themeResId = R.style.AppTheme5;
                break;

            default:

                break;
        }

        return themeResId;
    }

    @Override
    public int getThemeStyleId(int themeResId) {
        // Round trip: getThemeStyleId(getThemeResId(x)) gives x for 0 to 5 and THEME_1 for
        // anything else, such as -1.
        int themeStyleId = ThemeIds.THEME_1;

        // Case labels must be compile-time constants, so this switch depends on the R.style fields
        // being final.
        switch (themeResId) {
            case R.style.AppTheme0:
                themeStyleId = ThemeIds.THEME_0;
                break;

            case R.style.AppTheme2:
                themeStyleId = ThemeIds.THEME_2;
                break;

            case R.style.AppTheme3:
                themeStyleId = ThemeIds.THEME_3;
                break;

            case R.style.AppTheme4:
                themeStyleId = ThemeIds.THEME_4;
                break;

            case R.style.AppTheme5:
                themeStyleId = ThemeIds.THEME_5;
                break;

            default:

                break;
        }

        return themeStyleId;
    }

}
