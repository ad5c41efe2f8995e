// Stand-in for the Baidu location SDK's LocationClientOption: only the scan span is used (as the
// update interval); coordinate type, address and GPS settings have no effect here.
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
