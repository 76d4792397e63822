// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): the emoticon manager that opens the emoticon store.
package cn.hadcn.keyboard.emoticon.b;

import android.content.Context;

public class b_2 {
    private static b_2 instance;
    private final Context context;
    private boolean ready;

    private b_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The manager of this context's application (a new one when the application is another). */
    public static synchronized b_2 a(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new b_2(context);
        }
        return instance;
    }

    /** Creates the emoticon store if it is not there yet. */
    public synchronized void b() {
        if (ready) {
            return;
        }
        cn.hadcn.keyboard.emoticon.a.a_2 helper = new cn.hadcn.keyboard.emoticon.a.a_2(context);
        helper.getWritableDatabase();
        helper.c();
        ready = true;
    }

    /** A helper on the emoticon store; the caller closes it. */
    public cn.hadcn.keyboard.emoticon.a.a_2 a() {
        return new cn.hadcn.keyboard.emoticon.a.a_2(context);
    }
}
