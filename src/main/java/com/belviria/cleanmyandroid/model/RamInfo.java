package com.belviria.cleanmyandroid.model;

/**
 * Memory in use: the percent used, and the used and total amounts in MB.
 */
public class RamInfo {
    private int percent;
    private long useGb;
    private long totalGb;

    public RamInfo(int percent, long useGb, long totalGb) {
        this.percent = percent;
        this.useGb = useGb;
        this.totalGb = totalGb;
    }

    public int getPercent() {
        return percent;
    }

    public long getUseGb() {
        return useGb;
    }

    public long getTotalGb() {
        return totalGb;
    }
}
