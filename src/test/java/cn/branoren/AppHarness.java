/*
 * Drives the app under Robolectric for tests. A stub HTTP server runs on the port named by the
 * http.proxyPort system property, and services the app asked to start are created and started by
 * hand. The main looper is advanced in 16 ms steps while a test waits. Service controllers live in
 * a static map, so a repeated start reuses the same instance. reset destroys them and clears the
 * app's static singletons by reflection. A test calls runStartedServices after triggering work and
 * waitUntil to see results, and it calls reset and stopServer in teardown.
 */
package cn.branoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import cn.branoren.inlearning.yinbiao.hd.MainApplication;
import cn.branoren.keysharexuexijidownload.XuexijiDownloadApp;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric as the phone would: the stand-in server on the proxy port, the services the app
 * starts, the main looper while waiting; clears the singletons one test leaves behind.
 */
public final class AppHarness {

    /**
     * Root of the stub server's files; DownloadManagerTest reads files/apk/fayin.apk under it to
     * compare downloaded bytes.
     */
    public static final File SERVER_ROOT = new File("stubs/server");
    private static StubServer server;
    /**
     * Keyed by service class name and kept in insertion order, so reset destroys services in the
     * order they were first created.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    private AppHarness() {
    }

    public static void startServer(File root) throws Exception {
        // Any earlier server is stopped first so the port can be bound again.
        stopServer();
        // Binding the proxy port means requests sent through the HTTP proxy settings reach this
        // server whatever their host name, e.g. downloads.example in the tests.
        server = StubServer.start(Integer.getInteger("http.proxyPort"), root);
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Creates (once) and starts each service the app asked for, as the system does. */
    @SuppressWarnings("unchecked")
    public static List<Service> runStartedServices() throws Exception {
        List<Service> started = new ArrayList<>();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // Drains every startService intent recorded so far; a service that starts another one
        // during startCommand is picked up by the same loop.
        while ((intent = app.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                // create() runs onCreate once, so later intents for the same service only trigger
                // onStartCommand.
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            // Flags are 0, and startId is the number of distinct services created so far, e.g. 1
            // while only one service exists.
            controller.withIntent(intent).startCommand(0, services.size());
            started.add(controller.get());
        }
        // One idle afterwards lets work that onStartCommand posted to the main looper run before
        // returning.
        idle();
        return started;
    }

    /**
     * Advances the paused main looper's clock by 16 ms and runs every task due by then, including
     * delayed posts inside that window.
     */
    public static void idle() {
        // a frame's time, so that layout passes run too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) throws Exception {
        // The deadline uses wall-clock time because download threads run in real time, while idle
        // only moves the looper's simulated clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that becomes true on
            // the last idle still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The 20 ms sleep gives background threads real time to progress between looper steps.
            Thread.sleep(20);
        }
    }

    /** Stops the services and threads of this test and clears the static state the app keeps between runs. */
    public static void reset() throws Exception {
        // Each controller is destroyed so the service's onDestroy runs before the next test.
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        // ImageLoader and the two Volley queues are process-wide; stopping the queues ends their
        // dispatcher threads, and a null queue is skipped.
        ImageLoader.getInstance().destroy();
        for (RequestQueue queue : new RequestQueue[]{MainApplication.getVolleyQueue(), XuexijiDownloadApp.getRequestQueue()}) {
            if (queue != null) {
                queue.stop();
            }
        }
        // Nulling these fields makes the next getInstance build fresh objects against the new
        // test's Application and content resolver. AppUpdateUtil.mId is set to -1L instead of
        // null.
        clear("cn.branoren.keysharexuexijidownload.data.download.DownloadUtil", "mInstance", null);
        clear("cn.branoren.keysharexuexijidownload.data.download.DownloadStatusData", "mInstance", null);
        clear("cn.branoren.keysharexuexijidownload.cache.DownloadedFileCache", "mInstance", null);
        clear("cn.branoren.keysharexuexijidownload.app.KetangDownloadStatus", "mInstance", null);
        clear("cn.branoren.keysharexuexijidownload.updateApp.AppUpdateUtil", "mId", -1L);
        clear("cn.branoren.download.utils.CaculateDownloadSpeedUtil", "mInstance", null);
        clear("com.velladex.sdk.DownloadNotifier", "instance", null);
        ((Map<?, ?>) field("cn.branoren.inlearning.yinbiao.hd.DownloadActivity", "buttonMap").get(null)).clear();
    }

    /**
     * getDeclaredField also finds private fields, and setAccessible lets them be written; only
     * static fields work with the null receiver that clear passes.
     */
    private static Field field(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * A class or field that no longer exists throws here and fails the test's teardown.
     */
    private static void clear(String className, String name, Object value) throws Exception {
        field(className, name).set(null, value);
    }
}
