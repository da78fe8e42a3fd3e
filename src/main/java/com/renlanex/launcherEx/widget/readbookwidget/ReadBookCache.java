/*
 * Holds the books and book types from the last load. The lists are kept as given, so changes the
 * caller makes to them show here too.
 */
package com.renlanex.launcherEx.widget.readbookwidget;

import java.util.List;

/**
 * The books and book types kept from the last load.
 */
final class ReadBookCache {
	private final List books;
	private final List bookTypes;

	ReadBookCache(List books, List bookTypes) {
		this.books = books;
		this.bookTypes = bookTypes;
	}

	List getBooks() {
		return books;
	}

	List getBookTypes() {
		return bookTypes;
	}
}
