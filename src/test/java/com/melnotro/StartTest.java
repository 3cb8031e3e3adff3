package com.melnotro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melnotro.activities.MapsListActivity;
import com.melnotro.activities.SplashActivity;
import com.melnotro.common.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void splashLoadsTheCatalogueAndOpensTheList() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapsListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("Survival Island", ((Map) MapApplication.getMapList().get(0)).getName());

        MapsListActivity list = Robolectric.buildActivity(MapsListActivity.class, next).setup().get();
        RecyclerView rv = list.findViewById(R.id.my_recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        assertEquals(5, rv.getAdapter().getItemCount());
        TextView name = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView);
        assertEquals("Survival Island", name.getText().toString());
    }
}
