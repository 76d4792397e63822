// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): minified name of its emoji-dropping input filter.
package cn.hadcn.keyboard.a;

import cn.hadcn.keyboard.filter.KeyboardInputFilter;

public class a_2 extends KeyboardInputFilter {
}
