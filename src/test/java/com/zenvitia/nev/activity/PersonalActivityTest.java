/*
 * Clicks each row of the personal center and checks that the next started intent names the class
 * paired with that row.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.activity.zcfh.MyCargoActivityTest;

import org.junit.Test;

/** The personal center screen's rows open their screens. */
public class PersonalActivityTest extends BackendTestBase {

    @Test
    public void rowsOpenTheirScreens() {
        PersonalActivity personal = start(PersonalActivity.class);
        Object[][] rows = {{R.id.rl_personal_info, UserInfoActivity.class}, {R.id.rl_goods, MyCargoActivityTest.class},
                {R.id.rl_express, MyExpressActivity.class}, {R.id.rl_info, InfoCenterActivity.class},
                {R.id.rl_address, AddressActivity.class}, {R.id.rl_setting, SettintActivity.class}};
        // getNextStartedActivity takes each started intent off the queue, so every click is
        // compared only with the intent it produced.
        for (Object[] row : rows) {
            personal.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(),
                    shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
