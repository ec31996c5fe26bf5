/*
 * ORMLite SQLite helper that chooses its database file when it is constructed. With an empty
 * Contacts.dbDir it uses the plain name Contacts.dbName; otherwise it uses that name inside a
 * folder named dbDir under the app's database path. The schema version is fixed at 1, and the
 * create and upgrade callbacks do nothing.
 */
package com.telnelia.doctor.database.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.telnelia.doctor.utils.Contacts;

import java.io.File;

/**
 * 数据库在 Contacts.dbDir 目录下，文件名 Contacts.dbName；表由 OrmDaoFactory 按需创建
 */
public class BaseOpenHelper extends OrmLiteSqliteOpenHelper {

    public BaseOpenHelper(Context context) {
        super(context, dbPath(context), null, 1);
    }

    private static String dbPath(Context context) {
        if (TextUtils.isEmpty(Contacts.dbDir)) {
            return Contacts.dbName;
        }
        File dir = context.getDatabasePath(Contacts.dbDir);
        // Creates the per-account folder first, so the database file can be created inside it.
        dir.mkdirs();
        return new File(dir, Contacts.dbName).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
