/*
 * Builds the redo step after an insert: an update that overwrites the chosen columns with the
 * user's input on the rows matched by getAuthWhereClause. The new record for addAuthContent is not
 * the input itself. It is the first row of the "record" recordset of the task from getTaskInfo,
 * with each updated column replaced by its input value, or removed when that value is null. init
 * adds "redo:" to the function name, takes the columns from getUpdateColumns and fixes the "update
 * <table> set " prefix.
 */
package cn.rensaza.app.wf.plugin.dao.insert;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.app.wf.vo.VoTodolist;
import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.func.SqlStatement;
import cn.rensaza.common.dao.iface.DaoColumn;

/**
 * 重做：用用户输入的内容修改业务记录，并根据待办事宜中的原记录生成授权信息。
 */
public class AuthInsertRedo extends AuthFunction
{

	protected String updateStmt = null;
	protected DaoColumn[] updateColumns = null;
	
	protected void init(DataBus data) throws TxnException
	{
		super.init(data);

		//--初始化函数名--//
		this.setFuncName(new StringBuffer().append("redo:").append(this.getFuncName()).toString());
		
		//--栏目列表的初始化（只取值来源为1的栏目，不含流程标志）--//
		this.updateColumns = this.getUpdateColumns();
		
		//--修改语句--//
		StringBuffer result = new StringBuffer()
				.append("update ")
				.append(this.table.getTableName())
				.append(" set ");
		this.updateStmt = result.toString();
	}
	
	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData) throws TxnException
	{
		//--------------------------------------------//
		//----从待办事宜的最原的内容的流程信息中获取新记录的基础内容-----//
		//--------------------------------------------//
		VoTodolist taskInfo = this.getTaskInfo(request);
		// This needs at least one row in the "record" recordset; the loop below changes that row
		// before it becomes auth content.
		DataBus newData = taskInfo.getRecordset("record").get(0);
		
		StringBuffer str = new StringBuffer(512);
		str.append(this.updateStmt);

		//--------------------------------------------//
		//----修改语句的创建-----//
		//--------------------------------------------//
		for(int i = 0; i < this.updateColumns.length; i++)
		{
			DaoColumn column = this.updateColumns[i];
			String columnName = column.getColumnName();
			String value = column.getItemValue(request,inputData);

			// For columns a and b the text grows to update <table> set a = <va>, b = <vb>, and the
			// where clause is added after the loop.
			if(i > 0)
			{
				str.append(", ");
			}
			str.append(columnName);
			str.append(" = ");
			
			if(value != null)
			{
				str.append(column.formatValue(value));
				newData.setValue(columnName, value);
			}
			else
			{
				// A null input sets the column to SQL null and drops it from newData, so the auth
				// content has no entry for it. A not-null column throws TxnDataException instead.
				if(column.getNotNull())
				{
					throw new TxnDataException("SQL120:非空字段没有赋值",
							new StringBuffer().append("字段[").append(columnName).append("]的内容不能为空").toString());
				}
				str.append("null");
				newData.remove(columnName);
			}
		}
		
		//--修改条件语句--//
		String whereClause = this.getAuthWhereClause(request, inputData);
		str.append(" where ");
		str.append(whereClause);
		
		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(str.toString());
		
		//--------------------------------------------//
		//----根据交易号查找对应的流程定义信息，添加授权信息-----//
		//--------------------------------------------//
		VoFlowdef flow = this.getFlowDefine(request);
		// The auth content comes from newData, the stored row merged with the input, and is passed
		// as the new record with a null old record.
		String newRecord = this.prepareAuthContent(newData);
		this.addAuthContent(flow, inputData, null, newRecord);

		//----返回修改语句-----//
		return stmt;
	}
}
