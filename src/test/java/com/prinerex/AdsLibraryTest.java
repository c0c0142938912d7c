/*
 * Drives the ads library through MoreAppActivity and AdSnippet against the ads server and waits on
 * TestDevice.waitFor for Volley's asynchronous replies. clicked looks for the line that AdsServer
 * prints for each reported click in the text held by the test.ads.log system property. The tests
 * cover the ad list and its Try button, the AdSnippet forms chosen by the viewType, adsType and
 * pkg attributes, the sharing of one Volley queue, and the error toast shown for a status other
 * than RC200.
 */
package com.prinerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.hk.bridelor.TestDevice;
import com.hk.bridelor.activities.MoreAppActivity;
import com.lansato.NetworkCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsLibraryTest {
    private MoreAppActivity activity;

    @Before
    public void adsServer() throws Exception {
        TestDevice.useAdsServer();
        activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean clicked(String adId) {
        // The trailing comma stops "click on ad 2" from matching the log line for ad 23.
        return System.getProperty("test.ads.log").contains("click on ad " + adId + ",");
    }

    @Test
    public void adsManagerListsTheAdsAndReportsATry() throws Exception {
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        TestDevice.waitFor(() -> rows.getChildCount() == 4);
        assertEquals("Quick Notes | Write things down in a second. | Try", text(rows.getChildAt(1), R.id.tv_name) + " | " + text(rows.getChildAt(1), R.id.tv_description) + " | " + text(rows.getChildAt(1), R.id.btn_try));
        ViewGroup root = activity.findViewById(R.id.root_layout);
        // The loader is the root layout's last child, and it is hidden once the list has loaded.
        View loader = root.getChildAt(root.getChildCount() - 1);
        assertTrue(loader instanceof ProgressBar && loader.getVisibility() == View.GONE);

        rows.getChildAt(1).findViewById(R.id.btn_try).performClick();
        // Try opens the store page for the ad's package before the click report is acknowledged.
        assertEquals("market://details?id=com.example.quicknotes", shadowOf(activity).getNextStartedActivity().getDataString());
        // The click is reported over the network after the tap, so the log is polled before the
        // assertion.
        TestDevice.waitFor(() -> clicked("2"));
        assertTrue(clicked("2"));
    }

    private AdSnippet snippet(String viewType, String adsType, String pkg) throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.viewType, viewType).addAttribute(R.attr.adsType, adsType).addAttribute(R.attr.pkg, pkg).build();
        AdSnippet snippet = new AdSnippet(activity, attrs);
        // Waits for either outcome of a load: a name is shown, or the snippet hides its root.
        TestDevice.waitFor(() -> text(snippet, R.id.tv_name).length() > 0 || snippet.findViewById(R.id.root_layout).getVisibility() == View.GONE);
        return snippet;
    }

    @Test
    public void adSnippetShowsOneAdOrHides() throws Exception {
        // With an empty pkg, the server's GET_AD_SNIPPET returns the first ad whose type column
        // matches; with a package, it returns the ad for that package instead.
        AdSnippet full = snippet("1", "1", "");
        assertEquals("Battery Saver | See which apps use your battery.", text(full, R.id.tv_name) + " | " + text(full, R.id.tv_description));
        full.findViewById(R.id.root_layout).performClick();
        assertEquals("market://details?id=com.example.batterysaver", shadowOf(activity).getNextStartedActivity().getDataString());
        TestDevice.waitFor(() -> clicked("3"));
        assertTrue(clicked("3"));

        AdSnippet target = snippet("0", "1", "com.example.quicknotes");
        assertEquals("Quick Notes", text(target, R.id.tv_name));
        // The viewType 0 layout has no description view at all, so findViewById gives null.
        assertNull(target.findViewById(R.id.tv_description));

        AdSnippet none = snippet("0", "0", "com.example.unknown");
        // An unknown package yields no ad, so the snippet hides itself.
        assertEquals(View.GONE, none.findViewById(R.id.root_layout).getVisibility());
    }

    private static long volleyWorkers() {
        // Counts live NetworkDispatcher threads. Every started RequestQueue adds its own, so an
        // unchanged count means the later calls reused the first queue.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void callsShareOneRequestQueue() throws Exception {
        // The first snippet creates the queue before the baseline count is taken.
        snippet("1", "1", "");
        long workers = volleyWorkers();
        snippet("0", "1", "com.example.quicknotes");
        snippet("0", "0", "com.example.unknown");
        assertEquals(workers, volleyWorkers());
    }

    @Test
    public void aStatusOtherThanRC200GivesTheToast() throws Exception {
        String action = NetworkCalls.A_GET_ADS;
        // The server answers an action it does not know with RC400; the finally block restores the
        // static field so that other tests still send the real action.
        NetworkCalls.A_GET_ADS = "GET_NO_ADS";
        try {
            Robolectric.buildActivity(MoreAppActivity.class).setup();
            TestDevice.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            NetworkCalls.A_GET_ADS = action;
        }
        assertEquals("NetworkCalls error, Please try again...", ShadowToast.getTextOfLatestToast());
    }
}
