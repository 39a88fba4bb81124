/*
 * Mutable holder for an exhibitor's id, name, image address, summary and list of activities.
 * ImageExpositoresAdapter reads url_img through getUrl_img to load each row's picture. The
 * activities list is stored and returned as the same reference, with no copy made.
 */
package com.selleren.ferialibros.beans;

import java.util.ArrayList;

public class ExpositoresBean {

	private int idExhibitor;
	private String nameExhibitor;
	private String url_img;
	private String summary;
	private ArrayList<ExposicionBean> activities;
	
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
	public ArrayList<ExposicionBean> getActivities() {
		return activities;
	}
	public void setActivities(ArrayList<ExposicionBean> activities) {
		this.activities = activities;
	}
}
