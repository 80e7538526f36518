/*
 * Contract with a single no-argument Build call that returns nothing.
 */
package com.belviria.cleanmyandroid.callback;

public interface inPrivacePolicy {
    void Build();
}
