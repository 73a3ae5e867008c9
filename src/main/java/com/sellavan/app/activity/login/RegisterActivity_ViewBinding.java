/*
 * Connects RegisterActivity's layout views to its fields and sends clicks on the get-code and save
 * buttons to its OnClick method through debouncing listeners. unbind undoes this once: it clears
 * the six fields and both listeners. A second call throws IllegalStateException, because target is
 * already null.
 */
package com.sellavan.app.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class RegisterActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null in unbind; that null is how a repeated unbind is detected.
	 */
	private RegisterActivity target;

	private View btnGetCodeView;
	private View btnSaveView;

	public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing from source or the view has the wrong type. The
		// quoted text names the field in that error.
		target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
		target.editPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'editPhone'", EditText.class);
		target.et_smscode = Utils.findRequiredViewAsType(source, R.id.et_smscode, "field 'et_smscode'", EditText.class);
		target.et_password = Utils.findRequiredViewAsType(source, R.id.et_newpassword, "field 'et_password'", EditText.class);
		View view;
		// The view is kept both as the typed field and in btnGetCodeView, so that unbind can later
		// detach its listener.
		view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'btnGetCode' and method 'OnClick'");
		target.btnGetCode = Utils.castView(view, R.id.btn_getcode, "field 'btnGetCode'", Button.class);
		btnGetCodeView = view;
		// DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
		// OnClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		// Both buttons share the same OnClick method, which tells them apart by view id.
		view = Utils.findRequiredView(source, R.id.btn_save, "field 'mRegisterBtn' and method 'OnClick'");
		target.mRegisterBtn = Utils.castView(view, R.id.btn_save, "field 'mRegisterBtn'", Button.class);
		btnSaveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		// The target is copied to a local first, so the field can be set to null before the
		// activity's fields are cleared.
		RegisterActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleTv = null;
		target.editPhone = null;
		target.et_smscode = null;
		target.et_password = null;
		target.btnGetCode = null;
		target.mRegisterBtn = null;

		// Removing the listeners means the views no longer hold anonymous classes that reference
		// the activity.
		btnGetCodeView.setOnClickListener(null);
		btnGetCodeView = null;
		btnSaveView.setOnClickListener(null);
		btnSaveView = null;
	}
}
