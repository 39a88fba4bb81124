/*
 * Mutable holder for one search hit: day id, organizers, participants, activity name, event hour
 * and audience name, with the hour kept as a String. Several accessors are spelled unlike their
 * fields: getNameAudience and setNameAudience use name_audience, getHourEvent and setHourEvent use
 * hour_event, and getNameActivity and setNameActivity use name_activitie.
 */
package com.selleren.ferialibros.beans;

public class BusquedaResult {

	private int idDay;
	private String organized; 
	private String involved;
	private String name_activitie;
	private String hour_event;
	private String name_audience;
	
	
	public int getIdDay() {
		return idDay;
	}
	public void setIdDay(int idDay) {
		this.idDay = idDay;
	}
	public String getNameAudience() {
		return name_audience;
	}
	public void setNameAudience(String name_audience) {
		this.name_audience = name_audience;
	}
	public String getOrganized() {
		return organized;
	}
	public void setOrganized(String organized) {
		this.organized = organized;
	}
	public String getInvolved() {
		return involved;
	}
	public void setInvolved(String involved) {
		this.involved = involved;
	}
	public String getHourEvent() {
		return hour_event;
	}
	public void setHourEvent(String hour_event) {
		this.hour_event = hour_event;
	}
	public String getNameActivity() {
		return name_activitie;
	}
	public void setNameActivity(String name_activitie) {
		this.name_activitie = name_activitie;
	}
}
