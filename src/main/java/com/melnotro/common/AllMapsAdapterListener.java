package com.melnotro.common;

import android.view.View;

/**
 * Tap callbacks for map list items.
 */
public interface AllMapsAdapterListener {
    void onCardClicked(View view, int adapterPosition);

    void onButtonClicked(View view, int adapterPosition);
}
