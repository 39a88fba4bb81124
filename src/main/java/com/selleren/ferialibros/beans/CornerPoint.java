/*
 * Holds one corner of a stand's outline as plain fields: the owning stand's id, integer x and y,
 * and the point's own long id. Nothing checks or orders them.
 */
package com.selleren.ferialibros.beans;

/**
 * One corner of a stand, in map units; a stand's corners are listed in order around it.
 */
public class CornerPoint {

	private long id;
	private int standId;
	private int x;
	private int y;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getStandId() {
		return standId;
	}
	public void setStandId(int standId) {
		this.standId = standId;
	}
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
}
