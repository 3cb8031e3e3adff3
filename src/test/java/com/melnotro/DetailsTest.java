/*
 * Robolectric tests of the details screen, opened from the map list or from a hand-written JSON
 * extra. They cover the content and menu, and the Install flow: it asks for storage permission,
 * copies a pack zip into Download, unpacks it into the game's folders and shows completion
 * dialogs. They also cover the no-network, failed-unpack and missing-permission branches. Each
 * test starts the app anew through AppRun, and the helpers run in the order open, grant storage,
 * then install.
 */
package com.melnotro;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnotro.activities.DetailsActivity;
import com.melnotro.activities.IntroActivity;
import com.melnotro.activities.MapsListActivity;
import com.melnotro.common.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * The one permission the Install path asks for, compared with what the activity requested.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private File storage;

    /**
     * The Download folder is made first because the copy step writes the pack zip there, and the
     * tests look for it there.
     */
    @Before
    public void downloadFolder() {
        storage = Environment.getExternalStorageDirectory();
        new File(storage, "Download").mkdirs();
    }

    /** The list's row tapped, its interstitial closed: the DetailsActivity that the list opens. */
    private static DetailsActivity openFromList(int row) {
        MapsListActivity list = (MapsListActivity) AppRun.startApp();
        // A row tap does not open details at once. The interstitial path runs first, so the main
        // queue is idled before the started intent is read.
        AppRun.row((RecyclerView) list.findViewById(R.id.my_recycler_view), row).performClick();
        AppRun.idle();
        return (DetailsActivity) AppRun.open(shadowOf(list).getNextStartedActivity());
    }

    /**
     * Puts a JSON map under MY_OBJ for a map that is not in the catalogue. startApp still runs
     * first so the application state exists.
     */
    private static DetailsActivity open(String mapJson) {
        AppRun.startApp();
        return (DetailsActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra(MapApplication.MY_OBJ, mapJson));
    }

    private static void grantStorage(DetailsActivity activity) {
        // Opening details has already requested storage. This checks that request, grants the
        // permission in the shadow application, then delivers the result with request code 1, the
        // code PermissionManager uses.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Taps Install, then runs the copy, the unpacking and the "Applying" wait of each downloader. */
    private static void install(DetailsActivity activity) {
        activity.findViewById(R.id.btn_download).performClick();
        runDownloads();
    }

    private static void runDownloads() {
        // Install runs in steps: copy, unpack, then the timed Applying wait. Each of the three
        // rounds drains the queue and then moves the main looper clock on by 3 seconds so that
        // delayed posts fire.
        for (int i = 0; i < 3; i++) {
            AppRun.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    private static android.app.AlertDialog completion(DetailsActivity activity) {
        // Takes the newest AlertDialog and checks by its title that it is the completion dialog,
        // so later clicks hit the right dialog.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.item_complete_title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void click(android.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppRun.idle();
    }

    @Test
    public void detailsShowTheMapAndItsMenu() throws Exception {
        DetailsActivity activity = openFromList(0);
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview);
        assertEquals("Survival Island", title.getText().toString());
        assertEquals("A small island in the middle of the ocean.\nSurvive with what you find there.",
                ((TextView) activity.findViewById(R.id.details_textview_description)).getText().toString());
        ImageView picture = activity.findViewById(R.id.details_imageview);
        // The picture loads asynchronously. This polls up to 250 times with 20 ms sleeps, about 5
        // seconds, until a drawable is set.
        for (int i = 0; i < 250 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            AppRun.idle();
        }
        assertNotNull(picture.getDrawable());
        ScrollView scroll = activity.findViewById(R.id.scroll_view);
        scroll.measure(480, 100);
        scroll.layout(0, 0, 480, 100);
        // Scrolling by 60 px moves the picture down by 30, half the scroll distance.
        scroll.scrollTo(0, 60);
        assertEquals(30f, picture.getTranslationY(), 0f);

        // The app-install card starts a store search for the publisher named in account_name.
        activity.findViewById(R.id.app_install).performClick();
        assertEquals("market://search?q=pub:" + activity.getString(R.string.account_name),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The menu is built by hand and passed to the activity. The share item must carry a
        // ShareActionProvider, and How-to must start IntroActivity.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share)) instanceof ShareActionProvider);
        activity.onOptionsItemSelected(menu.findItem(R.id.howto));
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back does not finish the activity on the spot; it is finishing only after the main queue
        // has run.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AppRun.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installMapUnpacksTheWorldThenPlayStartsMinecraftOrItsStorePage() {
        DetailsActivity activity = openFromList(0);
        grantStorage(activity);
        install(activity);
        // The zip lands in Download, and the world folder from it is unpacked under
        // minecraftWorlds.
        assertTrue(new File(storage, "Download/survival_island.zip").exists());
        assertTrue(new File(storage, "games/com.mojang/minecraftWorlds/Survival Island/levelname.txt").exists());

        // With the game not installed, Neutral on the completion dialog leads to a second dialog.
        // Its Neutral button opens the game's store page.
        click(completion(activity), android.app.AlertDialog.BUTTON_NEUTRAL);
        click(ShadowAlertDialog.getLatestAlertDialog(), android.app.AlertDialog.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.mojang.minecraftpe", shadowOf(activity).getNextStartedActivity().getDataString());

        // Registers a launcher activity for the game's package so the package manager can resolve
        // it. onFinished then shows the completion dialog again, and this time Neutral starts that
        // component.
        ComponentName minecraft = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(minecraft);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(minecraft, launcher);
        activity.onFinished();
        click(completion(activity), android.app.AlertDialog.BUTTON_NEUTRAL);
        assertEquals(minecraft, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void installAddonUnpacksBehaviourThenResourcePack() {
        DetailsActivity activity = openFromList(1);
        grantStorage(activity);
        install(activity);
        // An addon has a behaviour-pack zip and a resource-pack zip, each unpacked into its own
        // folder. The completion message is item_complete_msg1.
        assertTrue(new File(storage, "games/com.mojang/behavior_packs/More Mobs BP/manifest.json").exists());
        assertTrue(new File(storage, "games/com.mojang/resource_packs/More Mobs RP/manifest.json").exists());
        assertEquals(activity.getString(R.string.item_complete_msg1), shadowOf(completion(activity)).getMessage().toString());
    }

    @Test
    public void addonWithSeveralResourcePacksInstallsTheOneChosen() {
        DetailsActivity activity = openFromList(3);
        grantStorage(activity);
        activity.findViewById(R.id.btn_download).performClick();
        // Row 3's map has more than one resource pack, so Install first shows a dialog listing
        // them. Row 1 of that list is Modern, and its colour #00695C is the card background.
        RecyclerView packs = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
        CardView modern = (CardView) AppRun.row(packs, 1);
        assertEquals("Modern", ((TextView) modern.findViewById(R.id.name)).getText().toString());
        assertEquals(Color.parseColor("#00695C"), modern.getCardBackgroundColor().getDefaultColor());
        modern.performClick();
        runDownloads();
        assertTrue(new File(storage, "games/com.mojang/behavior_packs/Furniture BP/manifest.json").exists());
        assertTrue(new File(storage, "games/com.mojang/resource_packs/Furniture Modern RP/manifest.json").exists());
        // Only the chosen resource pack is unpacked, so the Classic folder must not exist.
        assertFalse(new File(storage, "games/com.mojang/resource_packs/Furniture Classic RP").exists());
        completion(activity);
    }

    @Test
    public void addonWithoutResourcePackSaysSoAfterItsBehaviourPack() {
        // The resource-pack entry's file name is only ".zip", which the activity treats as no
        // resource pack. Only the behaviour pack is installed, and the message gains a sentence
        // saying so.
        DetailsActivity activity = open("{\"name\":\"Bare\",\"type\":\"addon\",\"description\":\"d\",\"img\":\"logo\","
                + "\"url_bp\":\"more_mobs_bp.zip\",\"urlRps\":[{\"file_name_rp\":\".zip\"}]}");
        grantStorage(activity);
        install(activity);
        assertTrue(new File(storage, "games/com.mojang/behavior_packs/More Mobs BP/manifest.json").exists());
        // Not even the resource_packs folder is created.
        assertFalse(new File(storage, "games/com.mojang/resource_packs").exists());
        assertEquals("The add-on is installed. Turn on its packs in the world's settings. This add-on has no resource pack.",
                shadowOf(completion(activity)).getMessage().toString());
    }

    @Test
    public void anUnpackThatFailsClosesApplyingAndSaysTryAgain() throws Exception {
        // A plain file where the minecraftWorlds folder should be makes the world unpack fail. The
        // Applying dialog must then be closed and a toast must ask the user to try again.
        new File(storage, "games/com.mojang").mkdirs();
        new File(storage, "games/com.mojang/minecraftWorlds").createNewFile();
        DetailsActivity activity = openFromList(0);
        grantStorage(activity);
        install(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Error! Try Again", ShadowToast.getTextOfLatestToast());

        // Cleared so the second check sees only the toast from the addon install.
        ShadowToast.reset();
        // The same failure for the addon path: a file named behavior_packs breaks the
        // behaviour-pack unpack.
        new File(storage, "games/com.mojang/behavior_packs").createNewFile();
        install(openFromList(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Error! Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installAfterTheHowToStillInstalls() {
        DetailsActivity activity = openFromList(0);
        grantStorage(activity);
        // Opens the how-to, then pauses and resumes details, as when the user leaves and comes
        // back. The install must still finish afterwards.
        AppRun.open(new Intent(activity, IntroActivity.class));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        install(activity);
        assertTrue(new File(storage, "games/com.mojang/minecraftWorlds/Survival Island/levelname.txt").exists());
    }

    @Test
    public void withoutNetworkNothingIsCopiedAndWifiSettingsAreOffered() {
        DetailsActivity activity = openFromList(0);
        grantStorage(activity);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. Install then copies nothing and shows a
        // dialog whose positive button opens Wi-Fi settings.
        shadowOf(cm).setActiveNetworkInfo(null);
        install(activity);
        assertFalse(new File(storage, "Download/survival_island.zip").exists());
        android.support.v7.app.AlertDialog network = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        network.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutPermissionInstallAsksForItWithItsReason() {
        DetailsActivity activity = openFromList(0);
        // The request made when details opened, kept to tell whether a later click makes a new
        // one.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        // With the rationale flag set, Install shows the reason dialog instead of requesting. The
        // last request stays the same object until OK is pressed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.findViewById(R.id.btn_download).performClick();
        AppRun.idle();
        assertFalse(new File(storage, "Download/survival_island.zip").exists());
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        android.support.v7.app.AlertDialog reason = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) reason.findViewById(android.R.id.message)).getText().toString().startsWith("Public Storage permission"));
        reason.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // asked is reassigned to the new request inside the assertion, so the next part compares
        // against that one.
        assertNotSame(asked, asked = shadowOf(activity).getLastRequestedPermission());
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Without the rationale flag, no dialog appears and the request is made at once, giving a
        // new request object.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_download).performClick();
        AppRun.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
    }
}
