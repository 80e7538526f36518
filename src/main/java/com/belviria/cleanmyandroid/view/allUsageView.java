/*
 * A usage card that shows either storage or RAM figures, chosen by the style attribute of the
 * toolsView styleable. For "storage" it sums internal space and, when present, SD card space. It
 * writes the total and used megabytes and animates the progress bar up to the used percentage one
 * step at a time. For "ram" it refreshes RAM totals and the percentage every five seconds. All
 * timed work runs through the single handler field, which onDetachedFromWindow clears.
 */
package com.belviria.cleanmyandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.model.RamInfo;
import com.belviria.cleanmyandroid.util.GetUtil;
import com.belviria.cleanmyandroid.util.SDCardInfo;
import com.belviria.cleanmyandroid.util.StorageUtil;

import java.text.DecimalFormat;

public class allUsageView extends RelativeLayout {
    Context context;
    View views;
    private LayoutInflater mInflater;
    private TextView tvTitle;
    private TextView tvUsed;
    private TextView tvAll;
    private LinearLayout layout_info;
    Handler handler = new Handler();
    String title;
    String titlecolor;
    int titlesize;
    private ImageView imgIcon;
    private ProgressBar pro_memory;
    int progress = 0;


    public allUsageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    public allUsageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    public allUsageView(Context context) {
        super(context);
        this.context=context;
        mInflater=LayoutInflater.from(context);
    }

    public void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.toolsView);
        // Index 5 is the style, 4 the title, 2 the color and 3 the size. A style matching neither
        // case leaves the numbers as the layout defines them.
        String style = a.getString(5);
        title = a.getString(4);
        titlecolor = a.getString(2);
        titlesize = a.getInt(3, 0);

        views = mInflater.inflate(R.layout.layout_allusageview, this, true);

        tvUsed = (TextView) views.findViewById(R.id.tvUsed);
        tvAll = (TextView) views.findViewById(R.id.tvAll);
        tvTitle = (TextView) views.findViewById(R.id.tvTitle);
        pro_memory=(ProgressBar)views.findViewById(R.id.pro_memory);
        imgIcon = (ImageView) views.findViewById(R.id.imgIcon);

        tvTitle.setText(title);
        if (titlecolor != null) {
            tvTitle.setTextColor(Color.parseColor(titlecolor));
        }
        if (titlesize > 0) {
            tvTitle.setTextSize(titlesize);
        }

        switch (style) {
            case "storage": {
                // getStorage runs once right away and once more through the handler. The second
                // run cancels the first run's pending animation steps and restarts the bar from 0.
                getStorage();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStorage();
                    }
                },0);
                break;
            }
            case "ram": {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRam();
                        // Reposts itself, so polling runs until the view leaves its window.
                        handler.postDelayed(this, 5000);
                    }
                }, 0);
            }
        }
    }




    private  void  getStorage(){
        SDCardInfo sd = StorageUtil.getSDCardInfo();
        SDCardInfo inSD = StorageUtil.getSystemSpaceInfo(context);
        DecimalFormat decimalFormat = new DecimalFormat("00");
        long data_free;
        long data_total;

        if (sd!=null){
            // sd is null when no SD card info is returned, and then only internal space counts.
            data_free = sd.free + inSD.free;
            data_total = sd.total + inSD.total;
        }else {
            data_free=inSD.free;
            data_total = inSD.total;
        }
        // Dividing by 1048576 (2^20) gives whole megabytes. The used figure subtracts the two
        // truncated values, so a total of 64,000 MB with 16,000 MB free shows 48,000 MB used.
        tvAll.setText(String.valueOf(data_total/(1048576))+" MB");
        tvUsed.setText(String.valueOf(data_total/(1048576) - data_free/(1048576))+" MB");

        final double used = (double) data_total - data_free;
        // For example, a 64 GB total with 16 GB free gives used/total = 0.75, so phantram is 75. A
        // zero total makes the ratio NaN, which casts to 0.
        int phantram=(int) (used/data_total * 100.0);
        // Each call restarts the bar from 0 and drops the steps of an earlier call. Every step runs
        // on the handler's thread and sleeps 8 ms there until progress reaches phantram.
        handler.removeCallbacksAndMessages(null);
        progress = 0;
        handler.post(new Runnable()
        {
            public void run() {
                try {
                    // The counter is incremented before the check, so the first step always sets
                    // the bar to at least 1, even when phantram is 0. After that the bar stops at
                    // phantram.
                    progress++;
                    Thread.sleep(8);
                    pro_memory.setProgress(progress);
                    if(progress<phantram){
                        handler.post(this);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        imgIcon.setImageResource(R.drawable.ic_database_white);

    }

    /**
     * Clamps a long into int range: 3,000,000,000 becomes 2147483647, and -3,000,000,000 becomes
     * -2147483648.
     */
    public static int safeLongToInt(long j) {
        return (int) Math.max(Math.min(Integer.MAX_VALUE, j), Integer.MIN_VALUE);
    }
    @Override
    protected void onDetachedFromWindow() {
        // Pending work is cleared before the superclass call. If the view is attached again,
        // polling does not restart, because only init posts it.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void getRam(){
        // The bar receives getPercent directly, with no stepwise animation as in the storage path.
        RamInfo ramInfo = new GetUtil().getRam(context);
        tvAll.setText(String.valueOf(ramInfo.getTotalGb())+" MB");
        tvUsed.setText(String.valueOf(ramInfo.getUseGb())+" MB");
        pro_memory.setProgress(ramInfo.getPercent());
    }
}
