/*
 * A read-only name and oper_no pair, both strings.
 */
package com.sellavan.app.bean.home;

public class HomeZiziBean {
	private String name;
	private String oper_no;

	public String getName() {
		return name;
	}

	public String getOper_no() {
		return oper_no;
	}
}
