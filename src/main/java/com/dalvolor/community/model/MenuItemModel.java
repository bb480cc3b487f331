package com.dalvolor.community.model;

import java.io.Serializable;

/**
 * An entry of a menu of icons: its icon (a drawable id, which also tells the entries apart) and
 * its name.
 */
public class MenuItemModel implements Serializable {
    private int menu_icon;
    private String menu_name;

    public MenuItemModel(int menu_icon, String menu_name) {
        this.menu_icon = menu_icon;
        this.menu_name = menu_name;
    }

    public int getMenu_icon() {
        return menu_icon;
    }

    public String getMenu_name() {
        return menu_name;
    }
}
