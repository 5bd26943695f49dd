/*
 * Robolectric tests that launch the package's launcher activity, tap its layout or broadcast to
 * FlashLightReceiver, then check the torch three ways: the images shown, the flash mode of the
 * Camera held in static fields, and the announcements sent back. launch sets the camera-flash
 * feature before the activity is built, so each test chooses whether the device has a flash.
 * resetStatics clears those statics first, so every test starts with no camera and the light off.
 */
package com.lorlenex.tourchfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TorchTest {

    @Before
    public void resetStatics() {
        ReflectionHelpers.setStaticField(MainActivity.class, "camera", null);
        FlashLightReceiver.camera = null;
        FlashLightReceiver.light = false;
    }

    /** The README's start: prints the pictures after a launch. */
    @Test
    public void start() throws Exception {
        System.out.println("on, light: " + pictures(launch(true).get()));
    }

    /**
     * setup() drives the activity through create, start, resume and visible. The class comes from
     * the launch intent, so whichever activity the manifest marks as launcher is the one tested.
     */
    static ActivityController<? extends Activity> launch(boolean flash) throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        Intent intent = packages.getLaunchIntentForPackage("com.lorlenex.tourchfree");
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    static String pictures(Activity activity) {
        // Joins both entry names with a space, e.g. "off lightoff" before the torch is lit.
        return picture(activity, R.id.on) + " " + picture(activity, R.id.light);
    }

    static String picture(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // Looks up the resource id the drawable was created from; its entry name is the resource
        // name without type or extension.
        return activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    static Camera camera() {
        return ReflectionHelpers.getStaticField(MainActivity.class, "camera");
    }

    static List<Intent> toggle() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, FlashLightReceiver.class.getName())));
        // Idling the main looper runs the receiver, whose delivery is posted there.
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds every broadcast the app has sent, this one included, so the receiver's
        // announcements come after it in order.
        return shadowOf(app).getBroadcastIntents();
    }

    @Implements(Camera.class)
    public static class BusyCamera {
        /**
         * Makes every Camera.open fail, as when the camera cannot be opened.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException();
        }
    }

    @Test
    public void launcherOpensTheScreenAndShowsTheAdsOnceLoaded() throws Exception {
        Activity activity = launch(true).get();
        assertEquals("off lightoff", pictures(activity));
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        // The interstitial load is posted to the main looper, so its callback, and the dialog the
        // test expects, come only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapsToggleTheTorch() throws Exception {
        Activity activity = launch(true).get();
        View layout = activity.findViewById(R.id.lastrelative);
        layout.performClick();
        Camera first = camera();
        assertEquals("torch", first.getParameters().getFlashMode());
        assertTrue(shadowOf(first).isPreviewing());
        assertEquals("on flash", pictures(activity));

        layout.performClick();
        assertEquals("off", first.getParameters().getFlashMode());
        assertFalse(shadowOf(first).isPreviewing());
        assertEquals("off lightoff", pictures(activity));

        // A third tap opens a fresh Camera and lights it; the first one has been released.
        layout.performClick();
        assertTrue(shadowOf(first).isReleased());
        assertEquals("torch", camera().getParameters().getFlashMode());
    }

    @Test
    public void withoutFlashTheAppSaysSoAndCloses() throws Exception {
        Activity activity = launch(false).get();
        assertEquals("Device has no camera flash", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // False means no click listener ran.
        assertFalse(activity.findViewById(R.id.lastrelative).performClick());
        assertNull(camera());
    }

    @Test
    public void leavingReleasesTheCamera() throws Exception {
        // destroy() also pauses and stops the activity; the static field keeps the camera so its
        // release can be checked.
        launch(true).destroy();
        assertTrue(shadowOf(camera()).isReleased());
    }

    @Test
    public void broadcastTogglesTheTorchAndAnnouncesIt() {
        for (boolean light : new boolean[] {true, false}) {
            Camera before = FlashLightReceiver.camera;
            // Broadcasts pile up as toggle, announcement, toggle, announcement, so index 1 and
            // then 3 is the reply to the current pass.
            Intent last = toggle().get(light ? 1 : 3);
            assertTrue(light ? "torch".equals(FlashLightReceiver.camera.getParameters().getFlashMode())
                    : shadowOf(before).isReleased());
            assertEquals("com.lorlenex.torchlight", last.getAction());
            // The default is the opposite value, so a missing extra fails.
            assertEquals(light, last.getBooleanExtra("Light", !light));
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aBusyCameraLeavesTheTorchOff() throws Exception {
        Activity activity = launch(true).get();
        activity.findViewById(R.id.lastrelative).performClick();
        assertEquals("off lightoff", pictures(activity));
        // Only the toggle itself is recorded; nothing is announced when opening the camera fails.
        assertEquals(1, toggle().size());
        assertFalse(FlashLightReceiver.light);
    }
}
