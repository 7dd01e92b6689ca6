package com.galnovik.fight.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The flight samples table.
 */
public class LWHeightDao {
    private final SQLiteDatabase db;

    public LWHeightDao(Context context) {
        db = LWDBManager.getInstance(context).getDatabase();
    }

    public void insertHeight(FlyHeight height) {
        ContentValues values = new ContentValues();
        values.put("fly_number_id", height.getFly_number_id());
        values.put("height_time", height.getHeightTime());
        values.put("fly_mode", height.getFly_mode());
        values.put("fly_state", height.getFly_state());
        values.put("fly_bettery", height.getFly_bettery());
        values.put("lifting_speed", height.getLifting_speed());
        values.put("speed", height.getSpeed());
        values.put("height", height.getHeight());
        values.put("distance", height.getDistance());
        values.put("elevation", height.getElevation());
        values.put("deflection", height.getDeflection());
        values.put("star_number", height.getStar_number());
        values.put("accuracy", height.getAccuracy());
        values.put("latitude", height.getLatitude());
        values.put("longitude", height.getLongitude());
        db.insertOrThrow(LWLWDBHelper.TABLE_HEIGHT, null, values);
    }

    /** The samples of one flight, in the order they were taken. */
    public List<FlyHeight> queryListByFlyNumberId(int flyNumberId) {
        List<FlyHeight> list = new ArrayList<FlyHeight>();
        Cursor cursor = db.query(LWLWDBHelper.TABLE_HEIGHT, null, "fly_number_id=?",
                new String[]{String.valueOf(flyNumberId)}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                FlyHeight height = new FlyHeight();
                height.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                height.setFly_number_id(cursor.getInt(cursor.getColumnIndexOrThrow("fly_number_id")));
                height.setHeightTime(cursor.getString(cursor.getColumnIndexOrThrow("height_time")));
                height.setFly_mode(cursor.getInt(cursor.getColumnIndexOrThrow("fly_mode")));
                height.setFly_state(cursor.getInt(cursor.getColumnIndexOrThrow("fly_state")));
                height.setFly_bettery(cursor.getInt(cursor.getColumnIndexOrThrow("fly_bettery")));
                height.setLifting_speed(cursor.getFloat(cursor.getColumnIndexOrThrow("lifting_speed")));
                height.setSpeed(cursor.getFloat(cursor.getColumnIndexOrThrow("speed")));
                height.setHeight(cursor.getFloat(cursor.getColumnIndexOrThrow("height")));
                height.setDistance(cursor.getFloat(cursor.getColumnIndexOrThrow("distance")));
                height.setElevation(cursor.getFloat(cursor.getColumnIndexOrThrow("elevation")));
                height.setDeflection(cursor.getFloat(cursor.getColumnIndexOrThrow("deflection")));
                height.setStar_number(cursor.getInt(cursor.getColumnIndexOrThrow("star_number")));
                height.setAccuracy(cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy")));
                height.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                height.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                list.add(height);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void delHeightList(List<FlyHeight> list) {
        for (FlyHeight height : list) {
            db.delete(LWLWDBHelper.TABLE_HEIGHT, "id=?", new String[]{String.valueOf(height.getId())});
        }
    }
}
