/*
 * Receives the outcome of the MiitHelper device ID lookup started by OaidRunnable. Either the
 * found OAID or the unknown marker is stored through WFCacheUtil, and the app update check runs
 * after either outcome.
 */
package com.wf.sdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.a.MiitHelper;
import com.wf.sdk.utils.fileutil.WFCacheUtil;

class OaidUpdater implements MiitHelper.AppIdsUpdater {
    final OaidRunnable owner;
    private final Context context;

    OaidUpdater(OaidRunnable oaidRunnable, Context context) {
        owner = oaidRunnable;
        this.context = context;
    }

    @Override
    public void OnIdsAvalid(String oaid) {
        WFLogUtil.iT(WFPermissionUtilForH5.TAG,"oaid= " +oaid);
        WFCacheUtil.setOAID(oaid,context);
        WFUpdateAppUtil.checkUpdate();
    }

    @Override
    public void OnIdsFail() {
        WFLogUtil.iT(WFPermissionUtilForH5.TAG, "OnIdsFail");
        WFCacheUtil.setOAID(WFCacheUtil.unkonwOAID,context);
        WFUpdateAppUtil.checkUpdate();
    }

}
