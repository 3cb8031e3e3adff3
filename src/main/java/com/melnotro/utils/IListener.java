/*
 * Callbacks for a close with an id, an ad load failure and leaving the app.
 */
package com.melnotro.utils;

public interface IListener {
    void onClose(int id);
    void onAdFailed(int errorCode);

    void onAdLeftApplication();
}
