package zct.hsgd.apphost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;
import zct.hsgd.widget.WinToast;

/**
 * The base of the app's tests: a fresh stand-in server on a free port for each test, and the app
 * started from its launcher on the host's phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxPackageManager.class)
public abstract class AppTestBase {
    public static final String PASSWORD = "a1234567";

    @Before
    public void startServer() {
        int port = StandInServer.start(0);
        System.setProperty("winretail.server", "http://127.0.0.1:" + port + "/");
        WinToast.mTqueue.clear();
        WinToast.isshowing = false;
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        resetLocalBroadcasts();
        // the picture held up to the cameras (AppHost.photo) is the test's own
        System.clearProperty("winretail.camera.image");
        System.clearProperty("winscanner.image");
    }

    /**
     * The support LocalBroadcastManager keeps the context of the first test's app for good; the
     * next test's app gets its own.
     */
    private static void resetLocalBroadcasts() {
        try {
            java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class
                    .getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app started signed out: its login screen. */
    protected AppHost start() {
        return AppHost.launch();
    }

    /** The app started and signed in through its login screen as the user with this phone. */
    protected AppHost signIn(String phone) {
        AppHost host = AppHost.launch();
        host.type("et_input_phone", phone);
        host.type("et_pwd", PASSWORD);
        host.click("btn_login");
        return host;
    }
}
