/*
 * A titled switch whose checked state is stored in a boolean preference, keyed by the IDKey
 * attribute. init reads the styled title, color, size and key, inflates layout_switch, restores
 * the switch from the stored value and writes that value back. It then installs a click listener
 * that saves each new state. setChecked and getChecked also write the current state, so the
 * preference follows the switch while the default listener is in place. The one-argument
 * constructor skips init, which leaves every child view unset.
 */
package com.belviria.cleanmyandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.callback.inSwitchBaseView;

import es.dmoral.prefs.Prefs;

public class SwitchBaseView extends RelativeLayout implements inSwitchBaseView {

    Context context;
    View views;
    private LayoutInflater mInflater;
    private LinearLayout swPlace;
    private TextView tvTitle;
    private Switch switchBar;
    String title;
    String IDKey;

    public SwitchBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    public SwitchBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    public SwitchBaseView(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void init(AttributeSet attrs) {
        // Indexes 0 to 3 follow the attribute order of the SwitchBaseView styleable.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchBaseView);
        title = a.getString(1);
        String titlecolor = a.getString(2);
        IDKey = a.getString(0);
        int titlesize = a.getInt(3, 0);

        views = mInflater.inflate(R.layout.layout_switch, this, true);
        tvTitle = (TextView) views.findViewById(R.id.tvTitle);
        switchBar = (Switch) views.findViewById(R.id.switchBar);

        // A one-character title is skipped; only a length of 2 or more replaces the layout text.
        if (title.length() > 1) {
            tvTitle.setText(title);
        }
        if (titlecolor.length() != 0) {
            // parseColor takes forms such as "#FF0000"; an empty string keeps the layout's color.
            tvTitle.setTextColor(Color.parseColor(titlecolor));
        }
        if (titlesize != 0) {
            // setTextSize with a plain number uses sp units, so a value of 18 gives 18sp.
            tvTitle.setTextSize(titlesize);
        }
        if(Prefs.with(getContext()).readBoolean(IDKey,false)) {
            switchBar.setChecked(true);
        }
        else {
            switchBar.setChecked(false);
        }
        // Writing back right after restoring guarantees the key exists afterwards. It holds false
        // when it was absent before.
        if(switchBar.isChecked()) {
            Prefs.with(getContext()).writeBoolean(IDKey,true);
        }
        else  {
            Prefs.with(getContext()).writeBoolean(IDKey,false);
        }
        switchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(switchBar.isChecked()) {
                    Prefs.with(getContext()).writeBoolean(IDKey,true);
                }
                else {
                    Prefs.with(getContext()).writeBoolean(IDKey,false);
                }
            }
        });

    }

    @Override
    public void setOntouchSwitchListener(OnClickListener listener) {
        switchBar.setOnClickListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        switchBar.setChecked(checked);
        Prefs.with(getContext()).writeBoolean(IDKey, checked);
    }

    @Override
    public boolean getChecked() {
        if(switchBar.isChecked()) {
            Prefs.with(getContext()).writeBoolean(IDKey,true);
            return true;
        }
        else {
            Prefs.with(getContext()).writeBoolean(IDKey,false);
            return false;
        }
    }
}
