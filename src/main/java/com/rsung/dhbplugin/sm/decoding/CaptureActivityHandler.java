/*
 * Runs a decode loop on the main thread: each DECODE message takes one camera frame, decodes it
 * with zxing and either hands the result to the activity or posts the next DECODE 200 ms later.
 * The running flag, set by restartPreviewAndDecode and cleared on success or by quitSynchronously,
 * is what ends the loop, and construction already starts it.
 */
package com.rsung.dhbplugin.sm.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rsung.dhbplugin.sm.CaptureActivity;
import com.rsung.dhbplugin.sm.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫码页的解码：从相机取一帧，用 zxing 解码，解出时交给 CaptureActivity.handleDecode，解不出时取下一帧
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final long FRAME_INTERVAL_MS = 200L;

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // Without a POSSIBLE_FORMATS hint MultiFormatReader tries every format it supports, so a
        // null or empty list means all formats.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // A DECODE still queued when the loop stopped is dropped here.
        if (message.what != DECODE || !running) {
            return;
        }
        Bitmap frame = CameraManager.get().requestFrame();
        Result result = frame == null ? null : decode(frame);
        if (result != null) {
            // Cleared before the callback so a message queued later cannot deliver a second
            // result; restartPreviewAndDecode resumes scanning.
            running = false;
            activity.handleDecode(result, frame);
        } else {
            sendEmptyMessageDelayed(DECODE, FRAME_INTERVAL_MS);
        }
    }

    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One ARGB int per pixel, so a 640x480 frame needs 307200 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // decodeWithState keeps the hints set in the constructor, which the plain
            // decode(image) call would clear.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on success and on failure so no reader state carries into the next frame.
            reader.reset();
        }
    }

    public void restartPreviewAndDecode() {
        running = true;
        removeMessages(DECODE);
        sendEmptyMessage(DECODE);
        activity.drawViewfinder();
    }

    public void quitSynchronously() {
        running = false;
        removeMessages(DECODE);
    }
}
