/*
 * Tests the shop home screen: the main screen's shop button opens it, and it fills its banner,
 * categories, special offers, goods grid and ad from the backend. It also feeds the screen's
 * handler an empty ad list, and checks that the banner's auto scroll carries on from a swiped page
 * and that its background thread ends when the screen is destroyed.
 */
package com.zenvitia.nev.activity.dczs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/** The shop tab opens the shop home, which shows what the server sent. */
public class ElectricVehicleRentActivityTest extends BackendTestBase {

    @Test
    public void shopHomeShowsBannerCategoriesGoodsAndAd() {
        loginAs("1");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_enter_shop_dczs).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ElectricVehicleRentActivity.class.getName(), intent.getComponent().getClassName());

        ElectricVehicleRentActivity shop = start(ElectricVehicleRentActivity.class, intent);
        ViewGroup dots = (ViewGroup) shop.findViewById(R.id.ll_banner_index_group);
        ViewGroup categories = (ViewGroup) shop.findViewById(R.id.ll_category_layout);
        ViewGroup prefGoods = (ViewGroup) shop.findViewById(R.id.ll_pref_goods_layout);
        ViewGroup goods = (ViewGroup) shop.findViewById(R.id.grid_goods);
        ImageView ad = (ImageView) shop.findViewById(R.id.iv_ad_firstpage);
        // Each part loads separately, so the test waits for all of them: 3 banner dots, 4
        // categories, 2 offers, 4 goods and an ad image.
        waitFor(() -> dots.getChildCount() == 3 && categories.getChildCount() == 4
                && prefGoods.getChildCount() == 2 && goods.getChildCount() == 4 && ad.getDrawable() != null);

        assertTrue(((ViewPager) shop.findViewById(R.id.vp_banner_pics)).getAdapter() != null);
        assertEquals("配件", ((TextView) categories.getChildAt(3)
                .findViewById(R.id.tv_item_text_category_firstpage)).getText().toString());
        assertEquals("春节特惠，限时直降", ((TextView) prefGoods.getChildAt(0)
                .findViewById(R.id.tv_item_pref_goods_desc_firstpage)).getText().toString());
        assertEquals("车载充电器", ((TextView) goods.getChildAt(3)
                .findViewById(R.id.tv_item_goods_name_firstpage)).getText().toString());
    }

    @Test
    public void emptyAdListShowsNoAd() {
        server.stop();
        ElectricVehicleRentActivity shop = start(ElectricVehicleRentActivity.class);
        // With the server stopped nothing else answers, and the screen's private handler is taken
        // by reflection and given a hand-built reply whose resultObj list is empty.
        Handler replies = ReflectionHelpers.getField(shop, "mHandler");
        replies.handleMessage(Message.obtain(replies, 4000, "{\"resultCode\":\"00\",\"resultDesc\":\"成功\",\"resultObj\":[]}"));
        assertNull(((ImageView) shop.findViewById(R.id.iv_ad_firstpage)).getDrawable());
    }

    @Test
    public void autoScrollGoesOnFromASwipedPageAndStopsWithTheScreen() throws InterruptedException {
        // Threads that exist before the screen starts are recorded so that only the screen's new
        // threads are counted later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<ElectricVehicleRentActivity> shop =
                Robolectric.buildActivity(ElectricVehicleRentActivity.class).setup();
        ViewPager banner = (ViewPager) shop.get().findViewById(R.id.vp_banner_pics);
        // The test waits until the banner has its adapter and shows item 301.
        waitFor(() -> banner.getAdapter() != null && banner.getCurrentItem() == 301);
        Thread.sleep(100);
        // After a swipe to 5 the next automatic move goes to 6, so scrolling carries on from the
        // swiped page.
        banner.setCurrentItem(5);
        waitFor(() -> banner.getCurrentItem() != 5);
        assertEquals(6, banner.getCurrentItem());

        Set<Thread> scrolling = new HashSet<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                // A new thread counts if any of its frames is in the shop class or a nested class,
                // since startsWith matches names like Outer$1; the set keeps each thread once.
                if (!before.contains(t) && frame.getClassName().startsWith(ElectricVehicleRentActivity.class.getName())) {
                    scrolling.add(t);
                }
            }
        }
        assertEquals(1, scrolling.size());
        // Destroying the screen must end the scroll thread within one second.
        shop.destroy();
        Thread scroll = scrolling.iterator().next();
        scroll.join(1000);
        assertFalse(scroll.isAlive());
    }
}
