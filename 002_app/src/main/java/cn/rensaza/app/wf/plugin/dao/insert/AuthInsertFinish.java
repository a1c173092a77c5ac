/*
 * Builds the finish step for an insert: an update that keeps the business columns and sets
 * procflag to the empty string on the rows matched by getAuthWhereClause. init adds "finish:" to
 * the function name and fixes the whole prefix up to " where ".
 */
package cn.rensaza.app.wf.plugin.dao.insert;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.aware.InsertAware;
import cn.rensaza.common.dao.func.SqlStatement;

/**
 * 标准的流程办理完成，将业务记录的流程状态清空。
 */
public class AuthInsertFinish extends AuthFunction implements InsertAware
{
	protected String updateClause = null;

	protected void init(DataBus data) throws TxnException
	{
		super.init(data);

		//--初始化函数名--//
		this.setFuncName(new StringBuffer().append("finish:").append(this.getFuncName()).toString());

		//--初始化语句--//
		this.updateClause = new StringBuffer()
				.append("update ")
				.append(this.table.getTableName())
				.append(" set ")
				.append("procflag")
				.append("='' where ")
				.toString();
	}

	/**
	 * No flow definition or auth content is involved here; only the fixed prefix and the condition
	 * make up the statement.
	 */
	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData)
			throws TxnException
	{
		String whereClause = this.getAuthWhereClause(request, inputData);

		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(new StringBuffer()
				.append(this.updateClause)
				.append(whereClause)
				.toString());
		return stmt;
	}
}
