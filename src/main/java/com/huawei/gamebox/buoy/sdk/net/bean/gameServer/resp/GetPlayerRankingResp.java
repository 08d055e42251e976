/*
 * Flattens a player-ranking response into a map: on success it holds the nested rank map, and on
 * any failure it holds only rtnCode 1.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean.RankInfo;

import java.util.HashMap;
import java.util.Map;

public class GetPlayerRankingResp extends GameServerResponseBean {

    public static final String RANK_INFO = "rankInfo";
    
    public RankInfo rankInfo_;

    public Map<String,Object> jsonToMap(){
        Map<String,Object> p = new HashMap<String, Object>();
        
        if(rtnCode_ == 0){
            p.put("rtnCode", rtnCode_);
            // rankInfo_ must be set whenever rtnCode_ is 0, because its map is built here without
            // a check.
            p.put(RANK_INFO, rankInfo_.jsonToMap());
        }else{
            p.put("rtnCode", 1);
        }
        
        return p;
    }
}
