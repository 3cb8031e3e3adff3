/*
 * Runs a seven-slide onboarding walkthrough with the AppIntro library and asks for location and
 * storage permissions along the way. Skip and Done both try to show an interstitial through the
 * shared MapApplication.adManager and then finish the activity. The ad listener registered in
 * onCreate also finishes it when that ad is closed.
 */
package com.melnotro.activities;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melnotro.MapApplication;
import com.melnotro.R;
import com.melnotro.utils.AdManager;
import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

/**
 * Slides, the permission request and the ad hook are all set up in onCreate; the other overrides
 * only react to the user leaving the walkthrough.
 */
public class IntroActivity extends AppIntro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks swiping if the pager currently allows moving forward; setSwipeLock(false) runs
        // later in this method, so the walkthrough still ends up swipeable.
        toggleSwipeLock(pager);
        addSlide(AppIntroFragment.newInstance(getString(R.string.tittle) + getString(R.string.app_name), getString(R.string.description), R.drawable.instr1, Color.parseColor("#2196F3")));
        addSlide(AppIntroFragment.newInstance(getString(R.string.tittle1a), getString(R.string.description4), R.drawable.instr2, Color.parseColor("#2196F3")));
        addSlide(AppIntroFragment.newInstance(getString(R.string.tittle1), getString(R.string.description5), R.drawable.instr3, Color.parseColor("#2196F3")));
        addSlide(AppIntroFragment.newInstance(getString(R.string.tittle2), getString(R.string.description6), R.drawable.instr4, Color.parseColor("#2196F3")));

        addSlide(AppIntroFragment.newInstance(getString(R.string.tittle4), getString(R.string.description8), R.drawable.logo, Color.parseColor("#2196F3")));
        addSlide(AppIntroFragment.newInstance(getString(R.string.tittle1map), getString(R.string.descriptionmap), R.drawable.instr_map, Color.parseColor("#2196F3")));
        addSlide(AppIntroFragment.newInstance(getString(R.string.tittle2map), getString(R.string.descriptionmap), R.drawable.instr1_map, Color.parseColor("#2196F3")));
        // The request goes to the AppIntro library together with 6, the slide number the library
        // ties the request to, so both permissions are asked for while the user pages through the
        // slides.
        askForPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
        setBarColor(Color.parseColor("#39ac39"));
        setSeparatorColor(Color.parseColor("#2196F3"));
        showSkipButton(true);
        setProgressButtonEnabled(true);
        setVibrate(true);
        setVibrateIntensity(30);
        setSlideOverAnimation();
        setSwipeLock(false);
        // Registered on the application-wide adManager, so closing an interstitial shown from Skip
        // or Done lands here and finishes the walkthrough.
        MapApplication.adManager.setAdListener(new AdManager.IAdListener() {
            @Override
            public void onAdClosed() {
                IntroActivity.this.finish();

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdFailed(int code) {

            }
        });

    }

    /**
     * The View argument is ignored; the lock state comes from getPager().
     */
    public void toggleSwipeLock(View v) {
        setSwipeLock(getPager().isNextPagingEnabled());
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // The activity finishes at once whether or not showInterstitial managed to show an ad;
        // onDonePressed behaves the same way.
        MapApplication.adManager.showInterstitial();
        this.finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        MapApplication.adManager.showInterstitial();
        this.finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);

    }
}
