/*
 * Stand-in for Google's ads SDK (not served): the size asked of an ad, in dp.
 */
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
