package cn.rensaza.app.wf.plugin.dao.update;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.func.SqlStatement;

/**
 * 标准的流程发起。<br>
 * 查询旧记录，将业务记录的流程标志设置为流程定义中指定的流程标志，新内容放入授权信息等待复核。
 */
public class AuthUpdateInit extends AuthFunction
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
		//--条件从业务数据中获取--//
		String whereClause = this.getWhereClause(request, inputData);

		//-----修改前，查询整条记录，准备旧内容-----//
		DataBus record = new DataBus();
		this.table.executeSelect(new StringBuffer()
				.append(this.selectStmt)
				.append(whereClause)
				.toString(), record, null);
		String oldRecord = this.prepareAuthContent(record);

		//-----修改语句生成-----//
		VoFlowdef flow = this.getFlowDefine(request);
		StringBuffer result = new StringBuffer(this.updateStmt);
		result.append("'");
		result.append(flow.getProcflag());
		result.append("' where ");
		result.append(whereClause);

		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(result.toString());

		//----添加授权信息：旧内容和等待复核的新内容-----//
		String newRecord = this.prepareAuthContent(inputData);
		this.addAuthContent(flow, inputData, oldRecord, newRecord);

		return stmt;
	}
}
