/*
 * Turns file names into extensions, byte counts into short size texts, and StatFs block counts
 * into byte totals. The internal-memory methods pass the data directory to the path-taking
 * methods. Used space is always total minus available.
 */
package com.hk.bridelor.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File names, size texts and the figures of a storage volume, in bytes.
 */
public class FileStorage {

    /**
     * The text after the last dot, or "" for a name without one.
     */
    public static String getFileExtension(String name) {
        // Only the last dot counts: "a.tar.gz" gives "gz", ".nomedia" gives "nomedia", and "j"
        // gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * For example 512 B, 1.5 KB or 30 GB, in steps of 1024.
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // The value is divided by 1024 until it drops below 1024 or reaches TB. For example, 1536
        // gives 1.5 KB, 5 stays 5 B, and a negative size is never divided.
        while (value >= 1024 && unit < units.length - 1) {
            value = value / 1024;
            unit++;
        }
        // "0.#" keeps at most one decimal and drops a trailing ".0"; the decimal mark follows the
        // default locale.
        return new DecimalFormat("0.#").format(value) + " " + units[unit];
    }

    public static String bytesToHuman(long size) {
        return formatSize(size);
    }

    public static long getTotalInternalMemorySize() {
        return getTotalExternalMemorySize(Environment.getDataDirectory());
    }

    public static long getAvailableInternalMemorySize() {
        return getAvailableExternalMemorySize(Environment.getDataDirectory());
    }

    public static long getUsedInternalMemorySize() {
        return getUsedExternalMemorySize(Environment.getDataDirectory());
    }

    public static long getTotalExternalMemorySize(File path) {
        StatFs stat = new StatFs(path.getPath());
        // Both StatFs values are longs, so volumes of several terabytes don't overflow.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableExternalMemorySize(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getUsedExternalMemorySize(File path) {
        // Available blocks are those open to apps, so any reserved blocks count as used.
        return getTotalExternalMemorySize(path) - getAvailableExternalMemorySize(path);
    }
}
