/*
 * Holds an item's type, name and icon, fixed at construction and exposed through getters only;
 * note that the constructor takes the type first.
 */
package com.hk.bridelor.models;

import android.graphics.drawable.Drawable;

public class CleanerFileItem {


    Drawable ItemIcon;
    String ItemName;
    String ItemItemType;

    public CleanerFileItem(String ItemItemType, String ItemName, Drawable ItemIcon) {
        this.ItemItemType = ItemItemType;
        this.ItemName = ItemName;
        this.ItemIcon = ItemIcon;

    }

    public String getItemItemType() {
        return ItemItemType;
    }

    public Drawable getItemIcon() {
        return ItemIcon;
    }

    public String getItemName() {
        return ItemName;
    }
}
