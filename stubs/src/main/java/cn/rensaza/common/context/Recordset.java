// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.context;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of records. */
public class Recordset {
	private final List<DataBus> rows = new ArrayList<DataBus>();

	public void add(DataBus row) {
		rows.add(row);
	}

	public DataBus get(int index) {
		return rows.get(index);
	}

	public int size() {
		return rows.size();
	}
}
