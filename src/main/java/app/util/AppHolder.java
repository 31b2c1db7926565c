/*
 * Lazily hands out the application Context and the doorbell service through static fields. Each
 * getter fills its field from the class's own getInstance() on first use. The setters let callers
 * store instances ahead of time, and the getters then return those instead.
 */
package app.util;

import android.content.Context;

import com.brivaro.doorbell.ui.activity.base.BaseAppApplication;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

public abstract class AppHolder {
    private static BaseAppApplication application;
    private static DoorBellService doorBellService;

    public static Context getAppContext() {
        if (application == null) {
            application = BaseAppApplication.getInstance();
        }
        // Returns the application-wide context taken from the stored application, not the
        // application object itself.
        return application.getApplicationContext();
    }

    public static DoorBellService getDoorBellService() {
        if (doorBellService == null) {
            doorBellService = DoorBellService.getInstance();
        }
        return doorBellService;
    }

    public static void setApplication(BaseAppApplication application) {
        AppHolder.application = application;
    }

    public static void setDoorBellService(DoorBellService doorBellService) {
        AppHolder.doorBellService = doorBellService;
    }
}
