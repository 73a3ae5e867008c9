/*
 * Shows each refundable line with its chosen count and limit, such as "2/5". The minus and plus
 * buttons do not change the bean; they only post the wanted count on the message bus, so the
 * receiver must update refund_num and refresh the list.
 */
package com.sellavan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.order.OrderRefundBean;
import com.sellavan.app.tool.event.MessageDispatcher;

import java.util.List;

/** Refundable lines; - and + send 2 (arg1 the new count, 0 .. can_refund_num; arg2 the row). */
public class OrderRefundAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderRefundBean> list;

    public OrderRefundAdapter(Context context, List<OrderRefundBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public Object getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) view = View.inflate(context, R.layout.orders_refund_item, null);
        final OrderRefundBean b = list.get(position);
        // refund_num is a string; a non-numeric value makes parseInt throw while the row is drawn.
        final int n = Integer.parseInt(b.getRefund_num());
        ((TextView) view.findViewById(R.id.tv_refund_name)).setText(b.getProduct_name());
        ((TextView) view.findViewById(R.id.tv_refund_num)).setText(n + "/" + b.getCan_refund_num());
        // Listeners are set again on every bind, so a recycled row always acts on its current bean
        // and position.
        view.findViewById(R.id.btn_refund_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a count of 0 ignores minus; a count of 2 sends arg1 1 for this row.
                if (n > 0) MessageDispatcher.getInstance().sendMessage(2, null, n - 1, position);
            }
        });
        view.findViewById(R.id.btn_refund_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 5 of 5 chosen, plus is ignored.
                if (n < b.getCan_refund_num()) MessageDispatcher.getInstance().sendMessage(2, null, n + 1, position);
            }
        });
        return view;
    }
}
