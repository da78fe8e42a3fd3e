/*
 * Serializable record of one chapter of a book: book id and name, chapter id and name, and
 * creation time text.
 */
package com.renlanex.launcherEx.network.Data;

import java.io.Serializable;

public class ReadBookLabelData implements Serializable{
	/**
	 * The serial version is fixed so stored instances stay compatible.
	 */
	private static final long serialVersionUID = 7962539999984254519L;
	private String bookid;
	private String bookname;
	/**
	 * An int, so an unset chapter reads as 0 and cannot be told apart from a real chapter 0.
	 */
	private int chapterid; 
	private String chaptername; //章节名称
	private String createtime;
	
	public final String getBookid() {
		return bookid;
	}
	public final void setChapterid(int chapterid) {
		this.chapterid = chapterid;
	}
	public final void setBookid(String bookid) {
		this.bookid = bookid;
	}
	public final String getBookname() {
		return bookname;
	}
	public final void setBookname(String bookname) {
		this.bookname = bookname;
	}
	public final int getChapterid() {
		return chapterid;
	}
	public final void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}
	public final String getChaptername() {
		return chaptername;
	}
	public final void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
}
