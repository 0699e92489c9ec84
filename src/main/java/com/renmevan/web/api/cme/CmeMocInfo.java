/*
 * Holds a user's MOC details for a request or response. It carries the user's authorities, the
 * full authority list, a date of birth, an email and a success-notification flag.
 */
package com.renmevan.web.api.cme;

import com.renmevan.microservice.cme.settings.model.MocAuthority;
import com.renmevan.microservice.cme.settings.model.MocUserAuthority;

import java.util.List;

public class CmeMocInfo {

	/**
	 * Both authority lists are stored as given, with no copying or merging between them.
	 */
	private List<MocUserAuthority> userAuthorities;
	private List<MocAuthority> authorities;
	/**
	 * Kept as a raw String; this class neither parses nor checks its format.
	 */
	private String dob;
	private String email;
	/**
	 * Primitive boolean, so it reads false unless set.
	 */
	private boolean notifyOnSuccess;
    
    public List<MocAuthority> getAuthorities() {
		return authorities;
	}

	public String getDob() {
		return dob;
	}

	public String getEmail() {
		return email;
	}

	public List<MocUserAuthority> getUserAuthorities() {
		return userAuthorities;
	}

	public boolean isNotifyOnSuccess() {
		return notifyOnSuccess;
	}

	public void setAuthorities(List<MocAuthority> authorities) {
		this.authorities = authorities;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setNotifyOnSuccess(boolean notifyOnSuccess) {
		this.notifyOnSuccess = notifyOnSuccess;
	}

	public void setUserAuthorities(List<MocUserAuthority> userAuthorities) {
		this.userAuthorities = userAuthorities;
	}
}
