/*
 * Empty implementation of every WFIActivityCallback method, so a plugin can extend it and override
 * only the lifecycle events it handles. A super call from an override does nothing, and events
 * that are not overridden are ignored.
 */
package com.wf.sdk.adaimpl;

import android.content.Intent;
import android.content.res.Configuration;

import com.wf.sdk.itfaces.WFIActivityCallback;

/**
 * 生命周期回调的空实现，子类按需覆盖
 */
public class WFActivityCallbackAdapter implements WFIActivityCallback {

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Results for every request code are ignored here; a subclass that wants its own code must
     * override this.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
