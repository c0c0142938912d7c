package com.hk.bridelor.utils;

/**
 * The activities' ad display; they hold one but call nothing on it.
 */
public class DisplayAds {
}
