package com.zenvitia.nev.activity.zcfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;
import android.widget.TextView;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My cargo screens ask the server for the order count of each status. */
public class MyCargoTest extends BackendTestBase {

    @Test
    public void countsReachTheHandlerAndTheTabs() {
        start(MyCargoActivity.class);
        List<String> counts = new ArrayList<String>();
        waitFor(() -> {
            counts.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyCargoActivity")) {
                if (item.msg.startsWith("tempCount")) {
                    counts.add(item.msg);
                }
            }
            return counts.size() == 15;
        });
        assertTrue(counts.contains("tempCount0 : 1"));
        assertTrue(counts.contains("tempCount0 : 2"));
        assertTrue(counts.contains("tempCount4 : 1"));
        assertTrue(counts.contains("tempCount4 : 0"));
        assertNull(ShadowToast.getTextOfLatestToast());

        MyCargoActivityTest tabs = start(MyCargoActivityTest.class);
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        TextView last = (TextView) host.getTabWidget().getChildAt(4).findViewById(R.id.tv_msg_num);
        waitFor(() -> "1".equals(last.getText().toString()));
        String[] expected = {"2", "1", "1", "1", "1"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], ((TextView) host.getTabWidget().getChildAt(i)
                    .findViewById(R.id.tv_msg_num)).getText().toString());
        }
    }
}
