/*
 * Runs the app once on Robolectric's simulated device, apart from the tests. main hands the class
 * to JUnit. start grants storage, fixes the device id and storage figures, and sets the ads URL.
 * It then launches the manifest's launcher activity, lets queued work run for about three seconds,
 * prints the visible texts and saves the window as a PNG.
 */
package com.hk.bridelor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansato.NetworkCalls;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;

/**
 * The README's start, not one of the tests: Robolectric is Android's host here. It starts the
 * manifest's launcher activity through its intent, prints the texts on the screen and writes
 * target/start.png. Run: mvn -q test-compile exec:exec [-Dads.url=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit code 0 only when start passed; failure traces have already gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android's part: the user grants storage on the prompt; the device has an id and storage
        // (64 GB, 34 GB free, in blocks of 4096 bytes)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fixed Android id, so Settings.Secure.ANDROID_ID reads are not null.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0e7a1d4e36");
        // Block counts for total, free and available storage. 16777216 blocks are 68719476736
        // bytes, which FileStorage.formatSize shows as "64 GB". Used space is 7864320 blocks,
        // which is "30 GB".
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 8912896, 8912896);
        // the ads library's setting: the ads server stand-in on this machine
        NetworkCalls.url = System.getProperty("ads.url");

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the intent's component, so the run follows whatever launcher the
        // manifest declares.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Thirty rounds of idling the main looper with 100 ms pauses give background work, such as
        // the ads request, time to post results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is hidden or has no visible area is skipped with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
