/*
 * Shows the state of a live-streaming permission application. An int extra named status picks
 * which of two panels is visible, and the retry button opens the application form again and closes
 * this screen.
 */
package com.sellavan.app.activity.live;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;

/**
 * 审请状态.
 */
public class LiveApplyingActivity extends BasicActivity {

    TextView tv_title;
    RelativeLayout rl_fail;
    Button btn_again_apply;
    RelativeLayout rl_applying;
    private int status;

    /**
     * Only btn_again_apply is handled; finish closes this status page once the form has been
     * started.
     */
    public void OnClick(View v) {
        if (v.getId() == R.id.btn_again_apply) {
            Intent applyIntent = new Intent(this, LivePermissionApplyActivity.class);
            startActivity(applyIntent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_status;
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void initTitle() {

        tv_title.setText("申请星野社直播权限");
    }

    @Override
    protected void initData() {

        // A missing extra yields 0, which initViews treats as the failed state.
        status = getIntent().getIntExtra("status", 0);
    }

    @Override
    protected void initViews() {
        // Relies on initData having read status first; values other than 0 and 1 leave both panels
        // as the layout defines them.
        if (status == 0) {
            // 审请失败.
            rl_fail.setVisibility(View.VISIBLE);
            rl_applying.setVisibility(View.GONE);
        } else if (status == 1) {
            // 审请中.
            rl_fail.setVisibility(View.GONE);
            rl_applying.setVisibility(View.VISIBLE);
        }
    }
}
