/*
 * Runs the screen where a host prepares a live broadcast. It shows a back-camera preview and
 * collects a room name, a cropped cover image, optional product ids and an optional share target,
 * then creates the room on the server and opens the live room screen. Control moves through
 * callbacks rather than one call chain: OnClick starts the cover upload, and onEventMainThread
 * receives upload and room-creation results by message code. The LiveLoginManager callbacks gate
 * startLive on a chat login that loadInitialData begins at load time. Fields coverPicUrl,
 * coverUploaded, productIds and shareType carry state between these callbacks, and onRoomCreated
 * copies the server's room data into the MySelfInfo and CurLiveInfo singletons before sharing or
 * leaving.
 */
package com.sellavan.app.activity.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.ShareBean;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.bean.live.LiveRoomInfoBean;
import com.sellavan.app.bean.live.LiveSelectedProductInfo;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.chat.LiveLoginManager;
import com.sellavan.app.chat.ShareManager;
import com.sellavan.app.chat.callback.RoomPlayerListener;
import com.sellavan.app.chat.callback.RoomStateListener;
import com.sellavan.app.net.live.LiveRoomRequest;
import com.sellavan.app.net.social.ImageUploadRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.tool.image.ImageIntentHelper;
import com.sellavan.app.tool.image.ImageUploader;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 准备直播界面
 */
public class CycPublishLiveActivity extends BasicActivity implements RoomPlayerListener, RoomStateListener {
    /**
     * Besides logging, TAG tags the cover upload and the startLive request, and it is passed to
     * PageTracker.release in onDestroy.
     */
    private static final String TAG = CycPublishLiveActivity.class.getSimpleName();

    SurfaceView mSurfaceView;
    EditText liveRoomNameView;
    ImageView liveRoomCoverView;

    /**
     * Shows the camera placeholder while loading, for an empty uri and on failure. Memory and disk
     * caching are off, so re-cropping into the same temp file path displays the new image rather
     * than a cached copy.
     */
    DisplayImageOptions coverOptions = new DisplayImageOptions.Builder()
            .cloneFrom(PageTracker.defaultOptions)
            .showImageOnLoading(R.drawable.icon_live_cover_camera)
            .showImageForEmptyUri(R.drawable.icon_live_cover_camera)
            .showImageOnFail(R.drawable.icon_live_cover_camera)
            .cacheInMemory(false).cacheOnDisk(false)
            .build();

    /**
     * Temp file that the crop writes into and that the start button uploads; coverUri points at it
     * only after exactly one image was selected.
     */
    private File coverFile;
    private Uri coverUri;
    /**
     * Cover thumbnail for sharing; once set it is reused for later shares and recycled in
     * onDestroy.
     */
    private Bitmap coverBitmap;
    private ImageUploader tempFileCreator;
    private Camera camera;
    private ShareManager shareManager;
    private LiveLoginManager chatLoginManager;
    private ToastHelper<CycPublishLiveActivity> toaster;
    /**
     * Set only after startPreview returns; surfaceDestroyed stops and releases the camera only
     * when this is true.
     */
    private boolean previewStarted = false;

    private LiveRoomRequest httpRequester;
    /**
     * Selected product ids joined with '|', or empty when none; startLive sends them as
     * product_ids only when non-empty.
     */
    private String productIds = "";

    private String liveRoomName;
    /**
     * Server URL of the uploaded cover. Non-null and non-empty means the current cover is already
     * uploaded; onCoverPicked resets it to null so that a newly cropped cover is uploaded again.
     */
    private String coverPicUrl;
    /**
     * startLive falls back to loginChatService while this is false; onLoginSuccess sets it and
     * onLoginFailed clears it.
     */
    private boolean coverUploaded = false;

    /**
     * 0 means no share. 1 to 5 are set by the buttons rb_share_qq, rb_share_qzone, rb_share_weibo,
     * rb_share_wechat and rb_share_timeline, in that order.
     */
    private int shareType = 0;
    private ShareBean shareBean;
    /**
     * True from the call to shareByType until onShareFinished; onResume uses it to treat a return
     * to this screen as the end of a share.
     */
    private boolean sharing = false;

    private Dialog progressDialog;
    private View progressView = null;
    private TextView progressMessageView;

    @Override
    protected int getLayoutId() {
        // Keeps the screen on and hides the status bar while the camera preview runs.
        setWindowStyle(1);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_cyc_publish_live;
    }

    @Override
    protected void loadInitialData() {
        // Starts the chat login at load time. If it succeeds before any cover URL exists,
        // onLoginSuccess only sets coverUploaded, and the later startLive skips the login step.
        loginChatService();
    }

    @Override
    protected void initComponents() {
        toaster = new ToastHelper<>(this);
        shareManager = new ShareManager(this, this);
        // Each manager receives this activity, which implements the listener interfaces whose
        // overrides appear below.
        chatLoginManager = new LiveLoginManager(this, this);
    }

    @Override
    protected void setupViews() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Fixes the surface buffer at the screen's pixel size, e.g. 1080 by 1920, so the preview
        // fills the full-screen window. The callback added next opens the camera once the surface
        // exists.
        mSurfaceView.getHolder().setFixedSize(screenWidth, screenHeight);
        //设置surface监听
        mSurfaceView.getHolder().addCallback(new CameraSurfaceCallback());
    }

    /**
     * One click handler for all nine bound views. The start branch checks, in order: an empty
     * name, a name over 15 characters and a missing cover. It then either creates the room
     * directly when a cover URL exists, or uploads coverFile first; the upload result comes back
     * as message 3 or 20.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.right_close_btn:
                finish();
                break;
            case R.id.live_publish_select_product:
                Intent intent = new Intent(CycPublishLiveActivity.this, CycLiveProductActivity.class);
                // Request code 2. onActivityResult reads the selection from
                // LiveSelectedProductInfo rather than from the result intent.
                startActivityForResult(intent, 2);
                break;
            case R.id.live_publish_cover:
                // 选择直播封面图片
                Intent i = new Intent(CycPublishLiveActivity.this, MultiImageSelectorActivity.class);
                ImageIntentHelper.setSelectCount(i, 1);
                // Request code 3. The picker is limited to one image, which onActivityResult then
                // crops under request code 4.
                startActivityForResult(i, 3);
                break;
            case R.id.live_publish_start:
                liveRoomName = liveRoomNameView.getText().toString();

                if (TextUtils.isEmpty(liveRoomName)) {
                    toaster.show("直播房间名");
                } else if (liveRoomName.length() > 15) {
                    toaster.show("直播间名字太长啦，不能超过15字哦");
                } else if (coverUri == null) {
                    toaster.show("还没有给直播间加封面哦");
                } else if (coverPicUrl != null && !coverPicUrl.isEmpty()) {
                    showProgress("创建直播间中。。。");
                    // 直播相关配置
                    startLive();
                } else {
                    showProgress("开始上传封面。。。");
                    // coverFile is the same file that coverUri names, holding the cropped image.
                    ImageUploadRequest.create().upload("c=upload&a=uploadLivePic", coverFile, TAG);
                }
                break;
            case R.id.rb_share_qq:
                // Tapping the already selected share button again clears the choice; see
                // selectShareOption.
                selectShareOption(view, 1);
                break;
            case R.id.rb_share_qzone:
                selectShareOption(view, 2);
                break;
            case R.id.rb_share_weibo:
                selectShareOption(view, 3);
                break;
            case R.id.rb_share_wechat:
                selectShareOption(view, 4);
                break;
            case R.id.rb_share_timeline:
                selectShareOption(view, 5);
                break;
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
    }

    // 展示dialog
    public void showProgress(String message) {
        if (progressDialog == null || progressView == null) {
            // 设置布局
            progressView = View.inflate(this, R.layout.progress_dialog, null);
            progressMessageView = (TextView) progressView.findViewById(R.id.showmsg);
            // 设置Dialog
            progressDialog = new Dialog(this, R.style.dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        if (message != null) {
            progressMessageView.setText(message);
        }

        progressDialog.setContentView(progressView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        progressDialog.show();
    }

    /**
     * Handles five request codes: 2 for product selection, 3 for the picked image, 4 for the
     * finished crop, 110 for the login page, and 10103, which is forwarded to
     * shareManager.onQqActivityResult. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选择商品
            case 2:
                if (resultCode == RESULT_OK) {
                    // 将数据取出，回填到页面相应的位置
                    Set<String> keys = LiveSelectedProductInfo.getInstance().getSelectedProductIds();

                    // 如果返回空，则只清空
                    if (keys == null || keys.isEmpty()) {
                        // 取消值
                        productIds = "";
                        break;
                    }

                    // Joins the ids with '|' in the set's iteration order and drops the trailing
                    // separator, e.g. {"12", "34"} gives "12|34|" and then "12|34".
                    productIds = "";
                    for (String key : keys) {
                        productIds += key;
                        productIds += "|";
                    }
                    if (!TextUtils.isEmpty(productIds)) {
                        productIds = productIds.substring(0, productIds.length() - 1);
                    }
                }
                break;
            // Only the presence of data is checked, not resultCode. When the selection fails but
            // an earlier cover exists, the earlier cover is kept and no message is shown.
            case 3: {
                if (data != null) {
                    List<String> returnData = data.getStringArrayListExtra("select_result");

                    if (tempFileCreator == null) {
                        tempFileCreator = new ImageUploader();
                    }
                    // A file named coverTemp.jpeg is created on each pick, and the crop output is
                    // written into it.
                    coverFile = tempFileCreator.createTempFile("coverTemp.jpeg");

                    // 校验数据
                    if (returnData != null && returnData.size() == 1) {
                        // 剪切选择的图片
                        String path = returnData.get(0);
                        // coverUri is set before the crop finishes; a failed or cancelled crop
                        // clears it again through onCoverPickFailed.
                        coverUri = Uri.fromFile(coverFile);
                        File selectedFile = new File(path);

                        Intent intent = ImageIntentHelper.buildCropIntent(Uri.fromFile(selectedFile), coverUri);
                        startActivityForResult(intent, 4);
                    } else if (coverUri == null) {
                        // 第一次选择图片失败
                        toaster.show("选择封面图片失败,请重试！");
                    }
                } else if (coverUri == null) {
                    // 第一次选择图片失败
                    toaster.show("选择封面图片失败,请重试！");
                }
            }
            break;
            case 4: {
                // A successful crop shows coverFile and clears coverPicUrl through onCoverPicked,
                // so the new cover is uploaded on the next start.
                if (resultCode == RESULT_OK) {
                    onCoverPicked(null);
                } else {
                    onCoverPickFailed(null);
                }
            }
            break;
            // 重新登录
            case 110:
                // Only a failed or cancelled login is reported; success needs no action here.
                if (resultCode != RESULT_OK) {
                    toaster.show(R.string.error_reLogin);
                }
                break;
            case 10103:
                if (resultCode == RESULT_OK && shareManager != null) {
                    shareManager.onQqActivityResult(data);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Besides freeing the share bitmap and the managers, resets the LiveSelectedProductInfo
        // singleton so that a later visit starts with no products selected.
        super.onDestroy();
        PageTracker.release(TAG);

        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }

        if (shareManager != null) {
            shareManager.release();
        }

        if (chatLoginManager != null) {
            chatLoginManager.detach();
        }

        LiveSelectedProductInfo.reset();
    }

    /**
     * Routes messages by their what code. Upload results arrive as 3, with the URL in obj, or 20.
     * Cover pick results arrive as 1700 or 1701. Room creation reports 1650 with a
     * LiveRoomInfoBean in obj, or 1651, 1652 or 10004 with optional error text in obj. The share
     * thumbnail arrives as 6, with the share type in arg1.
     */
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 1700:
                onCoverPicked(msg);
                break;
            case 3:
                // 服务端返回图片路径
                onCoverUrlReceived(msg);
                break;
            case 20:
                onCoverUploadFailed();
                break;
            case 1701:
                onCoverPickFailed(msg);
                break;
            case 1652:
                // 本地提示信息
                onStartLiveFailed(msg);
                break;
            // 分享用的封面图
            case 6:
                onCoverBitmapReceived(msg);
                break;
            case 12:
                // 打开登录页面
                navigateToLogin();
                break;
            // 直播间创建成功
            case 1650:
                onRoomCreated(msg);
                break;
            case 1651:
                // 本地提示信息
                onCreateLiveFailed(msg);
                break;
            // Clears the stored anchor flag before reporting the failure.
            case 10004:
                // 清空主播标记
                clearAnchorFlag();
                onCreateLiveFailed(msg);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning here while a share is pending counts as the end of the share, which opens the
        // live room.
        if (sharing) {
            onShareFinished(0, false);
            LogUtil.info(TAG, "分享完成");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Ties the camera's lifetime to the preview surface: the camera is opened and started when the
     * surface appears, and stopped and released when it goes away.
     */
    private class CameraSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Camera.open() with no id opens the first back-facing camera. Only IOException is
            // caught; it is logged and previewStarted stays false.
            try {
                //获取camera对象
                camera = Camera.open();
                setCameraDisplayOrientation(CycPublishLiveActivity.this, Camera.CameraInfo.CAMERA_FACING_BACK, camera);
                //设置已经初始化好的surface对象到摄像头上
                camera.setPreviewDisplay(mSurfaceView.getHolder());
                //启动摄像头
                camera.startPreview();
                //已经启动
                previewStarted = true;
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // The previewStarted check means a camera whose preview never started is not stopped
            // or released here.
            if (null != camera && previewStarted) {
                //在surface销毁的时候，停止摄像头预览
                camera.stopPreview();
                //并释放资源
                camera.release();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        }
    }

    /**
     * Dismisses the progress dialog first so it does not stay over the login page; the result
     * comes back as request code 110.
     */
    private void navigateToLogin() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        startActivityForResult(new Intent(this, LoginActivity.class), 110);
    }

    private void clearAnchorFlag() {
        UserPrefs.put("userInfo", "is_anchor", 0);
    }

    private void onCoverUploadFailed() {
        toaster.show("上传封面失败,请重试！");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Two-stage start: while coverUploaded is false only loginChatService runs, and onLoginSuccess
     * calls back here once the flag is set. The POST result arrives as message 1650 or 1651.
     */
    private void startLive() {
        if (!coverUploaded) {
            loginChatService();
        } else {
            // 创建直播间
            Map<String, String> params = new HashMap<>();
            // The POST body always carries cover_pic, channel_describe and source, and carries
            // product_ids only when products were chosen.
            params.put("cover_pic", coverPicUrl);
            params.put("channel_describe", liveRoomName);

            if (!TextUtils.isEmpty(productIds)) {
                params.put("product_ids", productIds);
            }
            params.put("source", "android");

            // The requester is fetched on first use and kept for later retries.
            if (httpRequester == null) {
                httpRequester = LiveRoomRequest.getInstance();
            }
            httpRequester.request("POST", "c=live&a=startLive", params, TAG);
        }
    }

    /**
     * finish() removes this screen, so pressing back in the live room does not return here.
     */
    private void openLiveRoom() {
        Intent intent = new Intent(this, CycLiveActivity.class);
        startActivity(intent);
        finish();
    }

    private void onRoomCreated(Message msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        toaster.show("创建直播间成功！");

        LiveRoomInfoBean liveRoomInfo = (LiveRoomInfoBean) msg.obj;
        // The cached profile is read before the room fields are set and written back with
        // writeToCache4LiveInfo.
        MySelfInfo.getInstance().getCache(getApplicationContext());
        MySelfInfo.getInstance().setJoinRoomWay(true);
        MySelfInfo.getInstance().setUserRoomNum(liveRoomInfo.getLive_id());
        // Removes every backslash from the stream address, e.g. a\/b becomes a/b; the cleaned
        // value also goes into CurLiveInfo.
        String rtmpUrl = liveRoomInfo.getSource_address().replace("\\", "");
        MySelfInfo.getInstance().setRtmpUrl(rtmpUrl);
        MySelfInfo.getInstance().writeToCache4LiveInfo(getApplicationContext());

        CurLiveInfo.setRoomNum(liveRoomInfo.getLive_id());
        CurLiveInfo.setTitle(liveRoomInfo.getChannel_describe());
        CurLiveInfo.setCoverurl(liveRoomInfo.getCover_pic());
        CurLiveInfo.setAddress(rtmpUrl);
        CurLiveInfo.setHostID(MySelfInfo.getInstance().getUserId());
        CurLiveInfo.setHostName(MySelfInfo.getInstance().getUserName());
        CurLiveInfo.setHostAvator(MySelfInfo.getInstance().getUserAvatar());

        //分享
        if (shareType == 0) {
            // With no share chosen the live room opens at once; otherwise it opens from
            // onShareFinished after the share.
            openLiveRoom();
        } else {
            onShareTypeChosen(shareType);
        }
    }

    private void onCoverPickFailed(Message msg) {
        // Clearing coverUri makes the start button ask for a cover again.
        coverUri = null;
        // 上传图片失败
        toaster.show("选择封面图片失败,请重试！");
    }

    private void onCoverPicked(Message msg) {
        coverPicUrl = null;
        showCover(Uri.fromFile(coverFile).toString());
    }

    private void onCoverBitmapReceived(Message msg) {
        // 为分享准备一份图标
        if (msg != null && msg.obj != null) {
            coverBitmap = (Bitmap) msg.obj;
        }
        // If the download fails, the app logo is used, so the call to onShareTypeChosen below has
        // a bitmap and does not request the cover again.
        if (coverBitmap == null) {
            coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cyc_logo);
        }
        // arg1 carries the share type that loadCoverForShare put into the message.
        onShareTypeChosen(msg.arg1);
    }

    private void showCover(String url) {
        ImageLoader.getInstance().displayImage(url, liveRoomCoverView, coverOptions);
    }

    private void loginChatService() {
        chatLoginManager.autoLogin(MySelfInfo.getInstance().getUserId(),
                MySelfInfo.getInstance().getUserSig());
    }

    /**
     * Keeps at most one share button selected. The button for the previous type is deselected, and
     * tapping the current type again resets shareType to 0. Example: with shareType 2, tapping
     * type 4 deselects qzone and selects wechat; tapping 4 again leaves nothing selected.
     */
    private void selectShareOption(View view, int type) {
        if (shareType != type) {
            View v = null;
            switch (shareType) {
                case 2:
                    v = findViewById(R.id.rb_share_qzone);
                    break;
                case 4:
                    v = findViewById(R.id.rb_share_wechat);
                    break;
                case 3:
                    v = findViewById(R.id.rb_share_weibo);
                    break;
                case 1:
                    v = findViewById(R.id.rb_share_qq);
                    break;
                case 5:
                    v = findViewById(R.id.rb_share_timeline);
                    break;
            }
            if (v != null) {
                v.setSelected(false);
            }
        }

        if (shareType == type) {
            shareType = 0;
            view.setSelected(false);
        } else {
            shareType = type;
            view.setSelected(true);
        }
    }

    /**
     * Reads host name, room id and cover from CurLiveInfo, so it has to run after onRoomCreated
     * fills them in. Only type 3 puts the link into the content text; the other types pass it only
     * as the bean's URL.
     */
    private void prepareShareBean(int shareType) {
        String title = CurLiveInfo.getHostName() + "正在星屿叭叭直播";

        String liveUrl = "http://live-share.example/zhizhi.php?a=liveIndex&type=1&id="
                + CurLiveInfo.getChatRoomId();

        String content;
        if (shareType == 3) {
            content = CurLiveInfo.getHostName() + "正在@星屿 叭叭直播 链接：" + liveUrl + "，快来一起看看" + CurLiveInfo.getHostName() + "分享的星屿新鲜事吧!";
        } else {
            content = "快来一起看看" + CurLiveInfo.getHostName() + "分享的星屿新鲜事吧!";
        }
        String thumbUrl = CurLiveInfo.getCoverurl();
        shareBean = new ShareBean(0, title, content, liveUrl, thumbUrl);
    }

    /**
     * Loads the cover at 150 by 150 on a new thread because loadImageSync blocks. The result,
     * possibly null, goes back as message 6 with the share type in arg1 and is handled by
     * onCoverBitmapReceived.
     */
    public void loadCoverForShare(final String coverurl, final int shareType) {
        new Thread() {
            @Override
            public void run() {
                ImageSize imageSize = new ImageSize(150, 150);
                Bitmap result = ImageLoader.getInstance().loadImageSync(coverurl, imageSize);
                MessageDispatcher.getInstance().sendMessage(6, result, shareType, 0);
            }
        }.start();
    }

    /**
     * Shows the text from obj when present, otherwise a default message, after closing the
     * progress dialog.
     */
    private void onStartLiveFailed(Message msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String errorMsg = "创建直播失败了,请重试！";
        if (msg != null && msg.obj != null) {
            errorMsg = (String) msg.obj;
        }
        toaster.show(errorMsg);
    }

    /**
     * Stores the URL before calling startLive, so that onLoginSuccess can also continue the flow
     * if a login is still needed.
     */
    private void onCoverUrlReceived(Message msg) {
        showProgress("创建直播间中。。。");
        // 获取到封面信息，进行下一步操作
        coverPicUrl = (String) msg.obj;
        // 直播相关配置
        startLive();
    }

    /**
     * The failure is shown only once a cover URL exists, that is, during a start attempt. A failed
     * login at load time stays silent, and the next startLive retries the login.
     */
    @Override
    public void onLoginFailed(int code) {
        coverUploaded = false;
        if (coverPicUrl != null && !coverPicUrl.isEmpty()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            toaster.show("创建直播失败了,请重试！");
        }
    }

    /**
     * Types 3, 4 and 5 need a thumbnail. Without coverBitmap, the cover is fetched first, and this
     * method runs again from onCoverBitmapReceived with the bitmap set. An exception from
     * shareByType ends the share at once, which still opens the live room.
     */
    @Override
    public void onShareTypeChosen(int type) {
        // 微博、微信分享需要先加载封面图
        if (coverBitmap == null && (type == 3 || type == 4 || type == 5)) {
            loadCoverForShare(CurLiveInfo.getCoverurl(), type);
        } else {
            prepareShareBean(type);
            ShareBean bean = shareBean;
            bean.shareBitmap = coverBitmap;
            try {
                sharing = true;
                shareManager.shareByType(type, bean);
            } catch (Exception e) {
                e.printStackTrace();
                onShareFinished(type, false);
            }
        }
    }

    /**
     * Converts the display's Surface.ROTATION_* value to degrees; any other value gives 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Computes the clockwise preview rotation. For a back camera with sensor orientation 90 on a
     * display at 0 degrees: (90 - 0 + 360) % 360 = 90. For a front camera with orientation 270 at
     * 0 degrees: 270, then (360 - 270) % 360 = 90 to undo the mirroring.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId,
                                                   Camera camera) {
        Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getDisplayRotation(activity);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Opens the live room whatever the outcome; success is only logged.
     */
    @Override
    public void onShareFinished(int type, boolean success) {
        LogUtil.info(TAG, "type == " + type + "== " + success);
        sharing = false;
        openLiveRoom();
    }

    @Override
    public void onLoginSuccess() {
        coverUploaded = true;
        if (coverPicUrl != null && !coverPicUrl.isEmpty()) {
            startLive();
        }
    }

    // 创建直播间失败
    private void onCreateLiveFailed(Message msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String errorMsg = "创建直播失败了,请重试！";
        if (msg != null && msg.obj != null) {
            errorMsg = (String) msg.obj;
        }
        toaster.show(errorMsg);
    }
}
