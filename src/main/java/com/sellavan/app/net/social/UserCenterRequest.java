/*
 * Handles user-center replies through MessageDispatcher: a user's paged post list, the user-center
 * page with its user, post and live sections, and the follow action. handleResponse sends
 * getUserPostList2 to handleUserPostList and parsePostMore. For every other URL it reads code and
 * result, switches on code, calls parseUserCenter for userCenter and sends 2 for toFollow.
 * Exceptions that reach handleResponse are caught there and sent as message 10.
 */
package com.sellavan.app.net.social;

import android.text.TextUtils;

import com.sellavan.app.bean.PageBean;
import com.sellavan.app.bean.community.CommPostBean;
import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.bean.community.CommUserListBean;
import com.sellavan.app.bean.community.PostMoreBean;
import com.sellavan.app.bean.live.LiveItemBean;
import com.sellavan.app.net.BaseApiCallback;
import com.sellavan.app.tool.error.ErrorHelper;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.LogUtil;
import com.sellavan.app.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UserCenterRequest
 * @Description:  用户中心请求
 */
public class UserCenterRequest extends BaseApiCallback {
    public static UserCenterRequest create() {
        return new UserCenterRequest();
    }


    @Override
    protected Map<String, String> prepareParams(String url, Map<String, String> params) {
        // super.prepareParams is called, but the map returned is the one passed in, not the base
        // method's return value.
        super.prepareParams(url, params);
        return params;
    }

    @Override
    protected int getRequestCode(String url) {
        LogUtil.debug("more setErrorMsgCode url", url);
        LogUtil.debug("more setErrorMsgCode COMM_USER_POST_URL", "c=ugc&a=getUserPostList2");
        // Only the post-list URL gets its own code, 1762, which is also what handleUserPostList
        // sends on failure. Every other URL maps to 10.
        if (url.contains("c=ugc&a=getUserPostList2")) {
            return 1762;
        } else {
            return 10;
        }
    }


    @Override
    public void handleResponse(String url, JSONObject response) {

        try {
            // This branch reads code and result itself, so the shared switch below never sees
            // post-list replies.
            if (url.contains("c=ugc&a=getUserPostList2")) {
                //			用户的动态列表
                handleUserPostList(response);
            } else {
                int code = response.getInt("code");
                String result = response.getString("result");
                LogUtil.debug("detail result", result);
                switch (code) {
                    case 200://成功
                        // A 200 reply for a URL other than userCenter or toFollow sends no
                        // message.
                        if (url.contains("c=ugc&a=userCenter")) {
                            //				个人中心,分页查询的用户帖子
                            parseUserCenter(result);
                        } else if (url.contains("c=ugc&a=toFollow")) {
                            //				关注用户
                            MessageDispatcher.getInstance().sendMessage(2);
                        }
                        break;
                    case 0://错误

                        MessageDispatcher.getInstance().sendMessage(11);
                        break;
                    case 6001://未登录
                        MessageDispatcher.getInstance().sendMessage(12);
                        break;
                    default:
                        // Unknown codes send 10 with the result text, the same message the catch
                        // sends with the error text.
                        MessageDispatcher.getInstance().sendMessage(10, result);
                        break;
                }
            }
        } catch (Exception e) {
            // A missing key or a parse error from any branch ends here as message 10 carrying the
            // error text, so JSONException does not leave this method.
            MessageDispatcher.getInstance().sendMessage(10, ErrorHelper.getMessage(e));
        }
    }


    /**
     * 点击更多的请求
     */
    private void handleUserPostList(JSONObject response) throws JSONException {
        int code = response.getInt("code");
        String result = response.getString("result");
        LogUtil.debug("Moreresult", result);
        switch (code) {
            case 200:

                // A result that isFalseResult accepts means no more posts and sends 1760 without
                // parsing.
                if (isFalseResult(result)) {
                    MessageDispatcher.getInstance().sendMessage(1760);
                } else {
                    // Parse failures are caught here and sent as 1762, so they never reach the
                    // outer catch and message 10.
                    try {
                        parsePostMore(result);
                    } catch (Exception e) {
                        MessageDispatcher.getInstance().sendMessage(1762);
                    }
                }

                break;
            default:

                // Every non-200 code becomes 1762 with no payload.
                MessageDispatcher.getInstance().sendMessage(1762);
                break;
        }
    }


    private void parseUserCenter(String result) throws JSONException {

        JSONObject jsonRes = new JSONObject(result);
        // user_data, post_data and live_list must all be present. A missing one throws and ends as
        // message 10.
        String user_data = jsonRes.getString("user_data");
        String post_data = jsonRes.getString("post_data");
        String live_list = jsonRes.getString("live_list");
        // Both pages start as new empty beans, so a skipped section still hands a non-null
        // PageBean to the result.
        PageBean postPage = new PageBean(), livePage = new PageBean();
        List<CommPostBean> commPostBeanList = null;
        List<LiveItemBean> liveItemBeenList = null;
        // An empty or "false" section leaves its list null and its page empty in the bean.
        if (!TextUtils.isEmpty(post_data) && !"false".equals(post_data)) {
            jsonRes = new JSONObject(post_data);
            String array = jsonRes.getString("list");
            String page_info = jsonRes.getString("page_info");
            commPostBeanList = BeanJson.parseCommPostList(array);
            postPage = BeanJson.parsePage(page_info);
        }
        // The live section is parsed the same way as the post section, from its own list and
        // page_info.
        if (!TextUtils.isEmpty(live_list) && !"false".equals(live_list)) {
            jsonRes = new JSONObject(live_list);
            String live = jsonRes.getString("list");
            String liv_page_info = jsonRes.getString("page_info");
            liveItemBeenList = BeanJson.parseLiveItemList(live);
            livePage = BeanJson.parsePage(liv_page_info);
        }
        CommUserBean commUserBean = BeanJson.parseCommUser(user_data);
        // Message 0 with only the user is sent only when both sections are exactly "false". One
        // "false" and one empty string still takes the list path with null lists. For example,
        // posts present and live_list "false" give message 1 with posts, null lives and an empty
        // live page.
        if ("false".equals(post_data) && "false".equals(live_list)) {
            MessageDispatcher.getInstance().sendMessage(0, commUserBean);
        } else {
            CommUserListBean commUserBeanList = new CommUserListBean();
            commUserBeanList.setCommPostBeanList(commPostBeanList);
            commUserBeanList.setLiveItemBeenList(liveItemBeenList);
            commUserBeanList.setCommUserBean(commUserBean);
            commUserBeanList.setLivePage(livePage);
            commUserBeanList.setPostPage(postPage);

            MessageDispatcher.getInstance().sendMessage(1, commUserBeanList);
        }

    }


    private void parsePostMore(String result) throws JSONException {
        PostMoreBean postMoreBean = new PostMoreBean();
        JSONObject obj = new JSONObject(result);
        // result must contain page_info and list. A missing key throws into handleUserPostList's
        // catch and becomes 1762.
        String pageInfo = obj.getString("page_info");
        String postInfo = obj.getString("list");
        if (!StringUtil.isEmpty(pageInfo)) {
            postMoreBean.setPageBean(BeanJson.parsePage(pageInfo));
        }
        if (!StringUtil.isEmpty(postInfo)) {
            postMoreBean.setPostbeans(BeanJson.parseCommPostList(postInfo));
        }
        // Null posts, whether from empty list text or a null parse, count as no more data (1760),
        // even when a page was parsed.
        if (postMoreBean.getPostbeans() == null) {
            MessageDispatcher.getInstance().sendMessage(1760);
        } else {
            MessageDispatcher.getInstance().sendMessage(1761, postMoreBean);
        }
    }


}
