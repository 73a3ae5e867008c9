package com.sellavan.app.view.user;

import com.sellavan.app.tool.PageTracker;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.adapter.AddressAdapter;
import com.sellavan.app.codec.ByteEncoder;
import com.sellavan.app.bean.address.AddressBean;
import com.sellavan.app.util.JsonParser;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.view.LoginActivity;
import com.sellavan.app.view.MainActivity;
import com.sellavan.app.view.cart.CartAcountActivity;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Dispatches request results to the activity without keeping it alive.
	 */
	static class WeakHandler extends Handler {
		WeakReference<AddressActivity> activityRef;

		WeakHandler(AddressActivity activity) {
			activityRef = new WeakReference<AddressActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AddressActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1:
					activity.handleResult(msg);
					break;
				case 10:
					activity.handleLoadError(msg);
					break;
				case 9:
					activity.handleFailure(msg);
					break;
				case 0:
					activity.removeAddress(msg);
					break;
				case 12:
					activity.handleLoginExpired(msg);
					break;
				}
			}
		}
	}

	public static AddressActivity instance = null;
	private ListView addressListView;
	private TextView titleView;
	private ProgressBar progressBar;
	private Button addButton;
	private int fromWhere;

	private List<AddressBean> addresses;
	private Intent intent;

	private AddressAdapter adapter;
	private ImageView emptyImageView;
	Handler handler;
	private final String TAG = "AddressActivity.this";

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_address_title);
		titleView.setText("");
		addButton = (Button) findViewById(R.id.btn_add_address);
		addButton.setOnClickListener(this);
		addressListView = (ListView) findViewById(R.id.lv_address);
		addressListView.setVisibility(View.GONE);
		emptyImageView = (ImageView) findViewById(R.id.address_no_resouce_iv);
		emptyImageView.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.address_progress);
		addressListView.setOnItemClickListener(this);
	}

	private void handleLoginExpired(Message msg) {
		ShowToast("登录信息已过期，请重新登录！");
		intent.putExtra("from", 1);
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, 110);
	}

	private void showAddresses(String result) {
		if ("false".equals(result)) {
			progressBar.setVisibility(View.GONE);
			emptyImageView.setVisibility(View.VISIBLE);
			addressListView.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			emptyImageView.setVisibility(View.GONE);
			addressListView.setVisibility(View.VISIBLE);
			addresses = JsonParser.parseAddresses(result);
			adapter = new AddressAdapter(this, addresses, handler, fromWhere);
			addressListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	private void loadAddresses() {
		progressBar.setVisibility(View.VISIBLE);
		new ApiRequest("http://api.shop.example/index.php?c=i&a=getConsigneeList", null,
				new AddressLoadListener(this), new AddressErrorListener(this),
				handler, this, TAG, 1);
	}

	private void handleLoadError(Message msg) {
		addressListView.setVisibility(View.GONE);
		emptyImageView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		ShowToast((String) msg.obj);
	}

	private void handleFailure(Message msg) {
		progressBar.setVisibility(View.GONE);
		ShowToast((String) msg.obj);
	}

	private void handleResult(Message msg) {
		showAddresses((String) msg.obj);
	}

	private void removeAddress(Message msg) {
		int position = msg.arg1;
		addresses.remove(position);
		adapter.notifyDataSetChanged();
		if (addresses.size() == 0) {
			progressBar.setVisibility(View.GONE);
			emptyImageView.setVisibility(View.VISIBLE);
			addressListView.setVisibility(View.GONE);
		}

	}

	@Override
	public void back(View view) {
		if (fromWhere == 1) {
			Intent intent = new Intent(AddressActivity.this,
					CartAcountActivity.class);
			AddressBean ab = new AddressBean("", "", "", "", "", "");
			intent.putExtra("address", ab);
			startActivity(intent);
			finish();
		} else {
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("from", 0);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug("devuser", "");
		switch (requestCode) {
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				loadAddresses();
			}
			break;
		case 110:
			if (resultCode == Activity.RESULT_OK) {
				loadAddresses();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_address:
			intent = new Intent(this, EditAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "2");
			bundle.putInt("fromWhere", fromWhere);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		intent = this.getIntent();
		this.fromWhere = intent.getIntExtra("fromWhere", 1);
		setContentView(R.layout.user_address_view);
		handler = new WeakHandler(this);
		initViews();
		loadAddresses();
		try {
			String url = ByteEncoder.encode("".getBytes());
			System.out.println(URLEncoder.encode(url, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			TCAgent.onError(this, e);
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		PageTracker.release(TAG);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.fromWhere == 1) {
			AddressBean address = addresses.get(position);
			Intent intent = new Intent();
			intent.putExtra("address", address);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}
}
