package net.belnora.estate.view.toptab;

/**
 * Tab taps of a SlidingTabLayout: onTabSelect for a tab that was not current, onTabReselect for a
 * tap on the current one.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
