/*
 * Validates leaderboard parameters, then sends one of three store requests (add a score, fetch a
 * rank list, fetch the player's own ranking) through StoreAgent. Results go to the caller's
 * IRankDataCallBack as a Map. A failed parameter check yields a map holding only "rtnCode" with a
 * specific RetCode, via failCallback. A nonzero responseCode or an unexpected response type yields
 * rtnCode 1. Otherwise the map is built from the response's jsonToMap. addRankInfo and
 * getPlayerRanking also need an HwID access token for the application before any request is sent.
 */
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreRequestBean;
import com.huawei.gamebox.buoy.sdk.net.bean.StoreResponseBean;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.AddRankInfoReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetPlayerRankingReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req.GetRankListReq;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.AddRankInfoResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetPlayerRankingResp;
import com.huawei.gamebox.buoy.sdk.net.bean.gameServer.resp.GetRankListResp;
import com.huawei.gamebox.buoy.sdk.net.thread.StoreAgent;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.RetCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Rank information management class
 */
public class RankOpenSDK {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static RankOpenSDK instance;
    static final String TAG = RankOpenSDK.class.getSimpleName();

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized RankOpenSDK getInstance() {
        if (instance == null) {
            instance = new RankOpenSDK();

        }
        return instance;
    }

    /**
     * Add rank information
     *
     * @param activity
     * @param applicationId application ID
     * @param rankKey       ranking key, "applicationId_N" with N from 1 to 50
     * @param openId        openId
     * @param rankInfo      rank info
     * @param callBack      addRankInfo callback method
     */
    public void addRankInfo(Activity activity, String applicationId, String rankKey, String openId, int score,
                            int rankType, int srcFlag, String rankInfo, int sign, IRankDataCallBack callBack) {
        // The first check that fails decides the reported code, and the request is never sent in
        // that case.
        int rtnCode = checkAddRankParam(activity, applicationId, rankKey, openId, rankInfo, sign);
        if (rtnCode != RetCode.SUCCESS) {
            failCallback(callBack, rtnCode);
            return;
        }
        // applicationId is only used for validation and is not part of the request; the activity
        // is passed as the context.
        StoreAgent.invokeStore(AddRankInfoReq.newInstance(rankKey, openId, srcFlag, sign, score, rankInfo, rankType),
                new AddRankInfoCallback() {
                    public void notifyResult(StoreRequestBean req, StoreResponseBean resp, Context context) {
                        Map<String, Object> returnMap;
                        // Transport failure and a wrong response subclass are both reported as
                        // rtnCode 1, losing the original responseCode except in the log.
                        if (resp.responseCode != 0 || !(resp instanceof AddRankInfoResp)) {
                            DebugConfig.e(TAG, "AddRankInfoReq error, responseCode: " + resp.responseCode);
                            returnMap = new HashMap<>();
                            returnMap.put("rtnCode", 1);
                        } else {
                            AddRankInfoResp addRsp = (AddRankInfoResp) resp;
                            // A nonzero server rtnCode_ is only logged, and the map is passed on
                            // unchanged, so the caller still sees the server's own code.
                            returnMap = addRsp.jsonToMap();
                            if (addRsp.rtnCode_ != 0) {
                                DebugConfig.e(TAG, "AddRankInfoReq error, rtnCode: " + addRsp.rtnCode_);
                            }
                        }
                        // Both branches end here, so each notifyResult call invokes the caller's
                        // callback once.
                        callBack.onComplete(returnMap);
                    }
                }, activity);
    }

    /**
     * Get a list of rank information
     *
     * @param applicationId application ID
     * @param rankKey       ranking key
     * @param callBack      getRankLst callback method
     */
    public void getRankLst(String applicationId, String rankKey, int rankType, int start, int end,
                           IRankDataCallBack callBack) {
        // With no callback there is nowhere to report an error, so the call only logs and returns.
        if (callBack == null) {
            DebugConfig.e(TAG, "getRankLst callback is null!");
            return;
        }
        // The checks run in a fixed order; for example, if both applicationId and rankKey are
        // empty, only INIT_APPID_NULL is reported.
        if (StringUtil.isNull(applicationId)) {
            failCallback(callBack, RetCode.INIT_APPID_NULL);
            return;
        }
        if (StringUtil.isNull(rankKey)) {
            failCallback(callBack, RetCode.INIT_RANKLSTID_ILLEGAL);
            return;
        }
        // Unlike the other two requests, no access token is checked here, and start and end are
        // passed as given without range checks.
        StoreAgent.invokeStore(GetRankListReq.newInstance(rankKey, start, end, rankType), new GetRankLstCallback() {
            public void notifyResult(StoreRequestBean req, StoreResponseBean resp, Context context) {
                Map<String, Object> returnMap;
                if (resp.responseCode != 0 || !(resp instanceof GetRankListResp)) {
                    returnMap = new HashMap<>();
                    returnMap.put("rtnCode", 1);
                    DebugConfig.e(TAG, "GetRankListReq error, responseCode: " + resp.responseCode);
                } else {
                    GetRankListResp getRankListResp = (GetRankListResp) resp;
                    returnMap = getRankListResp.jsonToMap();
                    if (getRankListResp.rtnCode_ != 0) {
                        DebugConfig.e(TAG, "GetRankListReq error, rtnCode: " + getRankListResp.rtnCode_);
                    }
                }
                callBack.onComplete(returnMap);
            }
        }, BuoyOpenSDK.getIntance().applicationContext);
    }

    /**
     * Get the ranking information of the current player
     *
     * @param activity
     * @param applicationId application ID
     * @param rankKey       ranking key
     * @param callBack      callback method
     */
    public void getPlayerRanking(Activity activity, String applicationId, String rankKey, int rankType,
                                 IRankDataCallBack callBack) {
        if (callBack == null) {
            DebugConfig.e(TAG, "getPlayerRanking callback is null!");
            return;
        }
        if (activity == null) {
            failCallback(callBack, RetCode.INIT_ACTIVITY_ILLEGAL);
            return;
        }
        if (StringUtil.isNull(applicationId)) {
            failCallback(callBack, RetCode.INIT_APPID_NULL);
            return;
        }
        if (StringUtil.isNull(rankKey)) {
            failCallback(callBack, RetCode.INIT_RANKLSTID_ILLEGAL);
            return;
        }
        // The token lookup runs last, so missing parameters are reported before a missing login.
        if (!isAccessTokenExists(activity, applicationId)) {
            failCallback(callBack, RetCode.USER_NOT_AUTH);
            return;
        }

        StoreAgent.invokeStore(GetPlayerRankingReq.newInstance(rankKey, rankType),
                new GetPlayerRankingCallback() {
                    public void notifyResult(StoreRequestBean req, StoreResponseBean resp, Context context) {
                        Map<String, Object> returnMap;
                        if (resp.responseCode != 0 || !(resp instanceof GetPlayerRankingResp)) {
                            DebugConfig.e(TAG, "GetPlayerRankingReq error, responseCode: " + resp.responseCode);
                            returnMap = new HashMap<>();
                            returnMap.put("rtnCode", 1);
                        } else {
                            GetPlayerRankingResp getPlayerRankingResp = (GetPlayerRankingResp) resp;
                            returnMap = getPlayerRankingResp.jsonToMap();
                            if (getPlayerRankingResp.rtnCode_ != 0) {
                                DebugConfig.e(TAG, "GetPlayerRankingReq error, rtnCode: " + getPlayerRankingResp.rtnCode_);
                            }
                        }
                        callBack.onComplete(returnMap);
                    }
                }, BuoyOpenSDK.getIntance().applicationContext);
    }

    private boolean isAccessTokenExists(Activity activity, String applicationId) {
        // Queries OpenHwID for this application with the fixed value "default" and a null last
        // argument; any non-empty token counts as present.
        String access_token = OpenHwID.getAccessToken(activity, applicationId, "default", null);
        if (!StringUtil.isNull(access_token)) {
            return true;
        }
        return false;
    }

    private int checkAddRankParam(Activity activity, String applicationId, String rankKey, String openId, String rankInfo, int sign) {
        if (activity == null) {
            return RetCode.INIT_ACTIVITY_ILLEGAL;
        }
        if (StringUtil.isNull(applicationId)) {
            return RetCode.INIT_APPID_NULL;
        }
        if (StringUtil.isNull(rankKey)) {
            return RetCode.INIT_RANKLSTID_ILLEGAL;
        }
        // rankKey must be applicationId, an underscore, then an integer from 1 to 50. For example,
        // with applicationId "123", the key "123_7" passes, "123_51" fails the range check, and
        // "456_7" fails here.
        if (!rankKey.startsWith(applicationId + "_")) {
            return RetCode.INIT_RANKLSTID_ILLEGAL;
        }
        // Takes everything after the prefix; for "123_", this gives an empty string, which
        // parseInt rejects.
        String rankKeySuffix = rankKey.substring((applicationId + "_").length(), rankKey.length());
        try {
            // parseInt allows a leading sign and leading zeros, so "123_+7" and "123_007" both
            // pass as 7, while "123_-3" fails the range check.
            int suffix = Integer.parseInt(rankKeySuffix);
            if (suffix <= 0 || suffix > 50) {
                return RetCode.INIT_RANKLSTID_ILLEGAL;
            }
        } catch (NumberFormatException e) {
            // Non-numeric suffixes such as "123_x" end up here and are reported with the same code
            // as a bad range.
            return RetCode.INIT_RANKLSTID_ILLEGAL;
        }
        // A missing openId is reported as INIT_RANKNAME_ILLEGAL, and a missing rankInfo as
        // INIT_RANKDESC_ILLEGAL.
        if (StringUtil.isNull(openId)) {
            return RetCode.INIT_RANKNAME_ILLEGAL;
        }
        if (StringUtil.isNull(rankInfo)) {
            return RetCode.INIT_RANKDESC_ILLEGAL;
        }
        // The token check comes after all parameter checks, so a caller who is not logged in but
        // passes bad parameters sees the parameter error first.
        if (!isAccessTokenExists(activity, applicationId)) {
            return RetCode.USER_NOT_AUTH;
        }
        return RetCode.SUCCESS;
    }

    /**
     * Builds the same single-key "rtnCode" map shape that the transport-failure branches use, and
     * reports it through the callback at once.
     */
    private void failCallback(IRankDataCallBack callBack, int rtnCode) {
        Map<String, Object> returnMap = new HashMap<>();
        returnMap.put("rtnCode", rtnCode);
        callBack.onComplete(returnMap);
    }
}
