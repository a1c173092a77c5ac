// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.impl;

import cn.rensaza.common.component.classloader.TxnClassFactory;
import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.iface.DaoConfigFunction;
import cn.rensaza.common.dao.iface.DaoTable;
import cn.rensaza.common.dao.iface.FunctionExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded tables: their configuration and one table object each.
 */
public class TableFactory {
	private static final TableFactory instance = new TableFactory();

	private final Map<String, BaseTable> tables = new HashMap<String, BaseTable>();

	private final List<FunctionExtension> extensions = new ArrayList<FunctionExtension>();

	public static TableFactory getInstance() {
		return instance;
	}

	public void addExtension(FunctionExtension extension) {
		extensions.add(extension);
	}

	/**
	 * Loads one table's configuration: its columns, its functions and those every extension adds
	 * for each function.
	 */
	public void loadTable(DataBus cfg) throws TxnException {
		DaoTable table = new DaoTable(cfg);
		Recordset functions = cfg.getRecordset("function");
		for (int ii = 0; ii < functions.size(); ii++) {
			DaoConfigFunction func = new DaoConfigFunction();
			func.setup(table, functions.get(ii));
			table.addFunction(func);
		}
		for (int ii = 0; ii < functions.size(); ii++) {
			for (FunctionExtension extension : extensions) {
				DaoConfigFunction[] list = extension.newDaoFunction(table, functions.get(ii));
				for (int jj = 0; list != null && jj < list.length; jj++) {
					list[jj].setup(table, functions.get(ii));
					table.addFunction(list[jj]);
				}
			}
		}
		String className = cfg.getValue("class");
		BaseTable object = className == null ? new BaseTable()
				: (BaseTable) TxnClassFactory.getInstance().getObject(this, className);
		object.init(table);
		tables.put(table.getTableName(), object);
	}

	public BaseTable getTableObject(Object caller, String tableName) throws TxnException {
		BaseTable table = tables.get(tableName);
		if (table == null) {
			throw new TxnErrorException("SQL304:没有找到表", "没有配置表[" + tableName + "]");
		}
		return table;
	}

	public DaoTable getTableConfig(String tableName) throws TxnException {
		return getTableObject(this, tableName).getTable();
	}
}
