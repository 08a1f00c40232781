package com.meldano.jamiiforumstanzania;

/**
 * Shared constants and ad switches for the app.
 */
class Utils {
    static final String BASE_URL = "https://www.jamiiforums.com/";

    static final int INTERSTITIAL_THRESHOLD = 3; //Show ad after every [x] actions, x being this value

    //AdMob ids
    static final String AD_MOB_APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    static final String INTERSTITIAL_AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Always true, so only the counter decides when interstitials show.
     */
    static boolean shouldShowInterstitial(){
        return true;
    }
}
