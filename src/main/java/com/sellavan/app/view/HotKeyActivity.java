/*
 * Offers a text box and a list of stored hot keys. Either a typed word or a tapped key goes back
 * to the caller as the search_key extra with RESULT_OK, and the screen closes.
 */
package com.sellavan.app.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.bean.HotkeyBean;
import com.sellavan.app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/** The search box with the hot keys of the hotkey table; a chosen key goes back as search_key. */
public class HotKeyActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText input;
    private final List<String> keys = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.shop_hotkey_view;
    }

    @Override
    protected void initViews() {
        input = (EditText) findViewById(R.id.et_hotkey);
        findViewById(R.id.btn_hotkey_search).setOnClickListener(this);
        // keys is filled once here and backs the adapter, so a list position indexes straight into
        // it.
        for (HotkeyBean key : DatabaseManager.getInstance(this).getHotkeys(1, 10)) keys.add(key.getKey_name());
        ListView list = (ListView) findViewById(R.id.lv_hotkey);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keys));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String word = input.getText().toString().trim();
        // The word is trimmed; blank input does nothing and keeps the screen open.
        if (!word.isEmpty()) search(word);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tapped key is used exactly as stored, without trimming.
        search(keys.get(position));
    }

    private void search(String word) {
        setResult(RESULT_OK, new Intent().putExtra("search_key", word));
        finish();
    }
}
