// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.iface;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of columns. */
public class DaoColumnArray {
	private final List<DaoColumn> list = new ArrayList<DaoColumn>();

	public void add(DaoColumn column) {
		list.add(column);
	}

	/** Removes the column of that name. */
	public void remove(String columnName) {
		list.removeIf(c -> c.getColumnName().equals(columnName));
	}

	public DaoColumn get(String columnName) {
		for (DaoColumn c : list) {
			if (c.getColumnName().equals(columnName)) {
				return c;
			}
		}
		return null;
	}

	public DaoColumn[] toArray() {
		return list.toArray(new DaoColumn[list.size()]);
	}
}
