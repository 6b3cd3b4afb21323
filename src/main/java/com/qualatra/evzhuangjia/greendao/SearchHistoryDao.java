/*
 * Maps SearchHistory objects to the SEARCH_HISTORY table for greenDAO. The table has five columns:
 * a generated key, two optional text columns and two NOT NULL coordinates. Column positions come
 * from the Properties ordinals and must match both the bind order in bindValues and the read order
 * in readEntity. Inserting an entity whose id is null lets SQLite pick the key, which
 * updateKeyAfterInsert copies back.
 */
package com.qualatra.evzhuangjia.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of {@link SearchHistory}: table SEARCH_HISTORY.
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    public static class Properties {
        /**
         * Ordinal n is bind index n + 1 and cursor column offset + n; for example Address is bound
         * at 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
    }

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so creating an existing table
        // is a no-op rather than an error.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SEARCH_HISTORY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"NAME\" TEXT, \"ADDRESS\" TEXT,"
                + " \"LATITUDE\" REAL NOT NULL, \"LONGITUDE\" REAL NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // Resets every index so an unbound name or address becomes NULL rather than a leftover
        // from a reused statement.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.address != null) {
            stmt.bindString(3, entity.address);
        }
        stmt.bindDouble(4, entity.latitude);
        stmt.bindDouble(5, entity.longitude);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SearchHistory readEntity(Cursor cursor, int offset) {
        // Blank values are placeholders; the overload below replaces all five.
        SearchHistory entity = new SearchHistory(null, null, null, 0, 0);
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        // The cursor may hold other columns first; offset points at _id and the rest follow at
        // offset + 1 to offset + 4.
        entity.id = readKey(cursor, offset);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.address = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.latitude = cursor.getDouble(offset + 3);
        entity.longitude = cursor.getDouble(offset + 4);
    }

    @Override
    protected Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Copies SQLite's row id into the entity so it now has a key for updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SearchHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(SearchHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
