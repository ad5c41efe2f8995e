/*
 * Exposes username and password getters that always return null and hold no state.
 */
package com.norvozo.po;

public class User {
	public  String getUsername() {
		return null;
	}
	public  String getPassword() {
		return null;
	}
}
