package com.norvozo.model;

/**
 * A province, city or district: its code, the code of the area it lies in ("0" for a province)
 * and its name.
 */
public class Area {
	private String code;
	private String pcode;
	private String name;

	public Area(String code, String pcode, String name) {
		this.code = code;
		this.pcode = pcode;
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public String getPcode() {
		return pcode;
	}
	public String getName() {
		return name;
	}
}
