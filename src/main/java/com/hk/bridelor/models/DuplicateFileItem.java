/*
 * Parcelable record of one file in a duplicate listing: group, key, name, size, path and type as
 * strings, plus selected and line flags. The group and both flags can change after construction,
 * while the other fields are read-only. Parcel support lets instances pass between Android
 * components, with the fields written and read in one fixed order.
 */
package com.hk.bridelor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DuplicateFileItem implements Parcelable {
    String ItemGroup;
    String ItemName;
    String ItemSize;
    String ItemFilePath;
    String ItemType;
    String ItemKey;
    private boolean isSelected;
    private boolean isLine;

    /**
     * The argument order differs from the parcel order: the key comes second here but last among
     * the strings in the parcel.
     */
    public DuplicateFileItem(String ItemGroup, String ItemKey, String ItemName, String ItemSize, String ItemFilePath, String ItemType, boolean isSelected, boolean isLine) {
        this.ItemGroup = ItemGroup;
        this.ItemKey = ItemKey;
        this.ItemName = ItemName;
        this.ItemSize = ItemSize;
        this.ItemFilePath = ItemFilePath;
        this.ItemType = ItemType;
        this.isSelected = isSelected;
        this.isLine = isLine;
    }

    /**
     * Must read in exactly the order writeToParcel writes, six strings and then the two flags as
     * bytes; any mismatch shifts every later field.
     */
    protected DuplicateFileItem(Parcel in) {
        ItemGroup = in.readString();
        ItemName = in.readString();
        ItemSize = in.readString();
        ItemFilePath = in.readString();
        ItemType = in.readString();
        ItemKey = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isSelected = in.readByte() != 0;
        isLine = in.readByte() != 0;
    }

    /**
     * Used by Parcel to rebuild items and to create arrays of them.
     */
    public static final Creator<DuplicateFileItem> CREATOR = new Creator<DuplicateFileItem>() {
        @Override
        public DuplicateFileItem createFromParcel(Parcel in) {
            return new DuplicateFileItem(in);
        }

        @Override
        public DuplicateFileItem[] newArray(int size) {
            return new DuplicateFileItem[size];
        }
    };

    public String getItemGroup() {
        return ItemGroup;
    }
    public void setItemGroup(String ItemGroup) {
        this.ItemGroup = ItemGroup;
    }

    public String getItemKey() {
        return ItemKey;
    }

    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean line) {
        isLine = line;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getItemType() {
        return ItemType;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getItemFilePath() {
        return ItemFilePath;
    }

    public String getItemSize() {
        return ItemSize;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ItemGroup);
        dest.writeString(ItemName);
        dest.writeString(ItemSize);
        dest.writeString(ItemFilePath);
        dest.writeString(ItemType);
        dest.writeString(ItemKey);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isLine ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }
}
