// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.ds.source;

import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * One database connection. SQL errors become TxnErrorException SQL001; a select that finds no row
 * throws SQL000.
 */
public class DBController {
	private final Connection conn;

	public DBController(Connection conn) {
		this.conn = conn;
	}

	private static TxnException error(String sql, SQLException e) {
		return new TxnErrorException("SQL001:执行SQL语句时错误", sql + " : " + e.getMessage(), e);
	}

	private static TxnException noRow(String sql) {
		return new TxnDataException("SQL000:没有找到记录", sql);
	}

	public int executeUpdate(String sql) throws TxnException {
		try (Statement stmt = conn.createStatement()) {
			return stmt.executeUpdate(sql);
		} catch (SQLException e) {
			throw error(sql, e);
		}
	}

	public int[] executeBatch(String[] sqls) throws TxnException {
		try (Statement stmt = conn.createStatement()) {
			for (String sql : sqls) {
				stmt.addBatch(sql);
			}
			return stmt.executeBatch();
		} catch (SQLException e) {
			throw error(String.join(";", sqls), e);
		}
	}

	/** The first column of the first row. */
	public String getStringValue(String sql) throws TxnException {
		try (Statement stmt = conn.createStatement(); ResultSet rst = stmt.executeQuery(sql)) {
			if (!rst.next()) {
				throw noRow(sql);
			}
			return rst.getString(1);
		} catch (SQLException e) {
			throw error(sql, e);
		}
	}

	public PreparedStatement getPreparedStatement(String sql, int type, int concurrency) throws TxnException {
		try {
			return conn.prepareStatement(sql, type, concurrency);
		} catch (SQLException e) {
			throw error(sql, e);
		}
	}

	/** A statement with its parameters bound, in order, to the values (null for none). */
	public PreparedStatement getPreparedStatement(String sql, List<String> values) throws TxnException {
		PreparedStatement stmt = getPreparedStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		try {
			for (int ii = 0; ii < values.size(); ii++) {
				stmt.setString(ii + 1, values.get(ii));
			}
		} catch (SQLException e) {
			closeStatement(stmt);
			throw new TxnErrorException("SQL118:设置数据时错误", sql + " : " + e.getMessage(), e);
		}
		return stmt;
	}

	/** Runs the query and returns its result on the first row. */
	public ResultSet executeSelect(PreparedStatement stmt, String sql) throws TxnException {
		try {
			ResultSet rst = stmt.executeQuery();
			if (!rst.next()) {
				rst.close();
				throw noRow(sql);
			}
			return rst;
		} catch (SQLException e) {
			throw error(sql, e);
		}
	}

	public int executeUpdate(PreparedStatement stmt, String sql) throws TxnException {
		try {
			return stmt.executeUpdate();
		} catch (SQLException e) {
			throw error(sql, e);
		}
	}

	public void closeStatement(Statement stmt) {
		try {
			stmt.close();
		} catch (SQLException e) {
			// already closed
		}
	}

	public void closeResultSet(ResultSet rst) {
		try {
			rst.close();
		} catch (SQLException e) {
			// already closed
		}
	}

	public void commit() throws TxnException {
		try {
			conn.commit();
		} catch (SQLException e) {
			throw error("commit", e);
		}
	}

	public void rollback() throws TxnException {
		try {
			conn.rollback();
		} catch (SQLException e) {
			throw error("rollback", e);
		}
	}

	public void close() {
		try {
			conn.close();
		} catch (SQLException e) {
			// already closed
		}
	}
}
