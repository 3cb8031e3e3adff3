/*
 * Exercises three helpers on Robolectric, each on its own: AdManager wired to the stub ad views,
 * GradientTextView inflated from the action-bar layout and drawn, and NestedScrollableViewHelper
 * read against a scrolled NestedScrollView. The ad test records every listener call in one list,
 * so its final assertion checks both which callbacks fire and the order they fire in.
 */
package com.melnotro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;

import com.melnotro.common.GradientTextView;
import com.melnotro.slider.NestedScrollableViewHelper;
import com.melnotro.utils.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void adManagerLoadsBannerAndNativeAndRewardsTheVideo() {
        AdManager ads = new AdManager(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        NativeExpressAdView video = new NativeExpressAdView(RuntimeEnvironment.getApplication());
        video.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                heard.add("native");
            }
        });
        // The listener is set before initNative because the stub BaseAdView calls onAdLoaded
        // synchronously inside loadAd; the expected "native" entry therefore shows that initNative
        // starts the load.
        ads.initNative(video);
        // AdManager must keep the native view's own VideoController, so this checks identity
        // rather than equality.
        assertSame(video.getVideoController(), ads.mVideoController);

        AdView banner = new AdView(RuntimeEnvironment.getApplication());
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                heard.add("banner");
            }
        });
        ads.initBanner(banner);

        ads.setRewardedAdListener(new AdManager.IRewardedAdListener() {
            @Override
            public void onCloseVideo() {
                heard.add("closed");
            }

            @Override
            public void onRewarded() {
                heard.add("rewarded");
            }
        });
        ads.initRewarded(RuntimeEnvironment.getApplication().getString(R.string.id_interstitial));
        // Returns true here because the stub RewardedVideoAd counts as loaded the moment loadAd
        // runs.
        assertTrue(ads.showRewardedVideo());
        // The stub's show only posts its open, start, reward and close calls to the main looper,
        // so "rewarded" and "closed" appear only after this idle step. Rewarded must come before
        // closed, matching the stub's call order.
        AppRun.idle();
        assertEquals(List.of("native", "banner", "rewarded", "closed"), heard);
    }

    @Test
    public void gradientTextViewInflatesAndDrawsOutlinedGradientText() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.actionbar_layout, null);
        GradientTextView title = (GradientTextView) view.findViewById(R.id.actionbar_textview);
        title.setText("Maps");
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the view measures to its text's own
        // size before layout and draw.
        title.measure(0, 0);
        title.layout(0, 0, title.getMeasuredWidth(), title.getMeasuredHeight());
        title.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // Checked after a draw: the paint must be left in FILL style with a LinearGradient shader.
        assertEquals(Paint.Style.FILL, title.getPaint().getStyle());
        assertTrue(title.getPaint().getShader() instanceof LinearGradient);
    }

    @Test
    public void nestedScrollPositionSlidingUpAndDown() {
        NestedScrollView scroll = new NestedScrollView(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        content.setMinimumHeight(1000);
        scroll.addView(content);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 300);
        scroll.scrollTo(0, 200);
        NestedScrollableViewHelper helper = new NestedScrollableViewHelper();
        // Worked numbers: content 1000 tall in a 300 viewport scrolled to 200 gives 200 with true,
        // and 1000 - 300 - 200 = 500 with false, the distance left to the bottom.
        assertEquals(200, helper.getScrollableViewScrollPosition(scroll, true));
        assertEquals(500, helper.getScrollableViewScrollPosition(scroll, false));
        // A plain View that is not a NestedScrollView must yield 0.
        assertEquals(0, helper.getScrollableViewScrollPosition(new View(RuntimeEnvironment.getApplication()), true));
    }
}
