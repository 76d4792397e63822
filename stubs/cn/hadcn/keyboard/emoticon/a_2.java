// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): one emoticon (event type, icon uri, message uri, tag, name).
package cn.hadcn.keyboard.emoticon;

public class a_2 {
    private final long eventType;
    private final String iconUri;
    private final String msgUri;
    private final String tag;
    private final String name;

    public a_2(long eventType, String iconUri, String msgUri, String tag, String name) {
        this.eventType = eventType;
        this.iconUri = iconUri;
        this.msgUri = msgUri;
        this.tag = tag;
        this.name = name;
    }

    /** Event type: 1 is the delete key, 2 a user-defined emoticon, anything else text to insert. */
    public long a() {
        return eventType;
    }

    public String b() {
        return iconUri;
    }

    public String c() {
        return msgUri;
    }

    public String d() {
        return tag;
    }

    public String e() {
        return name;
    }
}
