/*
 * Runtime permission requests. permission(...) takes permission groups
 * ("android.permission-group.PHONE", "...STORAGE") or single permissions; request() reports at
 * once when all are granted, else starts PermissionActivity over the game's activity, which asks
 * the system and reports granted, denied and denied-forever (denied, no rationale to show).
 */
package com.zenrotor.gamesdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.zenrotor.gamesdk.inner.InnerSdkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionUtils {
    /**
     * Hands the request to PermissionActivity, whose Intent carries no data. Only one request can
     * be pending: a second request() before the page's onCreate replaces the first.
     */
    private static PermissionUtils current;

    /**
     * A LinkedHashSet drops duplicates and keeps the order. For example,
     * permission("android.permission-group.PHONE", READ_PHONE_STATE) holds READ_PHONE_STATE and
     * CALL_PHONE once each.
     */
    private final Set<String> permissions = new LinkedHashSet<>();
    /**
     * Collects the permissions already held at request() and those granted in the system dialog,
     * so onGranted gets both.
     */
    private final List<String> granted = new ArrayList<>();
    /**
     * Only the missing permissions are shown to the user; PermissionActivity reads this list.
     */
    private final List<String> toRequest = new ArrayList<>();
    private FullCallback callback;
    private ThemeCallback theme;
    private String hint;

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }

    private PermissionUtils(String... names) {
        for (String name : names) {
            if ("android.permission-group.PHONE".equals(name)) {
                permissions.addAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE));
            } else if ("android.permission-group.STORAGE".equals(name)) {
                permissions.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            } else {
                permissions.add(name);
            }
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionUtils theme(ThemeCallback theme) {
        this.theme = theme;
        return this;
    }

    public PermissionUtils showHint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * The callback must be set and InnerSdkManager must hold an Activity. Each permission is
     * sorted by its current state.
     */
    public void request() {
        Activity activity = InnerSdkManager.getInstance().getActivity();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                toRequest.add(p);
            }
        }
        // Covers both "all already granted" and an empty permission list. onGranted then runs at
        // once, with no page started.
        if (toRequest.isEmpty()) {
            callback.onGranted(granted);
            return;
        }
        // Must be set before startActivity, because PermissionActivity takes it in onCreate.
        current = this;
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    /**
     * requested and results are parallel arrays from the system. After a denial, no rationale to
     * show means "denied forever". Example: READ_PHONE_STATE granted and CALL_PHONE denied with
     * "don't ask again" gives onDenied([CALL_PHONE], [CALL_PHONE]).
     */
    private void onResult(Activity activity, String[] requested, int[] results) {
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(requested[i]);
            } else {
                denied.add(requested[i]);
                if (!activity.shouldShowRequestPermissionRationale(requested[i])) {
                    deniedForever.add(requested[i]);
                }
            }
        }
        // onGranted only runs when nothing was denied. An empty result array also reaches
        // onGranted, with only the permissions held before.
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(deniedForever, denied);
        }
    }

    /**
     * 透明的权限申请页
     */
    public static class PermissionActivity extends Activity {
        private PermissionUtils request;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Takes the pending request and clears the static field, so the field stops holding
            // it.
            request = current;
            current = null;
            // Lets the caller adjust this page, for example its look, before the system dialog
            // appears.
            if (request.theme != null) {
                request.theme.onActivityCreate(this);
            }
            if (request.hint != null) {
                Toast.makeText(this, request.hint, Toast.LENGTH_LONG).show();
            }
            // The request code is fixed; onRequestPermissionsResult does not check it.
            requestPermissions(request.toRequest.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Finishing first closes the page whatever the callback does; this Activity is still
            // passed for the rationale check.
            finish();
            request.onResult(this, permissions, grantResults);
        }
    }
}
