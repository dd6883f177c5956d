/*
 * Tests the waybill screen of the logistics user logged in as "3" by driving the list shown in the
 * content_express fragment through its to-ship, on-the-way, finished and cancelled tabs. Each test
 * gets the current tab's list with list(), finds an order by its label with row(), and presses
 * that row's button through action(). Within one test the backend keeps its changes, so shipping
 * or cancelling D1004 empties the to-ship tab and adds D1004 to the tab it moved to. The comment
 * screen is also started directly, without the backend, to check its refusal when no buyer was
 * loaded.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.module.Express;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The logistics company ships, finishes, cancels and evaluates its waybills. */
public class MyExpressActivityTest extends BackendTestBase {

    @Test
    public void shipFinishAndEvaluate() {
        loginAs("3");
        MyExpressActivity express = start(MyExpressActivity.class);
        ListView toShip = list(express);
        // The list's parent page also holds the waybill popup, so the popup, its OK button and its
        // number field are all looked up from page.
        View page = (View) toShip.getParent();
        row(toShip, "订单号：D1004").findViewById(R.id.btn_item_express_send).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_center_pop).getVisibility());
        page.findViewById(R.id.btn_ok).performClick();
        // An empty waybill number is refused, so the number has to be filled in before the second
        // press succeeds.
        waitForToast("运单号不能为空");
        ((TextView) page.findViewById(R.id.et_express_no)).setText("YD2016020101");
        page.findViewById(R.id.btn_ok).performClick();
        waitForToast("发货成功");
        // D1004 was the only order waiting to ship, so after shipping the tab has 0 rows.
        assertEquals(0, toShip.getAdapter().getCount());

        express.findViewById(R.id.rb_deliver).performClick();
        // The list is fetched again after each tab switch because list() reads lv_express from
        // whatever fragment is in content_express at that moment.
        ListView onTheWay = list(express);
        assertEquals(2, onTheWay.getAdapter().getCount());
        action(row(onTheWay, "订单号：D1005")).performClick();
        waitForToast("完成成功");
        // Completing D1005 moves it out of this tab, so the count goes from 2 to 1.
        assertEquals(1, onTheWay.getAdapter().getCount());

        express.findViewById(R.id.rb_finish).performClick();
        ListView finished = list(express);
        // The two finished rows include D1005, which was completed just above and is checked again
        // at the end of the test.
        assertEquals(2, finished.getAdapter().getCount());
        assertEquals("评价", text(action(row(finished, "订单号：D1006"))));
        action(row(finished, "订单号：D1006")).performClick();
        // The evaluate button only starts CommentActivity, so the test reads that intent and
        // launches the screen itself with start().
        Intent intent = shadowOf(express).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());

        CommentActivity comment = start(CommentActivity.class, intent);
        // The buyer name is loaded after the screen opens, so the test waits for it before
        // checking the form.
        waitFor(() -> text(comment.findViewById(R.id.tv_name)).equals("李四"));
        assertEquals("订单号：D1006", text(comment.findViewById(R.id.tv_order_num)));
        View ok = comment.findViewById(R.id.btn_comment_ok);
        ok.performClick();
        // The submit checks run in a fixed order: the star rating is checked first, then the
        // comment text.
        waitForToast("请选择买家星级");
        ((RatingBar) comment.findViewById(R.id.ratingBar_comment)).setRating(4);
        ok.performClick();
        waitForToast("请输入评价内容");
        ((TextView) comment.findViewById(R.id.et_comment)).setText("按时交货");
        ok.performClick();
        waitForToast("评价成功");
        assertTrue(comment.isFinishing());
        // The finished list is not fetched again; row() rebuilds each row from the adapter, so
        // D1006 now shows the evaluated label while D1005 still offers evaluation.
        assertEquals("已评价", text(action(row(finished, "订单号：D1006"))));
        assertEquals("评价", text(action(row(finished, "订单号：D1005"))));
    }

    @Test
    public void cancelMovesTheOrderToCancelled() {
        loginAs("3");
        MyExpressActivity express = start(MyExpressActivity.class);
        ListView toShip = list(express);
        assertEquals("取消", text(action(row(toShip, "订单号：D1004"))));
        action(row(toShip, "订单号：D1004")).performClick();
        waitForToast("取消成功");
        assertEquals(0, toShip.getAdapter().getCount());

        express.findViewById(R.id.rb_cancel).performClick();
        ListView cancelled = list(express);
        // The cancelled tab holds D1004 plus one order that was already there, and row() throws
        // when D1004 is absent, so the next line is itself a check.
        assertEquals(2, cancelled.getAdapter().getCount());
        row(cancelled, "订单号：D1004");
    }

    @Test
    public void rebuiltPageShowsItsOrders() {
        loginAs("3");
        MyExpressActivity express = start(MyExpressActivity.class);
        list(express);
        FragmentManager fragments = express.getSupportFragmentManager();
        Fragment page = fragments.findFragmentById(R.id.content_express);
        // Detaching and attaching the fragment tears down and rebuilds its view; executing the
        // pending transactions after each commit makes each step happen right away, and the
        // rebuilt list must still show D1004.
        fragments.beginTransaction().detach(page).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(page).commit();
        fragments.executePendingTransactions();
        row(list(express), "订单号：D1004");
    }

    @Test
    public void commentWithoutTheBuyerIsHeldBack() {
        loginAs("3");
        // The server is stopped before the screen starts, so loading the buyer for this hand-built
        // order with only an id fails with a server error toast.
        server.stop();
        Express order = new Express();
        order.setId("6");
        CommentActivity comment = start(CommentActivity.class,
                new Intent(app, CommentActivity.class).putExtra("express", order));
        waitForToast("服务器错误");
        ((RatingBar) comment.findViewById(R.id.ratingBar_comment)).setRating(4);
        ((TextView) comment.findViewById(R.id.et_comment)).setText("按时交货");
        comment.findViewById(R.id.btn_comment_ok).performClick();
        // Even with a rating and text filled in, submitting is refused because no buyer was
        // loaded; the toast is read right after the click, and the screen stays open.
        assertEquals("未获取到买家信息", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
    }

    /**
     * Idles the main looper so pending clicks and fragment changes run, then waits until the list
     * has an adapter, since the orders arrive from the backend.
     */
    private ListView list(MyExpressActivity express) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) express.getSupportFragmentManager().findFragmentById(R.id.content_express)
                .getView().findViewById(R.id.lv_express);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds each row afresh with getView(i, null, list) and compares the whole order label,
     * including its prefix, exactly; when nothing matches it throws AssertionError, so a missing
     * order fails the test.
     */
    private static View row(ListView list, String orderNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (orderNo.equals(text(row.findViewById(R.id.tv_order_num)))) {
                return row;
            }
        }
        throw new AssertionError("no row " + orderNo);
    }

    /**
     * Returns the row's single action button, whose label and effect depend on the tab: cancel
     * while waiting to ship, complete on the way, evaluate once finished.
     */
    private static View action(View row) {
        return row.findViewById(R.id.btn_item_express);
    }

    /**
     * Casts to TextView, so it is only usable on text views and buttons.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
