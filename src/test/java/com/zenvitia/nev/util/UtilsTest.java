package com.zenvitia.nev.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules the screens rest on: reply parsing, query joining, number/date formats and phone check. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void parseJsonGivesResultObjOr00OrNullWithServerText() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("00", JsonUtils.parseJson(app, "{\"resultCode\":\"00\",\"resultDesc\":\"ok\",\"resultObj\":\"\"}"));
        assertEquals("{\"uid\":\"1\"}",
                JsonUtils.parseJson(app, "{\"resultCode\":\"00\",\"resultDesc\":\"ok\",\"resultObj\":{\"uid\":\"1\"}}"));
        assertNull(JsonUtils.parseJson(app, "{\"resultCode\":\"01\",\"resultDesc\":\"验证码错误\",\"resultObj\":\"\"}"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getobjresulistReadsEveryRowOrNone() {
        List<Map<String, Object>> rows = JsonUtils.getobjresulist("{\"goods\":[{\"gid\":\"1\"},{\"gid\":\"2\",\"name\":\"车\"}]}", "goods");
        assertEquals(2, rows.size());
        assertEquals("1", rows.get(0).get("gid"));
        assertEquals("车", rows.get(1).get("name"));
        assertTrue(JsonUtils.getobjresulist("{\"goods\":\"\"}", "goods").isEmpty());
    }

    @Test
    public void jointParamsNumbersDatesAndPhones() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", "1");
        params.put("status", "0");
        assertEquals("&uid=1&status=0", ParamsUtils.jointParams(params));
        assertEquals("", ParamsUtils.jointParams(Collections.<String, String>emptyMap()));

        assertEquals("05", NubmerUtils.formatNum(5));
        assertEquals("12", NubmerUtils.formatNum(12));
        assertEquals("2016-01-22", NubmerUtils.formatDate("2016-01-22 06:56"));
        assertEquals("1990-1-1", NubmerUtils.formatDate("1990-1-1"));

        assertTrue(RegexUtil.matchPhone("13800000001"));
        assertFalse(RegexUtil.matchPhone("12800000001"));
        assertFalse(RegexUtil.matchPhone("1380000000"));
        assertFalse(RegexUtil.matchPhone("138000000011"));
        assertFalse(RegexUtil.matchPhone(null));
    }
}
