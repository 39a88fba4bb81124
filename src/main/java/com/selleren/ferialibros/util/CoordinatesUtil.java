/*
 * Converts a WGS84 latitude and longitude in degrees to UTM metres using the series expansion of
 * the transverse Mercator projection. It also rotates a 2D point into turned axes, and both
 * methods are stateless. The zone is picked from longitude alone and is not returned, so points
 * compared by the caller must lie in one zone.
 */
package com.selleren.ferialibros.util;

/**
 * Projects WGS84 latitude and longitude to UTM, and turns coordinate axes.
 */
public class CoordinatesUtil {

	private static final double A = 6378137.0; // WGS84 semi-major axis
	private static final double F = 1 / 298.257223563; // WGS84 flattening
	private static final double K0 = 0.9996;

	/**
	 * Returns { easting, northing } in the point's UTM zone; southern points get the 10 000 000 m
	 * false northing.
	 */
	public static double[] convertLocationToXY(double lat, double lon) {
		// Zones are six degrees wide, counted from 180°W; for example, lon -77.03 gives
		// floor(102.97 / 6) + 1 = 18.
		int zone = (int) Math.floor((lon + 180) / 6) + 1;
		// Central meridian of the zone; zone 18 gives 17 * 6 - 180 + 3 = -75 degrees.
		double lon0 = Math.toRadians((zone - 1) * 6 - 180 + 3);
		double phi = Math.toRadians(lat);
		double e2 = F * (2 - F);
		double ep2 = e2 / (1 - e2);
		double sin = Math.sin(phi), cos = Math.cos(phi), tan = Math.tan(phi);
		double n = A / Math.sqrt(1 - e2 * sin * sin);
		double t = tan * tan;
		double c = ep2 * cos * cos;
		// Offset from the central meridian in radians, scaled by cos(phi). The series below are
		// powers of it, so accuracy falls as points move away from that meridian.
		double a = cos * (Math.toRadians(lon) - lon0);
		double m = A * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * phi
				- (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * phi)
				+ (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * phi)
				- (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * phi));
		// The 500 000 m false easting keeps eastings positive; a point on the central meridian
		// gets exactly 500 000.
		double easting = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120) + 500000.0;
		double northing = K0 * (m + n * tan * (a * a / 2
				+ (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720));
		// Only the sign of lat picks the hemisphere, and the equator itself gets no offset.
		if (lat < 0) {
			northing += 10000000.0;
		}
		return new double[] { easting, northing };
	}

	/**
	 * Coordinates of point in axes turned counter-clockwise by degrees.
	 */
	public static float[] rotateCoordinateAxis(float[] point, double degrees) {
		// Example: point {1, 0} with 90 degrees gives {0, -1}, because the axes turn while the
		// point stays fixed.
		double r = Math.toRadians(degrees);
		double cos = Math.cos(r), sin = Math.sin(r);
		return new float[] { (float) (point[0] * cos + point[1] * sin),
				(float) (-point[0] * sin + point[1] * cos) };
	}
}
