/*
 * Loads the first 100 comments of one post through CommentRequest and shows each one as a name and
 * text row in a plain list, with an input box for adding a comment. Every request carries TAG, and
 * the answers arrive as codes in onEventMainThread. The codes fill the list, show the empty view,
 * reload after a successful add, toast errors or open the login screen. onDestroy releases what
 * PageTracker holds under the same TAG.
 */
package com.sellavan.app.activity.community;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.community.CommCommentBean;
import com.sellavan.app.net.social.CommentRequest;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All comments of a post (extra postId) and the box to add one (c=ugc&a=addComment); with the extra
 * commentedName the new comment answers that user. An added comment reloads the list and sets RESULT_OK.
 */
public class CommentsListActivity extends BasicActivity {
    private static final String TAG = "CommentsListActivity";
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String postId, commentedName;
    private EditText input;
    private TextView empty;

    @Override
    protected int getLayoutId() { return R.layout.community_list_screen; }

    @Override
    protected void initViews() {
        // The extras are read here because BasicActivity runs initViews before loadData, so postId
        // is set when the first request goes out.
        postId = getIntent().getStringExtra("postId");
        commentedName = getIntent().getStringExtra("commentedName");
        ((TextView) findViewById(R.id.tv_title)).setText("全部评论");
        empty = (TextView) findViewById(R.id.tv_community_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.lv_community)).setAdapter(adapter);
        findViewById(R.id.ll_community_input).setVisibility(View.VISIBLE);
        input = (EditText) findViewById(R.id.et_community_input);
        // With a reply target, the same prefix shown as the hint is also put in front of the text
        // that send posts.
        if (commentedName != null) input.setHint("回复 " + commentedName + "：");
        findViewById(R.id.btn_community_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { send(); }
        });
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("start", "0");
        // A single page: start 0 with nums 100, so a post with 150 comments shows only its first
        // 100.
        params.put("nums", "100");
        CommentRequest.getInstance().request("GET", "c=ugc&a=getCommentList", params, TAG);
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (text.isEmpty()) return;
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("content", commentedName == null ? text : "回复 " + commentedName + "：" + text);
        CommentRequest.getInstance().request("POST", "c=ugc&a=addComment", params, TAG);
    }

    @Override
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 1591:
                // The rows are rebuilt from scratch, so the reload after an add replaces the old
                // list instead of adding to it.
                rows.clear();
                for (CommCommentBean c : (List<CommCommentBean>) msg.obj) rows.add(c.getUsername() + "：" + c.getContent());
                adapter.notifyDataSetChanged();
                empty.setVisibility(View.GONE);
                break;
            case 1590:
                empty.setVisibility(View.VISIBLE);
                break;
            case 1594:
                input.setText("");
                // RESULT_OK tells the caller that a comment was added; loadData then fetches the
                // list again, which now holds the new comment.
                setResult(RESULT_OK);
                loadData();
                break;
            case 1592: case 1593: case 1595: case 1596:
                new ToastHelper<>(this).show(String.valueOf(msg.obj));
                break;
            case 12:
                startActivityForResult(new Intent(this, LoginActivity.class), 110);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases PageTracker's entry for TAG, the same tag that every request here carries.
        PageTracker.release(TAG);
    }
}
