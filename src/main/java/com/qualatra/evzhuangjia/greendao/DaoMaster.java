/*
 * Sets up the three history tables and produces DaoSession objects for them. The constructor
 * registers each DAO class, which builds the config map every new session clones from.
 * DevOpenHelper creates all tables on a fresh database; when SCHEMA_VERSION rises, it drops and
 * recreates them, so stored history is lost on upgrade.
 */
package com.qualatra.evzhuangjia.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO的数据库入口: creates the history tables and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DevOpenHelper.onUpgrade run on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * A new entity's DAO must be added here, in dropAllTables, in the constructor and in
     * DaoSession.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SearchHistoryDao.createTable(db, ifNotExists);
        ChargeSearchHistoryDao.createTable(db, ifNotExists);
        RoutePlanningHistoryDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        SearchHistoryDao.dropTable(db, ifExists);
        ChargeSearchHistoryDao.dropTable(db, ifExists);
        RoutePlanningHistoryDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(ChargeSearchHistoryDao.class);
        registerDaoClass(RoutePlanningHistoryDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope keeps one object per key within a session, so loading the
        // same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens the database; an older schema is dropped and made anew. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
