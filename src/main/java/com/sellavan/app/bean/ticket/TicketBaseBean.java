/*
 * Ticket id and name; toString returns the name, or null if it was never set.
 */
package com.sellavan.app.bean.ticket;

/** One ticket of the list (c=i&a=getTicketList). */
public class TicketBaseBean {
	private String ticket_id;
	private String name;

	public String getTicket_id() {
		return ticket_id;
	}

	@Override
	public String toString() {
		return name;
	}
}
