package com.google.android.gms.ads;

/**
 * Stand-in for the ads service's listener: the three callbacks that CropPic and MainAct override
 * (onAdClosed() is the one they answer, by requesting the next ad). The stand-in ad never calls
 * them.
 */
public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void onAdClosed() {
    }
}
