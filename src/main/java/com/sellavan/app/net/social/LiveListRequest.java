/*
 * Handles live home-page and live more-page replies by posting android Message objects to a
 * Handler given at construction, not through MessageDispatcher. handleResponse routes by URL.
 * liveIndex goes through handleLiveListResponse and parseBannerList, and getLiveList goes through
 * handleLiveMoreResponse and parseLiveMore. Each path sends one message whose what is a success,
 * empty or failure code: 1661/1660/1662 for the home page and 1691/1690/1692 for more pages.
 * onError sends 1663 or 1692 instead.
 */
package com.sellavan.app.net.social;

import android.os.Handler;
import android.os.Message;

import com.sellavan.app.MyApplication;
import com.sellavan.app.bean.home.BannerBean;
import com.sellavan.app.bean.live.LiveMoreBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.error.ErrorHelper;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.StringUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取直播列表数据
 */
public class LiveListRequest extends BaseApiCallback {
    /**
     * Receiver for every outcome. Each response path and onError calls obtainMessage on it and
     * sends exactly one message.
     */
    private Handler handler;

    public LiveListRequest(Handler handler) {
        this.handler = handler;
    }

    public static LiveListRequest create(Handler handler) {
        return new LiveListRequest(handler);
    }
    @Override
    public void onError(String url, Exception e) {


        // The exception is reported to TCAgent before the handler is told.
        TCAgent.onError(MyApplication.getContext(), e);

        Message msg = handler.obtainMessage();
        // obj carries ErrorHelper's readable text and arg1 its code, so the receiver gets both
        // without the exception itself.
        msg.obj = ErrorHelper.getMessage(e);
        msg.arg1 = ErrorHelper.getCode();
        msg.arg2 = 0;
        // 1663 is set first as the default, so a URL matching neither fragment still gets a
        // message, reported like a home-page failure.
        msg.what=1663;

        if(url.contains("c=live&a=liveIndex")){
            msg.what = 1663;
        }else if(url.contains("c=live&a=getLiveList")){
            // More-page transport failures reuse 1692, the same code a bad more-page reply
            // produces.
            msg.what=1692;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected Map<String, String> prepareParams(String url, Map<String, String> params) {
        // Parameters pass through unchanged, and BaseApiCallback's prepareParams is not called
        // here.
        return params;
    }

    /**
     * Both handlers call this on the result string only after code 200. Only the exact text
     * "false" counts as no data.
     */
    @Override
    protected boolean isFalseResult(String result) {
        //结果为 "false" 时按无数据处理
        return "false".equals(result);
    }

    @Override
    public void handleResponse(String url, JSONObject response) throws JSONException {
        //获取直播列表
        if (url.contains("c=live&a=liveIndex")) {
            // Any URL other than these two fragments gets no message.
            handleLiveListResponse(response);
        } else if (url.contains("c=live&a=getLiveList")) {//更多列表
            handleLiveMoreResponse(response);

        }
    }


    /**
     * 处理其他页数 的请求
     */
    private void handleLiveMoreResponse(JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");
        LogUtil.debug("live more", result);
        Message msg = handler.obtainMessage();

        switch (code) {
            case 200://成功
                // A "false" result means no more items and gives 1690 without parsing.
                if (isFalseResult(result)) {  //判断false
                    msg.what = 1690;
                    handler.sendMessage(msg);
                } else {
                    // Any exception while parsing, not only JSONException, becomes the 1692
                    // failure.
                    try {
                        parseLiveMore(result, msg);
                    } catch (Exception e) {
                        msg.what = 1692;
                        handler.sendMessage(msg);
                    }
                }
                break;

            // Every non-200 code is treated as a failure, with no payload.
            default:

                msg.what = 1692;
                handler.sendMessage(msg);
                break;
        }
    }


    /**
     * 处理其他页直播
     */
    private void parseLiveMore(String result, Message msg) throws JSONException {
        LiveMoreBean liveMoreBean = new LiveMoreBean();
        // result must be a JSON object holding both page_info and list. A missing key throws, and
        // the caller turns that into 1692.
        JSONObject obj = new JSONObject(result);
        String pageInfo = obj.getString("page_info");
        String liveInfo = obj.getString("list");
        if (!StringUtil.isEmpty(pageInfo)) {
            liveMoreBean.setPageBean(BeanJson.parsePage(pageInfo));
        }
        if (!StringUtil.isEmpty(liveInfo)) {
            liveMoreBean.setLiveItemBeanList(BeanJson.parseLiveItemList(liveInfo));
        }
        // The list stays null when the list text is empty or BeanJson returns null. In that case
        // the page counts as empty (1690), even if page_info was parsed.
        if (liveMoreBean.getLiveItemBeanList() == null) {
            msg.what = 1690;
            handler.sendMessage(msg);
        } else {
            msg.what = 1691;
            msg.obj = liveMoreBean;
            handler.sendMessage(msg);
        }
    }


    /**
     * 处理首页直播列表的请求
     */
    private void handleLiveListResponse(JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");
        LogUtil.debug("live list", result);
        Message msg = handler.obtainMessage();
        switch (code) {
            case 200://成功
                //判断false
                if (isFalseResult(result)) {
                    msg.what = 1660;
                    handler.sendMessage(msg);
                } else {
                    try {
                        // Any parse exception is reported as 1662, the same code as a non-200
                        // reply.
                        parseBannerList(result, msg);
                    } catch (Exception e) {
                        msg.what = 1662;
                        handler.sendMessage(msg);
                    }
                }
                break;
            default:
                //unkown error
                msg.what = 1662;
                handler.sendMessage(msg);
                break;
        }
    }

    /**
     * 获取轮播图数据
     */
    private void parseBannerList(String result, Message msg) throws JSONException {

        // Starts as an empty list, so a banner_list of "[]" skips parsing and is handled as no
        // banners.
        List<BannerBean> bannerBeanList = new ArrayList<>();
        JSONObject object = new JSONObject(result);
        String bannerjson = object.getString("banner_list");
        if (!"[]".equals(bannerjson)) {
            bannerBeanList = StringUtil.parseBannerList(bannerjson);
        }
        // A null or empty list becomes 1660. For example, banner_list "[]" leaves the list empty
        // and gives 1660, while one parsed banner gives 1661 with the list in obj.
        if (bannerBeanList == null || bannerBeanList.isEmpty()) {
            msg.what = 1660;
            handler.sendMessage(msg);
        } else {
            msg.what = 1661;
            msg.obj = bannerBeanList;
            handler.sendMessage(msg);
        }
    }







}
