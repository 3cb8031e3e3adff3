/*
 * Stand-in for Google's ads SDK (not served): the native express ad view; see BaseAdView.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    private final VideoController mVideoController = new VideoController();

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public VideoController getVideoController() {
        return mVideoController;
    }
}
