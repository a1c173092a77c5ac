/*
 * Builds the start step for a delete, which keeps the row and does not remove it. The step reads
 * the row matched by getWhereClause and passes its content to addAuthContent as the old record. It
 * then returns an update that sets procflag to the flag from the flow definition. init adds
 * "init:" to the function name and fixes both the select prefix and the "update <table> set
 * procflag=" prefix. The same where clause chooses the row that is read and the row that is
 * updated.
 */
package cn.rensaza.app.wf.plugin.dao.delete;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.func.SqlStatement;

/**
 * 标准的流程发起。<br>
 * 查询旧记录生成授权信息，并将业务记录的流程标志设置为流程定义中指定的流程标志。
 */
public class AuthDeleteInit extends AuthFunction
{
	protected String selectStmt = null;
	protected String updateStmt = null;

	protected void init(DataBus data) throws TxnException
	{
		super.init(data);

		//--初始化函数名--//
		this.setFuncName(new StringBuffer().append("init:").append(this.getFuncName()).toString());

		//--查询语句的初始化--//
		this.selectStmt = new StringBuffer()
				.append("select ")
				.append(this.table.getColumnString())
				.append(" from ")
				.append(this.table.getTableName())
				.append(" where ")
				.toString();

		//--修改语句初始化--//
		StringBuffer result = new StringBuffer();
		result.append("update ");
		result.append(this.table.getTableName());
		result.append(" set ");
		result.append("procflag");
		result.append("=");
		this.updateStmt = result.toString();
	}

	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData)
			throws TxnException
	{
		//--条件从业务数据中获取--//
		String whereClause = this.getWhereClause(request, inputData);

		//-----查询整条记录-----//
		String select = new StringBuffer()
				.append(this.selectStmt)
				.append(whereClause)
				.toString();
		
		// The select runs at once into a fresh DataBus, so the old content shows the row as it was
		// before the returned update runs.
		DataBus record = new DataBus();
		this.table.executeSelect(select, record, null);

		//-----修改前，准备旧内容-----//
		String oldRecord = this.prepareAuthContent(record);
		
		//-----修改语句生成-----//
		VoFlowdef flow = this.getFlowDefine(request);
		String procFlag = flow.getProcflag();
		
		// With flag F the text becomes update <table> set procflag='F' where <condition>; the flag
		// is quoted as given.
		StringBuffer result = new StringBuffer(this.updateStmt);
		result.append("'");
		result.append(procFlag);
		result.append("' where ");
		result.append(whereClause);

		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(result.toString());
		
		//----添加授权信息-----//
		this.addAuthContent(flow, inputData, oldRecord, null);
		
		//--返回--//
		return stmt;
	}
}
