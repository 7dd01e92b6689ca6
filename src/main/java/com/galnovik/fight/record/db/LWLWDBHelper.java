package com.galnovik.fight.record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The flight record database: the flights (fly_mileage) and their samples (fly_height).
 */
public class LWLWDBHelper extends SQLiteOpenHelper {
    public static final String databaseName = "fly_record.db";
    private static final int VERSION = 1;

    static final String TABLE_MILEAGE = "fly_mileage";
    static final String TABLE_HEIGHT = "fly_height";

    public LWLWDBHelper(Context context) {
        super(context, databaseName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MILEAGE + " ("
                + "fly_number_id INTEGER PRIMARY KEY AUTOINCREMENT, mileage_time TEXT, "
                + "mileage REAL, height REAL, duration TEXT, latitude REAL, longitude REAL)");
        db.execSQL("CREATE TABLE " + TABLE_HEIGHT + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, fly_number_id INTEGER, height_time TEXT, "
                + "fly_mode INTEGER, fly_state INTEGER, fly_bettery INTEGER, lifting_speed REAL, "
                + "speed REAL, height REAL, distance REAL, elevation REAL, deflection REAL, "
                + "star_number INTEGER, accuracy REAL, latitude REAL, longitude REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
