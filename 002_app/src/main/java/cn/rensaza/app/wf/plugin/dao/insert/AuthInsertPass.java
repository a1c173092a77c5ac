/*
 * Builds the pass step for an insert as an update that sets procflag to the flag from the flow
 * definition found for the request. init prefixes the function name with "pass:" and fixes the
 * "update <table> set procflag=" prefix, so it must run before getSqlClause.
 */
package cn.rensaza.app.wf.plugin.dao.insert;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.func.SqlStatement;

/**
 * 将业务记录的流程状态改为流程指定的状态。
 */
public class AuthInsertPass extends AuthFunction
{

	protected String updateStmt = null;

	protected void init(DataBus data) throws TxnException
	{
		super.init(data);
		
		//--初始化函数名--//
		this.setFuncName(new StringBuffer().append("pass:").append(this.getFuncName()).toString());
		
		//--初始化语句--//
		this.updateStmt = new StringBuffer()
				.append("update ")
				.append(this.table.getTableName())
				.append(" set ")
				.append("procflag")
				.append("=")
				.toString();
	}
	
	/**
	 * The flag is put between single quotes as given, and the condition comes from
	 * getAuthWhereClause. For example, flag P on table T gives update T set procflag='P' where
	 * <condition>.
	 */
	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData)
			throws TxnException
	{
		VoFlowdef flow = this.getFlowDefine(request);
		String flag = flow.getProcflag();
		
		StringBuffer result = new StringBuffer(this.updateStmt);
		result.append("'");
		result.append(flag);
		result.append("' where ");
		result.append(this.getAuthWhereClause(request, inputData));
			
		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(result.toString());
		return stmt;
	}
}
