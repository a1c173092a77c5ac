/*
 * Table class for bizpara data that extends BaseTable and adds two statement hooks, each with an
 * empty body.
 */
package cn.rensaza.app.para.dao;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.iface.DaoFunction;

public class Bizpara extends BaseTable {

	/**
	 * Neither hook reads or changes its arguments or throws.
	 */
	public void prepareExecuteStmt(DaoFunction daoFunction, TxnContext dataContext, DataBus[] inputData,
			String outputNode) throws TxnException {
	}

	public void afterExecuteStmt(DaoFunction daoFunction, TxnContext dataContext, DataBus[] inputData,
			String outputNode) throws TxnException {
	}

}
