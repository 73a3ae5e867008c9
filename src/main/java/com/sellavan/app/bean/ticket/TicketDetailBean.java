package com.sellavan.app.bean.ticket;

public class TicketDetailBean {
}
