/*
 * Builds the delete statement for a standard workflow delete step, and first reads the matching
 * row so that its content reaches addAuthContent as the old record. init must run before
 * getSqlClause because it fixes the select prefix and the delete prefix, both ending in " where ",
 * from the table name and column string. getSqlClause appends one where clause to both prefixes,
 * so the same condition chooses the row that is read and the row that is deleted.
 */
package cn.rensaza.app.wf.plugin.dao.delete;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.aware.DeleteAware;
import cn.rensaza.common.dao.func.SqlStatement;

/**
 * 标准的流程办理删除语句<br>
 * 删除记录前查询旧记录，生成授权信息，然后删除符合条件的记录。
 */
public class AuthDelete extends AuthFunction implements DeleteAware
{
	/**
	 * Prefix "select <columns> from <table> where "; the condition is appended on each call.
	 */
	protected String selectStmt = null;
	protected String deleteStmt = null;
	
	protected void init(DataBus data) throws TxnException
	{
		super.init(data);
		
		//--查询语句的初始化--//
		this.selectStmt = new StringBuffer()
				.append("select ")
				.append(this.table.getColumnString())
				.append(" from ")
				.append(this.table.getTableName())
				.append(" where ")
				.toString();
		
		//--删除语句的初始化--//
		this.deleteStmt = new StringBuffer()
				.append("delete from ")
				.append(this.table.getTableName())
				.append(" where ")
				.toString();
	}
	
	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData) throws TxnException
	{
		//--条件从业务数据中获取--//
		String whereClause = this.getWhereClause(request,inputData);
		
		//-----查询整条记录-----//
		String select = new StringBuffer()
				.append(this.selectStmt)
				.append(whereClause)
				.toString();
		
		// The select runs now, while the statement is being built, so the old content is read
		// before the returned delete is executed.
		DataBus record = new DataBus();
		this.table.executeSelect(select, record, null);
		
		//-----删除记录前，根据旧记录，生成授权验证信息-----//
		String oldRecord = this.prepareAuthContent(record);
		
		//----生成SQL语句-----//
		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(new StringBuffer()
				.append(this.deleteStmt)
				.append(whereClause)
				.toString());
		
		//----根据交易号查找对应的流程定义信息-----//
		VoFlowdef flow = this.getFlowDefine(request);
		// The old content goes in the third argument and the fourth is null, because no new record
		// exists after a delete.
		this.addAuthContent(flow, inputData, oldRecord, null);
		
		//--返回--//
		return stmt;
	}
}
