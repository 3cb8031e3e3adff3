/*
 * Copies one asset from the app's files/ asset folder into the external Download folder on a
 * background thread, reporting percentage progress to a supplied ProgressDialog. After a completed
 * copy, Utils.MoveFiles is called with the file name, location and destination while a
 * non-cancelable applying dialog is shown. On success that dialog closes three seconds later and
 * the DownloadFinishListener is notified. The constructor picks the dialog texts depending on
 * whether the destination is a world folder and whether the item is a behavior pack.
 */
package com.melnotro.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.melnotro.R;
import com.melnotro.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("deprecation")
public class AddonDownloader extends AsyncTask<String, Integer, String> {
    private ProgressDialog pDialog, mApplyingDialog;
    private Context mContext;
    private String mLocation;
    private String mDestination;
    private String title;
    private int total;
    DownloadFinishListener mListener;
    private boolean result;
    boolean isBehaviorPack;

    /**
     * Must be set before a successful run, because the delayed task in hideApplyingDialog calls
     * onFinished without a null check.
     */
    public void setListener(DownloadFinishListener listener) {
        this.mListener = listener;
    }

    private void initApplyingDialog(Context context) {
        mApplyingDialog = new ProgressDialog(context);
        mApplyingDialog.setCancelable(false);
        mApplyingDialog.setMessage("Applying....");
    }

    private void showApplyingDialog() {
        if (this.mApplyingDialog != null && !this.mApplyingDialog.isShowing()) {
            mApplyingDialog.show();
        }
    }

    private void hideApplyingDialog() {
        final Handler handler = new Handler();
        // The dismissal and the onFinished call run 3000 ms later on the thread that created the
        // Handler, which is the main thread when called from onPostExecute.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mApplyingDialog != null && mApplyingDialog.isShowing()) {
                    mApplyingDialog.dismiss();
                }
                mListener.onFinished();
            }
        }, 3000);
    }

    public AddonDownloader(Context context, ProgressDialog progressDialog, String location, String destination, boolean isbehaviorpack) {
        pDialog = progressDialog;
        mContext = context;
        mLocation = location;
        isBehaviorPack = isbehaviorpack;
        mDestination = destination;
        initApplyingDialog(context);
        // A destination path that contains the world-folder segment tested here selects the
        // play-map title; any other path selects the play-addon title.
        if (destination.contains("minecraftWorlds")) {
            title = mContext.getString(R.string.playmap);
        } else {
            title = mContext.getString(R.string.playaddon);
        }
        if (isbehaviorpack) {
            pDialog.setMessage(mContext.getString(R.string.downloading_bp));
            mApplyingDialog.setMessage(mContext.getString(R.string.applying_bp));
        } else {
            pDialog.setMessage(mContext.getString(R.string.downloading_rp));
            mApplyingDialog.setMessage(mContext.getString(R.string.applying_rp));
        }

    }

    /**
     * With id 1 this builds a titled completion dialog with a Cancel button and a neutral button
     * that launches the app found by the package lookup. If that app has no launch intent, it
     * opens a second dialog with id 2, which has only a neutral button that dismisses it.
     */
    public void showDialog(String msg, String mTitle, final int id) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        if (id == 1)
            alertDialog.setTitle(mContext.getResources().getString(R.string.item_complete_title));
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, mTitle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (id == 1) {
                            Intent tempIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                            if (tempIntent != null)
                                mContext.startActivity(tempIntent);
                            else {
                                showDialog(mContext.getString(R.string.app_mcpe_error), "OK", 2);
                                return;
                            }
                        }
                        dialog.dismiss();
                    }
                });

        if (id == 1) {
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        alertDialog.show();
    }

    public void showProgressDialog() {
        if (pDialog != null && !pDialog.isShowing()) {
            this.pDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            // hide() keeps the dialog attached so it can be shown again, unlike dismiss().
            pDialog.hide();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
    }

    private String mPath;
    private String mFileName;
    private AssetManager assetManager;
    private long file_Size;

    @Override
    protected String doInBackground(String... aurl) {
        try {
            // The asset name is also used as the target name, so an argument of castle.zip is read
            // from files/castle.zip and written to <external>/Download/castle.zip.
            String dest = Environment.getExternalStorageDirectory() + "/Download/";
            mPath = dest + aurl[0];

            mFileName = aurl[0];
            assetManager = mContext.getAssets();
            try {
                // The length read here is replaced right after by in.available(). A failing
                // openFd, as happens for compressed assets, is only logged.
                AssetFileDescriptor mAFD = assetManager.openFd("files/" + aurl[0]);
                file_Size = mAFD.getLength();
                mAFD.close();

            } catch (IOException e) {
                Log.e("tag", e.getMessage());
            }
            System.out.println("File name => " + mFileName);

            try {
                InputStream in = assetManager.open("files/" + aurl[0]);
                // available() is taken as the total size, so the percentages are only as exact as
                // that estimate, and a value of 0 suppresses progress updates.
                file_Size = in.available();
                OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/Download/" + aurl[0]);
                byte[] buff = new byte[1024];
                int read = 0;
                total = 0;

                while ((read = in.read(buff)) != -1) {
                    total += read;
                    if (file_Size > 0) {
                        // The product is computed as a long so large files cannot overflow int;
                        // for example, 512 of 2048 bytes gives 25.
                        publishProgress((int) ((total * 100L) / file_Size));
                    }
                    out.write(buff, 0, read);
                }
                if (in != null && out != null) {
                    in.close();
                    out.flush();
                    out.close();
                }
                // Only "done" leads onPostExecute into the apply step; every failure path returns
                // null.
                return "done";
            } catch (Exception e) {
                result = false;
                Log.e("tag", e.getMessage());
            }
        } catch (Exception e) {
            result = false;
            Log.e("Error", e.toString());
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        pDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String mResult) {
        hideProgressDialog();
        // mPath is set at the start of doInBackground, so this checks whatever was written there;
        // the result must still be "done" to go on.
        File file = new File(mPath);
        if (file.exists()) {
            hideProgressDialog();
            if (mResult != null && mResult.equalsIgnoreCase("done")) {
                showApplyingDialog();
                String res = Utils.MoveFiles(mFileName, mLocation, mDestination);
                // MoveFiles must return "success" (in any case) for the delayed close and listener
                // call. Any other result closes the dialog at once and shows an error toast
                // without calling the listener.
                if (res.equalsIgnoreCase("success")) {
                    hideApplyingDialog();
                } else {
                    mApplyingDialog.dismiss();
                    Toast.makeText(mContext, "Error! Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
