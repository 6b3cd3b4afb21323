/*
 * Maps RoutePlanningHistory objects to the ROUTE_PLANNING_HISTORY table for greenDAO. The
 * Properties ordinals set the column order that bindValues writes and readEntity reads, so the
 * three must stay in step. Start and end names may be NULL, while the four coordinates are stored
 * as NOT NULL reals. An inserted entity with a null id receives the generated row id through
 * updateKeyAfterInsert.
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
 * DAO of {@link RoutePlanningHistory}: table ROUTE_PLANNING_HISTORY.
 */
public class RoutePlanningHistoryDao extends AbstractDao<RoutePlanningHistory, Long> {

    public static final String TABLENAME = "ROUTE_PLANNING_HISTORY";

    public static class Properties {
        /**
         * Ordinals 0 to 6 line up with the columns: the bind index is ordinal + 1 and the cursor
         * column is offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartName = new Property(1, String.class, "startName", false, "START_NAME");
        public final static Property StartLat = new Property(2, double.class, "startLat", false, "START_LAT");
        public final static Property StartLng = new Property(3, double.class, "startLng", false, "START_LNG");
        public final static Property EndName = new Property(4, String.class, "endName", false, "END_NAME");
        public final static Property EndLat = new Property(5, double.class, "endLat", false, "END_LAT");
        public final static Property EndLng = new Property(6, double.class, "endLng", false, "END_LNG");
    }

    public RoutePlanningHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Columns are created in ordinal order; changing them needs a higher
        // DaoMaster.SCHEMA_VERSION so existing databases get rebuilt through onUpgrade.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ROUTE_PLANNING_HISTORY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"START_NAME\" TEXT,"
                + " \"START_LAT\" REAL NOT NULL, \"START_LNG\" REAL NOT NULL, \"END_NAME\" TEXT,"
                + " \"END_LAT\" REAL NOT NULL, \"END_LNG\" REAL NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_PLANNING_HISTORY\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, RoutePlanningHistory entity) {
        // Without this, a null name would leave the previous entity's text bound at that index.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.startName != null) {
            stmt.bindString(2, entity.startName);
        }
        // Coordinates are bound unconditionally around the two optional names, so indexes 3, 4, 6
        // and 7 never shift.
        stmt.bindDouble(3, entity.startLat);
        stmt.bindDouble(4, entity.startLng);
        if (entity.endName != null) {
            stmt.bindString(5, entity.endName);
        }
        stmt.bindDouble(6, entity.endLat);
        stmt.bindDouble(7, entity.endLng);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RoutePlanningHistory entity) {
        // Delegates so raw SQLiteStatement binding follows the same order as the DatabaseStatement
        // path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected RoutePlanningHistory readEntity(Cursor cursor, int offset) {
        // The placeholder values are all overwritten by the next call.
        RoutePlanningHistory entity = new RoutePlanningHistory(null, null, 0, 0, null, 0, 0);
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, RoutePlanningHistory entity, int offset) {
        entity.id = readKey(cursor, offset);
        // Text columns are null-checked because they allow NULL; the REAL columns are read
        // directly since they are NOT NULL.
        entity.startName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.startLat = cursor.getDouble(offset + 2);
        entity.startLng = cursor.getDouble(offset + 3);
        entity.endName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.endLat = cursor.getDouble(offset + 5);
        entity.endLng = cursor.getDouble(offset + 6);
    }

    @Override
    protected Long updateKeyAfterInsert(RoutePlanningHistory entity, long rowId) {
        // The key is written back so the entity can later be updated or deleted by id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(RoutePlanningHistory entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(RoutePlanningHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true marks the entity as mutable, so greenDAO may write generated keys back into it.
        return true;
    }
}
