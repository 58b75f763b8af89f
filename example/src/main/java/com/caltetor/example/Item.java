/*
 * Holds one list entry's name, price and start date as bean properties. The binder fills them from
 * "item.name", "item.price" and "item.since", and toString prints them into ExampleController's
 * answers.
 */
package com.caltetor.example;

import java.util.Date;

/**
 * An element of the session's paged list, bound from "item.*" request parameters
 */
public class Item {

	private String name;
	private float price;
	private Date since;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public Date getSince() {
		return since;
	}

	public void setSince(Date since) {
		this.since = since;
	}

	@Override
	public String toString() {
		return "Item [name=" + name + ", price=" + price + ", since=" + since + "]";
	}
}
