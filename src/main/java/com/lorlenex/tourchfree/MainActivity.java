/*
 * Shows a tap-to-toggle torch screen with a banner ad and an interstitial ad. On devices without a
 * flash, onCreate closes the activity. Otherwise it opens the camera and installs a click listener
 * on the layout. Based on status, the listener either reopens the camera with torch mode and
 * preview, or switches the flash off and stops the preview, swapping both icons to match. The
 * interstitial is shown as soon as it loads, and onDestroy releases any camera still held.
 */
package com.lorlenex.tourchfree;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

    /**
     * Static, so the open camera outlives a single activity instance; the click listener and
     * onDestroy both read it.
     */
    private static Camera camera = null;
    /**
     * True while the torch is on; each tap on the layout tries to flip it.
     */
    Boolean status = false;
    ImageView on;
    ImageView light;
    RelativeLayout layout;
    /**
     * Parameters of the current camera; the off branch reuses them, so they come from the camera
     * opened by the most recent successful on tap.
     */
    Camera.Parameters p;
    AdView adView;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        on = findViewById(R.id.on);
        light = findViewById(R.id.light);
        layout = findViewById(R.id.lastrelative);
        adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd = new InterstitialAd(this);
        adView = findViewById(R.id.adView);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.loadAd(adRequest);
        mInterstitialAd.loadAd(adRequest);

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Toast.makeText(MainActivity.this, "Device has no camera flash", Toast.LENGTH_SHORT).show();
            Log.e("err", "Device has no camera!");
            finish();
        } else {
            try {
                camera = Camera.open();
                p=camera.getParameters();
            }catch(Exception e){}
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!status) {
                        try {
                            // Any camera held from onCreate or an earlier tap is released first,
                            // since opening the camera again while this process still holds it can
                            // fail.
                            if(camera != null) {
                                camera.release();
                                camera = null;
                            }
                            camera = Camera.open();
                            p = camera.getParameters();
                            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(p);
                            camera.startPreview();
                        } catch (Exception e) {return;}
                        status = true;
                        on.setImageResource(R.drawable.on);
                        light.setImageResource(R.drawable.flash);
                    } else {
                        try {
                            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(p);
                            camera.stopPreview();
                        } catch (Exception e) {}
                        // status becomes false even if switching the flash off threw, so the
                        // following tap always takes the open path.
                        status = false;
                        on.setImageResource(R.drawable.off);
                        light.setImageResource(R.drawable.lightoff);
                    }


                }
            });
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(mInterstitialAd.isLoaded()&&mInterstitialAd!=null) {
                        mInterstitialAd.show();
                    }
                    super.onAdLoaded();
                }
            });


        }
    }


    @Override
    protected void onDestroy() {
        if(camera!=null)
        camera.release();
        finish();
        super.onDestroy();
    }
}
