package cn.rensaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.rensaza.common.component.xml.XmlParser;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.dao.ds.ConnectFactory;
import cn.rensaza.common.web.Startup;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.eclipse.jetty.server.Server;

/**
 * The application started once for all tests, as the README starts it, on an in-memory database;
 * transactions are asked over HTTP.
 */
public class TestApp {
	public static final String DB_URL = "jdbc:h2:mem:apptest;DB_CLOSE_DELAY=-1";

	public static final String LI = "oper-data:username=li&oper-data:orgcode=1001&oper-data:rolelist=clerk";

	public static final String WANG = "oper-data:username=wang&oper-data:orgcode=1001&oper-data:rolelist=checker";

	private static int port = 0;

	private static synchronized int port() throws Exception {
		if (port == 0) {
			Server server = Startup.start(DB_URL, 0);
			port = server.getURI().getPort();
		}
		return port;
	}

	/** Asks for a transaction with "node:item=value" pairs joined by "&"; fails on an error. */
	public static DataBus call(String code, String... params) throws Exception {
		HttpURLConnection http = post(code, params);
		String body = read(http);
		if (http.getResponseCode() != 200) {
			fail(code + " answered " + body);
		}
		XmlParser parser = new XmlParser();
		parser.parser(body);
		return parser.getDataBus();
	}

	/** Asks for a transaction that must fail; gives the error code. */
	public static String error(String code, String... params) throws Exception {
		HttpURLConnection http = post(code, params);
		String body = read(http);
		assertEquals(code + " answered " + body, 500, http.getResponseCode());
		XmlParser parser = new XmlParser();
		parser.parser(body);
		return parser.getDataBus().getValue("code");
	}

	private static HttpURLConnection post(String code, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (String group : params) {
			for (String pair : group.split("&")) {
				int ptr = pair.indexOf('=');
				if (ptr < 0) {
					continue;
				}
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.substring(0, ptr), "UTF-8"))
						.append('=').append(URLEncoder.encode(pair.substring(ptr + 1), "UTF-8"));
			}
		}
		HttpURLConnection http = (HttpURLConnection) new URI("http://127.0.0.1:" + port() + "/txn" + code + ".do")
				.toURL().openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return http;
	}

	private static String read(HttpURLConnection http) throws Exception {
		try (InputStream in = http.getResponseCode() == 200 ? http.getInputStream() : http.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs SQL on the database beside the application, as another program would. */
	public static void sql(String statement) throws Exception {
		port();
		try (Connection conn = DriverManager.getConnection(DB_URL, "sa", ""); Statement stmt = conn.createStatement()) {
			stmt.executeUpdate(statement);
		}
	}

	/** The first column of the first row of a query on the database beside the application. */
	public static String query(String statement) throws Exception {
		port();
		try (Connection conn = DriverManager.getConnection(DB_URL, "sa", ""); Statement stmt = conn.createStatement();
				java.sql.ResultSet rst = stmt.executeQuery(statement)) {
			return rst.next() ? rst.getString(1) : null;
		}
	}

	/** Ends the test thread's work on the database, for public calls made outside a request. */
	public static void commit() throws Exception {
		ConnectFactory.getInstance().endRequest(true);
	}
}
