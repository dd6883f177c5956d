/*
 * Starting the guide alone clears the first-launch flag, which is read with a default of true so a
 * missing key fails the test. Its enter button then opens login and finishes the guide.
 */
package com.zenvitia.nev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenvitia.nev.BackendTestBase;
import com.zenvitia.nev.R;
import com.zenvitia.nev.util.CacheUtils;

import org.junit.Test;

/** The guide marks the first launch done and goes to login. */
public class GuideActivityTest extends BackendTestBase {

    @Test
    public void marksFirstLaunchDoneAndOpensLogin() {
        GuideActivity guide = start(GuideActivity.class);
        assertFalse(CacheUtils.getBoolean(app, "is_first_enter", true));
        guide.findViewById(R.id.btn_guide_enter).performClick();
        // The started activity is read right after the click with no waiting, because the start
        // happens within the click.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
