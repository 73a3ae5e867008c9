/*
 * Provides a text input dialog for a live room that sends in one of two ways. sendMode 1 sends the
 * text as a chat message through GroupChatManager, and sendMode 2 posts it as a comment through
 * LiveRecordRequest. On key release, Enter sends non-empty text, hides the keyboard and dismisses
 * the dialog. show() opens the keyboard after a delay. A layout listener dismisses the dialog once
 * the keyboard closes, and tapping the root layout dismisses it as well.
 */
package com.sellavan.app.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sellavan.app.R;
import com.sellavan.app.bean.live.CurLiveInfo;
import com.sellavan.app.chat.GroupChatManager;
import com.sellavan.app.net.live.LiveRecordRequest;
import com.sellavan.app.util.LogUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 输入弹出框， 可以发送文本消息，评论
 *
 */
public class LiveInputDialog extends Dialog {

    private static final String TAG = LiveInputDialog.class.getSimpleName();

    /**
     * 1 means chat and 2 means comment. With any other value, Enter still hides the keyboard and
     * dismisses the dialog without sending.
     */
    private int sendMode;

    private LinearLayout rootLayout;

    private EditText inputEditText;

    /**
     * The three-argument constructor keeps this default, and the five-argument one replaces it.
     */
    private String hint = "快来撩一下主播！";

    private InputMethodManager inputMethodManager;

    private Context context;

    //软键盘高度
    private int keyboardHeight = 0;

    private GroupChatManager chatSender;

    /**
     * A shared instance taken from getInstance() in both constructors.
     */
    private LiveRecordRequest requester;


    /**
     * Leaves chatSender unset, so mode 1 needs the five-argument constructor.
     */
    public LiveInputDialog(Context context, int defStyle, int sendMode) {
        super(context, defStyle);
        this.context = context;
        this.sendMode = sendMode;
        requester = LiveRecordRequest.getInstance();
        initViews();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Runs once on a new Timer thread 500 ms after the dialog is shown. Each show() creates a
        // new Timer.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputEditText, 0);
            }
        }, 500);
    }

    /**
     * 发送一条评论
     */
    private void sendComment (String content){
        // Empty text is ignored. The room id is read from CurLiveInfo on every call, so it follows
        // the current room.
        if (content.length() == 0) {
            return;
        }
        if (params.isEmpty()){
            params.clear();
        }
        params.put("live_id", CurLiveInfo.getChatRoomId());
        params.put("msg",content);
        requester.request("POST", "c=live&a=comment", params, "");
    }

    /**
     * Reused across sends. Both keys are overwritten on each comment.
     */
    private Map<String,String> params = new HashMap<>();
    public LiveInputDialog(Context context, int defStyle,
                           GroupChatManager chatSender, int sendMode, String hint) {
        super(context, defStyle);
        this.sendMode = sendMode;
        this.hint = hint;
        this.context = context;
        this.chatSender = chatSender;
        requester = LiveRecordRequest.getInstance();
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.live_input_text_dialog);
        inputEditText = (EditText) findViewById(R.id.input_message);
        inputEditText.setHint(hint);
        inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is handled, so one press sends once. Key-down events fall through
                // unconsumed.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                switch (keyCode) {
                // Returning false lets the EditText perform the delete itself.
                case KeyEvent.KEYCODE_DEL: {
                }
                    return false;

                case KeyEvent.KEYCODE_ENTER: {
                    if (inputEditText.getText().length() > 0) {
                        if (sendMode == 1){
                            sendMessage(inputEditText.getText().toString());
                        }else if (sendMode == 2){
                            sendComment(inputEditText.getText().toString());
                        }
                        //强制显示键盘
                        inputMethodManager.showSoftInput(inputEditText,
                                InputMethodManager.SHOW_FORCED);
                        //强制隐藏键盘
                        inputMethodManager.hideSoftInputFromWindow(
                                inputEditText.getWindowToken(),
                                0);
                        dismiss();
                    } else {
                        Toast.makeText(context, "快写下想说的话吧~", Toast.LENGTH_LONG)
                             .show();
                    }

                }
                    // Enter is consumed whether it sent text or showed the empty-input toast, so
                    // no newline reaches the field.
                    return true;

                default:
                    break;
                }

                return false;
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.rl_inputdlg_view);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        getWindow().getDecorView()
                                   .getWindowVisibleDisplayFrame(r);
                        int screenHeight = getWindow().getDecorView()
                                                      .getRootView()
                                                      .getHeight();
                        // The gap between the root height and the bottom of the visible frame is
                        // taken as the keyboard height. For example, with a root of 1920 and
                        // r.bottom at 1100 the gap is 820. When the keyboard closes and r.bottom
                        // returns to 1920, the gap is 0 while the stored value is still 820, so
                        // the dialog dismisses.
                        int heightDifference = screenHeight - r.bottom;
                        LogUtil.log(TAG, "screenHeight -- " + screenHeight);
                        LogUtil.log(TAG, "heightDifference -- "
                                + heightDifference + "---r.bottom = "
                                + r.bottom);
                        if (heightDifference <= 0
                                && keyboardHeight > 0) {

                            inputMethodManager.hideSoftInputFromWindow(
                                    inputEditText.getWindowToken(),
                                    0);
                            dismiss();
                        }
                        // Stored after the check, so each layout is compared with the one before
                        // it.
                        keyboardHeight = heightDifference;
                    }
                });

        // A tap on the root area outside the field closes both the keyboard and the dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(
                        inputEditText.getWindowToken(),
                        0);
                dismiss();
            }
        });
    }

    /*
     * 特殊符号`~@#$%^&*()-_+=|{}':;,//.<>等的匹配规则（编译结果未被使用）
     */
    {
        Pattern.compile("[`~@#$%^&*()-_+=|{}':;,/.<>￥…（）—【】‘；：”“’。，、]");
    }

    private void sendMessage(String str) {

        if (str.length() == 0) {
            return;
        }

        try {
            byte[] bytes = str.getBytes("utf8");
            // The limit counts UTF-8 bytes, not characters. For example, 53 three-byte Chinese
            // characters make 159 bytes and are sent, while 54 make 162 bytes and are rejected.
            if (bytes.length > 160) {
                Toast.makeText(context, "input message too long", Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        TIMMessage msg = new TIMMessage();
        TIMTextElem content = new TIMTextElem();
        content.setText(str);
        // A non-zero result counts as failure, and the message is dropped without any notice.
        if (msg.addElement(content) != 0) {
            return;
        }
        chatSender.sendChatMessage(msg);
    }
}
