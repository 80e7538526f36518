/*
 * A tip card built from four styled attributes: a title, a content text, a button label and an
 * optional icon. init reads them from the tipView styleable, inflates layout_tip and copies them
 * onto its child views. setButtonClick hands the button's click handling to the caller. Only the
 * two- and three-argument constructors run init, so with the one-argument form btncreate stays
 * null.
 */
package com.belviria.cleanmyandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.callback.TipViewCallBack;

public class TipView extends RelativeLayout implements TipViewCallBack {

    Context context;
    View views;
    private LayoutInflater mInflater;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btncreate;
    private ImageView imgIcon;
    Drawable icon;
    String content;
    String title;
    String titlebutton;

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    public TipView(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void init(AttributeSet attrs) {
        // Index 3 is the title, 1 the content, 0 the button text and 2 the icon, following the
        // styleable's attribute order.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.tipView);
        title = a.getString(3);
        content = a.getString(1);
        titlebutton = a.getString(0);
        icon = a.getDrawable(2);


        views = mInflater.inflate(R.layout.layout_tip, this, true);
        tvTitle = (TextView) views.findViewById(R.id.tvTitle);
        tvContent = (TextView) views.findViewById(R.id.tvContent);
        btncreate = (TextView) views.findViewById(R.id.btncreate);
        imgIcon = (ImageView) views.findViewById(R.id.imgIcon);


        // A missing icon attribute keeps whatever image the layout defines. The three texts are
        // always set, so an absent text attribute leaves that view empty.
        if (icon != null) {
            imgIcon.setImageDrawable(icon);
        }
        tvContent.setText(content);
        tvTitle.setText(title);
        btncreate.setText(titlebutton);
    }

    @Override
    public void setButtonClick(View.OnClickListener listener) {
        btncreate.setOnClickListener(listener);
    }
}
