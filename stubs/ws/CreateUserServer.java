/*
 * Stand-in for the registration web service at Constant.WS_URL, which can't be had here: answers
 * the SOAP 1.1 createUser request that WsService sends, keeping the registered users in memory.
 * Run alone with: java stubs/ws/CreateUserServer.java PORT
 */

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CreateUserServer {
	static final String PATH = "/LwWebServiceFREE/services/LwWService";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	static final List<String> FIELDS = Arrays.asList("userId", "userName", "userSurname1", "userSurname2",
			"userAddress", "userEMail", "userPhone", "userPwd");

	/** Registered users: user id to the fields sent with it. */
	static final Map<String, Map<String, String>> users = new HashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext(PATH, CreateUserServer::handle);
		server.start();
		System.out.println("createUser stand-in on http://127.0.0.1:" + args[0] + PATH);
	}

	static void handle(HttpExchange exchange) throws IOException {
		String reply;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			Element call = readCall(in);
			reply = "<ns:createUserResponse xmlns:ns=\"" + escape(String.valueOf(call.getNamespaceURI())) + "\"><return>"
					+ escape(createUser(call)) + "</return></ns:createUserResponse>";
		} catch (Exception e) {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>";
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The createUser call in the request's Body, in any namespace. */
	static Element readCall(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
		Element body = element(envelope.getFirstChild());
		Element call = body == null ? null : element(body.getFirstChild());
		if (call == null || !ENV.equals(envelope.getNamespaceURI()) || !"Body".equals(body.getLocalName())
				|| !"createUser".equals(call.getLocalName())) {
			throw new IllegalArgumentException("Se esperaba una llamada createUser");
		}
		return call;
	}

	static synchronized String createUser(Element call) {
		Map<String, String> fields = new HashMap<>();
		for (Element field = element(call.getFirstChild()); field != null; field = element(field.getNextSibling())) {
			fields.put(field.getLocalName(), field.getTextContent());
		}
		String userId = fields.get("userId");
		if (!fields.keySet().containsAll(FIELDS) || userId.trim().isEmpty()) {
			throw new IllegalArgumentException("Faltan campos de createUser");
		}
		if (users.containsKey(userId)) {
			return "KO||El usuario " + userId + " ya está registrado";
		}
		users.put(userId, fields);
		return "OK||Usuario " + userId + " registrado";
	}

	/** The first element from node on, itself included. */
	static Element element(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
