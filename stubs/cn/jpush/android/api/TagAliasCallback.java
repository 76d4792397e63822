// Stand-in for JPush (cn.jpush.android.api, a push host SDK): the answer to setting an alias/tags (code 0 = set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
