/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), which no package registry here
 * serves: writes bodyOut as a SOAP 1.1 request and reads the reply's value or its Fault.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The text of the reply's value: the first child of the response element. */
	public Object getResponse() {
		// ksoap2 returns a SoapPrimitive here, whose toString gives this text; this stub returns a
		// plain String.
		return bodyIn;
	}

	/** The request: bodyOut, a SoapObject, in a SOAP 1.1 envelope. */
	public byte[] createRequestData() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		xml.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			xml.append('<').append(name).append('>');
			xml.append(escape(value == null ? "" : value.toString()));
			xml.append("</").append(name).append('>');
		}
		xml.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>");
		return xml.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Reads a reply into bodyIn; a SOAP Fault raises a SoapFault with its faultstring. */
	public void parseResponse(InputStream in) throws IOException {
		Element response;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(in);
			Element body = firstChild(doc.getDocumentElement());
			if (body == null || !"Body".equals(body.getLocalName()) || !ENV.equals(body.getNamespaceURI())) {
				throw new IOException("Not a SOAP 1.1 envelope");
			}
			response = firstChild(body);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
		}
		if (response != null && "Fault".equals(response.getLocalName()) && ENV.equals(response.getNamespaceURI())) {
			Node faultString = response.getElementsByTagName("faultstring").item(0);
			throw new SoapFault(faultString != null ? faultString.getTextContent() : "SOAP Fault");
		}
		Element value = response == null ? null : firstChild(response);
		bodyIn = value == null ? null : value.getTextContent();
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
