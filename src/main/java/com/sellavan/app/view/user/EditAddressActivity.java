/*
 * Lets the user add a new delivery address or edit an existing one, choosing the region in a
 * separate selection screen and typing the other details. When the starting intent carries an
 * "address" extra, the stored record is fetched by consignee id and loaded into the form. Saving
 * checks the input, builds a request map, and posts it through ApiRequest to either the add
 * endpoint or the edit endpoint. Each request gets a static Handler that holds the activity weakly
 * and routes each reply by its what code to a method here. Those methods fill the form, return the
 * saved address, or deal with network and login errors.
 */
package com.sellavan.app.view.user;

import com.sellavan.app.tool.PageTracker;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.address.AddressBean;
import com.sellavan.app.bean.address.AddressInfoBean;
import com.sellavan.app.bean.address.AddressItemBean;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.cart.CartAcountActivity;
import com.sellavan.app.activity.user.AddressListActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Add or edit a user address
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Tag passed to every ApiRequest made here and released in onDestroy, so requests and the
     * tracker entry share one key.
     */
    private final String pageTag = "EditAddressActivity";

    /**
     * Receives the reply messages for every request started here; it is created in onCreate before
     * initViews, because loading an existing address already needs it.
     */
    Handler handler;

    private TextView titleView;
    private ImageButton saveButton;
    private Button selectButton;
    private CheckBox defaultCheck;

    private EditText consigneeEdit;
    private EditText contactEdit;
    private EditText addressEdit;

    private String consigneeName;
    private String detailAddress;
    private String phone;

    /**
     * Stored record parsed from the info reply; it stays null until that reply arrives, and
     * submitEdit refuses to run without it.
     */
    private AddressInfoBean addressInfo;
    /**
     * Address handed back to the caller or the cart screen after a save; it is rebuilt by each
     * submit method or replaced by the selection screen's result.
     */
    private AddressBean addressBean;
    /**
     * Region chosen in AddressSelect, or a code-only item made from the loaded record;
     * validateInput requires it to carry a code.
     */
    private AddressItemBean addressItem;
    /**
     * Shared intent: it holds the starting intent first, then is replaced on each click and on
     * each success before being reused.
     */
    private Intent intent;
    /**
     * When 1, a successful save goes straight to the cart screen instead of returning a result to
     * the address list.
     */
    private int fromWhere;

    /**
     * One map reused for every request; it is cleared before each fill so keys from an earlier
     * request are not sent again.
     */
    private Map<String, String> params;

    /**
     * "1" selects edit mode, so save calls submitEdit; any other value means add mode.
     */
    private String type;

    public EditAddressActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_activity);
        handler = new EditAddressHandler(this);
        initViews();
    }

    @Override
    public void back(View view) {
        finish();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText("修改地址");
        saveButton = findViewById(R.id.btn_address_save);
        saveButton.setOnClickListener(this);
        selectButton = findViewById(R.id.btn_go_select);
        selectButton.setOnClickListener(this);
        defaultCheck = findViewById(R.id.cb_default);
        defaultCheck.setOnCheckedChangeListener(this);

        consigneeEdit = findViewById(R.id.et_add_consignee);
        contactEdit = findViewById(R.id.et_contact_way);
        addressEdit = findViewById(R.id.et_detail_address);

        // Must run after the views are bound, because it sets the title and checkbox and may start
        // loading the record.
        readIntentData();//read intent data to store the information;
    }
    /**
     * Handler processing main thread communication
     */
    static class EditAddressHandler extends Handler {
        /**
         * Held weakly so a reply arriving after the activity is gone does not keep it alive; such
         * replies are dropped.
         */
        WeakReference<EditAddressActivity> activityRef;

        public EditAddressHandler(EditAddressActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            EditAddressActivity activity = activityRef.get();
            if (activity != null) {
                // Codes 1 and 2 finish an add or an edit, 3 fills the form, 9 and 10 show errors,
                // and 12 sends the user to log in; other codes are ignored.
                switch (msg.what) {
                case 1:
                    activity.handleAddSuccess(msg);
                    break;
                case 2:
                    activity.handleEditSuccess(msg);
                    break;
                case 3:
                    activity.handleAddressInfo(msg);
                    break;
                case 10:
                    activity.showMessage(msg);
                    break;
                case 9:
                    activity.showConnectError(msg);
                    break;
                case 12:
                    activity.handleLoginExpired(msg);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Handle login state expired;
     */
    private void handleLoginExpired(Message msg) {
        ShowToast(R.string.error_login_exp);
        // Request code 110 brings the login result back to onActivityResult, which only logs or
        // shows a toast and does not repeat the failed request.
        intent.putExtra("from", 1);
        intent.setClass(EditAddressActivity.this, LoginActivity.class);
        startActivityForResult(intent, 110);
    }

    /**
     * read data from intent get address date from reference activity;
     */
    private void readIntentData() {
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Only the consignee id of the passed address is used; params gets just that key, and
        // loadAddressInfo sends it, so the map must be filled first.
        if (bundle.containsKey("address")) {
            AddressBean address = (AddressBean) bundle.getSerializable("address");
            if (params == null) {
                params = new HashMap<>();
            }
            if (!params.isEmpty()) {
                params.clear();
            }
            params.put("consignee_id", address.getConsignee_id());
            loadAddressInfo();
        }
        type = bundle.getString("type");
        fromWhere = bundle.getInt("fromWhere");
        // In add mode the default checkbox starts checked, so a new address is sent with
        // is_default "1" unless the user unticks it.
        if (type.equals("1")) {
            titleView.setText("修改地址");
        } else {
            titleView.setText("添加地址");
            defaultCheck.setChecked(true);
        }
    }

    /**
     * Show error toast
     */
    private void showMessage(Message msg) {
        ShowToast((String) msg.obj);
    }

    /**
     * Show error toast if address api cannot connect;
     */
    private void showConnectError(Message msg) {
        ShowToast("连接服务器失败，请检查网络！");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        // A fresh intent on every click, so extras from an earlier navigation are not carried
        // along.
        intent = new Intent();
        switch (v.getId()) {
        case R.id.btn_address_save:
            if (validateInput()) {
                if ("1".equals(type)) {
                    submitEdit();
                } else {
                    submitAdd();
                }
            }
            break;
        case R.id.btn_go_select:
            intent.setClass(EditAddressActivity.this, AddressSelect.class);
            // A snapshot of the typed fields is built only when there is no address yet; after a
            // selection or a save, the existing bean is passed on as it is.
            if(addressBean==null){
                addressBean = new AddressBean();
                addressBean.setName(consigneeEdit.getText().toString());
                addressBean.setPhone(contactEdit.getText().toString());
                addressBean.setAddress(addressEdit.getText().toString());
                addressBean.setIs_default(defaultCheck.isChecked()?"1":"0");
            }
            intent.putExtra("address", addressBean);
            // Request code 1 matches the first case of onActivityResult, which stores the chosen
            // region.
            startActivityForResult(intent, 1);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                addressBean = (AddressBean) intent.getSerializableExtra("address");
                addressItem = (AddressItemBean) intent.getSerializableExtra("item");
                // The new region's full name replaces the button text, and the detail field is
                // cleared because the old street text belonged to the previous region.
                selectButton.setText(addressItem.getFull_name());
                addressEdit.setText("");
            }
            break;
        case 110:
            if (resultCode == RESULT_OK) {
                LogUtil.debug("AppLog", getResources().getString(R.string.login_success));
            } else {
                ShowToast(R.string.error_reLogin);
            }
            break;
        default:
            break;
        }

    }

    /**
     * validate input data;
     */
    private boolean validateInput() {
        // The trimmed-free text is kept in fields because submitEdit and submitAdd read these
        // values later, so validation must always run before a submit.
        consigneeName = consigneeEdit.getText().toString();
        detailAddress = addressEdit.getText().toString();
        phone = contactEdit.getText().toString();
        boolean validate = false;
        // Checks stop at the first failure, in the order name, phone, region, detail; each failure
        // shows only its own toast and returns false.
        if (TextUtils.isEmpty(consigneeName)) {
            ToastHelper.show(this, "收件人必填！");
        } else if (TextUtils.isEmpty(phone)) {
            ToastHelper.show(this, "收件人电话必填！");
        } else if (addressItem == null|| addressItem.getCode() == null) {
            ToastHelper.show(this, "请选择所在地区");
        } else if (TextUtils.isEmpty(detailAddress)) {
            ToastHelper.show(this, "收件详细地址必填！");
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * submit update address data to api;
     */
    private void submitEdit() {
        if (addressInfo == null) {
            ShowToast("地址信息加载失败，请稍后重试");
            return;
        }
        String id = addressInfo.getConsignee_id();
        String isDefault = "0";
        if (defaultCheck.isChecked()) {
            isDefault = "1";
        }
        String fullAdr;
        // A code-only item made by handleAddressInfo has no full name, so the loaded region text
        // is used instead. For example, if the region is unchanged, the sup address is joined with
        // the typed detail.
        if (addressItem.getFull_name() == null || "".equals(addressItem.getFull_name())) {
            fullAdr = addressInfo.getSup_address() + detailAddress;
        } else {
            fullAdr = addressItem.getFull_name() + detailAddress;
        }

        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.isEmpty()) {
            params.clear();
        }
        // The server receives only the area code and the detail text; the joined full address is
        // used only in the returned AddressBean.
        params.put("area_id", addressItem.getCode());
        params.put("name", consigneeName);
        params.put("address", detailAddress);
        params.put("phone", phone);
        params.put("is_default", isDefault);
        params.put("consignee_id", id);

        addressBean = new AddressBean(id, addressItem.getCode(), consigneeName, fullAdr,
                phone, isDefault);

        postAddress("http://api.shop.example/index.php?c=i&a=editConsigneeInfo", params);
    }

    /**
     * handle get address info from api;
     */
    private void handleAddressInfo(Message msg) {
        String result = (String) msg.obj;
        // A reply of exactly "false" skips parsing, so the form is filled only when a record
        // already exists from this reply or an earlier one.
        if (!"false".equals(result)) {
            addressInfo = BeanJson.parseAddressInfo(result);
            // Only the area code is copied, so an unchanged region still passes validateInput, and
            // submitEdit falls back to the stored region name.
            addressItem = new AddressItemBean();
            addressItem.setCode(addressInfo.getArea_id());
        }
        if (addressInfo != null) {
            consigneeEdit.setText(addressInfo.getName());
            contactEdit.setText(addressInfo.getPhone());
            addressEdit.setText(addressInfo.getSub_address());
            // Ticks the box only when the stored flag is exactly "1"; any other value leaves it
            // unticked.
            defaultCheck.setChecked("1".equals(addressInfo.getIs_default()) ? true : false);
            selectButton.setText(addressInfo.getSup_address());

        }

    }

    /**
     * submit add address data to api;
     */
    private void submitAdd() {
        // Starts empty when no region was chosen; when called from onClick, validateInput has
        // already required a region with a code.
        String areaId = "";
        if(addressItem!=null){
            areaId = addressItem.getCode();
        }
        String isDefault = "0";
        if (defaultCheck.isChecked()) {
            isDefault = "1";
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.isEmpty()) {
            params.clear();
        }
        params.put("area_id", areaId);
        params.put("name", consigneeName);
        params.put("address", detailAddress);
        params.put("phone", phone);
        params.put("is_default", isDefault);
        // The id is null because the server assigns it; handleAddSuccess fills it from the reply
        // before the address is passed on.
        addressBean = new AddressBean(null, areaId, consigneeName, addressItem.getFull_name()
                + detailAddress, phone, isDefault);
        postAddress("http://api.shop.example/index.php?c=i&a=addConsigneeInfo", params);
    }

    /**
     * handle edit response data from api;
     */
    private void handleEditSuccess(Message msg) {
        if (fromWhere == 1) {
            // Closes the list screen through its static instance so that going back from the cart
            // screen does not return to it; then opens the cart screen with the edited address.
            AddressListActivity.instance.finish();
            intent = new Intent(EditAddressActivity.this, CartAcountActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", addressBean);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            ToastHelper.show(this, "地址修改成功");
            intent = new Intent(EditAddressActivity.this, AddressListActivity.class);
            intent.putExtra("address", addressBean);
            // Returns the edited address to the screen that started this one for a result.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * load old address data from api;
     */
    public void loadAddressInfo() {
        // Sends the consignee_id placed in params by readIntentData; the reply arrives through the
        // handler as code 3, or as an error code.
        new ApiRequest("http://api.shop.example/index.php?c=i&a=getConsigneeInfo", params,
                new AddressInfoListener(this), new AddressInfoErrorListener(this), handler, this, pageTag, 1);
    }

    /**
     * handle data after add address;
     */
    public void handleAddSuccess(Message msg) {
        if (fromWhere == 1) {
            // The reply carries the new consignee id, which completes the bean built in submitAdd
            // before it goes to the cart screen.
            String addressId = (String) msg.obj;
            addressBean.setConsignee_id(addressId);
            intent = new Intent(EditAddressActivity.this, CartAcountActivity.class);
            AddressListActivity.instance.finish();
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", addressBean);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            ToastHelper.show(this, "新增地址成功");
            intent = new Intent(EditAddressActivity.this, AddressListActivity.class);
            intent.putExtra("address", addressBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Send address data to api;
     */
    public void postAddress(String url, Map<String, String> params) {

        // Used for both add and edit; the listener receives the URL, so one listener type can
        // serve either endpoint.
        new
        ApiRequest(1,url, params,
                new SaveAddressListener(this, url), new SaveAddressErrorListener(this), handler, this, pageTag, 1);
    }

    @Override
    protected void onDestroy() {
        // Releases the tracker entry under the same tag given to every request here, before the
        // base class finishes its own teardown.
        PageTracker.release(pageTag);
        super.onDestroy();
    }

}
