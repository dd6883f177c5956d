/*
 * Tests that the shop's category, cart and order confirmation screens show three rows each and
 * their titles, and that an address chosen on ChooseAddressActivity is shown on the order. The
 * remaining detail and search screens are only started, and their titles or finishing state
 * checked.
 */
package com.zenvitia.nev.activity.dczs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The shop screens open, list their rows, and the chosen address comes back to the order. */
public class PurchaseConfirmActivityTest extends BackendTestBase {

    @Test
    public void shopScreensOpenAndChosenAddressIsShown() {
        CategoryListActivity category = start(CategoryListActivity.class);
        CartActivity cart = start(CartActivity.class);
        PurchaseConfirmActivity purchase = start(PurchaseConfirmActivity.class);
        ListView categoryRows = (ListView) category.findViewById(R.id.lv_goodsList);
        ListView cartRows = (ListView) cart.findViewById(R.id.lv_goodsList_cart);
        ListView purchaseRows = (ListView) purchase.findViewById(R.id.lv_goodsList);
        // All three lists fill after the screens start, so the test waits until each has an
        // adapter.
        waitFor(() -> categoryRows.getAdapter() != null && cartRows.getAdapter() != null
                && purchaseRows.getAdapter() != null);
        assertEquals(3, categoryRows.getAdapter().getCount());
        assertEquals(3, cartRows.getAdapter().getCount());
        // getView builds row 1 afresh, so its color and size text is read without the list being
        // laid out.
        assertEquals("购买的颜色，大小等信息显示区域1", ((TextView) cartRows.getAdapter().getView(1, null, cartRows)
                .findViewById(R.id.tv_goods_info_color_and_size_cart)).getText().toString());
        assertEquals(3, purchaseRows.getAdapter().getCount());
        assertEquals("购物车", title(cart));
        assertEquals("确认订单", title(purchase));

        purchase.findViewById(R.id.btn_choose_receiver_address).performClick();
        ShadowActivity.IntentForResult request = shadowOf(purchase).getNextStartedActivityForResult();
        assertEquals(ChooseAddressActivity.class.getName(), request.intent.getComponent().getClassName());
        ChooseAddressActivity choose = start(ChooseAddressActivity.class, request.intent);
        assertEquals("选择收货地址", title(choose));
        // This button returns a fixed address as the result and closes the chooser.
        choose.findViewById(R.id.btn_test_return_address).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent data = shadowOf(choose).getResultIntent();
        // The chooser's result data is delivered to the order screen by hand, which then shows the
        // address it carries.
        shadowOf(purchase).receiveResult(request.intent, Activity.RESULT_OK, data);
        assertEquals("示例市示例区样板路88号",
                ((TextView) purchase.findViewById(R.id.tv_label_show_receiver_address)).getText().toString());

        assertEquals("商品详情", title(start(GoodsDetailsActivity.class)));
        assertEquals("商品详情", title(start(GoodsDetailsSpecialSaleActivity.class)));
        assertFalse(start(SearchGoodsActivity.class).isFinishing());
    }

    /**
     * Reads the navigation bar title shared by these screens.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.nav_title)).getText().toString();
    }
}
