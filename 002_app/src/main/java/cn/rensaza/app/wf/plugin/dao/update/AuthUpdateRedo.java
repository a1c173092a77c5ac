/*
 * Redoes a returned edit: sets the row's procflag to the flag of the flow definition and writes
 * new authorization content, the old side from the first record of the task and the new side from
 * the user's input. The row itself keeps its values until a later finish. init adds the redo:
 * prefix and keeps the head "update table set procflag=".
 */
package cn.rensaza.app.wf.plugin.dao.update;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.app.wf.vo.VoTodolist;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.func.SqlStatement;

/**
 * 重做：将业务记录的流程状态改为流程指定的状态，用待办事宜中的原记录和用户输入的新内容生成授权信息。
 */
public class AuthUpdateRedo extends AuthFunction
{
	protected String updateStmt = null;

	protected void init(DataBus data) throws TxnException
	{
		super.init(data);

		//--初始化函数名--//
		this.setFuncName(new StringBuffer().append("redo:").append(this.getFuncName()).toString());

		//--修改语句--//
		this.updateStmt = new StringBuffer()
				.append("update ")
				.append(this.table.getTableName())
				.append(" set ")
				.append("procflag")
				.append("=")
				.toString();
	}

	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData)
			throws TxnException
	{
		//----从待办事宜的原内容中取旧记录-----//
		VoTodolist taskInfo = this.getTaskInfo(request);
		// Index 0 is the original content, while AuthUpdateFinish reads the last record as the
		// approved values.
		DataBus oldData = taskInfo.getRecordset("record").get(0);

		VoFlowdef flow = this.getFlowDefine(request);
		StringBuffer result = new StringBuffer(this.updateStmt);
		// The flag is quoted as given, so a flag P1 gives "procflag='P1' where ...".
		result.append("'");
		result.append(flow.getProcflag());
		result.append("' where ");
		result.append(this.getAuthWhereClause(request, inputData));

		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(result.toString());

		//----添加授权信息-----//
		String oldRecord = this.prepareAuthContent(oldData);
		String newRecord = this.prepareAuthContent(inputData);
		this.addAuthContent(flow, inputData, oldRecord, newRecord);

		return stmt;
	}
}
