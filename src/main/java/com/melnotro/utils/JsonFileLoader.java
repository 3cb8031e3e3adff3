/*
 * Loads a list through SkinsUtils.getJsonList on a background thread, using the first execute
 * argument, and stores it with MapApplication.setMapList. On the main thread it dismisses the
 * optional progress dialog. It then calls onFileLoaded with the list, or onFailedtoLoad when no
 * list was produced.
 */
package com.melnotro.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.melnotro.MapApplication;

import java.util.ArrayList;

public class JsonFileLoader extends AsyncTask<String, Void, Void> {
    private final Context mContext;
    private ArrayList<Object> allList;
    OnFileLoadListener mListener ;
    ProgressDialog progressDialog;
    private boolean isShowDialog;

    public interface OnFileLoadListener{
         void onFileLoaded(ArrayList<Object> mAllList);
         void onFailedtoLoad();
    }

    public JsonFileLoader(Context context, OnFileLoadListener listener, boolean showdialog) {
        mContext = context;
        this.mListener = listener;
        this.isShowDialog = showdialog;
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is always built but is shown only when the constructor's showdialog flag was
        // true.
        if(progressDialog!=null && isShowDialog && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(String... params) {

        try {
            allList = SkinsUtils.getJsonList(mContext, params[0]);
            MapApplication.setMapList(allList);
        } catch (Exception e) {
            // An exception leaves allList null, which onPostExecute turns into onFailedtoLoad.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        // A null result from getJsonList also takes the failure path.
        if (allList != null) {
            mListener.onFileLoaded(allList);
        } else if (mListener != null) {
            mListener.onFailedtoLoad();
        }
    }
}
