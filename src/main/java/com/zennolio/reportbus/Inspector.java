/*
 * Lazily created holder whose Application stays null until ReportBus.init calls the
 * package-private setter, the only way to set it.
 */
package com.zennolio.reportbus;

import android.app.Application;

/**
 * 持有ReportBus.init时传入的Application
 */
public class Inspector {

    private static Inspector inspector;
    private Application application;

    private Inspector() {
    }

    public static Inspector getInspector() {
        if (inspector == null) {
            inspector = new Inspector();
        }
        return inspector;
    }

    public Application getApplication() {
        return application;
    }

    void setApplication(Application application) {
        this.application = application;
    }
}
