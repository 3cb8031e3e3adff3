/*
 * Callback pair reporting whether a load finished or failed.
 */
package com.melnotro.utils;

public interface LoadingListener {
    void onLoadingFinished();
    void onFailure();
}
