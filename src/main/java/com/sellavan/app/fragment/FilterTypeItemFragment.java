/*
 * Lists "全部" followed by every catalog of a ScreenInfoBean as a single-choice list, with the entry
 * matching the bean's current criteria type id checked. A tap writes the tapped id back into the
 * bean and dispatches the bean. onCreateView and setScreenInfo may run in either order, because
 * show() fills the list only once both the view and the bean exist.
 */
package com.sellavan.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sellavan.app.bean.filter.ScreenInfoBean;
import com.sellavan.app.tool.event.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

/** The category filter drawer: "全部" and the categories; a pick is sent as 1403 with the chosen id ("-1" for all). */
public class FilterTypeItemFragment extends Fragment {
    private ListView listView;
    private ScreenInfoBean screenInfo;
    /**
     * ids and names are parallel lists: index i of each matches list position i, with "-1" at
     * position 0.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes ids directly because the adapter is built over names in the
                // same order.
                screenInfo.setCriteriaTypeId(ids.get(position));
                MessageDispatcher.getInstance().sendMessage(1403, screenInfo);
            }
        });
        show();
        return listView;
    }

    public void setScreenInfo(ScreenInfoBean info) {
        screenInfo = info;
        show();
    }

    private void show() {
        if (listView == null || screenInfo == null) return;
        ids.clear();
        names.clear();
        ids.add("-1");
        names.add("全部");
        // keySet and values of one map iterate in matching order, which keeps ids and names
        // aligned.
        ids.addAll(screenInfo.getCatalogs().keySet());
        names.addAll(screenInfo.getCatalogs().values());
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_single_choice, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // An id missing from ids (indexOf returns -1) falls back to checking the "全部" row at 0.
        int checked = ids.indexOf(screenInfo.getCriteriaTypeId());
        listView.setItemChecked(checked < 0 ? 0 : checked, true);
    }
}
