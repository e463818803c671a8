/*
 * Mutable holder for one abbreviation with its id, text, full name and favourite flag, each set
 * and read through its own getter and setter.
 */
package com.calralix.oilfieldAbbreviations.model;

/**
 * One row of the oilfield_abbreviations table.
 */
public class OilfieldAbbreviation {
	private int id;
	private String abbreviation;
	private String fullName;
	private Boolean isFavorite;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * Boxed, and null until setIsFavorite is called.
	 */
	public Boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
}
