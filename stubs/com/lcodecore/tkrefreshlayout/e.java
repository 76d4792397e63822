// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): minified OnAnimEndListener; a() = the header's finish animation ended.
package com.lcodecore.tkrefreshlayout;

public interface e {
    void a();
}
