// Stand-in for the ads SDK's InterstitialAd, which no registry here serves: it fetches and shows
// no ad, it logs (tag "Ads") that the ad unit was loaded and, once loaded, shown. See README.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("Ads", "loaded " + adUnitId);
    }

    public void show() {
        if (loaded) {
            Log.i("Ads", "shown " + adUnitId);
        }
    }
}
