package com.galnovik.fight.record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The one open flight record database. The DAOs work on it, so a caller's transaction holds
 * their work.
 */
public class LWDBManager {
    private static LWDBManager mInstance;
    private final SQLiteDatabase mDatabase;

    private LWDBManager(Context context) {
        mDatabase = new LWLWDBHelper(context.getApplicationContext()).getWritableDatabase();
    }

    public static synchronized LWDBManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LWDBManager(context);
        }
        return mInstance;
    }

    SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    /** Ends the transaction; its work is kept only when success is true. */
    public void endTransaction(boolean success) {
        if (success) {
            mDatabase.setTransactionSuccessful();
        }
        mDatabase.endTransaction();
    }
}
