/*
 * Mutable holder for an audience's id and name plus its activities as a list of ExposicionBean.
 * The list getter and setter pass the same reference through, so edits to a returned list change
 * the bean.
 */
package com.selleren.ferialibros.beans;

import java.util.ArrayList;

public class AuditorioBean {

	private int idAudience;
	private String nameAudience;
	private ArrayList<ExposicionBean> activities;
	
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
	public ArrayList<ExposicionBean> getActivities() {
		return activities;
	}
	public void setActivities(ArrayList<ExposicionBean> activities) {
		this.activities = activities;
	}
}
