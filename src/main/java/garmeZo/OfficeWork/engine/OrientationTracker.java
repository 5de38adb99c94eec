/*
 * Turns accelerometer and magnetometer readings into azimuth, pitch and roll in degrees, measured
 * relative to the current screen rotation. start registers this listener for both sensors and stop
 * removes it. In between, onSensorChanged keeps the latest gravity vector and recomputes the
 * angles on each magnetic event, once a gravity reading exists. The three angles are written
 * together under the object's lock and read through synchronized getters.
 */
package garmeZo.OfficeWork.engine;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;

public final class OrientationTracker implements SensorEventListener
{
	SensorManager sensorManager;
	private Display display;
	
	/**
	 * Sixteen entries make the rotation and remap calls work with 4x4 matrices.
	 */
	private float[] rotationMatrix = new float[16];
	private float[] remappedMatrix = new float[16];
	private float[] spareMatrix = new float[16];
	private float[] orientation = new float[4];
	
	float [] gravity;
	float [] geomagnetic;

	float [] azimuthSamples = new float[30];
	float pitch = 0.0f;
	float azimuth = 0.0f;
	int azimuthIndex= 0;

	float [] rollSamples = new float[30];
	float roll = 0.0f;
	int rollIndex= 0;	

	private float tempA = 0.0f;
	private float tempB = 0.0f;
	private float tempC = 0.0f;

	SampleBuffer [] filters = 
	{ new SampleBuffer(this), new SampleBuffer(this), new SampleBuffer(this) };

	public OrientationTracker(SensorManager sensorManager, Display display) {
		this.sensorManager = sensorManager;
		this.display = display;
	}	

	public final void start() {
		Sensor sensor = sensorManager.getDefaultSensor(
				Sensor.TYPE_MAGNETIC_FIELD);

		sensorManager.registerListener(this, sensor, 
				SensorManager.SENSOR_DELAY_GAME);

		sensor = sensorManager.getDefaultSensor(
				Sensor.TYPE_ACCELEROMETER);

		sensorManager.registerListener(this, sensor, 
				SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * Unregisters from both sensors in one call; the last angles stay readable.
	 */
	public final void stop() {
		sensorManager.unregisterListener(this);
	}

	/* (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/* (non-Javadoc)
	 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			if (gravity == null) {
				gravity = new float[3];
			}

			System.arraycopy(event.values, 0, gravity, 0, 3);
		}

		// Angles are recomputed only here, so they update at the magnetometer's rate. A magnetic
		// event that arrives before any accelerometer event stores the field but changes no angle.
		// If getRotationMatrix returns false, the previous angles are kept.
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			if (geomagnetic == null) {
				geomagnetic = new float[3];
			}

			System.arraycopy(event.values, 0, geomagnetic, 0, 3);

			// Build the rotation matrix from gravity and the magnetic field.
			if (gravity != null && 
					SensorManager.getRotationMatrix(rotationMatrix, 
							null, gravity, geomagnetic)) 
			{
				// Remap the axes to match the current display rotation.
				int rotation = display.getRotation();
				int remapX;
				int remapY;
				
				// Remapping keeps the angles relative to the screen. For ROTATION_90, the device Y
				// axis becomes the new X and minus X becomes the new Y. Any other rotation value
				// throws.
				switch (rotation) {
				case Surface.ROTATION_0:
					remapX = SensorManager.AXIS_X;
					remapY = SensorManager.AXIS_Y;
					break;
				case Surface.ROTATION_90:
					remapX = SensorManager.AXIS_Y;
					remapY = SensorManager.AXIS_MINUS_X;
					break;
				case Surface.ROTATION_180:
					remapX = SensorManager.AXIS_MINUS_X;
					remapY = SensorManager.AXIS_MINUS_Y;
					break;
				case Surface.ROTATION_270:
					remapX = SensorManager.AXIS_MINUS_Y;
					remapY = SensorManager.AXIS_X;
					break;
				default:
					throw new IllegalArgumentException("invalid rotation: " + 
						rotation);
				}
				
				SensorManager.remapCoordinateSystem(rotationMatrix, remapX,
				remapY, remappedMatrix);

				// get azimuth, pitch and roll in degrees
				SensorManager.getOrientation(remappedMatrix, orientation);
				// 57.29578 is 180 divided by pi, so radians become degrees: a pitch of 0.5 radians
				// gives about 28.6 degrees.
				float azimuth = orientation[0] * 57.29578f;
				float pitch = orientation[1] * 57.29578f;
				float roll = orientation[2] * 57.29578f;
				
				// Writing all three under the lock that the getters also take keeps a reader from
				// mixing angles from two different events.
				synchronized (this) {
					this.azimuth = azimuth;
					this.pitch = pitch;
					this.roll = roll;
				}
			}
		}
	}
	
	public final synchronized float getPitch() {
		return pitch;
	}

	public final synchronized float getAzimuth() {
		return azimuth;
	}
	
	public final synchronized float getRoll() {
		return roll;
	}
}
