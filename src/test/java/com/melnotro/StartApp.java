package com.melnotro;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as a launcher would (MapApplication, then SplashActivity) and
 * prints the screen that SplashActivity opens. Not part of the test run: README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppCompatActivity activity = (AppCompatActivity) AppRun.startApp();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview);
        System.out.println("Action bar: " + title.getText());
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            View row = AppRun.row(list, i);
            TextView name = row.findViewById(R.id.textView);
            View unlock = row.findViewById(R.id.button);
            System.out.println("  row " + i + ": " + (name == null ? "[native ad]" : name.getText())
                    + (unlock != null && unlock.isShown() ? "  [Unlock]" : ""));
        }
    }
}
