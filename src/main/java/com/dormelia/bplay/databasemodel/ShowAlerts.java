/*
 * An ORMLite table row that pairs a show timing string with its show type, an alert interval and
 * that timing in milliseconds. ORMLite rebuilds rows through the no-argument constructor and the
 * setters; the four-argument constructor fills every column at once.
 */
package com.dormelia.bplay.databasemodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

@DatabaseTable
public class ShowAlerts implements Serializable {

	/**
	 * This is the primary key, so rows are told apart by this string alone.
	 */
	@DatabaseField(id = true)
	private String  show_timing;
	@DatabaseField
	private String  show_type;
	@DatabaseField
	private int     alert_interval;
	@DatabaseField
	private Long show_timing_millis;

	public ShowAlerts() {

	}

	public ShowAlerts(String show_timing, String show_type, int alert_interval,Long show_timing_millis) {
		this.show_timing = show_timing;
		// A null show_type throws NullPointerException here, although setShow_type accepts null.
		this.show_type = show_type.toString();
		this.alert_interval = alert_interval;
		this.show_timing_millis=show_timing_millis;

	}

	public String getShow_timing() {
		return show_timing;
	}

	public void setShow_timing(String show_timing) {
		this.show_timing = show_timing;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public int getAlert_interval() {
		return alert_interval;
	}

	public void setAlert_interval(int alert_interval) {
		this.alert_interval = alert_interval;
	}

	public Long getShow_timing_millis() {
		return show_timing_millis;
	}

	public void setShow_timing_millis(Long show_timing_millis) {
		this.show_timing_millis = show_timing_millis;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
