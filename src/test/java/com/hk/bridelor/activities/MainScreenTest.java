/*
 * Launches the main activity under Robolectric with a fixed data-volume size, then checks its
 * tabs, the first tab's list, the alarms set at start-up, the navigation drawer's actions and the
 * quit dialog. The @Before method builds a fresh activity for each test and drains the main
 * looper, so work posted during start-up has run before any assertion. pick drives the drawer menu
 * as a tap would and drains the looper again. Each getNextStartedActivity call takes the next
 * intent from the queue, so the reads must follow the drawer actions in the same order.
 */
package com.hk.bridelor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hk.bridelor.R;
import com.hk.bridelor.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Activity_Main main;

    @Before
    public void startFromLauncher() throws Exception {
        TestDevice.useAdsServer();
        // The same volume that StorageTest registers; it must be registered before the activity is
        // built so the storage figures are read from it.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 8912896, 8912896);
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent makes the activity start as it would from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, post-create, resume and visible in turn, so the views are
        // laid out before they are queried.
        main = Robolectric.buildActivity(Activity_Main.class, launcher).setup().get();
        // With Robolectric's paused looper, anything start-up posted to the main thread stays
        // queued until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsDrawerAndExitDialog() {
        TabLayout tabs = main.getTabView();
        assertEquals(3, tabs.getTabCount());
        assertEquals("Cleaner Discovery Storage", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        assertEquals(0, tabs.getSelectedTabPosition());
        RecyclerView rows = main.findViewById(R.id.recycle_view);
        // Five rows of the first tab's list are laid out; the name of the fifth one (index 4) is
        // checked.
        assertEquals(5, rows.getChildCount());
        assertEquals("Other Duplicates", ((TextView) rows.getChildAt(4).findViewById(R.id.txt_file_item_name)).getText());
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Start-up alone leaves two alarms scheduled, before any reminder is set by hand.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        // Choosing Storage in the drawer must select the third tab (index 2) and also mark the
        // third menu item checked.
        pick(R.id.action_storage);
        assertEquals(2, main.getTabView().getSelectedTabPosition());
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().getItem(2).isChecked());

        // Back on this screen asks for confirmation instead of finishing at once.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sure_quit), ((TextView) exit.findViewById(android.R.id.message)).getText());
        ((AlertDialog) exit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a Handler message, so the positive listener
        // runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerOpensTheOtherScreens() {
        pick(R.id.action_share);
        // The share action starts a chooser, and EXTRA_INTENT holds the wrapped send intent, which
        // carries the store link in its text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.hk.bridelor"));

        pick(R.id.action_privacy);
        assertEquals(main.getString(R.string.privacy_policy), shadowOf(main).getNextStartedActivity().getDataString());

        pick(R.id.action_rate);
        assertEquals("market://details?id=com.hk.bridelor", shadowOf(main).getNextStartedActivity().getDataString());

        pick(R.id.action_more_app);
        Intent moreApps = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), moreApps.getComponent().getClassName());
        // This only checks that MoreAppActivity can be set up from the intent it was given;
        // nothing else about it is asserted.
        Robolectric.buildActivity(MoreAppActivity.class, moreApps).setup();

        pick(R.id.action_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        Activity_About aboutScreen = Robolectric.buildActivity(Activity_About.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) aboutScreen.findViewById(R.id.txt_version)).getText());

        pick(R.id.action_exit);
        // The Exit item shows the same kind of dialog as Back; it is only checked for being shown,
        // not confirmed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
