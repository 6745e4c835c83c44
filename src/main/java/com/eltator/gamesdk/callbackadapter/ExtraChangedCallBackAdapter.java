package com.eltator.gamesdk.callbackadapter;

import android.os.Bundle;

/**
 * Receives the extension changes handed to TwAPI.extraChanged.
 */
public interface ExtraChangedCallBackAdapter {

    void onExtraChanged(int channelId, String result, Bundle data);
}
