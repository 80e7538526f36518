package com.belviria.cleanmyandroid.model;

/**
 * A running package and how many running entries it stands for.
 */
public class AppBean {
    public String pkgName;
    public int number = 1;

    public AppBean(String pkgName) {
        this.pkgName = pkgName;
    }
}
