package com.galnovik.fight.record.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * A flight recorded the way the flight screen does it (insert at takeoff, the id read back,
 * samples, update at landing), read the way the record screens read it, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightRecordDbTest {

    @Test
    public void flightIsRecordedReadAndDeleted() {
        Context context = Applications.getApplication();
        // Two flights with 2 and 1 samples, so deleting one can be checked against the other.
        int first = fly(context, 12.5f, "1.5min", 2);
        int second = fly(context, 30f, "4.0min", 1);
        // fly_number_id grows with each inserted flight.
        assertTrue(second > first);

        // The record list: both flights, the takeoff time kept by the landing update.
        List<FlyMileage> flights = query(context);
        assertEquals(2, flights.size());
        // The list order is not asserted, so the flight is picked by its id.
        FlyMileage flight = flights.get(0).getFly_number_id() == first ? flights.get(0) : flights.get(1);
        // Assumes getStringDate returns the same value at takeoff and here.
        assertEquals(DateUtils.getStringDate(), flight.getMileageTime());
        assertEquals(12.5f, flight.getMileage(), 0);
        // 40 comes from the landing update, not the takeoff's 0.
        assertEquals(40f, flight.getHeight(), 0);
        assertEquals("1.5min", flight.getDuration());

        // The samples of the first flight, in the order taken.
        List<FlyHeight> samples = samples(context, first);
        assertEquals(2, samples.size());
        // Sample heights are the loop index, so 0 then 1 shows the insert order.
        assertEquals(0f, samples.get(0).getHeight(), 0);
        assertEquals(1f, samples.get(1).getHeight(), 0);
        assertEquals(1170, samples.get(1).getFly_bettery());
        assertEquals(22.5, samples.get(1).getLatitude(), 0);

        // Deleting the first flight's samples leaves the flights and the second one's samples.
        LWDBManager manager = LWDBManager.getInstance(context);
        manager.beginTransaction();
        new LWHeightDao(context).delHeightList(samples);
        manager.endTransaction(true);
        assertTrue(samples(context, first).isEmpty());
        assertEquals(1, samples(context, second).size());
        assertEquals(2, query(context).size());

        // Deleting the second flight removes it and its samples only.
        FlyMileage other = flights.get(0) == flight ? flights.get(1) : flights.get(0);
        manager.beginTransaction();
        new LWMileageDao(context).delMileageList(Collections.singletonList(other));
        manager.endTransaction(true);
        flights = query(context);
        assertEquals(1, flights.size());
        assertEquals(first, flights.get(0).getFly_number_id());
        // Deleting the flight took its samples with it.
        assertTrue(samples(context, second).isEmpty());
    }

    /** One flight as LW93MainActivity records it; returns its fly_number_id. */
    private int fly(Context context, float mileage, String duration, int sampleCount) {
        LWDBManager manager = LWDBManager.getInstance(context);
        // setFightRecord: the time, a placeholder mileage, no duration yet.
        FlyMileage takeoff = new FlyMileage();
        takeoff.setMileageTime(DateUtils.getStringDate());
        takeoff.setMileage(0.9f);
        takeoff.setHeight(0);
        takeoff.setDuration(null);
        manager.beginTransaction();
        new LWMileageDao(context).insertMil(takeoff);
        manager.endTransaction(true);
        // initId: read only, ended without commit.
        manager.beginTransaction();
        // The last id is this flight's only while no other flight is inserted in between.
        int flyNumberId = new LWMileageDao(context).getFinalId();
        manager.endTransaction(false);
        // insertParameterData, once per telemetry sample.
        for (int i = 0; i < sampleCount; i++) {
            FlyHeight sample = new FlyHeight();
            sample.setHeightTime(DateUtils.getTimeShort());
            sample.setHeight(i);
            sample.setFly_bettery(1170);
            sample.setLatitude(22.5);
            sample.setFly_number_id(flyNumberId);
            manager.beginTransaction();
            new LWHeightDao(context).insertHeight(sample);
            manager.endTransaction(true);
        }
        // upParameterData: keyed by fly_number_id, no time.
        FlyMileage landing = new FlyMileage();
        landing.setFly_number_id(flyNumberId);
        landing.setMileage(mileage);
        landing.setHeight(40);
        landing.setDuration(duration);
        // The update carries no time; the list check above shows the stored takeoff time survives
        // it.
        assertNull(landing.getMileageTime());
        manager.beginTransaction();
        new LWMileageDao(context).update(landing);
        manager.endTransaction(true);
        return flyNumberId;
    }

    private List<FlyMileage> query(Context context) {
        LWDBManager manager = LWDBManager.getInstance(context);
        manager.beginTransaction();
        List<FlyMileage> list = new LWMileageDao(context).queryMileageList();
        manager.endTransaction(true);
        return list;
    }

    private List<FlyHeight> samples(Context context, int flyNumberId) {
        LWDBManager manager = LWDBManager.getInstance(context);
        manager.beginTransaction();
        List<FlyHeight> list = new LWHeightDao(context).queryListByFlyNumberId(flyNumberId);
        manager.endTransaction(true);
        return list;
    }
}
