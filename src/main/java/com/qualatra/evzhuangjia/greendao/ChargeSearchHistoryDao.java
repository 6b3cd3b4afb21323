/*
 * Maps ChargeSearchHistory objects to the CHARGE_SEARCH_HISTORY table for greenDAO. Properties
 * fixes each column's position, bindValues writes an entity into a statement in that order, and
 * readEntity reads a cursor row back in the same order, so the three must change together. After
 * an insert the generated row id is written back into the entity, which is how later updates and
 * deletes find the row.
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
 * DAO of {@link ChargeSearchHistory}: table CHARGE_SEARCH_HISTORY.
 */
public class ChargeSearchHistoryDao extends AbstractDao<ChargeSearchHistory, Long> {

    public static final String TABLENAME = "CHARGE_SEARCH_HISTORY";

    public static class Properties {
        /**
         * Ordinals 0 to 5 are the column positions: bindValues uses ordinal + 1 as the bind index
         * and readEntity reads offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Street = new Property(2, String.class, "street", false, "STREET");
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
    }

    public ChargeSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id is AUTOINCREMENT, so an entity inserted with a null id gets a new key; the two text
        // columns may hold NULL while coordinates and type may not.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CHARGE_SEARCH_HISTORY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"NAME\" TEXT, \"STREET\" TEXT,"
                + " \"LATITUDE\" REAL NOT NULL, \"LONGITUDE\" REAL NOT NULL, \"TYPE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARGE_SEARCH_HISTORY\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ChargeSearchHistory entity) {
        // Clearing first makes any value skipped below bind as NULL instead of keeping a value
        // from an earlier entity that reused this statement.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.street != null) {
            stmt.bindString(3, entity.street);
        }
        // Primitive fields are always bound, matching the NOT NULL columns.
        stmt.bindDouble(4, entity.latitude);
        stmt.bindDouble(5, entity.longitude);
        stmt.bindLong(6, entity.type);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChargeSearchHistory entity) {
        // Wraps the raw Android statement so both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected ChargeSearchHistory readEntity(Cursor cursor, int offset) {
        // Starts from a blank entity and lets the three-argument readEntity fill every field.
        ChargeSearchHistory entity = new ChargeSearchHistory(null, null, null, 0, 0, 0);
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ChargeSearchHistory entity, int offset) {
        entity.id = readKey(cursor, offset);
        // offset is where this entity's columns begin in the cursor, e.g. offset 0 gives _id at
        // column 0 and TYPE at column 5.
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.street = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.latitude = cursor.getDouble(offset + 3);
        entity.longitude = cursor.getDouble(offset + 4);
        entity.type = cursor.getInt(offset + 5);
    }

    @Override
    protected Long updateKeyAfterInsert(ChargeSearchHistory entity, long rowId) {
        // Writing the row id back lets later update or delete calls find this row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ChargeSearchHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(ChargeSearchHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
