/*
 * Checks whether the app may post notifications and opens the system screen for this app's
 * notification settings, both through the Context given at construction.
 */
package de.fentaro.news.settings;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

public class AndroidNotificationController implements NotificationController {

    //------------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    private Context context;

    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------------------------------------------------
    public AndroidNotificationController(Context context) {
        this.context = context;
    }

    //------------------------------------------------------------------------------------------------------------------
    // NOTIFICATION-CONTROLLER METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean areNotificationsEnabled() {
        // Goes through the support library's NotificationManagerCompat, so one call covers the
        // different Android versions.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public void openNotificationSettings() {
        Intent i = new Intent();
        // The settings action is given as a plain string, and the package name and uid extras tell
        // the settings screen which app to show.
        i.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        i.putExtra("app_package", context.getPackageName());
        i.putExtra("app_uid", context.getApplicationInfo().uid);
        context.startActivity(i);
    }

}
