/*
 * Contract for a switch view: a click listener, and reading and setting its checked state.
 */
package com.belviria.cleanmyandroid.callback;

import android.view.View;

public interface inSwitchBaseView {
    void setOntouchSwitchListener(View.OnClickListener listener);

    void setChecked(boolean checked);

    boolean getChecked();
}
