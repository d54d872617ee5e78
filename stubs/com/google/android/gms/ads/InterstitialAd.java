package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads service's interstitial, with the members CropPic and MainAct call. No ad
 * server is reached, so an ad is never loaded: isLoaded() answers false and show() shows nothing.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; there never is one. */
    public void show() {
    }
}
