/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), which no package registry here
 * serves: only what WsService calls, written for this project. SOAP 1.1 only.
 */
package org.ksoap2;

public class SoapEnvelope {
	/** SOAP 1.1. */
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The object sent in the request's Body. */
	public Object bodyOut;
	/** The reply's value, set when the reply is parsed. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		// ksoap2 also accepts VER10 and VER12.
		if (version != VER11) {
			throw new IllegalArgumentException("Only SOAP 1.1 is supported: " + version);
		}
	}
}
