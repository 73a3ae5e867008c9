/*
 * Lists AddressBeans in the orders address layout with name and phone, address text, a default
 * box, and edit and delete buttons. The default box and the delete button never change data here:
 * they post codes 3 and 2 on the MessageDispatcher bus for the screen to act on. Edit starts
 * EditAddressActivity for a result, with request code 3. The list is read as given and is never
 * changed by the adapter.
 */
package com.sellavan.app.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.address.AddressBean;
import com.sellavan.app.tool.event.MessageDispatcher;
import com.sellavan.app.view.user.EditAddressActivity;

import java.util.List;

/**
 * Address rows: the default box sends 3 (consignee_id), delete sends 2 (consignee_id, arg1 the row); no delete while picking
 * (fromWhere 1 cart, 3 prize). Edit opens the edit screen (type "1") with the address, for the list's result 3.
 */
public class AddressAdapter extends BaseAdapter {
    private final Context context;
    private final List<AddressBean> list;
    private final int fromWhere;

    public AddressAdapter(Context context, List<AddressBean> list, int fromWhere) {
        this.context = context;
        this.list = list;
        this.fromWhere = fromWhere;
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public Object getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Rows are inflated once; text, box state, button visibility and all listeners are set
        // again on every bind, so a recycled row carries nothing from its last address.
        if (view == null) view = View.inflate(context, R.layout.orders_address_item, null);
        final AddressBean a = list.get(position);
        ((TextView) view.findViewById(R.id.tv_address_name)).setText(a.getName() + "  " + a.getPhone());
        ((TextView) view.findViewById(R.id.tv_address_detail)).setText(a.getAddress());
        CheckBox box = view.findViewById(R.id.cb_address_default);
        // Checked only when is_default equals "1"; a null flag leaves the box unchecked.
        box.setChecked("1".equals(a.getIs_default()));
        // The current default's box is disabled, so only another row can be tapped to become the
        // default.
        box.setEnabled(!box.isChecked());
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 with the consignee id.
                MessageDispatcher.getInstance().sendMessage(3, a.getConsignee_id());
            }
        });
        view.findViewById(R.id.btn_address_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the adapter to be built with an Activity context; request code 3
                // returns to that Activity's onActivityResult, with extras type "1", fromWhere and
                // the address.
                Intent intent = new Intent(context, EditAddressActivity.class).putExtra("type", "1")
                        .putExtra("fromWhere", fromWhere).putExtra("address", a);
                ((Activity) context).startActivityForResult(intent, 3);
            }
        });
        View delete = view.findViewById(R.id.btn_address_delete);
        // The delete button appears only when fromWhere is 2.
        delete.setVisibility(fromWhere == 2 ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 with the consignee id, this row's position and 0, so the receiver knows
                // which row to remove.
                MessageDispatcher.getInstance().sendMessage(2, a.getConsignee_id(), position, 0);
            }
        });
        return view;
    }
}
