// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.ds;

import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.dao.ds.source.DBController;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The database connections. One data source, "default", whose URL the start sets. A request works
 * on one connection per thread, which the host commits or rolls back when the request ends.
 */
public class ConnectFactory {
	private static final ConnectFactory instance = new ConnectFactory();

	private static String url = null;

	private final ThreadLocal<Map<String, DBController>> current = ThreadLocal.withInitial(HashMap::new);

	public static ConnectFactory getInstance() {
		return instance;
	}

	public static void setUrl(String databaseUrl) {
		url = databaseUrl;
	}

	public String getDefaultName() {
		return "default";
	}

	/** A separate connection that its caller commits and closes. */
	public DBController getSystemConnection(String dbName) throws TxnException {
		try {
			Connection conn = DriverManager.getConnection(url, "sa", "");
			conn.setAutoCommit(false);
			return new DBController(conn);
		} catch (SQLException e) {
			throw new TxnErrorException("SQL002:连接数据库时错误", "数据源[" + dbName + "]:" + e.getMessage(), e);
		}
	}

	/** The current request's connection to that data source. */
	public DBController getConnection(String dbName) throws TxnException {
		DBController conn = current.get().get(dbName);
		if (conn == null) {
			conn = getSystemConnection(dbName);
			current.get().put(dbName, conn);
		}
		return conn;
	}

	/** Ends the current request: commits or rolls back and closes its connections. */
	public void endRequest(boolean commit) throws TxnException {
		Map<String, DBController> list = current.get();
		try {
			for (DBController conn : list.values()) {
				if (commit) {
					conn.commit();
				} else {
					conn.rollback();
				}
			}
		} finally {
			for (DBController conn : list.values()) {
				conn.close();
			}
			list.clear();
		}
	}
}
