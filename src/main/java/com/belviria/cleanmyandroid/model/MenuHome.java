package com.belviria.cleanmyandroid.model;

import android.content.Context;

import com.belviria.cleanmyandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the home carousel: a name and a drawable resource id.
 */
public class MenuHome {
    private String name;
    private int resId;

    private MenuHome() {
    }

    private MenuHome(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public static MenuHome get() {
        return new MenuHome();
    }

    /**
     * The entries in the order MainActivity.onItemClick maps them: app manager, cooler, cleaner,
     * battery saver, other apps.
     */
    public List<MenuHome> getData(Context context) {
        List<MenuHome> list = new ArrayList<>();
        list.add(new MenuHome(context.getString(R.string.app_manager), R.drawable.ic_app_manager));
        list.add(new MenuHome(context.getString(R.string.cooler), R.drawable.ic_cooler));
        list.add(new MenuHome(context.getString(R.string.cleaner), R.drawable.ic_cleaner));
        list.add(new MenuHome(context.getString(R.string.battery_saver), R.drawable.ic_battery));
        list.add(new MenuHome(context.getString(R.string.other_apps), R.drawable.ic_other_apps));
        return list;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
