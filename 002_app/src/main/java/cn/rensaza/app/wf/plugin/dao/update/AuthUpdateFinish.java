/*
 * Completes an approved edit: the last record in the task's record list holds the approved new
 * content, and every update column is set from it by its java name before procflag is cleared. The
 * row is found by getAuthWhereClause. init fills the columns and the update head, so it must run
 * before getSqlClause.
 */
package cn.rensaza.app.wf.plugin.dao.update;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.app.wf.vo.VoTodolist;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.func.SqlStatement;
import cn.rensaza.common.dao.iface.DaoColumn;

/**
 * 标准的流程办理完成<br>
 * 用待办事宜中批准的新内容修改业务记录，并将业务记录的流程状态清空。
 */
public class AuthUpdateFinish extends AuthFunction
{
	protected String updateStmt = null;
	protected DaoColumn[] updateColumns = null;

	protected void init(DataBus data) throws TxnException
	{
		super.init(data);

		//--初始化函数名--//
		this.setFuncName(new StringBuffer().append("finish:").append(this.getFuncName()).toString());

		//--栏目列表的初始化--//
		this.updateColumns = this.getUpdateColumns();

		//--修改语句--//
		this.updateStmt = new StringBuffer()
				.append("update ")
				.append(this.table.getTableName())
				.append(" set ")
				.toString();
	}

	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData)
			throws TxnException
	{
		//----待办事宜中最后一条记录是批准的新内容-----//
		VoTodolist taskInfo = this.getTaskInfo(request);
		Recordset list = taskInfo.getRecordset("record");
		// Needs at least one record in the task. With the records old then new, the index is 1,
		// which is the new content.
		DataBus newData = list.get(list.size() - 1);

		StringBuffer str = new StringBuffer(512);
		str.append(this.updateStmt);
		for(int i = 0; i < this.updateColumns.length; i++)
		{
			DaoColumn column = this.updateColumns[i];
			String value = newData.getValue(column.getJavaName());

			str.append(column.getColumnName());
			str.append(" = ");
			// Both null and the empty string are written as SQL null here, and a column marked not
			// null gets no separate check in this loop.
			if(value != null && value.length() > 0)
			{
				str.append(column.formatValue(value));
			}
			else
			{
				str.append("null");
			}
			str.append(", ");
		}
		str.append("procflag='' where ");
		str.append(this.getAuthWhereClause(request, inputData));

		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(str.toString());
		return stmt;
	}
}
