/*
 * Opens the SQLite database "hwgame" at schema version 1 and creates the role table in onCreate,
 * which SQLiteOpenHelper calls only when the database does not exist yet; onUpgrade is called only
 * when the version passed to the constructor is higher than the stored one.
 */
package com.huawei.gamebox.buoy.sdk.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RoleInfoDbHelper extends SQLiteOpenHelper {

    public RoleInfoDbHelper(Context context) {
        super(context, "hwgame", null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();

        sb.append("create table ").append(RoleInfo.TABLE_NAME).append(" (");
        sb.append(" id").append(" integer not null primary key autoincrement, ");
        sb.append(" userId").append(" varchar(100) not null, ");
        sb.append(" gameArea").append(" varchar(100) not null, ");
        sb.append(" gameRole").append(" varchar(100) not null, ");
        sb.append(" gameRank").append(" varchar(100) not null, ");

        sb.append(" updateTime").append(" datatime not null, ");
        sb.append(" createTime").append(" datatime not null);");

        db.execSQL(sb.toString());
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
