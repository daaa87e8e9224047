/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), which no package registry here
 * serves: a SOAP Fault in the reply, with its faultstring as the message.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public SoapFault(String faultString) {
		super(faultString);
	}
}
