/*
 * Mutable holder for one activity: title, hour, audience name, id, organizers and participants,
 * all as Strings, so its id is text, unlike the int ids in the other beans. The fields Organizan
 * and Participan start with a capital, which lets their setters assign them without this.
 */
package com.selleren.ferialibros.beans;

public class ExposicionBean {

	private String title;
	private String hora;
	private String nameAudience;
	private String idActivitie;
	private String Organizan;
	private String Participan;
	
	
	public String getParticipan() {
		return Participan;
	}
	
	public String getNameAudience() {
		return nameAudience;
	}

	public void setNameAudience(String nameAudience) {
		this.nameAudience = nameAudience;
	}

	public void setParticipan(String participan) {
		Participan = participan;
	}
	
	public String getOrganizan() {
		return Organizan;
	}
	public void setOrganizan(String organizan) {
		Organizan = organizan;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}
	
	public String getIdActivitie() {
		return idActivitie;
	}
	public void setIdActivitie(String idActivitie) {
		this.idActivitie = idActivitie;
	}
}
