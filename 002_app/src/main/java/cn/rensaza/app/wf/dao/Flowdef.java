/*
 * Table object for the flowdef table. Both statement hooks are empty, so its functions run with no
 * extra work before or after the statement.
 */
package cn.rensaza.app.wf.dao;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.iface.DaoFunction;

public class Flowdef extends BaseTable {

	public void prepareExecuteStmt(DaoFunction func, TxnContext request, DataBus[] inputData,
			String outputNode) throws TxnException {
	}

	public void afterExecuteStmt(DaoFunction func, TxnContext request, DataBus[] inputData,
			String outputNode) throws TxnException {
	}

}
