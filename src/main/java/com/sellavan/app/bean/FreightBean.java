/*
 * Both fields are set once in the constructor and have no setters. Null values are stored as
 * given.
 */
package com.sellavan.app.bean;

/** A carrier choice: id and name, as the carrier map gives them. */
public class FreightBean {
	private String id;
	private String name;

	public FreightBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
