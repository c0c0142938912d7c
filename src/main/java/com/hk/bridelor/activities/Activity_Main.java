/*
 * Runs the main screen: a navigation drawer whose content items swap a Fragment_Home, carrying a
 * selected_tab argument, into the R.id.frame container. The other drawer items start outside
 * activities or open the exit dialog. The static navItemIndex and CURRENT_TAG are set by the
 * drawer listener and then read by selectNavMenu, changeFragment and loadHomeFragment. Fragment
 * transactions go through mHandler, so they run after the current callback returns. On every
 * creation the activity also registers two reminder times, read from string resources, with
 * NotificationScheduler.
 */
package com.hk.bridelor.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.hk.bridelor.R;
import com.hk.bridelor.fragments.Fragment_Home;
import com.hk.bridelor.localnotification.AlarmReceiver;
import com.hk.bridelor.localnotification.NotificationScheduler;
import com.hk.bridelor.models.NotificationTimeInfo;
import com.hk.bridelor.utils.DisplayAds;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

public class Activity_Main extends AppCompatActivity {
    public static final String TAG = "TAG___";
    /**
     * Static, so its value outlives one activity instance; it tags each replaced fragment and is
     * the key loadHomeFragment looks up.
     */
    private static String CURRENT_TAG = "home";
    /**
     * Position of the drawer item to show as checked; -1 marks items that leave the checks, drawer
     * and content unchanged.
     */
    public static int navItemIndex;
    private static final String TAG_RATE_US = "rate_us";
    private static final String TAG_STORAGE = "storage";
    private static final String TAG_SHARE_APP = "share_app";
    private static final String TAG_POLICY = "policy";
    private static final String TAG_ABOUT = "about";
    private static final String TAG_EXIT = "exit";
    private static final String TAG_SETTINGS = "settings";
    private static final String TAG_HOME = "home";
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private View navHeader;
    private Handler mHandler;
    private DisplayAds displayAds;
    private boolean shouldLoadHomeFragOnBackPress = true;

    /**
     * Last fragment handed to a transaction, assigned before the posted transaction actually runs.
     */
    private Fragment currentFragment = null;
    public View frame;

    ArrayList<NotificationTimeInfo> notificationTimeInfoArrayList = new ArrayList<>();


    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        InitView(savedInstanceState);
    }

    private void InitView(Bundle savedInstanceState) {
        // Portrait is locked before any view setup.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mHandler = new Handler();
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        tabLayout = findViewById(R.id.tabs);

        // Takes the first header view, so the drawer layout must declare at least one header.
        navHeader = navigationView.getHeaderView(0);

        frame = findViewById(R.id.frame);

        // The font file must exist in the app assets, or typeface creation fails before the drawer
        // is set up.
        typeface = Typeface.createFromAsset(getAssets(), "Raleway-Bold.ttf");

        // The listener and toolbar toggle need toolbar, drawer and navigationView found above, so
        // this call must stay after those lookups.
        setUpNavigationView();

        // A null bundle means a fresh start; on recreation the fragment manager restores the shown
        // fragment itself.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
            loadHomeFragment();
        }

        // Each entry is hour, minute, second parsed from strings, so non-numeric resource values
        // throw NumberFormatException here. This runs on every onCreate, and the list is per
        // instance, so each call passes exactly two entries.
        notificationTimeInfoArrayList.add(new NotificationTimeInfo(Integer.parseInt(getResources().getString(R.string.default_notification_hour)), Integer.parseInt(getResources().getString(R.string.default_notification_min)), Integer.parseInt(getResources().getString(R.string.default_notification_sec))));
        notificationTimeInfoArrayList.add(new NotificationTimeInfo(Integer.parseInt(getResources().getString(R.string.default_notification_hour_1)), Integer.parseInt(getResources().getString(R.string.default_notification_min_1)), Integer.parseInt(getResources().getString(R.string.default_notification_sec_1))));
        NotificationScheduler.setReminder(Activity_Main.this, AlarmReceiver.class, notificationTimeInfoArrayList);

    }

    /**
     * Returns false only when no installed activity can handle the intent, which lets the rate
     * item try its next address.
     */
    private boolean newActivity(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            return false;
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Gives other code the TabLayout found in InitView.
     */
    public TabLayout getTabView() {
        return tabLayout;
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer; otherwise it shows the exit dialog and never reaches
        // the default handling, so Back does not pop the fragment back stack.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }
        ExitDialog();
    }

    private void selectNavMenu() {
        // Clears every check and then checks navItemIndex, which must be a valid menu position;
        // the listener returns before reaching here when the index is -1.
        int size = navigationView.getMenu().size();
        for (int i = 0; i < size; i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    public void changeFragment(int fragPos, final Fragment targetFragment) {
        navItemIndex++;
        // A new fragment has no tag until it is added, so the tag its caller chose stays.
        if (targetFragment.getTag() != null) {
            CURRENT_TAG = targetFragment.getTag();
        }

        // The transaction is posted so it runs after the drawer listener returns.
        // commitAllowingStateLoss lets it commit even after state was saved, at the cost of that
        // change not being restored.
        currentFragment = targetFragment;

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Reusing CURRENT_TAG means loadHomeFragment's lookup finds this fragment by the
                // same tag.
                fragmentTransaction.replace(R.id.frame, targetFragment, CURRENT_TAG);
                fragmentTransaction.commitAllowingStateLoss();


            }

        });
    }


    /**
     * Rewraps each drawer title in a span using typeface, so it must run after InitView has loaded
     * the font.
     */
    private void changeFont() {
        Menu mi = navigationView.getMenu();
        for (int i = 0; i < mi.size(); i++) {

            MenuItem mi2 = mi.getItem(i);
            if (mi2 != null) {
                SpannableString spannableString = new SpannableString(mi2.getTitle());
                spannableString.setSpan(new CalligraphyTypefaceSpan(typeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mi2.setTitle(spannableString);
            }
        }
    }


    private void BackToHomeFragment(Fragment targetFragment) {
        // Unlike changeFragment, this adds the replacement to the back stack and uses plain
        // commit, which throws if the activity state was already saved.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.frame, targetFragment, getString(R.string.menu_cleaner)).
                addToBackStack(null).
                commit();
    }



    private void setUpNavigationView() {

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Stays null for items that launch something else, so no fragment change follows
                // for them.
                Fragment_Home fragment_home = null;
                switch (menuItem.getItemId()) {
                    case R.id.action_cleaner:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_HOME;
                        // The tab argument equals the menu index: Storage sets navItemIndex 2 and
                        // passes "2". These indices must match each item's position in the drawer
                        // menu.
                        fragment_home = newInstance("0");
                        break;

                    case R.id.action_storage:
                        navItemIndex = 2;
                        CURRENT_TAG = TAG_HOME;
                        fragment_home = newInstance("2");
                        break;
                    case R.id.action_discovery:
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_HOME;
                        fragment_home = newInstance("1");
                        break;
                    case R.id.action_share:
                        // Setting -1 makes the listener return right after the switch.
                        navItemIndex = -1;
                        try {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            String shareMessage = "\nDownload application from playstore below link\n\n";
                            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            // The chooser makes the system list every app that accepts plain text.
                            startActivity(Intent.createChooser(sendIntent, "choose one"));
                        } catch (Exception e) {
                        }
                        break;

                    case R.id.action_privacy:
                        navItemIndex = -1;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy)));
                        startActivity(intent);
                        break;

                    case R.id.action_rate:
                        navItemIndex = -1;
                        // The variable declared in the privacy case is in scope here but not
                        // initialized, so this case must assign it before use.
                        intent = new Intent(android.content.Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        // Tries the market scheme first, then the web address; the toast appears
                        // only if neither can be opened.
                        if (!newActivity(intent)) {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            if (!newActivity(intent)) {
                                Toast.makeText(getApplicationContext(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    case R.id.action_more_app:
                        navItemIndex = -1;
                        startActivity(new Intent(getApplicationContext(), MoreAppActivity.class));
                        break;
                    case R.id.action_about:
                        navItemIndex = -1;
                        startActivity(new Intent(getApplicationContext(), Activity_About.class));
                        break;

                    case R.id.action_exit:
                        navItemIndex = -1;
                        ExitDialog();
                        break;

                    default:
                        // Unknown ids fall back to index 0 without a new fragment, so only the
                        // checks and drawer update.
                        navItemIndex = 0;
                }

                // Returning true marks the item as handled, even for items that changed nothing on
                // screen.
                if (navItemIndex == -1) {
                    return true;
                }

                selectNavMenu();

                // Close drawer
                if (drawer.isDrawerOpen(GravityCompat.START))
                    drawer.closeDrawers();

                // Only the three content items reach here with a fragment; the position argument
                // is passed as 0.
                if (fragment_home != null) {
                    changeFragment(0, fragment_home);
                }

                return true;
            }
        });

        // Drawer Toggle
        ActionBarDrawerToggle actionBarDrawerToggle =
                new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {
                    @Override
                    public void onDrawerClosed(View v) {
                        super.onDrawerClosed(v);
                    }

                    @Override
                    public void onDrawerOpened(View v) {
                        super.onDrawerOpened(v);
                    }
                };
        // Registering the toggle as the drawer listener makes the toolbar icon follow the drawer
        // as it slides.
        drawer.setDrawerListener(actionBarDrawerToggle);

        // Syncing matches the toggle icon to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }



    /**
     * Reads the navItemIndex and CURRENT_TAG its caller set. If a fragment with that tag already
     * exists, it returns early and also skips closing the drawer and refreshing the menu.
     */
    private void loadHomeFragment() {

        // selecting appropriate nav menu item
        selectNavMenu();
        // fragment already shown, nothing to do
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            return;
        }

        // The fragment is loaded through a posted runnable with a cross fade effect
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments
                Fragment_Home fragment_home = newInstance("0");

                // Always loads tab "0"; its only caller sets navItemIndex to 0 to match.
                currentFragment = fragment_home;

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frame, fragment_home, CURRENT_TAG);
                fragmentTransaction.commitAllowingStateLoss();
            }
        };

        // If mPendingRunnable is not null, then add to the message queue
        if (mPendingRunnable != null) {
            // The drawer closes right away, while the posted replacement runs afterwards.
            mHandler.post(mPendingRunnable);
        }

        // Closing drawer on item click
        drawer.closeDrawers();

        // refresh toolbar menu
        invalidateOptionsMenu();
    }

    /**
     * The tab travels in the arguments bundle under selected_tab, which the framework keeps when
     * it recreates the fragment.
     */
    public static Fragment_Home newInstance(String selectedTab) {
        Fragment_Home fragment_home = new Fragment_Home();
        Bundle args = new Bundle();
        args.putString("selected_tab", selectedTab);
        fragment_home.setArguments(args);
        return fragment_home;
    }

    public void ExitDialog() {

        // The themed context gives the dialog the Dialog style instead of the activity theme.
        Context context = new ContextThemeWrapper(this, R.style.Dialog);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setMessage(getResources().getString(R.string.sure_quit));

        // Yes finishes only this activity. The dialog has no cancel button, but Back or a tap
        // outside still dismisses it.
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setNegativeButton("Rate us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String appPackageName = getPackageName();
                try {
                    // Like the rate item, this tries the market scheme and falls back to the web
                    // store page when no market app answers.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });
        alertDialog.show();
    }
}
