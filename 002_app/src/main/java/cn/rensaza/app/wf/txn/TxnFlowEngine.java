package cn.rensaza.app.wf.txn;

import cn.rensaza.app.notice.NoticeImpl;
import cn.rensaza.app.notice.vo.VoNotice;
import cn.rensaza.app.wf.Constants;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.app.wf.vo.VoFlowlog;
import cn.rensaza.app.wf.vo.VoFlowstep;
import cn.rensaza.app.wf.vo.VoProcessTask;
import cn.rensaza.app.wf.vo.VoTodolist;
import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.component.util.DateUtil;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.context.vo.VoUser;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.txn.TxnService;

public class TxnFlowEngine extends TxnService {
    // ******************************************
    // SQL语句定义
    // ******************************************
    private static final String NEW_TASK = "start new task";

    private static final String UNDO_TASK = "undo task";

    private static final String UPDATE_TASK_STATUS = "update task result";

    private static final String REDO_TASK = "redo task";

    private static final String WRITE_FLOWLOG = "insert flowlog";

    private static final String DELETE_FLOWLOG = "delete task flowlog";

    private static final String UNDO_FLOWLOG = "undo task";

    /**
     * A single shared instance is used; TaskRole keeps no fields.
     */
    private static final TaskRole taskRole = new TaskRole();

    /**
     * Set by prepare for the current call and shared by every action and helper below.
     */
    private BaseTable taskTable = null;

    private BaseTable logTable = null;

    private VoFlowdef flowDefine = null;

    private VoFlowstep flowStep = null;

    private VoTodolist taskLog = null;

    private VoFlowlog flowLog = null;

    protected void prepare(TxnContext context) throws TxnException {
        taskTable = TableFactory.getInstance().getTableObject(this, "todolist");
        logTable = TableFactory.getInstance().getTableObject(this, "flowlog");
        flowDefine = new VoFlowdef(context.getRecord("flow-define"));
        int stepId = flowDefine.getStepid();
        // A task whose flow-define stepid is already the finish flag cannot be acted on again.
        if (stepId == Constants.TASK_FINISH_FLAG) {
            throw new TxnErrorException(Constants.TASK_PROCESSED_ERROR, "任务已经处理完");
        }
        // flowStep stays the step being acted on. The log entry, and the procflag for pass and
        // back, come from it and not from the next step.
        flowStep = flowDefine.getFlowstep(stepId);
        taskLog = new VoTodolist();
        // Starts at the current step; initFlowDefine later moves it to the next step.
        taskLog.setStepSerialid(stepId);
        // Stored under task-info so the table functions can read it by that node name.
        context.setValue("task-info", taskLog);

        flowLog = new VoFlowlog();
        // Nested in the task so that task-info:steplog refers to this log entry.
        taskLog.setFlowlog(flowLog);
    }

    public void flowInit(TxnContext context) throws TxnException {
        // 设置基本信息
        taskLog.setLastlogid(0);
        initFlowDefine(context, Constants.FLOW_CMD_INIT);
        initFlowLog(null, Constants.FLOW_STATUS_INIT, "创建任务");

        Recordset taskList = flowDefine.getRecordset("content-info");
        // Each content-info row becomes its own task, and all of them share the step, deadline and
        // handler set above.
        for (int ii = 0; ii < taskList.size(); ii++) {
            VoTodolist content = new VoTodolist(taskList.get(ii));
            initTask(context, content);
        }
    }

    protected void initTask(TxnContext context, VoTodolist content)
            throws TxnException {
        taskLog.setTablename(content.getTablename());
        taskLog.setContentid(content.getContentid());
        taskLog.setContent(content.getContent());
        taskTable.executeFunction(NEW_TASK, context, "task-info", outputNode);
        // 增加日志
        String stepNode = "task-info:steplog";
        // Read only after NEW_TASK has run, so the log gets whatever task id that call left in
        // task-info.
        flowLog.setTaskid(taskLog.getTaskid());
        logTable.executeFunction(WRITE_FLOWLOG, context, stepNode, outputNode);
    }

    /*
     * 流程引擎，处理非初始化的动作
     */
    public void flowPass(TxnContext context) throws TxnException {
        VoTodolist taskInfo = new VoTodolist(context.getRecord("tasklog"));
        int lastLogid = taskInfo.getLastlogid();
        // 设置基本信息
        taskLog.setLastlogid(lastLogid);
        // Copied before initFlowDefine appends the current user to it.
        taskLog.setModlist(taskInfo.getModlist());
        initFlowDefine(context, Constants.FLOW_CMD_PASS);

        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        // Pass takes its log status from the request, while refuse and back use fixed statuses.
        String status = taskKey.getStatus();
        String content = taskKey.getContent();
        initFlowLog(taskInfo, status, content);

        String taskid = taskKey.getTaskid();
        taskLog.setTaskid(taskid);
        flowLog.setTaskid(taskid);
        taskTable.executeFunction(UPDATE_TASK_STATUS, context, "task-info",
                outputNode);
        logTable.executeFunction(WRITE_FLOWLOG, context, "task-info:steplog",
                outputNode);
    }

    public void flowRefuse(TxnContext context) throws TxnException {
        VoTodolist taskInfo = new VoTodolist(context.getRecord("tasklog"));
        int lastLogid = taskInfo.getLastlogid();
        // 设置基本信息
        taskLog.setLastlogid(lastLogid);
        taskLog.setModlist(taskInfo.getModlist());
        // Refuse ends the task at once with the refuse result, whatever step the task is on.
        initFlowDefine(context, Constants.FLOW_CMD_REFUSE);

        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        String content = taskKey.getContent();
        initFlowLog(taskInfo, Constants.FLOW_STATUS_REFUSE, content);

        String taskid = taskKey.getTaskid();
        taskLog.setTaskid(taskid);
        flowLog.setTaskid(taskid);
        taskTable.executeFunction(UPDATE_TASK_STATUS, context, "task-info",
                outputNode);
        logTable.executeFunction(WRITE_FLOWLOG, context, "task-info:steplog",
                outputNode);
        // 当通不过时，回写通知
        writeRefuseNotice(context, taskInfo);
    }

    public void flowBack(TxnContext context) throws TxnException {
        VoTodolist taskInfo = new VoTodolist(context.getRecord("tasklog"));
        int lastLogid = taskInfo.getLastlogid();
        // 设置基本信息
        taskLog.setLastlogid(lastLogid);
        taskLog.setModlist(taskInfo.getModlist());
        // 初步定义流程信息
        initFlowDefine(context, Constants.FLOW_CMD_BACK);

        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        String content = taskKey.getContent();
        initFlowLog(taskInfo, Constants.FLOW_STATUS_BACK, content);

        String taskid = taskKey.getTaskid();
        taskLog.setTaskid(taskid);
        flowLog.setTaskid(taskid);
        int nextStepid = taskLog.getStepSerialid();
        // initFlowDefine leaves role and org unset for back, so here the task goes to the user who
        // did the earlier step, found in the old logs by that step's id. Going back from step 2 to
        // step 1 looks up the entry for step 1.
        if (nextStepid != Constants.TASK_FINISH_FLAG) {
            VoFlowstep step = flowDefine.getFlowstep(nextStepid);
            String stepId = step.getStepid();
            VoFlowlog oldStep = taskInfo.getFlowlog(stepId);
            if (oldStep == null) {
                String stepName = step.getStepname();
                throw new TxnErrorException(Constants.TASK_BACK_ERROR,
                        "操作[" + stepId + ":" + stepName + "]没有执行过，不能回退");
            } else {
                // '#' plus a user name, the same form writeRefuseNotice uses to address one user.
                taskLog.setRolename("#" + oldStep.getUsername());
                taskLog.setOrgid(oldStep.getOrgid());
            }
        }
        taskTable.executeFunction(UPDATE_TASK_STATUS, context, "task-info",
                outputNode);
        logTable.executeFunction(WRITE_FLOWLOG, context, "task-info:steplog",
                outputNode);
    }

    public void flowUndo(TxnContext context) throws TxnException {
        VoTodolist taskInfo = new VoTodolist(context.getRecord("tasklog"));
        // One below the stored count: a stored 1 means only the creation entry exists, and that
        // gives 0 here.
        int lastLogid = taskInfo.getLastlogid() - 1;
        // logid为0时
        if (lastLogid == 0) {
            // Undoing the creation step is left entirely to these two functions on the flow-key
            // node, and no task or log record is built.
            taskTable.executeFunction(UNDO_TASK, context, "flow-key", null);
            logTable.executeFunction(DELETE_FLOWLOG, context, "flow-key", null);
            return;
        }
        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        String taskid = taskKey.getTaskid();
        taskLog.setTaskid(taskid);

        // For example, a stored count of 5 gives 4 here, and the task is written back with a count
        // of 4.
        taskLog.setLastlogid(lastLogid);
        // The procflag and operator name of the entry at lastLogid - 1 become the task's current
        // ones.
        VoFlowlog lastStep = taskInfo.getFlowlog(lastLogid - 1);
        taskLog.setModlist(taskInfo.getModlist());
        taskLog.setLastname(lastStep.getOpername());
        String procflag = lastStep.getProcflag(); //撤回的待处理步骤不能用当前流程步骤
        taskLog.setProcflag(procflag);
        // A 撤销 flag restores the withdraw result; any other flag restores doing.
        if (procflag.compareTo("撤销") == 0) {
            taskLog.setResult(Constants.TASK_STATUS_WITHDRAW);
        } else {
            taskLog.setResult(Constants.TASK_STATUS_DOING);
        }

        // initFlowLog stored the task's deadline, role and org as they were before each action, so
        // the entry at lastLogid puts them back.
        lastStep = taskInfo.getFlowlog(lastLogid);
        //恢复roleid，orgid
        taskLog.setDeadline(lastStep.getDeadline());
        taskLog.setRolename(lastStep.getRolename());
        taskLog.setOrgid(lastStep.getTaskorgid());

        taskTable.executeFunction(UPDATE_TASK_STATUS, context, "task-info",
                outputNode);
        // The key gets the stored count again (5 in the example) for UNDO_FLOWLOG.
        taskKey.setLastlogid(lastLogid + 1);
        logTable.executeFunction(UNDO_FLOWLOG, context, "flow-key", null);
    }

    /*
     * 当前步骤删除后重新推动向前，等同于删除最后一步后的通过动作
     */
    public void flowRepass(TxnContext context) throws TxnException {
        // Clears the newest log entry first, and then the pass writes a new one.
        deleteLastSteplog(context);
        flowPass(context);
    }

    public void flowReback(TxnContext context) throws TxnException {
        deleteLastSteplog(context);
        flowBack(context);
    }

    public void flowRerefuse(TxnContext context) throws TxnException {
        deleteLastSteplog(context);
        flowRefuse(context);
    }

    public void flowReinit(TxnContext context) throws TxnException {
        // Redo accepts exactly one content row. No content throws TASK_REDO_NOCONTENT, and two or
        // more rows throw TASK_REDO_MULTI_CONTENT.
        Recordset taskList = flowDefine.getRecordset("content-info");
        if (taskList == null) {
            throw new TxnErrorException(Constants.TASK_REDO_NOCONTENT,
                    "没有输入重新复核的数据");
        }
        if (taskList.size() != 1) {
            throw new TxnErrorException(Constants.TASK_REDO_MULTI_CONTENT,
                    "只能同时处理一个复核数据的修改操作");
        }
        VoTodolist taskInfo = new VoTodolist(context.getRecord("tasklog"));
        int lastLogid = taskInfo.getLastlogid();
        // A task with only its creation entry restarts at 0, so the redone task counts 1 again.
        // Otherwise the count grows by one, for example from 4 to 5.
        if (lastLogid == 1) {
            taskLog.setLastlogid(0);
        } else {
            taskLog.setLastlogid(lastLogid);
        }
        taskLog.setModlist(taskInfo.getModlist());
        initFlowDefine(context, Constants.FLOW_CMD_INIT);

        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        String taskid = taskKey.getTaskid();
        taskLog.setTaskid(taskid);

        VoTodolist content = new VoTodolist(taskList.get(0));
        taskLog.setTablename(content.getTablename());
        taskLog.setContentid(content.getContentid());
        taskLog.setContent(content.getContent());
        taskTable.executeFunction(REDO_TASK, context, "task-info", outputNode);
        // Only a task with later entries gets a fresh creation entry; with just one entry, the
        // existing creation entry is kept.
        if (lastLogid > 1) {
            initFlowLog(null, Constants.FLOW_STATUS_INIT, "创建任务");
            flowLog.setTaskid(taskid);
            logTable.executeFunction(WRITE_FLOWLOG, context,
                    "task-info:steplog", outputNode);
        }
    }

    // ******************************************
    // 下面的是实现函数
    // ******************************************
    protected void deleteLastSteplog(TxnContext context) throws TxnException {
        VoTodolist taskInfo = new VoTodolist(context.getRecord("tasklog"));
        int lastLogid = taskInfo.getLastlogid();

        // Keys UNDO_FLOWLOG on the stored count, then lowers the count in the tasklog view by one.
        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        taskKey.setLastlogid(lastLogid);
        logTable.executeFunction(UNDO_FLOWLOG, context, "flow-key", null);
        taskInfo.setLastlogid(lastLogid - 1);
    }

    /**
     * 内部函数，设置流程定义在动作过程中的使用
     */
    protected void initFlowDefine(TxnContext context, String cmd)
            throws TxnException {
        taskLog.setFlowid(flowDefine.getFlowid());
        taskLog.setFlowname(flowDefine.getFlowname());
        taskLog.setValueset(flowDefine.getValueset());
        // 操作者
        VoUser user = context.getOperData();
        String userName = user.getUserName();
        taskLog.setLastname(userName);
        // The current user is appended to the modifier list on every action.
        taskLog.addModlist(userName);
        // 下面根据命令来操作
        int nextStepid;
        // Picks the next step by command: refuse finishes the task, back goes one step down, and
        // pass or init go one step up.
        if (cmd.compareTo(Constants.FLOW_CMD_REFUSE) == 0) {
            nextStepid = Constants.TASK_FINISH_FLAG;
            taskLog.setResult(Constants.TASK_STATUS_REFUSE);
            taskLog.setProcflag("否决");
        } else if (cmd.compareTo(Constants.FLOW_CMD_BACK) == 0) {
            nextStepid = taskLog.getStepSerialid() - 1;
            // Going back from the first step (0) finishes the task as withdrawn.
            if (nextStepid < 0) {
                nextStepid = Constants.TASK_FINISH_FLAG;
                taskLog.setResult(Constants.TASK_STATUS_WITHDRAW);
                taskLog.setProcflag("撤销");
            } else {
                taskLog.setProcflag(flowStep.getProcflag());
                taskLog.setResult(Constants.TASK_STATUS_DOING);
            }
        } else {
            Recordset stepList = flowDefine.getRecordset("step");
            nextStepid = taskLog.getStepSerialid() + 1;
            // Past the last step the task is done: with 3 steps, passing step 2 gives 3, which is
            // not below 3.
            if (nextStepid >= stepList.size()) {
                nextStepid = Constants.TASK_FINISH_FLAG;
                taskLog.setResult(Constants.TASK_STATUS_DONE);
            } else {
                taskLog.setResult(Constants.TASK_STATUS_DOING);
            }
            taskLog.setProcflag(flowStep.getProcflag());
        }
        // 记录流程的步骤在流程定义中的序号
        taskLog.setStepSerialid(nextStepid);
        int lastLogid = taskLog.getLastlogid();
        // Each action adds one log entry, so the count rises by one here, and initFlowLog uses the
        // new value as the entry's iid.
        taskLog.setLastlogid(lastLogid + 1);
        if (nextStepid >= 0) { // 设置当前流程的处理过程
            VoFlowstep nextStep = flowDefine.getFlowstep(nextStepid);
            // "99999999" is kept when the next step sets no positive day count; otherwise the
            // deadline is that many days ahead, from DateUtil.afterDate.
            String deadline = "99999999";
            int num = nextStep.getProcdate();
            if (num > 0) {
                deadline = DateUtil.afterDate(num);
            }
            taskLog.setDeadline(deadline);
            // Back skips this because flowBack sets role and org from the earlier handler's log
            // entry.
            if (cmd.compareTo(Constants.FLOW_CMD_BACK) != 0) {
                taskLog.setRolename(taskRole.getRolename(context, nextStep));
                taskLog.setOrgid(taskRole.getOrgid(context, nextStep));
            }
        } else {
            // With no next step, the task keeps no deadline or handler.
            taskLog.setDeadline("");
            taskLog.setRolename("");
            taskLog.setOrgid("");
        }
    }

    /*
     * 准备流程处理过程中的日志内容
     */
    protected void initFlowLog(VoTodolist taskInfo, String status, String content)
            throws TxnException {
        int lastLogid = taskLog.getLastlogid();
        // initFlowDefine has already raised the count, so this is the new entry's number.
        flowLog.setIid(lastLogid);
        // 对于执行内容做填充
        flowLog.setStepid(flowStep.getStepid());
        flowLog.setStepname(flowStep.getStepname());
        // 决定以什么样的名字记录该次流程日志
        if (status.compareTo(Constants.FLOW_STATUS_REFUSE) == 0) {
            flowLog.setProcflag("否决");
        } else if (status.compareTo(Constants.FLOW_STATUS_BACK) == 0) {
            flowLog.setProcflag("撤销");
        } else {
            flowLog.setProcflag(flowStep.getProcflag());
        }
        flowLog.setProctype(flowStep.getProctype());
        flowLog.setStatus(status);
        flowLog.setContent(content);
        // 对于执行内容做填充
        if (taskInfo == null) {
            flowLog.setDeadline("");
            flowLog.setRolename("");
            flowLog.setTaskorgid("");
        } else {
            flowLog.setDeadline(taskInfo.getDeadline());
            flowLog.setRolename(taskInfo.getRolename());
            flowLog.setTaskorgid(taskInfo.getOrgid());
        }
    }

    /**
     * 生成复核未通过通知信息
     */
    protected void writeRefuseNotice(TxnContext context, VoTodolist taskInfo)
            throws TxnException {
        VoNotice notice = new VoNotice();
        // 生成基本信息
        notice.setOrgid(taskInfo.getRegorgid());
        notice.setUsername("#" + taskInfo.getRegname());
        notice.setInherit("0");
        notice.setNtype("0");
        notice.setCtype("0");
        notice.setNlevel("0");
        notice.setSortname("复合信息");
        notice.setTitle("你的申请["+taskInfo.getFlowname()+"]；复核没有通过");
        notice.setContent(taskInfo.getTaskid());
        // Links to the task view by task id; the notice deadline is 7 days from now.
        notice.setRelation("/txnTaskView.do?inner-flag:open-type=modal&flow-key:taskid="
                + taskInfo.getTaskid());
        notice.setDeadline(DateUtil.afterDate(7));
        notice.setRstatus("1");
        NoticeImpl.createNewNotice(context, notice);
    }
}
