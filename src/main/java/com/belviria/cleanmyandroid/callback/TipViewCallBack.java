/*
 * Contract for a view with one button whose clicks go to the given listener.
 */
package com.belviria.cleanmyandroid.callback;

import android.view.View;

public interface TipViewCallBack {
    void setButtonClick(View.OnClickListener listener);
}
