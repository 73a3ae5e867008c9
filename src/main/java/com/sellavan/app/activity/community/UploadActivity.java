/*
 * Gathers the text, the URLs of uploaded pictures and a goods JSON string, then sends them
 * together in one addPost request. Pictures upload one by one as soon as the picker returns, and
 * each success (bus code 3) adds its URL, so imageUrls holds only finished uploads. The goods
 * string is replaced as a whole by ChoiceGoodsActivity's choiceGoods result. A publish success
 * (1635) sets RESULT_OK and finishes; 12 or 6001 open the login screen.
 */
package com.sellavan.app.activity.community;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.net.social.ImageUploadRequest;
import com.sellavan.app.net.social.PostRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.tool.image.ImageIntentHelper;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Publishing a post: the text, up to 9 pictures from the picker, each uploaded (c=upload&a=uploadPic),
 * and 1 to 3 bought goods from ChoiceGoodsActivity; the post goes out with c=ugc&a=addPost.
 */
public class UploadActivity extends BasicActivity {
    private static final String TAG = "UploadActivity";
    private static final int REQ_IMAGES = 1, REQ_GOODS = 2;
    private final List<String> imageUrls = new ArrayList<>();
    /**
     * Starts as an empty JSON array, so a post with no goods still sends valid JSON.
     */
    private String goodsJson = "[]";
    private EditText textEt;
    private TextView imagesTv, goodsTv;
    private ToastHelper<UploadActivity> toaster;

    @Override
    protected int getLayoutId() { return R.layout.community_form_screen; }

    @Override
    protected void initViews() {
        toaster = new ToastHelper<>(this);
        ((TextView) findViewById(R.id.tv_title)).setText("发布吱吱");
        textEt = (EditText) findViewById(R.id.et_community_text);
        imagesTv = (TextView) findViewById(R.id.tv_community_images);
        goodsTv = (TextView) findViewById(R.id.tv_community_goods);
        findViewById(R.id.btn_community_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UploadActivity.this, MultiImageSelectorActivity.class);
                // The picker is offered only what is left of nine: with 4 URLs already uploaded it
                // allows 5 more.
                ImageIntentHelper.setSelectCount(i, 9 - imageUrls.size());
                startActivityForResult(i, REQ_IMAGES);
            }
        });
        findViewById(R.id.btn_community_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { startActivityForResult(new Intent(UploadActivity.this, ChoiceGoodsActivity.class), REQ_GOODS); }
        });
        findViewById(R.id.btn_community_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { submit(); }
        });
    }

    private void submit() {
        String text = textEt.getText().toString().trim();
        // A post needs text or at least one finished upload; pictures still uploading do not
        // count.
        if (text.isEmpty() && imageUrls.isEmpty()) {
            toaster.show("说点什么吧~");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("saying", text);
        // The URL list goes out as a JSON array string, e.g. two URLs u1 and u2 become
        // ["u1","u2"].
        params.put("images", new org.json.JSONArray(imageUrls).toString());
        params.put("goods", goodsJson);
        PostRequest.create().request("POST", "c=ugc&a=addPost", params, TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty return leaves the current pictures and goods as they are.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQ_IMAGES) {
            List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths == null) return;
            // One upload request per file, all tagged TAG; each success comes back on its own as
            // code 3.
            for (String path : paths) ImageUploadRequest.create().upload("c=upload&a=uploadPic", new File(path), TAG);
        } else if (requestCode == REQ_GOODS) {
            // Replaces the earlier choice instead of adding to it; the label shows how many goods
            // parseGoodsInfoList finds in the new string.
            goodsJson = data.getStringExtra("choiceGoods");
            goodsTv.setText("已选商品：" + BeanJson.parseGoodsInfoList(goodsJson).size() + "件");
        }
    }

    @Override
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 3:
                imageUrls.add((String) msg.obj);
                imagesTv.setText("已上传图片：" + imageUrls.size() + "张");
                break;
            case 20:
                // A failed upload only shows a toast, and its picture never reaches imageUrls.
                toaster.show("图片上传失败");
                break;
            case 1635:
                toaster.show("发布成功");
                setResult(RESULT_OK);
                finish();
                break;
            case 1636: case 1637:
                toaster.show(String.valueOf(msg.obj));
                break;
            case 12: case 6001:
                startActivityForResult(new Intent(this, LoginActivity.class), 110);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageTracker.release(TAG);
    }
}
