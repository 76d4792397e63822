/*
 * Plain holder that implements BaseTabEntity with public fields set by its constructor, which the
 * getters return unchanged.
 */
package net.belnora.estate.view.bottomtab;

public class TabEntity implements BaseTabEntity {
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;

    public String unSelectedIUrl;
    public String selectedUrl;

    /**
     * Takes the selected URL before the unselected one; MainBottomTabLayout uses remote icons only
     * when both URLs are non-empty, and otherwise falls back to the two drawable resources.
     */
    public TabEntity(String title, int selectedIcon, int unSelectedIcon, String selectedUrl, String unSelectedIUrl) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
        this.selectedUrl = selectedUrl;
        this.unSelectedIUrl = unSelectedIUrl;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public String getTabSelectedUrl() {
        return selectedUrl;
    }

    @Override
    public String getTabUnselectedUrl() {
        return unSelectedIUrl;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }


}
