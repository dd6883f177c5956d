/*
 * Tests the message center as user 1, who starts with two messages, and detail screens opened by
 * message id alone. Deletion is confirmed through the custom AlertDialog. The detail's result is
 * handed back to the list by hand, and then the live list and a reloaded list are checked.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.module.Info;

import backend.BackendServer;

import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Message list, detail, delete with confirm, and detail by id. */
public class InfoCenterActivityTest extends BackendTestBase {

    /**
     * Waits for the item count, because the list fills only when the server replies.
     */
    private InfoCenterActivity openList(int size) {
        InfoCenterActivity center = start(InfoCenterActivity.class);
        ListView lv = center.findViewById(R.id.lv_info);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == size);
        return center;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDetailAndDeletesMessage() {
        loginAs("1");
        InfoCenterActivity center = openList(2);
        ListView lv = center.findViewById(R.id.lv_info);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("2016-01-22", text(first, R.id.tv_info_time));
        assertEquals("欢迎使用新能源汽车服务平台。", text(first, R.id.tv_info_content));

        lv.performItemClick(first, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(center).getNextStartedActivityForResult();
        InfoDetailActivity detail = start(InfoDetailActivity.class, open.intent);
        // The detail shows the message content prefixed with two tabs.
        assertEquals("\t\t欢迎使用新能源汽车服务平台。", ((TextView) detail.findViewById(R.id.tv_info_detail)).getText().toString());
        detail.findViewById(R.id.nav_tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        waitForToast("删除消息成功");
        assertTrue(detail.isFinishing());
        shadowOf(center).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The list drops the item using the returned result alone, before any reload; the reopened
        // list below shows the server deleted it too.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("2", ((Info) lv.getAdapter().getItem(0)).getId());

        ListView reopened = openList(1).findViewById(R.id.lv_info);
        assertEquals("您的订单已发货，请注意查收。", text(reopened.getAdapter().getView(0, null, reopened), R.id.tv_info_content));
    }

    @Test
    public void detailByIdIsFetched() {
        InfoDetailActivity detail = start(InfoDetailActivity.class,
                new Intent(app, InfoDetailActivity.class).putExtra("id", "3"));
        TextView content = detail.findViewById(R.id.tv_info_detail);
        waitFor(() -> "\t\t您发布的整车发货信息已被物流公司接单。".equals(content.getText().toString()));
    }

    @Test
    public void deleteByIdWhenTheDetailDidNotArrive() {
        // With the server down the detail fetch fails. The server is then restarted on the same
        // port and output stream, and the delete, which uses only the id extra, still succeeds and
        // returns that id as mid.
        server.stop();
        InfoDetailActivity detail = start(InfoDetailActivity.class,
                new Intent(app, InfoDetailActivity.class).putExtra("id", "3"));
        waitForToast("服务器错误");
        server = new BackendServer(Integer.getInteger("backend.port"), new PrintStream(serverOut, true));
        server.start();
        detail.findViewById(R.id.nav_tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        waitForToast("删除消息成功");
        assertEquals("3", shadowOf(detail).getResultIntent().getStringExtra("mid"));
    }
}
