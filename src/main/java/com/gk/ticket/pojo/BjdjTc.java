/*
 * Holds one package item. Its id, price, description and name are all kept as strings exactly as
 * set, with no parsing or checks.
 */
package com.gk.ticket.pojo;

/**
 * 便捷登机套餐: one item of the package list.
 */
public class BjdjTc {

	private String id;
	/**
	 * Price stays text; no numeric value is derived here.
	 */
	private String price;
	private String description;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}
}
