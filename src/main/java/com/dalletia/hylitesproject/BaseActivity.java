/*
 * Base screen that other activities extend for shared setup. On creation it builds a Volley
 * request queue wrapped in a VolleyHelper, opens the database helper, loads three typefaces from
 * assets, and publishes them and the screen size into static AppConstants fields. The
 * progressdialog field holds a single progress dialog. showLoader and hideLoader post their work
 * to the UI thread, so any thread may call them, and a new dialog is built only when none is
 * showing. onDestroy closes the database helper, stops the queue and hides the loader.
 */
package com.dalletia.hylitesproject;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalletia.hylitesproject.constants.AppConstants;
import com.dalletia.hylitesproject.handlers.DatabaseHelper;
import com.dalletia.hylitesproject.utilities.LogUtils;
import com.dalletia.hylitesproject.webaccess.VolleyHelper;

import java.io.IOException;

public class BaseActivity extends AppCompatActivity {

    private RequestQueue queue;
    public VolleyHelper volleyHelper;
    private ProgressDialog progressdialog;
    private DatabaseHelper myDbHelper;
    public Typeface mTf_English, mTf_hindi, mTf_telugu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before a subclass calls setContentView after super.onCreate, because Android
        // rejects window features requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        queue = Volley.newRequestQueue(BaseActivity.this);
        volleyHelper = new VolleyHelper(queue);
        // This static flag is set on every screen creation and affects LogUtils for the whole
        // process, not only this activity.
        LogUtils.isLogEnabled = true;

        myDbHelper = DatabaseHelper.getInstance(BaseActivity.this);
        // A failure to create the database is only logged, so the screen still starts when the
        // database could not be created.
        try {
            myDbHelper.createDataBase();
        } catch (IOException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
        }

        mTf_English = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        mTf_hindi = Typeface.createFromAsset(getAssets(), "fonts/DroidHindi.ttf");
        mTf_telugu = Typeface.createFromAsset(getAssets(), "fonts/gautami.ttf");


        // These static copies let code without an activity reference reach the fonts; each new
        // screen overwrites them with freshly loaded instances.
        AppConstants.ENG_TYPEFACE = mTf_English;
        AppConstants.HIN_TYPEFACE = mTf_hindi;
        AppConstants.TEL_TYPEFACE = mTf_telugu;
        //setting width and Height of the device to constants
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixel size of the default display as read when this screen was created; each later
        // screen overwrites these values.
        AppConstants.DEVICE_DISPLAY_WIDTH = metrics.widthPixels;
        AppConstants.DEVICE_DISPLAY_HEIGHT = metrics.heightPixels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (myDbHelper != null) {
            myDbHelper.close();
        }
        // Ends this screen's request threads, which would otherwise run for the life of the process.
        queue.stop();
        // Dismisses any dialog still showing so it does not outlive the destroyed window.
        hideLoader();
    }

    public void showLoader() {
        BaseActivity.this.runOnUiThread(new RunShowLoader(getResources().getString(
                R.string.loading), false));
    }

    public void showLoader(boolean cancelable) {
        BaseActivity.this.runOnUiThread(new RunShowLoader(getResources().getString(
                R.string.loading), cancelable));
    }

    public void showLoader(String msg) {
        BaseActivity.this.runOnUiThread(new RunShowLoader(msg, false));
    }

    public void hideLoader() {
        BaseActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (progressdialog != null && progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    // Reset even when no dialog was showing, so the next showLoader builds a new
                    // dialog.
                    progressdialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class RunShowLoader implements Runnable {

        private String strMsg;
        private boolean isCancalable;

        public RunShowLoader(String strMsg, boolean isCancalable) {
            this.strMsg = strMsg;
            this.isCancalable = isCancalable;
        }

        public void run() {

            try {
                // A dialog already on screen is kept, so a second showLoader call while it shows
                // does not change its message or cancelability.
                if (progressdialog == null
                        || (progressdialog != null && !progressdialog.isShowing())) {
                    progressdialog = ProgressDialog.show(BaseActivity.this, "", strMsg);
                    progressdialog.setCancelable(isCancalable);
                }
            } catch (Exception e) {
                // If showing fails, the field is cleared so the next showLoader tries again.
                progressdialog = null;
            }
        }
    }

    /**
     * Closes the soft keyboard of the window that holds the given view, using that view's window
     * token and no extra flags.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
