/* Stand-in for the MSA device-id SDK's helper (com.bun.miitmdid, not served): asks MdidSdk for the OAID and always calls back, so init never waits. */
package com.bun.miitmdid.core.a;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context cxt) {
        MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (updater == null) {
            return;
        }
        String oaid = isSupport && supplier != null ? supplier.getOAID() : null;
        if (oaid == null || oaid.isEmpty()) {
            updater.OnIdsFail();
        } else {
            updater.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);

        void OnIdsFail();
    }
}
