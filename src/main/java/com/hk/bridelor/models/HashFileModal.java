/*
 * Pairs a file and its path with a content hash string, so files can be grouped by equal hash.
 */
package com.hk.bridelor.models;

import java.io.File;

/**
 * A scanned file with the MD5 hash of its content.
 */
public class HashFileModal {

    String hash;
    File file;
    String path;

    public HashFileModal(String hash, File file, String path) {
        this.hash = hash;
        this.file = file;
        this.path = path;
    }

    public String getHash() {
        return hash;
    }

    public File getFile() {
        return file;
    }
}
