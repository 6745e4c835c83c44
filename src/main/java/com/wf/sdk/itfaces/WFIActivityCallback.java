/*
 * Hooks that mirror the game Activity's own callbacks, including back press, new intents,
 * configuration changes, activity results and permission results, so a plugin can react without
 * subclassing the Activity. WFActivityCallbackAdapter gives empty versions of all of them.
 */
package com.wf.sdk.itfaces;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏Activity生命周期回调
 */
public interface WFIActivityCallback {
    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
