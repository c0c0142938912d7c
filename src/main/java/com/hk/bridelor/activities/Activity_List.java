/*
 * Finds files on external storage whose contents hash alike, shows them grouped in a list and
 * deletes the rows the user selects. GettingData walks each storage root and keeps in fileList
 * only files whose extension fits the category passed in the intent. It then splits fileList
 * across threads that hash each file into hashFileList. Each thread bumps THREAD_COMPLETE and
 * calls FillData, which acts once after the 21st completion: it groups paths by hash, keeps groups
 * of two or more and shows them sorted by hash, so each group's rows sit together. Selection,
 * select-all and deletion then work on duplicateFileItemArrayList. After a deletion,
 * findDuplicateFileRemove and setFileLine rebuild the groups that still hold more than one file.
 */
package com.hk.bridelor.activities;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.hk.bridelor.R;
import com.hk.bridelor.adapters.FileListAdapter;
import com.hk.bridelor.dialogs.AlertMessage;
import com.hk.bridelor.interfaces.OnDialogItemClickListener;
import com.hk.bridelor.models.DuplicateFileItem;
import com.hk.bridelor.models.HashFileModal;
import com.hk.bridelor.utils.AppController;
import com.hk.bridelor.utils.Constant;
import com.hk.bridelor.utils.DisplayAds;
import com.hk.bridelor.utils.FileContains;
import com.hk.bridelor.utils.FileStorage;
import com.hk.bridelor.utils.MD5;
import com.hk.bridelor.utils.MarshMallowPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Scan state lives in instance fields shared by the background task, the hashing threads and the
 * UI thread, while Constant carries the chosen category and the row opened on the detail screen.
 */
public class Activity_List extends AppCompatActivity {
    /**
     * Number of hashing workers that have finished. FillData builds the list once, on the first
     * call after it reaches 21.
     */
    private static final AtomicInteger THREAD_COMPLETE = new AtomicInteger();
    private static MessageDigest messageDigest;
    /**
     * Files of the chosen category, in directory-walk order. PerticulerFile appends to it during
     * the walk, and the hashing threads read it by index, so it must be complete before
     * GettingData splits it.
     */
    List<File> fileList;
    /**
     * Maps each hash to a list of absolute paths. Find passes it through the walk unchanged, and
     * FilterList replaces it with an insertion-ordered map built from hashFileList.
     */
    HashMap<String, List<String>> lists;
    /**
     * Pairs each hash with its file. It is filled by several hashing threads at once.
     */
    List<HashFileModal> hashFileList;
    LinearLayoutManager layoutManager;
    FileListAdapter fileListAdapter;
    /**
     * Rows shown by the adapter, sorted by key so rows with the same hash are adjacent.
     * setCheckedAll and setFileLine rely on that adjacency to find where each group starts.
     */
    ArrayList<DuplicateFileItem> duplicateFileItemArrayList;
    AlertMessage alertMessage;
    private RecyclerView recyclerView;
    private Button btn_delete;
    private TextView not_found;
    /**
     * Toggle state for the select-all menu item: the next tap selects rows when false and clears
     * them when true.
     */
    private boolean isSelectAll = false;
    private int groupcount = 0;
    private AdView mAdView;
    private MarshMallowPermission marshMallowPermission;
    private DisplayAds displayAds;
    /**
     * Set when the file count is not a multiple of 20, which makes an extra thread hash the
     * remainder.
     */
    private boolean isOdd = false;
    /**
     * The file count rounded down to a multiple of 20. The 20 main threads split the first en
     * files, and the extra thread takes the rest.
     */
    int en = 0;
    private int start = 0;
    private int end = 0;

    static {
        // SHA-512 must be available for the class to load: the catch turns a missing algorithm
        // into a RuntimeException during static initialization.
        try {
            messageDigest = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("cannot initialize SHA-512 hash function", e);
        }
    }

    /**
     * Rebuilds a path from its parts up to the first part equal to Android in any case, and ends
     * it with a slash. The leading empty part of an absolute path adds extra slashes: the parts of
     * /storage/emulated/0/Android/data/x give ///storage/emulated/0/, which java.io.File reads as
     * /storage/emulated/0. With no Android part, the whole path is kept.
     */
    public static String RootPath(String[] pathParts) {
        String rootPath = "/";
        for (String part : pathParts) {
            if (part.equalsIgnoreCase("Android")) {
                break;
            }
            rootPath = rootPath + "/" + part;

        }
        return rootPath + "/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the data extra and is later passed as file_header_name to the
        // detail screen.
        getSupportActionBar().setTitle(getIntent().getStringExtra("data"));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // PerticulerFile reads this static value to choose which files to keep: IMAGE, VIDEO, DOC,
        // AUDIO or OTHER, in any case. Any other value keeps no files. It must be set before the
        // scan below starts.
        Constant.Filetype = getIntent().getStringExtra("file_type");


        recyclerView = findViewById(R.id.recycle_view);
        btn_delete = findViewById(R.id.btn_delete);
        not_found = findViewById(R.id.not_found);

        MobileAds.initialize(Activity_List.this, getResources().getString(R.string.admob_app_id));        // init admob ads
        marshMallowPermission = new MarshMallowPermission(this);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        duplicateFileItemArrayList = new ArrayList<>();
        lists = new HashMap<>();
        // Synchronized because up to 21 threads add hashes to it at the same time.
        hashFileList = Collections.synchronizedList(new ArrayList<HashFileModal>());
        fileList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // This adapter is not attached to the RecyclerView. FillData attaches a new adapter over
        // the rebuilt list.
        fileListAdapter = new FileListAdapter(Activity_List.this, duplicateFileItemArrayList);

        // The scan starts here only if storage permission is already held. Otherwise only the
        // permission request is made.
        if (marshMallowPermission.checkPermissionForExternalStorage()) {
            // The constructor resets THREAD_COMPLETE to 0 before any thread starts. The path
            // argument is not read, because doInBackground finds the roots itself.
            new GettingData(this).execute(Environment.getExternalStorageDirectory().toString());
        } else {
            marshMallowPermission.requestPermissionForExternalStorage();

        }


        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog only needs the list to be non-empty. deleteFileAsyn deletes
                // only selected rows, so confirming with none selected removes nothing.
                if (duplicateFileItemArrayList.size() > 0) {
                    if (marshMallowPermission.checkPermissionForExternalStorage()) {
                        alertMessage = new AlertMessage(Activity_List.this, "Warning!", "Are you sure, do you went to delete selected files?", "Yes", "No", new OnDialogItemClickListener() {
                            @Override
                            public void PositiveButton() {
                                alertMessage.Dismiss();
                                new deleteFileAsyn().execute();
                            }

                            @Override
                            public void NagativeButton() {
                                alertMessage.Dismiss();
                            }
                        });

                    } else {
                        marshMallowPermission.requestPermissionForExternalStorage();
                    }
                } else {
                    alertMessage = new AlertMessage(Activity_List.this, "Information", "No Duplicate File", "Ok", "", new OnDialogItemClickListener() {
                        @Override
                        public void PositiveButton() {
                            alertMessage.Dismiss();
                        }

                        @Override
                        public void NagativeButton() {
                            alertMessage.Dismiss();
                        }
                    });
                }

            }
        });


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_checked_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection


        if (item.getItemId() == R.id.action_all) {
            // The first tap marks the head row of each hash group. The second tap clears every
            // row, including rows selected by hand in between.
            if (!isSelectAll) {
                setCheckedAll();
                isSelectAll = true;
            } else {
                ClearSelecrAll();
                isSelectAll = false;
            }

        }

        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts the rows whose key equals key, ignoring case. A count of 2 or more means that hash
     * still has a duplicate.
     */
    public int IsExistFile(ArrayList<DuplicateFileItem> item, String key) {
        int exist = 0;
        for (DuplicateFileItem tmp : item) {
            if (tmp.getItemKey().equalsIgnoreCase(key)) {
                exist++;
            }
        }

        return exist;
    }

    /**
     * True if any row with the same key as the row at position is selected, that row included.
     * FillDataOld's tap handler uses it to allow one selected row per group.
     */
    public boolean isFileAlreadySelected(int position, ArrayList<DuplicateFileItem> items) {
        boolean isSelected = false;

        for (DuplicateFileItem tmp : items) {
            if (tmp.getItemKey().equalsIgnoreCase(items.get(position).getItemKey())) {
                if (tmp.isSelected()) {
                    isSelected = true;
                    break;
                }
            }
        }

        return isSelected;
    }

    /**
     * Scans until the first selected row, so the answer is false on an empty list.
     */
    public boolean CheckIsAvailableDeleteFile() {
        boolean isAvaiable = false;

        for (DuplicateFileItem tmp : duplicateFileItemArrayList) {
            if (tmp.isSelected()) {
                isAvaiable = true;
                break;
            }
        }
        return isAvaiable;
    }

    /**
     * Called after each selection change, so the delete button is enabled only while at least one
     * row is selected.
     */
    public void CheckFunc() {
        if (CheckIsAvailableDeleteFile()) {
            btn_delete.setEnabled(true);
        } else {
            btn_delete.setEnabled(false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Returns new copies of the rows in tmpData whose key appears at least twice in
     * duplicateFileItemArrayList, which drops groups left with one file. For keys A, A, B, only
     * the two A rows come back. The copies keep group, key, name and type, re-read the size from
     * disk with bytesToHuman, and start unselected with no line flag, so callers run setFileLine
     * on the result to mark group heads again.
     */
    public ArrayList<DuplicateFileItem> findDuplicateFileRemove(ArrayList<DuplicateFileItem> tmpData) {
        ArrayList<DuplicateFileItem> temArraList = new ArrayList<>();

        for (DuplicateFileItem tmp : tmpData) {
            Log.d(AppController.TAG, tmp.getItemKey());
            if (IsExistFile(duplicateFileItemArrayList, tmp.getItemKey()) > 1) {
                temArraList.add(new DuplicateFileItem(tmp.getItemGroup()
                        , tmp.getItemKey()
                        , tmp.getItemName()
                        , FileStorage.bytesToHuman(new File(tmp.getItemFilePath()).length())
                        , new File(tmp.getItemFilePath()).getAbsolutePath()
                        , tmp.getItemType()
                        , false
                        , false));
            }
        }

        return temArraList;
    }

    /**
     * Selects the first row of each run of equal keys, compared ignoring case, and leaves the
     * other rows as they were. For keys A, A, B, B, B it selects rows 0 and 2. This depends on the
     * list being sorted by key.
     */
    public void setCheckedAll() {
        String previousKey = "";
        for (DuplicateFileItem tmp : duplicateFileItemArrayList) {
            if (!previousKey.equalsIgnoreCase(tmp.getItemKey())) {
                previousKey = tmp.getItemKey();
                tmp.setSelected(true);
            }
        }
        CheckFunc();
        fileListAdapter.notifyDataSetChanged();
    }

    public void ClearSelecrAll() {

        for (DuplicateFileItem tmp : duplicateFileItemArrayList) {
            tmp.setSelected(false);
        }

        CheckFunc();
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the first row of each run of equal keys as a group head: it sets the line flag, clears
     * the selection and numbers the group 1, 2, 3 in order. For keys A, A, B, rows 0 and 2 become
     * heads of groups 1 and 2, and row 1 keeps its earlier group string and flags.
     */
    public void setFileLine(ArrayList<DuplicateFileItem> data) {
        String previousKey = "";
        int i = 0;
        for (DuplicateFileItem tmp : data) {
            try {
                if (!previousKey.equalsIgnoreCase(tmp.getItemKey())) {
                    previousKey = tmp.getItemKey();
                    tmp.setLine(true);
                    tmp.setSelected(false);
                    i++;
                    tmp.setItemGroup(String.valueOf(i));
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Shown after a deletion when at least one selected file still exists after File.delete.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog));

        builder.setTitle("Information");
        builder.setMessage("You can not delete File from External Storage." + "you have to manually delete file from external storage");

        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Adds a row for file only when its upper-cased extension fits the category in
     * Constant.Filetype, using the same tests as PerticulerFile. Each row starts with groupcount
     * as its group and with the line flag set. Any exception from the extension lookups is
     * printed, and the file is skipped.
     */
    public void CollectDuplicateFile(String key, File file) {
        try {
            String filetype = Constant.Filetype.toUpperCase();
            String filename = FileStorage.getFileExtension(file.getName().toUpperCase());

            try {
                if (filetype.equalsIgnoreCase("IMAGE") && FileContains.ImageType.valueOf(filename) != null) {

                    duplicateFileItemArrayList.add(
                            new DuplicateFileItem(String.valueOf(groupcount)
                                    , key
                                    , file.getName()
                                    , FileStorage.formatSize(file.length())
                                    , file.getAbsolutePath()
                                    , filetype
                                    , true
                                    , false));
                } else if (filetype.equalsIgnoreCase("VIDEO") && FileContains.VideoType.valueOf(filename) != null) {

                    duplicateFileItemArrayList.add(
                            new DuplicateFileItem(String.valueOf(groupcount)
                                    , key
                                    , file.getName()
                                    , FileStorage.formatSize(file.length())
                                    , file.getAbsolutePath()
                                    , filetype
                                    , true
                                    , false));

                } else if (filetype.equalsIgnoreCase("DOC") && FileContains.DocType.valueOf(filename) != null) {

                    duplicateFileItemArrayList.add(
                            new DuplicateFileItem(String.valueOf(groupcount)
                                    , key
                                    , file.getName()
                                    , FileStorage.formatSize(file.length())
                                    , file.getAbsolutePath()
                                    , filetype
                                    , true
                                    , false));

                } else if (filetype.equalsIgnoreCase("AUDIO") && FileContains.AudioType.valueOf(filename) != null) {

                    duplicateFileItemArrayList.add(
                            new DuplicateFileItem(String.valueOf(groupcount)
                                    , key
                                    , file.getName()
                                    , FileStorage.formatSize(file.length())
                                    , file.getAbsolutePath()
                                    , filetype
                                    , true
                                    , false));
                } else if (filetype.equalsIgnoreCase("OTHER")
                        && (FileContains.ImageType.valueOf(filename) == null
                        && FileContains.VideoType.valueOf(filename) == null
                        && FileContains.AudioType.valueOf(filename) == null
                        && FileContains.DocType.valueOf(filename) == null)) {

                    // For OTHER, a row is added only when none of the four type lookups accepts
                    // the extension.
                    duplicateFileItemArrayList.add(
                            new DuplicateFileItem(String.valueOf(groupcount)
                                    , key
                                    , file.getName()
                                    , FileStorage.formatSize(file.length())
                                    , file.getAbsolutePath()
                                    , filetype
                                    , true
                                    , false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends file to the shared fileList when its upper-cased extension fits the category, and
     * returns that same list rather than a new one. The walk calls it once for each entry that is
     * not a directory.
     */
    public List<File> PerticulerFile(File file) {
        try {
            String filetype = Constant.Filetype.toUpperCase();
            String filename = FileStorage.getFileExtension(file.getName().toUpperCase());

            try {

                if (filetype.equalsIgnoreCase("IMAGE") && FileContains.ImageType.valueOf(filename) != null) {
                    fileList.add(file);
                } else if (filetype.equalsIgnoreCase("VIDEO") && FileContains.VideoType.valueOf(filename) != null) {
                    fileList.add(file);
                } else if (filetype.equalsIgnoreCase("DOC") && FileContains.DocType.valueOf(filename) != null) {
                    fileList.add(file);
                } else if (filetype.equalsIgnoreCase("AUDIO") && FileContains.AudioType.valueOf(filename) != null) {
                    fileList.add(file);
                } else if (filetype.equalsIgnoreCase("OTHER")
                        && (FileContains.ImageType.valueOf(filename) == null
                        && FileContains.VideoType.valueOf(filename) == null
                        && FileContains.AudioType.valueOf(filename) == null
                        && FileContains.DocType.valueOf(filename) == null)) {
                    fileList.add(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    /**
     * Streams the file through MD5 in 8192-byte blocks, so memory use does not grow with file
     * size. A read that returns 0 bytes adds nothing, and -1 ends the loop. try-with-resources
     * closes the stream even when a read throws, and the exception then reaches the caller.
     */
    public byte[] createMD5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream fis = new FileInputStream(file)) {
            int n = 0;
            byte[] buffer = new byte[8192];
            while (n != -1) {
                n = fis.read(buffer);
                if (n > 0) {
                    digest.update(buffer, 0, n);
                }
            }
            return digest.digest();
        }
    }

    /**
     * The two checks only print a message, and the walk runs anyway. A path that is not a
     * directory makes listFiles return null, so findDuplicateFiles returns lists at once.
     */
    public HashMap<String, List<String>> Find(HashMap<String, List<String>> lists, String dirName) {
        if (dirName.length() < 1) {
            System.out.println("Please supply a directory path");
        }

        File directory = new File(dirName);
        if (!directory.isDirectory()) {
            System.out.println("Supplied directory does not exist.");
        }

        return findDuplicateFiles(lists, directory);
    }

    /**
     * Walks dir depth-first, recursing into each subdirectory and passing every other entry to
     * PerticulerFile. lists is returned unchanged: what the walk finds ends up in fileList.
     */
    public HashMap<String, List<String>> findDuplicateFiles(HashMap<String, List<String>> lists, File dir) {
        File[] files = dir.listFiles();
        // unreadable or missing directories yield no listing
        if (files == null) {
            return lists;
        }
        for (File f : files) {

            if (f != null) {
                if (f.isDirectory()) {
                    findDuplicateFiles(lists, f);
                } else {
                    try {

                        PerticulerFile(f);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }
        return lists;
    }

    /**
     * Called by every hashing thread when it finishes. The list field is replaced on the calling
     * thread, and grouping, sorting and adapter setup then run on the UI thread.
     */
    public void FillData(ProgressDialog progressDialog) {
        // Only the call that finds exactly 21 completions gets through, and it moves the counter
        // to 22. The list is therefore built once even though many threads call in, and calls made
        // before the count reaches 21 do nothing.
        if (THREAD_COMPLETE.compareAndSet(21, 22)) {
            duplicateFileItemArrayList = new ArrayList<>();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The wait dialog from GettingData is closed here, because that task finishes
                    // as soon as the threads are started.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // With no hashes, the new empty list leads to the not-found view below.
                    if (hashFileList.size() > 0) {
                        // Must run before the loop below, because it rebuilds lists from
                        // hashFileList.
                        FilterList();

                        for (String key : lists.keySet()) {
                            List<String> ListofDuplicates = lists.get(key);
                            for (int index = 0; index < ListofDuplicates.size(); index++) {
                                // Only hashes shared by two or more files become rows. A group of
                                // 3 files adds 3 rows.
                                if (ListofDuplicates.size() > 1) {
                                    File file = new File(ListofDuplicates.get(index));

                                    duplicateFileItemArrayList.add(
                                            new DuplicateFileItem(String.valueOf(groupcount)
                                                    , key
                                                    , file.getName()
                                                    , FileStorage.formatSize(file.length())
                                                    , file.getAbsolutePath()
                                                    , Constant.Filetype.toUpperCase()
                                                    , true
                                                    , false));
                                }
                            }

                        }

                        // Sorting by key puts rows with equal hashes next to each other, which
                        // setFileLine and setCheckedAll need.
                        Collections.sort(duplicateFileItemArrayList, new Comparator<DuplicateFileItem>() {
                            @Override
                            public int compare(DuplicateFileItem left, DuplicateFileItem right) {
                                return left.getItemKey().compareTo(right.getItemKey());
                            }
                        });

                        // Numbers the groups, marks each group's first row and clears that row's
                        // selection.
                        setFileLine(duplicateFileItemArrayList);

                        // A new adapter is needed because the list field now refers to a new list.
                        fileListAdapter = new FileListAdapter(Activity_List.this, duplicateFileItemArrayList);

                        fileListAdapter.setOnItemClickListner(new FileListAdapter.OnItemListner() {
                            @Override
                            public void onItemClick(int ItemPosition, boolean isDetailsButtonPressed) {

                                // A row tap toggles only that row. Unlike FillDataOld, several
                                // rows of one group can be selected here.
                                if (!isDetailsButtonPressed) {

                                    if (!duplicateFileItemArrayList.get(ItemPosition).isSelected()) {

                                        duplicateFileItemArrayList.get(ItemPosition).setSelected(true);
                                        fileListAdapter.notifyItemChanged(ItemPosition);
                                        CheckFunc();

                                    } else {
                                        duplicateFileItemArrayList.get(ItemPosition).setSelected(false);
                                        fileListAdapter.notifyItemChanged(ItemPosition);
                                        CheckFunc();
                                    }
                                } else {
                                    // The detail button passes the row through
                                    // Constant.tmpSelectedDuplicateItem as well as the extras.
                                    // onResume reads that list back when
                                    // Constant.FILE_DELETE_POSITION is above -1.
                                    if (marshMallowPermission.checkPermissionForExternalStorage()) {

                                        Constant.tmpSelectedDuplicateItem = new ArrayList<>();
                                        Constant.tmpSelectedDuplicateItem.add(duplicateFileItemArrayList.get(ItemPosition));

                                        Intent iAct = new Intent(Activity_List.this, Activity_SelectedFile.class);
                                        iAct.putExtra("file_path", duplicateFileItemArrayList.get(ItemPosition).getItemFilePath());
                                        iAct.putExtra("file_size", duplicateFileItemArrayList.get(ItemPosition).getItemSize());
                                        iAct.putExtra("file_header_name", getSupportActionBar().getTitle());
                                        iAct.putExtra("file_position", ItemPosition);
                                        startActivity(iAct);
                                    } else {
                                        marshMallowPermission.requestPermissionForExternalStorage();
                                    }
                                }
                            }
                        });
                        recyclerView.setAdapter(fileListAdapter);
                    }

                    // Runs whether or not hashes existed, so an empty result shows the not-found
                    // view in every case.
                    if (duplicateFileItemArrayList.size() <= 0) {
                        not_found.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    } else {
                        not_found.setVisibility(View.GONE);

                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });



        }
    }

    /**
     * Groups hashFileList into lists by hash, keeping each hash's paths in the order the threads
     * added them. Entries that throw are skipped. By the time FillData calls this, every thread
     * has bumped THREAD_COMPLETE after its last add, so no thread is still adding while this loop
     * iterates.
     */
    public void FilterList() {
        try {
            lists = new LinkedHashMap<String, List<String>>();

            for (HashFileModal modal : hashFileList) {
                try {
                    List<String> fileList = lists.get(modal.getHash());

                    if (fileList == null) {
                        fileList = new LinkedList<String>();
                        lists.put(modal.getHash(), fileList);
                    }
                    fileList.add(modal.getFile().getAbsolutePath());
                } catch (Exception e) {
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Turns a digest into lowercase hex. Sign 1 keeps the number positive, but leading zeros are
     * dropped: the bytes 0x0f, 0xa0 give fa0, not 0fa0.
     */
    public String hashkey(byte[] byteData) {
        // convert the bytes to hex format
        return new BigInteger(1, byteData).toString(16);
    }

    /**
     * Builds rows from the current lists map rather than from hashFileList, filtering each file by
     * category through CollectDuplicateFile. It does not call FilterList first, so lists must
     * already hold hash groups.
     */
    public void FillDataOld() {
        duplicateFileItemArrayList = new ArrayList<>();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String key : lists.keySet()) {
                    List<String> ListofDuplicates = lists.get(key);
                    for (int index = 0; index < ListofDuplicates.size(); index++) {
                        if (ListofDuplicates.size() > 1) {
                            File file = new File(ListofDuplicates.get(index));

                            CollectDuplicateFile(key, file);
                        }
                    }

                }

                Collections.sort(duplicateFileItemArrayList, new Comparator<DuplicateFileItem>() {
                    @Override
                    public int compare(DuplicateFileItem left, DuplicateFileItem right) {
                        return left.getItemKey().compareTo(right.getItemKey());
                    }
                });

                setFileLine(duplicateFileItemArrayList);

                fileListAdapter = new FileListAdapter(Activity_List.this, duplicateFileItemArrayList);

                fileListAdapter.setOnItemClickListner(new FileListAdapter.OnItemListner() {
                    @Override
                    public void onItemClick(int ItemPosition, boolean isDetailsButtonPressed) {

                        if (!isDetailsButtonPressed) {

                            if (!duplicateFileItemArrayList.get(ItemPosition).isSelected()) {
                                // A tap selects the row only if no row of its group is selected
                                // yet, and otherwise leaves it unselected. Through this handler,
                                // each group holds at most one selected row.
                                if (!isFileAlreadySelected(ItemPosition, duplicateFileItemArrayList)) {
                                    duplicateFileItemArrayList.get(ItemPosition).setSelected(true);
                                    fileListAdapter.notifyItemChanged(ItemPosition);
                                    CheckFunc();
                                } else {
                                    duplicateFileItemArrayList.get(ItemPosition).setSelected(false);
                                    fileListAdapter.notifyItemChanged(ItemPosition);
                                    CheckFunc();
                                }

                            } else {
                                duplicateFileItemArrayList.get(ItemPosition).setSelected(false);
                                fileListAdapter.notifyItemChanged(ItemPosition);
                                CheckFunc();
                            }
                        } else {
                            // This path does not fill Constant.tmpSelectedDuplicateItem before
                            // opening the detail screen.
                            if (marshMallowPermission.checkPermissionForExternalStorage()) {
                                Intent iAct = new Intent(Activity_List.this, Activity_SelectedFile.class);
                                iAct.putExtra("file_path", duplicateFileItemArrayList.get(ItemPosition).getItemFilePath());
                                iAct.putExtra("file_size", duplicateFileItemArrayList.get(ItemPosition).getItemSize());
                                iAct.putExtra("file_header_name", getSupportActionBar().getTitle());
                                iAct.putExtra("file_position", ItemPosition);
                                startActivity(iAct);
                            } else {
                                marshMallowPermission.requestPermissionForExternalStorage();
                            }
                        }
                    }
                });
                recyclerView.setAdapter(fileListAdapter);
                if (duplicateFileItemArrayList.size() <= 0) {
                    not_found.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    not_found.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    /**
     * Builds from lists through FillDataOld, while the hashing threads build through FillData.
     */
    public void collectFile() {
        FillDataOld();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the value is above -1, the row saved in Constant.tmpSelectedDuplicateItem by the
        // detail handler is removed from the list, and the remaining groups are rebuilt.
        if (Constant.FILE_DELETE_POSITION > -1) {
            DuplicateFileItem tmp = Constant.tmpSelectedDuplicateItem.get(0);
            duplicateFileItemArrayList.remove(tmp);
            ArrayList<DuplicateFileItem> tmpData = findDuplicateFileRemove(duplicateFileItemArrayList);
            // setFileLine runs only on a non-empty result, but the adapter receives the result
            // either way.
            if (tmpData.size() > 0) {
                setFileLine(tmpData);
            }

            fileListAdapter.refreshMyList(tmpData);
            // Clearing the saved row and resetting the position to -1 keeps the next onResume from
            // repeating the removal.
            Constant.tmpSelectedDuplicateItem.clear();
            Constant.tmpSelectedDuplicateItem = new ArrayList<>();
            Constant.FILE_DELETE_POSITION = -1;
        }

    }

    /**
     * Deletes the selected files in the background behind a 0 to 100 progress dialog, then
     * rebuilds the groups that still have duplicates.
     */
    class deleteFileAsyn extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        boolean isExternalFile = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(Activity_List.this);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Copies the selected rows first, so that removals posted to the UI thread do not
                // change the list this loop walks.
                ArrayList<DuplicateFileItem> tmpItem = new ArrayList<>();
                for (DuplicateFileItem tmp : duplicateFileItemArrayList) {
                    if (tmp.isSelected()) {
                        tmpItem.add(tmp);
                    }
                }
                int total = tmpItem.size();
                int i = 0;
                for (DuplicateFileItem tmp : tmpItem) {
                    File file = new File(tmp.getItemFilePath());
                    // Files already gone from disk are skipped: they are not removed from the list
                    // and add no progress step.
                    if (file.exists()) {
                        file.delete();
                        // A file that still exists after File.delete keeps its row, adds no
                        // progress step and sets the flag that shows the error dialog later.
                        if (file.exists() && tmp.isSelected()) {
                            isExternalFile = true;
                        } else {
                            // The list is the adapter's, so it changes on the UI thread only.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    duplicateFileItemArrayList.remove(tmp);
                                }
                            });
                            // Progress is taken before i is incremented, and 100L makes the
                            // product long. For 4 files this reports 0, 25, 50 and 75. With no
                            // selected files the loop never divides.
                            publishProgress((int) (i * 100L / total));
                            i++;
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(AppController.TAG, ex.getMessage().toString());
                Log.e(AppController.TAG, "Its not work");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        /**
         * The removals posted with runOnUiThread were queued on the main thread before this
         * result, so the list read here no longer holds the deleted rows. findDuplicateFileRemove
         * then drops groups that are left with a single file.
         */
        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (isExternalFile) {
                showErrorDialog();
            }

            Log.d(AppController.TAG, duplicateFileItemArrayList.size() + "");
            ArrayList<DuplicateFileItem> tmpData = findDuplicateFileRemove(duplicateFileItemArrayList);
            if (tmpData.size() > 0) {
                setFileLine(tmpData);
            }

            fileListAdapter.refreshMyList(tmpData);
        }
    }

    /**
     * Asks MediaStore to delete the row whose DATA column equals the file's absolute path, and
     * tries once more if the file still exists. The return value reflects whether the file is gone
     * afterwards, not how many rows were deleted.
     */
    public static boolean delete(final Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");

        contentResolver.delete(filesUri, where, selectionArgs);

        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        return !file.exists();
    }

    /**
     * Shows a wait dialog, walks the storage roots into fileList and starts the hashing threads.
     * The results appear through FillData, not through this task's own result.
     */
    class GettingData extends AsyncTask<String, String, String> {
        private Context context;
        private ProgressDialog progressDialog;

        public GettingData(Context context) {
            this.context = context;
            // After a finished run the counter sits at 22. Resetting it to 0 here is what lets the
            // next run reach 21 again.
            THREAD_COMPLETE.set(0);
        }

        @Override
        protected void onPreExecute() {

            // Built with the context given to the constructor. FillData dismisses it once the list
            // is ready.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... voids) {

            // getExternalFilesDirs gives one entry per storage volume, null for one that is not
            // mounted. The root of each other entry is scanned, so files on every mounted volume
            // are collected.
            File[] dirs = getExternalFilesDirs(null);

            // With two or more volumes, the root of every non-null entry is scanned; with one
            // volume, only the root of dirs[0] is scanned.
            if (dirs.length >= 2) {
                for (int i = 0; i < dirs.length; i++) {
                    if (dirs[i] != null) {
                        Find(lists, RootPath(dirs[i].getAbsolutePath().split("/")));
                    }
                }
            } else {
                Find(lists, RootPath(dirs[0].getAbsolutePath().split("/")));
            }


            // More than 20 files are split across 20 threads, and 20 or fewer go to one thread.
            // For 47 files, en becomes 40 and each of the 20 threads hashes 2 files: thread t
            // takes indexes 2t and 2t+1, and an extra thread hashes indexes 40 to 46.
            if (fileList.size() > 20) {
                en = fileList.size();
                // files beyond the last multiple of 20 are hashed by an extra thread
                if (fileList.size() % 20 != 0) {
                    isOdd = true;
                    // Steps en down to the largest multiple of 20 below the size, for example from
                    // 47 to 40.
                    while (en % 20 != 0) {
                        en = en - 1;
                    }
                }


                start = 0;
                end = en / 20;
                // Because en is a multiple of 20, thread temp takes the en / 20 indexes starting
                // at temp * en / 20. The 20 blocks cover 0 to en - 1, each index exactly once.
                for (int i = 0; i < 20; i++) {
                    // temp copies i because the Runnable can capture only an effectively final
                    // local.
                    final int temp = i;


                    new Thread(new Runnable() {
                        @Override
                        public void run() {


                            for (int x = (temp * en / 20); x < ((temp * en / 20) + (en / 20)); x++) {

                                try {
                                        // An exception while hashing a file is swallowed. That
                                        // file then has no entry and cannot appear as a duplicate.
                                        String h = MD5.calculateMD5(fileList.get(x));
                                        Log.d(AppController.TAG, h);
                                        // Only non-empty hashes other than "0", for non-null
                                        // files, are stored.
                                        if (h != null && !h.isEmpty() && fileList.get(x) != null && !h.equalsIgnoreCase("0")) {
                                            hashFileList.add(new HashFileModal(h, fileList.get(x), fileList.get(x).getAbsolutePath()));

                                        }

                                } catch (Exception e) {
                                }
                            }
                            // Counted after the thread's last add, so when the counter reaches 21
                            // every hash is already in hashFileList.
                            THREAD_COMPLETE.incrementAndGet();

                            start = end;
                            end = start + en / 20;

                            // Every thread calls FillData, but only the call that finds 21 builds
                            // the list.
                            FillData(progressDialog);
                        }
                    }).start();

                }

                // The 20 threads plus one more increment make 21. The extra increment comes from
                // the remainder thread when the size is not a multiple of 20, or from this task
                // itself when it is.
                if (isOdd) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int x = en; x < fileList.size(); x++) {
                                try {
                                    String h = MD5.calculateMD5(fileList.get(x));

                                    if (h != null && !h.isEmpty() && fileList.get(x) != null && !h.equalsIgnoreCase("0")) {
                                        hashFileList.add(new HashFileModal(h, fileList.get(x), fileList.get(x).getAbsolutePath()));
                                    }
                                } catch (Exception e) {
                                }
                            }
                            THREAD_COMPLETE.incrementAndGet();

                            FillData(progressDialog);
                        }
                    }).start();


                } else {
                    // With no remainder, this task supplies the 21st increment itself.
                    THREAD_COMPLETE.incrementAndGet();
                    FillData(progressDialog);
                }


            } else {

                // With 20 files or fewer, including none, one thread hashes them all and then sets
                // the counter straight to 21, so FillData builds the list at once. Exactly 20
                // files take this branch.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int x = 0; x < fileList.size(); x++) {
                            try {
                                String h = MD5.calculateMD5(fileList.get(x));

                                if (h != null && !h.isEmpty() && fileList.get(x) != null && !h.equalsIgnoreCase("0")) {
                                    hashFileList.add(new HashFileModal(h, fileList.get(x), fileList.get(x).getAbsolutePath()));
                                }
                            } catch (Exception e) {
                            }

                        }
                        THREAD_COMPLETE.set(21);

                        FillData(progressDialog);
                    }
                }).start();

            }
            return null;
        }

        /**
         * Runs when doInBackground returns, which does not wait for the hashing threads, so it
         * leaves the dialog to FillData.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }


}
