/*
 * Shows the user's prize records as a list. onCreate builds a PrizeHandler and sends the request;
 * handler codes route responses to the list display, a toast-only error path or login expiry. A
 * "false" body shows the empty image, and any other body is parsed into PrizeBean items and turned
 * into maps for a SimpleAdapter. Tapping a row opens PrizeDetailActivity with that row's
 * prize_record_id. Login expiry opens LoginActivity under request code 110, and a successful
 * return repeats the load.
 */
package com.sellavan.app.view.user;

import com.sellavan.app.tool.PageTracker;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.prize.PrizeBean;
import com.sellavan.app.util.JsonParser;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.tool.ApiRequest;
import com.sellavan.app.view.BaseActivity;
import com.sellavan.app.activity.login.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的中奖
 * */
public class PrizeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	Handler handler;
	
	private TextView titleView;
	private ListView prizeListView;
	private ImageView emptyImage;
	private ProgressBar progressBar; 
	
	/**
	 * Backs both the adapter and onItemClick's lookup by position; showPrizes replaces it before
	 * each fill.
	 */
	private List<Map<String, Object>> prizeData;
	private SimpleAdapter adapter; 
	
	private List<PrizeBean> prizes;

	/**
	 * Null until the first item click or login expiry; handleLoginExpired creates it if still
	 * null.
	 */
	private Intent intent;
	
	private final String tag = "PrizeActivity";

	/**
	 * Static with a weak reference so pending messages do not hold the activity; messages arriving
	 * after it is gone are ignored.
	 */
	static class PrizeHandler extends Handler{
		WeakReference<PrizeActivity> activityRef;
		
		PrizeHandler(PrizeActivity activity) {
			activityRef=new WeakReference<PrizeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PrizeActivity activity = activityRef.get();
			if (activity != null) {
				switch(msg.what){
				case 12:
				    activity.handleLoginExpired(msg);
				    break;
				case 10:
					activity.showError(msg);
					break;
				case 1:
					activity.handlePrizeList(msg);
					break;
				case 9:
					activity.showLoadError(msg);
					break;
				default:
					break;
				}
			}
		}
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("");
		
		prizeListView = (ListView) findViewById(R.id.lv_prize);
		// The list and the empty image stay hidden until the first response decides which one to
		// show.
		prizeListView.setVisibility(View.GONE);
		
		emptyImage = (ImageView) findViewById(R.id.iv_no_resouce_iv);
		emptyImage.setVisibility(View.GONE);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_prize);
		
		//列表监听
		prizeListView.setOnItemClickListener(this);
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
	    startActivityForResult(intent,110);
	}

	/**
	 * 显示奖品
	 * */
	private void showPrizes(String data){
		// "false" is the no-prizes response and shows the empty image instead of the list.
		if("false".equals(data)){
			progressBar.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
			prizeListView.setVisibility(View.GONE);
		}else{
			progressBar.setVisibility(View.GONE);
			emptyImage.setVisibility(View.GONE);
			prizeListView.setVisibility(View.VISIBLE);
			
			prizes = JsonParser.parsePrizeList(data);
			// A new list on each response, so a reload after login replaces the rows instead of
			// appending duplicates.
			prizeData =  new ArrayList<Map<String,Object>>();
			adapter = new SimpleAdapter(this, buildPrizeData(), R.layout.user_prize_item, 
					new String[]{"prize_name","prize_price","prize_num"}, 
					new int[]{R.id.tv_prize_name,R.id.tv_prize_price,R.id.tv_prize_num});
			prizeListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * 加载我的中奖信息
	 * */
	private void loadPrizes(){
		progressBar.setVisibility(View.VISIBLE);
		
		Map<String, String> params = new HashMap<String,String>();
		// Sent as the nums parameter with a fixed value; the response arrives through the handler
		// passed to ApiRequest.
		params.put("nums", "100");
		//请求数据
		new ApiRequest("http://api.store.example/index.php?c=i&a=getMyPrizeList", params, new PrizesSuccessListener(this), new PrizesErrorListener(this),handler,this,"PrizeActivity",1);
		
	}
	

	
	
	
	/**
	 * 显示错误信息
	 * */
	private void showError(Message msg){
		prizeListView.setVisibility(View.GONE);
		emptyImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		ShowToast((String)msg.obj);
	}
	
	/**
	 * 组装我的奖品数据
	 * */
	private List<Map<String,Object>> buildPrizeData(){
		
		// Requires prizes to be set, which showPrizes does just before calling this.
		for(int i=0;i<prizes.size();i++){
			PrizeBean prize = prizes.get(i);
			Map<String,Object> map = new HashMap<>();
			map.put("prize_name", prize.getPrize_name());
			map.put("prize_price", prize.getPrice());
			map.put("prize_num", prize.getNums());
			// prize_record_id is not among the adapter's bound keys, so it is not displayed; it is
			// kept for onItemClick.
			map.put("prize_record_id", prize.getPrize_record_id());
			prizeData.add(map);
		}
		return prizeData;
		
	}
	
	
	
	/**
	 * 显示加载错误信息
	 * */
	private void showLoadError(Message msg){
		// Unlike showError, this hides only the progress bar and leaves the list and empty image
		// as they were.
		progressBar.setVisibility(View.GONE);
		ShowToast((String)msg.obj);
	}

	
	/**
	 * 获取奖品列表
	 * */
	private void handlePrizeList(Message msg){
		showPrizes((String)msg.obj);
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
		// There is no default branch, so other request codes, including 1 from an item click, are
		// ignored.
		case 110:      
			//操作成功     	 		
			if (resultCode == RESULT_OK) {    
				LogUtil.log("applog", getResources().getString(R.string.login_success));
				loadPrizes();
			} else {    
				ShowToast(R.string.error_reLogin);	
			}      	
		}      
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_prize_view);
		
		handler = new PrizeHandler(this);
		
		initViews();
		
		//加载我的奖品信息
		loadPrizes();
	}
	
	@Override
    protected void onDestroy() {
        PageTracker.release(tag);
        super.onDestroy();
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent =  new Intent(this, PrizeDetailActivity.class);
		// position indexes prizeData in the same order the adapter shows it, and the stored value
		// is cast to String.
		intent.putExtra("prize_record_id", (String)prizeData.get(position).get("prize_record_id"));
		startActivityForResult(intent, 1);
	}

}
