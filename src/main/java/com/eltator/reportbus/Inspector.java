/*
 * Process-wide singleton holding the Application. The setter is package-private and ReportBus.init
 * calls it, so getApplication returns null until an init succeeds.
 */
package com.eltator.reportbus;

import android.app.Application;

/**
 * 持有 ReportBus.init 传入的 Application
 */
public class Inspector {

    private static final Inspector inspector = new Inspector();
    private Application application;

    public static Inspector getInspector() {
        return inspector;
    }

    public Application getApplication() {
        return application;
    }

    void setApplication(Application application) {
        this.application = application;
    }
}
