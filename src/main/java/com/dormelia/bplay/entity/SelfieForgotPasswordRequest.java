/*
 * Builds the parameters for a password-reset request from an email, an expiry and a signature.
 * access_key takes its default from the field initializer. getAsNameValuePair packs these four
 * values into name-value pairs for an Apache HTTP request.
 */
package com.dormelia.bplay.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfieForgotPasswordRequest implements Serializable {

	String email;
	/**
	 * The initializer runs before the constructor body, so this default applies unless
	 * setAccess_key replaces it later.
	 */
	String access_key = "YOUR_ACCESS_KEY";
	String expires,sign;


	public SelfieForgotPasswordRequest(String email,String expires,String sign) {
		this.email = email;
		this.expires=expires;
		this.sign=sign;

	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAccess_key() {
		return access_key;
	}

	public void setAccess_key(String access_key) {
		this.access_key = access_key;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}


	/**
	 * Each call builds a new list in a fixed order: access_key, email, expires, sign. Later
	 * changes to the list do not affect this object.
	 */
	public ArrayList<NameValuePair> getAsNameValuePair() {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_key", getAccess_key()));
		nameValuePairs.add(new BasicNameValuePair("email", getEmail()));
		// Concatenating with "" turns a null expires into the text "null" rather than a null
		// value.
		nameValuePairs.add(new BasicNameValuePair("expires", getExpires()+""));
		nameValuePairs.add(new BasicNameValuePair("sign", getSign()));

		return nameValuePairs;
	}

}
