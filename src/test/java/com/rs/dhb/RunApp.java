package com.rs.dhb;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.rs.dhb.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

/**
 * Runs the app (README, "Run"): the manifest's launcher LoginActivity under Robolectric, with the manifest's
 * Application class, against the stub API server, and saves the screen as target/login.png. The server is the one
 * named by -Dhttp.proxyHost/-Dhttp.proxyPort, or, without them, one started here. Not a test (no Test suffix):
 * run it with mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /** The http test environment of the login screen's chooser. */
    private static final int TEST_ENV_INDEX = 9;

    @Test
    public void run() throws Exception {
        // A server is started here only when no proxy host is given. A given proxy port must
        // already point at a running server.
        if (System.getProperty("http.proxyHost") == null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(StubServer.start(0)));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_envinorment).performClick();
        ListView envs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Selecting row 9 switches the app to the http test environment. The clicked view is built
        // from the adapter because the list is not laid out.
        envs.performItemClick(envs.getAdapter().getView(TEST_ENV_INDEX, null, envs), TEST_ENV_INDEX, TEST_ENV_INDEX);
        // Runs the posted work of the choice so the screen shows the new environment before it is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = login.getWindow().getDecorView();
        // The decor view must already be laid out by setup(). A width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/login.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("login screen: " + png.getAbsolutePath());
        // Stops the server even when it was named by the proxy properties and not started here.
        StubServer.stop();
    }
}
