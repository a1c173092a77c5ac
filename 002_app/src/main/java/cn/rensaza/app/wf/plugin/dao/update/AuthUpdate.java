/*
 * Builds the update for an edit made under a review flow. It reads the current row first, sets
 * each update column from the input, clears procflag, and records both the old and the new content
 * as authorization content. init must run before getSqlClause, because it fills updateColumns and
 * the select and update heads from the table.
 */
package cn.rensaza.app.wf.plugin.dao.update;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.func.SqlStatement;
import cn.rensaza.common.dao.iface.DaoColumn;

/**
 * 标准的流程办理修改<br>
 * 修改记录前查询旧记录，用用户输入的内容修改业务记录并清空流程状态，生成授权信息。
 */
public class AuthUpdate extends AuthFunction
{
	protected String selectStmt = null;
	protected String updateStmt = null;
	protected DaoColumn[] updateColumns = null;

	protected void init(DataBus data) throws TxnException
	{
		super.init(data);

		//--栏目列表的初始化--//
		this.updateColumns = this.getUpdateColumns();

		//--查询语句的初始化--//
		this.selectStmt = new StringBuffer()
				.append("select ")
				.append(this.table.getColumnString())
				.append(" from ")
				.append(this.table.getTableName())
				.append(" where ")
				.toString();

		//--修改语句--//
		this.updateStmt = new StringBuffer()
				.append("update ")
				.append(this.table.getTableName())
				.append(" set ")
				.toString();
	}

	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData) throws TxnException
	{
		//--条件从业务数据中获取--//
		String whereClause = this.getWhereClause(request, inputData);

		//-----修改前，查询整条记录，准备旧内容-----//
		DataBus record = new DataBus();
		// The old row is read with the same where clause as the update and before the update runs,
		// so oldRecord holds the values being replaced.
		this.table.executeSelect(new StringBuffer()
				.append(this.selectStmt)
				.append(whereClause)
				.toString(), record, null);
		String oldRecord = this.prepareAuthContent(record);

		//--对流程标志项进行初始化--//
		this.setProcflag(inputData, "");

		//----修改语句的创建-----//
		StringBuffer str = new StringBuffer(512);
		str.append(this.updateStmt);
		for(int i = 0; i < this.updateColumns.length; i++)
		{
			DaoColumn column = this.updateColumns[i];
			String columnName = column.getColumnName();
			String value = column.getItemValue(request,inputData);

			str.append(columnName);
			str.append(" = ");
			// A null value becomes SQL null unless the column is marked not null; then the whole
			// statement is dropped with SQL120 naming the column. An empty string is not null here
			// and goes through formatValue.
			if(value != null)
			{
				str.append(column.formatValue(value));
			}
			else
			{
				if(column.getNotNull())
				{
					throw new TxnDataException("SQL120:非空字段没有赋值",
							new StringBuffer().append("字段[").append(columnName).append("]的内容不能为空").toString());
				}
				str.append("null");
			}
			// Each column is followed by a comma, and the procflag='' assignment always ends the
			// set list, so no comma is left dangling: columns a and b give "update T set a = ...,
			// b = ..., procflag='' where ...".
			str.append(", ");
		}
		str.append("procflag='' where ");
		str.append(whereClause);

		SqlStatement stmt = new SqlStatement();
		stmt.addSqlStmt(str.toString());

		//----根据交易号查找对应的流程定义信息，添加授权信息-----//
		VoFlowdef flow = this.getFlowDefine(request);
		// newRecord comes from inputData after its procflag was set to empty above.
		String newRecord = this.prepareAuthContent(inputData);
		this.addAuthContent(flow, inputData, oldRecord, newRecord);

		return stmt;
	}
}
