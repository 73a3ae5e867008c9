/*
 * Handles reward replies: the reward list for a post or a user, the points balance, and the result
 * of giving a reward. handleResponse routes by URL fragment to one handler each. getRequestCode
 * maps the same fragments to 1779, 1782 and, for anything else, 1788. Each handler sends a success
 * message, a payload-free failure for code 0, and that same failure with the result text for any
 * other code.
 */
package com.sellavan.app.net.social;

import com.sellavan.app.bean.community.CommRewardBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RewardRequest 打赏请求
 */
public class RewardRequest extends BaseApiCallback {

    public static RewardRequest create() {
        return new RewardRequest();
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {

        //打赏列表
        if (url.contains("c=ugc&a=getPostRewardInfos")
                || url.contains("c=ugc&a=getUserBeRewaredList")) {
            // Two different list URLs share one handler, so both produce the same messages 1776 to
            // 1778.
            handleRewardList(response);
        } else if (url.contains("c=i&a=getPoints")) {//积分/余额
            handlePointsResponse(response);
        } else if (url.contains("c=ugc&a=rewardPost")) {
            // A URL matching none of the fragments sends no message.
            handleRewardPost(response);
        }
    }


    @Override
    protected int getRequestCode(String url) {
        if (url.contains("c=ugc&a=getPostRewardInfos")
                || url.contains("c=ugc&a=getUserBeRewaredList")) {
            return 1779;
        } else if (url.contains("c=i&a=getPoints")) {//积分/余额
            return 1782;
        } else {
            // rewardPost and any unmatched URL both map to 1788.
            return 1788;
        }
    }

    /**
     * 执行打赏之后的请求结果
     *
     * @throws JSONException
     */
    private void handleRewardPost(JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");
        switch (code) {
            case 200://成功
                // On success result must hold list, points and total. A missing key throws
                // JSONException out of handleResponse.
                JSONObject object = new JSONObject(result);
                String list = object.getString("list");
                String points = object.getString("points");
                String total = object.getString("total");
                CommRewardBean bean = new CommRewardBean();
                // total and points arrive as strings and are converted with StringUtil.toInt, not
                // Integer.parseInt.
                bean.setTotal(StringUtil.toInt(total));
                bean.setList(BeanJson.parseRewardInfoList(list));
                // The refreshed reward list goes as the payload and the points value as the first
                // integer argument.
                MessageDispatcher.getInstance().sendMessage(1786, bean, StringUtil.toInt(points), 0);
                break;
            case 0://错误
                MessageDispatcher.getInstance().sendMessage(1787);
                break;
            default:
                MessageDispatcher.getInstance().sendMessage(1787, result);
                break;
        }
    }

    /**
     * 获取余额
     *
     * @throws JSONException
     */
    private void handlePointsResponse(JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");

        switch (code) {
            case 200://成功
                // The balance is forwarded as the raw result string, unparsed.
                MessageDispatcher.getInstance().sendMessage(1780, result);
                break;
            case 0://错误
                MessageDispatcher.getInstance().sendMessage(1781);
                break;
            default:
                MessageDispatcher.getInstance().sendMessage(1781, result);
                break;
        }
    }


    /**
     * 获取打赏列表
     *
     * @throws JSONException
     */
    private void handleRewardList(JSONObject response) throws JSONException {

        int code = response.getInt("code");
        String result = response.getString("result");
        LogUtil.debug("result", result);
        switch (code) {
            case 200://成功
                CommRewardBean bean = new CommRewardBean();
                JSONObject object = new JSONObject(result);
                // Integer.parseInt throws NumberFormatException on non-numeric text, and that is
                // not a JSONException.
                int total = Integer.parseInt(object.getString("total"));
                // A total of 0 sends 1776 without reading list. For example, a total of "3" sends
                // 1777 with total 3 and the parsed list.
                if (total == 0) {
                    MessageDispatcher.getInstance().sendMessage(1776);
                } else {
                    bean.setTotal(total);
                    bean.setList(BeanJson.parseRewardInfoList(object.getString("list")));
                    MessageDispatcher.getInstance().sendMessage(1777, bean);
                }
                break;
            case 0://错误
                MessageDispatcher.getInstance().sendMessage(1778);
                break;
            default:
                MessageDispatcher.getInstance().sendMessage(1778, result);
                break;
        }

    }


}
