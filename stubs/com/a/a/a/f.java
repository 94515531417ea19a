// Stand-in for Volley's HttpClientStack under its shortened name
// (com.mcxiaoke.volley:library:1.0.19 with httpclient 4.5.14).
package com.a.a.a;

import com.android.volley.toolbox.HttpClientStack;

import org.apache.http.client.HttpClient;

public class f extends HttpClientStack {

	public f(HttpClient client) {
		super(client);
	}
}
