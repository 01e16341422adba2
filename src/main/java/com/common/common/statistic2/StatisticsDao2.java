/*
 * Maps StatisticsBean2 objects to and from rows of the STATISTICS_BEAN SQLite table. The
 * constructor builds an ordered list of ten column descriptors. Their order has to match the DDL
 * in createTable, the slots filled by bindValues and the cursor offsets read by readEntity,
 * because getAllColumns derives the insert column list from it. UUID is the primary key, reached
 * through getKeyCloumName, getKey and hasKey.
 */
package com.common.common.statistic2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class StatisticsDao2 {
    /**
     * List order is the column order of the generated insert SQL, so it must line up with the slot
     * indexes written in bindValues.
     */
    private ArrayList<ColumnProperty> propertis = new ArrayList<ColumnProperty>();

    public static final String TABLENAME = "STATISTICS_BEAN";

    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns the entity's existing uuid and ignores rowId, since the key is the text UUID rather
     * than the SQLite row id.
     */
    protected final String updateKeyAfterInsert(StatisticsBean2 entity, long rowId) {
        return entity.getUuid();
    }


    /**
     * A single array sized once in the constructor and reused by every bindValues call, which
     * overwrites all ten slots and returns this same array.
     */
    private Object[] beanValues;
    public StatisticsDao2(){
        //初始化 字段属性
        {
            propertis.add(new ColumnProperty(0, String.class, "uuid", true, "UUID"));
            propertis.add(new ColumnProperty(1, String.class, "event", false, "EVENT"));
            propertis.add(new ColumnProperty(2, String.class, "label", false, "LABEL"));
            propertis.add(new ColumnProperty(3, Integer.class, "times", false, "TIMES"));
            propertis.add(new ColumnProperty(4, Long.class, "du", false, "DU"));
            propertis.add(new ColumnProperty(5, String.class, "date", false, "DATE"));
            propertis.add(new ColumnProperty(6, Long.class, "tstamp", false, "TSTAMP"));
            propertis.add(new ColumnProperty(7, Integer.class, "status", false, "STATUS"));
            propertis.add(new ColumnProperty(8, String.class, "upid", false, "UPID"));
            propertis.add(new ColumnProperty(9, String.class, "ver", false, "VER"));
            beanValues = new Object[propertis.size()];
        }
    }


    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already holds the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_BEAN\" (" + //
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

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity's fields into the shared array in column order. A caller must finish with
     * the returned array before calling again, because the next call overwrites the same slots.
     */
    protected Object[] bindValues(StatisticsBean2 entity) {
        Object[] beanValues = this.beanValues;
        String uuid = entity.getUuid();
        beanValues[0] = uuid;
        String event = entity.getEvent();
        beanValues[1] = event;
        String label = entity.getLabel();
        beanValues[2] = label;
        Integer times = entity.getTimes();
        beanValues[3] = times;
        Long du = entity.getDu();
        beanValues[4] = du;
        String date = entity.getDate();
        beanValues[5] = date;
        Long tstamp = entity.getTstamp();
        beanValues[6] = tstamp;
        Integer status = entity.getStatus();
        beanValues[7] = status;
        String upid = entity.getUpid();
        beanValues[8] = upid;
        String ver = entity.getVer();
        beanValues[9] = ver;
        return beanValues;
    }

    public String getKeyCloumName(){
        return "UUID";
    }

    public String[] getAllColumns(){
        // Yields UUID, EVENT, LABEL, TIMES, DU, DATE, TSTAMP, STATUS, UPID, VER in list order. The
        // array length follows the list size.
        String[] allColumns = new String[propertis.size()];
        for(int i=0;i<propertis.size();i++){
            allColumns[i] = propertis.get(i).dbColumn;
        }
        return allColumns;
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    public String getKey(StatisticsBean2 entity){
        if(entity!=null){
            return entity.getUuid();
        }else{
            return null;
        }
    }

    public ArrayList<ColumnProperty> getPropertis() {
        return propertis;
    }

    public boolean hasKey(StatisticsBean2 entity) {
        // Dereferences entity directly, so a null entity throws here, unlike getKey.
        return entity.getUuid() != null;
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * offset lets the entity start at a column other than 0 in a wider cursor. Each column maps
     * SQL NULL to a Java null instead of 0 or an empty string, which is why the boxed Integer and
     * Long types are used.
     */
    public StatisticsBean2 readEntity(Cursor cursor, int offset) {
        StatisticsBean2 entity = new StatisticsBean2( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // times
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // du
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // tstamp
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // upid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // ver
        );
        return entity;
    }

    /**
     * Same column mapping as the method above, but it fills an existing object. The helper's find
     * methods call it with offset 0.
     */
    public void readEntity(Cursor cursor, StatisticsBean2 entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimes(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDu(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTstamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVer(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }


}
