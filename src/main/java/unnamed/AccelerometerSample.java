/*
 * Data holder with public mutable fields and no behaviour; only the timestamp is a long, all other
 * values are doubles.
 */
package unnamed;

/**
 * One motion reading: accelerometer vector and orientation angles at a wall-clock time.
 */
public class AccelerometerSample {
    public long timestamp;
    public double accelX;
    public double accelY;
    public double accelZ;
    public double roll;
    public double pitch;
    public double yaw;
}
