/*
 * Callback fired after an add-on has been applied and its applying dialog has closed.
 */
package com.melnotro.common;

public interface DownloadFinishListener {
    void onFinished();
}
