// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao;

import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.iface.DaoColumn;
import cn.rensaza.common.dao.iface.DaoConfigFunction;
import cn.rensaza.common.dao.iface.DaoFunction;
import cn.rensaza.common.dao.iface.DaoTable;

/**
 * The table object: runs the table's named functions between the hooks prepareExecuteStmt and
 * afterExecuteStmt. Under a flow command other than "noflow", the function "command:name" runs
 * when the table has it.
 */
public class BaseTable {
	private DaoTable table = null;

	/** Called once when the table object is made. */
	public void init(DaoTable daoTable) {
		table = daoTable;
		register();
	}

	protected void register() {
	}

	public DaoTable getTable() {
		return table;
	}

	public void prepareExecuteStmt(DaoFunction func, TxnContext request, DataBus[] inputData, String outputNode)
			throws TxnException {
	}

	public void afterExecuteStmt(DaoFunction func, TxnContext request, DataBus[] inputData, String outputNode)
			throws TxnException {
	}

	/** Runs the function on the input node's record, or on each row of its recordset. */
	public void executeFunction(String funcName, TxnContext request, String inputNode, String outputNode)
			throws TxnException {
		Object input = request.getItem(inputNode);
		DataBus[] inputData;
		if (input instanceof Recordset) {
			Recordset rows = (Recordset) input;
			inputData = new DataBus[rows.size()];
			for (int ii = 0; ii < inputData.length; ii++) {
				inputData[ii] = rows.get(ii);
			}
		} else {
			inputData = new DataBus[] { request.getRecord(inputNode) };
		}
		execute(funcName, request, inputData, outputNode);
	}

	/** Runs the function on one record. */
	public void executeFunction(String funcName, TxnContext request, DataBus inputData, String outputNode)
			throws TxnException {
		execute(funcName, request, new DataBus[] { inputData }, outputNode);
	}

	private void execute(String funcName, TxnContext request, DataBus[] inputData, String outputNode)
			throws TxnException {
		DaoConfigFunction func = null;
		String command = request.getConttrolData().getFlowCommand();
		if (command != null && command.length() > 0 && !command.equals("noflow")) {
			func = table.getFunction(command + ":" + funcName);
		}
		if (func == null) {
			func = table.getFunction(funcName);
		}
		if (func == null) {
			throw new TxnErrorException("SQL300:没有找到函数", "表[" + table.getTableName() + "]没有函数[" + funcName + "]");
		}
		prepareExecuteStmt(func, request, inputData, outputNode);
		func.execute(request, inputData, outputNode);
		afterExecuteStmt(func, request, inputData, outputNode);
	}

	/** Runs a select function and returns the record it found (SQL000 when none). */
	public DataBus executeSelect(String funcName, TxnContext request, DataBus param) throws TxnException {
		TxnContext context = new TxnContext();
		executeFunction(funcName, context, param, "select-result");
		return context.getRecord("select-result");
	}

	/** The row with that primary key (SQL000 when none). */
	public DataBus getRecord(String key) throws TxnException {
		DaoColumn column = table.getPrimaryKey().getColumnList()[0];
		DataBus record = new DataBus();
		table.executeSelect("select " + table.getColumnString() + " from " + table.getTableName() + " where "
				+ column.getColumnName() + "=?", record, new String[] { key });
		return record;
	}
}
