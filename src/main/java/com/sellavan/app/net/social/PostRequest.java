/*
 * Handles three post-related replies (the bought-goods list, adding a post and the channel list)
 * by URL fragment, each through a private handler that turns code and result into
 * MessageDispatcher messages. handleResponse reads code and result once and passes them on.
 * getRequestCode maps the same fragments to 1633, 1637 and 1643. A 6001 reply sends message 6001
 * in all three handlers.
 */
package com.sellavan.app.net.social;

import com.sellavan.app.bean.community.GoodsInfoBean;
import com.sellavan.app.bean.community.PostChannelBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PostRequest 发帖请求
 */
public class PostRequest extends BaseApiCallback {

    public static PostRequest create() {
        return new PostRequest();
    }


    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        // code and result are read before routing, so a reply lacking either key throws
        // JSONException for every URL.
        int code = response.getInt("code");
        String result = response.getString("result");
        LogUtil.debug("result", result);
        //获取购买商品列表
        if (url.contains("c=i&a=getBoughtGoodsList")) {
            handleBoughtGoods(code, result);
        } else if (url.contains("c=ugc&a=addPost")) {//发送帖子
            handleAddPost(code, result);
        } else if (url.contains("c=ugc&a=getChannelList")) {
            // A URL matching none of the three fragments sends no message.
            handleChannelList(code, result);
        }
    }


    @Override
    protected int getRequestCode(String url) {
        if (url.contains("c=i&a=getBoughtGoodsList")) {
            return 1633;
        } else if (url.contains("c=ugc&a=addPost")) {
            return 1637;
        } else {
            // Every URL that is neither bought goods nor addPost maps here, including
            // getChannelList.
            return 1643;
        }
    }

    /**
     * 获取购买过的商品列表
     */
    private void handleBoughtGoods(int code, String result) {
        // A "false" result sends 1631 before the code is examined, so even a 6001 reply with that
        // result gives 1631.
        if ("false".equals(result)) {
            MessageDispatcher.getInstance().sendMessage(1631);
        } else {
            switch (code) {
                case 200://成功
                    // On success result is parsed directly as the goods list and sent as 1630.
                    List<GoodsInfoBean> goodsInfoBeanList = BeanJson.parseGoodsInfoList(result);
                    MessageDispatcher.getInstance().sendMessage(1630, goodsInfoBeanList);
                    break;
                case 6001://未登录
                    MessageDispatcher.getInstance().sendMessage(6001);
                    break;
                default:
                    MessageDispatcher.getInstance().sendMessage(1632, result);
                    break;
            }
        }
    }

    /**
     * 获取频道列表
     *
     * @throws JSONException
     */
    private void handleChannelList(int code, String result) throws JSONException {

        switch (code) {
            case 200://成功
                // On success result must be a JSON object with a list key. A missing key throws
                // JSONException out of handleResponse.
                JSONObject object = new JSONObject(result);
                String list = object.getString("list");
                // Empty text or "[]" sends 1641 without calling the parser.
                if (list == null || "[]".equals(list) || "".equals(list)) {
                    MessageDispatcher.getInstance().sendMessage(1641);
                } else {
                    List<PostChannelBean> channels = BeanJson.parsePostChannelList(list);
                    MessageDispatcher.getInstance().sendMessage(1640, channels);
                }
                break;
            case 6001://未登录
                MessageDispatcher.getInstance().sendMessage(6001);
                break;
            default:
                MessageDispatcher.getInstance().sendMessage(1642, result);
                break;
        }
    }

    /**
     * 发帖
     */
    private void handleAddPost(int code, String result) {

        switch (code) {
            case 200://成功
                // A successful post forwards the raw result text unparsed.
                MessageDispatcher.getInstance().sendMessage(1635, result);
                break;
            case 6001://未登录
                MessageDispatcher.getInstance().sendMessage(6001);
                break;
            // Code 8888 reuses message 6001 but also carries the result text, unlike the plain
            // 6001 case.
            case 8888:
                MessageDispatcher.getInstance().sendMessage(6001, result);
                break;
            default:
                // All other codes send 1636 with the result text.
                MessageDispatcher.getInstance().sendMessage(1636, result);
                break;
        }

    }


}
