/*
 * Toggles the device torch through the legacy Camera API each time a broadcast arrives. The open
 * camera and the on/off flag live in static fields, so they persist across receiver instances.
 * Each successful change is announced as a broadcast.
 */
package com.lorlenex.tourchfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

/**
 * Tries to toggle the torch on each broadcast and announces the new state on
 * "com.lorlenex.torchlight" with boolean extra "Light".
 */
public class FlashLightReceiver extends BroadcastReceiver {

    /**
     * Shared across receiver instances; it is non-null only while this receiver has the torch on.
     */
    public static Camera camera;
    public static boolean light=false;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (light) {
            if(camera != null) {
                camera.release();
                camera = null;
            }
            light = false;
            context.sendBroadcast(new Intent("com.lorlenex.torchlight")
                    .putExtra("Light",false));
        } else {
            try {
                camera = Camera.open();
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
            }catch (Exception e){
                // On failure the flag stays false and no broadcast is sent, so the next broadcast
                // tries to open the camera again.
                if(camera != null) camera.release();
                camera = null;
                return;
            }
            light = true;
            context.sendBroadcast(new Intent("com.lorlenex.torchlight")
                    .putExtra("Light",true));
        }


    }
}
