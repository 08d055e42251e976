/*
 * Builds the request that adds a player's score to a leaderboard. It carries the board id and
 * name, score bounds, the score, a description, the sort direction and an encrypted access token.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

public class AddRankInfoReq extends GameServerRequestBean{

    public static final String APIMETHOD = "client.gs.addRankInfo";

    /**
     * 排行id
     */
    public String rankLstId_;
    /**
     *  排行榜名字
     */
    public String rankName_;

    /**
     *  最小积分
     */
    public Integer minNum_;
    /**
     * 最大积分
     */
    public Integer maxNum_;
    /**
     * 玩家积分
     */
    public Integer rankValue_;
    /**
     * 排行榜描述
     */
    public String rankDesc_;
    /**
     *  比分方向
     */
    public Integer rankOrderType_;
    /**
     * 用户登录的授权码
     */
    public String accessToken_;

    /**
     * 新建一个AddRankInfoReq
     */
    public static AddRankInfoReq newInstance(String rankLstId, String rankName,
        Integer minNum, Integer maxNum, Integer rankValue, String rankDesc,Integer rankOrderType) {
        AddRankInfoReq addRankInfoReq = new AddRankInfoReq();
        // method_ names the server operation; each request class in this package sets its own
        // APIMETHOD constant here.
        addRankInfoReq.method_ = APIMETHOD;
        addRankInfoReq.rankLstId_ = rankLstId;
        addRankInfoReq.rankName_ = rankName;
        addRankInfoReq.minNum_ = minNum;
        addRankInfoReq.maxNum_ = maxNum;
        addRankInfoReq.rankValue_ = rankValue;
        addRankInfoReq.rankDesc_ = rankDesc;
        addRankInfoReq.rankOrderType_ = rankOrderType;
        // The token is encrypted last, after the inherited constructor has filled in network type,
        // app id and package name. It is null if encryption failed. The Integer arguments are
        // copied unchecked, so nulls pass through.
        addRankInfoReq.accessToken_ = addRankInfoReq.getAESAT();
        return addRankInfoReq;
    }

    /**
     * Lists only this class's fields, not the inherited common ones such as appId_ or net_.
     */
    @Override
    public String toString() {
        return "AddRankInfoReq [rankLstId_=" + rankLstId_ + ", rankName_=" + rankName_ + ", minNum_=" + minNum_ + ", maxNum_="
            + maxNum_ + ", rankValue_=" + rankValue_ + ", rankDesc_=" + rankDesc_ + ", rankOrderType_=" + rankOrderType_
            + ", accessToken_=" + accessToken_ + "]";
    }
}
