/*
 * Shows the detail screen for one community post, identified by the "postId" intent extra: its
 * body, products, reward, comments and likes, plus seeding, follow, reward, share and delete
 * actions. Requests go out through shared request objects, all with the same tag string. Results
 * come back as Messages: most reach onEventMainThread, and the auth check reaches ActivityHandler.
 * Each message is routed by its what code to a handler that updates fields and refreshes the
 * PostListAdapter. The fields loading, commentOffset, likeOffset, hasMoreComments and hasMoreLikes
 * are shared by the scroll listener and the result handlers to page the list one request at a
 * time.
 */
package com.sellavan.app.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.good.GoodsDetailsActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.adapter.PostListAdapter;
import com.sellavan.app.adapter.PostPager;
import com.sellavan.app.bean.ShareBean;
import com.sellavan.app.bean.community.CommArticleDetailBean;
import com.sellavan.app.bean.community.CommCommentBean;
import com.sellavan.app.bean.community.CommLikeBean;
import com.sellavan.app.bean.community.CommProductBean;
import com.sellavan.app.bean.community.CommRewardBean;
import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.chat.ShareManager;
import com.sellavan.app.chat.callback.RoomPlayerListener;
import com.sellavan.app.net.social.AuthRequest;
import com.sellavan.app.net.social.CommentRequest;
import com.sellavan.app.net.social.FollowRequest;
import com.sellavan.app.net.social.HttpPoster;
import com.sellavan.app.net.social.LikeRequest;
import com.sellavan.app.net.social.RewardRequest;
import com.sellavan.app.net.social.SeedingRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.ui.SharePopupWindow;
import com.sellavan.app.ui.dialog.CommonDialog;
import com.sellavan.app.ui.listener.ShareListener;
import com.sellavan.app.ui.popup.MorePopup;
import com.sellavan.app.ui.popup.RewardPopup;
import com.sellavan.app.util.EventTracker;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;
import com.sellavan.app.util.view.PopupAnchor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the more-popup menu items, and the listener callbacks
 * onItemAction, onShareTypeChosen and onShareFinished.
 */
public class ComShowMoodActivity extends BasicActivity implements View.OnClickListener
	,ShareListener,RoomPlayerListener
	{
	/*跳转到其单独的评论界面需要用到这个value*/
	private static final int COMM_ACTIVITY_REQUEST_CODE = 101;
	/**
	 * Request code for every login screen launched here; a RESULT_OK return rereads the user id
	 * and reloads the post.
	 */
	private static final int REQ_USER_LOGIN=110;
	RecyclerView containerView;
	TextView mTitleTv;
	ImageView mRightBtn;
	ProgressBar loadProgressBar;
	LinearLayout errorLayout;
	ImageView hintIv;
	Button refreshLoadBtn;
	SwipeRefreshLayout refreshLayout;
	LinearLayout operationLayout;
	ImageView ivPostSeeding;
	TextView tvPostSeeding;
	ImageView ivPostFollow;
	TextView tvPostFollow;

	/**
	 * Stays null until a loaded post carries a user; while it is null, isOwnPost returns false.
	 */
	private String authorId=null;
	/**
	 * Holds "1" or "-1" once updateStatusViews has run; "1" makes the next toggleSeeding send a
	 * cancel.
	 */
	private String seedStatus;
	private String followStatus;
	private String postId;
	private PostPager pager;
	private PostListAdapter<String> adapter;
	private LinearLayoutManager layoutManager;
	private Map<String,String> postParams;
	private HttpPoster postRequest;
	private ToastHelper<ComShowMoodActivity> toaster;
	private MorePopup morePopup;
	private CommentRequest commentRequest;
	private Map<String,String> commentParams;
	/**
	 * Start index of the next comment page; it moves in steps of commentPageSize and returns to 0
	 * for a full reload.
	 */
	private int commentOffset=0;
	private int commentPageSize=5;
	private boolean hasMoreComments=true;
	private Handler handler;
	/**
	 * Set when a comment row is tapped; onCommentDeleted later removes exactly this object from
	 * comments.
	 */
	CommCommentBean selectedComment;
	private LikeRequest likeRequest;
	private Map<String,String> likeParams;
	private int likeOffset=0;
	private int likePageSize=30;
	private boolean hasMoreLikes=true;
	/**
	 * True while a comment or like page request is in flight; the scroll listener starts no new
	 * page while it is set.
	 */
	private boolean loading=false;
	/**
	 * Compared with comment authors and the post author to detect the user's own content;
	 * onActivityResult refreshes it after a login.
	 */
	private String currentUserId;
	private SeedingRequest seedingRequest;
	private FollowRequest followRequest;
	RewardPopup rewardPopup;
	private CommArticleDetailBean article;
	private List<CommProductBean> products;
	private List<CommCommentBean> comments;
	private List<CommLikeBean> likes;
	private CommRewardBean reward;
	private CommUserBean user;
    private SharePopupWindow shareDialog;
    private ShareManager shareHelper;
    private ShareBean shareBean;
	/**
	 * Cached once loaded, so later shares that need a picture skip loadShareImage.
	 */
	private Bitmap shareImage;
	@Override protected int getLayoutId() {
		return R.layout.activity_com_show_mood;
	}
	@Override protected void initData() {
		shareHelper = new ShareManager(this);
		// Auth-check replies are delivered to this handler, not to onEventMainThread.
		handler=new ActivityHandler(this);
		currentUserId = UserPrefs.getString("userInfo", "user_id");
		postId=getIntent().getStringExtra("postId");
		pager=PostPager.getInstance();
		toaster = new ToastHelper<ComShowMoodActivity>(this);
	}
	/**
	 * handle the weak reference for the handler
	 */
	public static class ActivityHandler extends Handler{
		WeakReference<ComShowMoodActivity> activityRef;
		ActivityHandler(ComShowMoodActivity activity){
			activityRef=new WeakReference<>(activity);
		}
		@Override public void handleMessage(Message msg) {
			//解决异步handler的内存泄漏问题。
			ComShowMoodActivity activity=activityRef.get();
			if(activity==null){
				return;
			}
			switch (msg.what){
				case 1845:
					activity.handleAuthResult(msg);
					break;
				case 1846:
				case 1847:
					activity.showToast(msg);
					break;
				default: break;
			}
		}
	}

	@Override protected void initViews() {
		mTitleTv.setText("帖子正文");
		mRightBtn.setVisibility(View.GONE);
		// Passed to the adapter below for laying out rows.
		int screenWidth=getResources().getDisplayMetrics().widthPixels;
		loadProgressBar.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		// Consuming every touch keeps the list beneath from reacting while the error layout covers
		// it.
		errorLayout.setOnTouchListener(new View.OnTouchListener(){
				@Override public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		// Retry reloads only the post; the offset reset makes the next comment request start from
		// the first page.
		refreshLoadBtn.setOnClickListener(new View.OnClickListener(){
				@Override public void onClick(View v) {
					commentOffset=0;
					loadPost();
				}
			});
		refreshLayout.setColorSchemeResources(R.color.holo_red_light);
		refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		//刷新监听事件
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
				// Reloads the post and the first comment page; loadPost skips its progress bar
				// here because the swipe indicator is already spinning.
				@Override public void onRefresh() {
					loadPost();
					commentOffset=0;
					loadComments();
				}
			});
		operationLayout.setVisibility(View.GONE);
		layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		containerView.setLayoutManager(layoutManager);
		containerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Remembers whether the latest scroll moved down, so paging is only triggered by
			// downward scrolls.
			boolean scrolledDown=false;
			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if(scrolledDown &&!loading){
					int lastPosition=layoutManager.findLastVisibleItemPosition();
					LogUtil.log("request", "isRefreshing---lastPro=="+lastPosition);
					// Pages when the last visible row reaches the pager's total: with a total of
					// 12, last visible index 11 gives 12 <= 12 and loads the next page.
					if(pager!=null && pager.getTotalCount()<=(lastPosition+1)){
						if(pager.hasMorePosts()){
							//还有更多评论时加载下一页评论
							if(hasMoreComments){
								LogUtil.log("request", "isRefreshing loadPostInfo");
								loading=true;
								// Offset moves before the request; onCommentPageFailed subtracts
								// it again, so a failed page 5 returns to 0 and is retried on the
								// next scroll.
								commentOffset+=commentPageSize;
								loadComments();
							}
						}else{
							if(hasMoreLikes){
								//否则，就只加载更多点赞数据
								LogUtil.log("request", "isRefreshing loadPostInfo");
								loading=true;
								likeOffset+=likePageSize;
								loadLikes();
							}
						}
					}
				}
			}
			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				scrolledDown=dy>0;
			}
		});
		DisplayMetrics dm=getResources().getDisplayMetrics();
		// article and products are only assigned in onPostLoaded, so the adapter receives the post
		// later through bindPost.
		adapter=new PostListAdapter<String>(this, dm,article,products, this, screenWidth);
        containerView.setAdapter(adapter);
	}
	@Override protected void loadData() {
		// Post and first comment page are requested together, and their replies may arrive in
		// either order.
		loadPost();
		loadComments();
	}
	private void loadComments(){
		// Set before sending; each comment result handler clears it.
		loading=true;
		if(commentParams==null){
			commentParams=new HashMap<>();
		}
		// The parameter map is reused and overwritten on each call; offset 10 with size 5 asks for
		// the third page.
		commentParams.put("start", ""+commentOffset);
		commentParams.put("nums", ""+commentPageSize);
		commentParams.put("post_id", postId);
		commentParams.put("is_get_detail","1");
		if(commentRequest==null){
			commentRequest=CommentRequest.getInstance();
		}
		// The reply arrives as a what code 1580 or 1590–1593 message in onEventMainThread.
		commentRequest.request("GET", "c=ugc&a=getCommentList", commentParams, "ComShowMoodActivity");
	}
	private void loadPost(){
		// Shows the progress bar only when the load was not started by pull-to-refresh, so two
		// indicators never spin together.
		if(refreshLayout!=null&&!refreshLayout.isRefreshing()){
			//非下拉刷新时显示loading
			if(loadProgressBar!=null&& loadProgressBar.getVisibility()!=View.VISIBLE){
				loadProgressBar.setVisibility(View.VISIBLE);
			}
		}
		if(postParams==null){
			postParams=new HashMap<>();
		}
		postParams.put("id", postId);
		postParams.put("ver", "20.0");
		if(postRequest==null){
			// postRequest is created only here, and deletePost reuses it.
			postRequest=HttpPoster.getInstance();
		}
		postRequest.request("GET", "c=ugc&a=getPost", postParams, "ComShowMoodActivity");
	}
	private void openCommentList(){
		EventTracker.trackEvent(
				this, R.string.eventid_zizi_comment, R.string.label_zizi_post_detail);
		// Refreshes the cached profile before getAuth is read.
		MySelfInfo.getInstance().getCache(getApplicationContext());
		// Opens the comment list directly when the cached auth flag is set or the auth gate is
		// disabled; otherwise the server reply goes to handleAuthResult.
		if(MySelfInfo.getInstance().getAuth()||!PageTracker.ugcAuthEnabled){
			Intent intent=new Intent();
			intent.setClass(this,CommentsListActivity.class);
			intent.putExtra("postId",postId);
			startActivity(intent);
		}else{
			AuthRequest.getInstance(handler)
					.request("GET", "c=ugc&a=checkUgcAuth", null, "ComShowMoodActivity");
		}
	}
	private void showToast(Message msg){
		if(msg!=null){
			toaster.show((String)msg.obj);
		}
	}
	private void onToastMessage(Message msg){
		showToast(msg);
	}
	/**
	 * msg.obj must be the reward parameter map; the result returns as what 1786, 1787 or 1788.
	 */
	private void submitReward(Message msg){
		@SuppressWarnings("unchecked")
		Map<String,String> params=(Map<String, String>)msg.obj;
		RewardRequest.create().request("POST", "c=ugc&a=rewardPost", params, "ComShowMoodActivity");
	}
	private void onRewardSubmitted(Message msg){
		// msg.obj carries the reward added to the adapter, and arg1 the remaining count shown in
		// the dialog.
		CommRewardBean maxReward=(CommRewardBean)msg.obj;
		adapter.addReward(maxReward);
		int total=msg.arg1;
		rewardPopup.setLoading(true);
		rewardPopup.dismiss();
		CommonDialog.DialogBuilder builder=new CommonDialog.DialogBuilder(this);
		// The positive button opens the reward ranking for this post with type 1; the negative one
		// only closes the dialog.
		builder.setMessage("还有瓜子:"+total+"个");
		builder.setPositiveButton("投食榜",new DialogInterface.OnClickListener(){
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent=new Intent(ComShowMoodActivity.this,RewardRankingActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("post_id",postId);
					startActivity(intent);
				}
			});
		builder.setNegativeButton("关闭",new DialogInterface.OnClickListener(){
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		builder.create().show();
	}
	private void onDeleteFailed(Message msg){
		hideProgressBar();
		// arg1 equal to 1 selects the network-error text; any other value, or a null message, gets
		// the generic text.
		if(msg!=null&&msg.arg1==1){
			toaster.show("删除帖子失败，请检查网络！");
		}else{
			toaster.show("删除帖子失败啦，请稍后重试！");
		}
	}
	private void onPostDeleted(){
		hideProgressBar();
		// operateId 3 gives a dialog with no cancel button whose confirm finishes this screen with
		// RESULT_OK.
		showConfirmDialog(""
				,"删除帖子成功，离开此页面！"
				,3);
		//通知其它页面帖子已删除
		sendDeleteBroadcast(postId);
	}
	/**
	 * position is an adapter position; subtracting the pager's section offset gives the list
	 * index. With a product offset of 3, position 4 selects products[1]. Exceptions such as a bad
	 * index or a null list are logged and reported to TCAgent instead of crashing.
	 */
	@Override public void onItemAction(View v,int position,int type){
		Exception exception;
		switch(type){
			case 4:
				try{
					int offset=pager.getProductOffset();
					CommProductBean productBean= products.get(position-offset);
					Intent intent=new Intent(this, GoodsDetailsActivity.class);
					intent.putExtra("product_id",productBean.getB2c_product_id());
					//统计查看商品详情事件
					Map<String,Object> valuesMap=new HashMap<>();
					valuesMap.put(getString(R.string.key_name_good_productId), productBean.getB2c_product_id());
					EventTracker.trackEvent(
							this, R.string.eventid_zizi_check_good_detail,
							R.string.label_name_empty, valuesMap);
					startActivity(intent);
				}catch(final Exception e){
					exception=e;
					e.printStackTrace();
					TCAgent.onError(this, exception);
				}
				break;
			case 6:
				try{
					int offset=pager.getCommentOffset();
					selectedComment= comments.get(position-offset);
					// The user's own comment asks to confirm deletion, after a login check. Any
					// other comment opens the comment list to reply, and its return reloads the
					// first comment page.
					if(currentUserId.equals(selectedComment.getUser_id())){
						if(ensureLoggedIn()){
							showConfirmDialog(selectedComment.getComment_id(),
									"确定删除此评论吗？",
									1);
						}
					}else{
						Intent intent=new Intent(this,CommentsListActivity.class);
						intent.putExtra("postId",postId);
						intent.putExtra("commentedName",selectedComment.getUsername());
						startActivityForResult(intent, COMM_ACTIVITY_REQUEST_CODE);
					}
				}catch(final Exception e){
					exception=e;
					e.printStackTrace();
					TCAgent.onError(this, exception);
				}
				break;
			default:
				break;
		}
	}
	private void openUserProfile(Message msg){
		String userId=(String)msg.obj;
		Intent intent= UserInfoDetailActivity.newIntent(this, userId);
		startActivity(intent);
	}
	/**
	 * Dims the window to 0.8 while the popup shows; the dismiss listener restores full opacity.
	 */
	public void showMorePopup(){
		if(morePopup==null){
			morePopup=new MorePopup(this, this);
		}
		morePopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
				@Override public void onDismiss() {
					PopupAnchor.setWindowAlpha(ComShowMoodActivity.this, 1f);
				}
			});
		PopupAnchor.setWindowAlpha(this, 0.8f);
		int displayHeight=getResources().getDisplayMetrics().heightPixels;
		// The popup is placed above the title's btn_ok view, using the display height for
		// positioning.
		PopupAnchor.showAbove(findViewById(R.id.btn_ok), morePopup,displayHeight);
	}
	private void onCommentsFailed(Message msg){
		loading=false;
		// Stops comment paging for good. On the first page it clears the adapter's comments;
		// otherwise it turns off the load-more footer.
		hasMoreComments=false;
		if(commentOffset==0){
			adapter.setComments(null);
			adapter.notifyDataChanged();
		}else{
			adapter.setLoadMoreState(false, true);
			adapter.notifyDataChanged();
		}
	}
	/**
	 * Unlike onCommentsFailed, paging stays enabled: the offset is rolled back so the same page is
	 * requested again.
	 */
	private void onCommentPageFailed(Message msg){
		showToast(msg);
		loading=false;
		if(commentOffset==0){
			adapter.setComments(null);
			adapter.notifyDataChanged();
		}else{
			commentOffset-=commentPageSize;
			adapter.setLoadMoreState(true, false);
			adapter.notifyDataChanged();
		}
	}
	private void onCommentsEmpty(Message msg){
		// Stops both indicators and shows the error layout with the no-comment image, unless that
		// layout is already visible.
		hideLoading();
		showToast(msg);
		if(errorLayout.getVisibility()!=View.VISIBLE){
			errorLayout.setVisibility(View.VISIBLE);
			hintIv.setImageResource(R.drawable.comm_comment_no_data_bg);
		}
	}
	private void onCommentsLoaded(Message msg){
		loading=false;
		if(comments==null){
			comments=new ArrayList<>();
		}
		// A first-page result replaces the stored list; a later page is appended to it.
		if(commentOffset==0&&!comments.isEmpty()){
			comments.clear();
		}
		@SuppressWarnings("unchecked")
		List<CommCommentBean> commentList=(List<CommCommentBean>) msg.obj;
		// A non-empty size that divides evenly by the page size means more may follow: 5 results
		// with size 5 keep paging, while 3 or 0 end it.
		if(commentList.size()!=0&& commentList.size()%commentPageSize==0){
			hasMoreComments=true;
			adapter.setLoadMoreState(true, true);
		}else{
			hasMoreComments=false;
			adapter.setLoadMoreState(false, true);
		}
		comments.addAll(commentList);
		adapter.setComments(comments);
		adapter.notifyDataChanged();
	}
	private void onCommentDeleted(Message msg){
		showToast(msg);
		try{
			// Removal matches selectedComment by equals; an exception, for example from a null
			// list, is only printed.
			comments.remove(selectedComment);
			adapter.setComments(comments);
			adapter.notifyDataChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Mirrors onCommentPageFailed for likes, rolling likeOffset back by 30 on a later page.
	 */
	private void onLikesFailed(Message msg){
		showToast(msg);
		loading=false;
		if(likeOffset==0){
			adapter.setLikes(null);
			adapter.notifyDataChanged();
		}else{
			likeOffset-=likePageSize;
			adapter.setLoadMoreState(true, false);
			adapter.notifyDataChanged();
		}
	}
	/**
	 * Same paging rule as onCommentsLoaded with a page size of 30: 30 or 60 results keep paging,
	 * 12 ends it.
	 */
	private void onLikesLoaded(Message msg){
		loading=false;
		if(likes==null){
			likes=new ArrayList<>();
		}
		if(likeOffset==0&& !likes.isEmpty()){
			likes.clear();
		}
		@SuppressWarnings("unchecked")
		List<CommLikeBean> likeList=(List<CommLikeBean>) msg.obj;
		if(likeList.size()!=0&& likeList.size()%likePageSize==0){
			hasMoreLikes=true;
			adapter.setLoadMoreState(true, true);
		}else{
			hasMoreLikes=false;
			adapter.setLoadMoreState(false, true);
		}
		likes.addAll(likeList);
		adapter.setLikes(likes);
		adapter.notifyDataChanged();
	}
	/**
	 * msg.obj is the server's map. is_auth "1" or auth_level "0" opens the comment list, and
	 * is_auth "1" is also saved to prefs. Otherwise the verification screen opens with type 2 when
	 * auth_level is "2" and type 1 for any other value.
	 */
	private void handleAuthResult(Message msg){
		@SuppressWarnings("unchecked")
		Map<String,String> result=(Map<String, String>)msg.obj;
		String isAuth=result.get("is_auth");
		String auth=result.get("auth_level");
		Intent intent=new Intent();
		if("1".equals(isAuth)||"0".equals(auth)){
			if("1".equals(isAuth)){
				UserPrefs.put("userInfo", "is_ugc_auth",1);
			}
			intent.setClass(this, CommentsListActivity.class);
			intent.putExtra("postId", postId);
		}else{
			intent.setClass(this, RealNameVerifyActivity.class);
			intent.putExtra("postId", postId);
			intent.putExtra("from", 2);
			if("2".equals(auth)){
				intent.putExtra("type",2);
			}else{
				intent.putExtra("type",1);
			}
		}
		startActivity(intent);
	}
	/**
	 * msg.obj is the bitmap from loadShareImage, and arg1 is the share type to resume. A null
	 * bitmap is replaced by the logo drawable.
	 */
	private void onShareImageReady(Message msg){
		if(msg.obj!=null)shareImage=(Bitmap)msg.obj;
		if(shareImage==null){
			shareImage=
					((BitmapDrawable)getResources()
							.getDrawable(R.drawable.cyc_logo)).getBitmap();
		}
		// shareImage is non-null by now, so onShareTypeChosen builds the share instead of loading
		// the image again.
		onShareTypeChosen(msg.arg1);
	}
	@SuppressWarnings("unchecked")
	private void onPostLoaded(Message msg){
		// Clears both indicators and hides any earlier error layout before binding the new data.
		hideLoading();
		if(errorLayout.getVisibility()==View.VISIBLE){
			errorLayout.setVisibility(View.GONE);
		}
		Bundle data=msg.getData();
		// post_data must be present, because article.getIs_like is dereferenced below without a
		// check.
		article=(CommArticleDetailBean)data.getSerializable("post_data");
		// Products and reward are only replaced when their keys are present; otherwise values from
		// an earlier load are kept.
		if(data.containsKey("product_data")){
			products=(List<CommProductBean>)data.getSerializable("product_data");
		}
		if(data.containsKey("reward_data")){
			 reward=(CommRewardBean)data.getSerializable("reward_data");
		}
		user=(CommUserBean) data.getSerializable("user_data");
		// The author id is known only now, so the title button is switched between more and share
		// here.
		if(user!=null){
			authorId=user.getUser_id();
			updateRightButton();
		}
		updateStatusViews(article.getIs_like(),user!=null?user.getIs_followed():null);
		adapter.bindPost(article,products,user,reward);
		adapter.notifyDataChanged();
	}
	/**
	 * Leaves the current content in place and covers it with the error layout and the data-error
	 * image.
	 */
	private void onPostLoadFailed(Message msg){
		hideLoading();
		showToast(msg);
		if(errorLayout.getVisibility()!=View.VISIBLE){
			errorLayout.setVisibility(View.VISIBLE);
			hintIv.setImageResource(R.drawable.comm_data_error_bg);
		}
	}
	/**
	 * Uses a system broadcast whose action and del_post_id extra let other screens drop the
	 * deleted post.
	 */
	private void sendDeleteBroadcast(String postId){
		Intent i=new Intent("com.sellavan.app.comm.del");
		i.putExtra("del_post_id", postId);
		LogUtil.log("Post_Broadcast", "sendBroadcastMsg");
		sendBroadcast(i);
	}
	private void onRefreshDone(Message msg){
		// msg.obj must be a Boolean. False starts the first like load, but only while likes has
		// never been loaded.
		boolean flag=(Boolean) msg.obj;
		if(flag){
			adapter.notifyDataChanged();
		}else{
			/*
			 * 尚未加载点赞数据时，开始加载点赞数据
			 */
			if(likes==null){
				loadLikes();
			}
			adapter.notifyDataChanged();
		}
	}

	/**
	 * operateId：1 删除评论，2 删除帖子，其它值确认后关闭页面（3 时不显示取消按钮）
	 */
	private void showConfirmDialog(final String entityId,String content,final int operateId){
		// The dialog cannot be dismissed by back or an outside touch, so one of its buttons must
		// be pressed.
		AlertDialog.Builder builder=new AlertDialog.Builder(this)
				.setMessage(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(operateId==1){
								deleteComment(entityId);
							}else if(operateId==2){
								deletePost(entityId);
							}else{
								setResult(RESULT_OK);
								ComShowMoodActivity.this.finish();
							}
							dialog.dismiss();
						}});
		if(operateId!=3){
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}});
		}
		AlertDialog dialog=builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * The reply arrives as what 1597, which removes selectedComment from the list.
	 */
	private void deleteComment(String commentId){
		Map<String,String> params=new HashMap<>();
		params.put("comment_id", commentId);
		if(commentRequest==null){
			commentRequest=CommentRequest.getInstance();
		}
		commentRequest.request("GET", "c=ugc&a=delComment", params, "ComShowMoodActivity");
	}
	/**
	 * Uses postRequest, which only loadPost creates, so a post load must have run first.
	 */
	private void deletePost(String postId){
		if(loadProgressBar!=null&& loadProgressBar.getVisibility()!=View.VISIBLE){
			loadProgressBar.setVisibility(View.VISIBLE);
		}
		Map<String,String> params=new HashMap<>();
		params.put("post_id",postId);
		postRequest.request("POST", "c=ugc&a=delPost", params, "ComShowMoodActivity");
	}
	/**
	 * Page start is tracked when the popup opens, and the dismiss listener tracks page end.
	 */
	public void showSharePopup(){
		LogUtil.log("popupwindow", "显示");
		TCAgent.onPageStart(this, "share");
        if(shareDialog==null){
            shareDialog=new SharePopupWindow(this, this,false,R.string.eventid_share,R.string.label_name_comm);
        }
        shareDialog.setOnDismissListener(new PopupWindow.OnDismissListener(){
                @Override public void onDismiss () {
					LogUtil.log("popupwindow", "消失");
                    TCAgent.onPageEnd(ComShowMoodActivity.this, "share");
                }
            });
        shareDialog.showAtLocation((View) findViewById(R.id.rl_comm_detail),Gravity.BOTTOM,0,0);
	}

    /**
     * Needs user and article to be loaded, because both are dereferenced. Type 3 puts the post
     * link into the text itself, while other types only reference it through the url field.
     */
    private void buildShareContent(int type){
        String userName= user.getUsername();
        String title=userName+"的吱吱";
        String url="http://community.example/zhizhi.php?id="+postId;
        String content=null;
        //类型3时在内容中附上链接
        if(type==3){
            content= userName+"的吱吱 链接："+url+"，快来一起看看"+ userName+"分享的次元仓新鲜事吧!";
        }else{
            content="快来一起看看"+userName+"分享的次元仓新鲜事吧!";
        }
        String logoUrl= article.getFigure();
        shareBean =new ShareBean(0,title,content,url,logoUrl);
    }

	/**
	 * Handles the title button and the bottom action bar; popup menu items are handled by onClick
	 * below.
	 */
	public void OnClick(View v) {
		int id=v.getId();
		switch(id){
			case R.id.btn_ok:
				// Own posts get the more menu with delete and share; other posts go straight to
				// sharing.
				if(isOwnPost()){
					showMorePopup();
				}else{
					showSharePopup();
				}
				break;
			case R.id.ll_post_comment:
					openCommentList();
					break;
			case R.id.ll_post_seeding:
				// Does nothing until the post is loaded; ensureLoggedIn opens login and returns
				// false when needed.
				if(article!=null&&ensureLoggedIn()){
					toggleSeeding(article.getPost_id()
							,seedStatus);
				}
				break;
			case R.id.ll_post_follow:
				if(user!=null&& ensureLoggedIn()){
					toggleFollow(user.getUser_id(), followStatus);
				}
				break;
			case R.id.ll_post_reward:
				showRewardPopup();
				break;
			default: break;
		}
	}
	@Override public void onClick(View v) {
		switch(v.getId()){
			case R.id.menu_delete:
				if(morePopup!=null){
					morePopup.dismiss();
				}
				showConfirmDialog(postId, "确定删除此帖子吗？", 2);
				break;
			case R.id.menu_share:
				if(morePopup!=null){
					morePopup.dismiss();
				}
				showSharePopup();
				break;
			default: break;
		}
	}
	/**
	 * True only when the author is known, matches the stored user id and a login is active.
	 */
	private boolean isOwnPost(){
		return authorId!=null&&authorId.equals(currentUserId)&& UserPrefs.isLoggedIn();
	}
	private void showRewardPopup(){
		if(UserPrefs.isLoggedIn()){
			// The popup is created once and reset on later opens; the window dims to 0.5 until it
			// is dismissed.
			if(rewardPopup==null){
				rewardPopup=new RewardPopup(this,postId);
				rewardPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
						@Override
						public void onDismiss() {
							PopupAnchor.setWindowAlpha(ComShowMoodActivity.this, 1.0f);
						}
					});
			}else{
				rewardPopup.reset();
			}
			PopupAnchor.setWindowAlpha(this, 0.5f);
			rewardPopup.showAtLocation((View) findViewById(R.id.rl_comm_detail),
					Gravity.BOTTOM, 0, 0);
		}else{
			// Without a login, the login screen opens instead; its result reloads the post.
			Intent intent=new Intent(this, LoginActivity.class);
			startActivityForResult(intent,REQ_USER_LOGIN);
		}
	}
	private void hideProgressBar(){
		if(loadProgressBar!=null &&loadProgressBar.getVisibility()!=View.GONE){
			loadProgressBar.setVisibility(View.GONE);
		}
	}
	private void updateRightButton(){
		if(mRightBtn==null){
			return;
		}
		if(isOwnPost()){
			mRightBtn.setImageResource(R.drawable.icon_more);
		}else{
			mRightBtn.setImageResource(R.drawable.comm_share);
		}
		mRightBtn.setVisibility(View.VISIBLE);
	}
	/**
	 * Any value other than "1", null included, is stored as "-1", so the toggles see only two
	 * states.
	 */
	private void updateStatusViews(String is_like,String is_followed){
		if("1".equals(is_like)){
			seedStatus=is_like;
		}else{
			seedStatus="-1";
		}
		if("1".equals(is_followed)){
			followStatus=is_followed;
		}else{
			followStatus="-1";
		}
		// The action bar stays hidden until the first post load makes it visible.
		if(operationLayout!=null&& operationLayout.getVisibility()!=View.VISIBLE){
			operationLayout.setVisibility(View.VISIBLE);
		}
		if("1".equals(is_like)){
			ivPostSeeding.setImageResource(R.drawable.post_seeding_icon);
			tvPostSeeding.setText(getResources().getString(R.string.comm_grassed));
		}else{
			ivPostSeeding.setImageResource(R.drawable.post_unseeding_icon);
			tvPostSeeding.setText(getResources().getString(R.string.comm_grass));
		}
		if("1".equals(is_followed)){
			ivPostFollow.setImageResource(R.drawable.post_attention_icon);
			tvPostFollow.setText(getResources().getString(R.string.comm_followed));
		}else{
			ivPostFollow.setImageResource(R.drawable.post_unattention_icon);
			tvPostFollow.setText(getResources().getString(R.string.comm_like));
		}
	}
	/**
	 * act "1" adds and "-1" removes the seeding; the same choice picks the tracked operation
	 * value.
	 */
	private void  sendSeedingRequest(String postId,boolean isCancel){
		Map<String, String> params=new HashMap<>();
		Map<String,Object> valuesMap=new HashMap<>();
		params.put("post_id",postId);
		if (isCancel){
			params.put("act","-1");
			valuesMap.put(getString(R.string.key_zizi_operation),
					getString(R.string.value_zizi_cancel_seeding));
		}else {
			params.put("act","1");
			valuesMap.put(getString(R.string.key_zizi_operation),
					getString(R.string.value_zizi_seeding));
		}
		EventTracker.trackEvent(this,R.string.eventid_zizi_seeding,
				R.string.label_zizi_post_detail,valuesMap);
		if (seedingRequest==null){
			seedingRequest=SeedingRequest.getInstance();
		}
		seedingRequest.request("POST","c=ugc&a=toLike",params,"ComShowMoodActivity");
	}

	/**
	 * A current status of "1" makes this request a cancel.
	 */
	private void toggleSeeding(String postId,String status){
		boolean isCancel=false;
		if("1".equals(status))isCancel=true;
		sendSeedingRequest(postId,isCancel);
	}
	/**
	 * Flips the local status and its views without reading the reply, so the status stays in step
	 * with the server only if each request succeeds once.
	 */
	private void onSeedingToggled(Message msg){
		if(ivPostSeeding!=null){
			String currentSeedingStatus=seedStatus;
			if("1".equals(currentSeedingStatus)){
				toaster.show("已取消种草");
				seedStatus="-1";
				ivPostSeeding.setImageResource(R.drawable.post_unseeding_icon);
				tvPostSeeding.setText(getResources().getString(R.string.comm_grass));
			}else{
				toaster.show("种草成功啦");
				seedStatus="1";
				ivPostSeeding.setImageResource(R.drawable.post_seeding_icon);
				tvPostSeeding.setText(getResources().getString(R.string.comm_grassed));
			}
		}
	}

	private void onSeedingFailed(Message msg){
		showToast(msg);
	}

	/**
	 * Same act scheme as sendSeedingRequest, sent for the post author's user id.
	 */
	private void sendFollowRequest(String userId,boolean isCancel){
		Map<String,String> params=new HashMap<>();
		params.put("user_id",userId);
		Map<String,Object> valuesMap=new HashMap<>();
		if (isCancel){
			params.put("act","-1");
			valuesMap.put(getString(R.string.key_zizi_operation),
					getString(R.string.value_zizi_cancel_concern));
		}else {
			params.put("act","1");
			valuesMap.put(getString(R.string.key_zizi_operation),
					getString(R.string.value_zizi_concern));
		}
		EventTracker.trackEvent(this,R.string.eventid_zizi_concern,
				R.string.label_zizi_post_detail,valuesMap);
		if (followRequest==null){
			followRequest=FollowRequest.getInstance();
		}
		followRequest.request("POST","c=ugc&a=toFollow",params,"ComShowMoodActivity");
	}
	private void toggleFollow(String userId,String status){
		boolean isCancel=false;
		if("1".equals(status)) isCancel=true;
		sendFollowRequest(userId,isCancel);
	}
	private void onFollowFailed(Message msg){
		showToast(msg);
	}
	/**
	 * Flips followStatus locally, mirroring onSeedingToggled.
	 */
	private void onFollowToggled(Message msg){
		if(ivPostFollow!=null){
			String currentFollowStatus=followStatus;
			if("1".equals(currentFollowStatus)){
				toaster.show("已取消关注");
				followStatus="-1";
				ivPostFollow.setImageResource(R.drawable.post_unattention_icon);
				tvPostFollow.setText(getResources().getString(R.string.comm_like));
			}else{
				toaster.show("关注成功啦");
				followStatus="1";
				ivPostFollow.setImageResource(R.drawable.post_attention_icon);
				tvPostFollow.setText(getResources().getString(R.string.comm_followed));
			}
		}
	}
	/**
	 * Clears both the swipe indicator and the progress bar, whichever is showing.
	 */
	private void hideLoading(){
		if(refreshLayout!=null&&refreshLayout.isRefreshing()){
			refreshLayout.setRefreshing(false);
		}
		if(loadProgressBar!=null && loadProgressBar.getVisibility()==View.VISIBLE){
			loadProgressBar.setVisibility(View.GONE);
		}
	}
	/**
	 * 加载用户的点赞数据列表
	 */
	private void loadLikes(){
		// Set before sending; onLikesLoaded, onLikesFailed and stopLoadMore clear it.
		loading=true;
		if(likeParams==null){
			likeParams=new HashMap<>();
		}
		// With likeOffset 30 and size 30, this asks for the second page.
		likeParams.put("start", ""+likeOffset);
		likeParams.put("nums", ""+likePageSize);
		likeParams.put("post_id", postId);
		if(likeRequest==null){
			likeRequest=LikeRequest.getInstance();
		}
		likeRequest.request("GET", "c=ugc&a=getLikeList", likeParams, "ComShowMoodActivity");
	}
	/**
	 * Handles what 1621: ends like paging and either clears the adapter's likes on the first page
	 * or turns off the load-more footer.
	 */
	private void stopLoadMore(){
		loading=false;
		hasMoreLikes=false;
		if(likeOffset==0){
			adapter.setLikes(null);
			adapter.notifyDataChanged();
		}else{
			adapter.setLoadMoreState(false, true);
			adapter.notifyDataChanged();
		}
	}
	@Override public void back(View v) {
		super.back(v);
	}
	/**
	 * A return from the comment list reloads the first comment page whatever the result code.
	 * Request code 10103 with RESULT_OK is forwarded to the share helper.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.log("activityResult", "onActivityResult -ComShowMoodActivity ");
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case REQ_USER_LOGIN:
				if(resultCode==RESULT_OK){
					currentUserId= UserPrefs.getString("userInfo","user_id");
					updateRightButton();
					loadPost();
				}
				break;
			case COMM_ACTIVITY_REQUEST_CODE:
				commentOffset=0;
				loadComments();
				break;
			case 10103:
				if (resultCode == RESULT_OK && shareHelper != null) {
					shareHelper.onQqActivityResult(data);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Releases the share helper, drops the cached share bitmap and releases this screen's tag.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		if(shareHelper!=null){
			shareHelper.release();
		}
		if(shareImage!=null){
			shareImage=null;
		}
		PageTracker.release("ComShowMoodActivity");
	}
	/**
	 * Returns true when logged in; otherwise opens login with REQ_USER_LOGIN and returns false.
	 */
	private boolean ensureLoggedIn(){
		if(!UserPrefs.isLoggedIn()){
			Intent intent=new Intent(this, LoginActivity.class);
			startActivityForResult(intent,REQ_USER_LOGIN);
			return false;
		}
		return true;
	}

    @Override
    public void onShareTypeChosen(int position) {
		// Types 3, 4 and 5 need a picture: the first such share loads it and returns, and
		// onShareImageReady calls back here once shareImage is set. Other types share with
		// whatever shareImage holds, possibly null.
		if (shareImage == null) {
			if (position == 3 || position == 4 || position == 5) {
				loadShareImage(article.getFigure(), position);
				return;
			}
		}
        buildShareContent(position);
		shareBean.shareBitmap = shareImage;
        try {
            shareHelper.shareByType(position, shareBean);
        }catch (Exception e){
            e.printStackTrace();
            onShareFinished(position, false);
        }
    }

	/**
	 * Loads the image synchronously off the main thread at a 150x150 target, then posts what 6
	 * with the bitmap, possibly null, and the share type in arg1.
	 */
	public void loadShareImage(final String url, final int position) {
		new Thread() {
			@Override
			public void run() {
				ImageSize targetSize = new ImageSize(150, 150);
				Bitmap bmp = ImageLoader.getInstance().loadImageSync(url, targetSize);
				MessageDispatcher.getInstance().sendMessage(6, bmp, position, 0);
			}
		}
		.start();
	}
	/**
	 * Only logs the outcome.
	 */
	@Override public void onShareFinished(int position, boolean isSuccess) {
		LogUtil.log("ComShowMoodActivity", "type==" + position + "--" + isSuccess);
	}
	/**
	 * Routes each what code from the message dispatcher to its handler; codes not listed are
	 * ignored.
	 */
	public void onEventMainThread(Message msg) {
		switch(msg.what){
			case 1:
				onRefreshDone(msg);
				break;
			case 2:
				showRewardPopup();
				break;
			case 3:
				submitReward(msg);
				break;
			case 6:
				onShareImageReady(msg);
				break;
			case 12:
				// Stops the progress bar and sends the user to login; a RESULT_OK return reloads
				// the post.
				hideProgressBar();
				Intent intent=new Intent(this, LoginActivity.class);
				startActivityForResult(intent,REQ_USER_LOGIN);
				break;
			case 1580:
				onCommentsEmpty(msg);
				break;
			case 1581:
				onPostLoaded(msg);
				break;
			case 1582:
			case 1583:
				onPostLoadFailed(msg);
				break;
			case 1584:
				openUserProfile(msg);
				break;
			case 1585:
				onPostDeleted();
				break;
			case 1586:
				onDeleteFailed(msg);
				break;
			case 1590:
				onCommentsFailed(msg);
				break;
			case 1591:
				onCommentsLoaded(msg);
				break;
			case 1592:
			case 1593:
				onCommentPageFailed(msg);
				break;
			case 1597:
				onCommentDeleted(msg);
				break;
			case 1598:
			case 1599:
				onToastMessage(msg);
				break;
			case 1614:
				onFollowToggled(msg);
				break;
			case 1615:
			case 1616:
				onFollowFailed(msg);
				break;
			case 1617:
				onSeedingToggled(msg);
				break;
			case 1618:
			case 1619:
				onSeedingFailed(msg);
				break;
			case 1620:
				onLikesLoaded(msg);
				break;
			case 1621:
				stopLoadMore();
				break;
			case 1622:
			case 1623:
				onLikesFailed(msg);
				break;
			case 1780:
				// msg.obj must be a numeric string; rewardPopup must already exist here and in the
				// cases below.
				rewardPopup.setCoinCount(Integer.parseInt((String)msg.obj));
				break;
			case 1781:
			case 1782:
				rewardPopup.dismiss();
				break;
			case 1786:
				onRewardSubmitted(msg);
				break;
			case 1787:
			case 1788:
				// Resets the popup's loading flag and keeps the popup open, so the user can try
				// again.
				rewardPopup.setLoading(true);
				toaster.show("投食失败~");
				break;
			default:break;
		}
	}
}
