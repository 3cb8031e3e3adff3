/*
 * Fetches a .zip from a URL into mLocation on a background thread, holding a partial wake lock and
 * showing a ProgressDialog meanwhile. If the zip is already in mLocation, nothing is downloaded
 * and Utils.MoveFiles runs at once in the background. doInBackground returns "success", the
 * downloaded file name, or null, and onPostExecute uses that value to decide whether a move is
 * still needed. The outcome is recorded only in a private flag.
 */
package com.melnotro.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.melnotro.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFromNet extends AsyncTask<String, Integer, String> {
    private ProgressDialog pDialog;
    private Context mContext;
    private String mLocation;
    private String mDestination;
    private String mFileName;
    private PowerManager.WakeLock mWakeLock;
    private Context context;
    private boolean result;

    public DownloadFromNet(Context context, ProgressDialog progressDialog, String location, String destination) {
        pDialog = progressDialog;
        mContext = context;
        mLocation = location;
        mDestination = destination;
    }

    public void showpDialog() {
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void hidepDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.hide();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // This wake lock, tagged with the class name, is released in onPostExecute.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        mWakeLock.acquire();
        showpDialog();
    }

    @Override
    protected String doInBackground(String... aurl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            String fileName = aurl[0].substring(aurl[0].lastIndexOf("/") + 1);
            String extension = fileName.substring(fileName.lastIndexOf("."));
            if (extension.equals(".zip")) {
                // mLocation is joined to the name without a separator, so it must end with one.
                File file = new File(mLocation + fileName);
                if (file.exists()) {
                    String res = Utils.MoveFiles(fileName, mLocation, mDestination);
                    // Returning "success" tells onPostExecute the move has already happened; a
                    // failed move returns null.
                    return res.equalsIgnoreCase("success") ? res : null;
                } else {
                    URL url = new URL(aurl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int lengthOfFile = connection.getContentLength();
                    Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);

                    // download the file
                    input = new BufferedInputStream(url.openStream());
                    output = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (lengthOfFile > 0) // only if total length is known
                            publishProgress((int) (total * 100 / lengthOfFile));
                        output.write(data, 0, count);
                    }
                }
            } else {
                // A URL that does not end in .zip returns null, so nothing is moved.
                fileName = null;
            }
            // After a download this returns the bare file name, which onPostExecute then passes to
            // MoveFiles.
            return fileName;
        } catch (Exception e) {
            Log.e("ANDRO_ASYNC", e.toString());
        } finally {
            // The finally block runs on every path, including the early return after a local move,
            // and closes only what was opened.
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The dialog switches to a determinate 0–100 bar on the first update, so without a known
        // length it keeps whatever mode it was given.
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgress(progress[0]);
    }


    @Override
    protected void onPostExecute(String result) {
        // Releases the wake lock taken in onPreExecute before any result handling.
        mWakeLock.release();
        hidepDialog();
        if (result != null) {
            // A name from doInBackground always ends in .zip, so it cannot equal "success" and
            // takes the move branch.
            if (result.equalsIgnoreCase("success")) {
                this.result = true;
            } else {
                String res = Utils.MoveFiles(result, mLocation, mDestination);
                if (res.equalsIgnoreCase("success")) {
                    this.result = true;
                }
            }
        }
    }
}
