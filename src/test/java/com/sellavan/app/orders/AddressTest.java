/*
 * Robolectric tests that drive the address screens: the address list, the editor and the region
 * picker. Each test opens screens through the base-class helpers and polls with waitFor until
 * asynchronous loads land. Results pass between screens by opening the intent a screen started, or
 * by feeding a result back with receiveResult. The last two tests seed rows with addAddress first.
 * Server-side state is checked by calling the consignee-list request and searching its raw text.
 */
package com.sellavan.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.sellavan.app.R;
import com.sellavan.app.activity.login.LoginActivity;
import com.sellavan.app.activity.user.AddressListActivity;
import com.sellavan.app.bean.address.AddressBean;
import com.sellavan.app.util.BeanJson;
import com.sellavan.app.view.user.AddressSelect;
import com.sellavan.app.view.user.EditAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Addresses: empty list, add through the editor (a region is required), the region picker, default, delete, pick for a prize. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends OrdersTestBase {
    /**
     * Sets the text directly, with no key events; it throws ClassCastException if the id is not an
     * EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void emptyListAddsAnAddressOnlyWithARegion() throws Exception {
        AddressListActivity list = open(AddressListActivity.class, null);
        // A visible empty-state button shows the empty list has finished loading before the add
        // button is pressed.
        waitFor(() -> list.findViewById(R.id.empty_data_btn) != null && list.findViewById(R.id.empty_data_btn).getVisibility() == View.VISIBLE);
        click(list, R.id.btn_ok);
        // Opening the intent the list actually started gives the editor exactly the extras the
        // list chose.
        EditAddressActivity edit = open(EditAddressActivity.class, shadowOf(list).getNextStartedActivity());
        type(edit, R.id.et_add_consignee, "Wang");
        type(edit, R.id.et_contact_way, "13911112222");
        type(edit, R.id.et_detail_address, "2号");
        click(edit, R.id.btn_address_save);
        // Without a region the save is refused with a toast and the editor stays open, so the same
        // screen can be reused below.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.btn_go_select);
        // Simulates the picker's reply: one parsed address item under "item", delivered to the
        // activity the picker button launched.
        Intent picked = new Intent().putExtra("item", BeanJson.parseAddressItemList("[{\"code\":\"110105\",\"full_name\":\"朝阳区\"}]").get(0));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, picked);
        type(edit, R.id.et_detail_address, "2号");
        click(edit, R.id.btn_address_save);
        waitFor(edit::isFinishing);
        // The saved address is the region's full_name followed by the detail text, here "朝阳区" plus
        // "2号".
        assertEquals("朝阳区2号", ((AddressBean) shadowOf(edit).getResultIntent().getSerializableExtra("address")).getAddress());
        // The server stores a longer region text than the editor shows, so this checks the server,
        // not the returned bean.
        assertTrue(call("c=i&a=getConsigneeList").contains("北京市北京市朝阳区"));
    }

    @Test
    public void regionPickerListsTheProvinces() {
        AddressSelect a = open(AddressSelect.class, new Intent().putExtra("address", new AddressBean()));
        Spinner provinces = a.findViewById(R.id.sp_province);
        waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 2);
        Spinner areas = a.findViewById(R.id.sp_area);
        waitFor(() -> areas.getAdapter() != null);
        // The adapter instance is kept so the wait below can tell a freshly built adapter from the
        // first one.
        Object shown = provinces.getAdapter();
        Intent login = new Intent(a, LoginActivity.class);
        a.startActivityForResult(login, 110); // as an expired login does; back logged in, the list loads again
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> provinces.getAdapter() != shown && provinces.getAdapter().getCount() == 2);
    }

    @Test
    public void listSetsTheDefaultDeletesAndPicksForAPrize() throws Exception {
        addAddress();
        addAddress();
        AddressListActivity list = open(AddressListActivity.class, null);
        ListView rows = list.findViewById(R.id.lv_address);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // The id is kept rather than the position, because the reload after the change may reorder
        // rows.
        String chosen = ((AddressBean) rows.getAdapter().getItem(1)).getConsignee_id();
        // getView with a null convertView builds a fresh row bound to item 1; clicking its
        // checkbox sends the default request.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.cb_address_default).performClick();
        waitFor(() -> "已设为默认地址".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> isDefault(rows, chosen)); // the list loaded again after the change
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_address_delete).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // fromWhere 3 opens the list in picking mode, where tapping a row returns that address.
        AddressListActivity pick = open(AddressListActivity.class, new Intent().putExtra("fromWhere", 3));
        ListView pickRows = pick.findViewById(R.id.lv_address);
        waitFor(() -> pickRows.getAdapter().getCount() == 1);
        shadowOf(pickRows).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The one remaining row is expected to carry is_default "1".
        assertEquals("1", ((AddressBean) shadowOf(pick).getResultIntent().getSerializableExtra("address")).getIs_default());
    }

    @Test
    public void anEditedAddressIsSavedOnTheServerAndListed() throws Exception {
        addAddress();
        AddressListActivity list = open(AddressListActivity.class, null);
        // The controller is kept so the list can be resumed later, after the editor's result has
        // been delivered.
        org.robolectric.android.controller.ActivityController<?> listScreen = last();
        ListView rows = list.findViewById(R.id.lv_address);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_address_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        EditAddressActivity editor = open(EditAddressActivity.class, edit);
        // Waiting for the stored name to appear keeps a late load from overwriting the name typed
        // next.
        waitFor(() -> "Li".equals(((EditText) editor.findViewById(R.id.et_add_consignee)).getText().toString()));
        type(editor, R.id.et_add_consignee, "Zhao");
        click(editor, R.id.btn_address_save);
        waitFor(editor::isFinishing);
        // The editor's result intent is passed to the list by hand; resuming the list then lets it
        // reload its rows.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        listScreen.resume();
        waitFor(() -> "Zhao".equals(((AddressBean) rows.getAdapter().getItem(0)).getName()));
        assertTrue(call("c=i&a=getConsigneeList").contains("\"name\":\"Zhao\""));
    }

    /**
     * Finds the row by consignee id and returns false when the id is absent, so waitFor keeps
     * polling until the reloaded list holds it.
     */
    private static boolean isDefault(ListView rows, String consigneeId) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            AddressBean a = (AddressBean) rows.getAdapter().getItem(i);
            if (a.getConsignee_id().equals(consigneeId)) return "1".equals(a.getIs_default());
        }
        return false;
    }
}
