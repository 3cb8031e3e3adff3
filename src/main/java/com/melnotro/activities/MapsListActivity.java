/*
 * Lists the app's maps in a RecyclerView with native ad rows mixed in, and sends a tapped map
 * either straight to DetailsActivity or, for a locked premium map, through an interstitial that
 * unlocks it. A tap stores the chosen index and Map in myPos and myData. The IAdListener
 * registered on the application's ad manager, in onCreate and again in onRestart, reads those
 * fields when an ad closes or sends the user away, and then opens or unlocks the map. Unlock state
 * is saved per map name in the "locked" preferences and reapplied by prepareAllMapsArray. Pressing
 * back may first show a rating prompt, and the answer decides whether a later ad close finishes
 * the screen.
 */
package com.melnotro.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnotro.MapApplication;
import com.melnotro.R;
import com.melnotro.adapters.MapListAdapter;
import com.melnotro.common.IUnlockListener;
import com.melnotro.common.ItemClickSupport;
import com.melnotro.common.Map;
import com.melnotro.utils.AdManager;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class MapsListActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    private NativeExpressAdView mNativeExpressAdView;
    static RecyclerView rv;
    private SharedPreferences mSharedPreferences;
    private MapListAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private CardView layout;
    /**
     * When onRestart finds this true, it clears the flag and reopens DetailsActivity for myData.
     */
    private boolean rateClicked = false;
    /**
     * These arrays hold five widgets each, filled by ID in onCreate; onClick maps the five card
     * IDs to indexes 0 to 4 of allList.
     */
    ImageView[] imageViews;
    CardView[] cardViews;
    Button[] btnViews;
    CardView cardView_ad;
    TextView[] textViews;
    private AdView mAdView;
    /**
     * The map last chosen by a tap. gotoNextMap serializes it to JSON, and unlock() reads it from
     * the ad callbacks, so it must be set before an ad is shown.
     */
    private Map myData;
    /**
     * -1 means no map has been chosen yet; onAdClosed checks for it before indexing allList.
     */
    private int myPos = -1;
    /**
     * Stays true until the user cancels the rating dialog. While true, a closed ad opens or
     * unlocks the chosen map; once false, a closed ad finishes the activity.
     */
    private boolean canShowRating = true;

    private boolean backpressed = false;
    private ArrayList<Object> allList;
    /**
     * Only the listener installed in onRestart sets this. Once it is true, gotoNextActivity opens
     * unlocked maps directly without trying an interstitial.
     */
    private boolean isAdFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Default preferences back the "mynew" flag read by canRateOrNot and written by hasRated;
        // lock and rating state use their own named files.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The banner is requested before the connectivity check, so it is attempted even when
        // offline.
        initAdmobBanner();
        allList = new ArrayList<>();
        if (isConnected()) {
            // The callbacks read the allList field when they fire, so they see the list assigned
            // further down, not this empty one. Example: with canShowRating true and myPos 3
            // pointing at an unlocked map, closing the ad opens it; if that map is still locked,
            // myData is unlocked and a toast confirms it.
            MapApplication.getAdManagerInstance().setAdListener(new AdManager.IAdListener() {
                @Override
                public void onAdClosed() {
                    if (backpressed) {
                        finish();
                    } else if (canShowRating) {
                        if (myPos != -1 && !((Map) allList.get(myPos)).isLocked()) {
                            gotoNextMap();
                        }else if (myPos != -1 && ((Map) allList.get(myPos)).isLocked()) {
                        unlock(myData);
                        Toast.makeText(MapsListActivity.this, "Unlocked", Toast.LENGTH_LONG).show();
                        }

                    } else if (!canShowRating) {
                        finish();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the app through the ad counts as earning the unlock, with no check
                    // on canShowRating.
                    unlock(myData);
                    Toast.makeText(MapsListActivity.this, "Unlocked", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onAdFailed(int code) {

                }

            });
            layout = (CardView) this.findViewById(R.id.cardview_ad);
            // The native ad fills the cardview_ad card, which becomes visible only once an ad has
            // loaded.
            MapApplication.getAdManagerInstance().initNativeAd(layout, new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    layout.setVisibility(View.VISIBLE);
                }
            }, this, getString(R.string.id_native), 152, 34);

        } else {
            // With the "OK" label, showDmsg's positive button opens Wi-Fi settings.
            showDmsg("Turn on Network & Retry...!", "OK");
        }
        ActionBar actionbar = getSupportActionBar();
        // Replaces the default action bar title with a centered custom view showing the app name.
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        textviewTitle.setText(getString(R.string.app_name));
        actionbar.setCustomView(viewActionBar, params);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setIcon(android.R.color.transparent);
        actionbar.setHomeButtonEnabled(false);
        // initRecyclerView and prepareAllMapsArray both work on this list, so it must be assigned
        // before they run.
        allList = MapApplication.getMapList();
        // Ad rows are inserted into allList here, before prepareAllMapsArray, which skips anything
        // that is not a Map.
        initRecyclerView();
        cardViews = new CardView[5];
        imageViews = new ImageView[5];
        textViews = new TextView[5];
        btnViews = new Button[5];
        cardViews[0] = (CardView) findViewById(R.id.androidp1);
        cardViews[1] = (CardView) findViewById(R.id.android2);
        cardViews[2] = (CardView) findViewById(R.id.android3);
        cardViews[3] = (CardView) findViewById(R.id.android4);
        cardViews[4] = (CardView) findViewById(R.id.androidp2);
        imageViews[0] = (ImageView) findViewById(R.id.imageViewp1);
        imageViews[1] = (ImageView) findViewById(R.id.imageView2);
        imageViews[2] = (ImageView) findViewById(R.id.imageView3);
        imageViews[3] = (ImageView) findViewById(R.id.imageView4);
        imageViews[4] = (ImageView) findViewById(R.id.imageViewp2);
        textViews[0] = (TextView) findViewById(R.id.textViewp1);
        textViews[1] = (TextView) findViewById(R.id.textView2);
        textViews[2] = (TextView) findViewById(R.id.textView3);
        textViews[3] = (TextView) findViewById(R.id.textView4);
        textViews[4] = (TextView) findViewById(R.id.textViewp2);
        btnViews[0] = (Button) findViewById(R.id.buttonp1);
        btnViews[1] = (Button) findViewById(R.id.button2);
        btnViews[2] = (Button) findViewById(R.id.button3);
        btnViews[3] = (Button) findViewById(R.id.button4);
        btnViews[4] = (Button) findViewById(R.id.buttonp2);
        // Reapplies the saved lock state to every premium map now in the list.
        prepareAllMapsArray();
        if (canRateOrNot()) newDialog(this);

    }

    private void initAdmobBanner() {
        MobileAds.initialize(this, getString(R.string.app_id));
        mAdView = (AdView) findViewById(R.id.ad_view);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is shown only after a successful load.
                mAdView.setVisibility(View.VISIBLE);

            }
        });
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.androidp1:
                gotoNextActivity(0);
                break;
            case R.id.android2:
                gotoNextActivity(1);
                break;
            case R.id.android3:
                gotoNextActivity(2);
                break;
            case R.id.android4:
                gotoNextActivity(3);
                break;
            case R.id.androidp2:
                gotoNextActivity(4);

            default:
                break;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sets the ad listener again each time the activity returns to the foreground. Its
        // onAdClosed and onAdLeftApplication match the ones in onCreate, but this one also records
        // failures in isAdFailed.
        MapApplication.getAdManagerInstance().setAdListener(new AdManager.IAdListener() {
            @Override
            public void onAdClosed() {
                if (backpressed) {
                    finish();
                } else if (canShowRating) {
                    if (myPos != -1 && !((Map) allList.get(myPos)).isLocked()) {
                        gotoNextMap();
                    }else if (myPos != -1 && ((Map) allList.get(myPos)).isLocked()) {
                        unlock(myData);
                        Toast.makeText(MapsListActivity.this, "Unlocked", Toast.LENGTH_LONG).show();
                    }

                } else if (!canShowRating) {
                    finish();
                }
            }

            @Override
            public void onAdLeftApplication() {
                unlock(myData);
                Toast.makeText(MapsListActivity.this, "Unlocked", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdFailed(int code) {
                isAdFailed = true;
            }
        });
        if (rateClicked) {
            rateClicked = false;
            Intent intent = new Intent(this, DetailsActivity.class);
            String str = myData.toJson();
            intent.putExtra(MapApplication.MY_OBJ, str);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
        }
    }

    /**
     * Routes a tap. A locked map goes to showRewarded. An unlocked map, when ads are enabled,
     * opens at once if an ad has failed before; otherwise an interstitial is tried, and if none
     * can be shown, delayDialoginSecs(3) waits and tries again. When the interstitial does show,
     * the map opens later from onAdClosed through gotoNextMap. With ads disabled, it opens at
     * once.
     */
    public void gotoNextActivity(int i) {
        myPos = i;
        myData = (Map) allList.get(i);
        if (((Map) allList.get(i)).isLocked()) {
            showRewarded((Map) allList.get(i));
        } else {
            if (MapApplication.canShowAds && MapApplication.getAdManagerInstance() != null) {
                if (isAdFailed) {
                    gotoNextMap();
                } else {
                    if (!MapApplication.getAdManagerInstance().showInterstitial()) {
                        delayDialoginSecs(3);
                    }

                }
            } else {
                gotoNextMap();
            }
        }

    }


    /**
     * Reads "rate" from the "ratingprefs" file, true by default; getRatings turns it off for good.
     */
    public boolean canRate() {
        return getSharedPreferences("ratingprefs", Context.MODE_PRIVATE).getBoolean("rate", true);
    }

    public void saveValues(boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences("ratingprefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("rate", value);
        editor.apply();
    }

    /**
     * OK opens the store page when online, or otherwise shows the network error dialog. Cancel
     * clears canShowRating and calls onBackPressed again, which this time goes straight to the
     * default back handling.
     */
    public void ratingDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Wanna more Best Maps?");
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected()) {
                    getRatings();
                } else {
                    showDmsg(getString(R.string.app_network_error), "OK");
                }
                dialog.dismiss();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canShowRating = false;
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * Connected only when an active network exists and reports itself both connected and
     * available.
     */
    public boolean isConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    public void getRatings() {
        if (isConnected()) {
            // The flag is saved before the store is launched, so the rating prompt never appears
            // again after this.
            saveValues(false);
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } else {
            showDmsg("Turn WiFi ON and Retry", "OK");
        }
    }

    /**
     * The prompt appears only while both "rate" and canShowRating are true; otherwise back behaves
     * as usual.
     */
    @Override
    public void onBackPressed() {
        if (canRate()) {
            if (canShowRating) {
                ratingDialog(this);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The adtoast hint appears only if an interstitial is already loaded. If showInterstitial
     * returns false, the error2 toast is shown and the map stays locked; if the ad is shown, the
     * ad listener unlocks myData when it closes or the user leaves through it.
     */
    public void showRewarded(Map modData) {
        if (MapApplication.getAdManagerInstance().isInterstitialAdLoaded()) {
            Toast.makeText(this, getString(R.string.adtoast), Toast.LENGTH_LONG).show();
        }
        myData = modData;
        if (MapApplication.getAdManagerInstance() != null && !MapApplication.getAdManagerInstance().showInterstitial()) {
            Toast.makeText(this, getString(R.string.error2), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each premium Map takes its lock state from the "locked" file, keyed by its name and locked
     * by default. Non-premium maps keep their state, and ad rows are skipped. Two maps with the
     * same name share one entry.
     */
    public void prepareAllMapsArray() {
        SharedPreferences prefs = getSharedPreferences("locked", MODE_PRIVATE);
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i) instanceof Map) {
                Map tmp = (Map) allList.get(i);
                if (tmp.isPremium()) {
                    tmp.setLocked(prefs.getBoolean(tmp.getName(), true));
                }
            }
        }
    }

    /**
     * The positive button acts on its label, ignoring case: "GO" opens a store page, "OK" opens
     * Wi-Fi settings, and any other label only dismisses the dialog.
     */
    public void showDmsg(final String msg, final String button_title) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (button_title.equalsIgnoreCase("GO")) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=net.zhuoweizhang.mcpelauncher" + "&hl=en"));
                    startActivity(intent);
                } else if (button_title.equalsIgnoreCase("OK")) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Does nothing for null or for a map that is already unlocked. commit() writes the preference
     * synchronously before the in-memory copies change. The list lookup uses indexOf, so modData
     * must be an element of allList.
     */
    public void unlock(Map modData) {
        if (modData != null && modData.isLocked()) {
            getSharedPreferences("locked", MODE_PRIVATE).edit().putBoolean(modData.getName(), false).commit();
            modData.setLocked(false);
            ((Map) allList.get(allList.indexOf(modData))).setLocked(false);
            prepareAllMapsArray();
        }
    }

    /**
     * A "what's new" dialog with only its OK button visible; OK stores false under "mynew" through
     * hasRated.
     */
    public void newDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getString(R.string.what_new));
        TextView desc = (TextView) dialog.findViewById(R.id.desc);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setVisibility(View.GONE);
        desc.setText(getString(R.string.what_new_desc) + getString(R.string.adtoast));
        dialogButtonOK.setText(getString(R.string.ok));
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasRated(false);
                dialog.dismiss();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Reads "mynew" from the default preferences, true until hasRated stores false.
     */
    public boolean canRateOrNot() {
        return mSharedPreferences.getBoolean("mynew", true);
    }

    public void hasRated(boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("mynew", value);
        editor.apply();
    }

    /**
     * The adapter is built on allList itself, so the ad rows added below appear once
     * notifyDataSetChanged runs.
     */
    public void initRecyclerView() {
        recyclerView = (ObservableRecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MapListAdapter(allList, this);
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        myPos = position;
                        // Ad rows are not maps and can't be opened
                        if (allList.get(position) instanceof Map) {
                            myData = (Map) allList.get(position);
                            // Locked premium maps go through the rewarded path; everything else
                            // goes to gotoNextActivity, which checks the lock state again.
                            if (((Map) allList.get(position)).isPremium() && ((Map) allList.get(position)).isLocked()) {
                                showRewarded((Map) allList.get(position));
                            } else {
                                gotoNextActivity(myPos);
                            }
                        }
                    }
                });
        // Ad rows are added only when ads are enabled and the list holds at least three entries.
        if (MapApplication.canShowAds && allList.size() >= 3) {
            // Insert a native ad row every 8 items, starting at position 2
            for (int i = 2; i <= allList.size(); i += AdManager.ITEMS_PER_AD) {
                if (i < allList.size() && allList.get(i) instanceof NativeExpressAdView) {
                    allList.remove(i);
                }
                NativeExpressAdView adView = new NativeExpressAdView(this);
                allList.add(i, adView);
            }
            adapter.notifyDataSetChanged();
            // Hands the recycler view and the mixed list to the ad manager. Its IUnlockListener
            // unlocks the Map at the position it reports; the second notifyDataSetChanged
            // refreshes the list after that setup.
            MapApplication.getAdManagerInstance().setUpAndLoadNativeExpressAds(recyclerView, allList, new IUnlockListener() {
                @Override
                public void onUnlock(int position) {
                    unlock((Map) allList.get(position));
                }
            }, getString(R.string.id_native), 163, 38);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Shows a non-cancelable progress dialog, waits off the main thread, then tries the
     * interstitial again and opens the map if it still cannot be shown. Navigation happens only if
     * the dialog was still showing at that point.
     */
    public void delayDialoginSecs(final int delayTime) {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog dialog = new ProgressDialog(MapsListActivity.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setMessage("Loading...");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The delay is given in seconds; a value of 3 sleeps 3000 ms.
                    Thread.sleep(delayTime * 1000);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    if (!MapApplication.getAdManagerInstance().showInterstitial()) {
                        gotoNextMap();
                    }
                }
            }
        }.execute();
    }

    /**
     * Needs myData to be set: it is serialized to JSON under MapApplication.MY_OBJ for
     * DetailsActivity to read.
     */
    private void gotoNextMap() {
        Intent intent = new Intent(MapsListActivity.this, DetailsActivity.class);
        String str = myData.toJson();
        intent.putExtra(MapApplication.MY_OBJ, str);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
    }
}
