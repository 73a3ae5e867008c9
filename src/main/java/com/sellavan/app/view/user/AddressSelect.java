/*
 * Lets the user choose a region through up to four cascading spinners for province, city, area and
 * street, each filled from the server with the children of a parent code. onCreate loads the top
 * level with an empty parent code. Choosing an item sets selectLevel to the next level and
 * requests that level's children. The reply arrives as a message, and showItems fills the spinner
 * matching its level. The edit button returns the incoming address and the last chosen item to the
 * caller.
 */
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.adapter.AddressItemAdapter;
import com.sellavan.app.bean.address.AddressBean;
import com.sellavan.app.bean.address.AddressItemBean;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressSelect extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Same weak-reference dispatch as the address list: 0 is a result with the level in arg1, 10
	 * an error text, 12 an expired login.
	 */
	static class WeakHandler extends Handler {
		WeakReference<AddressSelect> activityRef;

		WeakHandler(AddressSelect activity) {
			activityRef = new WeakReference<AddressSelect>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AddressSelect activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					activity.handleResult(msg);
					break;
				case 10:
					activity.handleLoadError(msg);
					break;
				case 12:
					activity.handleLoginExpired(msg);
					break;
				}
			}
		}
	}

	private final String TAG = "AddressSelect";
	private AddressBean address;
	private List<AddressItemBean> items;
	Handler handler;
	private TextView titleView;
	/**
	 * Level that the next request fills, from 1 (top) to 4 (street); it is read when the request
	 * listener is built.
	 */
	private int selectLevel = 1;
	/**
	 * 是否有街道级列表
	 */
	private LinearLayout streetLayout;
	private Button editButton;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner areaSpinner;
	private Spinner streetSpinner;
	private AddressItemAdapter provinceAdapter;
	private AddressItemAdapter cityAdapter;
	private AddressItemAdapter areaAdapter;
	private AddressItemAdapter streetAdapter;
	/**
	 * Last item chosen in any spinner, street included; it is what the edit button returns.
	 */
	private AddressItemBean selectedItem;
	/**
	 * Replaced by the launching intent in onCreate and reused for the login launch.
	 */
	private Intent intent = new Intent();

	private void handleLoginExpired(Message msg) {
		ShowToast("登录信息已过期，请重新登录！");
		intent.putExtra("from", 1);
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, 110);
	}

	/**
	 * An empty parent code sends no parameters (null map), which asks for the top-level list.
	 */
	private void loadAddressList(String parent_code) {
		Map<String, String> map = null;
		if (!"".equals(parent_code)) {
			map = new HashMap<String, String>();
			map.put("parent_code", parent_code);
		}
		// selectLevel is passed as an int at request time, so a later change cannot relabel this
		// reply.
		new ApiRequest("http://api.shop.example/index.php?c=shop&a=getAddressListByParentCode", map,
				new AddressSelectSuccessListener(this, selectLevel),
				new AddressSelectErrorListener(this), handler, this, TAG,
				1);
	}

	private void showItems(String result, int selectLevel) {
		LogUtil.info("result", result);
		// Both strings mean no children; only at level 4 does this hide the street row, and levels
		// 1 to 3 keep their previous adapters.
		if ("false".equals(result) || "未找到控制器".equals(result)) {
			LogUtil.info("result", "返回结果为空");
			if (selectLevel == 4) {
				streetLayout.setVisibility(View.GONE);
			}
		} else {
			// The field is overwritten on every reply and holds only the latest level's items.
			items = BeanJson.parseAddressItemList(result);
			switch (selectLevel) {
			case 1:
				provinceAdapter = new AddressItemAdapter(this, items);
				provinceSpinner.setAdapter(provinceAdapter);
				break;
			case 2:
				cityAdapter = new AddressItemAdapter(this, items);
				citySpinner.setAdapter(cityAdapter);
				break;
			case 3:
				areaAdapter = new AddressItemAdapter(this, items);
				areaSpinner.setAdapter(areaAdapter);
				break;
			case 4:
				streetLayout.setVisibility(View.VISIBLE);
				streetAdapter = new AddressItemAdapter(this, items);
				streetSpinner.setAdapter(streetAdapter);
				break;
			}
		}
	}

	private void handleLoadError(Message msg) {
		ShowToast((String) msg.obj);
	}

	private void handleResult(Message msg) {
		showItems((String) msg.obj, msg.arg1);
	}

	@Override
	public void back(View view) {
		// Marks the result cancelled before the base class handles back.
		setResult(Activity.RESULT_CANCELED);
		super.back(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 110:
			if (resultCode == Activity.RESULT_OK) {
				// After logging in again the cascade restarts from the top level.
				selectLevel = 1;
				loadAddressList("");
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// finish runs for any click; only the edit button attaches RESULT_OK and the data.
		switch (v.getId()) {
		case R.id.btn_edit_address:
			intent = new Intent();
			intent.setClass(this, EditAddressActivity.class);
			intent.putExtra("address", address);
			intent.putExtra("item", selectedItem);
			setResult(Activity.RESULT_OK, intent);
			break;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_select);
		handler = new WeakHandler(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("");
		editButton = (Button) findViewById(R.id.btn_edit_address);
		editButton.setOnClickListener(this);
		streetLayout = (LinearLayout) findViewById(R.id.ll_street);
		provinceSpinner = (Spinner) findViewById(R.id.sp_province);
		citySpinner = (Spinner) findViewById(R.id.sp_city);
		areaSpinner = (Spinner) findViewById(R.id.sp_area);
		streetSpinner = (Spinner) findViewById(R.id.sp_street);
		provinceSpinner.setOnItemSelectedListener(this);
		citySpinner.setOnItemSelectedListener(this);
		areaSpinner.setOnItemSelectedListener(this);
		streetSpinner.setOnItemSelectedListener(this);
		intent = this.getIntent();
		// The address is null if the caller sent none, and it is returned unchanged.
		address = (AddressBean) intent.getSerializableExtra("address");
		loadAddressList("");
	}

	@Override
	protected void onDestroy() {
		PageTracker.release(TAG);
		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A spinner reports its initial selection once an adapter is set, so loading provinces
		// cascades: first province loads cities, first city loads areas, first area loads streets.
		Spinner spinner = (Spinner) parent;
		selectedItem = (AddressItemBean) spinner.getItemAtPosition(position);
		String code = selectedItem.getCode();
		// The street spinner has no case, so choosing a street only updates selectedItem.
		switch (spinner.getId()) {
		case R.id.sp_province:
			selectLevel = 2;
			loadAddressList(code);
			break;
		case R.id.sp_city:
			selectLevel = 3;
			loadAddressList(code);
			break;
		case R.id.sp_area:
			selectLevel = 4;
			loadAddressList(code);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
