/*
 * Maps API method names to the response bean classes that parse their replies, and builds a fresh
 * instance on demand. The table is filled once in the static initializer and only read afterwards.
 * createResponseBean looks up the method string and instantiates the class reflectively through
 * its no-argument constructor. An unknown method fails with InstantiationException rather than
 * returning null.
 */
package com.huawei.gamebox.buoy.sdk.net.http;

import com.huawei.gamebox.buoy.sdk.net.bean.NoticeUserValidRsp;
import com.huawei.gamebox.buoy.sdk.net.bean.OTAUpdateResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddPlayerInfoResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddRankInfoResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetPlayerRankingResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetRankListResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetUserMsgResp;
import com.huawei.gamebox.buoy.sdk.net.bean.newgift.NewGiftInfoRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.newgift.NewGiftInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class ResponseFactory {
    public final static String TAG = ResponseFactory.class.getSimpleName();

    /**
     * Holds raw Class values. Each must be a StoreResponseBean subtype with an accessible
     * no-argument constructor, or createResponseBean fails at newInstance or at the cast.
     */
    private static final Map<String, Class> responseBeanMap;

    static {
        responseBeanMap = new HashMap<String, Class>();
        responseBeanMap.put("client.gamebuoy.front",
                StartupResponse.class);
        // Keyed by the request's own constant, so the request and this mapping share one method
        // string.
        responseBeanMap.put(NewGiftInfoRequest.APIMETHOD,
                NewGiftInfoResponse.class);
        responseBeanMap.put("client.gamebuoy.checkNoticeUser",
                NoticeUserValidRsp.class);
        
        //游戏服务器协议
        responseBeanMap.put("client.gs.addRankInfo",
                AddRankInfoResp.class);
        responseBeanMap.put("client.gs.getRankLst",
                GetRankListResp.class);
        responseBeanMap.put("client.gs.getPlayerRanking",
                GetPlayerRankingResp.class);
        responseBeanMap.put("client.gs.addPlayerInfo",
                AddPlayerInfoResp.class);
        responseBeanMap.put("client.gs.getUserMsg", 
                GetUserMsgResp.class);
        responseBeanMap.put("client.checkVersion", 
                OTAUpdateResponseBean.class);
    }

    public static StoreResponseBean createResponseBean(String method)
            throws InstantiationException, IllegalAccessException {
        Class responseBeanClass = responseBeanMap.get(method);
        if (responseBeanClass == null) {
            throw new InstantiationException(
                    "StoreResponseBean class not found, method:" + method);
        }
        return (StoreResponseBean) responseBeanClass.newInstance();
    }
}
