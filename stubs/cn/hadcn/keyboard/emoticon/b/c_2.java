// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): what an emoticon panel shows (its sets), built by c_2.a_2.
package cn.hadcn.keyboard.emoticon.b;

import java.util.ArrayList;

import cn.hadcn.keyboard.emoticon.b_2;

public class c_2 {
    private final ArrayList<b_2> emoticonSetList;

    private c_2(ArrayList<b_2> emoticonSetList) {
        this.emoticonSetList = emoticonSetList;
    }

    public ArrayList<b_2> getEmoticonSetList() {
        return emoticonSetList;
    }

    public static class a_2 {
        private ArrayList<b_2> emoticonSetList = new ArrayList<>();

        public a_2 a(ArrayList<b_2> emoticonSetList) {
            this.emoticonSetList = emoticonSetList == null ? new ArrayList<b_2>() : emoticonSetList;
            return this;
        }

        public c_2 b() {
            return new c_2(emoticonSetList);
        }
    }
}
