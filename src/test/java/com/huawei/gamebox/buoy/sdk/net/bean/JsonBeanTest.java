/*
 * Checks the JSON mapping of the response beans. Only fields whose names end in "_" are written,
 * under the name without it, and they are read back the same way. This holds through nested beans,
 * lists of beans and string maps.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.DomainInfo;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse.TabInfo;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fields ending in "_" go to and come from the JSON key without it, through nested beans, lists
 * and maps; other fields stay out.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonBeanTest {
    @Test
    public void roundTripKeepsNestedBeansListsAndMaps() throws Exception {
        StartupResponse sent = new StartupResponse();
        sent.checkParam_ = 1;
        // Having no trailing "_", responseCode is left out of the JSON.
        sent.responseCode = 5;
        // Each tab sets isShowRedPoint, which has no "_", so the written tab objects lack that
        // key.
        sent.tabInfo_ = Arrays.asList(tab("101", "record"), tab("102", "infor"));
        DomainInfo domain = new DomainInfo();
        domain.domainName_ = "enc";
        domain.iv_ = "iv";
        sent.urlList_ = Arrays.asList(domain);
        sent.noticeMap_ = new HashMap<String, String>();
        sent.noticeMap_.put("noticeId", "7");
        sent.newVersion_ = new StartupResponse.NewVersionInfo();
        // A nested bean's own "_" fields are written inside its object.
        sent.newVersion_.apkSize_ = 2048;

        // toJson gives text, which is parsed here so single keys can be checked.
        JSONObject json = new JSONObject(sent.toJson());
        JSONObject firstTab = json.getJSONArray("tabInfo").getJSONObject(0);
        assertEquals("record", firstTab.getString("statKey"));
        assertFalse(firstTab.has("isShowRedPoint"));
        assertFalse(json.has("responseCode"));

        StartupResponse read = new StartupResponse();
        // rtnCode arrives as the string "1011" and is read into the int field as 1011.
        read.fromJson(json.put("rtnCode", "1011"));
        assertEquals(1011, read.rtnCode_);
        assertEquals(1, read.checkParam_);
        assertEquals("infor", read.tabInfo_.get(1).statKey_);
        assertEquals("iv", read.urlList_.get(0).iv_);
        assertEquals("7", read.noticeMap_.get("noticeId"));
        assertEquals(2048, read.newVersion_.apkSize_);
    }

    private static TabInfo tab(String id, String statKey) {
        TabInfo tab = new TabInfo();
        tab.tabId_ = id;
        tab.statKey_ = statKey;
        tab.isShowRedPoint = true;
        return tab;
    }
}
