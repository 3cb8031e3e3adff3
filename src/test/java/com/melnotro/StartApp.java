package com.melnotro;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melnotro.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a launcher would (MapApplication, then SplashActivity) and
 * prints the screen that SplashActivity opens. Not part of the test run: README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(splash.getMainLooper()).idle();

        System.out.println("Screen: " + screen.getSimpleName());
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview);
        System.out.println("Action bar: " + title.getText());
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        if (list != null) {
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
                TextView name = row.findViewById(R.id.textView);
                android.view.View unlock = row.findViewById(R.id.button);
                System.out.println("  row " + i + ": " + (name == null ? "[native ad]" : name.getText())
                        + (unlock != null && unlock.isShown() ? "  [Unlock]" : ""));
            }
        }
    }
}
