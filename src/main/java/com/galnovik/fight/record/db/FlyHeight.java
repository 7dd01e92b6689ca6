package com.galnovik.fight.record.db;

/**
 * One sample of a flight, taken while it flies.
 */
public class FlyHeight {
    private int id;
    private int Fly_number_id;
    private String HeightTime;
    private int Fly_mode;
    private int Fly_state;
    private int Fly_bettery;        // hundredths of a volt
    private float Lifting_speed;
    private float Speed;
    private float Height;
    private float Distance;
    private float Elevation;
    private float Deflection;
    private int Star_number;
    private float Accuracy;
    private double Latitude;
    private double Longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFly_number_id() {
        return Fly_number_id;
    }

    public void setFly_number_id(int fly_number_id) {
        Fly_number_id = fly_number_id;
    }

    public String getHeightTime() {
        return HeightTime;
    }

    public void setHeightTime(String heightTime) {
        HeightTime = heightTime;
    }

    public int getFly_mode() {
        return Fly_mode;
    }

    public void setFly_mode(int fly_mode) {
        Fly_mode = fly_mode;
    }

    public int getFly_state() {
        return Fly_state;
    }

    public void setFly_state(int fly_state) {
        Fly_state = fly_state;
    }

    public int getFly_bettery() {
        return Fly_bettery;
    }

    public void setFly_bettery(int fly_bettery) {
        Fly_bettery = fly_bettery;
    }

    public float getLifting_speed() {
        return Lifting_speed;
    }

    public void setLifting_speed(float lifting_speed) {
        Lifting_speed = lifting_speed;
    }

    public float getSpeed() {
        return Speed;
    }

    public void setSpeed(float speed) {
        Speed = speed;
    }

    public float getHeight() {
        return Height;
    }

    public void setHeight(float height) {
        Height = height;
    }

    public float getDistance() {
        return Distance;
    }

    public void setDistance(float distance) {
        Distance = distance;
    }

    public float getElevation() {
        return Elevation;
    }

    public void setElevation(float elevation) {
        Elevation = elevation;
    }

    public float getDeflection() {
        return Deflection;
    }

    public void setDeflection(float deflection) {
        Deflection = deflection;
    }

    public int getStar_number() {
        return Star_number;
    }

    public void setStar_number(int star_number) {
        Star_number = star_number;
    }

    public float getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(float accuracy) {
        Accuracy = accuracy;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    @Override
    public String toString() {
        return "FlyHeight{id=" + id + ", flight=" + Fly_number_id + ", time=" + HeightTime
                + ", height=" + Height + ", distance=" + Distance + ", latitude=" + Latitude
                + ", longitude=" + Longitude + "}";
    }
}
