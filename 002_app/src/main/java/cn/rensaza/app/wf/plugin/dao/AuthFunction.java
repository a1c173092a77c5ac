/*
 * Base class for the review functions that AuthTable adds to tables whose check flag is set. init
 * caches the table's primary key and its columns. Subclasses read the flow definition and the task
 * record from the context and build review content as a record string. They store that content
 * under content-info on the flow definition and later rebuild a where clause from the task's
 * content id. The content joins the old record and the proposed new record with a fixed separator
 * of dollar signs.
 */
package cn.rensaza.app.wf.plugin.dao;

import cn.rensaza.app.wf.Constants;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.app.wf.vo.VoFlowstep;
import cn.rensaza.app.wf.vo.VoTodolist;
import cn.rensaza.common.component.array.StringArray;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.component.xml.XmlUtil;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.ds.source.DBController;
import cn.rensaza.common.dao.func.SqlStatement;
import cn.rensaza.common.dao.iface.DaoColumn;
import cn.rensaza.common.dao.iface.DaoColumnArray;
import cn.rensaza.common.dao.iface.DaoConfigFunction;
import cn.rensaza.common.dao.iface.DaoPrimaryKey;

/**
 * 复核动作的基类.
 */

public abstract class AuthFunction extends DaoConfigFunction {
	/** 流程处理时的状态信息 **/
	protected static final String ITEM_STATUS = "status";

	/**
	 * Written by setProcflag and removed by name in getUpdateColumns, so this flag is not listed
	 * among the edited columns.
	 */
	protected static final String PROC_FLAG = "procflag";

	protected DaoPrimaryKey primaryKey = null;

	protected DaoColumn[] keyList = null;

	/**
	 * primaryKey and keyList stay null until this runs, and addAuthContent and getAuthWhereClause
	 * both depend on them.
	 */
	protected void init(DataBus data) throws TxnException {
		super.init(data);

		primaryKey = table.getPrimaryKey();
		keyList = primaryKey.getColumnList();

	}

	/**
	 * 获取流程定义对象
	 * 
	 * @param context
	 * @return
	 * @throws TxnException
	 */
	protected VoFlowdef getFlowDefine(TxnContext context) throws TxnException {

		DataBus flowDefine = context.getRecord(Constants.NODE_FLOW_DEFINE);

		return new VoFlowdef(flowDefine);

	}

	/**
	 * 获取流程步骤的配置信息
	 * 
	 * @param flowDefine
	 * @return
	 * @throws TxnException
	 */
	protected VoFlowstep getFlowStep(VoFlowdef flowDefine) throws TxnException {

		// 获取Vo流程对象的下一个流程步骤的内容
		int stepId = flowDefine.getStepid();

		return flowDefine.getFlowstep(stepId);

	}

	/**
	 * 获取任务的内容
	 * 
	 * @param context
	 * @return
	 * @throws TxnException
	 */

	protected VoTodolist getTaskInfo(TxnContext context) throws TxnException {

		DataBus taskLog = context.getRecord(Constants.NODE_TASK_LOG);

		return new VoTodolist(taskLog);

	}

	/**
	 * 1.增加要复核的数据的记录. 2.表名+数据主键值+数据库中的原始数据+修改后的拟修改的数据
	 * 
	 * @param flow
	 * @param record
	 * @param oldRecord
	 * @param newRecord
	 */

	protected void addAuthContent(VoFlowdef flow, DataBus record,
			String oldRecord, String newRecord) throws TxnException {
		VoTodolist data = new VoTodolist();
		String content;

		data.setTablename(table.getTableName());
		// The content id is the key value as built by getKeyValue; getAuthWhereClause later parses
		// it back.
		String id = this.primaryKey.getKeyValue(record);
		data.setContentid(id);

		// Empty strings count as absent, so the cases below depend only on which halves are
		// present.
		if (oldRecord != null && oldRecord.length() == 0)
			oldRecord = null;

		if (newRecord != null && newRecord.length() == 0)
			newRecord = null;

		// Example: old a and new b give a, separator, b; only new b gives separator, b; only old a
		// gives a alone; neither gives null.
		if (oldRecord != null && newRecord != null) {
			content = new StringBuffer().append(oldRecord)
					.append("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$").append(newRecord)
					.toString();
		} else if (newRecord != null) {
			content = new StringBuffer().append(
					"$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$").append(newRecord)
					.toString();
		} else
			content = oldRecord;

		data.setContent(content);

		// The content is only attached to the flow definition here, not saved.
		flow.addRecord(Constants.NODE_TASK_CONTENT_INFO, data);
	}

	protected void updateAuthContent(VoTodolist flow, String content)
			throws TxnException {

		// The new text always goes after the separator, and any old part in front of the stored
		// separator is kept. Example: stored O, separator, N plus new M gives O, separator, M. If
		// the stored content starts with the separator, ptr is 0, so the result is just separator,
		// M.
		content = new StringBuffer().append("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$")
				.append(content).toString();

		String ori = flow.getContent();
		int ptr = ori.indexOf("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");

		if (ptr > 0) {
			content = new StringBuffer()
					.append(ori.substring(0, ptr))
					.append(content).toString();
		}

		flow.setContent(content);

	}

	protected void setProcflag(DataBus inputData, String flag) {
		inputData.setValue(PROC_FLAG, flag);
	}

	/**
	 * 修改的栏目列表：函数的栏目列表，没有时取表的栏目，只取值来源为1的栏目，不含流程标志。
	 */
	protected DaoColumn[] getUpdateColumns() {
		DaoColumn[] columns = null;
		if (this.columnList != null) {
			columns = new DaoColumn[this.columnList.length];
			for (int i = 0; i < this.columnList.length; i++) {
				columns[i] = this.columnList[i].getColumnInfo();
			}
		} else {
			columns = this.table.getColumns().toArray();
		}

		DaoColumnArray list = new DaoColumnArray();
		for (int j = 0; j < columns.length; j++) {
			if (columns[j].getValueFrom() == 1) {
				list.add(columns[j]);
			}
		}
		list.remove(PROC_FLAG);
		return list.toArray();
	}

	protected String prepareAuthContent(DataBus record) throws TxnException {

		StringBuffer content = new StringBuffer(512);
		// Every table column becomes a name="value" attribute, with values passed through
		// XmlUtil.filter and null written as empty. For example, id 7 and a null name give <record
		// id="7" name="" />.
		content.append("<record ");

		DaoColumn[] columnList = table.getColumns().toArray();
		for (int ii = 0; ii < columnList.length; ii++) {
			String itemName = columnList[ii].getJavaName();

			String value = record.getValue(itemName);
			addAuthContentItem(content, itemName, value);
		}

		content.append("/>");
		return content.toString();

	}

	protected void addAuthContentItem(StringBuffer content, String itemName,
			String itemValue) {
		content.append(itemName);

		if (itemValue != null) {
			content.append("=\"");
			content.append(XmlUtil.filter(itemValue));
			content.append("\" ");
		} else {
			content.append("=\"\" ");

		}
	}

	/**
	 * 根据任务中记录的主键值生成where条件
	 * 
	 * @param request
	 * @param inputData
	 * @return
	 * @throws TxnException
	 */

	protected String getAuthWhereClause(TxnContext request, DataBus inputData)
			throws TxnException {

		VoTodolist task = getTaskInfo(request);

		// 取得更新的表的主键的值.
		String recordKey = task.getContentid();

		StringBuffer clause = new StringBuffer();

		// Composite keys come as name=value pairs joined by &. Each value is the text after the
		// first =, and it is paired with keyList by position, not by the name in the pair.
		// Example: a=1&b=x gives a=formatted 1 and b=formatted x.
		if (keyList.length != 1) {

			String[] keys = recordKey.split("&"); // 以&分割的每一个主键值.
			for (int ii = 0; ii < keys.length; ii++) {

				int ptr = keys[ii].indexOf("=");
				String value = keys[ii].substring(ptr + 1);

				value = keyList[ii].formatValue(value);

				if (ii > 0)
					clause.append(" and ");
				clause.append(keyList[ii].getColumnName());
				clause.append("=").append(value);
			}

		} else {

			// A single-column key uses the whole content id as its value, formatted by that
			// column.
			String key = keyList[0].formatValue(recordKey);
			clause.append(keyList[0].getColumnName());
			clause.append("=").append(key);
		}

		return clause.toString();

	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sqlStmts
	 * @return
	 * @throws TxnException
	 */

	protected int executeUpdate(SqlStatement[] sqlStmts) throws TxnException {

		int rc = 0;

		// -1 means nothing was run, which is distinct from a count of 0.
		if (sqlStmts == null || sqlStmts.length < 1) {
			return -1;
		} else if (sqlStmts.length == 1) {

			// All SQL strings of the single statement run in order, and only the last update count
			// is returned.
			DBController conn = this.table.getConnection();
			StringArray stmtList = sqlStmts[0].getSqlStmt();
			for (int ii = 0; ii < stmtList.size(); ii++) {
				rc = conn.executeUpdate(stmtList.get(ii));
			}
			return rc;

		} else {

			// With several statements, only the first SQL string of each is batched, and negative
			// batch results are left out of the sum.
			String sqls[] = new String[sqlStmts.length];

			for (int i = 0; i < sqlStmts.length; i++) {
				StringArray stmtList = sqlStmts[i].getSqlStmt();
				sqls[i] = stmtList.get(0);
			}

			DBController conn = this.table.getConnection();
			int[] num = conn.executeBatch(sqls);
			for (int i = 0; i < num.length; i++) {
				if (num[i] >= 0)
					rc += num[i];
			}

			return rc;
		}

	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sqlStmts
	 * @param request
	 * @param inputData
	 * @param outputNode
	 * @return
	 * @throws TxnException
	 */

	protected int executeSql(SqlStatement[] sqlStmts, TxnContext request,
			DataBus[] inputData, String outputNode) throws TxnException {

		// Hook for subclasses; this version ignores the context and input and returns
		// executeUpdate's result.
		return executeUpdate(sqlStmts);

	}
}
