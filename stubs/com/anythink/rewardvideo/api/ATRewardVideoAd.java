/*
 * Stand-in for the TopOn (AnyThink) ad SDK's reward video unit, which cannot be had here. It
 * loads, reports ready, plays and rewards through the listener it is handed, on the main looper
 * (the play starts in one message; it ends, rewards and closes in a later one).
 * A load fails when the SDK has no app id or when the placement id is marked as failing (it
 * starts with "fail"); a shown ad is used up and must be loaded again. A play fails when the ad
 * is not ready or the activity is gone (null or finishing).
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ATSDK.isInited()) {
                    listener.onRewardedVideoAdFailed(new AdError("SDK not initialized"));
                } else if (placementId == null || placementId.length() == 0 || placementId.startsWith("fail")) {
                    listener.onRewardedVideoAdFailed(new AdError("no fill for placement " + placementId));
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready || activity == null || activity.isFinishing()) {
            listener.onRewardedVideoAdPlayFailed(new AdError(ready ? "activity is gone" : "ad not ready"), new ATAdInfo(0));
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardedVideoAdPlayEnd(info);
                        listener.onReward(info);
                        listener.onRewardedVideoAdClosed(info);
                    }
                });
            }
        });
    }
}
