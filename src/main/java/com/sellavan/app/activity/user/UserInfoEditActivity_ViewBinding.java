/*
 * Fills UserInfoEditActivity's button, title, progress bar and three edit fields from the given
 * root view. Clicks on the right title button go to the activity's OnClick through a debouncing
 * listener. unbind nulls every field, detaches that listener and throws if called a second time.
 */
package com.sellavan.app.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
	private UserInfoEditActivity target;

	private View rightBtnView;

	public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.tv_right_btn, "field 'mRightBtn' and method 'OnClick'");
		target.mRightBtn = Utils.castView(view, R.id.tv_right_btn, "field 'mRightBtn'", TextView.class);
		// The view is kept so unbind can remove the click listener without going through the
		// activity.
		rightBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnClick(v);
			}
		});
		// Each required lookup throws, naming the quoted field, if the id is missing from the
		// layout or has another view type.
		target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
		target.progress = Utils.findRequiredViewAsType(source, R.id.order_progress, "field 'progress'", ProgressBar.class);
		target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", EditText.class);
		target.tv_user_email = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tv_user_email'", EditText.class);
		target.tv_user_qq = Utils.findRequiredViewAsType(source, R.id.tv_user_qq, "field 'tv_user_qq'", EditText.class);
	}

	@Override
	public void unbind() {
		UserInfoEditActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target before the rest makes any later unbind call throw at the null check.
		this.target = null;

		target.mRightBtn = null;
		target.mTitleTv = null;
		target.progress = null;
		target.tv_user_name = null;
		target.tv_user_email = null;
		target.tv_user_qq = null;

		rightBtnView.setOnClickListener(null);
		rightBtnView = null;
	}
}
