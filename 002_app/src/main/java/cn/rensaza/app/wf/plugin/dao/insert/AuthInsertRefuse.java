/*
 * When an insert is refused, removes the business row found by the authorization where clause, so
 * nothing of the refused record remains. init adds the refuse: prefix to the function name and
 * keeps the delete head for the table, and getSqlClause appends the where clause from
 * getAuthWhereClause on each call.
 */
package cn.rensaza.app.wf.plugin.dao.insert;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.func.SqlStatement;

/**
 * 退回，删除新增的业务记录（新增未被批准，不留记录）。
 */
public class AuthInsertRefuse extends AuthFunction
{
	/**
	 * Filled by init, so getSqlClause works only after init has run.
	 */
	protected String deleteStmt = null;

	protected void init(DataBus data) throws TxnException
	{
		super.init(data);

		//--初始化函数名--//
		this.setFuncName(new StringBuffer().append("refuse:").append(this.getFuncName()).toString());

		//--删除语句的初始化--//
		this.deleteStmt = new StringBuffer()
				.append("delete from ")
				.append(this.table.getTableName())
				.append(" where ")
				.toString();
	}

	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData)
			throws TxnException
	{
		String whereClause = this.getAuthWhereClause(request, inputData);

		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(new StringBuffer()
				.append(this.deleteStmt)
				.append(whereClause)
				.toString());
		return stmt;
	}
}
