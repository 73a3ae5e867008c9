/*
 * Handles post, post-list and deletion replies, routing each by URL. Every message goes through
 * send, which builds one Message and gives it to the Handler when one was passed in, or to
 * EventBus otherwise. That lets the same class serve screens with a Handler and listeners on the
 * bus. getRequestCode picks the failure code per URL, and onError reuses it. The order of the URL
 * tests matters, because any URL containing a=getPostList also contains a=getPost.
 */
package com.sellavan.app.net.social;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.util.BeanJson;

import de.greenrobot.event.EventBus;

import com.sellavan.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A post and its deletion (c=ugc&a=getPost: 1581 with the post's bundle, 1580 no such post, 1582 refused,
 * 1583 failed; c=ugc&a=delPost: 1585, 1586), a live's deletion (c=live&a=delLive: 1666, 1667), the posts
 * of a channel (c=ugc&a=getPostList: 1601 with the banner list then the posts, 1600 no more, 1602 failed);
 * 12 not logged in. Replies go to the handler when one is given, else on the bus.
 */
public class HttpPoster extends BaseApiCallback {
    /**
     * Null when built by the no-argument getInstance; send then posts to EventBus.
     */
    private final Handler handler;

    private HttpPoster(Handler handler) { this.handler = handler; }

    public static HttpPoster getInstance() { return new HttpPoster(null); }

    public static HttpPoster getInstance(Handler handler) { return new HttpPoster(handler); }

    /**
     * arg2 is always 0, and data is attached only when non-null, so most messages carry just what,
     * arg1 and obj.
     */
    private void send(int what, Object obj, int arg1, Bundle data) {
        Message msg = Message.obtain(null, what, arg1, 0, obj);
        if (data != null) msg.setData(data);
        if (handler != null) handler.sendMessage(msg);
        else EventBus.getDefault().post(msg);
    }

    @Override
    protected int getRequestCode(String url) {
        // getPostList is tested before getPost because a URL with a=getPostList also contains
        // a=getPost. A URL matching none of the three falls to the delPost code 1586.
        return url.contains("a=getPostList") ? 1602 : url.contains("a=getPost") ? 1583 : url.contains("a=delLive") ? 1667 : 1586;
    }

    @Override
    public void onError(String url, Exception e) {
        // arg1 is 1 only on this transport-failure path; replies from handleResponse use 0.
        send(getRequestCode(url), "网络不给力", 1, null);
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");
        if (code == 6001) {
            send(12, result, 0, null);
        } else if (url.contains("a=getPostList")) {
            // A non-200 reply leaves obj null and answers 1602 with the text. A 200 reply must
            // have an object result, or the JSONObject constructor throws.
            JSONObject obj = code == 200 ? new JSONObject(result) : null;
            if (obj == null) send(1602, result, 0, null);
            else if (isFalseResult(obj.optString("list", null))) send(1600, null, 0, null);
            else {
                List<Object> rows = new ArrayList<>();
                String banners = obj.optString("banner_list", "[]");
                // The first row is always the banner list, and posts follow it; for example, three
                // posts yield four rows. The banner row is an empty list when banner_list is
                // missing (defaulted to "[]") or judged empty.
                rows.add(isEmptyResult(banners) ? new ArrayList<>() : StringUtil.parseBannerList(banners));
                rows.addAll(BeanJson.parseCommArticleList(obj.getString("list")));
                send(1601, rows, 0, null);
            }
        } else if (url.contains("a=getPost")) {
            if (code != 200) send(1582, result, 0, null);
            else if (isFalseResult(result)) send(1580, "帖子不存在或已删除", 0, null);
            else {
                JSONObject obj = new JSONObject(result);
                Bundle data = new Bundle();
                data.putSerializable("post_data", BeanJson.parseCommArticleDetail(obj.getString("post_data")));
                // user_data is read with optString, so a missing key passes an empty string to the
                // parser. post_data is read with getString and is required.
                data.putSerializable("user_data", BeanJson.parseCommUser(obj.optString("user_data")));
                // product_data and reward_data are optional; a false or missing value leaves the
                // key out of the Bundle.
                if (!isFalseResult(obj.optString("product_data", null))) {
                    data.putSerializable("product_data", new ArrayList<>(BeanJson.parseCommProductList(obj.getString("product_data"))));
                }
                if (!isFalseResult(obj.optString("reward_data", null))) {
                    JSONObject r = obj.getJSONObject("reward_data");
                    com.sellavan.app.bean.community.CommRewardBean reward = new com.sellavan.app.bean.community.CommRewardBean();
                    reward.setTotal(r.optInt("total"));
                    reward.setList(BeanJson.parseRewardInfoList(r.optString("list", "[]")));
                    data.putSerializable("reward_data", reward);
                }
                // The post travels only in the Bundle; obj is null.
                send(1581, null, 0, data);
            }
        } else if (url.contains("a=delLive")) {
            send(code == 200 ? 1666 : 1667, result, 0, null);
        } else {
            send(code == 200 ? 1585 : 1586, result, 0, null);
        }
    }

    /** The same request; the live list sends its deletion under this name. */
    public void post(String method, String query, Map<String, String> params, String tag) {
        // Delegates unchanged to request, so replies are routed exactly as for request.
        request(method, query, params, tag);
    }
}
