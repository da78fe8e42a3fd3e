/*
 * Serializable wrapper around a raw list of content entries.
 */
package com.renlanex.launcherEx.network.Data;

import java.io.Serializable;
import java.util.List;

public class ReadBookList implements Serializable {

	private static final long serialVersionUID = 2582148259766296948L;
	
	/**
	 * A raw List, so element types are unchecked, and serialization fails unless the list and its
	 * elements are serializable.
	 */
	private List content;
	private int bookNum;

	public final List getContent() {
		return content;
	}
	public final void setContent(List content) {
		this.content = content;
	}
	
}
