/*
 * Shows one order's details and lets the user pay, cancel, call or open logistics for it.
 * loadOrderDetail reads order_sn, is_pay and status from the launching Intent, sets the buttons,
 * then requests the order. OrderDetailHandler maps message codes to methods: 2 parses the response
 * JSON into orderInfo, goodsList, couponInfo and the adapter, and bindData then fills the views
 * from them. Paying builds an OrderBuyBean from the parsed orderSn, total and productName, signs
 * it and runs PayRunnable on a new thread. Code 12 opens LoginActivity under request code 110, and
 * a successful return reloads the order.
 */
package com.sellavan.app.view.user;

import com.sellavan.app.util.ToastHelper;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.adapter.OrderGoodsAdapter;
import com.sellavan.app.pay.PayResult;
import com.sellavan.app.pay.PaySigner;
import com.sellavan.app.bean.order.OrderBuyBean;
import com.sellavan.app.bean.order.OrderCouponBean;
import com.sellavan.app.bean.order.OrderGoodBean;
import com.sellavan.app.bean.order.OrderInfoBean;
import com.sellavan.app.util.JsonParser;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.view.MainActivity;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 * */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Set first from the launching Intent, then replaced by the order_sn parsed from the response.
	 */
	private String orderSn;
	/**
	 * total and productName are set only by parseOrderData, so startPay relies on a successful
	 * parse having run first.
	 */
	private String total;
	private String productName;
	
	/**
	 * Reassigned by several methods; handleLoginExpired and handlePayResult reuse whatever Intent
	 * it holds at that moment, which may still be the launching Intent with its extras.
	 */
	Intent intent;
	Handler handler;
	
	private Button cancelButton;
	private Button payButton;
	private Button callButton;
	private Button logistics1Button;
	private Button logistics2Button;
	private Button logistics3Button;
	
	private TextView titleView;
	private TextView orderSnView;
	private TextView consigneeView;
	private TextView phoneView;
	private TextView addressView;
	private TextView goodTotalView;
	private TextView remarkView;
	private TextView freightView;
	private TextView totalView;
	private TextView couponView;
	private TextView fullFreeView;
	
	private LinearLayout waybillLayout;
	private RelativeLayout couponLayout;
	private RelativeLayout fullFreeLayout;
	private ListView goodsListView;
	
	private OrderGoodsAdapter adapter;
	
	private final String tag = "OrderDetailActivity";
	
	private OrderInfoBean orderInfo =  new OrderInfoBean();
	private List<OrderGoodBean> goodsList =  new ArrayList<>();
	private OrderCouponBean couponInfo = new OrderCouponBean();
	/**
	 * Set to 1 only by updateButtons; onClick uses it to make the pay button either start payment
	 * or return to the main screen.
	 */
	private int payState = 0;// 0 未付款  1 已付款
	
	/**
	 * Static, with a weak reference to the activity, so queued messages do not keep a finished
	 * activity alive; messages that arrive after it has been collected are dropped.
	 */
	static class OrderDetailHandler extends Handler{
		WeakReference<OrderDetailActivity> activityRef;
		
		public OrderDetailHandler(OrderDetailActivity activity) {
			activityRef=new WeakReference<OrderDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OrderDetailActivity activity = activityRef.get();
			if (activity != null) {
				switch(msg.what){
				case 12:
				    activity.handleLoginExpired(msg);
				    break;
				case 10:
					activity.showError(msg);
					break;
				case 2:
					activity.reloadData(msg);
					break;
				case 3:
					activity.onPayFinished(msg);
					break;
				case 1:
					activity.handlePayResult(msg);
					break;
				default:
					break;
				}
			}
		}
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title);
		cancelButton = (Button) findViewById(R.id.btn_detail_cancel);
		payButton = (Button) findViewById(R.id.btn_detail_pay);
		couponLayout = (RelativeLayout) findViewById(R.id.rl_order_coupon);
		fullFreeLayout = (RelativeLayout) findViewById(R.id.rl_order_full_free);
		callButton = (Button) findViewById(R.id.btn_call);
		orderSnView = (TextView) findViewById(R.id.tv_detail_order_sn);
		couponView = (TextView) findViewById(R.id.tv_order_coupon);
		fullFreeView = (TextView) findViewById(R.id.tv_order_full_free);
		logistics1Button = (Button) findViewById(R.id.btn_logistics1);
		logistics2Button = (Button) findViewById(R.id.btn_logistics2);
		logistics3Button = (Button) findViewById(R.id.btn_logistics3);
		consigneeView = (TextView) findViewById(R.id.tv_detail_consignee);
		phoneView = (TextView) findViewById(R.id.tv_detail_phone);
		addressView = (TextView) findViewById(R.id.tv_detail_address);
		goodTotalView = (TextView) findViewById(R.id.tv_good_total);
		remarkView = (TextView) findViewById(R.id.tv_detail_remark);
		freightView = (TextView) findViewById(R.id.tv_detail_freight);
		totalView = (TextView) findViewById(R.id.tv_detail_total); 
		waybillLayout = (LinearLayout) findViewById(R.id.ll_waybill_num);
	
		
	}
	
	/**
	 * 处理登录过期
	 * */
	private void handleLoginExpired(Message msg){
		// Reuses the intent field, which loadOrderDetail set to getIntent(), so the launch extras
		// go along to LoginActivity; onActivityResult matches request code 110.
		ShowToast(R.string.error_login_exp);
    	//登录过期									    
    	intent.putExtra("from", 1);			    
    	intent.setClass(this,LoginActivity.class);			    	
    	startActivityForResult(intent,110);
	}
	
	
	/**
	 * 解析订单数据
	 * */
	private void parseOrderData(String data){
		// A body of "false" updates nothing, so bindData then shows whatever the fields already
		// held, which is the empty beans on the first load.
		if(!"false".equals(data)){
			try {
				JSONObject result = new JSONObject(data);
			   // All three keys are read before any field changes, so a missing key throws
			   // JSONException and leaves every field unchanged.
			   String orderString = result.getString("order_info");
			   String goodsString = result.getString("order_goods");
			   String couponString = result.getString("order_coupon");
			   
			   //订单基本信息
			   orderInfo = JsonParser.parseOrderInfo(orderString);
			   orderSn = orderInfo.getOrder_sn();
			   total = orderInfo.getTotal();
			   
			   //商品列表
			   goodsList = JsonParser.parseOrderGoods(goodsString);
			   // Precondition: order_goods must parse to at least one item, because get(0) on an
			   // empty list throws IndexOutOfBoundsException, which the JSONException catch below
			   // does not handle.
			   if(goodsList.size()>1){
				   productName = goodsList.get(0).getProduct_name()+"";
			   }else{
				   productName = goodsList.get(0).getProduct_name();
			   }
			   
			   //优惠券信息
			   if(!"false".equals(couponString)){
				   // When order_coupon is "false", couponInfo keeps its earlier value, which
				   // starts as an empty bean.
				   couponInfo = JsonParser.parseOrderCoupon(couponString);
			   }
			   
			   //商品适配器
			   adapter = new OrderGoodsAdapter(this,goodsList);
			} catch (JSONException e) {
				Log.e("analysisJson", "");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs from Intent extras before the request is sent, so the buttons reflect the state passed
	 * in by the caller, not the fetched order.
	 */
	private void updateButtons(String isPay,String status){
		//是否已付款
		if("1".equals(isPay)){
			cancelButton.setVisibility(View.GONE);
			payButton.setText("");
			payState = 1;
		}
		
		if("".equals(status) || "".equals(status)){
			waybillLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 加载详情
	 * */
	private void loadOrderDetail(){
		intent = getIntent();
	    orderSn = intent.getStringExtra("order_sn");
	    String isPay = intent.getStringExtra("is_pay");
	    String status = intent.getStringExtra("status");
	    
	    updateButtons(isPay,status);
	    
	    Map<String, String> params = new HashMap<>();
		params.put("order_sn", orderSn);
		params.put("", "1.2");	
		
		//请求数据
		new ApiRequest("http://api.store.example/index.php?c=i&a=getOrder", params, new OrderDetailSuccessListener(this), new OrderDetailErrorListener(this),handler,this,"OrderDetailActivity",1);
	}
	
	//显示错误信息
	private void showError(Message msg){
		ShowToast((String)msg.obj);
	}
	
	//显示优惠
	private void showDiscounts(String coupon,String fullFree){
		//优惠券
		if(coupon != null){
			// Null skips the check, but a non-numeric or empty string makes parseDouble throw
			// NumberFormatException; for example "0.00" keeps the row hidden and "5" shows it.
			if(Double.parseDouble(coupon)>0){
				couponLayout.setVisibility(View.VISIBLE);
				couponView.setText(couponInfo.getTotal()+"");
			}
		}
		
		//满减满免
		if(fullFree != null){
			if(Double.parseDouble(fullFree)>0){
				fullFreeLayout.setVisibility(View.VISIBLE);
				fullFreeView.setText(orderInfo.getFull_cut_free()+"");
			}
		}
		
		
	}
	
	/**
	 * 数据绑定
	 * */
	private void bindData(){
		titleView.setText("");
		cancelButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		logistics1Button.setOnClickListener(this);
		logistics2Button.setOnClickListener(this);
		logistics3Button.setOnClickListener(this);
		
		// An empty transport number disables logistics2 and logistics3 but leaves logistics1
		// clickable; a null one takes the else branch.
		orderSnView.setText(orderInfo.getOrder_sn());
		//物流按钮可用性
		if("".equals(orderInfo.getTransport_no())){
			logistics2Button.setText("");
			logistics2Button.setClickable(false);
			logistics3Button.setClickable(false);
		}else{
			logistics2Button.setText(orderInfo.getTransport_no());
			logistics3Button.setText("");
		}
		
		consigneeView.setText(orderInfo.getBuyer());
		remarkView.setText(orderInfo.getRemark());
		showDiscounts(couponInfo.getTotal(),orderInfo.getFull_cut_free());
		
		phoneView.setText(orderInfo.getPhone());
		addressView.setText(orderInfo.getAddress());
		// Appending "" converts the value to text, so a null getter result is shown as "null".
		goodTotalView.setText(orderInfo.getOrder_total()+"");
		freightView.setText(orderInfo.getFreight()+"");
		totalView.setText(orderInfo.getTotal()+"");
		
		//加载商品列表
		goodsListView = (ListView) findViewById(R.id.lv_order_detail);
		goodsListView.setAdapter(adapter);
	}
	

	
	/**
	 * 绑定订单数据
	 * */
	private void reloadData(Message msg){
		// Parse must come first because bindData reads only the fields that parseOrderData fills.
		parseOrderData((String) msg.obj);
		bindData();
	}
	
	private void onPayFinished(Message msg){
		ToastHelper.show(OrderDetailActivity.this, "");
		// A fresh Intent, so none of the launch extras are returned to the caller with RESULT_OK.
		intent = new Intent();
		intent.putExtra("is_pay", "");
		intent.setClass(OrderDetailActivity.this, OrderActivity.class);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void showCallDialog(){
		//提示拨打电话
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("");
		
		//正面
		builder.setPositiveButton("", new CallDialogPositiveListener(this));
		
		//负面
		builder.setNegativeButton("", new CallDialogNegativeListener(this));
		
		//显示
		builder.show();
	}

	/**
	 * 支付
	 * */
	private void startPay(){
		 OrderBuyBean buy = new OrderBuyBean();
		 buy.setOrder_sn(orderSn);
		 buy.setTotal(total);
		 buy.setOrder_name(productName);
		 pay(buy);
	}
	
	
	/**
	 * 支付结果
	 * */
	private void handlePayResult(Message msg){
		// getResult's return value is discarded; only getResultStatus decides which toast is
		// shown.
		PayResult payResult = new PayResult((String) msg.obj);
		payResult.getResult();

		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为“9000”则代表支付成功
		if (TextUtils.equals(resultStatus, "9000")) {
			ToastHelper.show(OrderDetailActivity.this, "");
		} else {
			// “8000”代表支付结果还在等待确认
			if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(OrderDetailActivity.this, "支付结果确认中",
						Toast.LENGTH_SHORT).show();

			} else {
				// 其他值判断为支付失败
				Toast.makeText(OrderDetailActivity.this, "",
						Toast.LENGTH_SHORT).show();

			}
		}

		// Every branch, including failure, returns RESULT_OK and finishes, using the shared intent
		// field with whatever extras it already carries.
		intent.putExtra("is_pay", "");
		intent.setClass(OrderDetailActivity.this, OrderActivity.class);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 打开物流信息page
	 * */
	private void openLogistics(){
		intent = new Intent();
		// Uses the order_sn parsed from the response, not the one passed in the launching Intent.
		intent.putExtra("order_sn", orderInfo.getOrder_sn());
		intent.setClass(this, LogisticsActivity.class);
		startActivity(intent);
	}
	
	
	/**
	 * 返回
	 * */
	@Override
	public void back(View view) {
		finish();
	}
	
	/**
	 * 回调函数
	 * */
    @Override      
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {      
        super.onActivityResult(requestCode, resultCode, intent);      
        //判断请求码，所有可能的请求都返回该回调函数，需要进行判别     
        switch(requestCode) {      
            // Case 110 has no break and falls through to default, which only breaks.
            case 110:      
                //操作成功      
                if (resultCode == RESULT_OK) {    
                	LogUtil.log("applog", getResources().getString(R.string.login_success));
                	
                	//登录成功后重新加载订单详情
                	loadOrderDetail();
                } else {    
                	ShowToast(R.string.error_reLogin);	
                }      	
            default:      
                break;      
        }      
    }

    /**
     * 取消订单
     * */
   final void cancelOrder(){
	    // Uses the parsed order number, so it depends on an earlier successful parse.
	    Map<String, String> params = new HashMap<>();
		params.put("order_sn", orderInfo.getOrder_sn());
		
		new ApiRequest(1,"http://api.store.example/index.php?c=i&a=delOrder", params, new CancelOrderSuccessListener(this), new CancelOrderErrorListener(this),handler,this,"OrderDetailActivity",1);
   }
    
    /**
     * 确认取消订单
     * */
    private void confirmCancel(){
    	//提示确认取消订单
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("订单取消后不能恢复，您确定要取消此订单吗？");
		
		//正面
		builder.setPositiveButton("", new CancelDialogPositiveListener(this));
		
		//负面
		builder.setNegativeButton("", new CancelDialogNegativeListener(this));
		
		//显示
		builder.show();
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_detail_cancel: //取消订单
			confirmCancel();
			break;
		case R.id.btn_detail_pay: //订单支付
			// When paid, it finishes OrderActivity through its static instance, which must be
			// non-null here, then opens MainActivity with from=5 and closes this screen.
			if(payState == 0){
				startPay();
			}else{
				//返回主页
				OrderActivity.instance.finish();
				intent = new Intent(OrderDetailActivity.this,MainActivity.class);
				intent.putExtra("from", 5);
				startActivity(intent);
				finish();
				
			}
			break;
		case R.id.btn_call://打电话
			//显示提示框
			showCallDialog();
			break;
		// All three logistics buttons open the same screen; bindData makes logistics2 and
		// logistics3 non-clickable when there is no transport number.
		case R.id.btn_logistics1://查看物流
			openLogistics();
			break;
		case R.id.btn_logistics2://查看物流
			openLogistics();
			break;
		case R.id.btn_logistics3://查看物流
			openLogistics();
			break;
		default:
		    break;
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_view);
		
		// The handler must exist before loadOrderDetail, because the request is given it to
		// deliver results.
		handler = new OrderDetailHandler(this);
		
		initViews();
		
		//加载数据
		loadOrderDetail();
	}
	
	
	/**
	 * 支付
	 * */
	public void pay(OrderBuyBean buy) {
		// 订单
		String orderInfo = PaySigner.getOrderInfo(buy);

		// 对订单做签名
		String sign = PaySigner.sign(orderInfo);
		// UTF-8 is required by the Java platform, so this catch should not run; if it did, the
		// unencoded signature would still be sent and the error reported to TCAgent.
		try {
			// 对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			TCAgent.onError(this, e);
			e.printStackTrace();
		}

		// 完整的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ PaySigner.getSignType();

		// Signing runs on the calling thread; only the payment call runs on the new thread, with
		// payInfo shaped as orderInfo&sign="<encoded>"&<sign type>.
		Runnable payRunnable = new PayRunnable(this, payInfo);

		// 在新线程中支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


}
