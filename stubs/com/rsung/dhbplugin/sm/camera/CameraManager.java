package com.rsung.dhbplugin.sm.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the scanner's camera driver (the device's camera): instead of preview frames it
 * hands out the frames of a picture it is given with setPicture, one frame per request.
 */
public class CameraManager {

    private static CameraManager cameraManager;
    private static Bitmap picture;
    private boolean open;

    public static void init(Context context, boolean flag) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** The picture the "camera" sees from now on (null: nothing in front of it). */
    public static void setPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    /** The current frame, or null when the driver is closed or no picture is in view. */
    public Bitmap requestFrame() {
        return open ? picture : null;
    }
}
