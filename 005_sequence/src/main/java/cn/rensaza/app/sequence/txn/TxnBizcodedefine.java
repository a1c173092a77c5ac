/*
 * Maintains the bizcodedefine table through five transaction methods. Each one gets the table
 * object from the TableFactory singleton and runs one named table function against the current
 * transaction, using the service's inputNode and outputNode. The methods share only the constant
 * table and function names, so they can be called in any order.
 */
package cn.rensaza.app.sequence.txn;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.txn.TxnService;

/**
 *
 * <p>Title: 定义业务流水维护</p>
 * <p>Description: 维护图文字头和定义表</p>
 */

public class TxnBizcodedefine extends TxnService {
    /**
     * The table name passed to every getTableObject call, so all five methods work on this one
     * table.
     */
    private final String TABLE_NAME = "bizcodedefine";
    /**
     * executeFunction picks its work by this exact string, so each name must match a function the
     * table object knows.
     */
    private final String ROWSET_FUNCTION = "select bizcodedefine list";
    private final String SELECT_FUNCTION = "select one bizcodedefine";
    private final String UPDATE_FUNCTION = "update one bizcodedefine";
    private final String INSERT_FUNCTION = "insert one bizcodedefine";
    private final String DELETE_FUNCTION = "delete one bizcodedefine";

    /**
     * Nothing needs setting up before these transactions run.
     */
    protected void prepare(TxnContext txn) throws TxnException {}

    /**
     * 查询操作
     * @param txn TxnContext
     * @throws TxnException
     */
    public void txn980121(TxnContext txn) throws TxnException {
        BaseTable table=TableFactory.getInstance().getTableObject(this,TABLE_NAME);
        // Lists rows, while txn980124 runs the single-record select instead.
        table.executeFunction(ROWSET_FUNCTION,txn,inputNode,outputNode);
    }


    /**
     * 更新操作
     * @param txn TxnContext
     * @throws TxnException
     */
    public void txn980122(TxnContext txn) throws TxnException {
        BaseTable table=TableFactory.getInstance().getTableObject(this,TABLE_NAME);
        table.executeFunction(UPDATE_FUNCTION,txn,inputNode,outputNode);
     }

    /**
     * 增加操作
     * @param txn TxnContext
     * @throws TxnException
     */
    public void txn980123(TxnContext txn) throws TxnException {
        BaseTable table=TableFactory.getInstance().getTableObject(this,TABLE_NAME);
        table.executeFunction( INSERT_FUNCTION,txn,inputNode,outputNode);
     }

    /**
     * 某点击记录查询
     * @param txn TxnContext
     * @throws TxnException
     */
    public void txn980124(TxnContext txn) throws TxnException {
        BaseTable table=TableFactory.getInstance().getTableObject(this,TABLE_NAME);
        table.executeFunction(SELECT_FUNCTION,txn,inputNode,outputNode);
    }


    /**
     * 删除操作
     * @param txn TxnContext
     * @throws TxnException
     */
    public void txn980125(TxnContext txn) throws TxnException {
        BaseTable table=TableFactory.getInstance().getTableObject(this,TABLE_NAME);
        // Which record is deleted depends on what the delete function reads from inputNode.
        table.executeFunction(DELETE_FUNCTION ,txn,inputNode,outputNode);
    }

}
