/*
 * Contract for a grant prompt: title text, body text and a listener for its button.
 */
package com.belviria.cleanmyandroid.callback;

import android.view.View;

public interface inCustomGrant {
    void setTitle(String textTitle);

    void setContent(String textContent);

    void setGrantClick(View.OnClickListener clickListener);
}
