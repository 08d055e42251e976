/*
 * Builds the request for one player's position on a leaderboard. It carries the board id, a rank
 * rule and an encrypted access token.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

public class GetPlayerRankingReq extends GameServerRequestBean {

    public static final String APIMETHOD = "client.gs.getPlayerRanking";

    /**
     * 玩家排行id
     */
    public String rankLstId_;

    /**
     * 排行规则
     */
    public int rankRule_;

    /**
     * 用户登录的授权码
     */
    public String accessToken_;

    public static GetPlayerRankingReq newInstance(String rankLstId, int rankRule){
        GetPlayerRankingReq getPlayerRankingReq = new GetPlayerRankingReq();
        getPlayerRankingReq.method_ = APIMETHOD;
        getPlayerRankingReq.rankLstId_ = rankLstId;
        getPlayerRankingReq.rankRule_ = rankRule;
        // The token is encrypted after the other fields are set; it is null if encryption fails.
        getPlayerRankingReq.accessToken_ = getPlayerRankingReq.getAESAT();
        return getPlayerRankingReq;
    }

    @Override
    public String toString() {
        String str = super.toString();
        // Appends this class's fields to the inherited dump of common request fields.
        str += ",rankLstId_="+ rankLstId_ + ",rankRule_" + rankRule_ + ",accessToken_" + accessToken_;
        return str;
    }

}
