/*
 * Stand-in for the discrete-scrollview library, which no registry here serves: the orientation
 * that DiscreteScrollView.setOrientation takes.
 */
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL
}
