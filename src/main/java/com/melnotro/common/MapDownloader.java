/*
 * Copies one bundled asset from the files folder to the Download folder on external storage in the
 * background, reporting percent progress through the caller's ProgressDialog. Back on the main
 * thread it hands the copied file to Utils.MoveFiles with the stored location and destination. On
 * a success result it shows an Applying dialog, and three seconds later it dismisses that dialog
 * and calls the listener's onFinished. The listener must be set through setListener before the
 * task finishes, since that callback uses it directly.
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

public class MapDownloader extends AsyncTask<String, Integer, String> {
    private ProgressDialog pDialog;
    private String mPath, mLocation, mDestination, mFileName;
    private long file_Size;
    private int total;
    private ProgressDialog mApplyingDialog;
    private AssetManager assetManager;
    private Context mContext;
    private boolean result;
    private String title;

    public void setListener(DownloadFinishListener mListener) {
        this.mListener = mListener;
    }

    DownloadFinishListener mListener;

    /**
     * Built in the constructor so onPostExecute can show it. The user cannot cancel it, so only
     * hideApplyingDialog or the failure branch closes it.
     */
    private void initApplyingDialog(Context mContext) {

        mApplyingDialog = new ProgressDialog(mContext);
        mApplyingDialog.setCancelable(false);
        mApplyingDialog.setMessage("Applying....");
    }

    private void showApplyingDialog() {
        if (mApplyingDialog != null && !mApplyingDialog.isShowing()) {
            mApplyingDialog.show();
        }
    }

    private void hideApplyingDialog() {
        // The 3000 ms delay keeps the Applying dialog visible after the move returns, before the
        // listener is notified.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mApplyingDialog != null && mApplyingDialog.isShowing()) {
                    mApplyingDialog.dismiss();
                }
                mListener.onFinished();
            }
        }, 3000);
    }

    public MapDownloader(Context context, ProgressDialog progressDialog, String location, String destination) {
        pDialog = progressDialog;
        mContext = context;
        mLocation = location;
        mDestination = destination;

        initApplyingDialog(mContext);

        // Chooses between two string resources for the stored title by whether the destination
        // path contains minecraftWorlds.
        if (destination.contains("minecraftWorlds")) {
            title = mContext.getString(R.string.playmap);
        } else {
            title = mContext.getString(R.string.playaddon);
        }
    }

    /**
     * Id 1 gives the completion dialog, with a title, a Cancel button and a neutral button that
     * launches the package named below. Any other id gives a plain message dialog whose button
     * only dismisses it. When that package has no launch intent, a plain dialog with id 2 reports
     * the error instead.
     */
    public void showDialog(String msg, String title, final int id) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        if (id == 1)
            alertDialog.setTitle(mContext.getResources().getString(R.string.item_complete_title));

        alertDialog.setMessage(msg);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (id == 1) {
                    Intent tempIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (tempIntent == null) {
                        showDialog(mContext.getString(R.string.app_mcpe_error), "OK", 2);
                        return;
                    }
                    mContext.startActivity(tempIntent);
                }
                dialog.dismiss();
            }
        });

        if (id == 1) {
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }


        alertDialog.show();
    }

    public void showProgressDialog() {
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.hide();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
    }

    @Override
    protected String doInBackground(String... aurl) {
        try {

            String root = Environment.getExternalStorageDirectory() + "/Download/";
            // aurl[0] serves both as the asset name under files/ and as the output file name, so
            // mPath is the file that onPostExecute checks later.
            mPath = root + aurl[0];
            mFileName = aurl[0];

            assetManager = mContext.getAssets();

            // The descriptor length is read first but is replaced by in.available() below; an
            // openFd failure is only logged.
            try {
                AssetFileDescriptor fileDescriptor = assetManager.openFd("files/" + mFileName);
                file_Size = fileDescriptor.getLength();
                fileDescriptor.close();
            } catch (IOException e) {
                Log.e("tag", e.getMessage());
            }

            System.out.println("File name => " + mFileName);

            InputStream in;
            try {
                in = assetManager.open("files/" + mFileName);
                file_Size = in.available();

                OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/Download/" + mFileName);

                byte[] buffer = new byte[1024];
                int read;
                total = 0;
                while ((read = in.read(buffer)) != -1) {
                    total += read;
                    if (file_Size > 0) // only if total length is known
                        publishProgress((int) ((total * 100L) / file_Size));
                    out.write(buffer, 0, read);
                }

                if (in != null && out != null) {
                    in.close();
                    out.flush();
                    out.close();
                }
                return "done";
            } catch (Exception e) {
                result = false;
                Log.e("tag", e.getMessage());
            }
        } catch (Exception e) {
            result = false;
            Log.e("Error", e.toString());
        }
        // null signals failure to onPostExecute, which then skips the move.
        return null;
    }

    protected void onProgressUpdate(Integer... progress) {
        pDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        hideProgressDialog();

        File mfile = new File(mPath);

        // The move runs only when the output file exists and the copy returned done. A file left
        // from an earlier run does not trigger a move when this copy failed, because s is then
        // null.
        if (mfile.exists()) {

            hideProgressDialog();

            if (s != null && s.equalsIgnoreCase("done")) {
                showApplyingDialog();
                if (Utils.MoveFiles(mFileName, mLocation, mDestination).equalsIgnoreCase("success")) {
                    hideApplyingDialog();
                } else {
                    mApplyingDialog.dismiss();
                    Toast.makeText(mContext, "Error! Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
