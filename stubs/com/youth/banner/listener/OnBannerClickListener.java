// Stand-in for Banner (com.youth.banner): told which image of the banner was tapped (0-based index into the images given).
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
