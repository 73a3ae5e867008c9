/*
 * Binds the phone-binding screen's title, phone field, SMS-code field and get-code button into the
 * activity's fields. It also sends clicks on the get-code and commit buttons to the activity's
 * OnClick through ButterKnife's debouncing listener. The constructor does every lookup once
 * against the given root view; unbind reverses that and may run only once.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class UserInfoBindPhoneActivity_ViewBinding implements Unbinder {
	private UserInfoBindPhoneActivity target;

	private View getCodeView;
	private View commitView;

	public UserInfoBindPhoneActivity_ViewBinding(final UserInfoBindPhoneActivity target, View source) {
		this.target = target;

		View view;
		target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
		target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
		target.et_reg_smscode = Utils.findRequiredViewAsType(source, R.id.et_reg_smscode, "field 'et_reg_smscode'", EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'btnGetCode' and method 'OnClick'");
		target.btnGetCode = Utils.castView(view, R.id.btn_getcode, "field 'btnGetCode'", Button.class);
		// The view is kept here so unbind can detach its listener after the activity's field has
		// been cleared.
		getCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		// The commit button is looked up only to attach a click listener; no activity field
		// receives it, so commitView is the only reference unbind can use.
		view = Utils.findRequiredView(source, R.id.btn_bing_commit, "method 'OnClick'");
		commitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		UserInfoBindPhoneActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first means a second unbind fails the null check and throws instead of
		// touching released views.
		this.target = null;

		target.mTitleTv = null;
		target.et_phone = null;
		target.et_reg_smscode = null;
		target.btnGetCode = null;

		getCodeView.setOnClickListener(null);
		getCodeView = null;
		commitView.setOnClickListener(null);
		commitView = null;
	}
}
