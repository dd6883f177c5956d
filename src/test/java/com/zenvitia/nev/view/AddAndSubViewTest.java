package com.zenvitia.nev.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.zcfh.CommentDeliveryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The counter stays within its bounds; the delivery comment screen opens titled. */
public class AddAndSubViewTest extends BackendTestBase {

    @Test
    public void counterStaysWithinBounds() {
        Activity screen = start(CommentDeliveryActivity.class);
        assertEquals("发货评价", ((TextView) screen.findViewById(R.id.nav_title)).getText().toString());

        AddAndSubView counter = new AddAndSubView(screen, Robolectric.buildAttributeSet().build());
        assertEquals("1", shown(counter));
        click(counter, R.id.btn_sub_asview, 1);
        assertEquals("1", shown(counter));
        click(counter, R.id.btn_add_asview, 100);
        assertEquals("99", shown(counter));
        assertEquals(99, counter.getNumber());

        counter.setMinNumber(97);
        click(counter, R.id.btn_sub_asview, 5);
        assertEquals("97", shown(counter));
        counter.setMaxNumber(98);
        click(counter, R.id.btn_add_asview, 5);
        assertEquals("98", shown(counter));
    }

    private static void click(AddAndSubView counter, int button, int times) {
        for (int i = 0; i < times; i++) {
            counter.findViewById(button).performClick();
        }
    }

    private static String shown(AddAndSubView counter) {
        return ((TextView) counter.findViewById(R.id.tv_counter_asview)).getText().toString();
    }
}
