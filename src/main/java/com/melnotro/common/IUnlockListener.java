/*
 * Single-method callback interface that receives an int index through onUnlock.
 */
package com.melnotro.common;

public interface IUnlockListener {
    void onUnlock(int index);
}
