// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.iface;

import cn.rensaza.common.context.DataBus;

/** The primary key columns of a table. */
public class DaoPrimaryKey {
	private final DaoColumn[] columns;

	public DaoPrimaryKey(DaoColumn[] columns) {
		this.columns = columns;
	}

	public DaoColumn[] getColumnList() {
		return columns;
	}

	/**
	 * The record's key: the value itself for a single key, else name=value pairs joined by "&amp;"
	 * in key order.
	 */
	public String getKeyValue(DataBus record) {
		if (columns.length == 1) {
			return record.getValue(columns[0].getJavaName());
		}
		StringBuilder s = new StringBuilder();
		for (int ii = 0; ii < columns.length; ii++) {
			if (ii > 0) {
				s.append('&');
			}
			s.append(columns[ii].getColumnName()).append('=').append(record.getString(columns[ii].getJavaName()));
		}
		return s.toString();
	}
}
