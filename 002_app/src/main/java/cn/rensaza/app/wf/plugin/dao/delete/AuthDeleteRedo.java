/*
 * Makes the redo step for a delete always fail. init only adds the "redo:" prefix to the function
 * name, and getSqlClause builds no statement but throws TxnErrorException with code
 * Constants.TASK_DELETE_UNREDO.
 */
package cn.rensaza.app.wf.plugin.dao.delete;

import cn.rensaza.app.wf.Constants;
import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.func.SqlStatement;

/**
 * 抛出异常，表示重做不能执行。
 */
public class AuthDeleteRedo  extends AuthFunction
{
	protected void init(DataBus data) throws TxnException
	{
		super.init(data);
		
		//--初始化函数名--//
		this.setFuncName(new StringBuffer().append("redo:").append(this.getFuncName()).toString());
	}
	
	protected SqlStatement getSqlClause(TxnContext request, DataBus data) throws TxnException
	{
		// This is thrown on every call, so callers get an error for a delete redo, never an empty
		// statement.
		throw new TxnErrorException(Constants.TASK_DELETE_UNREDO,"删除语句不支持重复操作");
	}
}
