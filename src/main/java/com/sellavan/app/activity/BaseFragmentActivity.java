/*
 * Gives FragmentActivity subclasses the same lifecycle wiring as BaseActivity: it registers with
 * MessageDispatcher in onResume, unregisters in onPause, mirrors both transitions to TCAgent, and
 * finishes on back(View). Unlike BaseActivity it has no toast helpers and logs nothing on pause or
 * resume.
 */
package com.sellavan.app.activity;

import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.LogUtil;
import com.tendcloud.tenddata.TCAgent;

public class BaseFragmentActivity extends FragmentActivity {
    private final String tag = BaseFragmentActivity.class.getSimpleName();


    public void back(View v) {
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


    /**
     * Default handler only logs the receiving class; subclasses may override it to act on
     * msg.what.
     */
    public void onEventMainThread(Message msg) {
        LogUtil.log("EventBus-onEventMainThread", this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageDispatcher.getInstance().unregister(this);
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageDispatcher.getInstance().register(this);
        TCAgent.onResume(this);
        TCAgent.setReportUncaughtExceptions(true);
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
