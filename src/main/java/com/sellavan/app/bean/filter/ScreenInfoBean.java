/*
 * Filter criteria: a type id plus catalogs kept in a LinkedHashMap, so entries come back in
 * insertion order.
 */
package com.sellavan.app.bean.filter;

import java.util.LinkedHashMap;

public class ScreenInfoBean {
	private String criteriaTypeId;
	/** The categories to filter by: id to name. */
	private LinkedHashMap<String, String> catalogs = new LinkedHashMap<>();

	public String getCriteriaTypeId() {
		return criteriaTypeId;
	}

	public void setCriteriaTypeId(String criteriaTypeId) {
		this.criteriaTypeId = criteriaTypeId;
	}

	/**
	 * Returns the field itself, so entries a caller adds change this bean.
	 */
	public LinkedHashMap<String, String> getCatalogs() {
		return catalogs;
	}

	/**
	 * A null here makes later getCatalogs calls return null.
	 */
	public void setCatalogs(LinkedHashMap<String, String> catalogs) {
		this.catalogs = catalogs;
	}
}
