/*
 * Opens statistic2.db at schema version 1, creates the STATISTICS_BEAN table when the file is
 * first created, and runs batch writes and status queries against it. initialize has to be called
 * with an open database and a StatisticsDao2 before the data methods do anything. While database
 * is null, insert and delete return without work and the finders return empty lists. Inserts and
 * deletes each run as one transaction, and their failures are only logged, so callers receive no
 * exception from them.
 */
package com.common.common.statistic2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StatisticsDbHelper  extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    private StatisticsDao2 dao;

    public StatisticsDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "statistic2.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



    public static void createTables(SQLiteDatabase db, boolean ifNotExists){

        StatisticsDao2.createTable(db, ifNotExists);
    }

    /**
     * With columns A and B this yields INSERT OR REPLACE INTO "STATISTICS_BEAN" ("A","B") VALUES
     * (?,?). insert_or_replace must end with a space, since none is added before the quoted table
     * name.
     */
    public static String buildInsertSql(String insert_or_replace, String tablename, String[] allColumns){
        StringBuilder stringBuilder = new StringBuilder(insert_or_replace);
        stringBuilder.append('"');
        stringBuilder.append(tablename);
        stringBuilder.append('"');
        stringBuilder.append(" (");

        appendQuotedColumns(stringBuilder, allColumns);

        stringBuilder.append(") VALUES (");
        appendPlaceholders(stringBuilder, allColumns.length);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public static StringBuilder appendQuotedColumns(StringBuilder stringBuilder, String[] allColumns){
        int count = allColumns.length;
        for(int i=0; i<count; i++) {
            stringBuilder.append('"').append(allColumns[i]).append('"');
            if(i < count-1) {
                stringBuilder.append(',');
            }
        }
        return stringBuilder;
    }

    /**
     * A count of 3 appends ?,?,? and a count of 0 appends nothing.
     */
    public static StringBuilder appendPlaceholders(StringBuilder stringBuilder, int count) {
        for(int i=0; i<count; i++) {
            if(i < count-1) {
                stringBuilder.append("?,");
            } else {
                stringBuilder.append('?');
            }
        }
        return stringBuilder;
    }

    public void initialize(SQLiteDatabase database, StatisticsDao2 dao) {
        this.database = database;
        this.dao = dao;
    }

    private Object[] bindArgs(StatisticsBean2 entity){
        return dao.bindValues(entity);
    }

    public void insertOrReplaceInTx(Collection<StatisticsBean2> entities) {
        if(database!=null){
            // The SQL is built once per batch and reused for every entity. Its placeholder count
            // equals the DAO's column count, matching the ten values bindValues returns.
            String sql = buildInsertSql("INSERT OR REPLACE INTO ", "STATISTICS_BEAN", dao.getAllColumns());
            UserAppHelper.LogD("COM-Statistics2", "插入和替换sq:"+sql);
            try {
                // setTransactionSuccessful is reached only if every row executes, so an exception
                // on any entity makes endTransaction roll back the whole batch.
                database.beginTransaction();
                synchronized (database){
                    for (StatisticsBean2 entity : entities) {
                        // bindArgs returns the DAO's shared array. execSQL uses it before the next
                        // iteration overwrites it.
                        Object[] args = bindArgs(entity);
                        database.execSQL(sql, args);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e){
                UserAppHelper.LogD("COM-Statistics2", "数据库操作失败insertOrReplaceInTx"+e.getMessage());
            }finally {
                try {
                    database.endTransaction();
                }catch (Exception er){
                    UserAppHelper.LogD("COM-Statistics2", "数据库操作失败insertOrReplaceInTx"+er.getMessage());
                }
            }
        }
    }


    public void deleteInTx(List<StatisticsBean2> entitys ){
        if(database!=null){
            try {
                database.beginTransaction();
                synchronized (database){
                    for (StatisticsBean2 entity : entitys) {
                        // Deletes one row per entity by matching its UUID in a bind argument, all
                        // inside the single transaction.
                        database.delete(StatisticsDao2.TABLENAME, dao.getKeyCloumName()+" = ?", new String[]{dao.getKey(entity)});
                    }
                }
                database.setTransactionSuccessful();
            }catch (Exception e){
                UserAppHelper.LogD("COM-Statistics2", "数据库操作失败deleteInTx"+e.getMessage());
            } finally {
                try {
                    database.endTransaction();
                }catch (Exception er){
                    UserAppHelper.LogD("COM-Statistics2", "数据库操作失败deleteInTx"+er.getMessage());
                }
            }
        }
    }
    public List<StatisticsBean2> findByStatusWithLimit(int status, int limit){
        ArrayList<StatisticsBean2> beans = new ArrayList<>();
        if(database!=null){
            // Returns at most limit rows with the given status. Both numbers are passed as string
            // bind arguments.
            Cursor cursor = database.rawQuery(" select * from "+ StatisticsDao2.TABLENAME +" where STATUS=? LIMIT ? ", new String[]{""+status, ""+limit});
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                StatisticsBean2 item = new StatisticsBean2();
                // Offset 0 works because select * returns columns in table order, which is the
                // order readEntity expects.
                dao.readEntity(cursor, item, 0);
                beans.add(item);
                cursor.moveToNext();
            }
            cursor.close();

        }
        return beans;
    }
    public List<StatisticsBean2> findByStatusAndVerLimit(int status, int limit, String version){
        ArrayList<StatisticsBean2> beans = new ArrayList<>();
        if(database!=null){
            // Keeps rows with the given status whose VER is present and differs from version. A
            // null version becomes the text null through string concatenation.
            Cursor cursor = database.rawQuery(" select * from "+ StatisticsDao2.TABLENAME +" where STATUS=? and VER is not NULL and VER <> ?  LIMIT ? ", new String[]{""+status, ""+version, ""+limit});
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                StatisticsBean2 item = new StatisticsBean2();
                dao.readEntity(cursor, item, 0);
                beans.add(item);
                cursor.moveToNext();
            }
            cursor.close();

        }
        return beans;
    }
    public List<StatisticsBean2> findByStatusWithUpid(int status){
        ArrayList<StatisticsBean2> beans = new ArrayList<>();
        if(database!=null){
            // No limit is applied here: every row with the status and a non-null UPID is returned.
            Cursor cursor = database.rawQuery(" select * from "+ StatisticsDao2.TABLENAME +" where STATUS=? and UPID is not NULL", new String[]{""+status});
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                StatisticsBean2 item = new StatisticsBean2();
                dao.readEntity(cursor, item, 0);
                beans.add(item);
                cursor.moveToNext();
            }
            cursor.close();

        }
        return beans;
    }
}
