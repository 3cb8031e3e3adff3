/*
 * Keeps process-wide state in static fields that the activities read: a list of map entries, a
 * current Map and the ad manager. onCreate stores the application context, creates an empty list,
 * reads the ad flag resource and builds the interstitial manager only when that flag is true, then
 * creates a blank Map. Code that needs ads either uses the static adManager directly, which stays
 * null when ads are disabled, or calls getAdManagerInstance. That method builds the manager on
 * demand but depends on onCreate having already set the context.
 */
package com.melnotro;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.melnotro.common.Map;
import com.melnotro.utils.AdManager;
import com.melnotro.utils.IListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MapApplication extends Application {

    public static int FLAG = 5;
    final static public String FLAVOR = "MineMakerz";
    public static boolean canShowAds;
    public static AdManager adManager;
    public static int isFirstTime = 0;
    public static String MY_OBJ = "map_obj";
    public static InterstitialAd interstitial;
    static ArrayList<Object> mapList;
    private static Context context;
    private static IListener listener;
    private static int mId;
    private static Map myMap;

    public static ArrayList<Object> getMapList() {
        return mapList;
    }

    public static void setMapList(ArrayList<Object> mapList) {
        MapApplication.mapList = mapList;
    }

    public static Map getMyMap() {
        return myMap;
    }

    public static void setMyMap(Map myMap) {
        MapApplication.myMap = myMap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        context = this;
        mapList = new ArrayList<Object>();
        // Read once at startup; callers that check R.bool.app_show_ad themselves get the same
        // value.
        canShowAds = getResources().getBoolean(R.bool.app_show_ad);
        initAds();

        myMap = new Map();
    }


    /**
     * Returns the manager built in initAds when one exists. Otherwise it creates one from the
     * stored context, so it must not run before onCreate. Unlike initAds it does not check the ad
     * flag.
     */
    public static AdManager getAdManagerInstance() {
        if (adManager == null) {
            adManager = new AdManager(context, true);
            adManager.initInterstitial(context.getString(R.string.id_interstitial));
        }

        return adManager;
    }


    public void initAds() {


        if (getResources().getBoolean(R.bool.app_show_ad)) {
            adManager = new AdManager(this, true);
            adManager.initInterstitial(getString(R.string.id_interstitial));


        }

    }

    public enum AppId {
        MCPE, BLOCKLAUNCHER
    }

}
