/*
 * Connects a live room's IM group conversation to a RoomGiftListener. joinConversation binds the
 * group conversation and registers messageListener. Incoming batches go through handleNewMessages,
 * which keeps only messages for the current chat room. It routes custom elements (JSON with
 * userAction and actionParam) to hide, gift or likes callbacks, and text elements to
 * onChatMessage. Outgoing commands go through sendUserAction and sendCustomMessage, and their
 * callback reports switch state or our own gift back to the listener. release unregisters the
 * listener and nulls the context and listener, so later events produce no listener calls or
 * toasts.
 */
package com.sellavan.app.chat;

import android.content.Context;
import android.widget.Toast;

import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.bean.live.BaseGiftBean;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.bean.live.MySelfInfo;
import com.sellavan.app.chat.callback.RoomGiftListener;
import com.sellavan.app.network.ApiClient;
import com.sellavan.app.tool.http.HttpCallback;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @Description: 群组聊天类
 */
public class GroupChatManager extends BaseChatModule {
    /**
     * Also passed as the request tag in loadMemberList.
     */
    private static final String TAG = "c";
    private Context context;
    /**
     * Receives every room event; release sets it to null, so each use is null-checked first.
     */
    private RoomGiftListener chatListener;
    /**
     * Set by joinConversation. Until then, outgoing sends are silently skipped and no read marker
     * is set.
     */
    private TIMConversation conversation;

    private ApiClient httpRequester;
    /**
     * Reused across loadMemberList calls; its only entry, live_id, is overwritten each time.
     */
    private Map<String, String> requestParams = new HashMap<>();


    /**
     * 功能描述 构造函数
     *
     * @param context:
     * @param chatListener:
     */
    public GroupChatManager(Context context, RoomGiftListener chatListener) {
        this.context = context;
        this.chatListener = chatListener;
    }


    /**
     * 方法功能描述 加入群组
     */
    public void joinConversation(String chatRoomId) {
        // Only the group conversation is kept; every send in this class goes through it.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatRoomId);
        // Registered on the IM manager singleton, so it keeps receiving messages until release
        // removes it.
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    /**
     * 方法功能描述 释放资源
     */
    public void release() {
        this.context = null;
        this.chatListener = null;
        TIMManager.getInstance().removeMessageListener(messageListener);
    }

    /**
     * 功能描述 IM 消息监听
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            handleNewMessages(msgs);
            return false;
        }
    };


    /**
     * Walks the batch from last to first, and each message's elements in order. Every element is
     * handled on its own, so a message with two text elements yields two chat lines. Sender id and
     * nickname both start as the raw sender id, and the avatar as an empty string, until a sender
     * profile replaces them.
     */
    private void handleNewMessages(List<TIMMessage> msgs) {

        // Marks the conversation read up to the batch's first message. Skipped for an empty batch
        // or before joinConversation.
        if (msgs.size() > 0 && conversation != null) {
            conversation.setReadMessage(msgs.get(0));
        }
        for (int i = msgs.size() - 1; i >= 0; i--) {
            TIMMessage readMessage = msgs.get(i);
            for (int j = 0; j < readMessage.getElementCount(); ++j) {
                if (readMessage.getElement(j) == null) {
                    continue;
                }
                TIMElem elem = readMessage.getElement(j);
                TIMElemType elemType = elem.getType();
                String sendId = readMessage.getSender();
                String nickName = readMessage.getSender();
                String imgUrl = "";
                // A dissolve-group notice is recognised here but fires no callback. Group-system
                // elements match neither branch below, so nothing is dispatched for them.
                if (elemType == TIMElemType.GroupSystem) {
                    TIMGroupSystemElemType type = ((TIMGroupSystemElem) elem).getSubtype();
                    if (type == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                        //群被解散
                    }
                }
                // 只处理当前聊天室的消息
                if (readMessage.getConversation() != null && readMessage.getConversation().getPeer() != null &&
                        !CurLiveInfo.getChatRoomId().equals(readMessage.getConversation().getPeer())) {
                    // Skips messages whose peer differs from CurLiveInfo's chat room id. A message
                    // with no conversation or no peer is not filtered out.
                    continue;
                }
                // Profile values replace the defaults only when a profile exists and its nickname
                // is non-empty. For example, a profile with an empty nickname leaves sendId as the
                // raw sender and imgUrl as "".
                if (elemType == TIMElemType.Custom) {
                    if (readMessage.getSenderProfile() != null && !readMessage.getSenderProfile().getNickName().equals("")) {
                        sendId = readMessage.getSenderProfile().getIdentifier();
                        nickName = readMessage.getSenderProfile().getNickName();
                        imgUrl = readMessage.getSenderProfile().getFaceUrl();
                    }
                    handleCustomElem(elem, sendId, nickName, imgUrl);
                } else if (elemType == TIMElemType.Text) {
                    // Our own text lines show the local user name rather than any profile
                    // nickname; sendId stays the raw sender.
                    if (readMessage.isSelf()) {
                        dispatchTextMessage(((TIMTextElem) elem).getText(), MySelfInfo.getInstance().getUserName(), sendId);
                    } else {
                        if (readMessage.getSenderProfile() != null && !readMessage.getSenderProfile().getNickName().equals("")) {
                            nickName = readMessage.getSenderProfile().getNickName();
                        }
                        dispatchTextMessage(((TIMTextElem) elem).getText(), nickName, sendId);
                    }
                }
            }

        }

    }

    /**
     * 方法功能描述 自定义消息处理
     *
     * @param elem:
     * @param sendId:
     * @param imgUrl:
     */
    private void handleCustomElem(TIMElem elem, String sendId, String nickName, String imgUrl) {
        // Expects UTF-8 JSON in the form sendCustomMessage writes, e.g.
        // {"userAction":5,"actionParam":"..."}. A parse error, a missing key, or a payload that is
        // not an object (ClassCastException on the cast) is caught, and the element is ignored.
        try {
            String data = new String(((TIMCustomElem) elem).getData(), "UTF-8");
            JSONTokener jsonTokener = new JSONTokener(data);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            int action = jsonObject.getInt("userAction");
            String actionParam = jsonObject.getString("actionParam");
            // Checked after parsing, so a released manager still parses the payload but dispatches
            // nothing.
            if (chatListener == null) return;
            switch (action) {
                case 4: // 隐藏
                    // Only fires when sendId is not the local user id.
                    if (!MySelfInfo.getInstance().getUserId().equals(sendId)) {
                        chatListener.onHide();
                    }

                    break;
                case 5: // 礼物
                    // Action 5 carries gift JSON in actionParam. Action 1 passes actionParam
                    // straight through as the likes payload. Any other code is dropped.
                    handleGiftMessage(actionParam, sendId, nickName, imgUrl);
                    break;
                case 1: // 消息
                    chatListener.onLikesReceived(actionParam);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法功能描述 处理礼物消息
     *
     * @param actionParam:
     * @param sendId:
     * @param imgUrl:
     */
    private void handleGiftMessage(String actionParam, String sendId, String nickName, String imgUrl) {
        try {
            // actionParam must hold IM_GIFT_TYPE_KEY and IM_GIFT_COUNT_KEY as integer strings. For
            // example, {"IM_GIFT_TYPE_KEY":"2","IM_GIFT_COUNT_KEY":"3"} builds a gift of type 2
            // and count 3, stamped with the current time. A non-numeric value throws, is caught
            // below, and no callback runs.
            JSONObject json = new JSONObject(actionParam);
            String giftType = json.getString("IM_GIFT_TYPE_KEY");
            String giftCount = json.getString("IM_GIFT_COUNT_KEY");
            BaseGiftBean gift = new BaseGiftBean(imgUrl, nickName, sendId, Integer.parseInt(giftType), Integer
                    .parseInt
                            (giftCount), System.currentTimeMillis());
            if (chatListener != null) {
                chatListener.onGiftReceived(gift);
                // Besides the gift event, a chat line of type 5 is posted. For example, type 2
                // yields "送了一个核桃"; handleTextMessage leaves type 5 unchanged.
                handleTextMessage(getGiftName(Integer.parseInt(giftType)), nickName, sendId, 5);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 1 to 3 get their own name; any other value, including 0 or a negative number, keeps
     * the default name. The name is always prefixed with "送了一个".
     */
    public String getGiftName(int type) {
        String giftName = "瓜子";
        switch (type) {
            case 1:
                giftName = "玉米";
                break;
            case 2:
                giftName = "核桃";
                break;
            case 3:
                giftName = "小鱼干";
                break;
        }
        return "送了一个" + giftName;
    }

    /**
     * 方法功能描述 发送自定义指令消息
     *
     * @param action:     小指令的具体类别
     * @param actionParam:小指令的相关参数，按具体情况来传送
     */
    public void sendUserAction(final int action, final String actionParam) {
        // Action codes match those decoded in handleCustomElem: 4 is the hide switch and 5 a gift.
        // The callback turns the send result into local listener events.
        sendCustomMessage(action, actionParam, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                // The switch is reported off on a failed action 4. For action 5, the failed gift's
                // type and count are reported, parsed again from actionParam.
                if (action == 4) {
                    if (chatListener != null) {
                        chatListener.onSwitchChanged(false);
                    }
                } else if (action == 5) {
                    if (context != null) {
                        if (chatListener != null) {
                            try {
                                JSONObject json = new JSONObject(actionParam);
                                String giftType = json.getString("IM_GIFT_TYPE_KEY");
                                String giftCount = json.getString("IM_GIFT_COUNT_KEY");
                                chatListener.onGiftSendFailed(Integer.parseInt(giftType), Integer.parseInt(giftCount));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Shown whenever context is still set, even if the listener is null or the
                        // gift JSON failed to parse.
                        Toast.makeText(context, "投食失败啦~", Toast.LENGTH_SHORT).show();
                    }
                } else if (context != null) {
                    if (i == 85) { // 消息长度超出限制
                        Toast.makeText(context, "消息太长啦~", Toast.LENGTH_SHORT).show();
                    } else if (i == 6011) {    // 主播不在线
                        Toast.makeText(context, "发生异常,群主不存在", Toast.LENGTH_SHORT).show();
                    }
                }
                // Logged for every failure code, including those that show no toast.
                LogUtil.e(TAG, "send message failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                LogUtil.i(TAG, "onSuccess ");
                if (action == 4) {
                    if (chatListener != null) {
                        chatListener.onSwitchChanged(true);
                    }
                } else if (action == 5) {
                    if (chatListener != null) {
                        // Our own sent gift goes through handleGiftMessage with the local id, name
                        // and avatar. The sender thus gets the same gift event and chat line a
                        // receiver's handleCustomElem path produces.
                        handleGiftMessage(actionParam, MySelfInfo.getInstance().getUserId(), MySelfInfo
                                .getInstance().getUserName(), MySelfInfo
                                .getInstance().getUserAvatar());

                    }
                }
            }
        });
    }

    /**
     * 功能描述: 发送自定义消息
     */
    private void sendCustomMessage(int action, String actionParam, final TIMValueCallBack<TIMMessage> callBack) {
        // Builds {"userAction":action,"actionParam":actionParam}. A put failure is only printed,
        // and the message is still sent with whatever keys were added.
        JSONObject json = new JSONObject();
        try {
            json.put("userAction", action);
            json.put("actionParam", actionParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = json.toString();
        LogUtil.i(TAG, "send cmd : " + action + "|" + data);
        TIMMessage Msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
        // UTF-8 decode in handleCustomElem.
        elem.setData(data.getBytes());
        elem.setDesc("");
        Msg.addElement(elem);
        // Before joinConversation the message is dropped and the callback never fires, so
        // sendUserAction sees neither success nor error.
        if (conversation != null) {
            conversation.sendMessage(Msg, callBack);
        }
    }


    /**
     * 功能描述: [sendMessage(发送消息), ]
     * 参数: [msg] 要发送的消息
     */
    public void sendChatMessage(TIMMessage msg) {
        if (conversation != null) {
            // onSuccess casts every element to TIMTextElem, so messages sent here are expected to
            // hold only text elements.
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    if (context == null) return;
                    if (code == 85) { // 消息长度超出限制
                        Toast.makeText(context, "Text too long ", Toast.LENGTH_SHORT).show();
                    } else if (code == 6011) {    // 主播不在线
                        Toast.makeText(context, "Host don't exit ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    for (int i = 0; i < msg.getElementCount(); ++i) {
                        TIMElem elem = msg.getElement(i);
                        // Own messages use the local name and id. Otherwise the profile nickname
                        // is used, or the raw sender id when there is no profile.
                        if (msg.isSelf()) {
                            dispatchTextMessage(((TIMTextElem) elem).getText(), MySelfInfo.getInstance().getUserName()
                                    , MySelfInfo.getInstance().getUserId());
                        } else {
                            TIMUserProfile profile = msg.getSenderProfile();
                            String nickName;
                            if (profile != null) {
                                nickName = profile.getNickName();
                            } else {
                                nickName = msg.getSender();
                            }
                            dispatchTextMessage(((TIMTextElem) elem).getText(), nickName, msg.getSender());
                        }
                    }
                }
            });
        }
    }

    /**
     * 方法功能描述 消息分发
     *
     * @param text
     * @param nickName
     * @param sendId
     */
    private void dispatchTextMessage(final String text, final String nickName, final String sendId) {
        // Type 0 marks an ordinary chat line, which handleTextMessage may upgrade.
        handleTextMessage(text, nickName, sendId, 0);
    }

    /**
     * 方法功能描述 处理文本消息
     *
     * @param text,nickName,sendId
     */
    private void handleTextMessage(final String text, final String nickName, final String sendId, int type) {
        LogUtil.i(TAG, "handleTextMessage");

        if (chatListener != null) {
            // Only type-0 lines whose sender matches the current host id become type 101. Gift
            // lines keep type 5 even when the host sent them.
            if (type == 0 && CurLiveInfo.getHostID().equals(sendId))
                type = 101;
            chatListener.onChatMessage(nickName, text, type);


        }
    }
    // 加载当前群成员列表
    public void loadMemberList(final String liveId) {//连接Rest API并获取观众列表
        LogUtil.i("Member", "getCycMemberList -- ");
        // Overwrites the live_id from any previous call rather than adding a second entry.
        requestParams.put("live_id", liveId);
        // The ApiClient singleton is fetched on first use and cached for later calls.
        if (httpRequester == null) {
            httpRequester = ApiClient.getInstance();
        }
        httpRequester.request("GET", "c=live&a=getAudienceInfos", requestParams, TAG, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("Member", "getCycMemberList -- response=" + data);
                try {
                    // Expects audience_list, parsed by BeanJson, and total_nums. Any parse failure
                    // reports an empty result in the catch block.
                    JSONObject obj = new JSONObject(data);
                    String objList = obj.getString("audience_list");
                    List<CommUserBean> members = BeanJson.parseCommUserList(objList);
                    int total_nums = obj.getInt("total_nums");
                    if (chatListener != null) {
                        chatListener.onUserListUpdated(total_nums, members);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (chatListener != null) {
                        // Parse failure, server failure and network error all report (0, null), so
                        // the listener must accept a null list.
                        chatListener.onUserListUpdated(0, null);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.i("Member", "getCycMemberList -- onFail=code=" + code + "--msg =" + msg);
                if (chatListener != null) {
                    chatListener.onUserListUpdated(0, null);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.i("Member", "getCycMemberList -- onError=e-" + e.getMessage());
                if (chatListener != null) {
                    chatListener.onUserListUpdated(0, null);
                }
            }
        });
    }
}
