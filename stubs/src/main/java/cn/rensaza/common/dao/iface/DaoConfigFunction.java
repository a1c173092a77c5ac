// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.iface;

import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.ds.source.DBController;
import cn.rensaza.common.dao.func.SqlStatement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A table function set up from its configuration: name, func-type (select, rowset, insert,
 * update, delete), optionally the columns it writes ("name" or "name:value source") and its SQL
 * with named parameters (":item", bound from the input record). Without SQL the statement is
 * made from the columns: select, update and delete by primary key, insert of all columns, rowset
 * filtered by the input's non-empty key items.
 */
public class DaoConfigFunction implements DaoFunction {
	private static final List<String> TYPES = Arrays.asList("select", "rowset", "insert", "update", "delete");

	private static final Pattern PARAM = Pattern.compile(":([A-Za-z_][A-Za-z0-9_-]*)");

	protected DaoTable table = null;

	protected DaoColumn[] columnList = null;

	private String funcName = null;

	private int funcType = 0;

	private String sql = null;

	private final List<String> sqlParams = new ArrayList<String>();

	/** Sets the function up on its table. */
	public void setup(DaoTable daoTable, DataBus cfg) throws TxnException {
		table = daoTable;
		init(cfg);
	}

	protected void init(DataBus cfg) throws TxnException {
		funcName = cfg.getValue("name");
		funcType = TYPES.indexOf(cfg.getValue("func-type")) + 1;
		String columns = cfg.getValue("columns");
		if (columns != null) {
			String[] names = columns.split(",");
			columnList = new DaoColumn[names.length];
			for (int ii = 0; ii < names.length; ii++) {
				String[] part = names[ii].trim().split(":");
				DaoColumn column = table.getColumns().get(part[0]);
				if (column == null) {
					throw new TxnErrorException("SQL301:没有找到字段", "表[" + table.getTableName() + "]没有字段[" + part[0] + "]");
				}
				columnList[ii] = part.length > 1 ? column.withValueFrom(Integer.parseInt(part[1])) : column;
			}
		}
		String text = cfg.getValue("sql");
		if (text != null) {
			Matcher m = PARAM.matcher(text);
			StringBuffer s = new StringBuffer();
			while (m.find()) {
				sqlParams.add(m.group(1));
				m.appendReplacement(s, "?");
			}
			m.appendTail(s);
			sql = s.toString();
		}
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public int getFuncType() {
		return funcType;
	}

	/** The primary-key condition with literal values. */
	public String getWhereClause(TxnContext request, DataBus inputData) throws TxnException {
		StringBuilder s = new StringBuilder();
		for (DaoColumn key : table.getPrimaryKey().getColumnList()) {
			String value = inputData.getValue(key.getJavaName());
			s.append(s.length() == 0 ? "" : " and ").append(key.getColumnName());
			s.append(value == null ? " is null" : "=" + key.formatValue(value));
		}
		return s.toString();
	}

	/** Runs the function on each input record. */
	public void execute(TxnContext request, DataBus[] inputData, String outputNode) throws TxnException {
		SqlStatement[] stmts = new SqlStatement[inputData.length];
		for (int ii = 0; ii < inputData.length; ii++) {
			stmts[ii] = getSqlClause(request, inputData[ii]);
		}
		executeSql(stmts, request, inputData, outputNode);
	}

	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData) throws TxnException {
		List<String> values = new ArrayList<String>();
		SqlStatement stmt = new SqlStatement();
		if (sql != null) {
			for (String name : sqlParams) {
				String value = inputData.getValue(name);
				values.add(value == null || value.length() == 0 ? null : value);
			}
			stmt.addSqlStmt(sql, values);
			return stmt;
		}
		String name = table.getTableName();
		StringBuilder s = new StringBuilder();
		switch (funcType) {
		case 1:
			s.append("select ").append(table.getColumnString()).append(" from ").append(name);
			s.append(keyCondition(inputData, values, false));
			break;
		case 2:
			s.append("select ").append(table.getColumnString()).append(" from ").append(name);
			s.append(keyCondition(inputData, values, true)).append(" order by ");
			for (DaoColumn key : table.getPrimaryKey().getColumnList()) {
				s.append(key.getColumnName()).append(", ");
			}
			s.setLength(s.length() - 2);
			break;
		case 3:
			DaoColumn[] columns = columnList != null ? columnList : table.getColumns().toArray();
			s.append("insert into ").append(name).append(" (");
			for (int ii = 0; ii < columns.length; ii++) {
				s.append(ii == 0 ? "" : ", ").append(columns[ii].getColumnName());
				values.add(itemValue(columns[ii], request, inputData));
			}
			s.append(") values (").append("?, ".repeat(columns.length - 1)).append("?)");
			break;
		case 4:
			s.append("update ").append(name).append(" set ");
			for (DaoColumn column : getUpdateColumns()) {
				s.append(values.isEmpty() ? "" : ", ").append(column.getColumnName()).append("=?");
				values.add(itemValue(column, request, inputData));
			}
			s.append(keyCondition(inputData, values, false));
			break;
		case 5:
			s.append("delete from ").append(name).append(keyCondition(inputData, values, false));
			break;
		default:
			throw new TxnErrorException("SQL302:函数类型错误", "函数[" + funcName + "]的类型错误");
		}
		stmt.addSqlStmt(s.toString(), values);
		return stmt;
	}

	/** The function's columns, else the table's non-key columns whose value comes from the input. */
	private DaoColumn[] getUpdateColumns() {
		if (columnList != null) {
			return columnList;
		}
		DaoColumnArray list = new DaoColumnArray();
		for (DaoColumn column : table.getColumns().toArray()) {
			if (!column.isKey() && column.getValueFrom() == 1) {
				list.add(column);
			}
		}
		return list.toArray();
	}

	private static String itemValue(DaoColumn column, TxnContext request, DataBus inputData) throws TxnException {
		String value = column.getItemValue(request, inputData);
		if (value == null && column.getNotNull()) {
			throw new TxnDataException("SQL120:非空字段没有赋值", "字段[" + column.getColumnName() + "]的内容不能为空");
		}
		return column.parameterValue(value);
	}

	private String keyCondition(DataBus inputData, List<String> values, boolean onlyGiven) {
		StringBuilder s = new StringBuilder();
		for (DaoColumn key : table.getPrimaryKey().getColumnList()) {
			String value = inputData.getValue(key.getJavaName());
			if (onlyGiven && (value == null || value.length() == 0)) {
				continue;
			}
			s.append(s.length() == 0 ? " where " : " and ").append(key.getColumnName()).append("=?");
			values.add(key.parameterValue(value));
		}
		return s.toString();
	}

	protected int executeSql(SqlStatement[] sqlStmts, TxnContext request, DataBus[] inputData, String outputNode)
			throws TxnException {
		DBController conn = table.getConnection();
		int rc = 0;
		for (SqlStatement stmt : sqlStmts) {
			for (int ii = 0; ii < stmt.getSqlStmt().size(); ii++) {
				String text = stmt.getSqlStmt().get(ii);
				if (funcType <= 2) {
					rc += query(conn, text, stmt.getValues(ii), request, outputNode);
					continue;
				}
				PreparedStatement ps = conn.getPreparedStatement(text, stmt.getValues(ii));
				try {
					rc += conn.executeUpdate(ps, text);
				} finally {
					conn.closeStatement(ps);
				}
			}
		}
		return rc;
	}

	/**
	 * A select fills the output record from the first row (SQL000 when none); a rowset sets the
	 * output recordset.
	 */
	private int query(DBController conn, String text, List<String> values, TxnContext request, String outputNode)
			throws TxnException {
		PreparedStatement ps = conn.getPreparedStatement(text, values);
		Recordset rows = new Recordset();
		try {
			ps.setMaxRows(funcType == 1 ? 1 : 0);
			try (ResultSet rst = ps.executeQuery()) {
				while (rst.next()) {
					DataBus row = new DataBus();
					DaoTable.fillRecord(rst, row);
					rows.add(row);
				}
			}
		} catch (SQLException e) {
			throw new TxnErrorException("SQL001:执行SQL语句时错误", text + " : " + e.getMessage(), e);
		} finally {
			conn.closeStatement(ps);
		}
		if (funcType == 2) {
			if (outputNode != null) {
				request.setValue(outputNode, rows);
			}
			return rows.size();
		}
		if (rows.size() == 0) {
			throw new TxnDataException("SQL000:没有找到记录", "函数[" + funcName + "]没有找到记录");
		}
		if (outputNode != null) {
			request.getRecord(outputNode).items().putAll(rows.get(0).items());
		}
		return 1;
	}

}
