/*
 * Runs a chat screen where the user talks to a robot, either by typing or by holding a button to
 * speak. Input goes to an AIUI agent, and its semantic result comes back through aiuiListener into
 * handleNlpEvent and then handleIntent. handleIntent builds a reply from the returned intent, adds
 * it to the list adapter, stores it in the local database, posts it to the server and reads it
 * aloud with a speech synthesizer. If a news or joke item has no text content, its audio URL is
 * held in pendingAudioUrl and played by a MediaPlayer once synthesis completes. Stored history is
 * loaded page by page through pull-to-refresh, and tapping a message, delivered as event-bus
 * message 100, replays it.
 */
package com.sellavan.app.activity.community;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.adapter.RobotLetterAdapter;
import com.sellavan.app.bean.community.RobotLetterBean;
import com.sellavan.app.database.DatabaseManager;
import com.sellavan.app.net.social.AiTalkRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.ui.dialog.LoadingDialogs;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.ToastHelper;
import com.sellavan.app.util.UserPrefs;
import com.sellavan.app.util.permission.PermissionHelper;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 机器人对话页面
 *         集成科大讯飞 AIUI 语义理解与语音合成
 */

public class RobotDialogueActivity extends BasicActivity {
    /**
     * These view fields are package-visible so RobotDialogueActivity_ViewBinding can assign them,
     * and they stay null until it has.
     */
    TextView tvTitle;
    SwipeRefreshLayout srlLoadMore;
    ListView lvLetterList;
    TextView tvSay;
    EditText etLetter;
    Button btnSay;
    Button btnSendLetter;

    private ToastHelper<RobotDialogueActivity> toaster;//吐司对象
    private DatabaseManager letterStore;//数据库管理工具
    private RobotLetterAdapter adapter;//聊天对象的适配器 ，角色为robot
    private List<RobotLetterBean> letterList;//接收聊天对象的集合
    private InputMethodManager inputMethodManager;//控制键盘强制关闭的管理者
    /**
     * pageOffset is the row offset of the page to load; onRefresh adds pageSize before each load,
     * and loadLetters subtracts it again when that page is empty, so with offset 3 and no rows at
     * 3..5 it returns to 0.
     */
    private int pageOffset = 0;//默认请求条目的偏移量
    private int pageSize = 3;//默认请求的条目数
    /**
     * hasMoreLetters becomes true only when the last page's row count divides evenly by pageSize:
     * with pageSize 3, a page of 3 allows another pull and a page of 2 stops further loading.
     */
    private boolean hasMoreLetters = false;//默认不满足滑动加载更多
    private boolean loadingMore = false;//默认正在滑动加载更多设置为 false
    private String userId = "-1";
    private String avatarUrl = "";//头像地址
    /**
     * Switched to 1 by showVoiceMode and back to 0 by switchInputMode, so it always matches which
     * input controls are visible.
     */
    private int inputMode = 0;//0文本输入 1语音输入
    private Map<String, String> talkParams;//存储聊天记录的参数

    // - 语音识别
    private String[] permissions;//动态申请的权限数组
    private Dialog voiceDialog;//麦克风
    private AIUIAgent aiuiAgent = null;
    /**
     * Mirrors arg1 of the most recent state event; ensureAgent skips the start and wakeup messages
     * only while it equals 3.
     */
    private int agentState = 1;//1 闲置 2 就绪 3 工作中
    // - 语音识别

    // - 语音合成参数
    private String voiceName = "nannan";

    /**
     * "cloud" selects the cloud voice settings in configureSynthesizer; any other value selects
     * the local engine with an empty voice name.
     */
    private String engineType = "cloud";

    private MediaPlayer mediaPlayer;//非tts音频的播放器
    /**
     * playPendingAudio compares against this to decide between loading a new data source and
     * restarting the current one.
     */
    private String lastPlayedUrl = "";//非tts音频的最后一次音频地址
    /**
     * Cleared at the start of each handleIntent call, set there for news or jokes without text
     * content, or set from a stored message by playQueuedMessage; onCompleted reads it after
     * speech ends.
     */
    private String pendingAudioUrl;//合成播报结束后要播放的音频地址
    private SpeechSynthesizer synthesizer;
    /**
     * Set by rewriteQuery when a question is rewritten; handleIntent substitutes it for the
     * returned text so the stored user message shows what was typed, then clears it.
     */
    private String pendingWikiQuery = "";//用户的原始提问（发送时被改写为百科查询）

    /**
     * 语音识别的事件处理  各种状态的转发
     */
    private AIUIListener aiuiListener = new AIUIListener() {
        // Receives every agent event; only result and state events change anything here, the rest
        // are logged or shown as a toast.
        @Override
        public void onEvent(AIUIEvent event) {
            switch (event.eventType) {
                case 4:    // 唤醒事件
                    LogUtil.log("robot info EVENT_WAKEUP " );
                    // The toast goes through showToastOnUiThread, which posts it with
                    // runOnUiThread.
                    showToastOnUiThread("进入识别状态");
                    break;

                case 1: {    // 结果事件
                    LogUtil.log("robot info EVENT_RESULT ");
                    try {
                        // Any failure while handling the result, including unchecked errors, is
                        // caught and only logged, so one bad result does not end the listener.
                        handleNlpEvent(event);
                    }catch (Throwable e){
                       LogUtil.log(e.getLocalizedMessage());
                    }
                }
                break;

                case 2: {    // 错误事件
                    LogUtil.log("robot info EVENT_ERROR " + event.arg1 + "\t" + event.info);
                }
                break;

                case 6: {    // VAD 事件
                    if (0 == event.arg1) {
                        LogUtil.log("找到vad_bos");
                    } else if (2 == event.arg1) {
                        LogUtil.log("找到vad_eos");
                    } else {
                        LogUtil.log("" + event.arg2);
                    }
                }
                break;


                case 11: {    // 开始录音
                    LogUtil.log("robot info EVENT_START_RECORD");
                    LogUtil.log("开始录音");
                }
                break;


                case 12: {    // 停止录音
                    LogUtil.log("robot info EVENT_STOP_RECORD:" + event.eventType);
                    LogUtil.log("停止录音");
                }
                break;

                case 3: {    // 状态事件
                    // Stored before the branches below so ensureAgent sees the new state even
                    // though the branches only log.
                    agentState = event.arg1;

                    if (1 == agentState) {
                        // 闲置状态，AIUI未开启
                        LogUtil.log("STATE_IDLE");


                    } else if (2 == agentState) {
                        // AIUI已就绪，等待唤醒
                        LogUtil.log("STATE_READY");


                    } else if (3 == agentState) {
                        // AIUI工作中，可进行交互
                        LogUtil.log("STATE_WORKING");

                    }
                }
                break;

                case 8: {    // 上传结果
                    if (11 == event.arg1) {
                        LogUtil.log("上传" + (0 == event.arg2 ? "成功" : "失败"));
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 语音合成引擎的初始化回调
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            LogUtil.log("InitListener init() code = " + code);
            if (code != 0) {
                LogUtil.log("初始化失败,错误码：" + code);
            }
        }
    };

    //语音合成播放回调
    private SynthesizerListener synthListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {
        }

        @Override
        public void onCompleted(SpeechError speechError) {

            if (speechError == null) {
                if (pendingAudioUrl == null || "".equals(pendingAudioUrl)) {
                    return;
                }
                //合成播报结束后播放音频
                playPendingAudio();
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };


    /**
     * The row (arg1) of the previous play request. -1 before the first request, which therefore
     * always plays.
     */
    private int lastPlayedPosition = -1;

    /**
     * 事件总线消息处理
     *
     * @param message
     */
    public void onEventMainThread(Message message) {
        switch (message.what) {
            case 1:
                break;

            case 10:
                break;

            // Tapping while something plays stops it, then plays the new item only if its row
            // differs. With nothing playing, the item always plays.
            case 100:
                //语音播放控制  再次点击同一条时只停止播放
                int position = message.arg1;


                // Example: row 2 is playing and row 2 is tapped, so playback stops and nothing new
                // starts; tapping row 5 instead stops row 2 and plays row 5.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    if (position != lastPlayedPosition) {
                        playQueuedMessage(message);
                    }
                } else if (synthesizer != null && synthesizer.isSpeaking()) {
                    synthesizer.stopSpeaking();
                    if (position != lastPlayedPosition) {
                        playQueuedMessage(message);
                    }
                } else {
                    playQueuedMessage(message);
                }
                // Recorded even when the tap only stopped playback, so tapping the same row again
                // with nothing playing falls to the last branch and plays it.
                lastPlayedPosition = position;
                break;

        }


    }

    /**
     * 这里是数据逻辑处理
     */
    @Override
    protected void loadData() {

        // The first load uses pageOffset 0, the newest page as ordered by the database query.
        loadLetters();
    }


    /**
     * 初始化变量
     */
    @Override
    protected void initVariables() {
        //初始化语音识别和合成  科大讯飞的appid
        SpeechUtility.createUtility(RobotDialogueActivity.this, "appid=YOUR_APP_ID");

        toaster = new ToastHelper<>(this);
        letterStore = DatabaseManager.getInstance(this);
        // An empty stored user id becomes "-1", which then keys the guest's history in the
        // database and in the server post.
        userId = UserPrefs.getString("userInfo", "user_id");
        userId = "".equals(userId) ? "-1" : userId;//未登录时使用 -1
        avatarUrl = UserPrefs.getString("userInfo", "avatar");
        letterList = new ArrayList<>();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Guest history is deleted once when PageTracker.clearGuestData is set; resetting the flag
        // keeps it on later openings until something sets the flag again.
        if ("-1".equals(userId) && PageTracker.clearGuestData) {
            letterStore.deleteRobotLetters(userId);
            PageTracker.clearGuestData = false;
        }
    }

    /**
     * 这里展示界面逻辑
     */
    @Override
    protected void initView() {
        tvTitle.setText(this.getResources().getString(R.string.cyc_robot));
        // The adapter is built on letterList, the same list created in initVariables, together
        // with the user's avatar address.
        adapter = new RobotLetterAdapter(this, letterList, avatarUrl);
        lvLetterList.setAdapter(adapter);
        //语音输入的操作
        btnSay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing starts recording and releasing stops it; returning false lets the
                // button still process the touch itself.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startVoiceInput();
                        break;

                    case MotionEvent.ACTION_UP:
                        stopVoiceInput();
                        break;
                }
                return false;
            }
        });
        etLetter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the input field scrolls the list to its last row so the newest exchange
                // stays in view.
                lvLetterList.setSelection(adapter.getCount() - 1);
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        lvLetterList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press, not the move or release, hides the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
        //滑动加载更多方法
        srlLoadMore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The offset advances only when the previous page was full and no load is flagged
                // as running; otherwise the spinner is just stopped.
                if (hasMoreLetters && !loadingMore) {
                    pageOffset += pageSize;
                    loadLetters();
                } else {

                    stopRefreshing();
                }
            }
        });
    }

    /**
     * 加载数据库的信息
     */
    private void loadLetters() {
        // The spinner is stopped first, so it ends whether or not the page has rows.
        stopRefreshing();
        // Reads pageSize rows starting at pageOffset for the current user.
        List<RobotLetterBean> data = letterStore.getRobotLetters(pageOffset, pageSize, userId);
        if (data == null || data.isEmpty()) {
            // An empty page rolls back the offset added by onRefresh, leaving hasMoreLetters
            // unchanged.
            pageOffset -= pageSize;
        } else {
            if (data.isEmpty() || data.size() % pageSize != 0) {
                hasMoreLetters = false;//不满足滑动加载更多
            } else {
                hasMoreLetters = true;//个数满足每页个数的整除的话就表示还有数据
            }

            //反向集合
            Collections.reverse(data);
            adapter.addLetters(data);

            // Only the first page moves the selection to index data.size(); later pages are added
            // without moving it.
            if (pageOffset == 0) {
                lvLetterList.setSelection(data.size());
            }
            loadingMore = false;
        }
    }

    /**
     * 停止下拉刷新动画
     */
    private void stopRefreshing() {
        if (srlLoadMore != null && srlLoadMore.isRefreshing()) {
            srlLoadMore.setRefreshing(false);
        }
    }

    /**
     * Bound by RobotDialogueActivity_ViewBinding for the tv_say and btn_send_letter views.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_say:
                //语音按钮
                switchInputMode();
                break;
            case R.id.btn_send_letter:
                //发送文本
                sendLetter();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The player is stopped and released before leaving, but only if it is playing at that
        // moment.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放语音识别资源
        if (aiuiAgent != null) {
            AIUIMessage stopMsg = new AIUIMessage(6, 0, 0, null, null);
            aiuiAgent.sendMessage(stopMsg);

            aiuiAgent.destroy();
            aiuiAgent = null;
        }
        //释放音乐资源
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();//销毁合成对象
            synthesizer = null;
        }
        // The player is released here only when it is playing; a prepared but stopped player is
        // not released.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(etLetter.getWindowToken(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_dialogue;
    }


    /**
     * 切换输入方式
     */
    private void switchInputMode() {
        // Entering voice mode goes through the permission request and only shows voice controls
        // once permissions are granted; returning to text mode needs no permission.
        if (inputMode == 0) {
            requestPermissionsAndStart();
        } else {

            inputMode = 0;
            tvSay.setBackgroundResource(R.drawable.robot_say_icon);
            btnSay.setVisibility(View.GONE);
            etLetter.setVisibility(View.VISIBLE);
            btnSendLetter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 确保 AIUIAgent 已创建，不在工作状态时发送启动和唤醒消息
     *
     * @return AIUIAgent 是否可用
     */
    private boolean ensureAgent() {
        // The agent is created lazily with the configuration text read from assets and with
        // aiuiListener as its event sink.
        if (null == aiuiAgent) {
            aiuiAgent = AIUIAgent.createAgent(this, readAiuiConfig(), aiuiListener);
        }
        // agentState is updated only by later state events, so calls made before the agent reports
        // state 3 send start and wakeup again.
        if (null != aiuiAgent && 3 != agentState) {
            AIUIMessage startMsg = new AIUIMessage(5, 0, 0, null, null);
            aiuiAgent.sendMessage(startMsg);


            AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
            aiuiAgent.sendMessage(wakeupMsg);
        }
        if (null == aiuiAgent) {
            LogUtil.log("robot 创建 AIUI Agent 失败！");
        }
        // False only when createAgent returned null; sendLetter stops on false.
        return null != aiuiAgent;
    }

    //读取 assets 中的 AIUI 配置文件
    private String readAiuiConfig() {


        //获取文件的方式选择
        AssetManager assetManager = this.getResources().getAssets();

        //得到输入流
        String configText = "";
        // The whole asset is read in one call into a buffer sized by available(); on IOException
        // the method returns the empty string it started with.
        try {
            InputStream in = assetManager.open("cfg/aiui_phone.cfg");

            //获取文件的字节数
            int lenght = in.available();

            //创建byte数组
            byte[] buffer = new byte[lenght];

            //将文件中的数据读到byte数组中
            in.read(buffer);

            in.close();

            // The bytes are decoded with the platform default charset.
            configText = new String(buffer);


        } catch (IOException e) {
            e.printStackTrace();
        }

        return configText;

    }


    /**
     * 开始语音输入
     */
    private void startVoiceInput() {
        // A loading dialog stays up while the button is held; stopVoiceInput dismisses it on
        // release.
        btnSay.setBackgroundResource(R.drawable.shape_gray_2_bg);
        voiceDialog = new LoadingDialogs.LoadingDialogBuilder(this).create();
        voiceDialog.show();
        LogUtil.log("robot info start voice nlp");

        // Starts the agent if it is not working, before the recording message is sent.
        ensureAgent();


        // 打开AIUI内部录音机，开始录音
        String params = "sample_rate=16000,data_type=audio";
        AIUIMessage writeMsg = new AIUIMessage(22, 0, 0, params, null);
        aiuiAgent.sendMessage(writeMsg);
    }

    /**
     * 结束语音输入
     */
    private void stopVoiceInput() {
        LogUtil.log("robot info stop voice nlp");
        btnSay.setBackgroundResource(R.drawable.shape_s1_c2_white1_bg);
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
        // 停止录音
        String params = "sample_rate=16000,data_type=audio";
        AIUIMessage stopWriteMsg = new AIUIMessage(23, 0, 0, params, null);
        aiuiAgent.sendMessage(stopWriteMsg);
    }


    /**
     * 更换为语音输入方式
     */
    private void showVoiceMode() {
        inputMode = 1;
        tvSay.setBackgroundResource(R.drawable.robot_text_icon);
        etLetter.setVisibility(View.GONE);
        btnSendLetter.setVisibility(View.GONE);
        btnSay.setVisibility(View.VISIBLE);
    }


    /**
     * 动态申请录音与存储权限
     */
    private void requestPermissionsAndStart() {
        // Created once and reused by onActivityResult and onPermissionsGranted, which compare
        // against it.
        if (permissions == null) {
            permissions = new String[]{
                    Manifest.permission.RECORD_AUDIO
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        // Request code 1 is used here; voice mode is shown at once only when requestIfNeeded
        // reports the permissions as already granted.
        boolean isGranted = PermissionHelper.requestIfNeeded(this, 1, permissions);
        if (isGranted) {
            showVoiceMode();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logTag("robot info ", "--onActivityResult1");
        switch (requestCode) {
            // Request code 2 matches the one passed to showSettingsDialog in onPermissionsDenied,
            // so coming back from that dialog rechecks both permissions.
            case 2:
                //麦克风与内存权限的申请
                if (PermissionHelper.hasPermissions(this, permissions)) {
                    showVoiceMode();
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.logTag("onPermissionGranted", perms.size() + " permissions granted.");
        // Voice mode is shown only when the number granted equals the number requested, two here,
        // so granting only the microphone leaves text mode on.
        if (permissions != null && permissions.length == perms.size()) {
            showVoiceMode();

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.logTag("onPermissionDenied", perms.size() + " permissions denied.");
        // Any denial opens the settings dialog, which returns through onActivityResult with code
        // 2.
        PermissionHelper.showSettingsDialog(this, this.getString(R.string.permission_audio),
                this.getString(R.string.permission_title),
                this.getString(android.R.string.ok),
                this.getString(android.R.string.cancel),
                null,
                2);
    }


    // ---------------------------------- 语音识别结果处理 ------------------------

    private void handleNlpEvent(AIUIEvent event) {
        try {
            // Takes the first entry of data and the first item of its content; the item's cnt_id
            // names a key in event.data whose bytes are UTF-8 JSON.
            JSONObject bizParamJson = new JSONObject(event.info);
            JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
            JSONObject params = data.getJSONObject("params");
            JSONObject content = data.getJSONArray("content").getJSONObject(0);

            LogUtil.logTag("robot info data", data.toString());

            if (content.has("cnt_id")) {
                String cnt_id = content.getString("cnt_id");
                JSONObject cntJson = new JSONObject(new String(event.data.getByteArray(cnt_id), "utf-8"));


                LogUtil.logTag("robot info cntJson", cntJson.toString());

                String sub = params.optString("sub");
                // Only results whose params.sub is "nlp" reach handleIntent, with the intent's rc
                // as the return code; any parse error is caught and dropped silently.
                if ("nlp".equals(sub)) {
                    // 解析得到语义结果
                    JSONObject intentJson = cntJson.getJSONObject("intent");
                    handleIntent(intentJson, intentJson.getInt("rc"));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A non-zero ret gives a fixed "don't understand" reply, keeping the heard text if present;
     * otherwise the service picks the reply: news, joke, or the answer text.
     */
    private void handleIntent(JSONObject jsonObject, int ret) throws JSONException {
        String text = "";

        String responseMessage = "";
        String service = "";

        // Cleared first so a reply without audio never inherits the previous reply's URL.
        pendingAudioUrl = "";
        if (ret != 0) {
            responseMessage = "主人我听不懂你说什么，说点其他吧";
            if (jsonObject.has("text")) {
                text = jsonObject.getString("text");
            }
        } else {
            service = jsonObject.getString("service");
            text = jsonObject.getString("text");

            if ("news".equals(service)) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray result = data.getJSONArray("result");
                Random random = new Random();
                // One item is chosen at random: with 4 results, nextInt gives an index from 0 to
                // 3.
                JSONObject object = result.getJSONObject(random.nextInt(result.length()));
                String category = object.getString("category");
                String newsTitle = object.getString("title");
                String content = object.getString("content");
                if ("".equals(content)) {
                    pendingAudioUrl = object.getString("url");
                }
                // With category 体育 and title X this gives "为您播放体育新闻:X"; the news content is never
                // spoken.
                responseMessage = "为您播放" + category + "新闻:" + newsTitle;
            } else if ("joke".equals(service)) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray result = data.getJSONArray("result");
                Random random = new Random();
                JSONObject object = result.getJSONObject(random.nextInt(result.length()));
                String title = object.getString("title");
                String content = object.getString("content");
                if ("".equals(content)) {
                    // Jokes use the mp3Url field for audio, whereas news uses url.
                    pendingAudioUrl = object.getString("mp3Url");
                }
                responseMessage = "请听笑话," + title + "：" + content;
            } else {
                responseMessage = jsonObject.getJSONObject("answer").getString("text");
            }
        }

        // The original question replaces the returned text only when rewriteQuery stored one for
        // this send.
        if (!"".equals(pendingWikiQuery)) {
            text = pendingWikiQuery;
            pendingWikiQuery = "";
        }
        RobotLetterBean robotLetterBean = new RobotLetterBean(userId, responseMessage, text, 0, pendingAudioUrl);
        // The server post happens before the list and database updates; speak runs last, so it can
        // pick up pendingAudioUrl set above.
        saveChatRecord(responseMessage, text);
        adapter.addLetter(robotLetterBean);
        lvLetterList.setSelection(adapter.getCount());
        letterStore.saveRobotLetter(robotLetterBean);
        speak(responseMessage);
    }

    private void saveChatRecord(String robotMsg, String userMsg) {
        // One map is reused and its three entries overwritten on each call.
        if (talkParams == null) {
            talkParams = new HashMap<String, String>();
        }
        talkParams.put("user_id", userId);
        talkParams.put("robot_msg", robotMsg);
        talkParams.put("user_msg", userMsg);
        AiTalkRequest.create().request("POST", "c=ugc&a=addAiTalk", talkParams, "");
    }

    private void speak(String text) {
        // Whatever is playing stops first: the media player if playing, otherwise the synthesizer
        // if speaking.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        } else {
            if (null != synthesizer) {
                if (synthesizer.isSpeaking()) {
                    synthesizer.stopSpeaking();//停止语音合成
                }
            }
        }

        // A new synthesizer is created on every call and replaces the field, then configured
        // before speaking.
        synthesizer = SpeechSynthesizer.createSynthesizer(this, initListener);
        FlowerCollector.onEvent(this, "tts_play");

        configureSynthesizer();
        int code = synthesizer.startSpeaking(text, synthListener);
        // A non-zero start code is only logged; no reply text is shown as an error.
        if (code != 0) {
            LogUtil.log("语音合成失败,错误码: " + code);
        }
    }

    private void configureSynthesizer() {
        synthesizer.setParameter("params", null);
        switch (engineType) {
            case "cloud":
                // Cloud mode applies the chosen voice with speed 90, pitch 40 and volume 40.
                synthesizer.setParameter("engine_type", "cloud");

                synthesizer.setParameter("voice_name", voiceName);
                synthesizer.setParameter("speed", "90");
                synthesizer.setParameter("pitch", "40");
                synthesizer.setParameter("volume", "40");
                break;
            default:
                synthesizer.setParameter("engine_type", "local");
                synthesizer.setParameter("voice_name", "");
                break;
        }

        //设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        synthesizer.setParameter("audio_format", "wav");
        // Synthesized audio is saved as a WAV file under cyc/msc on external storage.
        synthesizer.setParameter("tts_audio_path",
                Environment.getExternalStorageDirectory() + File.separator + "cyc/msc/tts.wav");
    }

    private void playPendingAudio() {
        try {
            // The player is created once and reused while no failure has occurred.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // A new URL resets the player and loads it; the same URL as last time is stopped and
            // prepared again instead.
            if (!lastPlayedUrl.equals(pendingAudioUrl)) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(pendingAudioUrl);
            } else {
                mediaPlayer.stop();
            }
            // prepare() is synchronous, so loading a remote URL runs on the calling thread before
            // start().
            mediaPlayer.prepare();
            mediaPlayer.start();

            // Updated only after start() succeeds, so a failed URL is loaded afresh on the next
            // try.
            lastPlayedUrl = pendingAudioUrl;
        } catch (Exception e) {
            // Any failure releases and nulls the player, so the next call builds a new one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playQueuedMessage(Message message) {
        // The stored URL may be empty, in which case onCompleted plays nothing after the speech.
        RobotLetterBean robotLetterBean = (RobotLetterBean) message.obj;
        pendingAudioUrl = robotLetterBean.getMp3Url();
        speak(robotLetterBean.getRobotMsg());
    }

    private String rewriteQuery(String text) {
        // Example: 什么是黑洞 and 黑洞是什么 both become 百科黑洞; the prefix rule is checked first, so text
        // matching both keeps only the prefix removed.
        if (text.startsWith("什么是")) {
            pendingWikiQuery = text;
            return "百科" + text.substring(3, text.length());
        } else if (text.endsWith("是什么")) {
            pendingWikiQuery = text;
            return "百科" + text.substring(0, text.length() - 3);
        } else {
            return text;
        }
    }

    private void sendLetter() {
        String content = etLetter.getText().toString();
        // Empty text only shows a toast; nothing is sent.
        if (TextUtils.isEmpty(content)) {
            toaster.show("发送内容不能为空哟~");
        } else {
            if (!ensureAgent()) return;
            // The rewritten text is encoded with the platform default charset and sent as text
            // data, and the field is cleared only after sending.
            byte[] data = rewriteQuery(content).getBytes();
            AIUIMessage writeMsg = new AIUIMessage(2, 0, 0, "data_type=text", data);
            aiuiAgent.sendMessage(writeMsg);

            etLetter.setText("");
        }
    }

    private void showToastOnUiThread(final String tip) {
        // Posts the toast to the UI thread so it can be called from agent callbacks.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                toaster.show(tip);
            }
        });

    }
}
