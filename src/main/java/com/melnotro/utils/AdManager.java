/*
 * Wraps the Mobile Ads SDK for one Context: an interstitial that reloads itself after each close,
 * a rewarded video, a banner, single native express views, and native express ads placed inside a
 * RecyclerView item list. SDK callbacks are forwarded to the IAdListener and IRewardedAdListener
 * set on this object, so set those before ads close or reward. For list ads,
 * setUpAndLoadNativeExpressAds sizes every NativeExpressAdView at positions 2, 10, 18 and so on.
 * loadNativeExpressAd then loads them one after another, each load starting only when the previous
 * one has loaded or failed.
 */
package com.melnotro.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.melnotro.common.IUnlockListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

public class AdManager {
    /**
     * Spacing between ad positions in the item list; the first ad sits at index 2, so ads sit at 2
     * + 8k.
     */
    public static final int ITEMS_PER_AD = 8;
    private AdView mAdView;
    private NativeExpressAdView mNativeExpressAdView, mAdNView;
    private Context mContext;
    public InterstitialAd mInterstitialAd;
    public VideoController mVideoController;
    private ArrayList<Object> mRecyclerViewItems;
    private IUnlockListener myUnlockListener;
    private boolean showads;
    /**
     * Receives the interstitial events forwarded by the listener that initInterstitial installs.
     */
    public interface IAdListener {
        void onAdClosed();

        void onAdLeftApplication();

        void onAdFailed(int errorCode);
    }

    /**
     * Receives rewarded video close and reward events from the listener that initRewarded
     * installs.
     */
    public interface IRewardedAdListener {
        void onCloseVideo();

        void onRewarded();
    }

    private IRewardedAdListener rewardedListener;

    public void setRewardedAdListener(IRewardedAdListener rListener) {
        rewardedListener = rListener;
    }


    public AdManager(Context context) {
        mContext = context;
    }

    public AdManager(Context context, boolean show) {
        mContext = context;
        this.showads = show;
    }

    public void setAdListener(IAdListener listener) {
        this.adListener = listener;
    }

    IAdListener adListener;

    /**
     * Must be called before isInterstitialAdLoaded, which reads mInterstitialAd without a null
     * check. The other interstitial methods do nothing or return false until then.
     */
    public void initInterstitial(String ad_id) {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(ad_id);
        loadInterstitialAd();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The reload is posted to the handler so it runs after this close callback
                // returns, leaving the next ad loading for the following showInterstitial call.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        loadInterstitialAd();
                    }
                });

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (adListener != null) {
                    adListener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {

                super.onAdFailedToLoad(i);
                if (adListener != null) {
                    adListener.onAdFailed(i);
                }
            }
        });
    }

    public AdSize getAdSize(Context context, int height) {
        // Screen width in dp minus 8: 1080 pixels at density 3.0 give 360 - 8 = 352.
        int adWidth = (int) (((float) context.getResources().getDisplayMetrics().widthPixels) / context.getResources().getDisplayMetrics().density - 8);
        // A height of 0 makes a square ad, 352 by 352 in that example.
        int adHeight = (height == 0) ? adWidth : height;
        AdSize adSize = new AdSize(adWidth, adHeight);
        return adSize;
    }

    /**
     * Sizes the ad to the screen width in dp minus sidemargin and the given height, adds it to the
     * card, then loads it with the caller's listener.
     */
    public void initNativeAd(CardView cardView, AdListener adListener, Context context, String AD_UNIT_ID, int height, int sidemargin) {
        int adWidth = (int) Utils.dpFromPx(context, context.getResources().getDisplayMetrics().widthPixels) - sidemargin;

        mNativeExpressAdView = new NativeExpressAdView(context);
        mNativeExpressAdView.setAdSize(new AdSize(adWidth, height));

        mNativeExpressAdView.setAdUnitId(AD_UNIT_ID);

        AdRequest.Builder b = new AdRequest.Builder();

        mNativeExpressAdView.setAdListener(adListener);
        cardView.addView(mNativeExpressAdView);
        mNativeExpressAdView.loadAd(b.build());
    }

    public void initBanner(AdView mAdView) {
        this.mAdView = mAdView;

        // The request marks the emulator as a test device, so runs on an emulator receive test
        // ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        mAdView.loadAd(adRequest);
    }

    public void initNative(NativeExpressAdView nativeExpressAdView) {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        nativeExpressAdView.loadAd(adRequest);
        // The view is kept so its video controller can report whether the loaded ad carries video.
        mAdNView = nativeExpressAdView;

        VideoOptions vo = new VideoOptions.Builder().setStartMuted(true).build();
        mAdNView.setVideoOptions(vo);

        // Get the video controller.
        mVideoController = mAdNView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        mAdNView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d("AsyncHttpClient", "Received an ad that contains a video asset.");
                } else {
                    Log.d("AsyncHttpClient", "Received an ad that does not contain a video asset.");
                }
            }
        });

        mAdNView.loadAd(new AdRequest.Builder().build());
    }

    private RewardedVideoAd mRewardedVideoAd;

    public void initRewarded(String unit_id) {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (rewardedListener != null) {
                    rewardedListener.onCloseVideo();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (rewardedListener != null) {
                    rewardedListener.onRewarded();
                }

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            // Load failures and leaving the app are ignored, so rewardedListener hears only close
            // and reward.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }
        });

        loadRewardedVideoAd(unit_id);
    }

    /**
     * Skips the request while an ad is already loaded, so calling it after a show refills the slot
     * without replacing a loaded ad.
     */
    public void loadRewardedVideoAd(String ad_id) {
        if (mRewardedVideoAd != null && !mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(ad_id,
                    new AdRequest.Builder().build());
        }
    }

    /**
     * Returns true only when a loaded ad was shown, so callers can fall back when it returns
     * false.
     */
    public boolean showRewardedVideo() {
        boolean result = false;
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
            result = true;
        }

        return result;
    }

    /**
     * Replaces the listener installed by initRewarded, so rewardedListener stops receiving close
     * and reward events after this call.
     */
    public void setRewardedVideoAdListener(RewardedVideoAdListener mListener) {
        mRewardedVideoAd.setRewardedVideoAdListener(mListener);
    }

    /**
     * Replaces the listener from initInterstitial. This also stops the automatic reload after
     * close and the forwarding to adListener.
     */
    public void setInterstitialAdListener(AdListener mAdListener) {
        mInterstitialAd.setAdListener(mAdListener);
    }

    public boolean isRewardedVideoLoaded() {
        return mRewardedVideoAd != null && mRewardedVideoAd.isLoaded();
    }

    public boolean isInterstitialAdLoaded() {
        return mInterstitialAd.isLoaded();
    }

    public boolean showInterstitial() {
        boolean result = false;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            result = true;
        }
        return result;
    }

    public void loadInterstitialAd() {
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public void setUpAndLoadNativeExpressAds(
            RecyclerView recyclerView,
            ArrayList<Object> recyclerViewItems, IUnlockListener _listener, final String AD_UNIT_ID, final int height, final int margin) {
        // Set the RecyclerView item list.
        this.mRecyclerViewItems = recyclerViewItems;
        this.myUnlockListener = _listener;

        // Posting to the RecyclerView runs the sizing on the UI thread after pending layout. The
        // item list must already hold NativeExpressAdView objects at each ad position.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int adWidth = (int) Utils.dpFromPx(mContext, mContext.getResources().getDisplayMetrics().widthPixels) - margin;

                // Give every Native Express ad in the items list its size and unit id.
                for (int i = 2; i < mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
                    // An item of another type at an ad position throws ClassCastException here,
                    // outside the try. Exceptions from setting the size or unit id are only
                    // printed, and the loop moves on.
                    final NativeExpressAdView adView =
                            (NativeExpressAdView) mRecyclerViewItems.get(i);

                    // Set the Native Ad's ad size.
                    AdSize adSize = new AdSize(adWidth, height);
                    try {
                        adView.setAdSize(adSize);
                        adView.setAdUnitId(AD_UNIT_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Load the first Native Express ad.
                loadNativeExpressAd(2);
            }
        });
    }

    /**
     * Ends the chain once index passes the end of the list: with 20 items it loads indexes 2, 10
     * and 18, then 26 stops it.
     */
    private void loadNativeExpressAd(final int index) {
        if (index >= mRecyclerViewItems.size()) {
            return;
        }
        Object item = mRecyclerViewItems.get(index);
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The Native Express ad failed to load, call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }
        });
        // Each call loads one ad, and the next is requested only from this ad's callbacks, so this
        // chain loads one list ad at a time.
        adView.loadAd(new AdRequest.Builder().build());
    }

}
