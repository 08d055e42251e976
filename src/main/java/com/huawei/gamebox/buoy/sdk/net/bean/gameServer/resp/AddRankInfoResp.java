/*
 * Converts the response to a map for callers, where any nonzero inherited rtnCode_ collapses to 1,
 * so a code of 7 is reported as 1.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp;

import java.util.HashMap;
import java.util.Map;

public class AddRankInfoResp extends GameServerResponseBean{

    public Map<String,Object> jsonToMap(){
        Map<String,Object> p = new HashMap<String, Object>();
        p.put("rtnCode", rtnCode_);
        if (rtnCode_ != 0) {
            //提交成绩失败，返回码统一为1
            p.put("rtnCode", 1); 
        }
        return p;
    }
}
