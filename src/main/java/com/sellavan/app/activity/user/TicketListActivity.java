/*
 * Lists the user's tickets. loadData asks TicketRequester for the ticket list under the tag
 * "TicketListActivity", and the outcome comes back through onEventMainThread as a Message. Code 2
 * carries the list, 0 means there are none, 12 opens LoginActivity with request 110, and any other
 * code toasts msg.obj. A successful login fetches the list again, and onDestroy releases the same
 * tag through PageTracker.
 */
package com.sellavan.app.activity.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.BasicActivity;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.bean.ticket.TicketBaseBean;
import com.sellavan.app.net.ticket.TicketRequester;
import com.sellavan.app.tool.PageTracker;
import com.sellavan.app.util.ToastHelper;

import java.util.List;

/** The user's tickets; a row opens the ticket. */
public class TicketListActivity extends BasicActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.orders_list_view;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的票券");
    }

    @Override
    protected void loadData() {
        // The tag string passed here is the same one released in onDestroy.
        TicketRequester.getInstance().request("GET", "c=i&a=getTicketList", null, "TicketListActivity");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEventMainThread(Message msg) {
        // The spinner is hidden whatever the outcome, including the login case.
        findViewById(R.id.orders_progress).setVisibility(View.GONE);
        if (msg.what == 2) {
            final List<TicketBaseBean> tickets = (List<TicketBaseBean>) msg.obj;
            ListView list = findViewById(R.id.orders_list);
            // simple_list_item_1 shows each bean's toString() text as the row.
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tickets));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener reads the same final list the adapter shows, so position
                    // indexes both.
                    startActivity(new Intent(TicketListActivity.this, TicketDetailActivity.class)
                            .putExtra("ticket_id", tickets.get(position).getTicket_id()));
                }
            });
        } else if (msg.what == 0) {
            TextView empty = findViewById(R.id.orders_empty);
            empty.setText("暂无票券");
            empty.setVisibility(View.VISIBLE);
        } else if (msg.what == 12) {
            startActivityForResult(new Intent(this, LoginActivity.class).putExtra("from", 1), 110);
        } else {
            // Any other code must carry a String or null in msg.obj, or the cast throws.
            ToastHelper.show(this, (String) msg.obj);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login that returns RESULT_OK for request 110 fetches again; a cancelled login
        // leaves the screen as it is.
        if (requestCode == 110 && resultCode == RESULT_OK) loadData();
    }

    @Override
    protected void onDestroy() {
        PageTracker.release("TicketListActivity");
        super.onDestroy();
    }
}
