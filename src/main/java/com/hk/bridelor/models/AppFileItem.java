/*
 * Holds an app's name, description and icon, set once in the constructor and read only through
 * getters.
 */
package com.hk.bridelor.models;

import android.graphics.drawable.Drawable;

public class AppFileItem {


    Drawable AppIcon;
    String AppDesc;
    String AppName;

    public AppFileItem(String AppName, String AppDesc, Drawable AppIcon) {
        this.AppName = AppName;
        this.AppDesc = AppDesc;
        this.AppIcon = AppIcon;

    }

    public Drawable getAppIcon() {
        return AppIcon;
    }

    public String getAppDesc() {
        return AppDesc;
    }

    public String getAppName() {
        return AppName;
    }
}
