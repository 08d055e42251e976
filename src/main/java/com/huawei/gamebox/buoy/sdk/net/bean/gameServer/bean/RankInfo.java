/*
 * Describes one leaderboard entry: the board name, the player's position and score, a description,
 * and the nickname and picture shown for the player.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;

import java.util.HashMap;
import java.util.Map;

public class RankInfo extends JsonBean {

    //玩家账号id
    public static final String ACCOUNTID = "accountId";

    //排行榜名字
    public static final String RANK_NAME = "rankName";

    //玩家排名
    public static final String RANGING = "ranking";

    //排行榜积分
    public static final String RANK_VALUE = "rankValue";

    //排行榜描述
    public static final String RANK_DESC = "rankDesc";

    //玩家昵称
    public static final String NICK_NAME = "nickName";

    //玩家头像地址
    public static final String PICTURE = "picture";

    public String rankName_;
    public int ranking_;
    public String accountId_;
    public int rankValue_;
    public String nickName_;
    public String rankDesc_;
    public String picture_;


    /**
     * Returns a fresh map with all seven keys. ranking_ and rankValue_ are autoboxed to Integer,
     * so an unset entry shows 0, while unset strings appear as null. The position is stored under
     * the constant RANGING, whose value is "ranking".
     */
    public Map<String, Object> jsonToMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(RANK_NAME, rankName_);
        map.put(RANGING, ranking_);
        map.put(ACCOUNTID, accountId_);
        map.put(RANK_VALUE, rankValue_);
        map.put(NICK_NAME, nickName_);
        map.put(RANK_DESC, rankDesc_);
        map.put(PICTURE, picture_);
        return map;
    }

}
