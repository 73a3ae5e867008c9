/*
 * Drives a live room's IM group chat through the Tencent TIM SDK, choosing every step by whether
 * the current user created the room (MySelfInfo.isCreateRoom). For entry, enterRoom has the host
 * create an AVChatRoom group keyed by CurLiveInfo.getChatRoomId(). An audience member instead gets
 * startPlayback first and then applies to join the group named by the room number. Each entry
 * result goes to RoomPanelListener.onChatRoomEntered as 1 for the host or 2 for the audience, with
 * a success flag. For exit, stopLiveRoom ends pushing or playback and leaveChatRoom deletes or
 * quits the group. release clears the context and listener, so SDK callbacks that arrive later
 * skip every listener call.
 */
package com.sellavan.app.chat;

import android.content.Context;
import android.widget.Toast;

import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.chat.callback.RoomPanelListener;
import com.sellavan.app.net.DataHelper;
import com.sellavan.app.net.live.LiveRoomRequest;
import com.sellavan.app.util.LogUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：房间创建，加入和房间解散操作
 */
public class ChatRoomController extends BaseChatModule {
    /**
     * Used as the log tag and also as the tag argument of both network requests this class sends.
     */
    private static final String TAG = "a";
    //UI容器
    private Context context;
    //UI回调
    private RoomPanelListener callback;
    /**
     * Filled lazily on the worker thread in reportAudienceIn; the request there calls
     * DataHelper.getInstance() directly.
     */
    private DataHelper dataHelper;
    //请求参数
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * The context is kept only for the join-failure toast, and the listener receives every result;
     * release nulls both.
     */
    public ChatRoomController(Context context, RoomPanelListener listener) {
        this.context = context;
        this.callback = listener;
    }

    /**
     * 方法：创建IM聊天室
     */
    private void createChatRoom() {
        // The group is created with an empty member list.
        ArrayList<String> list = new ArrayList<String>();
        // The group id is CurLiveInfo.getChatRoomId(), the same id that stopLive, deleteGroup and
        // the group conversation removal later use.
        TIMGroupManager.getInstance().createGroup("AVChatRoom", list,
                "this is a test", CurLiveInfo.getChatRoomId(), new TIMValueCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The audience-in report and the host result are both sent only while a
                        // listener is still attached (release not yet called).
                        if (callback != null) {
                            reportAudienceIn(CurLiveInfo.getChatRoomId());
                            //创建成功，允许主播退出
                            callback.onChatRoomEntered(1, true);

                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.debug(TAG, "i == " + i + " -- s=" + s);
                        // The host may still back out on this path, but reportAudienceIn is not
                        // called here, unlike onSuccess.
                        if (i == 10025) {//房间号已经被使用
                            if (callback != null) {
                                //允许主播退回
                                callback.onChatRoomEntered(1, true);
                            }
                        } else {
                            // Any other error code reports entry code 1 with false.
                            if (callback != null) {
                                //不允许主播退回
                                callback.onChatRoomEntered(1, false);
                            }
                        }
                    }
                });
    }


    /**
     * 方法：开始创建直播间
     */
    private void startCreateRoom() {
        // Host entry currently consists only of creating the IM group.
        createChatRoom();
    }

    /**
     * Host: the listener stops pushing, then a POST c=live&a=stopLive is sent with live_id set to
     * the chat room id. Audience: only playback stops.
     */
    private void stopLiveRoom() {
        if (MySelfInfo.getInstance().isCreateRoom()) {
            if (callback != null) {
                callback.stopPushing();
            }
            Map<String, String> params = new HashMap<>();
            params.put("live_id", CurLiveInfo.getChatRoomId());
            // The POST is sent even after release, because only the listener call above is
            // guarded.
            LiveRoomRequest.getInstance().request("POST", "c=live&a=stopLive", params, TAG);
        } else {
            if (callback != null) {
                callback.stopPlayback();
            }
        }
    }

    private void leaveChatRoom() {
        // The host removes the group and then both local conversations; the two deleteConversation
        // calls are issued right away, without waiting for deleteGroup's callback, whose result is
        // ignored.
        if (MySelfInfo.getInstance().isCreateRoom()) {
            TIMGroupManager.getInstance().deleteGroup(CurLiveInfo.getChatRoomId(), new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
            TIMManager.getInstance().deleteConversation(TIMConversationType.Group
                    , CurLiveInfo.getChatRoomId());
            // The one-to-one conversation is keyed by the host id, not by the room id.
            TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, CurLiveInfo.getHostID());
        } else {
            // An audience member only quits the group, and either result is just logged.
            TIMGroupManager.getInstance().quitGroup(CurLiveInfo.getChatRoomId(), new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.debug(TAG, "quiteIMChatRoom onError i: " + i + "  " + s);
                }

                @Override
                public void onSuccess() {
                    LogUtil.debug(TAG, "quiteIMChatRoom onSuccess");
                }
            });
        }
    }

    private void notifyRoomReady() {
        if (callback != null) {
            callback.startPlayback();
        }
    }

    /**
     * 方法：进入房间，主播创建聊天室，观众加入聊天室
     */
    public void enterRoom() {
        // The host creates the chat room; an audience member joins by CurLiveInfo.getRoomNum()
        // rather than by the chat room id.
        if (MySelfInfo.getInstance().isCreateRoom()) {
            startCreateRoom();
        } else {
            enterRoomByNum(CurLiveInfo.getRoomNum());
        }
    }

    private void joinChatRoom(final String roomId) {
        // The apply message is the fixed text followed by the room id, e.g. room "123" sends
        // "申请加入123".
        TIMGroupManager.getInstance().applyJoinGroup(roomId, "申请加入" + roomId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.debug(TAG, "joinIMChatRoom onError  i=" + i + "--" + s);
                // This path reports success without calling reportAudienceIn.
                if (i == 10013) {//该错误码仍视为加入成功
                    if (callback != null) {

                        callback.onChatRoomEntered(2, true);
                    }

                } else {
                    // The toast is shown only while the listener is attached, so a released
                    // controller shows nothing.
                    if (callback != null) {
                        Toast.makeText(context, " 加入聊天室失败,请重试！ ", Toast.LENGTH_SHORT).show();
                        callback.onChatRoomEntered(2, false);
                    }
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.debug(TAG, "joinIMChatRoom onSuccess  ");
                if (callback != null) {
                    // The audience-in report is sent before the listener is told the join
                    // succeeded.
                    reportAudienceIn(roomId);
                    callback.onChatRoomEntered(2, true);
                }
            }
        });
    }

    /**
     * After release, the exit methods still run their SDK and network calls, but no listener or
     * toast calls happen.
     */
    public void release() {
        context = null;
        callback = null;
    }

    /**
     * 方法：退出房间逻辑
     */
    public void exitRoom() {
        // Stopping the stream comes before leaving the group, so playback or pushing ends before
        // the chat is torn down.
        stopLiveRoom();
        leaveChatRoom();
    }

    /**
     * 方法：结束直播房间
     */
    public void exitAsHost() {
        // The IM group is left untouched here; only the stream and, for a host, the stopLive
        // request are handled.
        stopLiveRoom();
    }

    /**
     * 方法：退出聊天室
     */
    public void exitAsAudience() {
        leaveChatRoom();
    }

    /**
     * 方法：根据房间号进入直播房间
     */
    private void enterRoomByNum(String roomNum) {
        // startPlayback is delivered before the join is attempted, so it fires whether or not the join
        // later succeeds.
        notifyRoomReady();
        joinChatRoom(roomNum);
    }

    /**
     * A new thread sends the report synchronously. It writes live_id into the shared requestParams
     * map, so each call overwrites the previous id.
     */
    public void reportAudienceIn(final String liveId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestParams.put("live_id", liveId);
                if (dataHelper == null) {
                    dataHelper = DataHelper.getInstance();
                }
                // The result only goes to the log; nothing is retried or reported to the listener.
                Boolean flag = DataHelper.getInstance().requestSync("POST", "c=live&a=audienceIn", requestParams, TAG);
                LogUtil.debug(TAG, "flag= " + flag);
            }
        }).start();
    }

}
