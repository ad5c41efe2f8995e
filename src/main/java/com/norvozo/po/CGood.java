package com.norvozo.po;

/**
 * A count-down good: a Good with its period, prices and the server's time and draw time in ms.
 */
public class CGood extends Good {
	private int nper;
	private double price;
	private double oldprice;
	private long start_time;
	private long end_time;

	public int getNper() {
		return nper;
	}
	public void setNper(int nper) {
		this.nper = nper;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getOldprice() {
		return oldprice;
	}
	public void setOldprice(double oldprice) {
		this.oldprice = oldprice;
	}
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
}
