/*
 * Mutable holder tying one audience, by id and name, to a single exposition id kept as a plain
 * int; unlike AuditorioBean, it carries no nested list of ExposicionBean.
 */
package com.selleren.ferialibros.beans;

public class AuditorioAux {

	private int idAudience;
	private String nameAudience;
	private int idExposicion;
	
	public int getIdAudience() {
		return idAudience;
	}
	public void setIdAudience(int idAudience) {
		this.idAudience = idAudience;
	}
	public String getNameAudience() {
		return nameAudience;
	}
	public void setNameAudience(String nameAudience) {
		this.nameAudience = nameAudience;
	}
	public int getIdExposicion() {
		return idExposicion;
	}
	public void setIdExposicion(int idExposicion) {
		this.idExposicion = idExposicion;
	}
}
