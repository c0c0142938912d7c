/*
 * Classifies upper-case extensions into four file types. Each valueOf returns the extension itself
 * on a match and null otherwise, so callers can test the result for null. Anything outside the
 * four lists matches none of them.
 */
package com.hk.bridelor.utils;

import java.util.Arrays;

/**
 * File types by upper-case extension, without the dot. Each valueOf answers the extension when it
 * is of that type and null when it is not.
 */
public class FileContains {

    public static class ImageType {
        public static String valueOf(String extension) {
            return match(extension, "JPG", "JPEG", "PNG", "GIF", "BMP", "WEBP", "HEIC");
        }
    }

    public static class VideoType {
        public static String valueOf(String extension) {
            return match(extension, "MP4", "3GP", "MKV", "AVI", "MOV", "WEBM", "FLV", "WMV", "M4V");
        }
    }

    public static class DocType {
        public static String valueOf(String extension) {
            return match(extension, "PDF", "DOC", "DOCX", "TXT", "RTF", "ODT", "XLS", "XLSX", "CSV", "PPT", "PPTX");
        }
    }

    public static class AudioType {
        public static String valueOf(String extension) {
            return match(extension, "MP3", "WAV", "AAC", "OGG", "M4A", "FLAC", "AMR", "WMA", "MID");
        }
    }

    /**
     * The lookup is exact and case-sensitive: "JPG" returns "JPG", but "jpg", "" or null returns
     * null.
     */
    private static String match(String extension, String... types) {
        return Arrays.asList(types).contains(extension) ? extension : null;
    }
}
