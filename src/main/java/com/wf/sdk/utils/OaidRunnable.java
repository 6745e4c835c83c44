package com.wf.sdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.a.MiitHelper;
import com.wf.sdk.WFSDK;

/**
 * Runs the OAID lookup away from the calling thread; getOaid starts it.
 */
class OaidRunnable implements Runnable {
    private final Context context;

    OaidRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        WFLogUtil.iT(WFPermissionUtilForH5.TAG, "oaid InitEntry");
        // A failed lookup ends as OnIdsFail does: the "unknow" marker is stored and the update
        // check runs.
        try {
            //JLibrary可在其它线程调用
            JLibrary.InitEntry(WFSDK.getInstance().getApplication());
            MiitHelper miitHelper = new MiitHelper(new OaidUpdater(this,context));
            miitHelper.getDeviceIds(context);
        } catch (Exception e) {
            e.printStackTrace();
            new OaidUpdater(this, context).OnIdsFail();
        }
    }
}
