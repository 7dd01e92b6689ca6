package com.galnovik.fight.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The flights table.
 */
public class LWMileageDao {
    private final SQLiteDatabase db;

    public LWMileageDao(Context context) {
        db = LWDBManager.getInstance(context).getDatabase();
    }

    /** Adds a flight; the database gives it its fly_number_id. */
    public void insertMil(FlyMileage mileage) {
        ContentValues values = new ContentValues();
        values.put("mileage_time", mileage.getMileageTime());
        values.put("mileage", mileage.getMileage());
        values.put("height", mileage.getHeight());
        values.put("duration", mileage.getDuration());
        values.put("latitude", mileage.getLatitude());
        values.put("longitude", mileage.getLongitude());
        db.insertOrThrow(LWLWDBHelper.TABLE_MILEAGE, null, values);
    }

    /** Every flight, newest first. */
    public List<FlyMileage> queryMileageList() {
        List<FlyMileage> list = new ArrayList<FlyMileage>();
        Cursor cursor = db.query(LWLWDBHelper.TABLE_MILEAGE, null, null, null, null, null,
                "fly_number_id DESC");
        try {
            while (cursor.moveToNext()) {
                FlyMileage mileage = new FlyMileage();
                mileage.setFly_number_id(cursor.getInt(cursor.getColumnIndexOrThrow("fly_number_id")));
                mileage.setMileageTime(cursor.getString(cursor.getColumnIndexOrThrow("mileage_time")));
                mileage.setMileage(cursor.getFloat(cursor.getColumnIndexOrThrow("mileage")));
                mileage.setHeight(cursor.getFloat(cursor.getColumnIndexOrThrow("height")));
                mileage.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                mileage.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                mileage.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                list.add(mileage);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Deletes the flights and their samples. */
    public void delMileageList(List<FlyMileage> list) {
        for (FlyMileage mileage : list) {
            String[] args = {String.valueOf(mileage.getFly_number_id())};
            db.delete(LWLWDBHelper.TABLE_MILEAGE, "fly_number_id=?", args);
            db.delete(LWLWDBHelper.TABLE_HEIGHT, "fly_number_id=?", args);
        }
    }

    /** The fly_number_id of the flight added last; 0 when there is none. */
    public int getFinalId() {
        Cursor cursor = db.rawQuery("SELECT MAX(fly_number_id) FROM " + LWLWDBHelper.TABLE_MILEAGE, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Stores mileage, height and duration of the flight with this fly_number_id; its time stays. */
    public void update(FlyMileage mileage) {
        ContentValues values = new ContentValues();
        values.put("mileage", mileage.getMileage());
        values.put("height", mileage.getHeight());
        values.put("duration", mileage.getDuration());
        db.update(LWLWDBHelper.TABLE_MILEAGE, values, "fly_number_id=?",
                new String[]{String.valueOf(mileage.getFly_number_id())});
    }
}
