/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView), which no
 * registry here serves. It is an empty view that the menu layout holds; loading shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, unlike the real AdView, which requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
