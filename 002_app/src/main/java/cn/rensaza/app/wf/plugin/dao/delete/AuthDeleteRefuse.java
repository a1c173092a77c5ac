/*
 * Builds the refuse step for a delete: an update that leaves the business columns as they are and
 * sets procflag to the empty string on the rows matched by getAuthWhereClause. init adds "refuse:"
 * to the function name and fixes the whole prefix up to " where ".
 */
package cn.rensaza.app.wf.plugin.dao.delete;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.func.SqlStatement;

/**
 * 退回，不改变业务记录，把流程状态清空（即“”空，可以重做）。
 */
public class AuthDeleteRefuse extends AuthFunction
{
	protected String updateStmt = null;
	
	protected void init(DataBus data) throws TxnException
	{
		super.init(data);
		
		//--初始化函数名--//
		this.setFuncName(new StringBuffer().append("refuse:").append(this.getFuncName()).toString());
		
		//--修改语句的初始化--//
		StringBuffer result = new StringBuffer();
		result.append("update ");
		result.append(this.table.getTableName());
		result.append(" set ");
		result.append("procflag");
		// The empty flag is part of the fixed text, so unlike the back and pass steps no flow
		// definition is looked up here.
		result.append("='' where ");
		this.updateStmt = result.toString();
	}
	
	protected SqlStatement getSqlClause(TxnContext request, DataBus data) throws TxnException
	{
		//--条件从业务数据中获取--//
		String whereClause = this.getAuthWhereClause(request, data);
		
		//----生成SQL语句-----//
		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(new StringBuffer()
				.append(this.updateStmt)
				.append(whereClause)
				.toString());
		
		return stmt;
	}
}
