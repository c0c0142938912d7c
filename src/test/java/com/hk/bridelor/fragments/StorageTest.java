/*
 * Checks the storage tab's used, free and total figures, its percentage text and its ring
 * progress, for the internal data volume and for an optional SD card, with sizes fixed through
 * ShadowStatFs. storageTab registers the internal volume, builds the main activity and selects the
 * third tab, idling the looper after each step so the tab's views are filled. texts joins several
 * views' strings with " | ", so one assertion covers them all. A card is seen only when the
 * @Config shadow adds a second volume.
 */
package com.hk.bridelor.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hk.bridelor.R;
import com.hk.bridelor.TestDevice;
import com.hk.bridelor.activities.Activity_List;
import com.hk.bridelor.activities.Activity_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * Used both for the card's files directory and for its stats registration, so the two must
     * stay the same path.
     */
    static final String CARD = "/storage/1A2B-3C4D";

    /**
     * A device with an SD card: getExternalFilesDirs names a second volume.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowContextWithCard extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            // The first entry keeps the base shadow's primary external files directory; the second
            // is the card's app-specific directory.
            return new File[]{getExternalFilesDir(type), new File(CARD + "/Android/data/com.hk.bridelor/files")};
        }
    }

    private Activity_Main storageTab() throws Exception {
        TestDevice.useAdsServer();
        // 64 GB with 34 GB free, in blocks of 4096 bytes
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 8912896, 8912896);
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the Storage tab.
        main.getTabView().getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String texts(Activity_Main main, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(((TextView) main.findViewById(id)).getText()).append(" | ");
        }
        return texts.toString();
    }

    @Test
    public void internalStorageAndNoCard() throws Exception {
        Activity_Main main = storageTab();

        // 16777216 blocks of 4096 bytes are 64 GB, and 8912896 free blocks are 34 GB, so 30 GB is
        // used; 30/64 is 46.875 and shows as 46, so the percentage is cut off rather than rounded.
        assertEquals("30 GB | 34 GB/64 GB | 46 % | ", texts(main, R.id.compliance_total_count, R.id.txt_tot_free_size, R.id.txt_percentage));
        assertEquals(46, ((ProgressBar) main.findViewById(R.id.circle_progress_bar)).getProgress());
        // With no second volume, the card figures read 0, "No External Card" and 0 %.
        assertEquals("0 | No External Card | 0 % | ", texts(main, R.id.compliance_total_count_1, R.id.txt_tot_free_size_1, R.id.txt_percentage_1));
        assertEquals(0, ((ProgressBar) main.findViewById(R.id.circle_progress_bar_1)).getProgress());
    }

    @Test
    @Config(shadows = ShadowContextWithCard.class)
    public void cardFigures() throws Exception {
        // 16 GB with 4.5 GB free
        ShadowStatFs.registerStats(new File(Activity_List.RootPath((CARD + "/Android/data").split("/"))), 4194304, 1179648, 1179648);
        Activity_Main main = storageTab();

        // 4194304 blocks are 16 GB and 1179648 free blocks are 4.5 GB, so 11.5 GB is used; 11.5/16
        // is 71.875, which shows as 71.
        assertEquals("11.5 GB | 4.5 GB/16 GB | 71 % | ", texts(main, R.id.compliance_total_count_1, R.id.txt_tot_free_size_1, R.id.txt_percentage_1));
        assertEquals(71, ((ProgressBar) main.findViewById(R.id.circle_progress_bar_1)).getProgress());
    }
}
