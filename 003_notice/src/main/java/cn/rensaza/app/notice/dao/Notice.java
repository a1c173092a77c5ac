package cn.rensaza.app.notice.dao;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.iface.DaoFunction;

/**
 * 消息提醒操作
 */
public class Notice extends BaseTable {

	/**
	 * 执行数据库语句之前处理函数，开发人员可根据需要进行重载
	 * @param func			DaoFunction		该DAO函数的配置对象
	 * @param request		TxnContext		该笔交易的交易上下文对象
	 * @param inputData		DataBus[]		该操作的输入数据对象列表
	 * @param outputNode	String			该操作的输出数据所在的记录类型节点
	 */
	public void prepareExecuteStmt(DaoFunction func, TxnContext request,
			DataBus[] inputData, String outputNode) throws TxnException {
	}

	/**
	 * 执行数据库语句之后处理函数，开发人员可根据需要进行重载
	 * @param func			DaoFunction		该DAO函数的配置对象
	 * @param request		TxnContext		该笔交易的交易上下文对象
	 * @param inputData		DataBus[]		该操作的输入数据对象列表
	 * @param outputNode	String			该操作的输出数据所在的记录类型节点
	 */
	public void afterExecuteStmt(DaoFunction func, TxnContext request,
			DataBus[] inputData, String outputNode) throws TxnException {
	}

}
