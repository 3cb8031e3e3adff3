/*
 * Shows one map or addon, parsed from the JSON extra that the launching screen passes in, and
 * installs it on a tap. Every install path goes through the same gate: a connectivity check, then
 * an interstitial if one is loaded. The download starts at once when no ad is shown, or later in
 * the ad-closed listener set in onResume. initDownloader chooses the downloader for the item type,
 * and onFinished, called by the downloader, either chains a second addon stage or shows the
 * completion dialog. The boolean fields isBackPressed, laterPressed and isbehaviorpack tell these
 * callbacks which step they are finishing.
 */
package com.melnotro.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnotro.MapApplication;
import com.melnotro.R;
import com.melnotro.adapters.ResourceAdapter;
import com.melnotro.common.AddonDownloader;
import com.melnotro.common.DownloadFinishListener;
import com.melnotro.common.ItemClickSupport;
import com.melnotro.common.Map;
import com.melnotro.common.MapDownloader;
import com.melnotro.utils.AdManager;
import com.melnotro.utils.PermissionManager;
import com.melnotro.utils.SkinsUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;

public class DetailsActivity extends AppCompatActivity implements DownloadFinishListener {

    public static final String TAG = "SOPA";
    public static final String MARKET_URL = "market://details?id=";
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Static, so each new details screen replaces the value seen by any other instance.
     */
    public static Map map;
    TextView textviewCategory;
    ProgressBar progrBar;
    ObservableScrollView scrollView;
    private TextView textviewDescription;
    private Button downLoad;
    private Button moreApps;
    private ProgressDialog progress;
    private ImageView imageView;
    private ShareActionProvider mShareActionProvider;
    private boolean isGranted = false;
    /**
     * Index of the resource pack picked in dialogList; it stays -1 until the picker is used, and
     * onAdClosed reads it for multi-pack addons.
     */
    private int mPosition = -1;
    /**
     * Set on the first back press so that the next ad close finishes the activity instead of
     * starting a download.
     */
    private boolean isBackPressed = false;
    /**
     * True while the behavior pack stage of an addon is pending, false while the resource pack
     * stage runs; onFinished flips it between the two.
     */
    private boolean isbehaviorpack = true;
    /**
     * Resource pack file name kept by initDownloader for the second addon stage in onFinished.
     */
    private String mResourcePack = "";
    /**
     * Set when the ad was opened from the completion dialog's Cancel button, so closing it must
     * not start the download again.
     */
    private boolean laterPressed = false;

    public boolean premium;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details2);
        // Blank default so the code below has an object to read when the intent carries no extras.
        map = new Map();


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String objAsJson = extras.getString(MapApplication.MY_OBJ);


            map = Map.fromJson(objAsJson);
        }


        initActionBar(map.getName());
        // On API 23 and above this may also show the system permission prompt; the answer comes
        // back through onRequestPermissionsResult.
        isGranted = isStoragePermissionGranted();

        textviewCategory = findViewById(R.id.details_textview_category);
        textviewDescription = findViewById(R.id.details_textview_description);
        downLoad = findViewById(R.id.btn_download);
        moreApps = findViewById(R.id.app_install);
        imageView = findViewById(R.id.details_imageview);


        scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Parallax effect: the image moves half the scroll distance, using integer
                // division, so a scroll of 201 px shifts it down by 100 px.
                imageView.setTranslationY(scrollView.getCurrentScrollY() / 2);
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });


        textviewDescription.setText(Html.fromHtml(map.getDescription()));
        textviewCategory.setText(map.getName());


        Picasso.with(this).load(SkinsUtils.getImageId(this, map.getImg())).into(imageView);


        // This single dialog is handed to every downloader built in initDownloader, including the
        // second addon stage.
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);


        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DetailsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:" + DetailsActivity.this.getString(R.string.account_name))));
            }
        });


        downLoad.setText(getString(R.string.btn_install));


        // A type other than "addon" or "map" does nothing on click. If showInterstitial reports
        // that an ad was shown, the download is deferred to onAdClosed; if it returns false, the
        // download starts right away.
        downLoad.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {

                if (isConnected()) {


                    if (map.getType().equalsIgnoreCase("addon")) {
                        // More than one resource pack means the user must pick one in dialogList
                        // first.
                        if (map.getUrlRps().size() > 1) {
                            dialogList(DetailsActivity.this);
                        } else {
                            if (MapApplication.adManager.isInterstitialAdLoaded() && getResources().getBoolean(R.bool.app_show_ad)) {

                                if (!MapApplication.adManager.showInterstitial()) {
                                    initDownloader(map.getUrlRps().get(0).getFile_name_rp());
                                }
                            } else {
                                initDownloader(map.getUrlRps().get(0).getFile_name_rp());
                            }
                        }

                    } else if (map.getType().equalsIgnoreCase("map")) {
                        if (MapApplication.adManager.isInterstitialAdLoaded() && getResources().getBoolean(R.bool.app_show_ad)) {

                            if (!MapApplication.adManager.showInterstitial()) {

                                initDownloader(map.getUrl_map());

                            }
                        } else {

                            initDownloader(map.getUrl_map());

                        }

                    }

                } else {
                    // With the "OK" title, showDmsg's positive button opens Wi-Fi settings.
                    showDmsg(getString(R.string.app_network_error), "OK");
                }


            }
        });


    }

    /**
     * The ad manager is a shared static, so the listener is registered again on each resume to
     * bind ad-close events to this activity's state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MapApplication.adManager != null) {
            MapApplication.adManager.setAdListener(new AdManager.IAdListener() {
                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdFailed(int error) {
                }

                @Override
                public void onAdClosed() {
                    // Flag checks run in order: an ad from the completion dialog only clears its
                    // flag, an ad from back navigation closes the screen, and any other ad resumes
                    // the install the click was about to start.
                    if (laterPressed) {
                        laterPressed = false;
                    } else if (isBackPressed) {
                        DetailsActivity.this.finish();
                    } else {
                        if (map.getType().equalsIgnoreCase("map")) {
                            initDownloader(map.getUrl_map());
                        } else {
                            // Multi-pack addons use the index saved by the picker; single-pack
                            // addons use entry 0.
                            if (map.getUrlRps().size() > 1)
                                initDownloader(map.getUrlRps().get(mPosition).getFile_name_rp());
                            else
                                initDownloader(map.getUrlRps().get(0).getFile_name_rp());
                        }

                    }

                }
            });
        }
    }

    public void setDefaultShare() {
        setShareIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, WEB_MARKET_URL + getPackageName())
                .setType("text/plain"));
    }

    /**
     * The button title selects the positive action: "GO" opens a store page, "OK" opens Wi-Fi
     * settings, and any other title only dismisses the dialog.
     */
    public void showDmsg(String msg, final String button_title) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                if (button_title.equalsIgnoreCase("GO")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=net.sampledev.mcpelauncher&hl=en"));
                    startActivity(i);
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
     * The provider exists only after onCreateOptionsMenu runs, so earlier calls do nothing.
     */
    public void setShareIntent(Intent shareIntent) {
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    /**
     * res is stored for onFinished. Addons first download the behavior pack from map.getUrl_bp()
     * into behavior_packs, not res; maps download res into minecraftWorlds. In both cases the
     * second constructor argument path is the Download folder. On API 23 and above without
     * permission, only the prompt is shown and nothing is downloaded, so the user must tap again
     * after granting.
     */
    private void initDownloader(String res) {

        mResourcePack = res;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isGranted) {
                if (map.getType().equalsIgnoreCase("addon")) {
                    isbehaviorpack = true;

                    AddonDownloader don = new AddonDownloader(DetailsActivity.this, progress, Environment.getExternalStorageDirectory() + "/Download/", Environment.getExternalStorageDirectory() + "/games/com.mojang/behavior_packs", isbehaviorpack);

                    don.setListener(DetailsActivity.this);
                    don.execute(map.getUrl_bp());
                } else if (map.getType().equalsIgnoreCase("map")) {
                    MapDownloader don = new MapDownloader(DetailsActivity.this, progress, Environment.getExternalStorageDirectory() + "/Download/", Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds");
                    don.setListener(DetailsActivity.this);
                    don.execute(res);
                }
            } else {

                PermissionManager.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Public Storage permission allows us to download Map and Addon files. Please allow this permission");

            }
        } else {


            // Below API 23 the flag is not reset here; it relies on onFinished having returned
            // isbehaviorpack to true after the last addon install.
            if (map.getType().equalsIgnoreCase("addon")) {
                AddonDownloader don = new AddonDownloader(DetailsActivity.this, progress, Environment.getExternalStorageDirectory() + "/Download/", Environment.getExternalStorageDirectory() + "/games/com.mojang/behavior_packs", isbehaviorpack);

                don.setListener(DetailsActivity.this);
                don.execute(map.getUrl_bp());
            } else if (map.getType().equalsIgnoreCase("map")) {
                MapDownloader don = new MapDownloader(DetailsActivity.this, progress, Environment.getExternalStorageDirectory() + "/Download/", Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds");
                don.setListener(DetailsActivity.this);
                don.execute(res);
            }
        }
    }

    /**
     * Swaps the default title for a centered custom view and hides the icon with a transparent
     * drawable.
     */
    @SuppressWarnings("deprecation")
    private void initActionBar(String title) {
        ActionBar actionbar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        textviewTitle.setText(title);
        actionbar.setCustomView(viewActionBar, params);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);

        actionbar.setIcon(android.R.color.transparent);
        actionbar.setHomeButtonEnabled(false);

    }

    /**
     * Returns false at once after requesting permission with request code 1; isGranted only
     * becomes true later, in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Shown while the "newapp" preference is false. Only the Open button stores true, so Cancel
     * lets the dialog appear again on the next call.
     */
    private void showRateDialog() {
        SharedPreferences prefs = getSharedPreferences("rateprefs", MODE_PRIVATE);
        boolean newapp = prefs.getBoolean("newapp", false);
        if (!newapp) {
            new android.app.AlertDialog.Builder(this)
                    .setTitle(getString(R.string.new_app_title))
                    .setMessage(getString(R.string.new_app_message))
                    .setNegativeButton(getString(R.string.appirator_button_rate_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(getString(R.string.button_open), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences prefs = DetailsActivity.this.getSharedPreferences("rateprefs", MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putBoolean("newapp", true).commit();
                            String uri = "market://details?id=com.horrormaps.mcpe";
                            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            // Falls back to the web store URL when no app handles the market
                            // scheme.
                            try {
                                DetailsActivity.this.startActivity(rateIntent);
                            } catch (ActivityNotFoundException e) {
                                uri = "https://play.google.com/store/apps/details?id=minecraftmaps.mapsforminecraft.forminecraftpe";
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and the request code is ignored, which fits the single
        // permission requested in this class.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            isGranted = true;
        }
    }

    @Override
    public void onFinished() {

        // Addons install in two stages. The first call flips isbehaviorpack to false and starts
        // the resource pack download into resource_packs, which calls back here a second time.
        // That second call resets the flag and shows the completion dialog.
        if (map.getType().equalsIgnoreCase("addon")) {
            if (isbehaviorpack) {
                isbehaviorpack = false;


                // A resource pack name of exactly ".zip", in any case, skips the second stage and
                // shows completion with extra help text.
                if (!mResourcePack.equalsIgnoreCase(".zip")) {
                    AddonDownloader don = new AddonDownloader(DetailsActivity.this, progress, Environment.getExternalStorageDirectory() + "/Download/", Environment.getExternalStorageDirectory() + "/games/com.mojang/resource_packs", isbehaviorpack);
                    don.setListener(DetailsActivity.this);
                    don.execute(mResourcePack);
                } else {
                    isbehaviorpack = true;
                    showDialog(getString(R.string.item_complete_msg1) + getString(R.string.item_complete_msg1_help), getString(R.string.playaddon), 1);

                }

            } else {
                isbehaviorpack = true;
                if (map.getType().equalsIgnoreCase("addon")) {

                    showDialog(getString(R.string.item_complete_msg1), getString(R.string.playaddon), 1);

                }
            }


        } else if (map.getType().equalsIgnoreCase("map")) {

            showDialog(getString(R.string.item_complete_msg), getString(R.string.playmap), 1);
        }


    }

    /**
     * id picks the neutral action: 0 opens Wi-Fi settings, 1 launches the game, 2 opens its store
     * page. Only id 1 adds the completion title and a Cancel button.
     */
    public void showDialog(String msg, String mTitle, final int id) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        if (id == 1) {
            alertDialog.setTitle(getResources().getString(R.string.item_complete_title));
        }
        alertDialog.setMessage(msg);


        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, mTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (id == 0) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } else if (id == 1) {
                    openApp(1);
                } else if (id == 2) {
                    installApp(MapApplication.AppId.MCPE);
                }


                dialog.dismiss();
            }
        });

        if (id == 1)
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // laterPressed makes onAdClosed clear the flag instead of repeating the
                    // download.
                    if (MapApplication.adManager != null && MapApplication.adManager.isInterstitialAdLoaded()) {
                        laterPressed = true;
                        MapApplication.adManager.showInterstitial();
                    }

                    dialog.dismiss();
                }
            });


        alertDialog.show();
    }


    public void openApp(int i) {
        Intent tempIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");

        // A null launch intent means the package is not installed, so dialog id 2 offers the store
        // page.
        if (tempIntent == null) {
            showDialog(getString(R.string.app_mcpe_error), getString(R.string.ok), 2);
        } else {
            startActivity(tempIntent);
        }
    }

    public void installApp(MapApplication.AppId appId) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (appId == MapApplication.AppId.MCPE) {

            i.setData(Uri.parse("market://details?id=com.mojang.minecraftpe"));
        } else if (appId == MapApplication.AppId.BLOCKLAUNCHER) {
            i.setData(Uri.parse("market://details?id=net.sampledev.mcpelauncher&hl=en"));
        }
        startActivity(i);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_item_share);

        // Fetch and store ShareActionProvider
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        setDefaultShare();

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.howto) {
            startActivity(new Intent(this, IntroActivity.class));
        }

        return super.onOptionsItemSelected(item);

    }


    /**
     * Lists the addon's resource packs. A tap dismisses the list and saves the position in
     * mPosition before the ad check, so onAdClosed can start the same pack later.
     */
    public void dialogList(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_res_layout);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RecyclerView resourceList = (RecyclerView) dialog.findViewById(R.id.dialoglist);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        resourceList.setHasFixedSize(true);
        resourceList.setLayoutManager(layoutManager);

        ResourceAdapter adapter = new ResourceAdapter(map.getUrlRps(), context);
        resourceList.setAdapter(adapter);


        ItemClickSupport.addTo(resourceList)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        dialog.dismiss();
                        if (isConnected()) {
                            mPosition = position;
                            if (MapApplication.adManager.isInterstitialAdLoaded() && getResources().getBoolean(R.bool.app_show_ad)) {
                                if (!MapApplication.adManager.showInterstitial()) {
                                    initDownloader(map.getUrlRps().get(mPosition).getFile_name_rp());
                                }
                            } else {


                                initDownloader(map.getUrlRps().get(mPosition).getFile_name_rp());

                            }
                        } else {
                            // Dialog id 0 makes the "OK" button open Wi-Fi settings.
                            showDialog("Turn WiFi ON and Retry", "OK", 0);
                        }


                    }
                });

        dialog.show();


    }

    /**
     * Reports online only when active network info exists and is both connected and available.
     */
    public boolean isConnected() {


        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
            return false;
        } else
            return true;
    }

    @Override
    public void onBackPressed() {
        // On the first press, a shown ad delays leaving until onAdClosed calls finish. If no ad is
        // shown, back runs now. isBackPressed is never cleared, so later presses go straight to
        // the normal back handling.
        if (!isBackPressed) {
            isBackPressed = true;
            if (MapApplication.adManager.isInterstitialAdLoaded() && getResources().getBoolean(R.bool.app_show_ad)) {

                if (!MapApplication.adManager.showInterstitial()) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else
            super.onBackPressed();
    }


}
