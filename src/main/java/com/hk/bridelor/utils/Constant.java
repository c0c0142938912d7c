package com.hk.bridelor.utils;

import com.hk.bridelor.models.DuplicateFileItem;

import java.util.ArrayList;

/**
 * Values shared between Activity_List and Activity_SelectedFile.
 */
public class Constant {
    /**
     * The type of the running scan: image, video, doc, audio or other.
     */
    public static String Filetype;
    /**
     * Set by the detail screen when it deleted its file; -1 when nothing was deleted.
     */
    public static int FILE_DELETE_POSITION = -1;
    /**
     * The row that the detail screen shows.
     */
    public static ArrayList<DuplicateFileItem> tmpSelectedDuplicateItem = new ArrayList<>();
}
