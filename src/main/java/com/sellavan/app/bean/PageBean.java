/*
 * Paging state: current page, total pages and total rows, all ints that default to 0 until filled.
 */
package com.sellavan.app.bean;

public class PageBean {
	private int current_page;
	private int total_page;
	private int total_rows;

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_page() {
		return total_page;
	}

	public int getTotal_rows() {
		return total_rows;
	}
}
