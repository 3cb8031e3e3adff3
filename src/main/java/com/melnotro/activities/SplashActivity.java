/*
 * Loads the bundled maps.json in the background, stores the result in the application-wide map
 * list, then leaves the splash screen and finishes it. With more than one entry the user goes to
 * the list screen; otherwise the single map is turned into JSON and handed straight to the details
 * screen.
 */
package com.melnotro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melnotro.MapApplication;
import com.melnotro.R;
import com.melnotro.common.Map;
import com.melnotro.utils.AdManager;
import com.melnotro.utils.JsonFileLoader;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    private ArrayList<Object> allList;
    private Map myData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allList = new ArrayList<>();
        JsonFileLoader mFileLoader = new JsonFileLoader(this, new JsonFileLoader.OnFileLoadListener() {
                    @Override
                    public void onFileLoaded(ArrayList<Object> loaded) {
                        MapApplication.setMapList(loaded);

                        // The else branch needs at least one entry to be present, and it treats
                        // that entry as a Map.
                        if (loaded.size() > 1) {
                            startActivity(new Intent(SplashActivity.this, MapsListActivity.class));
                        } else {
                            myData = (Map) MapApplication.getMapList().get(0);
                            Intent i = new Intent(SplashActivity.this, DetailsActivity.class);
                            String myClass = myData.toJson();
                            // The details screen receives the map as a JSON string under MY_OBJ,
                            // not as an object.
                            i.putExtra(MapApplication.MY_OBJ, myClass);
                            startActivity(i);
                            overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);

                        }
                        // finish() removes the splash from the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                    }

                    @Override
                    public void onFailedtoLoad() {

                    }
                }, false
        );

        mFileLoader.execute("maps.json");
    }

    public void initAds() {
        //init ad
        if (getResources().getBoolean(R.bool.app_show_ad)) {
            // Ads are set up only when the app_show_ad resource flag is true. The manager goes
            // into a static field of the application class, where other code can read it.
            MapApplication.adManager = new AdManager(this, true);
            MapApplication.adManager.initInterstitial(getString(R.string.id_interstitial));
        }
    }
}
