/*
 * Base activity that reuses a single Toast for every ShowToast call and reports resume and pause
 * to TCAgent. The first call creates the Toast and later calls only change its text, and in the
 * three-argument form its duration as well. A new message therefore replaces the one showing
 * instead of queuing behind it.
 */
package com.sellavan.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;

public class BaseActivity extends Activity {
    private Toast mToast;

    public void ShowToast(int resId) {
        if (this.mToast == null) {
            this.mToast = Toast.makeText(this,
                    getResources().getString(resId), Toast.LENGTH_SHORT);
        } else {
            this.mToast.setText(resId);
        }
        this.mToast.show();
    }

    public void ShowToast(String text) {
        if (this.mToast == null) {
            this.mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            this.mToast.setText(text);
        }
        this.mToast.show();
    }

    public void ShowToast(String text, int duration) {
        if (this.mToast == null) {
            this.mToast = Toast.makeText(this, text, duration);
        } else {
            this.mToast.setText(text);
            this.mToast.setDuration(duration);
        }
        this.mToast.show();
    }

    /**
     * The View parameter lets a layout's onClick attribute call this directly; it only finishes
     * the activity.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        TCAgent.setReportUncaughtExceptions(true);
    }
}
