/*
 * Stand-in for ContextCompat of com.android.support:support-compat, served only as an AAR here:
 * the permission check asks the context, as the support library does.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
