// Stand-in for an unidentified third-party library that the project names only by an obfuscated name
// (com.d.a.h, one call: h.a(applicationContext).g()); what it did can't be told from the code, so the
// call does nothing.
package com.d.a;

import android.content.Context;

public class h {
    private static h instance;

    private h() {
    }

    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public void g() {
    }
}
