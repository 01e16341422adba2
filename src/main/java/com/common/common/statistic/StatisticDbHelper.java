/*
 * Manages the SQLite database "statistic.db" at schema version 3, holding STATISTICS_BEAN rows.
 * Table creation, the column list, the key and row mapping are delegated to StatisticsDao. Reads
 * and writes use a database and dao supplied through attach, not getWritableDatabase, so until
 * attach runs, writes do nothing and queries return empty lists. Writes run in one transaction,
 * and failures are logged and swallowed, so a failed batch is rolled back without telling the
 * caller. Static helpers build the quoted INSERT statement used by insertOrReplaceAll.
 */
package com.common.common.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StatisticDbHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    private StatisticsDao statisticsDao;

    public StatisticDbHelper( Context ngot,  SQLiteDatabase.CursorFactory cursorFactory) {
        // Version 3 is what onUpgrade handles; raising it requires a matching branch there, or
        // existing tables keep the old columns.
        super(ngot, "statistic.db", cursorFactory, 3);
    }

    /**
     * Example: ("INSERT OR REPLACE INTO ", "T", {"A","B"}) gives INSERT OR REPLACE INTO "T"
     * ("A","B") VALUES (?,?); the placeholder count always equals the column count.
     */
    public static String buildInsertSql(String initialStatement, String table, String[] allColumns) {
        StringBuilder insertTableStmt = new StringBuilder(initialStatement);
        insertTableStmt.append('\"').append(table).append('\"');
        insertTableStmt.append(" (");
        appendQuotedValues(insertTableStmt, allColumns);
        insertTableStmt.append(") VALUES (");
        appendPlaceholders(insertTableStmt, allColumns.length);
        insertTableStmt.append(')');
        return insertTableStmt.toString();
    }

    public static StringBuilder appendQuotedValues( StringBuilder builder, String[] keys) {
        int length = keys.length;
        // Commas go only between names, so an empty array appends nothing and one name appends
        // just "\"A\"".
        for(int i = 0; i < length; i++) {
            builder.append('\"');
            builder.append(keys[i]);
            builder.append('\"');
            if (i < length - 1) {
                builder.append(',');
            }
        }
        return builder;
    }

    public static void createTables( SQLiteDatabase db,  boolean ifNotExists) {
        StatisticsDao.createTable(db, ifNotExists);
    }

    public static StringBuilder appendPlaceholders( StringBuilder builder,  int count) {
        // count 3 appends "?,?,?"; count 0 appends nothing.
        for(int i = 0; i < count; i++) {
            if (i < count - 1) {
                builder.append("?,");
            } else {
                builder.append('?');
            }
        }
        return builder;
    }

    private Object[] bindArgs( StatisticsBean object) {
        // The dao's values must be in the same order as getAllColumns, because they bind
        // positionally to the placeholders built above.
        return statisticsDao.bindValues(object);
    }

    public void insertOrReplaceAll( Collection<StatisticsBean> entities){
        if( null != database){
            String sql = buildInsertSql("INSERT OR REPLACE INTO ", "STATISTICS_BEAN", statisticsDao.getAllColumns());
            UserAppHelper.LogD("COM-StatisticsAgent","插入和替换sq:"+sql);
            try {
                database.beginTransaction();
                // The transaction begins before the lock on the database object is taken; the lock
                // covers only the per-row statements.
                synchronized (database) {
                    for (StatisticsBean entity : entities) {
                        database.execSQL(sql, bindArgs(entity));
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                UserAppHelper.LogD("COM-StatisticsAgent","数据库操作失败insertOrReplaceInTx"+e.getMessage());
            } finally {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    UserAppHelper.LogD("COM-StatisticsAgent","数据库操作失败insertOrReplaceInTx"+e.getMessage());
                }
            }
        }
    }

    public void deleteAll(List<StatisticsBean> objects) {
        if(null!=database){
            try {
                database.beginTransaction();
                synchronized (database) {
                    for (StatisticsBean key : objects) {
                        // Each row is matched on the dao's key column with the key as a string;
                        // keys with no row delete nothing and raise no error.
                        database.delete("STATISTICS_BEAN",  statisticsDao.getKeyCloumName()+ " = ?", new String[] {statisticsDao.getKey(key) });
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                UserAppHelper.LogD("COM-StatisticsAgent","数据库操作失败deleteInTx"+e.getMessage());
            } finally {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    UserAppHelper.LogD("COM-StatisticsAgent","数据库操作失败deleteInTx"+e.getMessage());
                }
            }
        }
    }
    public void attach(SQLiteDatabase dbTmp,StatisticsDao statisticsDaoTmp){
        // attach must be called before any query or write, since every instance method checks
        // these fields rather than opening the database itself.
        database = dbTmp;
        statisticsDao = statisticsDaoTmp;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Passing true lets creation go ahead when the table already exists instead of failing.
        createTables(sqLiteDatabase, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only 1→3 and 2→3 change the schema: version 1 lacked UPID and VER, version 2 lacked VER,
        // and any other pair leaves the table as it is.
        if (oldVersion == 1 && newVersion == 3) {
            db.execSQL("alter table STATISTICS_BEAN add UPID TEXT");
            db.execSQL("alter table STATISTICS_BEAN add VER TEXT");
        }
        else if(oldVersion == 2 && newVersion == 3){
            db.execSQL("alter table STATISTICS_BEAN add VER TEXT");
        }
    }

    public List<StatisticsBean> queryByStatusWithLimit(int status, int limit) {
        ArrayList<StatisticsBean> array =new ArrayList<>();
        if(null!=database){
            // Status and limit are bound as strings, so a limit of 50 returns at most 50 rows in
            // no stated order; readEntity from offset 0 relies on select * matching the dao's
            // column order.
            Cursor  c=  database.rawQuery(" select * from STATISTICS_BEAN where STATUS=? LIMIT ? " , new String[] {"" + status,"" + limit});
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
            {
                StatisticsBean statisticsBeanTmp = new StatisticsBean();
                statisticsDao.readEntity(c,statisticsBeanTmp,0);
                array.add(statisticsBeanTmp);
            }
            c.close();
        }
        return array;
    }

    public List<StatisticsBean> queryByStatusAndVersionNot(int status, int limit, String version) {
        ArrayList<StatisticsBean> array =new ArrayList<>();
        if(null!=database){
            // Rows with a NULL VER are excluded along with rows equal to version, so only rows
            // tagged with a different version come back.
            Cursor  c=  database.rawQuery(" select * from STATISTICS_BEAN where STATUS=? and VER is not NULL and VER <> ?  LIMIT ? ",
                    new String[] {"" + status,"" + version,"" + limit});
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
            {
                StatisticsBean statisticsBeanTmp = new StatisticsBean();
                statisticsDao.readEntity(c,statisticsBeanTmp,0);
                array.add(statisticsBeanTmp);
            }
            c.close();
        }
        return array;

    }
    public List<StatisticsBean> queryByStatusWithUpid(int status) {
        ArrayList<StatisticsBean> array = new ArrayList<>();
        if (null != database) {
            // There is no LIMIT here, so every row with this status and a non-null UPID is loaded
            // into memory.
            Cursor c = database.rawQuery(" select * from STATISTICS_BEAN where STATUS=? and UPID is not NULL", new String[]{"" + status});
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                StatisticsBean statisticsBeanTmp = new StatisticsBean();
                statisticsDao.readEntity(c, statisticsBeanTmp, 0);
                array.add(statisticsBeanTmp);
            }
            c.close();
        }
        return array;
    }
}
