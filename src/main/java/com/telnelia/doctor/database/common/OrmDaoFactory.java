/*
 * Builds an ORMLite DAO for any entity class on top of the shared BaseOpenHelper, creating the
 * entity's table on first use and switching the DAO to auto-commit. Any failure along the way is
 * printed and turns the result into null. Each createDao call takes the helper from
 * OpenHelperManager, and releaseHelper hands it back through the same manager.
 */
package com.telnelia.doctor.database.common;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class OrmDaoFactory {

    /**
     * The generic D lets callers assign the result to their own Dao subtype without a cast.
     * Because the cast is unchecked, a mismatched D only fails at the caller's assignment.
     */
    public static <D extends Dao<T, ?>, T> D createDao(Context context, Class<T> t) {
        OrmLiteSqliteOpenHelper helper;
        Dao dao = null;
        try {
            helper = OpenHelperManager.getHelper(context, BaseOpenHelper.class);
            ConnectionSource connectionSource = helper.getConnectionSource();
            dao = DaoManager.createDao(connectionSource, t);
            // The table is created only when it is absent, so calling this again for the same
            // class neither recreates nor fails on an existing table.
            if(!dao.isTableExists()) {
                TableUtils.createTable(helper.getConnectionSource(), t);
            }
            dao.setAutoCommit(true);
        } catch (Throwable e) {
            e.printStackTrace();
            dao = null;
        }
        return (D) dao;
    }

    /**
     * This is the counterpart of OpenHelperManager.getHelper in createDao.
     */
    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
    }
}
