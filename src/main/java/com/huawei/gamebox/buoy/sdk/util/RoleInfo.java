/*
 * Table and column names for stored game role records; RoleInfoDbHelper builds the roleinfo table
 * from the same names, though it writes the column names there as literals.
 */
package com.huawei.gamebox.buoy.sdk.util;

public class RoleInfo {
    public static final String TABLE_NAME = "roleinfo";
    public static final String ID = "id";
    public static final String USER_ID = "userId";
    public static final String GAME_AREA = "gameArea";
    public static final String GAME_ROLE = "gameRole";
    public static final String GAME_RANK = "gameRank";
    public static final String GAME_SOCIATY = "gameSociaty";
    public static final String UPDATE_TIME = "updateTime";
    public static final String CREATE_TIME = "createTime";
}
