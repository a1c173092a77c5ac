// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.iface;

import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.dao.ds.ConnectFactory;
import cn.rensaza.common.dao.ds.source.DBController;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The configuration of one table: name, data source, check flag, columns, primary key and its
 * named functions.
 */
public class DaoTable {
	private final String tableName;
	private final String dbName;
	private final boolean checkFlag;
	private final DaoColumnArray columns = new DaoColumnArray();
	private final DaoPrimaryKey primaryKey;
	private final Map<String, DaoConfigFunction> functions = new HashMap<String, DaoConfigFunction>();

	public DaoTable(DataBus cfg) throws TxnException {
		tableName = cfg.getValue("name");
		dbName = cfg.getString("db").length() == 0 ? ConnectFactory.getInstance().getDefaultName() : cfg.getValue("db");
		checkFlag = "1".equals(cfg.getValue("check-flag"));
		List<DaoColumn> keys = new ArrayList<DaoColumn>();
		for (int ii = 0; ii < cfg.getRecordset("column").size(); ii++) {
			DaoColumn column = new DaoColumn(this, cfg.getRecordset("column").get(ii));
			columns.add(column);
			if (column.isKey()) {
				keys.add(column);
			}
		}
		primaryKey = new DaoPrimaryKey(keys.toArray(new DaoColumn[keys.size()]));
	}

	public String getTableName() {
		return tableName;
	}

	public String getDbName() {
		return dbName;
	}

	public boolean isCheckFlag() {
		return checkFlag;
	}

	public DaoPrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	public DaoColumnArray getColumns() {
		return columns;
	}

	/** The column names joined by commas. */
	public String getColumnString() {
		StringBuilder s = new StringBuilder();
		for (DaoColumn c : columns.toArray()) {
			s.append(s.length() == 0 ? "" : ", ").append(c.getColumnName());
		}
		return s.toString();
	}

	/** The current request's connection. */
	public DBController getConnection() throws TxnException {
		return ConnectFactory.getInstance().getConnection(dbName);
	}

	public DaoConfigFunction getFunction(String name) {
		return functions.get(name);
	}

	public void addFunction(DaoConfigFunction func) {
		functions.put(func.getFuncName(), func);
	}

	/**
	 * Runs a select and fills the record from its first row (SQL000 when there is none).
	 */
	public void executeSelect(String sql, DataBus record, String[] params) throws TxnException {
		DBController conn = getConnection();
		PreparedStatement stmt = conn.getPreparedStatement(sql,
				params == null ? new ArrayList<String>() : Arrays.asList(params));
		try {
			fillRecord(conn.executeSelect(stmt, sql), record);
		} catch (SQLException e) {
			throw new TxnErrorException("SQL001:执行SQL语句时错误", sql, e);
		} finally {
			conn.closeStatement(stmt);
		}
	}

	/** Copies the current row into the record; a null column leaves its item out. */
	public static void fillRecord(ResultSet rst, DataBus record) throws SQLException {
		ResultSetMetaData meta = rst.getMetaData();
		for (int ii = 1; ii <= meta.getColumnCount(); ii++) {
			record.put(meta.getColumnLabel(ii).toLowerCase(), rst.getString(ii));
		}
	}

	/**
	 * The rows matching the condition as insert statements with literal values, one a line.
	 */
	public String exportSqlData(String where) throws TxnException {
		DBController conn = getConnection();
		String sql = "select " + getColumnString() + " from " + tableName + " where " + where;
		PreparedStatement stmt = conn.getPreparedStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		StringBuilder out = new StringBuilder();
		try (ResultSet rst = stmt.executeQuery()) {
			DaoColumn[] list = columns.toArray();
			while (rst.next()) {
				out.append("insert into ").append(tableName).append(" (").append(getColumnString()).append(") values (");
				for (int ii = 0; ii < list.length; ii++) {
					String value = rst.getString(ii + 1);
					out.append(ii == 0 ? "" : ", ").append(value == null ? "null" : list[ii].formatValue(value));
				}
				out.append(");\n");
			}
		} catch (SQLException e) {
			throw new TxnErrorException("SQL001:执行SQL语句时错误", sql, e);
		} finally {
			conn.closeStatement(stmt);
		}
		return out.toString();
	}
}
