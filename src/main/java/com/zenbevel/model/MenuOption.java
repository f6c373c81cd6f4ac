/*
 * Holds one legend line: a drawable resource id, a title and a colour string, all set once by the
 * constructor and exposed only through getters.
 */
package com.zenbevel.model;

/**
 * One line of a legend: an icon, a title and a colour ("" or "#RRGGBB").
 */
public class MenuOption {

    private int iconRes;
    private String title;
    private String colorHex;

    public MenuOption(int iconRes, String title, String colorHex) {
        this.iconRes = iconRes;
        this.title = title;
        this.colorHex = colorHex;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getColorHex() {
        return colorHex;
    }
}
