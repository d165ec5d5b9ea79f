/*
 * Stateless: one static method takes a position in degrees and returns a bearing in degrees.
 */
package com.zenrotor.qiblah.logic;

/**
 * Works out the qibla direction: the initial great-circle bearing to the Kaaba.
 */
public class QiblaDirectionCalculator {
	public static final double KAABA_LAT = 21.4225;
	public static final double KAABA_LONG = 39.8262;

	/**
	 * Degrees clockwise from true north, less dev (the magnetic declination, east positive), in
	 * [0, 360).
	 */
	public static double getQiblaDirectionFromNorth(double lat, double lon, int dev) {
		final double phi = Math.toRadians(lat);
		final double phiK = Math.toRadians(KAABA_LAT);
		final double dLon = Math.toRadians(KAABA_LONG - lon);
		// atan2 returns a value from -180 to 180, for example about 151.6 from Istanbul.
		final double bearing = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(phiK),
				Math.cos(phi) * Math.sin(phiK) - Math.sin(phi) * Math.cos(phiK) * Math.cos(dLon)));
		// Java's % keeps the sign of the dividend, so -5 % 360 is -5; adding 360 and taking %
		// again gives 355, while 365 folds back to 5.
		return ((bearing - dev) % 360 + 360) % 360;
	}
}
