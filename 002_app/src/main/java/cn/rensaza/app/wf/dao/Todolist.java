package cn.rensaza.app.wf.dao;

import cn.rensaza.app.wf.Constants;
import cn.rensaza.app.wf.vo.VoTodolist;
import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.ds.source.DBController;
import cn.rensaza.common.dao.iface.DaoFunction;

public class Todolist extends BaseTable {
	private static String openTaskSql = "select taskid from todolist where result='0'";

	private static final String NEW_TASK = "start new task";

	public void prepareExecuteStmt(DaoFunction func, TxnContext request,
			DataBus[] inputData, String outputNode) throws TxnException {

		// Only this exact function name triggers the check; every other function passes through
		// unchecked.
		if (func.getFuncName().compareTo(NEW_TASK) == 0) {
			// 当启动一个新动作的时候,检查要被处理记录是否正在处理中.如果正在复核中,不能进行下一个动作.
			for (int ii = 0; ii < inputData.length; ii++) {
				VoTodolist log = new VoTodolist(inputData[ii]);
				String name = log.getTablename();
				String recordKey = log.getContentid();
				String taskId = getFlowid(name, recordKey);
				if (taskId != null) {
					throw new TxnErrorException(Constants.TASK_PROCESSING_ERROR,
							"记录正在复核，复核完成后才能接受您的请求");
				}
			}
		}
	}

	public void afterExecuteStmt(DaoFunction func, TxnContext request,
			DataBus[] inputData, String outputNode) throws TxnException {
	}

	/**
	 * Returns the open task id for the record, or null when none exists.
	 */
	protected String getFlowid(String name, String recordKey) throws TxnException {
		// An open task is one with result '0'. Both values are quoted with each single quote
		// doubled, so a value a'b is sent as a''b.
		StringBuffer sql = new StringBuffer(openTaskSql);
		sql.append(" and tablename='").append(escapeSql(name)).append("' and contentid='")
				.append(escapeSql(recordKey)).append("'");
		try {
			DBController conn = this.getTable().getConnection();
			return conn.getStringValue(sql.toString());
		} catch (TxnException e) {
			// Only SQL000 (no open task) gives null; any other error reaches the caller.
			if (e.getErrCode().compareTo("SQL000") != 0) {
				throw e;
			}
			return null;
		}
	}

	// 单引号加倍,防止值拼入SQL时破坏语句
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
