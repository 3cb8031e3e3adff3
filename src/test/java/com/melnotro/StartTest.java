/*
 * Starts the app as a launcher would through AppRun and checks the five rows of the list screen.
 * Then it runs JsonFileLoader on a real background thread with a name that cannot be read, and
 * checks that only the failure callback fires, on the main thread.
 */
package com.melnotro;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melnotro.activities.MapsListActivity;
import com.melnotro.utils.JsonFileLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLoadsTheCatalogueAndOpensTheList() {
        MapsListActivity list = (MapsListActivity) AppRun.startApp();
        RecyclerView rows = list.findViewById(R.id.my_recycler_view);
        assertEquals(5, rows.getAdapter().getItemCount());
        // Index 2 expects null because that row has no R.id.textView, the same row shape that
        // StartApp prints as a native ad.
        String[] names = {"Survival Island", "More Mobs", null, "Furniture", "Haunted Factory"};
        for (int i = 0; i < names.length; i++) {
            TextView name = AppRun.row(rows, i).findViewById(R.id.textView);
            assertEquals(names[i], name == null ? null : name.getText().toString());
        }
    }

    @Test
    public void aCatalogueThatCantBeReadReportsOnlyItsFailureOnTheMainThread() throws Exception {
        // A real single-thread executor moves the background work off the main thread, so the
        // callback's looper check can tell the two threads apart.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        final List<String> heard = new ArrayList<>();
        new JsonFileLoader(RuntimeEnvironment.getApplication(), new JsonFileLoader.OnFileLoadListener() {
            @Override
            public void onFileLoaded(ArrayList<Object> list) {
                heard.add("loaded");
            }

            @Override
            public void onFailedtoLoad() {
                heard.add(Looper.myLooper() == Looper.getMainLooper() ? "failed" : "failed off the main thread");
            }
        }, false).execute("missing.json").get();
        // get() waits only for the background work; the result callback is posted to the main
        // looper, so it runs here.
        AppRun.idle();
        assertEquals(List.of("failed"), heard);
    }
}
