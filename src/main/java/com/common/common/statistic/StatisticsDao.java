/*
 * Maps StatisticsBean objects to and from the STATISTICS_BEAN SQLite table, keyed by the text UUID
 * column. The constructor builds the column list in index order 0 to 9. That order must match
 * createTable, bindValues and both readEntity forms, because they all address columns by position.
 * bindValues fills one array owned by the instance, and readEntity reads columns starting at a
 * cursor offset.
 */
package com.common.common.statistic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * DAO for table "STATISTICS_BEAN".
 */
@Keep
public class StatisticsDao {
    /**
     * Column metadata in index order. getAllColumns builds the projection from it, so a new column
     * must be added here and in every positional method.
     */
    private ArrayList<ColumnProperty> propertis = new ArrayList<>();

    /**
     * Sized to the column count in the constructor and reused by every bindValues call.
     */
    private Object[] beanValues;
    public static final String TABLENAME = "STATISTICS_BEAN";

    public StatisticsDao() {
        this.propertis.add(new ColumnProperty(0, String.class, "uuid", true, "UUID"));
        this.propertis.add(new ColumnProperty(1, String.class, "event", false, "EVENT"));
        this.propertis.add(new ColumnProperty(2, String.class, "label", false, "LABEL"));
        this.propertis.add(new ColumnProperty(3, Integer.class, "times", false, "TIMES"));
        this.propertis.add(new ColumnProperty(4, Long.class, "du", false, "DU"));
        this.propertis.add(new ColumnProperty(5, String.class, "date", false, "DATE"));
        this.propertis.add(new ColumnProperty(6, Long.class, "tstamp", false, "TSTAMP"));
        this.propertis.add(new ColumnProperty(7, Integer.class, "status", false, "STATUS"));
        this.propertis.add(new ColumnProperty(8, String.class, "upid", false, "UPID"));
        this.propertis.add(new ColumnProperty(9, String.class, "ver", false, "VER"));
        beanValues = new Object[propertis.size()];
    }

    public String getKeyCloumName() {
        return "UUID";
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    public String[] getAllColumns() {
        // Yields UUID, EVENT, LABEL, TIMES, DU, DATE, TSTAMP, STATUS, UPID, VER, the order
        // readEntity expects when offset is 0.
        String[] result = new String[propertis.size()];
        for (int i = 0; i < propertis.size(); i++) {
            result[i] = propertis.get(i).columnName;
        }
        return result;
    }

    public ArrayList<ColumnProperty> getPropertis() {
        // Returns the live list, not a copy, so changes made by a caller alter this DAO's columns.
        return propertis;
    }

    protected Object[] bindValues(StatisticsBean entity) {
        // The same array is overwritten and returned on each call, so one result must be used
        // before the next entity is bound.
        beanValues[0] = entity.getUuid();
        beanValues[1] = entity.getEvent();
        beanValues[2] = entity.getLabel();
        beanValues[3] = entity.getTimes();
        beanValues[4] = entity.getDu();
        beanValues[5] = entity.getDate();
        beanValues[6] = entity.getTstamp();
        beanValues[7] = entity.getStatus();
        beanValues[8] = entity.getUpid();
        beanValues[9] = entity.getVer();
        return beanValues;
    }

    /**
     * Column i is read at offset + i, and a SQL NULL becomes null rather than 0 or an empty value;
     * for example, a NULL TIMES gives a null times.
     */
    public StatisticsBean readEntity(Cursor cursor, int offset) {
        StatisticsBean entity = new StatisticsBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
                cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3)), // times
                cursor.isNull(offset + 4) ? null : Long.valueOf(cursor.getLong(offset + 4)), // du
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
                cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)), // tstamp
                cursor.isNull(offset + 7) ? null : Integer.valueOf(cursor.getInt(offset + 7)), // status
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // upid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // ver
        );
        return entity;
    }

    public void readEntity(Cursor cursor, StatisticsBean entity, int offset) {
        // Fills an existing bean using the same offset rule and null handling as the form above.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0)); // uuid
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // event
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // label
        entity.setTimes(cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3))); // times
        entity.setDu(cursor.isNull(offset + 4) ? null : Long.valueOf(cursor.getLong(offset + 4))); // du
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)); // date
        entity.setTstamp(cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6))); // tstamp
        entity.setStatus(cursor.isNull(offset + 7) ? null : Integer.valueOf(cursor.getInt(offset + 7))); // status
        entity.setUpid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)); // upid
        entity.setVer(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)); // ver
    }

    protected final String updateKeyAfterInsert(StatisticsBean entity, long rowId) {
        // rowId is ignored because the key is the entity's own UUID, not the SQLite row id.
        return entity.getUuid();
    }

    public String getKey(StatisticsBean entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    public boolean hasKey(StatisticsBean entity) {
        // Unlike getKey, this needs a non-null entity; a bean with a null uuid has no key.
        return entity.getUuid() != null;
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0); // uuid
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Identifiers are double-quoted; with ifNotExists true, an existing table is left as it is
        // instead of causing an error.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"STATISTICS_BEAN\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"EVENT\" TEXT," + // 1: event
                "\"LABEL\" TEXT," + // 2: label
                "\"TIMES\" INTEGER," + // 3: times
                "\"DU\" INTEGER," + // 4: du
                "\"DATE\" TEXT," + // 5: date
                "\"TSTAMP\" INTEGER," + // 6: tstamp
                "\"STATUS\" INTEGER," + // 7: status
                "\"UPID\" TEXT," + // 8: upid
                "\"VER\" TEXT);"); // 9: ver
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_BEAN\"";
        db.execSQL(sql);
    }
}
