/*
 * Holds a wallet entry's remark and money, joined with two spaces by toString.
 */
package com.sellavan.app.bean;

/** One wallet entry (c=i&a=getWalletList). */
public class BalanceItemBean {
	private String remark;
	private String money;

	@Override
	public String toString() {
		return remark + "  " + money;
	}
}
