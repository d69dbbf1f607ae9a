/*
 * Host activity in which a plug-in page runs: the page class named by the extra "extra.class" is
 * made through the plug-in's class loader and gets onCreate(Activity, Bundle) and onDestroy().
 */
package com.zenrotor.gamesdk.dl;

import android.app.Activity;
import android.os.Bundle;

import com.zenrotor.gamesdk.util.ReflectUtils;

public class DLProxyActivity extends Activity {
    static final String EXTRA_CLASS = "extra.class";
    private Object remote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            remote = DLHostLinkPluginManager.getInstance().newInstance(getIntent().getStringExtra(EXTRA_CLASS));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ReflectUtils.reflect(remote).method("onCreate", this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReflectUtils.reflect(remote).method("onDestroy");
    }
}
