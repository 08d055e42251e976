/*
 * Builds the request for one page of a leaderboard. Unlike most requests here, it sets no access
 * token.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.req;

public class GetRankListReq extends GameServerRequestBean{

    public static final String APIMETHOD = "client.gs.getRankLst";

    /**
     * 排行榜id
     */
    public String rankLstId_;
    /**
     * 请求排行榜列表的页码
     */
    public Integer reqPageNum_;
    /**
     * 每页的排行榜结果数量
     */
    public Integer maxResults_;
    /**
     * 排行规则
     */
    public Integer rankRule_;

    /**
     * Copies every argument as given; the boxed Integer parameters allow null page number, page
     * size or rule to be stored.
     */
    public static GetRankListReq newInstance(String rankLstId, Integer reqPageNum, Integer maxResults, Integer rankRule) {
        GetRankListReq getRankListReq = new GetRankListReq();
        getRankListReq.method_ = APIMETHOD;
        getRankListReq.rankLstId_ = rankLstId;
        getRankListReq.reqPageNum_ = reqPageNum;
        getRankListReq.maxResults_ = maxResults;
        getRankListReq.rankRule_ = rankRule;
        return getRankListReq;
    }

    /**
     * Prints only this class's fields, not the inherited common ones.
     */
    @Override
    public String toString() {
        return "RetRankListReq [rankLstId_=" + rankLstId_ + ", reqPageNum_=" + reqPageNum_
            + ", maxResults_=" + maxResults_ + ", rankRule_=" + rankRule_ + "]";
    }

}
