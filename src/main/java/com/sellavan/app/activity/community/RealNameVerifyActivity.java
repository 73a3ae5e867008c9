/*
 * Reuses the community form layout as a two-field check and hides its image and goods controls.
 * submit sends the fields through AuthRequest with this screen's own main-thread Handler instead
 * of the event bus. On that handler 1848 counts as passed, and any other code toasts its text. On
 * a pass the prefs record the check, then the screen opens CommentsListActivity for the postId
 * extra (from 2) or UploadActivity (any other from), and finishes.
 */
package com.sellavan.app.activity.community;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.net.social.AuthRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name check before publishing (from 1) or commenting (from 2, with postId): the name and the
 * ID card number (type 2 also asks for the phone) go to c=ugc&a=submitAuth; once passed, the screen
 * asked for opens.
 */
public class RealNameVerifyActivity extends BasicActivity {
    private static final String TAG = "RealNameVerifyActivity";
    private EditText nameEt, numberEt;
    private Handler handler;

    @Override
    protected int getLayoutId() { return R.layout.community_form_screen; }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("实名认证");
        nameEt = (EditText) findViewById(R.id.et_community_text);
        nameEt.setHint("真实姓名");
        numberEt = (EditText) findViewById(R.id.et_community_second);
        // Type 2 changes what the second field is: it is then the mobile number and is sent as
        // mobile; otherwise it is the ID number and is sent as id_number.
        numberEt.setHint(getIntent().getIntExtra("type", 1) == 2 ? "手机号" : "身份证号");
        numberEt.setVisibility(View.VISIBLE);
        for (int id : new int[] {R.id.tv_community_images, R.id.btn_community_pick, R.id.tv_community_goods, R.id.btn_community_goods}) {
            findViewById(id).setVisibility(View.GONE);
        }
        // Bound to the main looper so handleMessage can show toasts and start screens whichever
        // thread AuthRequest answers on.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1848) passed();
                else new ToastHelper<>(RealNameVerifyActivity.this).show(String.valueOf(msg.obj));
            }
        };
        findViewById(R.id.btn_community_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { submit(); }
        });
    }

    private void submit() {
        String name = nameEt.getText().toString().trim(), number = numberEt.getText().toString().trim();
        // Both fields are required, and input that is only whitespace counts as empty after trim.
        if (name.isEmpty() || number.isEmpty()) {
            new ToastHelper<>(this).show("请填写完整");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("real_name", name);
        params.put(getIntent().getIntExtra("type", 1) == 2 ? "mobile" : "id_number", number);
        AuthRequest.getInstance(handler).request("POST", "c=ugc&a=submitAuth", params, TAG);
    }

    private void passed() {
        UserPrefs.put("userInfo", "is_ugc_auth", 1);
        Intent next = getIntent().getIntExtra("from", 1) == 2
                ? new Intent(this, CommentsListActivity.class).putExtra("postId", getIntent().getStringExtra("postId"))
                : new Intent(this, UploadActivity.class);
        startActivity(next);
        // Finishing takes this form off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageTracker.release(TAG);
    }
}
