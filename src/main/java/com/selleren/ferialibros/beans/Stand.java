/*
 * Holds one stand of the map as a long row id and a stand number kept as text, with plain
 * accessors and no checks.
 */
package com.selleren.ferialibros.beans;

/**
 * A stand of the fair map, stored by Storm in the Stand table.
 */
public class Stand {

	private long id;
	private String standNumber;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getStandNumber() {
		return standNumber;
	}
	public void setStandNumber(String standNumber) {
		this.standNumber = standNumber;
	}
}
