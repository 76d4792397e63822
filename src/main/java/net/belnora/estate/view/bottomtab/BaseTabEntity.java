/*
 * Supplies a bottom tab's title, plus remote icon URLs and local drawable resources for its
 * selected and unselected states.
 */
package net.belnora.estate.view.bottomtab;

import android.support.annotation.DrawableRes;

public interface BaseTabEntity {
    String getTabTitle();

    String getTabSelectedUrl();

    String getTabUnselectedUrl();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
