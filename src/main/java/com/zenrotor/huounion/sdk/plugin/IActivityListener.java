/*
 * A channel's hooks into the game's main Activity; HuoUnionSDK forwards each lifecycle call once
 * setActivityListener has set one.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

public interface IActivityListener {
    /**
     * @return true when the channel handled the back press (exitGame)
     */
    boolean onBackPressed();

    void onStart();

    void onRestart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
