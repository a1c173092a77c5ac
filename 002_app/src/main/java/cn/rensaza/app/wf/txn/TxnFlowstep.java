package cn.rensaza.app.wf.txn;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.txn.TxnService;

/**
 * 流程控制步骤  表FLOWSTEP的维护
 * 功能说明：
 * 		1、流程控制步骤维护
 * 
 * 使用说明：
 * 		参考流程控制设计文档
 * 
*/
public class TxnFlowstep extends TxnService{
    /**
    *  select flowstep list 
    */
    public final static String ROWSET_FUNCTION	 		= "select flowstep list";
    /**
    *  select one flowstep 
    */
    public final static String SELECT_FUNCTION	 		= "select one flowstep";
    /**
    *  update one flowstep 
    */
    public final static String UPDATE_FUNCTION	 		= "update one flowstep";
    /**
    *  insert one flowstep 
    */
    public final static String INSERT_FUNCTION	 		= "insert one flowstep";
    /**
    *  delete one flowstep 
    */
    public final static String DELETE_FUNCTION	 		= "delete one flowstep";

    /**
     * 事务准备函数
     * 
     * @param context  交易环境
     * 
     * @exception TxnException
     */
    protected void prepare(TxnContext context) throws TxnException {

    }

	/**
	 * 
	 * Description : 查询 一个流程中所有步骤
	 *
	 * filekey ： 流程ID 
	 *  
	 * @param context
	 * @throws TxnException
	 */
	public void txn980411(TxnContext context) throws TxnException{	
        // The table object is looked up by the name "flowstep" on every call; inputNode and
        // outputNode are inherited from the TxnService base.
        BaseTable table = TableFactory.getInstance().getTableObject(this, "flowstep");

        // Which table function runs is chosen only by this name string, so changing the text of
        // ROWSET_FUNCTION changes the function invoked.
        table.executeFunction(ROWSET_FUNCTION, context, inputNode, outputNode);
    }


	/**
	 * 
	 * Description : 修改 一个流程中步骤
	 *
	 * 主键：流程ID 步骤ID
	 *  
	 * @param context
	 * @throws TxnException
	 */
	public void txn980412(TxnContext context) throws TxnException{	
        BaseTable table = TableFactory.getInstance().getTableObject(this, "flowstep");

        // Per the method description, update and insert are both keyed by flow ID plus step ID.
        table.executeFunction(UPDATE_FUNCTION, context, inputNode, outputNode);
    }


	/**
	 * 
	 * Description : 新增 一个流程中步骤
	 *
	 * 主键：流程ID 步骤ID
	 *  
	 * @param context
	 * @throws TxnException
	 */
	public void txn980413(TxnContext context) throws TxnException{	
        BaseTable table = TableFactory.getInstance().getTableObject(this, "flowstep");

        table.executeFunction(INSERT_FUNCTION, context, inputNode, outputNode);
    }


	/**
	 * 
	 * Description : 查询 一个流程中步骤
	 *
	 * 主键：流程ID 步骤ID
	 *  
	 * @param context
	 * @throws TxnException
	 */
	public void txn980414(TxnContext context) throws TxnException{	
        BaseTable table = TableFactory.getInstance().getTableObject(this, "flowstep");

        table.executeFunction(SELECT_FUNCTION, context, inputNode, outputNode);
    }


	/**
	 * 
	 * Description : 删除 一个流程中步骤
	 *
	 * 主键：流程ID 步骤ID(逗号分隔)
	 *  
	 * @param context
	 * @throws TxnException
	 */
	public void txn980415(TxnContext context) throws TxnException{	
        BaseTable table = TableFactory.getInstance().getTableObject(this, "flowstep");

        // No splitting happens here: the comma-separated step ID list is handed to the delete
        // function unchanged.
        table.executeFunction(DELETE_FUNCTION, context, inputNode, outputNode);
    }
}
