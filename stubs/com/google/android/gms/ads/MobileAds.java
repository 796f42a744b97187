// Stand-in for the ad service's set-up, which is not rebuilt here: it reports done at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * The real listener's onInitializationComplete receives an InitializationStatus; this one
     * takes no argument.
     */
    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete();
    }
}
