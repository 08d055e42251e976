/*
 * Turns a paged rank-list response into a map. On success the map holds rtnCode 0, each rank entry
 * converted through RankInfo.jsonToMap, the page total and the player count. On failure it holds
 * only rtnCode 1.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.RankInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetRankListResp extends GameServerResponseBean {
    
    public static final String TOTAL_PAGES = "totalPages";
    
    public static final String COUNT = "count";
    
    public static final String RANK_LST = "rankLst";
    
    public int totalPages_; //总页数
    
    public int count_; //排行榜总人数
    
    public List<RankInfo> rankLst_; //排行榜列表

    public Map<String,Object> jsonToMap(){
        Map<String,Object> p = new HashMap<String, Object>();
        if (rtnCode_ == 0) {
            p.put("rtnCode", rtnCode_);
            List<Map<String,Object>> l = new ArrayList<Map<String, Object>>();
            // rankLst_ must be non-null on success. An empty list gives an empty rankLst entry,
            // and entries keep the list's order.
            for (RankInfo r : rankLst_) {
                l.add(r.jsonToMap());
            }
            p.put(RANK_LST, l);
            p.put(TOTAL_PAGES, totalPages_);
            p.put(COUNT, count_);
        } else {
            p.put("rtnCode", 1);
        }
        return p;
    }
}
