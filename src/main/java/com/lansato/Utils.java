/*
 * Reads the device's Android id and opens an app's store page.
 */
package com.lansato;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class Utils
{
    public static String deviceId(Context context)
    {
        // Returns Settings.Secure.ANDROID_ID as the system reports it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Opens the store page of pkg in the store app, or in the browser when there is no store app.
     */
    public static void openPlay(Context context, String pkg)
    {
        try
        {
            // Tries the store app's market scheme first.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e)
        {
            // Falls back to the store's web page; an ActivityNotFoundException thrown here is not
            // caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
