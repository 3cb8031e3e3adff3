/*
 * Robolectric tests of the how-to walkthrough, opened the way the details menu opens it. It has
 * seven slides and requests permissions when the user goes on from slide 5. Skip and Done each
 * show the shared interstitial once and finish the activity.
 */
package com.melnotro;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.TextView;

import com.melnotro.activities.DetailsActivity;
import com.melnotro.activities.IntroActivity;
import com.melnotro.activities.MapsListActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    /**
     * Counts calls to show on the substitute interstitial. Each test gets a new instance, so the
     * count starts at 0.
     */
    private int shown;

    /** The walkthrough as the details menu opens it, with the interstitial's show counted. */
    private IntroActivity openHowTo() {
        MapsListActivity list = (MapsListActivity) AppRun.startApp();
        list.gotoNextActivity(0);
        AppRun.idle();
        DetailsActivity details = (DetailsActivity) AppRun.open(shadowOf(list).getNextStartedActivity());
        MenuBuilder menu = new MenuBuilder(details);
        details.onCreateOptionsMenu(menu);
        details.onOptionsItemSelected(menu.findItem(R.id.howto));
        IntroActivity intro = (IntroActivity) AppRun.open(shadowOf(details).getNextStartedActivity());
        // Replaces the shared ad manager's interstitial with one whose show only counts, then
        // loads it.
        MapApplication.adManager.mInterstitialAd = new InterstitialAd(intro) {
            @Override
            public void show() {
                shown++;
            }
        };
        MapApplication.adManager.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        return intro;
    }

    @Test
    public void sevenSlidesAskForPermissionsAndSkipShowsTheAdAndCloses() {
        IntroActivity intro = openHowTo();
        List<Fragment> slides = intro.getSlides();
        assertEquals(7, slides.size());
        TextView title = slides.get(0).getView().findViewById(R.id.title);
        assertEquals("Welcome to Maps Installer", title.getText().toString());

        // Jumping to index 5 and pressing Next asks for coarse location and storage together, in
        // that order.
        intro.getPager().setCurrentItem(5);
        intro.findViewById(R.id.next).performClick();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(intro).getLastRequestedPermission().requestedPermissions);

        intro.findViewById(R.id.skip).performClick();
        assertEquals(1, shown);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void doneShowsTheAdAndCloses() {
        IntroActivity intro = openHowTo();
        // On the last slide, index 6, Done is used. Idling lets the pager settle before the click.
        intro.getPager().setCurrentItem(6);
        AppRun.idle();
        intro.findViewById(R.id.done).performClick();
        assertEquals(1, shown);
        assertTrue(intro.isFinishing());
    }
}
