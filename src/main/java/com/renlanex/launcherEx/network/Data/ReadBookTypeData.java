/*
 * Serializable pairing of a book type name with an int type code.
 */
package com.renlanex.launcherEx.network.Data;

import java.io.Serializable;

public class ReadBookTypeData implements Serializable{

	private static final long serialVersionUID = -1706063123272059371L;
		
	private String bookType;
	private int type;
	
	/**
	 * Leaves bookType null and type 0.
	 */
	public ReadBookTypeData(){		
	}
	public ReadBookTypeData(String bookType){	
		// Sets -1 here, unlike the no-argument constructor's 0, so callers can tell which
		// constructor built the object until setType is called.
		this.type = -1;
		this.bookType = bookType;
	}
	public final String getBookType() {
		return bookType;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final void setBookType(String bookType) {
		this.bookType = bookType;
	}
	public final int getType() {
		return type;
	}
}
