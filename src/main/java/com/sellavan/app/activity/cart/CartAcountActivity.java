/*
 * Runs a cart checkout page. On creation it sends a check-order request with the coupon and
 * carrier taken from the launching intent, and ActivityHandler routes each result message by its
 * what code to a handler method that parses or shows goods, totals, address and carrier choices.
 * Picking another carrier in the spinner sends the check-order request again. The commit button
 * sends a checkout request, guarded by submitEnabled. A successful checkout goes to pay(), which
 * signs the order string and starts payment on a new thread, and the pay result opens the order
 * list and closes this page.
 */
package com.sellavan.app.activity.cart;

import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.adapter.cart.CartGoodAdapter;
import com.sellavan.app.adapter.cart.FreightAdapter;
import com.sellavan.app.pay.PayResult;
import com.sellavan.app.pay.PaySigner;
import com.sellavan.app.bean.address.AddressBean;
import com.sellavan.app.bean.cart.CartGoodBean;
import com.sellavan.app.bean.cart.CartInfoBean;
import com.sellavan.app.bean.FreightBean;
import com.sellavan.app.bean.order.OrderBuyBean;
import com.sellavan.app.bean.TotalBean;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.MainActivity;
import com.sellavan.app.activity.user.AddressListActivity;
import com.sellavan.app.activity.user.order.OrderListActivity;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and spinner listener, so onClick handles both buttons and
 * onItemSelected handles the freight spinner.
 */
public class CartAcountActivity extends BaseActivity implements OnClickListener ,OnItemSelectedListener {
	private final String logTag = "CartAcountActivity";
	Intent intent;
	private String couponType;
	private String couponId;
	/**
	 * These are message what codes dispatched in ActivityHandler.handleMessage; they only need to
	 * differ from one another.
	 */
	private final static int LOAD_REQUEST_ERROR = 9;//加载失败
	private final static int LOAD_DATA_REFRESH = 3;//加载结束
	private final static int LOAD_REQUEST_EMPTY = 11;//没有优惠信息
	private final static int LOAD_REQUEST_LOGIN_EXPIRED = 12;//登录过期
	private final static int LOAD_COMMIT_ERROR = 10;//提交订单异常
	private final static int LOAD_COMMIT_SUCCESS = 4;//提交订单成功
	private final static int LOAD_PAY_SUCCESS = 5;//支付宝
	private final static int CHECK_PAY = 6;//检查支付状态
	private final static int CART_DATA_LOAD = 2;
	
	private TextView titleView;
	TotalBean totalBean;
	CartInfoBean cartInfo;
	private RelativeLayout couponLayout;
	private RelativeLayout fullFreeLayout;
	private Button commitButton;
	private Button changeAddressButton;//更改地址
	private AddressBean address;
	private TextView consigneeView,phoneView,addressView;//收货信息
	private ListView goodsList;
	private CartGoodAdapter goodsAdapter;//商品列表
	private List<CartGoodBean> goods;
	//用于计算总价
	private TextView goodTotalView;
	private TextView couponView;//优惠卷
	private TextView fullFreeView;//整单优惠
	private TextView carrierFreeView;
	private Spinner freightSpinner;
	private FreightAdapter freightAdapter;
	private TextView detailTotalView;
	private EditText remarkInput;//备注
	private ProgressBar progressBar;
	private RelativeLayout contentLayout;
	/**
	 * 保存从服务器得到的数据，主要保存json字符串
	 */
	
	private String consigneeInfo;
	private List<FreightBean>freightList;
	/**
	 * Sent as carrier_id in both requests. refreshViews selects the spinner row whose parsed id
	 * equals it, and onCreate resets it to 1.
	 */
	private int carrierId = 1;//快递公司默认选择的优惠快递
	private TextView payTotalView;//最后支付金额
	private String consigneeId;
	  boolean isReady = true;
	  /**
	   * Cleared when commit is tapped and set again on commit error, after the pay result or when
	   * the address picker opens, so a second tap while a checkout is pending does nothing.
	   */
	  private boolean submitEnabled = true;//不可重复提交开关
	  /**
	   * Created in onCreate before startLoading, because postRequest hands it to each ApiRequest.
	   */
	  Handler handler;
	/**
	 * 处理登录信息过期
	 * @param msg
	 */
	private void onLoginExpired(Message msg) {
		ShowToast("登录信息已过期，请重新登录！");
		// Reuses the launching intent, so its coupon extras stay on it, and request code 110,
		// which onActivityResult answers by calling startLoading again.
		intent.putExtra("from", 1);
		intent.setClass(CartAcountActivity.this,LoginActivity.class);
		startActivityForResult(intent, 110);
	}
	
	/**
	 * Each amount string is parsed as a double, and its row is shown only when the value is above
	 * zero: "5.00" shows the coupon row, "0" hides it. A null or non-numeric string makes
	 * parseDouble throw.
	 */
	private void  showDiscounts(String couponFree,String fullFree){
		if(Double.parseDouble(couponFree)>0){
			couponLayout.setVisibility(View.VISIBLE);
			couponView.setText(""+couponFree);
		}else{
			couponLayout.setVisibility(View.GONE);
		}
		if(Double.parseDouble(fullFree)>0){
			fullFreeLayout.setVisibility(View.VISIBLE);
			fullFreeView.setText(""+fullFree);
		}else{
			fullFreeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 解析购物车信息
	 * @param data
	 * @return 
	 */
	boolean parseCartInfo(String data) {
		
		// A body of exactly "false" means no cart data and returns false without touching any
		// field.
		if ("false".equals(data)) {
			return false;
		} else {
			JSONObject jsonObject;
			try {
				// Every key read with getString must be present, or JSONException jumps to the
				// catch and returns false. Fields assigned before the failing key keep their new
				// values.
				jsonObject = new JSONObject(data);
				String cartInfoString = jsonObject.getString("cart_info");// 购物车的信息
				String totalString = jsonObject.getString("total");
				String goodsString = jsonObject.getString("order_goods");
				consigneeInfo  = jsonObject.getString("consignee_info");
				String carrier = jsonObject.getString("carrier_info");
				cartInfo = BeanJson.parseCartInfo(cartInfoString);
				 totalBean = BeanJson.parseTotal(totalString);
				JSONObject orderGoodsJson = new JSONObject(goodsString);
				goods = null;
				// Goods under "1" are read only when the cart reports a seckill, and goods under
				// "0" are appended after them. Two "1" items and three "0" items give five
				// entries, seckill first. If neither applies, goods stays null.
				if("1".equals(cartInfo.getHas_seckill())){//判断是否有秒杀
					goods = BeanJson.parseCartGoodList(orderGoodsJson.getString("1"));
				}
				if(orderGoodsJson.has("0")){
					String goodString = orderGoodsJson.getString("0");
					if(goods ==null){
						goods = new ArrayList<CartGoodBean>();
					}
					goods.addAll(BeanJson.parseCartGoodList(goodString));
				}
				// Each carrier map entry becomes one FreightBean built from its key and value, in
				// the map's iteration order. refreshViews and onItemSelected later parse each id
				// with Integer.valueOf.
				Map<String, String> carrierMap = BeanJson.parseStringMap(carrier);
				freightList = new ArrayList<FreightBean>();
				Iterator<Map.Entry<String, String>> iterator = carrierMap.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					FreightBean freightbean = new FreightBean(entry.getKey(),
							entry.getValue());
					freightList.add(freightbean);
				}
				return true;
			} catch (JSONException e) {
				// Reports the parse error through TCAgent before printing it.
				TCAgent.onError(this, e);
				e.printStackTrace();
				return false;
			}
		}
	}
	

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("");
		couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon_money);
		fullFreeLayout = (RelativeLayout) findViewById(R.id.rl_full_free);
		commitButton = (Button) findViewById(R.id.btn_acount_commit);
		commitButton.setOnClickListener(this);
		changeAddressButton = (Button) findViewById(R.id.btn_change_address);
		changeAddressButton.setOnClickListener(this);
		consigneeView = (TextView) findViewById(R.id.tv_acount_consignee);
		phoneView = (TextView) findViewById(R.id.tv_acount_phone);
		addressView = (TextView) findViewById(R.id.tv_detail_waybill);
		goodTotalView = (TextView) findViewById(R.id.tv_good_total);
		couponView = (TextView) findViewById(R.id.tv_detail_coupon);
		fullFreeView = (TextView) findViewById(R.id.tv_detail_free);
		carrierFreeView = (TextView)findViewById(R.id.tv_default_carrier_free);
		freightSpinner = (Spinner) findViewById(R.id.sp_freight);
		detailTotalView = (TextView) findViewById(R.id.tv_detail_total);//总价明细
		remarkInput = (EditText) findViewById(R.id.et_leave_msg);
		payTotalView = (TextView) findViewById(R.id.tv_pay_total);//最后支付总金额
		goodsList = (ListView) findViewById(R.id.lv_acount);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		contentLayout = (RelativeLayout) findViewById(R.id.rel_content);
		// Content stays hidden until onCartLoaded or onDataRefresh shows it, so only the progress
		// bar is visible while loading.
		contentLayout.setVisibility(View.GONE);
	}
	/**
	 * 没有优惠信息
	 * @param msg
	 */
	private void onRequestEmpty(Message msg) {
		progressBar.setVisibility(View.GONE);
		ShowToast("");
	}
	
	private void startLoading() {
		progressBar.setVisibility(View.VISIBLE);
		// Called on create and after a successful login. It only starts the request; the views are
		// updated later from handler messages.
		requestCheckOrder();
	}
	/**
	 * 提交订单异常
	 * @param msg
	 */
	private void onCommitError(Message msg) {
		// Re-enables commit so the user can retry after a failed checkout. msg.obj must be a
		// String.
		submitEnabled = true;
		progressBar.setVisibility(View.GONE);
		ShowToast((String)msg.obj);
	}

	
	/**
	* 刷新界面
	*/
	private void refreshViews(){
		// A consigneeInfo of "false" means no address came back, so an AddressBean built from
		// empty strings is used instead.
		if("false".equals(consigneeInfo)){
			address = new AddressBean("", "", "", "", "", "");
			changeAddressButton.setText("");
		}else{
			address = BeanJson.parseAddress(consigneeInfo);
		}
		consigneeId = address.getConsignee_id();
		// A new adapter is built on each call from the goods list that parseCartInfo filled.
		goodsAdapter = new CartGoodAdapter(CartAcountActivity.this,goods);
		goodsList.setAdapter(goodsAdapter);
		consigneeView.setText(address.getName());
		phoneView.setText(address.getPhone());
		addressView.setText(address.getAddress());
		//优惠
		 showDiscounts(totalBean.getCoupon_free(), totalBean.getFull_cut_free());
		goodTotalView.setText(""+totalBean.getOrder_total());
		carrierFreeView.setText(""+totalBean.getFreight());
		
		//设置运费
		freightAdapter = new FreightAdapter(this, freightList);
		freightSpinner.setAdapter(freightAdapter);
		// Selects the row whose parsed id equals carrierId. With ids "2","1" and carrierId 1, the
		// spinner moves to position 1. If no id matches, the spinner keeps its default position.
		for (int i = 0; i < freightList.size(); i++)
			if (carrierId == Integer.valueOf(freightList.get(i).getId())) freightSpinner.setSelection(i);
		freightAdapter.notifyDataSetChanged();
		// Attached after the selection. When the spinner reports that initial row, onItemSelected
		// sees the same carrierId and sends no request.
		freightSpinner.setOnItemSelectedListener(this);
		detailTotalView.setText(""+totalBean.getPay_total());
		payTotalView.setText(""+totalBean.getPay_total());
	}
	
	 /**
	 * 请求数据失败
	 * @param msg
	 */
	private void onRequestError(Message msg) {
		progressBar.setVisibility(View.GONE);
		ShowToast((String)msg.obj);
	}
	
	/**
	 * 显示检查支付结果
	 * @param msg
	 */
	private void showCheckResult(Message msg) {
		progressBar.setVisibility(View.GONE);
		// msg.obj is concatenated as it is, so any object type is accepted here.
		Toast.makeText(this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
	}
	
	
	private void onPayResult(Message msg) {
		 // Ends the pay page timing that pay() started with onPageStart.
		 TCAgent.onPageEnd(this,"pay");
		// msg.obj must be a String; PayResult extracts the status code from it.
		PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 9000 表示支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				ToastHelper.show(CartAcountActivity.this, "");
				
			} else {
				// 8000 表示支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(CartAcountActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(CartAcountActivity.this, "",
							Toast.LENGTH_SHORT).show();
				}
			}
			// Whatever the status, the launching intent is reused to open the order list and this
			// page finishes, so the user does not come back to this checkout.
			intent.putExtra("is_pay", "");
			intent.setClass(CartAcountActivity.this,OrderListActivity.class);
			startActivity(intent);
			finish();	
			submitEnabled = true;
	}
	
	private void onOrderReady(Message msg) {
		progressBar.setVisibility(View.GONE);
		// msg.obj is the checkout response string. It is parsed into an OrderBuyBean and passed
		// straight to pay().
		pay(BeanJson.parseOrderBuy((String)msg.obj));
	}
	/**
	 * 数据刷新
	 * @param msg
	 */
	private void onDataRefresh(Message msg) {
		// Redraws only totals and discounts from the current totalBean. The goods list, address
		// and spinner are left as they are, which suits a carrier change.
		contentLayout.setVisibility(View.VISIBLE);
		showDiscounts(totalBean.getCoupon_free(), totalBean.getFull_cut_free());
		goodTotalView.setText(""+totalBean.getOrder_total());
		detailTotalView.setText(""+totalBean.getPay_total());
		payTotalView.setText(""+totalBean.getPay_total());
		carrierFreeView.setText(""+totalBean.getFreight());
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * 加载结算首页
	 * @param msg
	 */
	private void onCartLoaded(Message msg) {
		progressBar.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		// refreshViews reads totalBean, goods, freightList and consigneeInfo, so this message must
		// follow a successful parseCartInfo.
		refreshViews();		
	}
	/**
	 * 请求购物车数据
	 */
	protected void requestCheckOrder() {
		Map<String,String>params = new HashMap<String, String>();
		// A coupon id of "0" or null counts as no coupon and is left out. couponType is sent
		// whenever it is present, even without an id.
		if(couponId != null && !"0".equals(couponId)){
			params.put("coupon_id",couponId);
		}
		if(couponType != null){
			params.put("coupon_type", couponType);
		}
		// carrierId always goes with the request; onItemSelected changes it and then calls this
		// method again.
		params.put("carrier_id",""+carrierId);//重新选择快递公司
		params.put("", "1.2");
		postRequest("http://shop.example/index.php?c=buy&a=checkOrder", params);
	}
    
	public void postRequest(String url,Map<String, String>params){
		// Each call builds a new ApiRequest with this activity, logTag and the shared handler,
		// whose handleMessage dispatches the load and commit codes above.
		ApiRequest request = new ApiRequest(1, url, params, new CartSuccessListener(CartAcountActivity.this, url), new CartErrorListener(CartAcountActivity.this), handler, this, logTag, 1);
	}

	@Override
	public void back(View v) {
		// Back always opens MainActivity with from=7 and finishes, instead of returning to the
		// previous screen.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("from", 7);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		 switch(requestCode) {
	        // Request code 1 is the address picker started from onClick; its result carries the
	        // chosen AddressBean under "address". data is read only on RESULT_OK.
	        case 1://地址

	            if(resultCode == RESULT_OK){
	                address = (AddressBean)data.getSerializableExtra("address");
	                consigneeId = address.getConsignee_id();
	                consigneeView.setText(address.getName());
	                phoneView.setText(address.getPhone());
	                addressView.setText(address.getAddress());
	            }
	            break;
	        // Request code 110 comes from onLoginExpired; after a successful login the check-order
	        // request is sent again.
	        case 110://登录
	        	 if(resultCode == RESULT_OK){
	        		 startLoading();
	        	 }
	        	 break;
	        default:
	            break;
	        }
	}

	@Override
	public void onClick(View view) {
		Intent intent  = new Intent();
		switch(view.getId()){
			case R.id.btn_change_address://更改地址
				// Opening the address picker resets the commit guard, so a checkout can be sent
				// once a new address is chosen.
				submitEnabled = true;//可以发送请求
				intent.putExtra("fromWhere",1);//判断地址类对象来源，方便地址返回后进行相应操作
				intent.setClass(CartAcountActivity.this,AddressListActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_acount_commit:
				// The guard is cleared before any request is built. It is set again only in
				// onCommitError, onPayResult or when the address picker opens.
				if(submitEnabled){
					submitEnabled = false;//提交按钮不允许重复提交
					Map<String, String> params = new HashMap<String, String>();
					if (!"0".equals(couponId) && couponId != null) {
						params.put("coupon_id", couponId);
					}
					params.put("carrier_id", "" + carrierId);
					params.put("consignee_id", consigneeId);
					params.put("pay_type_id", "3");
					params.put("remark", remarkInput.getText().toString());
					params.put("source", "Android");
					// An empty consigneeId stops here with a toast and no request. submitEnabled
					// stays false, so commit does nothing until the address button is tapped.
					if("".equals(consigneeId)){
						ToastHelper.show(CartAcountActivity.this, "");
						return;
					}
					postRequest("http://shop.example/index.php?c=buy&a=checkout", params);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_acount_view);
		// The launching intent is kept in a field and reused later to open the login and order
		// list screens.
		intent = getIntent();
		// The handler must exist before startLoading, which passes it to the first request.
		handler = new ActivityHandler(this);
		couponId = intent.getStringExtra("coupon_id");
		couponType = intent.getStringExtra("coupon_type");
		carrierId = 1;
		initViews();
		startLoading();
	}

	@Override
	protected void onDestroy() {
		PageTracker.release(logTag);
		super.onDestroy();
	}
	
	  /**
	   * Holds the activity through a WeakReference so queued messages do not keep it reachable.
	   * Messages that arrive after it has been collected are dropped.
	   */
	  static class ActivityHandler extends Handler {
			WeakReference<CartAcountActivity> activityRef;
			ActivityHandler(CartAcountActivity activity){
				activityRef = new WeakReference<CartAcountActivity>(activity);
			}
			@Override
			public void handleMessage(Message msg) {
				CartAcountActivity activity = activityRef.get();
				if(activity != null){
					switch (msg.what) {
					case LOAD_REQUEST_EMPTY:
						activity.onRequestEmpty(msg);
						break;
					case LOAD_DATA_REFRESH:
						activity.onDataRefresh(msg);
						break;
					case CHECK_PAY:
						activity.showCheckResult(msg);
						break;
					case LOAD_COMMIT_SUCCESS:
						activity.onOrderReady(msg);
						break;
					case LOAD_PAY_SUCCESS:
						activity.onPayResult(msg);
						break;
					case CART_DATA_LOAD:
						activity.onCartLoaded(msg);
						break;
					case LOAD_COMMIT_ERROR:
						activity.onCommitError(msg);
						break;
					case LOAD_REQUEST_LOGIN_EXPIRED:
						activity.onLoginExpired(msg);
						break;
					case LOAD_REQUEST_ERROR:
						activity.onRequestError(msg);
						break;
					default:
						break;
						}
				}
			}	 
		}
	
	  
	  @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		 // Expects the new intent to carry an AddressBean under "address", and updates the shown
		 // consignee the same way as the address picker result.
		 address = (AddressBean)intent.getExtras().getSerializable("address");
         consigneeId = address.getConsignee_id();
         consigneeView.setText(address.getName());
         phoneView.setText(address.getPhone());
         addressView.setText(address.getAddress());
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.log("yueshan", "spinner click"+position);
		switch(parent.getId()){
		case R.id.sp_freight:
			// Parses the chosen row's id and sends a new request only when it differs. Moving from
			// carrier 1 to a row with id "3" sets carrierId to 3 and calls requestCheckOrder;
			// choosing 1 again does nothing.
			if( carrierId!= Integer.valueOf(freightList.get(position).getId())){
				carrierId = Integer.valueOf(freightList.get(position).getId());
				requestCheckOrder();
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		LogUtil.log("yueshan", "spinner no click");

	}
	public void pay(OrderBuyBean bean) {
		TCAgent.onPageStart(this,"pay");
		// The order string is signed, and the signature is URL-encoded as UTF-8 and appended as
		// sign="..." followed by the extra sign parameters. If encoding throws, the unencoded
		// signature is used.
		String orderInf = PaySigner.buildOrderInfo(bean);
		String orderInfo = orderInf;   // 订单信息
		String sign = PaySigner.sign(orderInf);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		orderInfo += "&sign=\"" + sign + "\"&" + PaySigner.getSignParams();

		final String payInfo = orderInfo;
		// Payment runs on a new thread so it does not block the UI thread. onPayResult reads the
		// outcome from a LOAD_PAY_SUCCESS message.
		PayRunnable payRunnable = new PayRunnable(CartAcountActivity.this,payInfo);
		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
}
