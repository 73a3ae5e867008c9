/*
 * Holds two name and oper_no pairs in one object, the second as name2 and oper_no2. All four
 * fields have setters, but only the two names can be read back.
 */
package com.sellavan.app.bean.home;

public class HomeZiziBeans {
	private String name;
	private String oper_no;
	private String name2;
	private String oper_no2;

	public void setName(String name) {
		this.name = name;
	}

	public void setOper_no(String oper_no) {
		this.oper_no = oper_no;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public void setOper_no2(String oper_no2) {
		this.oper_no2 = oper_no2;
	}

	public String getName() {
		return name;
	}

	public String getName2() {
		return name2;
	}
}
