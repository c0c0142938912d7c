/*
 * Drives the duplicate scan end to end on Robolectric. Files are written under the storage root
 * that Activity_List.RootPath derives, a Cleaner row in Activity_Main is tapped, and the started
 * Activity_List is run until its scan dialog closes. The tests then check the rows in
 * duplicateFileItemArrayList: grouping by identical content within one type, select all, deletion
 * through the dialog and through the detail screen. rulesTheScanRestsOn calls the list's helpers
 * directly for type filtering, group numbering, regrouping, the root path and MD5.
 */
package com.hk.bridelor.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hk.bridelor.R;
import com.hk.bridelor.TestDevice;
import com.hk.bridelor.models.DuplicateFileItem;
import com.hk.bridelor.utils.Constant;
import com.hk.bridelor.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A 1000 dp tall screen lets the RecyclerView lay out every row, so getChildAt(row) matches list
 * index row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DuplicateScanTest {
    private Application app;
    private File root;

    @Before
    public void device() throws Exception {
        TestDevice.useAdsServer();
        app = RuntimeEnvironment.getApplication();
        // The root comes from the app's first external files directory split on "/"; RootPath
        // keeps the part before "Android".
        root = new File(Activity_List.RootPath(app.getExternalFilesDirs(null)[0].getAbsolutePath().split("/")));
    }

    /**
     * Content decides the hash, so equal strings make duplicates whatever the name or folder.
     */
    private File put(String path, String content) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * The storage permission granted, a tap on the Cleaner row opens the list, which scans.
     */
    private ActivityController<Activity_List> scan(int cleanerRow) throws Exception {
        // Only write access is granted; without it the list would request permission instead of
        // scanning.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // Idling lets Activity_Main lay out its rows before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) main.findViewById(R.id.recycle_view)).getChildAt(cleanerRow).performClick();
        // Activity_List is built from the intent that Activity_Main's click started, so it carries
        // the chosen type.
        ActivityController<Activity_List> list = Robolectric.buildActivity(Activity_List.class, shadowOf(main).getNextStartedActivity()).setup();
        // The scan shows a dialog; waiting until the latest dialog stops showing means the scan
        // has ended.
        TestDevice.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private static String rows(Activity_List list) {
        StringBuilder rows = new StringBuilder();
        for (DuplicateFileItem item : list.duplicateFileItemArrayList) {
            // Each group header row gets a "Group N: " prefix and a selected row gets "*", so two
            // jpg copies print as "Group 1: a.jpg b.jpg*".
            rows.append(item.isLine() ? "Group " + item.getItemGroup() + ": " : "").append(item.getItemName()).append(item.isSelected() ? "* " : " ");
        }
        return rows.toString().trim();
    }

    /**
     * The dialog handler runs through the looper, so it is idled after the click.
     */
    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanListsTheGroupsOfItsType() throws Exception {
        // Pairs with equal content: a/b jpg and c/d png. e.jpg is unique, and f.txt shares a's
        // content but is not an image, so neither is listed.
        put("DCIM/a.jpg", "beach");
        put("Pictures/b.jpg", "beach");
        put("DCIM/c.png", "forest");
        put("Download/d.png", "forest");
        put("DCIM/e.jpg", "unique");
        put("Download/f.txt", "beach");
        Activity_List list = scan(0).get();

        assertEquals("Duplicate Images", list.getSupportActionBar().getTitle());
        assertEquals(4, list.duplicateFileItemArrayList.size());
        String rows = rows(list);
        // Either group may come first and either copy may lead; only the second row of each group
        // is preselected.
        assertTrue(rows, rows.matches("Group 1: [ab]\\.jpg [ab]\\.jpg\\* Group 2: [cd]\\.png [cd]\\.png\\*|Group 1: [cd]\\.png [cd]\\.png\\* Group 2: [ab]\\.jpg [ab]\\.jpg\\*"));
        RecyclerView view = list.findViewById(R.id.recycle_view);
        assertEquals("Group 1", ((TextView) view.getChildAt(0).findViewById(R.id.text_group)).getText());
        assertEquals(View.GONE, list.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void scanOfMoreThanTwentyFiles() throws Exception {
        // i / 2 gives each content to two files, photo0 and photo1 for "picture 0" up to photo44
        // and photo45 for "picture 22": 23 groups and 46 rows.
        for (int i = 0; i < 46; i++) {
            put("DCIM/photo" + i + ".jpg", "picture " + i / 2);
        }
        put("DCIM/lonely.jpg", "lonely");
        Activity_List list = scan(0).get();

        assertEquals(46, list.duplicateFileItemArrayList.size());
        // Row 44 is the first row of the last pair, numbered 23.
        assertEquals("23", list.duplicateFileItemArrayList.get(44).getItemGroup());
    }

    /**
     * A device whose SD card is not mounted: getExternalFilesDirs gives null for it.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowContextWithUnmountedCard extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[]{getExternalFilesDir(type), null};
        }
    }

    @Test
    @Config(shadows = ShadowContextWithUnmountedCard.class)
    public void scanSkipsAnUnmountedCard() throws Exception {
        put("DCIM/a.jpg", "beach");
        put("DCIM/b.jpg", "beach");
        // The null entry is skipped and the scan still finds the pair on the primary storage.
        assertEquals(2, scan(0).get().duplicateFileItemArrayList.size());
    }

    @Test
    public void noDuplicateShowsNotFoundAndTheInformationDialog() throws Exception {
        // a.mp3 and b.mp3 differ, and c.jpg matches a.mp3 but is not audio, so the audio scan of
        // row 3 finds nothing.
        put("Music/a.mp3", "song one");
        put("Music/b.mp3", "song two");
        put("Music/c.jpg", "song one");
        Activity_List list = scan(3).get();

        assertEquals(View.VISIBLE, list.findViewById(R.id.not_found).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recycle_view).getVisibility());
        // Delete with nothing listed opens an information dialog instead of a confirmation.
        list.findViewById(R.id.btn_delete).performClick();
        assertEquals("No Duplicate File", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

    /**
     * Finds the row by name, so the name must exist, clicks the view with the given id in that
     * row, and returns the row's file path.
     */
    private static String tap(Activity_List list, String name, int id) {
        int row = 0;
        while (!list.duplicateFileItemArrayList.get(row).getItemName().equals(name)) {
            row++;
        }
        ((RecyclerView) list.findViewById(R.id.recycle_view)).getChildAt(row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list.duplicateFileItemArrayList.get(row).getItemFilePath();
    }

    @Test
    public void selectAndDeleteThroughTheDialog() throws Exception {
        // Document scan of row 2: a/b pdf share "report", c/d/e txt share "notes".
        put("Documents/a.pdf", "report");
        File b = put("Documents/b.pdf", "report");
        put("Documents/c.txt", "notes");
        put("Download/d.txt", "notes");
        File e = put("Download/e.txt", "notes");
        Activity_List list = scan(2).get();
        Button delete = list.findViewById(R.id.btn_delete);

        // Select all toggles: everything selected, then nothing, with delete disabled while
        // nothing is selected.
        shadowOf(list).clickMenuItem(R.id.action_all);
        assertTrue(list.duplicateFileItemArrayList.stream().allMatch(DuplicateFileItem::isSelected));
        shadowOf(list).clickMenuItem(R.id.action_all);
        assertTrue(list.duplicateFileItemArrayList.stream().noneMatch(DuplicateFileItem::isSelected));
        assertFalse(delete.isEnabled());
        // from none, select all takes the first file of each group and leaves the other copies
        shadowOf(list).clickMenuItem(R.id.action_all);
        assertTrue(rows(list), list.duplicateFileItemArrayList.stream().allMatch(item -> item.isSelected() == item.isLine()));
        // This press clears the selection again, which the taps below rely on. Tapping c.txt twice
        // leaves it unselected, so only a.pdf and d.txt are marked.
        shadowOf(list).clickMenuItem(R.id.action_all);
        String pdf = tap(list, "a.pdf", R.id.chk);
        String txt = tap(list, "d.txt", R.id.chk);
        tap(list, "c.txt", R.id.chk);
        tap(list, "c.txt", R.id.chk);
        assertTrue(delete.isEnabled());

        delete.performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Deletion finishes asynchronously; the wait ends when only the txt pair remains.
        TestDevice.waitFor(() -> list.duplicateFileItemArrayList.size() == 2);

        assertFalse(new File(pdf).exists() || new File(txt).exists());
        assertTrue(b.exists() && e.exists());
        // b.pdf lost its copy and its group is dropped, while c.txt and e.txt still form group 1.
        assertTrue(rows(list), rows(list).matches("Group 1: [ce]\\.txt [ce]\\.txt"));
    }

    @Test
    public void detailScreenDeletesItsFileAndTheListDropsIt() throws Exception {
        // Image scan: a/b jpg pair plus a gif triple, five rows.
        put("DCIM/a.jpg", "beach");
        File b = put("DCIM/b.jpg", "beach");
        put("DCIM/c.gif", "forest");
        put("DCIM/d.gif", "forest");
        put("DCIM/e.gif", "forest");
        ActivityController<Activity_List> controller = scan(0);
        Activity_List list = controller.get();
        // Tapping the image of a.jpg opens the detail screen.
        String path = tap(list, "a.jpg", R.id.image_file_image);

        Intent detail = shadowOf(list).getNextStartedActivity();
        Activity_SelectedFile screen = Robolectric.buildActivity(Activity_SelectedFile.class, detail).setup().get();
        assertEquals("Duplicate Images", screen.getTitle().toString());
        assertEquals(path, ((TextView) screen.findViewById(R.id.txt_file_path)).getText());
        // "beach" is 5 bytes, shown as 5 B.
        assertEquals("5 B", ((TextView) screen.findViewById(R.id.txt_file_size)).getText());
        screen.findViewById(R.id.btn_delete).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(new File(path).exists());
        assertTrue(b.exists());

        // onResume reads the deleted row, drops a.jpg and then b.jpg, now alone, leaving three gif
        // rows, and resets the position to -1.
        controller.pause().resume();
        assertEquals(3, list.duplicateFileItemArrayList.size());
        assertTrue(rows(list).startsWith("Group 1: ") && !rows(list).contains("jpg"));
        assertEquals(-1, Constant.FILE_DELETE_POSITION);
    }

    @Test
    public void rulesTheScanRestsOn() throws Exception {
        // without the storage permission the list asks for it and scans nothing
        Activity_List list = Robolectric.buildActivity(Activity_List.class, new Intent().putExtra("file_type", "Image")).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(list).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());

        // each type takes its extensions; OTHER takes what is of none of the four
        String[] names = {"a.JPG", "b.jpeg", "c.mp4", "d.mkv", "e.pdf", "f.docx", "g.mp3", "h.wav", "i.bin", "j"};
        String[][] types = {{"image", "a.JPG b.jpeg"}, {"video", "c.mp4 d.mkv"}, {"doc", "e.pdf f.docx"}, {"audio", "g.mp3 h.wav"}, {"other", "i.bin j"}};
        for (String[] type : types) {
            Constant.Filetype = type[0];
            // fileList is reset for each type, and PerticulerFile adds a file only when it is of
            // Constant.Filetype.
            list.fileList = new ArrayList<>();
            for (String name : names) {
                list.PerticulerFile(new File(name));
            }
            StringBuilder taken = new StringBuilder();
            list.fileList.forEach(file -> taken.append(file.getName()).append(' '));
            assertEquals(type[0], type[1], taken.toString().trim());
        }

        // groups are numbered at each new key; the first row of a group is left unselected
        ArrayList<DuplicateFileItem> items = new ArrayList<>(Arrays.asList(item("k1", "/x/a"), item("k1", "/x/b"), item("k2", "/x/c"), item("k2", "/x/d"), item("k3", "/x/e")));
        list.setFileLine(items);
        assertEquals("1 0 2 0 3", items.get(0).getItemGroup() + " " + items.get(1).getItemGroup() + " " + items.get(2).getItemGroup() + " " + items.get(3).getItemGroup() + " " + items.get(4).getItemGroup());
        assertTrue(items.get(2).isLine() && !items.get(2).isSelected() && !items.get(3).isLine() && items.get(3).isSelected());

        // findDuplicateFileRemove keeps only the keys that still occur twice in the list
        list.duplicateFileItemArrayList = new ArrayList<>(items.subList(1, 5));
        ArrayList<DuplicateFileItem> kept = list.findDuplicateFileRemove(list.duplicateFileItemArrayList);
        assertEquals(2, kept.size());
        assertEquals("/x/c", kept.get(0).getItemFilePath());
        // The size text is read again from disk; /x/c does not exist, so it becomes 0 B instead of
        // the 1 B it was built with.
        assertEquals("0 B", kept.get(0).getItemSize());

        // the storage root is the folder before "Android"
        assertEquals("/storage/emulated/0", new File(Activity_List.RootPath("/storage/emulated/0/Android/data/com.hk.bridelor/files".split("/"))).getPath());

        // Known MD5 values for "abc" and "a"; a missing file gives null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.calculateMD5(put("abc.txt", "abc")));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5.calculateMD5(put("a.txt", "a")));
        assertNull(MD5.calculateMD5(new File(root, "missing.txt")));
    }

    /**
     * Builds a row with group "0", key, name, size "1 B", path and type IMAGE, plus two flags.
     */
    private static DuplicateFileItem item(String key, String path) {
        return new DuplicateFileItem("0", key, new File(path).getName(), "1 B", path, "IMAGE", true, false);
    }
}
