/*
 * Tells the sliding panel how far a NestedScrollView is scrolled; any other view type reports 0.
 */
package com.melnotro.slider;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.sothree.slidinguppanel.ScrollableViewHelper;

public class NestedScrollableViewHelper extends ScrollableViewHelper {

    public int getScrollableViewScrollPosition(View mScrollableView, boolean isSlidingUp) {

        if(mScrollableView instanceof NestedScrollView) {
            if(isSlidingUp){
                return mScrollableView.getScrollY();
            } else {
                NestedScrollView nsv = ((NestedScrollView) mScrollableView);
                View child = nsv.getChildAt(0);
                // Gives the distance left to scroll down: a child bottom of 2000, a view height of
                // 800 and a scrollY of 1000 give 200 pixels.
                return (child.getBottom() - (nsv.getHeight() + nsv.getScrollY()));
            }
        }else{
            return 0;
        }
    }
}
