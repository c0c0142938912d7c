/*
 * An ad entry with id, name, package, icon and description; the fields are private and set once by
 * the constructor.
 */
package com.modals;

/**
 * One ad of the ads server's list.
 */
public class AdsModal {

    private int id;
    private String name;
    private String pkg;
    private String icon;
    private String description;

    public AdsModal(int id, String name, String pkg, String icon, String description) {
        this.id = id;
        this.name = name;
        this.pkg = pkg;
        this.icon = icon;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }
}
