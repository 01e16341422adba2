/*
 * Keeps a persistent SQLite record of payment orders in the PayInfo table, one row per platform
 * order number, and tracks each order through two integer state columns: status for the local side
 * and serverStatus for the server side. A process-wide helper from getInstance opens the table.
 * insertOrder and saveOrder write whole rows, while applyStatusUpdate and its two wrappers turn a
 * PayStatus into a status/serverStatus pair. The query methods then select rows by those pairs to
 * find orders that still need work. Several methods reach the database through the static
 * sharedInstance, so getInstance must have run before them. saveOrder, deleteOrder and
 * queryOrdersAsync work on the "pay_sqlite" executor; the rest run on the caller's thread.
 */
package com.common.pay;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.common.UserAppHelper;
import com.common.common.utils.ExecutorProvider;
import com.common.common.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lint is silenced for the whole class because every read passes getColumnIndex straight into a
 * cursor getter. getColumnIndex returns -1 for an unknown name, so the reads rely on the table
 * holding all twelve columns in columnNames.
 */
@SuppressLint("Range")
public class PaySqliteHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade with the stored version when a device's
     * file is older. Raising this number needs a matching case in onUpgrade.
     */
    private static final int CUR_VERSION = 11;

    public static final String tableName = "PayInfo";

    public static final String dbName = "DobestPay.db";

    /**
     * Set only by getInstance. deleteOrder, queryByOrderNum, queryByServerStatus,
     * resetServerStatus and applyStatusUpdate read it directly, not through this.
     */
    private static PaySqliteHelper sharedInstance = null;

    //支付状态
    public enum PayStatus {
        /**
         * applyStatusUpdate compares ordinals of the same enum on both sides, so reordering these
         * constants does not change its mapping. PAYSTART matches none of its branches and leaves
         * both status columns as stored.
         */
        PAYSTART,   // 开始支付流程
        PAYFAIL,    // 支付失败
        PAYSUCCESS, // 支付成功
        PAYOVER,    // 支付完成
        VERIFY      // 验单中
    }

    //数据库字段

    public static final String orderNum =       "orderNum";      // 平台订单号
    public static final String pltOrderNum =    "pltOrderNum";   // 第三方渠道订单号
    public static final String productId =      "productId";     // 商品ID
    public static final String productPrice =   "productPrice";  // 商品价格
    public static final String productDesc =    "productDesc";   // 商品名称或描述
    public static final String status =         "status";        // cp层本地订单状态，0-待发货，1-已发货，2-失败
    public static final String serverStatus =   "serverStatus";  // SDK服务器订单状态（0-开始支付流程，1-成功，2-失败，3-验单中）
    public static final String createTime =     "createTime";    // 订单生成时间
    public static final String statusMsg =      "statusMsg";     // 平台订单状态描述
    public static final String quantity =       "quantity";      //该笔交易的商品数量
    public static final String orderSign =      "orderSign";     //签名验证
    public static final String receiptId =      "receiptId";     //收据id

    /**
     * The rest of the class addresses columns by index into this array, for example columnNames[6]
     * for serverStatus and columnNames[10] for orderSign. Reordering or inserting entries would
     * silently retarget every query and update. The create statement lists columns in a different
     * order, which is harmless because reads look columns up by name.
     */
    private static final String[] columnNames = {
            orderNum, pltOrderNum, productId, productPrice, productDesc,
            status, serverStatus, createTime, statusMsg,quantity,orderSign,receiptId};

    //数据库创建

    private static final String createTableSql = "create table " + tableName + "(" +
            columnNames[0] + " VARCHAR(128) PRIMARY KEY not null," +  // 平台订单号 - 主键
            columnNames[1] + " VARCHAR(128) not null, " +             // 渠道订单号
            columnNames[2] + " VARCHAR(128) not null, " +             // 商品ID
            columnNames[9] + " INTEGER default 1, " +                 //交易商品数量
            columnNames[3] + " REAL, " +                              // 价格
            columnNames[4] + " VARCHAR(256) not null, " +             // 商品名称或描述
            columnNames[5] + " INTEGER default 0, " +                 // cp本地订单状态
            columnNames[10] + " VARCHAR(256) not null, " +             //签名验证
            columnNames[6] + " INTEGER default 0, " +                 // 服务器订单状态
            columnNames[7] + " TEXT not null, " +                     // 生成时间
            columnNames[8] + " VARCHAR(256) " + "," +                    // 订单描述
            columnNames[11] + " TEXT);";                             // 收据id

    /**
     * Opens or creates the file on first getReadableDatabase or getWritableDatabase call, not
     * here.
     */
    public PaySqliteHelper(Context cx) {
        super(cx, dbName, null, CUR_VERSION);
    }

    /**
     * A null context falls back to the current application from UserAppHelper. The context only
     * matters on the first call; later calls return the existing helper whatever context they
     * pass. The method is synchronized so two threads cannot each build a helper.
     */
    public synchronized static PaySqliteHelper getInstance(Context cx) {
        if (cx == null) {
            cx = UserAppHelper.curApp();
        }
        if (sharedInstance == null) {
            sharedInstance = new PaySqliteHelper(cx);
        }
        return sharedInstance;
    }

    /**
     * Builds a new formatter per call with the device's default locale and time zone. The result
     * is a fixed-width text such as year-month-day hours:minutes:seconds, and it is what
     * insertOrder and saveOrder store in createTime.
     */
    public static String currentTimestamp() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Wraps the task so it runs on the shared "pay_sqlite" executor. Callers get control back
     * before the task runs, and exceptions inside the task are not reported to them.
     */
    private void runAsync(final Runnable task) {
        ExecutorProvider.getInstance("pay_sqlite").getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    //query

    public interface QueryCallback {
        /**
         * Receives the list built on the executor thread, so it is invoked off the caller's
         * thread.
         */
        void onQuerySuccess(List<PayData> result);
    }

    /**
     * Returns the rows whose orderNum equals key. Because orderNum is the primary key, the list
     * holds zero or one item. applyStatusUpdate and saveOrder use it as an existence check.
     */
    public List<PayData> queryByOrderNum(String key) {
        SQLiteDatabase sqDb = sharedInstance.getReadableDatabase();
        sqDb.beginTransaction();
        // The key is bound as a parameter; String.valueOf turns a null key into the text null
        // rather than binding SQL NULL.
        Cursor cursor = sqDb.rawQuery("select * from " + tableName + " where " + orderNum + " = ?", new String[]{String.valueOf(key)});

        List<PayData> dataList = new ArrayList<>();

        try {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData item = new PayData();
                item.orderNum = cursor.getString((cursor.getColumnIndex(columnNames[0])));
                item.pltOrderNum = cursor.getString((cursor.getColumnIndex(columnNames[1])));
                item.productId = cursor.getString((cursor.getColumnIndex(columnNames[2])));
                item.productPrice = cursor.getFloat((cursor.getColumnIndex(columnNames[3])));
                item.productDesc = cursor.getString((cursor.getColumnIndex(columnNames[4])));
                item.status = cursor.getInt((cursor.getColumnIndex(columnNames[5])));
                item.serverStatus = cursor.getInt((cursor.getColumnIndex(columnNames[6])));
                item.createTime = cursor.getString((cursor.getColumnIndex(columnNames[7])));
                item.statusMsg = cursor.getString((cursor.getColumnIndex(columnNames[8])));
                item.quantity = cursor.getInt((cursor.getColumnIndex(columnNames[9])));
                item.orderSign = cursor.getString((cursor.getColumnIndex(columnNames[10])));
                item.receiptId = cursor.getString((cursor.getColumnIndex(columnNames[11])));

                PayLogger.log("PayModule-PaySqlite","=====newOrderInfo---orderSign333333 ==:"+cursor.getString((cursor.getColumnIndex(columnNames[10]))));
                dataList.add(item);
                cursor.moveToNext();
            }
            // The transaction only wraps reads and is committed once all rows are copied.
            sqDb.setTransactionSuccessful();
            sqDb.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    /**
     * 查询客户端未完成订单
     */
    public synchronized List<PayData> queryUnfinishedByProductId(String type) {
        PayLogger.log("PayModule-PaySqlite", "开始查询\"客户端未完成\"订单.");
        SQLiteDatabase sqDb = getReadableDatabase();
        sqDb.beginTransaction();
        Cursor cursor =
                sqDb.rawQuery(
                        "select * from " + tableName + " where " + columnNames[2] + " = ? and " + columnNames[5] + " = 0", new String[]{String.valueOf(type)});

        List<PayData> dataList = new ArrayList<>();

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData item = new PayData();
                item.orderNum = cursor.getString((cursor.getColumnIndex(columnNames[0])));
                item.pltOrderNum = cursor.getString((cursor.getColumnIndex(columnNames[1])));
                item.productId = cursor.getString((cursor.getColumnIndex(columnNames[2])));
                item.productPrice = cursor.getFloat((cursor.getColumnIndex(columnNames[3])));
                item.productDesc = cursor.getString((cursor.getColumnIndex(columnNames[4])));
                item.status = cursor.getInt((cursor.getColumnIndex(columnNames[5])));
                item.serverStatus = cursor.getInt((cursor.getColumnIndex(columnNames[6])));
                item.createTime = cursor.getString((cursor.getColumnIndex(columnNames[7])));
                item.statusMsg = cursor.getString((cursor.getColumnIndex(columnNames[8])));
                item.quantity = cursor.getInt((cursor.getColumnIndex(columnNames[9])));
                item.orderSign = cursor.getString((cursor.getColumnIndex(columnNames[10])));
                item.receiptId = cursor.getString((cursor.getColumnIndex(columnNames[11])));

                dataList.add(item);

                PayLogger.log("PayModule-PaySqlite", "客户端未完成订单:" + item.toString());

                cursor.moveToNext();
            }
            sqDb.setTransactionSuccessful();
            sqDb.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    /**
     * Removes the row asynchronously and returns at once. A missing order deletes nothing, and the
     * logged row count is then 0.
     */
    public void deleteOrder(final String orderNum) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase sqDb = sharedInstance.getReadableDatabase();
                sqDb.beginTransaction();
                try {
                    int rawCount = sqDb.delete(tableName,
                            PaySqliteHelper.orderNum + " = ?", new String[]{orderNum});
                    sqDb.setTransactionSuccessful();
                    LogUtils.logDebugIfEnabled("PayModule-PaySqlite", "delete order " + orderNum + " success , raw = " + rawCount);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Ending the transaction in finally commits only when setTransactionSuccessful
                    // was reached, so a failed delete is rolled back.
                    sqDb.endTransaction();
                }
            }
        });
    }

    /**
     * Selects orders the server has confirmed (serverStatus 1) but the client has not yet
     * delivered (status 0). applyStatusUpdate puts a row in this state on PAYSUCCESS and takes it
     * out on PAYOVER.
     */
    public synchronized List<PayData> queryPlatformDoneClientPending() {
        PayLogger.log("PayModule-PaySqlite", "开始查询\"平台已完成，客户端未完成\"订单.");
        SQLiteDatabase sqDb = getReadableDatabase();
        sqDb.beginTransaction();
        Cursor cursor =
                sqDb.rawQuery(
                        "select * from " + tableName + " where " + columnNames[5] + " = 0 " + "and " + columnNames[6] + " = 1", null);

        List<PayData> dataList = new ArrayList<>();

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData item = new PayData();
                item.orderNum = cursor.getString((cursor.getColumnIndex(columnNames[0])));
                item.pltOrderNum = cursor.getString((cursor.getColumnIndex(columnNames[1])));
                item.productId = cursor.getString((cursor.getColumnIndex(columnNames[2])));
                item.productPrice = cursor.getFloat((cursor.getColumnIndex(columnNames[3])));
                item.productDesc = cursor.getString((cursor.getColumnIndex(columnNames[4])));
                item.status = cursor.getInt((cursor.getColumnIndex(columnNames[5])));
                item.serverStatus = cursor.getInt((cursor.getColumnIndex(columnNames[6])));
                item.createTime = cursor.getString((cursor.getColumnIndex(columnNames[7])));
                item.statusMsg = cursor.getString((cursor.getColumnIndex(columnNames[8])));
                item.quantity = cursor.getInt((cursor.getColumnIndex(columnNames[9])));
                item.orderSign = cursor.getString((cursor.getColumnIndex(columnNames[10])));
                item.receiptId = cursor.getString((cursor.getColumnIndex(columnNames[11])));

                dataList.add(item);

                PayLogger.log("PayModule-PaySqlite", String.format(Locale.ENGLISH, "平台已完成，客户端未完成订单:%s", item.toString()));

                cursor.moveToNext();
            }
            sqDb.setTransactionSuccessful();
            sqDb.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    //update

    public void resetVerifyingOrders() {
        List<PayData> verifyingOrders = queryByServerStatus(3);
        if (verifyingOrders.size() == 0) {
            return;
        }
        for (int i = 0; i < verifyingOrders.size(); i++) {
            PayData item = verifyingOrders.get(i);
            resetServerStatus(item.orderNum);
        }
    }

    /**
     * Changes only the two status columns and statusMsg. The empty channel order number, quantity
     * 0 and empty receipt id all fall below the thresholds in applyStatusUpdate, so the stored
     * values are kept.
     */
    public boolean updateStatus(String orderNum, PayStatus status, String statusMsg) {
        return updateStatusDetail(orderNum, status, statusMsg, "", 0);
    }

    /**
     * Writes serverStatus 0 for one order number and leaves status and the other fields as they
     * are. An unknown order number updates no row and raises nothing.
     */
    public void resetServerStatus(String orderNum) {
        SQLiteDatabase sqDb = sharedInstance.getWritableDatabase();
        String sql = "update " + tableName + " set " + columnNames[6] + " = ? where " + columnNames[0] + " = ?";
        PayLogger.log("PayModule-PaySqlite", String.format(Locale.ENGLISH, "数据库重置支付状态状态:%s", sql));
        sqDb.execSQL(sql, new Object[]{0, String.valueOf(orderNum)});
    }

    /**
     *查询平台未完成
     */
    public synchronized List<PayData> queryPlatformUnfinished() {
        PayLogger.log("PayModule-PaySqlite", "开始查询\"平台未完成\"订单.");
        SQLiteDatabase sqDb = getReadableDatabase();
        sqDb.beginTransaction();
        Cursor cursor =
                sqDb.rawQuery(
                        "select * from " + tableName + " where " + columnNames[5] + " = 0 and " + columnNames[6] + " = 0", null);
        List<PayData> dataList = new ArrayList<>();

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData item = new PayData();
                item.orderNum = cursor.getString((cursor.getColumnIndex(columnNames[0])));
                item.pltOrderNum = cursor.getString((cursor.getColumnIndex(columnNames[1])));
                item.productId = cursor.getString((cursor.getColumnIndex(columnNames[2])));
                item.productPrice = cursor.getFloat((cursor.getColumnIndex(columnNames[3])));
                item.productDesc = cursor.getString((cursor.getColumnIndex(columnNames[4])));
                item.status = cursor.getInt((cursor.getColumnIndex(columnNames[5])));
                item.serverStatus = cursor.getInt((cursor.getColumnIndex(columnNames[6])));
                item.createTime = cursor.getString((cursor.getColumnIndex(columnNames[7])));
                item.statusMsg = cursor.getString((cursor.getColumnIndex(columnNames[8])));
                item.quantity = cursor.getInt((cursor.getColumnIndex(columnNames[9])));
                item.orderSign = cursor.getString((cursor.getColumnIndex(columnNames[10])));
                item.receiptId = cursor.getString((cursor.getColumnIndex(columnNames[11])));

                dataList.add(item);

                PayLogger.log("PayModule-PaySqlite", "平台未完成订单：" + item.toString());
                cursor.moveToNext();
            }
            sqDb.setTransactionSuccessful();
            sqDb.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    /**
     *插入订单
     * @param order 订单
     */
    public void insertOrder(PayData order) {
        SQLiteDatabase sqDb = getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(columnNames[0], order.orderNum);
        contentValues.put(columnNames[1], order.pltOrderNum);
        contentValues.put(columnNames[2], order.productId);
        contentValues.put(columnNames[3], order.productPrice);
        contentValues.put(columnNames[4], order.productDesc);
        contentValues.put(columnNames[5], order.status);
        contentValues.put(columnNames[6], order.serverStatus);
        String curtime = currentTimestamp().toString();
        contentValues.put(columnNames[7], curtime);
        contentValues.put(columnNames[8], order.statusMsg);
        contentValues.put(columnNames[9], order.quantity);
        PayLogger.log("PayModule-PaySqlite", "=====newOrderInfo---orderSign222222222 ==:"+order.orderSign);
        contentValues.put(columnNames[10], order.orderSign);
        contentValues.put(columnNames[11], order.receiptId);
        sqDb.insert(tableName, null, contentValues);
    }

    /**
     * 更新支付状态
     * @param key 平台订单号
     * @param status 订单状态
     * @param desc 状态描述
     * @param v3ActualOrderCode 第三方渠道订单号
     * @param quantity 产品数量
     * @return 是否修改成功，如果本地没有该条订单则返回false
     */
    public synchronized boolean applyStatusUpdate(final String key, PayStatus status, String desc, String v3ActualOrderCode, int quantity, String receiptId) {
        List<PayData> dataList = queryByOrderNum(key);
        if (dataList.size() == 0) {
            PayLogger.log("PayModule-PaySqlite", String.format(Locale.ENGLISH, "查询订单号%s为空", key));
            return false;
        } else {
            PayData item = dataList.get(0);
            // Example mapping to (status, serverStatus): PAYFAIL gives (2, 2), PAYSUCCESS gives
            // (0, 1) and PAYOVER gives (1, 1). A row that gets PAYSUCCESS and later PAYOVER moves
            // from queryPlatformDoneClientPending's result to no pending query at all.
            if (status.ordinal() == PayStatus.PAYFAIL.ordinal()) {
                item.status = 2;
                item.serverStatus = 2;
                PayLogger.log("PayModule-PaySqlite", String.format(Locale.ENGLISH, "支付失败"));
            } else if (status.ordinal() == PayStatus.PAYSUCCESS.ordinal()) {
                item.status = 0;
                item.serverStatus = 1;
                PayLogger.log("PayModule-PaySqlite", String.format(Locale.ENGLISH, "服务器返回成功"));
            } else if (status.ordinal() == PayStatus.PAYOVER.ordinal()) {
                item.status = 1;
                item.serverStatus = 1;
                PayLogger.log("PayModule-PaySqlite", String.format(Locale.ENGLISH, "游戏回调获取道具成功，支付过程结束"));
            }
            else if (status.ordinal() == PayStatus.VERIFY.ordinal()) {
                // An order the server has already confirmed keeps serverStatus 1 when a VERIFY
                // arrives, so it stays in the done-but-not-delivered set instead of dropping back
                // to 3.
                if (item.serverStatus != 1) {
                    item.serverStatus = 3;
                }
                PayLogger.log("PayModule-PaySqlite", String.format(Locale.ENGLISH, "验单中"));
            }
            // 更新pltOrderNum
            if (v3ActualOrderCode != null && v3ActualOrderCode.length() > 0) {
                item.pltOrderNum = v3ActualOrderCode;
            }
            // 更新statusMsg
            if (desc != null && desc.length() > 0) {
                item.statusMsg = desc;
            }
            // 更新quantity
            if (quantity > 1) {
                item.quantity = quantity;
            }
            // An empty receiptId keeps the stored one, and updateStatusDetail always passes an
            // empty one.
            if (receiptId.isEmpty() == false) {
                item.receiptId = receiptId;
            }
            SQLiteDatabase sqDb = sharedInstance.getWritableDatabase();
            // Rewrites pltOrderNum, quantity, status, serverStatus, statusMsg and receiptId
            // together. Fields not changed above are written back with the values just read.
            String sql = "update " + tableName + " set " + columnNames[1] + " = ?, " + columnNames[9] + " = ?, " +  columnNames[5] + " = ?, " + columnNames[6] + " = ?, " + columnNames[8] + " = ? ," + columnNames[11] + " = ? where " + columnNames[0] + " = ?";
            PayLogger.log("PayModule-PaySqlite", String.format(Locale.ENGLISH, "数据库修改本地状态:%s", sql));
            // String.valueOf writes a null statusMsg or receiptId as the text null rather than SQL
            // NULL.
            sqDb.execSQL(sql, new Object[]{String.valueOf(item.pltOrderNum), item.quantity, item.status, item.serverStatus,
                    String.valueOf(item.statusMsg), String.valueOf(item.receiptId), String.valueOf(item.orderNum)});
            return true;
        }
    }

    /**
     *保存order
     * @param order 订单
     */
    public void saveOrder(final PayData order) {

        runAsync(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = getReadableDatabase();
                // Reads the table's actual column names. They are logged and then used below to
                // check whether orderSign exists.
                Cursor c = database.query(tableName, null, null, null, null, null, null);
                String[] columns = c.getColumnNames();
                for (int i = 0, n = columns.length; i < n; i ++) {
                    PayLogger.log("PayModule-PaySqlite","name:"+columns[i]);
                }
                List<PayData> dataList = queryByOrderNum(order.orderNum);
                if (dataList.size() > 0) {
                    PayLogger.log("PayModule-PaySqlite","=====newOrderInfo---orderSign444444444 ==:");
                    SQLiteDatabase sqDb = getReadableDatabase();

                    ContentValues cv = new ContentValues();
                    cv.put(columnNames[1], order.pltOrderNum);
                    cv.put(columnNames[2], order.productId);
                    cv.put(columnNames[3], order.productPrice);
                    cv.put(columnNames[4], order.productDesc);
                    cv.put(columnNames[5], order.status);
                    cv.put(columnNames[6], order.serverStatus);
                    String curtime = currentTimestamp().toString();
                    cv.put(columnNames[7], curtime);
                    cv.put(columnNames[8], order.statusMsg);
                    cv.put(columnNames[9], order.quantity);
                    cv.put(columnNames[11], order.receiptId);
                    if (Arrays.asList(columns).contains("orderSign") == false) {
                        cv.put(columnNames[10], "");
                    }
                    // Matches on orderNum only, so the primary key itself is never changed.
                    sqDb.update(tableName, cv,columnNames[0] + "=?", new String[] {order.orderNum});
                } else {
                    insertOrder(order);
                }
            }
        });
    }

    /**
     *按ServerStatus查询
     * @param serverStatus 服务器订单状态
     */
    public List<PayData> queryByServerStatus(int serverStatus) {
        SQLiteDatabase sqDb = sharedInstance.getReadableDatabase();
        sqDb.beginTransaction();
        Cursor cursor =
                sqDb.rawQuery(
                        "select * from " + tableName + " where " + columnNames[6] + " = '" + serverStatus + "'", null);

        List<PayData> dataList = new ArrayList<>();

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData item = new PayData();
                item.orderNum = cursor.getString((cursor.getColumnIndex(columnNames[0])));
                item.pltOrderNum = cursor.getString((cursor.getColumnIndex(columnNames[1])));
                item.productId = cursor.getString((cursor.getColumnIndex(columnNames[2])));
                item.productPrice = cursor.getFloat((cursor.getColumnIndex(columnNames[3])));
                item.productDesc = cursor.getString((cursor.getColumnIndex(columnNames[4])));
                item.status = cursor.getInt((cursor.getColumnIndex(columnNames[5])));
                item.serverStatus = cursor.getInt((cursor.getColumnIndex(columnNames[6])));
                item.createTime = cursor.getString((cursor.getColumnIndex(columnNames[7])));
                item.statusMsg = cursor.getString((cursor.getColumnIndex(columnNames[8])));
                item.quantity = cursor.getInt((cursor.getColumnIndex(columnNames[9])));
                item.orderSign = cursor.getString((cursor.getColumnIndex(columnNames[10])));
                item.receiptId = cursor.getString((cursor.getColumnIndex(columnNames[11])));

                dataList.add(item);
                cursor.moveToNext();
            }
            sqDb.setTransactionSuccessful();
            sqDb.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    //onCreate

    @Override
    public void onCreate(SQLiteDatabase db) {
        PayLogger.log("PayModule-PaySqlite","创建数据库");
        db.execSQL(createTableSql);
    }

    //onUpgrade

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case adds every column its old version lacks, so cases do not fall through into
        // each other. For example, version 3 or 5 adds orderSign and receiptId, while version 2 or
        // 4 also adds quantity. Any other old version, including 9 and 11, runs no statement.
        PayLogger.log("PayModule-PaySqlite", String.format(Locale.ENGLISH, "数据库老版本:%d,新版本:%d", oldVersion, newVersion));

        // The statusMsg column added here matches the fresh schema. orderSign, however, is added
        // without the not-null constraint a fresh table has.
        String alterTabelStockQuant = String.format(Locale.ENGLISH,
                "ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR(256)", tableName, columnNames[8]);
        String alterTableQuantity = String.format(Locale.ENGLISH,
                "ALTER TABLE '%s' ADD COLUMN '%s' INTEGER default 1", tableName, columnNames[9]);
        String alterTableQuantity2 = String.format(Locale.ENGLISH,
                "ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR(256)", tableName, columnNames[10]);
        String alterTableQuantity3 = String.format(Locale.ENGLISH,
                "ALTER TABLE '%s' ADD COLUMN '%s' TEXT", tableName, columnNames[11]);
        switch (oldVersion) {
            case 1:
                db.execSQL(alterTabelStockQuant);
                db.execSQL(alterTableQuantity);
                db.execSQL(alterTableQuantity2);
                db.execSQL(alterTableQuantity3);
                break;
            case 2:
            case 4:
                db.execSQL(alterTableQuantity);
                db.execSQL(alterTableQuantity2);
                db.execSQL(alterTableQuantity3);
                break;
            case 3:
            case 5:
                db.execSQL(alterTableQuantity2);
                db.execSQL(alterTableQuantity3);
                break;
            case 6:
            case 7:
            case 8:
                db.execSQL(alterTableQuantity3);
                break;
            // Failure is caught here, so a database that already has receiptId, where SQLite
            // rejects a duplicate column, still opens and reaches version 11.
            case 10:
                try {
                    db.execSQL(alterTableQuantity3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }

    }

    /**
     * Updates the statuses, statusMsg, channel order number and quantity but never the receipt id,
     * since it passes an empty one.
     */
    public boolean updateStatusDetail(String orderNum, PayStatus status, String statusMsg, String pltOrderNum, int quantity) {
        return applyStatusUpdate(orderNum, status, statusMsg, pltOrderNum, quantity,"");
    }

    /**
     * Runs the same lookup as queryByOrderNum on the executor. The callback is always invoked on
     * that executor thread, with an empty list when the order is missing or the read fails.
     */
    public void queryOrdersAsync(final String orderKey, final QueryCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase sqDb = sharedInstance.getReadableDatabase();
                sqDb.beginTransaction();
                Cursor cursor = sqDb.rawQuery("select * from " + tableName + " where " + orderNum + " = ?", new String[]{String.valueOf(orderKey)});
                List<PayData> dataList = new ArrayList<>();
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        PayData item = new PayData();
                        item.orderNum = cursor.getString((cursor.getColumnIndex(columnNames[0])));
                        item.pltOrderNum = cursor.getString((cursor.getColumnIndex(columnNames[1])));
                        item.productId = cursor.getString((cursor.getColumnIndex(columnNames[2])));
                        item.productPrice = cursor.getFloat((cursor.getColumnIndex(columnNames[3])));
                        item.productDesc = cursor.getString((cursor.getColumnIndex(columnNames[4])));
                        item.status = cursor.getInt((cursor.getColumnIndex(columnNames[5])));
                        item.serverStatus = cursor.getInt((cursor.getColumnIndex(columnNames[6])));
                        item.createTime = cursor.getString((cursor.getColumnIndex(columnNames[7])));
                        item.statusMsg = cursor.getString((cursor.getColumnIndex(columnNames[8])));
                        item.quantity = cursor.getInt((cursor.getColumnIndex(columnNames[9])));
                        item.orderSign = cursor.getString((cursor.getColumnIndex(columnNames[10])));
                        item.receiptId = cursor.getString((cursor.getColumnIndex(columnNames[11])));
                        dataList.add(item);
                        cursor.moveToNext();
                    }
                    sqDb.setTransactionSuccessful();
                    sqDb.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                final List<PayData> result = dataList;
                callback.onQuerySuccess(result);
            }
        });
    }

}
