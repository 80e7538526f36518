/*
 * Stand-in for the ad/store SDK's options (an ad service, not rebuilt): holds the title and the
 * colours that StoreActivity shows.
 */
package com.appsflyer.adx.store;

public class StoreOptions {

    String title;
    int colorAccent, colorPrimary, colorPrimaryDark;

    public static class Builder {
        private final StoreOptions options = new StoreOptions();

        public Builder setTitle(String title) {
            options.title = title;
            return this;
        }

        public Builder setColorAccent(int color) {
            options.colorAccent = color;
            return this;
        }

        public Builder setColorPrimary(int color) {
            options.colorPrimary = color;
            return this;
        }

        public Builder setColorPrimaryDark(int color) {
            options.colorPrimaryDark = color;
            return this;
        }

        public StoreOptions build() {
            return options;
        }
    }
}
