// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): an emoticon set to load, by the folder of its config.xml and where that folder is.
package cn.hadcn.keyboard;

public class b_2 {
    private final String path;
    private final cn.hadcn.keyboard.a.b_2.a_2 scheme;

    public b_2(String path, cn.hadcn.keyboard.a.b_2.a_2 scheme) {
        this.path = path;
        this.scheme = scheme;
    }

    public String a() {
        return path;
    }

    public cn.hadcn.keyboard.a.b_2.a_2 b() {
        return scheme;
    }
}
