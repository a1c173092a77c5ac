/*
 * Provides the flow definition maintenance transactions, each of which passes the request's input
 * and output nodes to one named function of the flowdef table object. getFlowDefine instead builds
 * a whole definition for the engine. It puts the definition row into the flow-define record and
 * its steps into flow-define:step. TxnFlowEngine.prepare reads that record, and the size of its
 * step list decides how many steps a flow has.
 */
package cn.rensaza.app.wf.txn;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.txn.TxnService;

public class TxnFlowDef extends TxnService {
    /**
     * These are function names, not SQL: executeFunction looks each one up on the table object, so
     * the text has to match a function that the flowdef table defines.
     */
    public static final String SELECT_CHECKFLOW_LIST = "select checkflow define list";

    public static final String SELECT_WORKFLOW_LIST = "select workflow define list";

    public static final String SELECT_ONE_FLOWDEF = "select one flowdef";

    public static final String INSERT_ONE_FLOWDEF = "insert one flowdef";

    public static final String UPDATE_ONE_FLOWDEF = "update one flowdef";

    public static final String DELETE_ONE_FLOWDEF = "delete one flowdef";

    public static final String UPDATE_FLOWDEF_SORTID = "update flowdef sortid";

    /**
     * Nothing is set up here; every transaction fetches its own table object.
     */
    protected void prepare(TxnContext context) throws TxnException {
    }

    /**
     * 读取流程定义列表
     */
    public void txn980401(TxnContext context) throws TxnException {
        BaseTable flowDef = TableFactory.getInstance().getTableObject(this,
                "flowdef");
        // Lists the check flows through SELECT_CHECKFLOW_LIST and writes the rows to the output
        // node.
        flowDef.executeFunction(SELECT_CHECKFLOW_LIST, context, inputNode,
                outputNode);
    }

    /**
     * 更新一个流程定义
     */
    public void txn980402(TxnContext context) throws TxnException {
        BaseTable flowDef = TableFactory.getInstance().getTableObject(this,
                "flowdef");
        flowDef.executeFunction(UPDATE_ONE_FLOWDEF, context, inputNode,
                outputNode);
    }

    /**
     * 增加一个流程定义
     */
    public void txn980403(TxnContext context) throws TxnException {
        BaseTable flowDef = TableFactory.getInstance().getTableObject(this,
                "flowdef");
        flowDef.executeFunction(INSERT_ONE_FLOWDEF, context, inputNode,
                outputNode);
    }

    /**
     * 查询一个流程定义
     */
    public void txn980404(TxnContext context) throws TxnException {
        BaseTable flowDef = TableFactory.getInstance().getTableObject(this,
                "flowdef");
        flowDef.executeFunction(SELECT_ONE_FLOWDEF, context, inputNode,
                outputNode);
    }

    /**
     * 删除一个流程定义
     */
    public void txn980405(TxnContext context) throws TxnException {
        BaseTable flowDef = TableFactory.getInstance().getTableObject(this,
                "flowdef");
        flowDef.executeFunction(DELETE_ONE_FLOWDEF, context, inputNode,
                outputNode);
    }

    /**
     * 更新流程定义的排序号
     */
    public void txn980407(TxnContext context) throws TxnException {
        BaseTable flowDef = TableFactory.getInstance().getTableObject(this,
                "flowdef");
        flowDef.executeFunction(UPDATE_FLOWDEF_SORTID, context, inputNode,
                outputNode);
    }

    /**
     * 获得一个流程的内容定义
     */
    public void getFlowDefine(TxnContext context) throws TxnException {
        BaseTable flowDef = TableFactory.getInstance().getTableObject(this,
                "flowdef");
        // This runs the same lookup as txn980404, but the result goes to the fixed flow-define
        // node instead of the output node.
        flowDef.executeFunction(SELECT_ONE_FLOWDEF, context, inputNode,
                "flow-define");
        BaseTable flowStep = TableFactory.getInstance().getTableObject(this,
                "flowstep");
        // Runs after the definition lookup, so the step list is written inside the flow-define
        // record that was just filled.
        flowStep.executeFunction("select flowstep list", context, inputNode,
                "flow-define:step");
    }
}
