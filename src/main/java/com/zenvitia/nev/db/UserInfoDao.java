/*
 * Stores UserInfo objects as rows of the SQLite table userinfo in nev.db and reads them back by
 * uid. Each public call opens the database through the nested helper, runs one statement and
 * closes it again, so no connection is held between calls. The COLUMNS order must match the cursor
 * indexes 0 to 7 used when reading.
 */
package com.zenvitia.nev.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvitia.nev.module.UserInfo;

/**
 * 用户信息的本地缓存（SQLite表userinfo，uid为主键）
 */
public class UserInfoDao {
    private static final String TABLE = "userinfo";
    private static final String[] COLUMNS = { "uid", "userName", "gender", "birthday", "logo",
            "mobliePhone", "integral", "logisticsId" };

    private DBHelper helper;

    public UserInfoDao(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * 保存用户信息，uid相同的记录被替换
     */
    public void saveUserInfo(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("uid", userInfo.getUid());
        values.put("userName", userInfo.getUserName());
        values.put("gender", userInfo.getGender());
        values.put("birthday", userInfo.getBirthday());
        values.put("logo", userInfo.getLogo());
        values.put("mobliePhone", userInfo.getMobliePhone());
        values.put("integral", userInfo.getIntegral());
        values.put("logisticsId", userInfo.getLogisticsId());
        SQLiteDatabase db = helper.getWritableDatabase();
        // replace runs INSERT OR REPLACE. Because uid is the primary key, an existing row for the
        // same uid is deleted and the new values are inserted, so any field left null overwrites
        // the old data with NULL.
        db.replace(TABLE, null, values);
        db.close();
    }

    /**
     * 根据uid查找用户信息
     * @return 没有记录时为null
     */
    public UserInfo findUserInfoByUid(String uid) {
        UserInfo userInfo = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, COLUMNS, "uid = ?", new String[] { uid }, null, null,
                null);
        // At most one row can match because uid is the primary key; with none, userInfo stays
        // null.
        if (cursor.moveToFirst()) {
            userInfo = new UserInfo();
            userInfo.setUid(cursor.getString(0));
            userInfo.setUserName(cursor.getString(1));
            userInfo.setGender(cursor.getString(2));
            userInfo.setBirthday(cursor.getString(3));
            userInfo.setLogo(cursor.getString(4));
            userInfo.setMobliePhone(cursor.getString(5));
            userInfo.setIntegral(cursor.getString(6));
            userInfo.setLogisticsId(cursor.getString(7));
        }
        cursor.close();
        db.close();
        return userInfo;
    }

    private static class DBHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "nev.db";
        private static final int DB_VERSION = 1;

        DBHelper(Context context) {
            // onCreate below runs only when nev.db does not exist yet; with version 1, a changed
            // schema needs a higher DB_VERSION before any upgrade callback is reached.
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, userName TEXT,"
                    + " gender TEXT, birthday TEXT, logo TEXT, mobliePhone TEXT,"
                    + " integral TEXT, logisticsId TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
