package com.belviria.cleanmyandroid.util;

/**
 * Size of a storage volume, in bytes.
 */
public class SDCardInfo {
    public long total;
    public long free;
}
