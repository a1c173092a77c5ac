/*
 * Loads a task and its flow log, either for display or for a later engine action. The task row
 * goes to the tasklog record and its log list to tasklog:steplog, which is the form TxnFlowEngine
 * reads back from tasklog.
 */
package cn.rensaza.app.wf.txn;

import cn.rensaza.app.wf.vo.VoProcessTask;
import cn.rensaza.app.wf.vo.VoTodolist;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.txn.TxnService;

/*获取一个流程的信息
 */
public class TxnFlowInfo extends TxnService {
    // ******************************************
    // SQL语句定义
    // ******************************************
    // 通用SQL定义
    public static final String GET_TASK_INFO = "select one task";

    public static final String GET_TASK_INFO_BY_CONTENT = "select one task by content";

    protected static final String GET_FLOWLOG_LIST = "select flowlog list";

    protected void prepare(TxnContext context) throws TxnException {
    }

    /**
     * 读取任务信息及流程日志
     */
    public void flowGetlog(TxnContext context) throws TxnException {
        // 初始化信息
        DataBus inputData = context.getRecord(inputNode);
        VoProcessTask processTask = new VoProcessTask(inputData);
        String taskId = processTask.getTaskid();

        BaseTable taskTable = TableFactory.getInstance().getTableObject(this,
                "todolist");
        // With no task id in the request, the task is looked up by its content instead, and the id
        // found is set on the task key built from the input.
        if (taskId == null) {
            taskTable.executeFunction(GET_TASK_INFO_BY_CONTENT, context, inputNode, "tasklog");
            DataBus outputData = context.getRecord("tasklog");
            VoTodolist taskInfo = new VoTodolist(outputData);
            taskId = taskInfo.getTaskid();
            processTask.setTaskid(taskId);
        } else {
            taskTable.executeFunction(GET_TASK_INFO, context, inputNode, "tasklog");
        }
        BaseTable logTable = TableFactory.getInstance().getTableObject(this,
                "flowlog");
        // The log rows are written under tasklog after one of the two lookups above has filled it.
        logTable.executeFunction(GET_FLOWLOG_LIST, context, inputNode,
                "tasklog:steplog");
    }
}
