/*
 * Robolectric tests of the map list. They cover map rows, native ad rows and a locked premium map,
 * where the ad rows are inserted, and how a tap reaches details through the interstitial. They
 * also cover unlocking a premium map by watching an ad, kept in the locked preferences, and the
 * rating and what's-new dialogs. Each test starts the app through AppRun and reads the intent the
 * list starts.
 */
package com.melnotro;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melnotro.activities.DetailsActivity;
import com.melnotro.activities.MapsListActivity;
import com.melnotro.common.Map;
import com.melnotro.utils.AdManager;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsListTest {

    private static RecyclerView list(MapsListActivity activity) {
        return activity.findViewById(R.id.my_recycler_view);
    }

    /**
     * Checks that the next started intent targets DetailsActivity, and decodes the map JSON under
     * MY_OBJ to return its name.
     */
    private static String openedMap(MapsListActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        return Map.fromJson(next.getStringExtra(MapApplication.MY_OBJ)).getName();
    }

    @Test
    public void listShowsMapsAdsAndLockedPremiumMap() {
        MapsListActivity activity = (MapsListActivity) AppRun.startApp();
        RecyclerView list = list(activity);

        // In catalogue order, row 0 is a map and row 2 is an ad row whose first child is a
        // NativeExpressAdView. Row 4 is the premium map with its lock button showing, while free
        // rows have no button.
        assertEquals("Survival Island", ((TextView) AppRun.row(list, 0).findViewById(R.id.textView)).getText().toString());
        assertNull(AppRun.row(list, 2).findViewById(R.id.textView));
        assertTrue(((android.view.ViewGroup) AppRun.row(list, 2)).getChildAt(0) instanceof NativeExpressAdView);
        assertEquals(View.VISIBLE, AppRun.row(list, 4).findViewById(R.id.button).getVisibility());
        assertNull(AppRun.row(list, 0).findViewById(R.id.button));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardview_ad).getVisibility());
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
    }

    @Test
    public void adRowsStandAtTwoAndEveryEightAfterOnlyInListsOfThreeOrMore() {
        AppRun.startApp();
        ArrayList<Object> maps = new ArrayList<>();
        // Twelve plain maps. The list activity inserts ad views into this same list object, so the
        // list is checked after setup.
        for (int i = 0; i < 12; i++) {
            Map map = new Map();
            map.setName("Map " + i);
            map.setImg("img_island");
            maps.add(map);
        }
        MapApplication.setMapList(maps);
        RecyclerView list = list(Robolectric.buildActivity(MapsListActivity.class).setup().get());
        for (int i = 0; i < maps.size(); i++) {
            // Ad views sit at index 2 and then 8 further on, at 10. Since two ads come before it,
            // index 11 holds Map 9.
            assertEquals("row " + i, i == 2 || i == 10, maps.get(i) instanceof NativeExpressAdView);
        }
        assertEquals("Map 9", ((TextView) AppRun.row(list, 11).findViewById(R.id.textView)).getText().toString());

        // A list of two maps gets no ad view and keeps its size of 2.
        maps = new ArrayList<>(maps.subList(0, 2));
        MapApplication.setMapList(maps);
        Robolectric.buildActivity(MapsListActivity.class).setup();
        assertFalse(maps.get(1) instanceof NativeExpressAdView);
        assertEquals(2, maps.size());
    }

    @Test
    public void tapOnFreeMapShowsInterstitialThenOpensIt() {
        MapsListActivity activity = (MapsListActivity) AppRun.startApp();
        // Tapping a free map starts nothing until the main queue runs; then the interstitial path
        // opens the map.
        AppRun.row(list(activity), 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AppRun.idle();
        assertEquals("More Mobs", openedMap(activity));
    }

    @Test
    public void withoutInterstitialTheWaitOpensTheMap() {
        MapsListActivity activity = (MapsListActivity) AppRun.startApp();
        // A new InterstitialAd that was never loaded replaces the shared one. After idling, the
        // tap still opens row 3's map.
        MapApplication.adManager.mInterstitialAd = new InterstitialAd(activity);
        AppRun.row(list(activity), 3).performClick();
        AppRun.idle();
        assertEquals("Furniture", openedMap(activity));
    }

    @Test
    public void withoutAdsTheThirdMapOpensToo() {
        // With ads off, no ad rows are inserted, so row 2 is the third map, and the tap opens it
        // without idling.
        MapApplication.canShowAds = false;
        MapsListActivity activity = (MapsListActivity) AppRun.startApp();
        AppRun.row(list(activity), 2).performClick();
        assertEquals("Furniture", openedMap(activity));
    }

    @Test
    public void lockedPremiumMapIsUnlockedByTheInterstitialForGood() {
        MapsListActivity activity = (MapsListActivity) AppRun.startApp();
        // Tapping the locked row shows adtoast, then Unlocked after idling. No details screen
        // opens, and the locked preferences store false under the map's name.
        AppRun.row(list(activity), 4).performClick();
        assertEquals(activity.getString(R.string.adtoast), ShadowToast.getTextOfLatestToast());
        AppRun.idle();

        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        SharedPreferences locked = activity.getSharedPreferences("locked", 0);
        assertFalse(locked.getBoolean("Haunted Factory", true));

        // A new start reads that preference: the map is unlocked and has no lock button, and a tap
        // opens it.
        MapsListActivity again = (MapsListActivity) AppRun.startApp();
        assertFalse(((Map) MapApplication.getMapList().get(4)).isLocked());
        assertNull(AppRun.row(list(again), 4).findViewById(R.id.button));
        AppRun.row(list(again), 4).performClick();
        AppRun.idle();
        assertEquals("Haunted Factory", openedMap(again));
    }

    @Test
    public void leavingTheAppThroughTheAdUnlocksToo() throws Exception {
        MapsListActivity activity = (MapsListActivity) AppRun.startApp();
        AppRun.row(list(activity), 4).performClick();
        // Reads AdManager's private adListener by reflection and fires onAdLeftApplication
        // directly, as when the user leaves through the ad. That unlocks the map too.
        java.lang.reflect.Field listener = AdManager.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdManager.IAdListener) listener.get(MapApplication.adManager)).onAdLeftApplication();
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getSharedPreferences("locked", 0).getBoolean("Haunted Factory", true));
    }

    @Test
    public void backAsksForRatingOkOpensStoreOnceCancelLeaves() {
        MapsListActivity activity = (MapsListActivity) AppRun.startApp();
        // The first back shows the rating dialog. OK opens the app's own store page, and after
        // that a second back finishes the activity instead of asking again.
        activity.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertEquals("Wanna more Best Maps?", ((TextView) rating.findViewById(R.id.title)).getText().toString());
        rating.findViewById(R.id.dialogButtonOK).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, store.getDataString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = (MapsListActivity) AppRun.startApp();
        // With rate set to true in ratingprefs, back still shows the dialog here, and Cancel
        // finishes the activity.
        activity.getSharedPreferences("ratingprefs", 0).edit().putBoolean("rate", true).commit();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonCancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingOkWithoutNetworkShowsNetworkDialog() {
        MapsListActivity activity = (MapsListActivity) AppRun.startApp();
        activity.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, OK shows the app_network_error dialog instead, and its positive
        // button opens Wi-Fi settings.
        shadowOf(cm).setActiveNetworkInfo(null);
        rating.findViewById(R.id.dialogButtonOK).performClick();
        AlertDialog network = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_network_error), ((TextView) network.findViewById(android.R.id.message)).getText().toString());
        network.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void whatsNewShowsUntilItsOkIsPressed() {
        MapsListActivity activity = (MapsListActivity) AppRun.startApp();
        // The what's-new dialog shows at startup. After its OK, canRateOrNot is false, and the
        // next start shows no dialog.
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.what_new), ((TextView) whatsNew.findViewById(R.id.title)).getText().toString());
        assertEquals("New maps and add-ons. Watch an ad to unlock a premium map.",
                ((TextView) whatsNew.findViewById(R.id.desc)).getText().toString());
        whatsNew.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(activity.canRateOrNot());

        ShadowDialog.reset();
        AppRun.startApp();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
