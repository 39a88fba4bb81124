/*
 * Two helpers on three-element int vectors that write into an array the caller supplies:
 * difference and cross product.
 */
package com.selleren.ferialibros.util;

/**
 * Vector operations on int[3].
 */
public class MatrixUtil {

	public static void minus(int[] a, int[] b, int[] out) {
		for (int i = 0; i < 3; i++) {
			out[i] = a[i] - b[i];
		}
	}

	/**
	 * out must not be u or v, because out[0] is written before out[1] and out[2] read index 0 of
	 * the inputs. Products may overflow int silently.
	 */
	public static void cross(int[] u, int[] v, int[] out) {
		out[0] = u[1] * v[2] - u[2] * v[1];
		out[1] = u[2] * v[0] - u[0] * v[2];
		out[2] = u[0] * v[1] - u[1] * v[0];
	}
}
