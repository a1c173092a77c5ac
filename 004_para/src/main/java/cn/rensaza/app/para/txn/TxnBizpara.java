/*
 * Transaction service that maintains business parameters. Each txn method looks up the bizpara
 * table object and runs one named table function on it, passing the transaction context together
 * with the inherited input and output node names. The five entry points list parameters, update
 * one, insert one, fetch one and delete one. The methods share no state beyond those inherited
 * nodes.
 */
package cn.rensaza.app.para.txn;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.txn.TxnService;

public class TxnBizpara extends TxnService {
	/**
	 * This table name is also the one BizparaUtil uses for its lookup.
	 */
	private static final String TABLE_NAME = "bizpara";
	/**
	 * These names are passed verbatim as the first argument of executeFunction, spaces included.
	 */
	private final static String ROWSET_FUNCTION = "select bizpara list";
	private final static String SELECT_FUNCTION = "select one bizpara";
	private final static String UPDATE_FUNCTION = "update one bizpara";
	private final static String INSERT_FUNCTION = "insert one bizpara";
	private final static String DELETE_FUNCTION = "delete one bizpara";

	/**
	 * Empty body: adds no setup of its own.
	 */
	protected void prepare(TxnContext dataContext) throws TxnException {
	}
	/**
	 * 查询业务参数信息
	 * @param dataContext
	 * @throws TxnException
	 */
	public void txn980101(TxnContext dataContext) throws TxnException {
		// The table object is looked up through TableFactory on every call, not kept in a field.
		BaseTable table = TableFactory.getInstance().getTableObject(this,
				TxnBizpara.TABLE_NAME);
		table.executeFunction(TxnBizpara.ROWSET_FUNCTION, dataContext,
				this.inputNode, this.outputNode);
	}

	/**
	 * 更新业务参数信息
	 * @param dataContext
	 * @throws TxnException
	 */
	public void txn980102(TxnContext dataContext) throws TxnException {
		BaseTable table = TableFactory.getInstance().getTableObject(this,
				TxnBizpara.TABLE_NAME);
		table.executeFunction(TxnBizpara.UPDATE_FUNCTION, dataContext,
				this.inputNode, this.outputNode);
	}

	/**
	 * 增加业务参数信息
	 * @param dataContext
	 * @throws TxnException
	 */
	public void txn980103(TxnContext dataContext) throws TxnException {
		BaseTable table = TableFactory.getInstance().getTableObject(this,
				TxnBizpara.TABLE_NAME);
		table.executeFunction(TxnBizpara.INSERT_FUNCTION, dataContext,
				this.inputNode, this.outputNode);
	}

	/**
	 * 查询一条记录
	 * @param dataContext
	 * @throws TxnException
	 */
	public void txn980104(TxnContext dataContext) throws TxnException {
		// Code 980104 fetches a single record, unlike 980101, which runs the list function.
		BaseTable table = TableFactory.getInstance().getTableObject(this,
				TxnBizpara.TABLE_NAME);
		table.executeFunction(TxnBizpara.SELECT_FUNCTION, dataContext,
				this.inputNode, this.outputNode);
	}
	/**
	 * 删除业务参数信息
	 * @param dataContext
	 * @throws TxnException
	 */
	public void txn980105(TxnContext dataContext) throws TxnException {
		BaseTable table = TableFactory.getInstance().getTableObject(this,
				TxnBizpara.TABLE_NAME);
		table.executeFunction(TxnBizpara.DELETE_FUNCTION, dataContext,
				this.inputNode, this.outputNode);
	}
}
