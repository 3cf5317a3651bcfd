/*
 * Holds the star count of one opened level; new levels start at zero.
 */
package com.norvavan.qie.data;

public class GameLevel {
	public int stars;
}
