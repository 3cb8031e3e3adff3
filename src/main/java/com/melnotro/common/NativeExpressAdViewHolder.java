/*
 * Plain RecyclerView holder for a list row that shows a native express ad view.
 */
package com.melnotro.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
    public NativeExpressAdViewHolder(View itemView) {
        super(itemView);
    }
}
