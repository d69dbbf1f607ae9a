/*
 * Stand-in for com.android.support:multidex, which no registry here serves. On this runtime every
 * class already sits on one class path, so there are no secondary dex files to install.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
