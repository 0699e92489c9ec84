/*
 * Content version made of major, minor and increment numbers. It adds a strict ordering check on
 * top of the base Version parsing and storage.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.Version;

public class ContentVersion extends Version{

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private ContentVersion(){
		super();
	}

	public ContentVersion(int major, int minor, int increment){
		super(major, minor, increment);
	}

	public ContentVersion(String compositeVersion){
		super(compositeVersion);
	}

	/**
	 * Returns true only if this version is strictly earlier than the argument. The first field
	 * that differs decides, in the order major, minor, increment. Example: this 2.5.1 and argument
	 * 2.6.0 have equal majors, then minors 6 > 5, so the result is true. Equal versions give
	 * false, and a null argument throws.
	 */
	public boolean before(ContentVersion contentVersion){
		if(contentVersion.getMajor() != this.getMajor()){
			return(contentVersion.getMajor() > this.getMajor());
		}

		if(contentVersion.getMinor() != this.getMinor()){
			return(contentVersion.getMinor() > this.getMinor());
		}

		return(contentVersion.getIncrement() > this.getIncrement());
	}

}
