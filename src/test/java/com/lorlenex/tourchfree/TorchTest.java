package com.lorlenex.tourchfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    static Camera camera() {
        return ReflectionHelpers.getStaticField(MainActivity.class, "camera");
    }

    @Test
    public void launcherOpensTheScreenAndShowsTheAdsOnceLoaded() throws Exception {
        Activity activity = Start.launch(true).get();
        assertEquals("off lightoff", Start.pictures(activity));
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapsToggleTheTorch() throws Exception {
        Activity activity = Start.launch(true).get();
        View layout = activity.findViewById(R.id.lastrelative);
        layout.performClick();
        Camera first = camera();
        assertEquals("torch", first.getParameters().getFlashMode());
        assertTrue(shadowOf(first).isPreviewing());
        assertEquals("on flash", Start.pictures(activity));

        layout.performClick();
        assertEquals("off", first.getParameters().getFlashMode());
        assertFalse(shadowOf(first).isPreviewing());
        assertEquals("off lightoff", Start.pictures(activity));

        layout.performClick();
        assertTrue(shadowOf(first).isReleased());
        assertEquals("torch", camera().getParameters().getFlashMode());
    }

    @Test
    public void withoutFlashTheAppSaysSoAndCloses() throws Exception {
        Activity activity = Start.launch(false).get();
        assertEquals("Device has no camera flash", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(activity.findViewById(R.id.lastrelative).performClick());
        assertNull(camera());
    }

    @Test
    public void leavingReleasesTheCamera() throws Exception {
        Start.launch(true).destroy();
        assertTrue(shadowOf(camera()).isReleased());
    }

    @Test
    public void broadcastTogglesTheTorchAndAnnouncesIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent toggle = new Intent().setComponent(new ComponentName(app, FlashLightReceiver.class.getName()));
        for (boolean light : new boolean[] {true, false}) {
            Camera before = FlashLightReceiver.camera;
            app.sendBroadcast(toggle);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(light ? "torch".equals(FlashLightReceiver.camera.getParameters().getFlashMode())
                    : shadowOf(before).isReleased());
            // each toggle is recorded before its announcement
            Intent last = shadowOf(app).getBroadcastIntents().get(light ? 1 : 3);
            assertEquals("com.lorlenex.torchlight", last.getAction());
            assertEquals(light, last.getBooleanExtra("Light", !light));
        }
    }
}
