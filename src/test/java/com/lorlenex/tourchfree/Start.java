package com.lorlenex.tourchfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens the app as a launcher does, with a flash, and prints its pictures. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("on, light: " + pictures(launch(true).get()));
    }

    static ActivityController<? extends Activity> launch(boolean flash) throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        Intent intent = packages.getLaunchIntentForPackage("com.lorlenex.tourchfree");
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    static String pictures(Activity activity) {
        return picture(activity, R.id.on) + " " + picture(activity, R.id.light);
    }

    static String picture(Activity activity, int id) {
        ImageView view = (ImageView) activity.findViewById(id);
        return activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
