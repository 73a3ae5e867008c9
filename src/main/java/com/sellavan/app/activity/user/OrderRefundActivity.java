/*
 * Lets the user choose how many units of each item in an order to return, give a reason and a
 * return carrier, and submit a refund request. loadRefundSkus sends a GET through the shared
 * OrderRequestManager, tagged with this screen's name. Each result comes back as a Message to
 * onEventMainThread, and its what code picks the handler: the item list, a quantity change from
 * the list's plus and minus buttons, a success that opens RefundRecordActivity, an error, or a
 * forced re-login. refundSkus is shared by the list adapter, updateRefundNum and submitRefund, so
 * the quantities the user sets in the list are the ones that get submitted.
 */
package com.sellavan.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.activity.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.adapter.OrderRefundAdapter;
import com.sellavan.app.adapter.TransportSpinnerAdapter;
import com.sellavan.app.bean.order.OrderRefundBean;
import com.sellavan.app.bean.order.TransportBean;
import com.sellavan.app.net.request.OrderRequestManager;
import com.sellavan.app.util.JsonUtil;
import com.sellavan.app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单退款
 * 
 */

public class OrderRefundActivity extends BaseActivity implements  OnClickListener 
{
	private TextView titleView;
	private ListView refundListView;
	private EditText reasonEdit;
	private EditText transportNoEdit;
	private Spinner transportSpinner;
	private Button commitButton;
	
	/**退款商品*/
	private List<OrderRefundBean> refundSkus = new ArrayList<OrderRefundBean>();
	private OrderRefundAdapter refundAdapter;
	/**订单号*/
	private String orderSn;
	
	private OrderRequestManager requestManager;
	
	//退货物流公司信息列表
	List<TransportBean> transports;
	
	/**
	 * The carrier chosen in the spinner, or the placeholder built in showSkuList. Its refund
	 * transport type decides whether the waybill field is shown and required. It stays null until
	 * a selection happens, and submitRefund treats null as type "0".
	 */
	TransportBean selectedTransport;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_order_refund_view);
		// The order number is read once here and is sent with both the item-list request and the
		// refund submission.
		orderSn=getIntent().getStringExtra("order_sn");
		requestManager = OrderRequestManager.getInstance();
		initViews();
		loadRefundSkus();
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// 110 is the login started by gotoLogin. Only a successful login fetches the item list
		// again.
		if(requestCode==110){
			if(resultCode==RESULT_OK){
				LogUtil.log("login",getResources().getString(R.string.login_success));
				loadRefundSkus();
			}else{
				showToast(R.string.error_reLogin);
			}
			
		}else if(requestCode==11){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onEventMainThread(Message msg){
		// One Intent is built per message, and only the branches that navigate use it.
		Intent intent = new Intent();
		switch(msg.what){
		case 0://没有相关信息
			showNoInfoToast();
			break;
		case 1://显示退款商品列表
			showSkuList(msg);
			break;
		case 2://更新点击数量加减按钮时变化的数量
			updateRefundNum(msg);
			break;
		case 3://跳转至申请退款列表界面
			showRefundRecord(msg,intent);
			break;
		case 10://错误信息提示
			showErrorMessage(msg);
			break;
		case 12://需重新登录
			gotoLogin(intent);
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_refund_commit: submitRefund();break;
		}
	}

	
	// 初始化布局View
	private void initViews()
	{
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("\u7533\u8bf7\u9000\u6b3e");
		refundListView = (ListView)findViewById(R.id.lv_order_refund);
		reasonEdit=(EditText)findViewById(R.id.tv_question_describe);
		transportSpinner=(Spinner)findViewById(R.id.transport_name_spinner);
		// Choosing a carrier toggles the waybill field. Type "0" hides it, and any other value,
		// including null, shows it.
		transportSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				//0不需要运单号，1需要
				selectedTransport=(TransportBean)parent.getItemAtPosition(position);
				if(selectedTransport!=null){
					String type=selectedTransport.getRefund_transport_type();
					if("0".equals(type)){//不需要运单号
						transportNoEdit.setVisibility(View.GONE);
					}else{//需要运单号
						transportNoEdit.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		transportNoEdit=(EditText)findViewById(R.id.transport_no_edt);
		commitButton=(Button)findViewById(R.id.btn_refund_commit);
		commitButton.setOnClickListener(this);
	}
	
	/**跳转至登录页*/
	private void gotoLogin(Intent data){
		showToast(R.string.error_login_exp);
		data.setClass(this, LoginActivity.class);
		// Request code 110 sends the login result back to onActivityResult, which reloads the
		// list.
		startActivityForResult(data, 110);
	}
	
	/**显示退款商品列表*/
	private void showSkuList(Message msg){
		if(msg!=null){
			Bundle bundle=msg.getData();
			try{
				// The bundle carries the items under "sku_info" and the carriers under
				// "transport_info". A wrong type in either throws, and the catch below shows a
				// failure toast.
				List<OrderRefundBean> skus=(List<OrderRefundBean>)bundle.getSerializable("sku_info");
				transports=(List<TransportBean> )bundle.getSerializable("transport_info");
				// With no item list, nothing is shown and the carrier spinner is not filled
				// either.
				if(skus!=null){
					refundSkus=skus;
					// Every quantity is reset to "0", so nothing is refunded until the user raises
					// a count.
					for(int i=0;i<refundSkus.size();i++){
						refundSkus.get(i).setRefund_num("0");
					}
					refundAdapter=new OrderRefundAdapter(OrderRefundActivity.this, refundSkus);		
					refundListView.setAdapter(refundAdapter);
					
					// With no carriers from the server, one placeholder of type "0" is added and
					// also made the current selection. The waybill field then stays hidden and no
					// waybill is needed.
					if(transports==null){
						transports=new ArrayList<TransportBean>();
						selectedTransport=new TransportBean("0","\u65e0");
						transports.add(0, selectedTransport);
					}
					TransportSpinnerAdapter transportAdapter=new TransportSpinnerAdapter(OrderRefundActivity.this,transports);
					transportSpinner.setAdapter(transportAdapter);
				}
			}catch(Exception ex){
				ex.printStackTrace();
				Toast.makeText(OrderRefundActivity.this, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42\uff01", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**退款记录*/
	private void showRefundRecord(Message msg,Intent intent){
		// msg.obj is shown as the toast text before the record screen for this order opens.
		showToast((String)msg.obj);
		intent.setClass(this, RefundRecordActivity.class);
		intent.putExtra("order_sn", orderSn);
		startActivityForResult(intent, 11);
	}
	
	/**加载退款商品列表数据*/
	private void loadRefundSkus(){
		Map<String,String> params=new HashMap<String,String>();
		params.put("order_sn", orderSn);
		params.put("ver", "6.0");		
		requestManager.request("GET", "c=i&a=getCanRefundSkuInfos", params, "OrderRefundActivity");
	}
	
	/**更新点击数量加减按钮时变化的数量*/
	private void updateRefundNum(Message msg){
		// arg1 carries the new quantity and arg2 the list index. For example, arg1=2 and arg2=0
		// set the first item's refund_num to "2" and redraw the list.
		int currentNum=msg.arg1;
		int position=msg.arg2;
		refundSkus.get(position).setRefund_num(currentNum+"");
		refundAdapter.notifyDataSetChanged();
	}
	
	/**提交退款*/
	private void submitRefund(){
		String reason=reasonEdit.getText().toString();
		// A reason made only of spaces passes this check.
		if(reason==null || "".equals(reason)){
			showToast("\u9000\u6b3e\u7406\u7531\u4e0d\u80fd\u4e3a\u7a7a!");
			return;
		}
		Map<String,String> refundParams=new HashMap<String,String>();
		List<Map<String,String>> refunds=new ArrayList<Map<String,String>>();
		// Only items with a positive quantity go into the payload, each as a map of sku_id and
		// nums. For example, quantities 0, 2 and 1 give two entries.
		for(int i=0;i<refundSkus.size();i++){
			OrderRefundBean orderRefundBean=refundSkus.get(i);
			int refundNum=Integer.parseInt(orderRefundBean.getRefund_num());
			if(refundNum>0){
				Map<String,String> refundSku=new HashMap<String,String>();
				refundSku.put("sku_id", orderRefundBean.getSku_id());
				refundSku.put("nums", orderRefundBean.getRefund_num());
				refunds.add(refundSku);
			}
		}
		// At least one item must have a positive quantity before anything is sent.
		if(refunds.size()<1){
			showToast("\u8bf7\u6dfb\u52a0\u9000\u6b3e\u5546\u54c1\u6570\u91cf!");
			return;
		}
		
		String expressNo=transportNoEdit.getText().toString();
		String transportType;
		// No selection counts as type "0", which needs no waybill.
		if(selectedTransport!=null){
			transportType=selectedTransport.getRefund_transport_type();
			//0不需要运单号，1需要
		}else{
			transportType="0";
		}
		// The waybill must match the carrier. Type "1" with an empty field stops at this toast,
		// and type "0" with "123" entered stops at the next one.
		if("".equals(expressNo) && !"0".equals(transportType)){
			showToast("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u9000\u8d27\u8fd0\u5355\u53f7\uff01");
			return;
		}
		if(!"".equals(expressNo) && "0".equals(transportType)){
			showToast("\u8bf7\u9009\u62e9\u76f8\u5e94\u7684\u9000\u8d27\u5feb\u9012\u5546\uff01");
			return ;
		}
		
		try {
			// The item maps are sent as one JSON string under refund_info, together with the
			// reason and the carrier fields. The outcome returns through onEventMainThread.
			String refundsJson=JsonUtil.toJson(refunds);
			LogUtil.log("refund_info", refundsJson);
			refundParams.put("order_sn", orderSn);
			refundParams.put("refund_info", refundsJson);
			refundParams.put("reason", reason);
			refundParams.put("refund_transport_type", transportType);
			refundParams.put("refund_transport_no", expressNo);			
			requestManager.request("POST", "c=i&a=addRefundBatch", refundParams, 
							"OrderRefundActivity");
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**显示错误消息提示*/
	private void showErrorMessage(Message msg){
		showToast((String)msg.obj);
	}

	/**没有相关信息提示*/
	private void showNoInfoToast(){
		Toast.makeText(OrderRefundActivity.this, "\u6ca1\u6709\u76f8\u5173\u4fe1\u606f\u54e6\uff01", Toast.LENGTH_SHORT).show();
	}


}
