/*
 * Mutable holder for an exhibitor's id, name, image address and summary, linked to one exposition
 * through an int id. ExpositoresBean has the same exhibitor fields but holds a list of
 * ExposicionBean in place of that id.
 */
package com.selleren.ferialibros.beans;

public class ExpositoresAux {

	private int idExhibitor;
	private String nameExhibitor;
	private String url_img;
	private String summary;
	private int idExposicion;
	
	
	public int getIdExhibitor() {
		return idExhibitor;
	}
	public void setIdExhibitor(int idExhibitor) {
		this.idExhibitor = idExhibitor;
	}
	public String getNameExhibitor() {
		return nameExhibitor;
	}
	public void setNameExhibitor(String nameExhibitor) {
		this.nameExhibitor = nameExhibitor;
	}
	public String getUrl_img() {
		return url_img;
	}
	public void setUrl_img(String url_img) {
		this.url_img = url_img;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public int getIdExposicion() {
		return idExposicion;
	}
	public void setIdExposicion(int idExposicion) {
		this.idExposicion = idExposicion;
	}
}
