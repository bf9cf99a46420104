/*
 * Keeps, for one sensor identified by type, name and vendor, a starting reading and the reading
 * farthest from it, and reports them as a map keyed by short codes. onSensorChanged ignores events
 * from other sensors. The first event fills the start sample. The second fills the end sample and
 * sets maxDistance. Later events, taken at most every 50 ms, replace the end sample only when they
 * lie farther from the start. collectInto writes a snapshot into a shared map keyed by the tracker
 * itself and can reset state for a new window. Equality and hashing use only type, name and
 * vendor.
 */
package com.appsflyer.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SensorTracker implements SensorEventListener {
    /**
     * Index 0 holds the start sample and index 1 the end sample. Each stays null until captured.
     */
    private final float[][] samples = new float[2][];
    /**
     * Wall-clock milliseconds when each sample was stored or refreshed. These are separate from
     * the nanosecond event timestamps in lastTimestamp.
     */
    private final long[] sampleTimes = new long[2];
    private final String name;
    private final int type;
    private final String vendor;

    private final int hash;
    private long lastTimestamp;
    /**
     * Euclidean distance between samples[0] and samples[1], used to decide whether a new reading
     * replaces the end sample.
     */
    private double maxDistance;

    private SensorTracker(int type, String name, String vendor) {
        this.type = type;
        // Null name and vendor become empty strings, so matches, equals and hashCode never
        // dereference null.
        if (name == null) {
            name = "";
        }
        this.name = name;
        if (vendor == null) {
            vendor = "";
        }
        this.vendor = vendor;
        // Built from the same three fields that equals compares, so equal trackers share a hash.
        this.hash = (((type + 31) * 31) + this.name.hashCode()) * 31 + this.vendor.hashCode();
    }

    static SensorTracker fromSensor(Sensor sensor) {
        return new SensorTracker(sensor.getType(), sensor.getName(), sensor.getVendor());
    }

    private Map<String, Object> toMap() {
        // sT, sN and sV are always present. sVS and sVE appear only once the matching sample
        // exists.
        HashMap hashMap = new HashMap(7);
        hashMap.put("sT", Integer.valueOf(this.type));
        hashMap.put("sN", this.name);
        hashMap.put("sV", this.vendor);
        if (this.samples[0] != null) {
            hashMap.put("sVS", toList(this.samples[0]));
        }
        if (this.samples[1] != null) {
            hashMap.put("sVE", toList(this.samples[1]));
        }
        return hashMap;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    private static double distance(float[] first, float[] second) {
        // Only the shared prefix is compared. For example, [0,0,0] against [3,4] gives sqrt(9+16)
        // = 5.
        int min = Math.min(first.length, second.length);
        double sumOfSquares = 0.0d;
        for (int i = 0; i < min; i++) {
            sumOfSquares += StrictMath.pow((double) (first[i] - second[i]), 2.0d);
        }
        return Math.sqrt(sumOfSquares);
    }

    private static List<Float> toList(float[] values) {
        ArrayList arrayList = new ArrayList(values.length);
        for (float value : values) {
            arrayList.add(Float.valueOf(value));
        }
        return arrayList;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent != null && sensorEvent.values != null) {
            Sensor sensor = sensorEvent.sensor;
            // Events whose sensor lacks a name or vendor are dropped before matching.
            if (!(sensor == null || sensor.getName() == null || sensorEvent.sensor.getVendor() == null)) {
                int eventType = sensorEvent.sensor.getType();
                String eventName = sensorEvent.sensor.getName();
                String eventVendor = sensorEvent.sensor.getVendor();
                long timestamp = sensorEvent.timestamp;
                float[] values = sensorEvent.values;
                if (matches(eventType, eventName, eventVendor)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    float[][] currentSamples = this.samples;
                    if (currentSamples[0] == null) {
                        // Values are copied, so later writes to the event's array cannot alter the
                        // stored sample.
                        currentSamples[0] = Arrays.copyOf(values, values.length);
                        this.sampleTimes[0] = currentTimeMillis;
                        return;
                    }
                    float[] lastSample = currentSamples[1];
                    if (lastSample == null) {
                        float[] endSample = Arrays.copyOf(values, values.length);
                        this.samples[1] = endSample;
                        this.sampleTimes[1] = currentTimeMillis;
                        this.maxDistance = distance(this.samples[0], endSample);
                        return;
                    }
                    // Event timestamps are in nanoseconds; sample at most every 50 ms
                    if (50000000 <= timestamp - this.lastTimestamp) {
                        this.lastTimestamp = timestamp;
                        // A reading equal to the end sample only refreshes the end time.
                        if (!Arrays.equals(lastSample, values)) {
                            double distance = distance(this.samples[0], values);
                            // For example, with start [0,0,0] and maxDistance 2, a reading of
                            // [0,3,0] has distance 3 and becomes the new end sample. A reading of
                            // [1,1,0], at about 1.41, is ignored.
                            if (distance > this.maxDistance) {
                                this.samples[1] = Arrays.copyOf(values, values.length);
                                this.sampleTimes[1] = currentTimeMillis;
                                this.maxDistance = distance;
                                return;
                            }
                            return;
                        }
                        this.sampleTimes[1] = currentTimeMillis;
                    }
                }
            }
        }
    }

    final void collectInto(Map<SensorTracker, Map<String, Object>> map, boolean reset) {
        // Reset happens only after a start sample has been reported.
        if (this.samples[0] != null) {
            map.put(this, toMap());
            if (reset) {
                for (int i = 0; i < 2; i++) {
                    this.samples[i] = null;
                }
                int i = 0;
                while (i < 2) {
                    this.sampleTimes[i] = 0;
                    i++;
                }
                this.maxDistance = 0.0d;
                this.lastTimestamp = 0;
            }
        } else if (!map.containsKey(this)) {
            map.put(this, toMap());
        }
    }

    private boolean matches(int otherType, String otherName, String otherVendor) {
        // A null name or vendor from the caller yields false through String.equals.
        return this.type == otherType && this.name.equals(otherName) && this.vendor.equals(otherVendor);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SensorTracker)) {
            return false;
        }
        SensorTracker sensorTracker = (SensorTracker) obj;
        return matches(sensorTracker.type, sensorTracker.name, sensorTracker.vendor);
    }
}
