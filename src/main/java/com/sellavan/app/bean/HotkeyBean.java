/*
 * A key record whose id, type, time and name are fixed by the constructor. They are only read
 * afterwards, through getters, and no field can change after construction.
 */
package com.sellavan.app.bean;

public class HotkeyBean {
	private int key_id;
	private int key_type;
	private long key_time;
	private String key_name;

	public HotkeyBean(int key_id, int key_type, long key_time, String key_name) {
		this.key_id = key_id;
		this.key_type = key_type;
		this.key_time = key_time;
		this.key_name = key_name;
	}

	public int getKey_id() {
		return key_id;
	}

	public int getKey_type() {
		return key_type;
	}

	public long getKey_time() {
		return key_time;
	}

	public String getKey_name() {
		return key_name;
	}
}
