/*
 * Holds one request body string, set once when the request is built.
 */
package com.renlanex.net.http;

/**
 * The body that a request posts.
 */
public class HttpRequest {
	private final String body;

	public HttpRequest(String body) {
		this.body = body;
	}

	public final String getBody() {
		return body;
	}
}
