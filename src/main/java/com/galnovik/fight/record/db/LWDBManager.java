package com.galnovik.fight.record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The one open flight record database of the application. The DAOs work on it, so a caller's
 * transaction holds their work.
 */
public class LWDBManager {
    private static LWDBManager mInstance;
    private final Context mContext;
    private final SQLiteDatabase mDatabase;

    private LWDBManager(Context context) {
        mContext = context;
        mDatabase = new LWLWDBHelper(context).getWritableDatabase();
    }

    // A host that starts a new application (as a test host does for each test) gets its own.
    public static synchronized LWDBManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != application) {
            if (mInstance != null) {
                mInstance.mDatabase.close();
            }
            mInstance = new LWDBManager(application);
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
