/*
 * Shows the detail of one prize record. onCreate reads the "prize_record_id" extra, builds the
 * handler, finds the views and calls loadDetail. loadDetail shows the spinner and sends a
 * getMyPrize request, and the replies reach PrizeDetailHandler through the handler. The handler
 * sends code 0 to showDetail, 10 and 9 to error toasts, and 12 to the login screen. A successful
 * login comes back through onActivityResult and loads the detail again, and the content view stays
 * hidden until showDetail fills it.
 */
package com.sellavan.app.view.user;

import com.sellavan.app.tool.PageTracker;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellavan.app.MyApplication;
import com.sellavan.app.R;
import com.sellavan.app.bean.prize.PrizeDetailBean;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的奖品详情
 * */
public class PrizeDetailActivity extends BaseActivity{
	
	/**
	 * Created in onCreate before loadDetail and passed to each ApiRequest; PrizeDetailHandler
	 * handles the messages that arrive on it.
	 */
	Handler handler;
	
	private TextView nameView;
	private TextView carrierView;
	private TextView orderIdView;
	private TextView receiverView;
	private TextView mobileView;
	private TextView addressView;
	
	//标题
	private TextView titleView;
	//图片
	private ImageView figureView;
	//等待
	private ProgressBar progressBar;
	//内容
	private ScrollView contentView;

	private String prizeRecordId;
	
	/**
	 * showDetail reads this field rather than msg.obj, so it must hold the loaded detail before
	 * message 0 is handled.
	 */
	PrizeDetailBean prizeDetail;
	
	Intent intent;
	
	/**
	 * loadDetail passes the same text as the request tag, so the release in onDestroy uses the tag
	 * the requests were sent with.
	 */
	private final String tag = "PrizeDetailActivity";
	
	/**
	 * Static, and holds the activity only through a WeakReference, so a queued message does not
	 * keep a closed screen reachable; once the activity is collected, messages are dropped.
	 */
	static class PrizeDetailHandler extends Handler{
		WeakReference<PrizeDetailActivity> activityRef;
		
		PrizeDetailHandler(PrizeDetailActivity activity) {
			activityRef=new WeakReference<PrizeDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PrizeDetailActivity activity = activityRef.get();
			if (activity != null) {
				// 12 sends the user to log in, 10 shows the error text carried in msg.obj, 9 shows
				// a load error and 0 shows the detail; other codes are ignored.
				switch(msg.what){
					case 12:
					    activity.handleLoginExpired(msg);
					    break;
					case 10:
						activity.showError(msg);
						break;
					case 9:
						activity.showLoadError(msg);
						break;
					case 0:
						activity.showDetail(msg);
						break;
					default:
						break;
				}
			}
		}
	}
	
	private void initViews(){
		//标题
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("");
		
		//名称
		nameView = (TextView) findViewById(R.id.tv_prize_name);
		//快递公司
		carrierView = (TextView) findViewById(R.id.tv_prize_carrierid);
		//订单号
		orderIdView = (TextView) findViewById(R.id.tv_prize_orderid);
		//收货人
		receiverView = (TextView) findViewById(R.id.tv_prize_reciever);
		//电话
		mobileView = (TextView) findViewById(R.id.tv_prize_mobile);
		//地址
		addressView = (TextView) findViewById(R.id.tv_prize_address);
		
		//图片
		figureView = (ImageView) findViewById(R.id.iv_prize_img);
		
		//等待
		progressBar = (ProgressBar) findViewById(R.id.progress);
		contentView = (ScrollView) findViewById(R.id.scroll);
		// Hidden until showDetail makes it visible, so only the progress bar shows while loading.
		contentView.setVisibility(View.GONE);
		
		//监听
		//图片点击
		figureView.setOnClickListener(new ImageClickListener(this));
	}

	
	/**
	 * 处理登录过期
	 * */
	private void handleLoginExpired(Message msg){
		ShowToast(R.string.error_login_exp);
	    //登录过期									    
	    if (intent == null) {
	        intent = new Intent();
	    }
	    intent.putExtra("from", 1);			    
	    intent.setClass(this,LoginActivity.class);			    	
	    // Request code 110 is the one onActivityResult checks.
	    startActivityForResult(intent,110);
	}


	/**
	 * 加载奖品详情
	 * */
	private void loadDetail(){
		 progressBar.setVisibility(View.VISIBLE);
		 Map<String, String> params = new HashMap<>();
		 // Without the extra, the request carries no prize_record_id.
		 if(prizeRecordId != null){
			 params.put("prize_record_id", prizeRecordId);
		 }
		 
		 //请求数据
		 new ApiRequest("http://api.store.example/index.php?c=i&a=getMyPrize", params, new PrizeDetailSuccessListener(this), new PrizeDetailErrorListener(this),handler,this,"PrizeDetailActivity",1);
	}
	
	/**
	 * 显示错误消息
	 * */
	private void showError(Message msg){
		progressBar.setVisibility(View.GONE);
		ShowToast((String)msg.obj);
	}
	
	/**
	 * 显示加载错误信息
	 * */
	private void showLoadError(Message msg){
		progressBar.setVisibility(View.GONE);
		ShowToast("");
	}
	
	
	/**
	 * 显示奖品详情
	 * */
	private void showDetail(Message msg){
		// Fills every text view from prizeDetail, hides the spinner, then loads the figure into
		// figureView with the app's shared image options.
		contentView.setVisibility(View.VISIBLE);
		nameView.setText(prizeDetail.getName());
		carrierView.setText(prizeDetail.getTransport_name());
		orderIdView.setText(prizeDetail.getTransport_no());
		receiverView.setText(prizeDetail.getReceiver());
		mobileView.setText(prizeDetail.getPhone());
		addressView.setText(prizeDetail.getAddress());
		progressBar.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(prizeDetail.getFigure(), figureView, MyApplication.imageOptions);
	}
	
	
	/**
	 * 返回
	 * */
	@Override
	public void back(View view) {
		super.back(view);
	}
	
	
	/**
	 * 回调函数
	 * */
	@Override      
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {      
		super.onActivityResult(requestCode, resultCode, intent);      
		//判断请求码，所有可能的请求都返回该回调函数，需要进行判别     
		switch(requestCode) {      
		// 110 is the login started in handleLoginExpired; only RESULT_OK reloads the detail, and
		// any other result shows a re-login toast.
		case 110:      
			//操作成功      
			if (resultCode == RESULT_OK) {    
				LogUtil.log("applog", getResources().getString(R.string.login_success));

				//登录成功后重新加载详情
				loadDetail();
			} else {    
				ShowToast(R.string.error_reLogin);	
			}      	
		default:      
			break;      
		}      
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prizedetail_activity);
		
		// Made before initViews and loadDetail, since the request sent from loadDetail takes the
		// handler.
		handler = new PrizeDetailHandler(this);
		
		prizeRecordId = getIntent().getStringExtra("prize_record_id");
		
		//初始化布局
		initViews();
		
		//加载详情
		loadDetail();
	}
	
	
	@Override
    protected void onDestroy() {
        PageTracker.release(tag);
        super.onDestroy();
    }
}
