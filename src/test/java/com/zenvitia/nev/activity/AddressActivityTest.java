/*
 * Exercises the address list as user 1, who starts with two addresses. Helpers open the list and
 * wait for its adapter to reach a size, build row views from the adapter, and hand the form's
 * result back to the list. Each change is checked in the live list and again after reopening,
 * which reloads from the server.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.module.Address;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Address list, add, edit, delete with confirm, and set/unset default. */
public class AddressActivityTest extends BackendTestBase {

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Waits for the count and not just the adapter, because rows appear only when the server
     * replies.
     */
    private AddressActivity openList(int size) {
        AddressActivity list = start(AddressActivity.class);
        waitFor(() -> adapter(list) != null && adapter(list).getCount() == size);
        return list;
    }

    private static ListAdapter adapter(AddressActivity list) {
        return ((ListView) list.findViewById(R.id.lv_address)).getAdapter();
    }

    private static Address item(AddressActivity list, int position) {
        return (Address) adapter(list).getItem(position);
    }

    /**
     * Builds a fresh, unattached row with no recycled view, so each call reflects the current
     * item.
     */
    private static View row(AddressActivity list, int position) {
        return adapter(list).getView(position, null, (ListView) list.findViewById(R.id.lv_address));
    }

    /**
     * Requests run on threads named HttpUtils; waiting until none is alive lets calls without a
     * visible reply, such as default toggling, finish before the list is reopened.
     */
    private void waitForRequests() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "HttpUtils".equals(t.getName()) && t.isAlive()));
    }

    /**
     * Starts the form from the intent the list asked to start for a result, then passes the form's
     * result back by hand, since separately built activities are not linked.
     */
    private void saveForm(AddressActivity list, String name, String phone, String address, String toast) {
        ShadowActivity.IntentForResult form = shadowOf(list).getNextStartedActivityForResult();
        AddAddressActivity add = start(AddAddressActivity.class, form.intent);
        set(add, R.id.et_name, name);
        set(add, R.id.et_phone, phone);
        set(add, R.id.et_address, address);
        add.findViewById(R.id.nav_tv_right).performClick();
        waitForToast(toast);
        shadowOf(list).receiveResult(form.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void addEditDeleteAndDefaultReachTheServer() {
        loginAs("1");
        AddressActivity list = openList(2);
        // list is reassigned below, so the lambda in the delete wait needs this unchanging copy.
        AddressActivity before = list;
        list.findViewById(R.id.nav_tv_right).performClick();
        saveForm(list, "王五", "13900000003", "杭州市西湖区文三路20号", "新建地址成功");
        assertEquals(3, adapter(list).getCount());
        // The server gives the new address id 4, and it is appended as the third row.
        assertEquals("4", item(list, 2).getId());

        row(list, 2).findViewById(R.id.btn_addr_update).performClick();
        saveForm(list, "王五", "13900000003", "杭州市滨江区江南大道1号", "修改地址成功");
        assertEquals("联系人详细地址：杭州市滨江区江南大道1号",
                ((TextView) row(list, 2).findViewById(R.id.tv_addr)).getText().toString());

        row(list, 1).findViewById(R.id.btn_addr_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        // Once the delete reply arrives the row is gone, leaving the first address and the new
        // one.
        waitFor(() -> adapter(before).getCount() == 2);
        row(list, 1).findViewById(R.id.cb_isdefault).performClick();
        waitForRequests();

        list = openList(2);
        assertEquals("0", item(list, 0).getIsDefault());
        assertEquals("1", item(list, 1).getIsDefault());
        assertEquals("杭州市滨江区江南大道1号", item(list, 1).getAddress());
        row(list, 1).findViewById(R.id.cb_isdefault).performClick();
        waitForRequests();
        list = openList(2);
        assertEquals("0", item(list, 1).getIsDefault());
    }

    @Test
    public void formIsCheckedAndDeleteCanBeCancelled() {
        loginAs("1");
        AddressActivity list = openList(2);
        row(list, 0).findViewById(R.id.btn_addr_delete).performClick();
        // The negative button only dismisses the dialog, so no request runs and both rows remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_neg).performClick();
        waitForRequests();
        assertEquals(2, adapter(list).getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AddAddressActivity add = start(AddAddressActivity.class);
        // Each case is name, phone, address and the expected toast; the 10-digit phone fails the
        // format check, and no refusal closes the form.
        String[][] cases = {{"", "13900000003", "地址", "姓名不能为空"}, {"王五", "", "地址", "手机号码不能为空"},
                {"王五", "1390000000", "地址", "手机号码格式不正确"}, {"王五", "13900000003", "", "地址信息不能为空"}};
        for (String[] c : cases) {
            set(add, R.id.et_name, c[0]);
            set(add, R.id.et_phone, c[1]);
            set(add, R.id.et_address, c[2]);
            add.findViewById(R.id.nav_tv_right).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(add.isFinishing());
    }
}
