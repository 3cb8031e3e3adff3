/*
 * Feeds a RecyclerView from a mixed list in which each Map entry becomes a card and every other
 * entry is cast to a ready-made native express ad view. getItemViewType picks a type for each
 * position: 0 for ads, 1 for premium maps that are still locked, and 2 for the rest.
 * onCreateViewHolder inflates the layout that matches the type, and onBindViewHolder either fills
 * a card or re-parents the ad view. Lock state depends on both the map's own flag and a private
 * "locked" preferences file keyed by map name.
 */
package com.melnotro.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnotro.R;
import com.melnotro.common.Map;
import com.melnotro.utils.SkinsUtils;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the card's text, image and button views, each looked up once when the card is
     * inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTextView;
        public ImageView mImgView;

        public Button mButton;

        public ViewHolder(CardView v) {
            super(v);

            mTextView = (TextView) v.findViewById(R.id.textView);
            mTextView.setOnClickListener(this);

            v.setOnClickListener(this);
            // Stops CardView from adding inner padding to keep content clear of its rounded
            // corners.
            v.setPreventCornerOverlap(false);
            mImgView = (ImageView) v.findViewById(R.id.imageView);
            // findViewById returns null when the inflated layout has no view with this id, which
            // is why binding checks mButton before using it.
            mButton = (Button) v.findViewById(R.id.button);
        }

        @Override
        public void onClick(View v) {
        }

    }

    private ArrayList<Object> mDataset;
    private Context context;

    public MapListAdapter(ArrayList<Object> myMapsSet, Context _context) {
        mDataset = myMapsSet;
        context = _context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        RecyclerView.ViewHolder holder;

        // Type 0 gets an empty ad container, type 2 the simple card, and any other type (1 here)
        // the premium card.
        if (viewType == 0) {
            View nativeExpressLayoutView = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.native_express_ad_container,
                    parent, false);
            holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
        } else {
            CardView v;
            if (viewType == 2) {
                v = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_layout_simple, parent, false);
            }
            else{
                v = (CardView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_item_premium, parent, false);
            }
            holder = new ViewHolder(v);

        }

        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).mTextView.setText(((Map) mDataset.get(position)).getName());
            // SkinsUtils turns the map's image name into a resource id, and Picasso scales that
            // image to fit the ImageView.
            Picasso.with(context).load(SkinsUtils.getImageId(context, ((Map) mDataset.get(position)).getImg())).fit().into(((ViewHolder) holder).mImgView);
            // The button is visible only while the map is flagged locked and its name's preference
            // is absent or true. This is the same test getItemViewType uses, so storing false
            // under the name both hides the button and switches the card to the simple type.
            if (((Map) mDataset.get(position)).isPremium()) {
                if (((ViewHolder)holder).mButton != null) {
                    ((ViewHolder) holder).mButton.setText(R.string.btn_unlock);
                    ((ViewHolder) holder).mButton.setVisibility(((Map) mDataset.get(position)).isLocked() && context.getSharedPreferences("locked", Context.MODE_PRIVATE).getBoolean(((Map) mDataset.get(position)).getName(), true) ?  View.VISIBLE : View.GONE);
                }
            }
        } else if (holder instanceof NativeExpressAdViewHolder) {
            NativeExpressAdViewHolder nativeExpressHolder =
                    (NativeExpressAdViewHolder) holder;

            // In this branch the dataset entry is itself the view to show, so the cast holds only
            // for non-Map entries.
            NativeExpressAdView adView = (NativeExpressAdView) mDataset.get(position);
            // The NativeExpressAdViewHolder recycled by the RecyclerView may be a different
            // instance than the one used previously for this position. Clear the
            // NativeExpressAdViewHolder of any subviews in case it has a different
            // AdView associated with it, and make sure the AdView for this position doesn't
            // already have a parent of a different recycled NativeExpressAdViewHolder.
            ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
            // The ad container is emptied and the ad is detached from any earlier parent, because
            // a view can have only one parent when it is added.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // Add the Native Express ad to the native express ad view.
            adCardView.addView(adView);
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-Map entry yields 0. A premium map that is flagged locked, with its name's
        // preference absent or true, yields 1; any other map yields 2. For example, a premium
        // locked map with false stored under its name yields 2.
        return mDataset.get(position) instanceof Map ?  ((Map) mDataset.get(position)).isPremium() && ((Map) mDataset.get(position)).isLocked() && context.getSharedPreferences("locked", Context.MODE_PRIVATE).getBoolean(((Map) mDataset.get(position)).getName(), true) ? 1 : 2 : 0;
    }


    /**
     * Wraps the inflated ad container; binding fills it with the ad view taken from the dataset.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }
}
