/*
 * Keeps a local SQLite record of Google purchases, one row per order id, so that a purchase's
 * confirmation data and its progress step survive between runs. Writes go through insertOrUpdate,
 * which stores the full confirmation data the first time an order id is seen and afterwards
 * changes only the stored step. Rows are read back as PurchaseDbData by product id, by order id,
 * by a caller-supplied where clause or all at once, and they are removed by order id or by wiping
 * the table. On its normal path each public method opens its own writable database and closes it
 * before returning. All of them are synchronized on the helper instance, so calls do not
 * interleave. Any schema version change, up or down, drops the table and recreates it empty.
 */
package jp.quatenex.common.android.billing.google.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.quatenex.common.android.billing.PG;
import jp.quatenex.common.android.billing.commons.BillingLog;
import jp.quatenex.common.android.billing.google.model.ConfirmInfoGoogleV3;
import jp.quatenex.common.android.billing.google.model.PurchaseDbData;

public final class BillingDBHelper extends SQLiteOpenHelper {
    private static BillingLog log = new BillingLog("billing_plugin_google");

    private static final String BILLING_DB = "billing_pref.db";
    /**
     * Raising or lowering this number makes the next open run onUpgrade or onDowngrade, and both
     * of them delete every stored row.
     */
    private static final int BILLING_DB_VER = 2;

    private static final String GOOGLE_PURCHASE_TABLE = "google_purchase";

    public BillingDBHelper(Context context) {
        super(context, BILLING_DB, null, BILLING_DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        log.debug("drop table!!");
        // There is no migration step: rows from the older schema are discarded rather than copied
        // into the new table.
        db.execSQL("DROP TABLE IF EXISTS " + GOOGLE_PURCHASE_TABLE);
        createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        log.debug("onDowngrade drop table!!");
        // This is the same drop-and-recreate as onUpgrade. SQLiteOpenHelper's default onDowngrade
        // throws, so without this override, opening a database written by a newer schema version
        // would fail.
        db.execSQL("DROP TABLE IF EXISTS " + GOOGLE_PURCHASE_TABLE);
        createTable(db);
    }

    public synchronized void deleteTable(){
        SQLiteDatabase db = null;
        try {
            // Empties the table by dropping and recreating it. An SQLiteException here is caught,
            // and the finally block still closes the database.
            db = getWritableDatabase();
            dropTable(db);
            createTable(db);            
        } catch (SQLiteException e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * Matches on confirmInfo.nhnOrderId. If a row exists, only its purchase step is overwritten,
     * and the original confirmation data and purchase time stay as they were. Otherwise a full row
     * is inserted with the current wall-clock millis. For example, a call with step 1 and then a
     * call with step 2 for the same order leave one row holding step 2 and the time of the first
     * call.
     */
    public synchronized void insertOrUpdate(PurchaseDbData data) {
        ConfirmInfoGoogleV3 confirmInfo = data.ci;
        int purchaseStep = data.purchaseStep;
        
        String where = String.format("%s=?", BillingPrefColumns.COL_ORDER_ID);
        // String.valueOf turns a null nhnOrderId into the text "null" for this lookup.
        String[] whereArgs = { String.valueOf(confirmInfo.nhnOrderId) };

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getWritableDatabase();
            // Only the order id column is fetched, because the cursor serves just to decide
            // between update and insert by its row count. If the open or the query fails, the
            // method returns without writing anything.
            c = db.query(GOOGLE_PURCHASE_TABLE, new String[] { BillingPrefColumns.COL_ORDER_ID }, where, whereArgs, null, null, null);
        } catch (Exception e) {
            log.error("insertOrUpdate query error ", e);
            return;
        }

        if (c != null && c.getCount() > 0) {
            // 있다람쥐 - update
            ContentValues values = new ContentValues();
            values.put(BillingPrefColumns.COL_PURCHASE_STEP, purchaseStep);
            db.update(GOOGLE_PURCHASE_TABLE, values, where, whereArgs);
        } else {
            // 없다람쥐 - insert
            ContentValues values = new ContentValues();
            values.put(BillingPrefColumns.COL_ORDER_ID, confirmInfo.nhnOrderId);
            values.put(BillingPrefColumns.COL_PRODUCT_ID, confirmInfo.productId);
            values.put(BillingPrefColumns.COL_USER_ID, confirmInfo.userId);
            values.put(BillingPrefColumns.COL_CONFIRM_URL, confirmInfo.url);
            values.put(BillingPrefColumns.COL_SIGNED_DATA, confirmInfo.signedData);
            values.put(BillingPrefColumns.COL_SIGNATURE, confirmInfo.signature);
            values.put(BillingPrefColumns.COL_PURCHASE_TOKEN, confirmInfo.purchaseToken);
            values.put(BillingPrefColumns.COL_IAB_VERSION, confirmInfo.iabVersion);
            // The boolean is stored as 1 or 0 in an INTEGER column, and selectQuery reads any
            // non-zero value back as true.
            values.put(BillingPrefColumns.COL_CONSUMABLE, confirmInfo.consumable ? 1 : 0);
            values.put(BillingPrefColumns.COL_PURCHASE_STEP, purchaseStep);
            values.put(BillingPrefColumns.COL_PURCHASE_TIME, System.currentTimeMillis());
            try {
                // insertOrThrow reports a failed insert, such as a constraint violation, as an
                // exception. The exception is logged here, so the cursor and the database are
                // still closed below.
                db.insertOrThrow(GOOGLE_PURCHASE_TABLE, null, values);
            } catch (Exception e) {
                log.error("insertOrUpdate insert", e);
            }
        }
        // Both the update branch and the insert branch reach this point, and the cursor is closed
        // before the database.
        if (c != null) {
            c.close();
        }
        if (db != null) {
            db.close();
        }
    }

    public synchronized void deleteByOrderId(String orderId) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // Because order_id is the primary key, this deletes at most one row. An unknown id
            // deletes nothing and raises no error.
            db.delete(GOOGLE_PURCHASE_TABLE, String.format("%s=?", BillingPrefColumns.COL_ORDER_ID),
                    new String[] { String.valueOf(orderId) });
        } catch (SQLiteException e) {
            log.error("deleteByOrderId", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    
    /**
     * Product id is not unique, so this can return several rows, for example repeated purchases of
     * the same product under different order ids.
     */
    public synchronized ArrayList<PurchaseDbData> selectByProductId(String productId) {
        return selectQuery(String.format("%s=?", BillingPrefColumns.COL_PRODUCT_ID), new String[] { String.valueOf(productId) });
    }

    /**
     * Returns zero or one element, since order_id is the table's primary key.
     */
    public synchronized ArrayList<PurchaseDbData> selectByOrderId(String orderId) {
        return selectQuery(String.format("%s=?", BillingPrefColumns.COL_ORDER_ID), new String[] { String.valueOf(orderId) });
    }

    public synchronized ArrayList<PurchaseDbData> selectAll() {
        return selectQuery(null);
    }

    /**
     * The argument is a raw WHERE clause without the keyword WHERE, and it is passed with no bind
     * arguments. A null argument selects every row, which is how selectAll works.
     */
    public synchronized ArrayList<PurchaseDbData> selectQuery(String query) {
        return selectQuery(query, null);
    }

    /**
     * This method is not synchronized itself; the public overloads that call it hold the helper's
     * lock. It returns an empty list, never null, when the database cannot be opened or queried.
     */
    private ArrayList<PurchaseDbData> selectQuery(String query, String[] queryArgs) {
        ArrayList<PurchaseDbData> list = new ArrayList<PurchaseDbData>();

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getWritableDatabase();
            c = db.query(GOOGLE_PURCHASE_TABLE, BillingPrefColumns.PROJECTION_ALL, query, queryArgs, null, null, null);
        } catch (SQLiteException e) {
            log.error("selectQuery", e);
            return list;
        }
        if (c == null) {
            if (db != null) {
                db.close();
            }
            return list;
        }

        // PROJECTION_ALL lists every column read here, so each index is looked up once before the
        // loop and each lookup finds its column.
        int col_order_id = c.getColumnIndex(BillingPrefColumns.COL_ORDER_ID);
        int col_product_id = c.getColumnIndex(BillingPrefColumns.COL_PRODUCT_ID);
        int col_user_id = c.getColumnIndex(BillingPrefColumns.COL_USER_ID);
        int col_purchase_step = c.getColumnIndex(BillingPrefColumns.COL_PURCHASE_STEP);
        int col_confirm_url = c.getColumnIndex(BillingPrefColumns.COL_CONFIRM_URL);
        int col_signed_data = c.getColumnIndex(BillingPrefColumns.COL_SIGNED_DATA);
        int col_signature = c.getColumnIndex(BillingPrefColumns.COL_SIGNATURE);
        int col_iab_ver = c.getColumnIndex(BillingPrefColumns.COL_IAB_VERSION);
        int col_token = c.getColumnIndex(BillingPrefColumns.COL_PURCHASE_TOKEN);
        int col_consumable = c.getColumnIndex(BillingPrefColumns.COL_CONSUMABLE);
        int col_purchase_time = c.getColumnIndex(BillingPrefColumns.COL_PURCHASE_TIME);

        while (c.moveToNext()) {
            String order_id = c.getString(col_order_id);
            String product_id = c.getString(col_product_id);
            String user_id = c.getString(col_user_id);
            String confirm_url = c.getString(col_confirm_url);
            String signed_data = c.getString(col_signed_data);
            String signature = c.getString(col_signature);
            // The gateway is not stored in the table, so every row is rebuilt with PG.GOOGLE.
            PG pg = PG.GOOGLE;
            String iab_ver = c.getString(col_iab_ver);
            String token = c.getString(col_token);
            boolean consumable = c.getInt(col_consumable) == 0 ? false : true;
            int purchaseStep = c.getInt(col_purchase_step);
            long purchase_time = c.getLong(col_purchase_time);

            // Values are passed by position in this order: url, order id, user id, signed data,
            // signature, gateway, IAB version, product id, token, consumable. Most of them are
            // Strings, so swapping two would still compile.
            ConfirmInfoGoogleV3 ci = new ConfirmInfoGoogleV3(confirm_url, order_id, user_id, signed_data, signature, pg, iab_ver, product_id, token, consumable);

            list.add(new PurchaseDbData(ci, purchaseStep, purchase_time));
        }

        c.close();
        db.close();
        return list;
    }

    private void createTable(SQLiteDatabase db) {
        // order_id is the primary key that insertOrUpdate, deleteByOrderId and selectByOrderId
        // match on. In SQLite the declared type STRING gets NUMERIC affinity and LONG gets INTEGER
        // affinity.
        db.execSQL("CREATE TABLE " + GOOGLE_PURCHASE_TABLE + " (" +
                BillingPrefColumns.COL_ORDER_ID + " STRING PRIMARY KEY," +
                BillingPrefColumns.COL_PRODUCT_ID + " STRING," +
                BillingPrefColumns.COL_USER_ID + " STRING," +
                BillingPrefColumns.COL_CONFIRM_URL + " STRING," +
                BillingPrefColumns.COL_SIGNED_DATA + " STRING," +
                BillingPrefColumns.COL_SIGNATURE + " STRING," +
                BillingPrefColumns.COL_PURCHASE_TOKEN + " STRING," +
                BillingPrefColumns.COL_IAB_VERSION + " STRING," +
                BillingPrefColumns.COL_CONSUMABLE + " INTEGER," +
                BillingPrefColumns.COL_PURCHASE_STEP + " INTEGER," +
                BillingPrefColumns.COL_PURCHASE_TIME + " LONG" +
        ");");
    }
    
    private void dropTable(SQLiteDatabase db) {
        log.debug("DROP TABLE IF EXISTS " + GOOGLE_PURCHASE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + GOOGLE_PURCHASE_TABLE);
    }

    /**
     * Holds the column names shared by the schema, the queries and the insert values.
     * PROJECTION_ALL is the full column list that selectQuery reads.
     */
    private static final class BillingPrefColumns implements BaseColumns {
        public static final String COL_ORDER_ID = "order_id";
        public static final String COL_PRODUCT_ID = "product_id";
        public static final String COL_USER_ID = "user_id";
        public static final String COL_CONFIRM_URL = "confirm_url";
        public static final String COL_SIGNED_DATA = "signed_data";
        public static final String COL_SIGNATURE = "signature";
        public static final String COL_IAB_VERSION = "iab_version";
        public static final String COL_CONSUMABLE = "consumable";
        public static final String COL_PURCHASE_TOKEN = "token";
        public static final String COL_PURCHASE_STEP = "purchase_step";
        public static final String COL_PURCHASE_TIME = "purchase_time";

        public static final String[] PROJECTION_ALL = { COL_ORDER_ID, COL_PRODUCT_ID, COL_USER_ID, COL_CONFIRM_URL, COL_SIGNED_DATA, COL_SIGNATURE, COL_PURCHASE_TOKEN,
                                                        COL_IAB_VERSION, COL_CONSUMABLE, COL_PURCHASE_STEP, COL_PURCHASE_TIME };
    }
    
    public static class PurchasePrefData {
        public long notiId;
        public String notiJsonData;
        public long notiReadTimestamp;

        public PurchasePrefData() {
        }

        public PurchasePrefData(long notiId, String notiJsonData, long notiReadTimestamp) {
            this.notiId = notiId;
            this.notiJsonData = notiJsonData;
            this.notiReadTimestamp = notiReadTimestamp;
        }
    }
}
