/*
 * Forwards the context and key unchanged to TWHttpUtils.getObjectFromMateData and returns its
 * result.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import com.eltator.game.sdk.utils.TWHttpUtils;

public class FromMateDataUtils {

    public static Object getObjectFromMateData(Context context, String key) {
        return TWHttpUtils.getObjectFromMateData(context, key);
    }
}
