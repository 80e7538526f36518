/*
 * Stand-in for the discrete-scrollview library, which no registry here serves: scales each item
 * down from full size at the centre to minScale one item away.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {

    private float minScale = 0.8f;

    public void transformItem(View item, float position) {
        float scale = 1f - (1f - minScale) * Math.abs(position);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
