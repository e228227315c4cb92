/*
 * Lazily creates one shared HttpSender wrapping a DefaultHttpClient, set up for HTTP/1.1 with no
 * expect-continue, followed redirects, no authentication, user agent "msp" and fixed pool and
 * timeout limits. The same params object configures both the connection manager and the client. If
 * building the http/https scheme registry or pooled manager throws, the client is built from the
 * params alone. send runs a request through that client.
 */
package com.alipay.sdk.http;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpSender {
	static HttpSender instance;
	final DefaultHttpClient httpClient;

	private HttpSender(HttpParams params) {
		this.httpClient = new DefaultHttpClient(params);
	}

	private HttpSender(ClientConnectionManager connectionManager,
			HttpParams params) {
		this.httpClient = new DefaultHttpClient(connectionManager, params);
	}

	public static HttpSender getInstance() {
		// The instance is built on the first call and the same one is returned afterwards.
		if (instance == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpConnectionParams.setStaleCheckingEnabled(params, true);
			params.setBooleanParameter("http.protocol.expect-continue", false);

			// The pool allows 50 connections in total and 30 per route, and a request waits up to
			// 1000 ms for a free pooled connection.
			ConnManagerParams.setMaxTotalConnections(params, 50);
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(30);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
			ConnManagerParams.setTimeout(params, 1000L);
			// A connection has 20000 ms to open and a read may block 30000 ms.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			HttpConnectionParams.setSocketBufferSize(params, 16384);
			HttpProtocolParams.setUseExpectContinue(params, false);
			HttpClientParams.setRedirecting(params, true);
			HttpClientParams.setAuthenticating(params, false);
			HttpProtocolParams.setUserAgent(params, "msp");
			try {
				SSLSocketFactory httpsSf = SSLSocketFactory.getSocketFactory();
				// Strict verification rejects certificates whose host name does not match the
				// requested host.
				httpsSf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

				Scheme httpsScheme = new Scheme("https", httpsSf, 443);
				Scheme httpScheme = new Scheme("http",
						PlainSocketFactory.getSocketFactory(), 80);

				SchemeRegistry registry = new SchemeRegistry();
				registry.register(httpsScheme);
				registry.register(httpScheme);

				// A thread-safe manager lets the single shared client serve requests from several
				// threads.
				ClientConnectionManager connManager = new ThreadSafeClientConnManager(
						params, registry);
				instance = new HttpSender(connManager, params);
			} catch (Exception e) {
				// This client falls back to DefaultHttpClient's own default connection manager.
				instance = new HttpSender(params);
			}
		}

		return instance;
	}

	/**
	 * Any exception from execute reaches the caller unchanged. Under HttpClient's pooling, a
	 * connection goes back to the pool only after the response entity is consumed or released.
	 */
	public final HttpResponse send(HttpUriRequest request) throws Exception {
		HttpResponse response = null;
		try {
			response = httpClient.execute(request);
		} catch (Exception e) {
			throw e;
		}
		return response;
	}
}
