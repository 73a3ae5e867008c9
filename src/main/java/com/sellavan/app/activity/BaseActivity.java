/*
 * Gives plain activities shared toast helpers, a back(View) handler that finishes the activity,
 * and lifecycle hooks. The subclasses here override onEventMainThread(Message) and switch on
 * msg.what, while this base version only logs which class received the message.
 */
package com.sellavan.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.LogUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * Base for plain activities. It subscribes to MessageDispatcher only between onResume and onPause,
 * and reports those same transitions to TCAgent.
 */
public class BaseActivity extends Activity {
    /**
     * One cached Toast shared by both showToast overloads, so a new call replaces the text of the
     * toast on screen instead of stacking another; showToastIn also replaces it.
     */
    private Toast toast;
    public void showToast(int layout){

        if(toast==null){
            toast=Toast.makeText(this, getResources().getString(layout), Toast.LENGTH_SHORT);
        }else{
            // The argument is a string resource id, so setText(int) resolves it just as the
            // getString call does when the toast is first created.
            toast.setText(layout);
        }

        toast.show();
    }

    public void showToast(String msg){
        if(msg==null){
            return;
        }
            if(toast==null){
                toast=Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            }else{
                toast.setText(msg);
            }

            toast.show();
    }
    public void showToastIn(String msg,Context context){
        if(msg==null){
            return;
        }
            // Builds the toast from the given context and stores it in the shared field, so later
            // showToast calls reuse this toast.
            toast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
    }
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

    public void onEventMainThread(Message msg) {
        LogUtil.log("EventBus-onEventMainThread", this.getClass().getName());
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.log("EventBus", "onPause--" + this.getClass().getName());
        MessageDispatcher.getInstance().unregister(this);
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("EventBus", "onResume--" + this.getClass().getName());
        MessageDispatcher.getInstance().register(this);

        TCAgent.onResume(this);
        // Uncaught-exception reporting is switched on again on every resume, not once at startup.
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
