/*
 * A permission prompt card with a title, a body text and a grant button. initView inflates
 * layout_custom_grant and fills the title and content from the customGrantView styleable when they
 * are set. The setters let callers replace both texts and attach the grant action afterwards.
 * Every constructor runs initView, so the child views exist however the card is created.
 */
package com.belviria.cleanmyandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.callback.inCustomGrant;

public class customGrantView extends RelativeLayout implements inCustomGrant {

    private Context mcontext;

    private LayoutInflater mInflater;

    private TextView tvTitle;
    private TextView tvContent;
    private Button btnGrant;

    private Handler handler = new Handler();




    public customGrantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView(attrs);
    }

    public customGrantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView(attrs);
    }

    public customGrantView(Context context) {
        super(context);
        this.mcontext = context;
        mInflater = LayoutInflater.from(context);
        // With null attrs, only theme values can be read, so each string that comes back null
        // keeps the layout's own text.
        initView(null);
    }

    public void initView(AttributeSet attrs) {
        View view = mInflater.inflate(R.layout.layout_custom_grant, this, true);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.customGrantView);
        String titles = a.getString(1);
        String contents = a.getString(0);
        // Recycled right after both strings are copied out; the array must not be used past this
        // point.
        a.recycle();

        tvTitle = view.findViewById(R.id.tvTitle);
        tvContent = view.findViewById(R.id.tvContent);
        btnGrant = view.findViewById(R.id.btnGrant);

        if (titles != null) {
            tvTitle.setText(titles);
        }
        if (contents != null) {
            tvContent.setText(contents);
        }

    }
    @Override
    public void setTitle(String textTitle) {

        tvTitle.setText(textTitle);
    }

    @Override
    public void setContent(String textContent) {
        tvContent.setText(textContent);
    }

    @Override
    public void setGrantClick(View.OnClickListener clickListener) {
        btnGrant.setOnClickListener(clickListener);
    }

}
