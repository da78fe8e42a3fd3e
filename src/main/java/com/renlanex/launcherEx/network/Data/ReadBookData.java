/*
 * Serializable value object for one book entry, made of plain fields with final getters and
 * setters. No setter validates anything, so text fields stay null and numbers stay 0 until set.
 */
package com.renlanex.launcherEx.network.Data;

import java.io.Serializable;

public class ReadBookData implements Serializable{

	/**
	 * A fixed serial version keeps already serialized instances readable; changing it makes them
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -363513382869825947L;

	private String bookname;
	private String desc;
	private String booktype;
	private int chaptercount;
	private String update;
	private String authorname;
	/**
	 * freechapter and chaptercount are plain ints, so 0 means either "none" or "never set".
	 */
	private int freechapter;
	private int price;
	private String bookid;
	private String bookimg;
	private String readhref;
	/**
	 * An int image resource id kept apart from the bookimg text, 0 when unset.
	 */
	private int imgResId;
	private String createdate;
	private String url;
	private int type;
	
	public final String getBookid() {
		return bookid;
	}
	public final void setPrice(int price) {
		this.price = price;
	}
	public final void setBookid(String bookid) {
		this.bookid = bookid;
	}
	public final String getBookname() {
		return bookname;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final void setBookname(String bookname) {
		this.bookname = bookname;
	}
	public final String getBookimg() {
		return bookimg;
	}
	public final void setChaptercount(int chaptercount) {
		this.chaptercount = chaptercount;
	}
	public final void setBookimg(String bookimg) {
		this.bookimg = bookimg;
	}
	public final String getBooktype() {
		return booktype;
	}
	public final void setFreechapter(int freechapter) {
		this.freechapter = freechapter;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final String getDesc() {
		return desc;
	}
	public final void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}
	public final void setBooktype(String booktype) {
		this.booktype = booktype;
	}
	public final String getUpdate() {
		return update;
	}
	public final void setDesc(String desc) {
		this.desc = desc;
	}
	public final int getImgResId() {
		return imgResId;
	}
	public final void setUpdate(String update) {
		this.update = update;
	}
	public final void setAuthorname(String authorname) {
		this.authorname = authorname;
	}
	public final void setReadhref(String readhref) {
		this.readhref = readhref;
	}
	public final void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

}
