/*
 * Carries a single success flag, which is false until it is set.
 */
package com.dormelia.bplay.entity;

public class GCMRegistrationResponse {
	boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
