// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.func;

import cn.rensaza.common.component.array.StringArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The statements one function runs for one input record, each with the values of its
 * parameters (none for a statement with literal values).
 */
public class SqlStatement {
	private final StringArray sqlStmt = new StringArray();

	private final List<List<String>> values = new ArrayList<List<String>>();

	public void addSqlStmt(String sql) {
		addSqlStmt(sql, new ArrayList<String>());
	}

	public void addSqlStmt(String sql, List<String> parameterValues) {
		sqlStmt.add(sql);
		values.add(parameterValues);
	}

	public StringArray getSqlStmt() {
		return sqlStmt;
	}

	public List<String> getValues(int index) {
		return values.get(index);
	}
}
