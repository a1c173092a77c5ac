package cn.rensaza.app.wf.txn;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.context.vo.VoUser;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.txn.TxnService;

/**
 * 待办事宜维护
 * 功能说明：
 *      1、获得某流程下的全部工作列表
 *      2、获得某流程下已办工作列表
 *      3、获得待办工作列表
 *
 * 使用说明：
 *      参考流程控制设计文档
 *
*/
public class TxnTodolist extends TxnService{


    /** 
     * select all task 
     */
    public final static String ALL_TASK_METHOD       = "select all task";
    
    /** 
     * select done task list 
     */
    public final static String DONE_TASK_LIST_METHOD = "select done task list";
    
    /** 
     * select todo task list 
     */
    public final static String TODO_TASK_LIST_METHOD = "select todo task list";

    /**
     * 事务准备函数
     *
     * @param context 交易环境
     *
     * @exception TxnException
     */
    protected void prepare(TxnContext context) throws TxnException {

    }

    /**
     *
     * Description : 获得某流程下的全部工作列表
     *
     * 流程ID
     *
     * @param context
     * @throws TxnException
     */
    public void txn970201(TxnContext context) throws TxnException{
        BaseTable table = TableFactory.getInstance().getTableObject(this, "todolist");

        table.executeFunction(ALL_TASK_METHOD, context, inputNode, outputNode);
    }

    /**
     *
     * Description : 获得某流程下已办工作列表
     *
     * 流程ID
     *
     * @param context
     * @throws TxnException
     */
    public void txn970202(TxnContext context) throws TxnException{
        DataBus inputData = context.getRecord(inputNode);

        VoUser user = context.getOperData();
        String name   = user.getUserName();
        // Wraps the user name in '#' so it has the shape of one entry in a modlist string; for
        // user li this gives #li#.
        String modlist ="#" + name + "#";
        inputData.setValue("modlist", modlist);

        BaseTable table = TableFactory.getInstance().getTableObject(this, "todolist");

        table.executeFunction(DONE_TASK_LIST_METHOD, context, inputNode, outputNode);
    }

    
    /**
    *
    * Description : 获得某流程下待办工作列表
    *
    * 流程ID
    *
    * @param context
    * @throws TxnException
    */
   public void txn970203(TxnContext context) throws TxnException{
       DataBus inputData = context.getRecord(inputNode);

       VoUser user = context.getOperData();
       String userName   = user.getUserName();
       String roleList = user.getRoleList();
       // Prefixes '#' and then the user name and a comma to the role list; with user li and roles
       // a,b this yields #li,a,b.
       roleList ="#" + userName + "," + roleList;
       // These three values are written into the input record before executeFunction is called, so
       // the query sees them.
       inputData.setValue("orgid",   user.getOrgCode());
       inputData.setValue("rolename", roleList);
       inputData.setValue("lastname", userName);

       BaseTable table = TableFactory.getInstance().getTableObject(this, "todolist");

       table.executeFunction(TODO_TASK_LIST_METHOD, context, inputNode, outputNode);
   }
    
}
