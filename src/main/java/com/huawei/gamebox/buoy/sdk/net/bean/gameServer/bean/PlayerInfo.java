/*
 * Carries a player's account, zone, role and guild details and maps them to fixed wire names.
 * AddPlayerInfoReq serializes this bean with toJson and encrypts the result, so the public fields
 * are what gets sent.
 */
package com.huawei.gamebox.buoy.sdk.net.bean.gameServer.bean;

import com.huawei.gamebox.buoy.sdk.net.bean.JsonBean;

import java.util.HashMap;
import java.util.Map;

public class PlayerInfo extends JsonBean {

    //服务器分区标识
    public static final String ZONE = "zone";
    //游戏开发者子账号标识，可以用来记录同一CP在一个Zone下的不同子账号
    public static final String SUBACCOUNT_ID = "subAccountId";
    //游戏包名
    public static final String PACKAGE_NAME = "packageName";
    //玩家角色名称
    public static final String ROLE_NAME = "roleName";
    //玩家角色级别
    public static final String ROLE_LEVEL = "roleLevel";
    //玩家所在的公会或组织
    public static final String SOCIATY_NAME = "sociatyName";
    //玩家在华为游戏服务的账号Id
    public static final String ACCOUNT_ID = "accountId";

    /**
     * 游戏分区/大区标识
     */
    public String zone_;
    /**
     * 游戏开发者子账号标识，可以用来记录同一CP在一个Zone下的不同子账号
     */
    public String subAccountId_;
    /**
     * 玩家在华为游戏服务的账号Id
     */
    public String accountId_;
    /**
     * 游戏包名
     */
    public String packageName_;
    /**
     * 玩家角色名称
     */
    public String roleName_;
    /**
     * 玩家角色级别
     */
    public String roleLevel_;
    /**
     * 玩家所在的公会或组织
     */
    public String sociatyName_;

    /**
     * Builds a new HashMap on each call with all seven keys present, even when a field is null,
     * since HashMap accepts null values. Each key is the field name without its trailing
     * underscore, for example roleLevel_ goes under "roleLevel".
     */
    public Map<String, Object> jsonToMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ACCOUNT_ID, accountId_);
        map.put(SUBACCOUNT_ID, subAccountId_);
        map.put(ZONE, zone_);
        map.put(ROLE_NAME, roleName_);
        map.put(ROLE_LEVEL, roleLevel_);
        map.put(SOCIATY_NAME, sociatyName_);
        map.put(PACKAGE_NAME, packageName_);
        return map;
    }

}
