package com.google.android.gms.ads;

/**
 * Stand-in for the ads service's request, built as CropPic and MainAct build it. It carries
 * nothing, since the stand-in ad loads nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
