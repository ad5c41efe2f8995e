/*
 * Plain data holder for one period of a goods item: identifiers, display text, an image value, a
 * price and three head-count values, each exposed through a getter and setter with no logic
 * between them.
 */
package com.norvozo.po;

public class InstalmentGoods {
	private String id;//商品id
	private String sid;//每期id
	private String description;//每期时间
	/**
	 * Kept as an int, unlike the String image field below, so the two image values are not
	 * interchangeable.
	 */
	private int good_image;//最新揭晓中奖用户图标
	private String instalment_good_name;//名称
	private String instalment_good_image;//头像
	/**
	 * Held as a double, so fractional amounts are stored in binary floating point; no rounding is
	 * applied here.
	 */
	private double instalment_good_price;//商品价格
	private int instalment_total_num;  //总需人次
	/**
	 * The setters store the left, total and joined counts independently; nothing in this class
	 * keeps them consistent with each other, so whoever fills the object must set all three.
	 */
	private int instalment_left_num;   //剩余人次
	
	
	private int instalment_join_num;//参与人次
	
	public int getInstalment_left_num() {
		return instalment_left_num;
	}
	public void setInstalment_left_num(int instalment_left_num) {
		this.instalment_left_num = instalment_left_num;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getGood_image() {
		return good_image;
	}
	public void setGood_image(int good_image) {
		this.good_image = good_image;
	}
	public String getInstalment_good_name() {
		return instalment_good_name;
	}
	public void setInstalment_good_name(String instalment_good_name) {
		this.instalment_good_name = instalment_good_name;
	}
	public String getInstalment_good_image() {
		return instalment_good_image;
	}
	public void setInstalment_good_image(String instalment_good_image) {
		this.instalment_good_image = instalment_good_image;
	}
	public double getInstalment_good_price() {
		return instalment_good_price;
	}
	public void setInstalment_good_price(double instalment_good_price) {
		this.instalment_good_price = instalment_good_price;
	}
	public int getInstalment_total_num() {
		return instalment_total_num;
	}
	public void setInstalment_total_num(int instalment_total_num) {
		this.instalment_total_num = instalment_total_num;
	}
	public int getInstalment_join_num() {
		return instalment_join_num;
	}
	public void setInstalment_join_num(int instalment_join_num) {
		this.instalment_join_num = instalment_join_num;
	}
	
}
