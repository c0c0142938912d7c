/*
 * Prepares the simulated device for the tests. It fixes the Android id, starts one ads server
 * process per JVM and points NetworkCalls at it. waitFor pumps the main looper until a condition
 * holds.
 */
package com.hk.bridelor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.lansato.NetworkCalls;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Android's part in the tests: the device's id, the ads server stand-in (stubs/ads-server) that
 * the ads library is pointed at, and waiting for what the app hands to its main looper.
 */
public class TestDevice {

    /**
     * Starts the stand-in once for the test JVM (system properties outlive Robolectric's
     * sandboxes) and points NetworkCalls.url at it. Its output, a line per counted click, is
     * kept in the property test.ads.log.
     */
    public static void useAdsServer() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        if (System.getProperty("test.ads.url") == null) {
            int port;
            // Binding port 0 picks a free port, which is released again before the server binds
            // it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // The server runs as a separate JVM launched from a single Java source file, with the
            // port as its only argument.
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ads-server/AdsServer.java", String.valueOf(port))
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
            // readLine blocks until the server prints its first line, so the URL is published only
            // once the process is running.
            System.setProperty("test.ads.log", output.readLine() + "\n");
            // A background thread appends each later line, so the log keeps growing for the life
            // of the JVM.
            new Thread(() -> output.lines().forEach(line -> System.setProperty("test.ads.log", System.getProperty("test.ads.log") + line + "\n"))).start();
            System.setProperty("test.ads.url", "http://127.0.0.1:" + port + "/ads-manager/api/webservices.php");
        }
        NetworkCalls.url = System.getProperty("test.ads.url");
    }

    /**
     * Runs the main looper until done holds, for 20 s at the most.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 50 ms cap the wait at 20 s. On timeout it returns quietly and the caller's
        // assertions decide.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs the work posted by the step that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
