/*
 * Robolectric tests of the file helpers. DownloadFromNet fetches from a local HTTP server on the
 * loopback address. Utils.MoveFiles is given a broken zip and a missing one. MCUtils rewrites the
 * skin lines of the game's options file. AsyncTask work runs inline, so each download finishes
 * within one idle.
 */
package com.melnotro;

import android.app.ProgressDialog;
import android.os.Environment;
import android.util.Log;

import com.melnotro.common.DownloadFromNet;
import com.melnotro.utils.MCUtils;
import com.melnotro.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * Runs one DownloadFromNet that saves into location and unpacks into destination. After
     * idling, the progress dialog must be closed and the wake lock released, and the task's result
     * is returned.
     */
    private static String download(String url, File location, File destination) throws Exception {
        ProgressDialog dialog = new ProgressDialog(RuntimeEnvironment.getApplication());
        DownloadFromNet task = new DownloadFromNet(RuntimeEnvironment.getApplication(), dialog,
                location.getPath() + "/", destination.getPath());
        task.execute(url);
        AppRun.idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        return task.get();
    }

    @Test
    public void downloadFromNetFetchesAZipOnceAndUnpacksIt() throws Exception {
        // Background work runs on the calling thread, so task.get() has a result to return and
        // does not block.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        byte[] zip;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("files/more_mobs_bp.zip")) {
            zip = in.readAllBytes();
        }
        AtomicInteger fetched = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each request, whatever its path, is counted and gets the same zip, so the counter shows
        // whether a download reached the network.
        server.createContext("/", exchange -> {
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/packs/";
            File location = Files.createTempDirectory("download").toFile();
            File destination = new File(location, "unpacked");

            // The first download answers the file name from the URL and leaves both the zip in
            // location and the unpacked folder.
            assertEquals("mobs.zip", download(base + "mobs.zip", location, destination));
            assertTrue(new File(destination, "More Mobs BP/manifest.json").exists());
            assertTrue(new File(location, "mobs.zip").exists());
            int requests = fetched.get();

            // With the zip already in location, a second download does not fetch it again. The
            // counter stays the same, the result is MoveFiles' "success", and the deleted manifest
            // is unpacked again.
            new File(destination, "More Mobs BP/manifest.json").delete();
            assertEquals("success", download(base + "mobs.zip", location, destination));
            assertTrue(new File(destination, "More Mobs BP/manifest.json").exists());
            assertEquals(requests, fetched.get());

            // A URL ending in .txt answers null without any request. A URL with no extension also
            // answers null and logs an error under ANDRO_ASYNC.
            assertNull(download(base + "mobs.txt", location, destination));
            assertEquals(requests, fetched.get());
            assertNull(download(base + "mobs", location, destination));
            assertTrue(ShadowLog.getLogsForTag("ANDRO_ASYNC").stream().anyMatch(log -> log.type == Log.ERROR));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void moveFilesAnswersTheErrorForABadZip() throws Exception {
        File location = Files.createTempDirectory("bad").toFile();
        Files.write(new File(location, "bad.zip").toPath(), "not a zip".getBytes());
        File destination = new File(location, "out");
        // A file that is not a zip and a missing file both return an error string, and neither
        // creates the destination folder.
        assertNotEquals("success", Utils.MoveFiles("bad.zip", location.getPath() + "/", destination.getPath()));
        assertNotEquals("success", Utils.MoveFiles("missing.zip", location.getPath() + "/", destination.getPath()));
        assertFalse(destination.exists());
    }

    @Test
    public void mcUtilsSetsTheCustomSkinWhereOptionsExist() throws Exception {
        // isConfigured is false while options.txt is missing. Once the file exists, the call
        // rewrites the skin type line and the last custom skin line to Standard_Custom and keeps
        // the other lines as they were.
        File options = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/options.txt");
        assertFalse(MCUtils.isConfigured());

        options.getParentFile().mkdirs();
        Files.write(options.toPath(), Arrays.asList("mp_username:Steve", "game_skintypefull:Standard_Steve",
                "game_lastcustomskinnew:Custom_Alex", "gfx_fancygraphics:1"));
        assertTrue(MCUtils.isConfigured());
        List<String> lines = Files.readAllLines(options.toPath());
        assertEquals(Arrays.asList("mp_username:Steve", "game_skintypefull:Standard_Custom",
                "game_lastcustomskinnew:Standard_Custom", "gfx_fancygraphics:1"), lines);
    }
}
