/*
 * Tracks the selected theme for activities through a lazily created single instance. themeType
 * starts at -1 and is filled from SharedPreferences on demand through the app-supplied
 * ThemeMapper. setTheme updates themeType, optionally recreates the activity and persists a value
 * through ThemePreferences.
 */
package net.belnora.baselibrary.theme;

import android.app.Activity;
import android.content.Context;

public class ThemeManager {
    private int themeType = -1;
    private ThemeMapper mapper;
    private ThemePreferences transition = new ThemePreferences();


    public interface ThemeMapper {
        public int getThemeResId(int index);

        public int getThemeStyleId(int index);
    }

    private static ThemeManager instance;

    /**
     * 获取主题管理器实例
     *
     * @return
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }

        return instance;
    }

    public ThemeManager setMapper(ThemeMapper mapper) {
        this.mapper = mapper;
        return this;
    }

    /**
     * 获取当前使用的主题
     *
     * @param activity
     * @return
     */
    public int getThemeType(Activity activity) {
        // Any value of 0 or below, including the initial -1, triggers loadTheme again on each call
        // until a positive theme is loaded.
        if (themeType <= 0)
            loadTheme(activity);
        return themeType;
    }

    /**
     * 当前主题与所选主题不同时重建activity
     *
     * @param activity
     * @param selectedTheme
     */
    public void recreateIfChanged(Activity activity, int selectedTheme) {
        int currentTheme = getThemeType(activity);
        // No recreate happens while no positive theme could be loaded.
        if (currentTheme > 0 && currentTheme != selectedTheme) {
            activity.recreate();
        }
    }

    /**
     * 从存储读取已经设置的主题
     *
     * @param context
     */
    public void loadTheme(Context context) {
        if (this.mapper != null) {
            // The saved value is the style id written by setTheme, so getThemeResId must map style
            // ids back to the theme value compared in recreateIfChanged.
            themeType = this.mapper.getThemeResId(transition.getSavedTheme(context));
        }
    }

    /**
     * 设置要使用的主题
     *
     * @param activity
     * @param selectedTheme
     * @param apply
     */
    public void setTheme(Activity activity, int selectedTheme, boolean apply) {
        // Selecting the current theme, or calling before setMapper, changes nothing and saves
        // nothing.
        if (themeType != selectedTheme && this.mapper != null) {
            themeType = selectedTheme;
            int style = this.mapper.getThemeStyleId(selectedTheme);
            if (apply)
                activity.recreate();
            transition.saveTheme(activity, style);
        }
    }

    /**
     * 主题首选项管理器
     */
    class ThemePreferences {
        /**
         * 获取已经保存的主题
         *
         * @param context
         * @return
         */
        public int getSavedTheme(Context context) {
            // Returns 0 when nothing has been saved yet.
            return context.getSharedPreferences("themes", Context.MODE_PRIVATE).getInt("savedThemeType", 0);
        }

        /**
         * 保存主题
         *
         * @param context
         * @param resId
         */
        public void saveTheme(Context context, int resId) {
            context.getSharedPreferences("themes", Context.MODE_PRIVATE).edit().putInt("savedThemeType", resId).apply();
        }
    }
}
