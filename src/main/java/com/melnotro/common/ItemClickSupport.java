/*
 * Turns taps on RecyclerView rows into calls to one OnItemClickListener. The constructor registers
 * a child-attach listener that gives each row view, as it is attached, the same shared
 * View.OnClickListener. That listener looks up the row's adapter position and passes it on. addTo
 * builds the helper, and setOnItemClickListener sets the listener and returns the helper so the
 * two calls can be chained.
 */
package com.melnotro.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Hands a tap on an item of a RecyclerView to a listener, with the item's position.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that come before a listener is set are dropped.
            if (mOnItemClickListener != null) {
                // The position comes from the tapped view at tap time. For a view whose adapter
                // position is not known, getChildAdapterPosition answers RecyclerView.NO_POSITION
                // (-1), and that value is passed on as it is.
                mOnItemClickListener.onItemClicked(mRecyclerView, mRecyclerView.getChildAdapterPosition(v), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
