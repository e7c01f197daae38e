/*
 * Builds the parameters for setting a new password: email, reset code, new password, expiry and
 * signature, plus the default access_key. getAsNameValuePair turns these into six Apache HTTP
 * name-value pairs.
 */
package com.dormelia.bplay.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfieNewPassRequest implements Serializable {

	String email;
	String access_key = "YOUR_ACCESS_KEY";
	String expires,sign,reset_code,password;


	/**
	 * The argument order differs from the field order: code fills reset_code and pass fills
	 * password, each given before expires and sign.
	 */
	public SelfieNewPassRequest(String email,String code,String pass,String expires,String sign) {
		this.email = email;
		this.expires=expires;
		this.sign=sign;
		this.reset_code=code;
		this.password=pass;

	}

	public String getReset_code() {
		return reset_code;
	}

	public void setReset_code(String reset_code) {
		this.reset_code = reset_code;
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Each call returns a new list in this order: access_key, email, expires, password,
	 * reset_code, sign.
	 */
	public ArrayList<NameValuePair> getAsNameValuePair() {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_key", getAccess_key()));
		nameValuePairs.add(new BasicNameValuePair("email", getEmail()));
		// Appending "" sends a null expires as the text "null"; a null in the other fields is
		// passed through unchanged.
		nameValuePairs.add(new BasicNameValuePair("expires", getExpires()+""));
		nameValuePairs.add(new BasicNameValuePair("password", getPassword()));
		nameValuePairs.add(new BasicNameValuePair("reset_code", getReset_code()));
		nameValuePairs.add(new BasicNameValuePair("sign", getSign()));

		return nameValuePairs;
	}

}
