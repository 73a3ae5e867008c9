/*
 * Connects ResetPwdActivity's title, two password fields and visibility icon to its fields. Clicks
 * on the icon and the save button go to OnClick through debouncing listeners. The save button is
 * bound by its listener only, so no field holds it. unbind clears the four fields and both
 * listeners once; a second call throws IllegalStateException.
 */
package com.sellavan.app.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
	private ResetPwdActivity target;

	private View ivPwdStatusView;
	private View btnResetSaveView;

	public ResetPwdActivity_ViewBinding(ResetPwdActivity target, View source) {
		this.target = target;

		target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
		// Each lookup throws if the id is missing from source or the view has the wrong type.
		// et_newpassword is found under R.id.et_newpwd.
		target.et_old_pwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'et_old_pwd'", EditText.class);
		target.et_newpassword = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'et_newpassword'", EditText.class);
		View view;
		// The icon is both a field, whose image OnClick swaps, and a click source routed to
		// OnClick.
		view = Utils.findRequiredView(source, R.id.iv_password_status, "field 'ivPwdStatus' and method 'OnClick'");
		target.ivPwdStatus = Utils.castView(view, R.id.iv_password_status, "field 'ivPwdStatus'", ImageView.class);
		ivPwdStatusView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		// Held only in btnResetSaveView, so that unbind can detach its listener.
		view = Utils.findRequiredView(source, R.id.btn_reset_save, "method 'OnClick'");
		btnResetSaveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		ResetPwdActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Setting target to null first makes any later unbind call fail with the exception above.
		this.target = null;

		target.mTitleTv = null;
		target.et_old_pwd = null;
		target.et_newpassword = null;
		target.ivPwdStatus = null;

		ivPwdStatusView.setOnClickListener(null);
		ivPwdStatusView = null;
		btnResetSaveView.setOnClickListener(null);
		btnResetSaveView = null;
	}
}
