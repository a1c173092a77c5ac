// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.txn.param;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;

/** The base of classes that give value lists. */
public class ParamHelp {
	/** The names as a code list: each row's codevalue and codename are the name. */
	protected Recordset getParamList(String[] names) {
		Recordset list = new Recordset();
		for (String name : names) {
			DataBus row = new DataBus();
			row.setValue("codevalue", name);
			row.setValue("codename", name);
			list.add(row);
		}
		return list;
	}
}
