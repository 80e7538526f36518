/*
 * A device summary card that shows the Android release, the model name and whether an su binary is
 * present. init inflates layout_deviceinfo and fills those views once. The root answer comes from
 * findBinary, which searches a fixed list of directories. Nothing updates the views after
 * construction.
 */
package com.belviria.cleanmyandroid.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;

import java.io.File;

public class deviceInfoView extends RelativeLayout {
    Context context;
    View views;
    private LayoutInflater mInflater;
    private TextView tvAndroid;
    private TextView tvModel;
    private TextView tvVersion;
    private TextView tvRooted;

    public deviceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    public deviceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    public deviceInfoView(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(null);
    }

    public void init(AttributeSet attrs) {


        views = mInflater.inflate(R.layout.layout_deviceinfo, this, true);
        tvVersion = (TextView) views.findViewById(R.id.tvVersion);
        tvModel = (TextView) views.findViewById(R.id.tvModel);
        tvRooted = (TextView) views.findViewById(R.id.tvRooted);
        tvVersion.setText(String.valueOf(Build.VERSION.RELEASE));
        tvModel.setText(String.valueOf(Build.MODEL));

        if (isRooted()) {
            tvRooted.setText(R.string.yes);
        } else {
            tvRooted.setText(R.string.no);
        }
    }

    /**
     * Here "rooted" means only that a file named su exists in one of the listed directories; its
     * permissions are not checked.
     */
    private static boolean isRooted() {
        return findBinary("su");
    }

    /**
     * Tries each directory in order by joining it with the name, so "su" checks paths such as
     * "/system/xbin/su". Each entry ends with a slash, so plain concatenation gives a full path.
     * The first existing file stops the search, and if none exists the result is false.
     */
    public static boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = new String[]{"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }

        return found;
    }
}
