package com.galnovik.fight.record.db;

/**
 * One flight: when, how far, how high and how long.
 */
public class FlyMileage {
    private int fly_number_id;
    private String mileageTime;
    private float mileage;
    private float height;
    private String duration;
    private double latitude;
    private double longitude;
    private boolean select;     // chosen on the record list, not stored

    public int getFly_number_id() {
        return fly_number_id;
    }

    public void setFly_number_id(int fly_number_id) {
        this.fly_number_id = fly_number_id;
    }

    public String getMileageTime() {
        return mileageTime;
    }

    public void setMileageTime(String mileageTime) {
        this.mileageTime = mileageTime;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "FlyMileage{id=" + fly_number_id + ", time=" + mileageTime + ", mileage=" + mileage
                + ", height=" + height + ", duration=" + duration + "}";
    }
}
