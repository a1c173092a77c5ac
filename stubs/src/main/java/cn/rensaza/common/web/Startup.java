// Stand-in for the framework cn.rensaza.common (not shipped with the parts): the host's start.
package cn.rensaza.common.web;

import cn.rensaza.common.component.classloader.TxnClassFactory;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.component.module.InitModule;
import cn.rensaza.common.component.xml.XmlParser;
import cn.rensaza.common.component.xml.XmlUtil;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.ds.ConnectFactory;
import cn.rensaza.common.dao.ds.source.DBController;
import cn.rensaza.common.dao.iface.FunctionExtension;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.web.channel.FreezeForm;
import cn.rensaza.common.web.config.ActionDefine;
import cn.rensaza.common.web.util.ActionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts the application: makes the schema, loads every part's configuration
 * (config/module/*.xml: schema, function extensions, tables, actions, InitModule), then serves
 * http://127.0.0.1:port/txnCODE.do. Settings: db.url and http.port.
 */
public class Startup {
	public static void main(String[] args) throws Exception {
		String url = System.getProperty("db.url", "jdbc:h2:file:./target/data/app");
		int port = Integer.parseInt(System.getProperty("http.port", "8080"));
		Server server = start(url, port);
		System.out.println("serving http://127.0.0.1:" + server.getURI().getPort() + "/txnCODE.do");
		server.join();
	}

	/** Loads the application on that database and serves it on that port (0: any free port). */
	public static Server start(String url, int port) throws Exception {
		ConnectFactory.setUrl(url);
		List<DataBus> modules = new ArrayList<DataBus>();
		File[] files = new File(Startup.class.getClassLoader().getResource("config/module").toURI()).listFiles();
		Arrays.sort(files);
		for (File file : files) {
			if (file.getName().endsWith(".xml")) {
				modules.add(XmlParser.parserXmlFile("config/module/" + file.getName()));
			}
		}
		for (DataBus module : modules) {
			createSchema(module.getValue("schema"));
			if (module.getValue("extension") != null) {
				TableFactory.getInstance().addExtension(
						(FunctionExtension) TxnClassFactory.getInstance().getObject(null, module.getValue("extension")));
			}
		}
		for (DataBus module : modules) {
			Recordset tables = module.getRecordset("table");
			for (int ii = 0; ii < tables.size(); ii++) {
				TableFactory.getInstance().loadTable(tables.get(ii));
			}
			Recordset actions = module.getRecordset("action");
			for (int ii = 0; ii < actions.size(); ii++) {
				ActionUtil.addActionDefine(new ActionDefine(actions.get(ii)));
			}
		}
		for (DataBus module : modules) {
			if (module.getValue("init") != null) {
				((InitModule) TxnClassFactory.getInstance().getObject(null, module.getValue("init"))).initModule();
			}
		}
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(new ServletHolder(new TxnServlet()), "*.do");
		server.setHandler(handler);
		server.start();
		return server;
	}

	private static void createSchema(String resource) throws IOException, TxnException {
		if (resource == null) {
			return;
		}
		String text;
		try (InputStream in = Startup.class.getClassLoader().getResourceAsStream(resource)) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		DBController conn = ConnectFactory.getInstance().getSystemConnection("default");
		try {
			for (String sql : text.split(";")) {
				if (sql.trim().length() > 0) {
					conn.executeUpdate(sql);
				}
			}
			conn.commit();
		} finally {
			conn.close();
		}
	}

	/**
	 * One request: the context from the parameters, the action of the code in /txnCODE.do, commit
	 * or rollback, and the context as XML; a failure answers with its code and message.
	 */
	static class TxnServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			req.setCharacterEncoding("UTF-8");
			String path = req.getServletPath();
			String code = path.replaceFirst("^/txn", "").replaceFirst("\\.do$", "");
			TxnContext context = new TxnContext();
			FreezeForm form = new FreezeForm();
			form.setContext(context);
			form.loadServiceData(null, req);
			StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			try {
				ActionUtil.callService(ActionUtil.getActionDefine(code), req, context);
				ConnectFactory.getInstance().endRequest(true);
				XmlUtil.write(out, "context", context);
			} catch (Exception e) {
				rollback();
				resp.setStatus(500);
				TxnException te = e instanceof TxnException ? (TxnException) e : null;
				out.append("<error code=\"").append(te == null ? "SYS001" : XmlUtil.filter(te.getErrCode()));
				out.append("\" message=\"").append(XmlUtil.filter(te == null ? String.valueOf(e) : te.getErrMessage()));
				out.append("\" detail=\"").append(XmlUtil.filter(te == null ? "" : String.valueOf(te.getDetail())));
				out.append("\"/>");
				if (te == null) {
					e.printStackTrace();
				}
			}
			resp.setContentType("text/xml;charset=UTF-8");
			resp.getWriter().write(out.toString());
		}

		private static void rollback() {
			try {
				ConnectFactory.getInstance().endRequest(false);
			} catch (TxnException e) {
				e.printStackTrace();
			}
		}
	}
}
