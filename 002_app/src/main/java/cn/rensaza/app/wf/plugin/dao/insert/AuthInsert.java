/*
 * Builds the insert for a standard workflow entry step and passes the inserted data to
 * addAuthContent as the new record. init picks the columns once, from columnList when it is
 * present and otherwise from all table columns. It also fixes the "insert into <table>( c1, c2)
 * values(" prefix, with the columns in that same order. getSqlClause first sets procflag in the
 * input to the empty string. It then appends one value per column in the same order and closes the
 * list with " )".
 */
package cn.rensaza.app.wf.plugin.dao.insert;

import cn.rensaza.app.wf.plugin.dao.AuthFunction;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.aware.InsertAware;
import cn.rensaza.common.dao.func.SqlStatement;
import cn.rensaza.common.dao.iface.DaoColumn;

/**
 * 标准的流程办理录入<br>
 * 把用户填入新数据，插入业务表的语句创建出来，添加相应的授权信息。
 */
public class AuthInsert extends AuthFunction implements InsertAware
{
	protected String insertItemList = null;
	protected DaoColumn[] insertColumns = null;

	protected void init(DataBus data) throws TxnException
	{
		super.init(data);

		//--栏目列表的存在--//
		if (this.columnList != null)
		{
			// Each entry takes the DaoColumn at the same index, so the column names in the prefix
			// and the values appended later stay aligned.
			this.insertColumns = new DaoColumn[this.columnList.length];
			for (int i = 0; i < this.columnList.length; i++)
			{
				this.insertColumns[i] = this.columnList[i].getColumnInfo();
			}
		}
		else
		{
			this.insertColumns = this.table.getColumns().toArray();
		}

		//--insert语句的栏目列表进行初始化--//
		StringBuffer str = new StringBuffer("insert into ");
		String tableName = this.table.getTableName();
		str.append(tableName + "( ");
		for (int i = 0; i < this.insertColumns.length; i++)
		{
			if (i > 0)
			{
				str.append(", ");
			}
			str.append(this.insertColumns[i].getColumnName());
		}
		str.append(") values(");
		this.insertItemList = str.toString();
	}

	/**
	 * 根据当前交易映射表的信息，把用户填入新数据，插入业务表的语句创建出来。
	 */
	protected SqlStatement getSqlClause(TxnContext request, DataBus inputData) throws TxnException
	{
		//--对流程标志项进行初始化--//
		this.setProcflag(inputData, "");
		
		//--返回值的初始化--//
		SqlStatement stmt = new SqlStatement();
		StringBuffer result = new StringBuffer(this.insertItemList);
		for (int i = 0; i < this.insertColumns.length; i++)
		{
			//--取出栏目--//
			DaoColumn column = insertColumns[i];

			//--根据此栏目在request及inputData中的取值，最后计算出其值--//
			String value = column.getItemValue(request,inputData);

			// A comma goes only before the second and later values; with two columns the tail
			// reads "<v1>, <v2> )".
			if (i != 0)
			{
				result.append(", ");
			}
			// A null value becomes SQL null unless the column is marked not null. In that case
			// TxnDataException is thrown naming the column, and no statement or auth content is
			// produced.
			if (value == null)
			{
				if (column.getNotNull())
				{
					throw new TxnDataException("SQL120:非空字段没有赋值",
							new StringBuffer().append("字段[").append(column.getColumnName()).append("]的内容不能为空").toString());
				}
				result.append("null");
			}
			else
			{
				result.append(column.formatValue(value));
			}
		}
		result.append(" )");

		//--设置语句--//
		stmt.addSqlStmt(result.toString());

		//----根据交易号查找对应的流程定义信息-----//
		VoFlowdef flow = this.getFlowDefine(request);
		
		//----准备新内容----//
		String newRecord = this.prepareAuthContent(inputData);
		
		//----添加授权信息-----//
		this.addAuthContent(flow, inputData, null, newRecord);

		//--返回值--//
		return stmt;
	}
}
