/*
 * Value holder for one junk-scan hit: name, size, path, absolute path and status, all strings set
 * once in the constructor.
 */
package com.belviria.cleanmyandroid.model;

/**
 * A file or folder found by the junk scan.
 */
public class Items_APK {
    private String name;
    /**
     * Kept as text, so it can't be summed or compared without parsing.
     */
    private String size;
    private String path;
    private String absolutePath;
    private String status;

    public Items_APK(String name, String size, String path, String absolutePath, String status) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.absolutePath = absolutePath;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getStatus() {
        return status;
    }
}
