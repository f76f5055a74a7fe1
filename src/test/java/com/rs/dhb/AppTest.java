package com.rs.dhb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.push.activity.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Base of the app's tests: the stub API server runs in-process and the app reaches it through the JVM's proxy
 * settings, in the http test environment that the login screen's chooser offers (index 9).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The test environment the login screen's chooser offers at index 9. */
    protected static final String TEST_ENV = "http://api.orderhub-test.example/api.php";
    protected static final String CLIENT = "13800000001";
    protected static final String MANAGER = "boss";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the stub server take a free port, and the port it returns is the one the
        // proxy settings point at.
        int port = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Cleared so that no host bypasses the proxy and every http request, local ones included,
        // reaches the stub server.
        System.setProperty("http.nonProxyHosts", "");
        // Must match the environment the login screen's chooser selects, or requests would go to a
        // different base URL.
        C.BaseUrl = TEST_ENV + C.url_grey;
        // the host's part: a bindService of the app's PushService gets that service's binder
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushService.class);
        // Robolectric does not bind services by itself, so the app's bindService of PushService is
        // answered with the binder of a service set up here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(push,
                push.getComponent(), Robolectric.setupService(PushService.class).onBind(push));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Logs the account in on the server and keeps its session key the way LoginActivity does. */
    protected String loginAs(String account) {
        JsonObject row = StubServer.store().find("accounts", "accounts_name", account);
        // Sets the global session key that later requests send, without going through the login
        // screen.
        AppConfig.skey = StubServer.store().login(row);
        return AppConfig.skey;
    }

    /** Runs the main looper until the condition holds (network callbacks arrive there), for at most 10 s. */
    protected static void waitFor(Condition condition) throws Exception {
        // Deadline of 10000 ms. The looper is idled before each check so that callbacks already
        // posted are seen, and the 20 ms sleep gives network threads time to post theirs.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
