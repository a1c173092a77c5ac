/*
 * Extends BaseTable with a register method and before and after statement hooks that all do
 * nothing, so table operations run on the base behaviour alone.
 */
package cn.rensaza.app.sequence.dao;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.iface.DaoFunction;

/**
 * 表的数据控制类
 */
public class Bizcodedefine extends BaseTable {

	protected void register() {
	}

	/**
	 * Empty hook: inputs reach the statement unchanged.
	 */
	public void prepareExecuteStmt(DaoFunction func, TxnContext request,DataBus[] inputData, String outputNode) throws TxnException {
	}
	
	public void afterExecuteStmt(DaoFunction func, TxnContext request,DataBus[] inputData, String outputNode) throws TxnException {
	}
}
