/*
 * Plain holder for one address: name, phone, the province, city and area names, the street detail,
 * and a default flag, each read and written through its own getter and setter with no checks.
 */
package com.norvozo.po;

/**
 * A contact address as AddressActivity edits it.
 */
public class Address {
	private String userName;
	private String phone;
	private String province;
	private String city;
	private String area;
	private String detail;
	/**
	 * false on a new object until setDefault(true) is called.
	 */
	private boolean isDefault;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
