package com.melnotro;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melnotro.activities.MapsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLoadsTheCatalogueAndOpensTheList() {
        MapsListActivity list = (MapsListActivity) AppRun.startApp();
        RecyclerView rows = list.findViewById(R.id.my_recycler_view);
        assertEquals(5, rows.getAdapter().getItemCount());
        String[] names = {"Survival Island", "More Mobs", null, "Furniture", "Haunted Factory"};
        for (int i = 0; i < names.length; i++) {
            TextView name = AppRun.row(rows, i).findViewById(R.id.textView);
            assertEquals(names[i], name == null ? null : name.getText().toString());
        }
    }
}
