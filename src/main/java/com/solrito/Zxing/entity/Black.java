/*
 * Holds one blacklist entry as nine plain strings, each set and read through its own getter and
 * setter with no checks or conversion, so callers fill it field by field and read it back in any
 * order.
 */
package com.solrito.Zxing.entity;

/**
 * One record of the food blacklist. type: 1 food, 2 other; status: 1 unqualified, 2 withdrawn;
 * "null" where a field is unknown.
 */
public class Black {
	/**
	 * No constructor sets these, so each field stays a Java null until its setter runs, which is
	 * not the same as the text "null" kept for an unknown value.
	 */
	private String name, brand, size, productdate, manufacturer, unqualifieditem,
			issuetime, type, status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getProductdate() {
		return productdate;
	}

	public void setProductdate(String productdate) {
		this.productdate = productdate;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getUnqualifieditem() {
		return unqualifieditem;
	}

	public void setUnqualifieditem(String unqualifieditem) {
		this.unqualifieditem = unqualifieditem;
	}

	public String getIssuetime() {
		return issuetime;
	}

	public void setIssuetime(String issuetime) {
		this.issuetime = issuetime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
