/*
 * A fragment that builds, in code, a hidden eight-column grid of emoji. The host hands it its
 * Space, EditText and Button through the bind methods. The button toggles between the grid and the
 * soft keyboard, and a tap on the grid inserts into the bound EditText. The bind calls may come
 * before or after onCreateView, since every use of grid and space is null-checked. editText,
 * however, must be bound before the button is first clicked, because both branches of the click
 * pass it to the input manager.
 */
package com.sellavan.app.fragment.community;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.legacy.widget.Space;

/**
 * The emotion panel under a comment field: its button swaps the keyboard for a grid of emoji,
 * a tap puts the emoji at the cursor; the bound Space stands in for the panel while it is closed.
 */
public class EmotionFragment extends Fragment {
    /**
     * Sixteen entries at eight columns fill two rows, and the grid's item position indexes this
     * array directly.
     */
    private static final String[] EMOJI = {"😀", "😂", "😍", "😎", "😭", "😡", "👍", "👏", "🙏", "🎉", "❤", "🌹", "😘", "😱", "🤔", "😴"};
    private Space space;
    private EditText editText;
    private Button button;
    private GridView grid;

    public static EmotionFragment newInstance(String param1, String param2) {
        return new EmotionFragment();
    }

    public void bindSpaceView(Space space) { this.space = space; }

    public void bindEditText(EditText editText) { this.editText = editText; }

    public void bindEmotionButton(Button button) {
        this.button = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open or closed is read from the grid's visibility, so before onCreateView has
                // run (grid null) every click takes the opening branch.
                if (grid != null && grid.getVisibility() == View.VISIBLE) {
                    closeEmotionPanel();
                    ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(editText, 0);
                } else {
                    ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    if (grid != null) grid.setVisibility(View.VISIBLE);
                    if (space != null) space.setVisibility(View.GONE);
                    // The selected state marks the open panel. closeEmotionPanel does not clear
                    // it; resetPanel does.
                    v.setSelected(true);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = new GridView(inflater.getContext());
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, EMOJI));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText != null) {
                    // The insert point is clamped to 0 because getSelectionStart returns -1 when
                    // the field has no selection. For example, a cursor at 3 in "abcd" gives
                    // "abc", then the emoji, then "d". A selected range is kept, not replaced.
                    editText.getText().insert(Math.max(0, editText.getSelectionStart()), EMOJI[position]);
                }
            }
        });
        // The grid starts hidden, so the panel first opens only through the button.
        grid.setVisibility(View.GONE);
        return grid;
    }

    /**
     * Hides the grid and shows the Space in its place, without touching the keyboard or the
     * button's selected state.
     */
    public void closeEmotionPanel() {
        if (grid != null) grid.setVisibility(View.GONE);
        if (space != null) space.setVisibility(View.VISIBLE);
    }

    /** The button back to its closed look. */
    public void resetPanel() {
        if (button != null) button.setSelected(false);
    }
}
