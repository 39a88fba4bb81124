/*
 * Carries one place of the fair as an int id and nine text fields behind plain getters and
 * setters. Nothing is checked, and any field never set stays null.
 */
package com.selleren.ferialibros.beans;

/**
 * A place of the fair, read from tb_places; ubicacion is its stand number.
 */
public class PlaceBean {

	/**
	 * Matches the INTEGER PRIMARY KEY id column of tb_places.
	 */
	private int id;
	private String namePlace;
	private String ubicacion;
	/**
	 * The matching tb_places column is named categoria, not category, so code that pairs columns
	 * with fields by name must map these two.
	 */
	private String category;
	private String direction;
	private String email;
	private String phone;
	private String legacy;
	private String contact;
	private String ruc;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNamePlace() {
		return namePlace;
	}
	public void setNamePlace(String namePlace) {
		this.namePlace = namePlace;
	}
	public String getUbicacion() {
		return ubicacion;
	}
	public void setUbicacion(String ubicacion) {
		this.ubicacion = ubicacion;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getLegacy() {
		return legacy;
	}
	public void setLegacy(String legacy) {
		this.legacy = legacy;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getRuc() {
		return ruc;
	}
	public void setRuc(String ruc) {
		this.ruc = ruc;
	}
}
