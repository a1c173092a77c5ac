/*
 * Drives a multi-step approval workflow on top of transaction services. Each public entry point
 * first calls the task-info service to put a "tasklog" record in the context, records the flow id
 * on the context's flow key, then calls the flow-definition service to put "flow-define" there. It
 * then checks the current user against the task and sets the flow command and navigation code on
 * the control data. Most entry points then run the step's business service, followed by a service
 * that updates the task log. The static ActionDefine fields stay null until prepare assigns them,
 * so prepare has to run before any other method here. parserContent turns the task's stored
 * content into the "record" list that the load and redo paths read.
 */
package cn.rensaza.app.wf.web;

import cn.rensaza.app.wf.Constants;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.app.wf.vo.VoFlowlog;
import cn.rensaza.app.wf.vo.VoFlowstep;
import cn.rensaza.app.wf.vo.VoProcessTask;
import cn.rensaza.app.wf.vo.VoTodolist;
import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.component.xml.XmlParser;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.context.vo.VoCtrl;
import cn.rensaza.common.context.vo.VoUser;
import cn.rensaza.common.web.channel.FreezeForm;
import cn.rensaza.common.web.config.ActionDefine;
import cn.rensaza.common.web.txn.WebAction;
import cn.rensaza.common.web.util.ActionUtil;

public class FlowEngine extends WebAction {
    /**
     * Each content fragment is wrapped between this head and xmlEnd before parsing, so the
     * XmlParser always gets one well-formed document with a single content root.
     */
    protected final static String xmlHead = "<?xml version=\"1.0\" encoding=\"GBK\"?><content>";
    protected final static String xmlEnd = "</content>";

    /**
     * Request attribute under which every entry point that loads the definition stores the view
     * page address.
     */
    private final static String ITEM_FLOW_VIEWPAGE ="viewpage";


    // 用到的程序单元

    protected static ActionDefine actionGetFlowDefine = null; // 得到流程配置信息

    // 下面是流程内部程序单元

    protected static ActionDefine actionGetTaskInfo = null; // 得到任务信息，不申请锁

    protected static ActionDefine actionInitTask = null; // 新建任务

    protected static ActionDefine actionProcessTask = null; // 处理挂起的任务(锁住信封)

    protected static ActionDefine actionRefuseTask = null; // 拒绝的任务(锁住信封)

    protected static ActionDefine actionBackTask = null; // 回退的任务(锁住信封)

    protected static ActionDefine actionUndoTask = null; // 撤销的任务(锁住信封)

    protected static ActionDefine actionReinitTask = null; // 重做新建的任务(锁住信封)

    protected static ActionDefine actionReprocessTask = null; // 重做挂起的任务(锁住信封)

    protected static ActionDefine actionRerefuseTask = null; // 重做拒绝的任务(锁住信封)

    protected static ActionDefine actionRebackTask = null; // 重做回退的任务(锁住信封)

    /**
     * The whole set of action definitions is resolved once per class and shared by all instances.
     * actionGetFlowDefine acts as the marker that all eleven fields have been filled.
     */
    protected void prepare(TxnContext context) throws TxnException {
        // The null check and all the assignments happen under the class lock, so two concurrent
        // first calls cannot both run the lookups.
        synchronized (FlowEngine.class) {
            if (actionGetFlowDefine == null) {
                actionGetFlowDefine = ActionUtil.getActionDefine("980408");
                actionInitTask = ActionUtil.getActionDefine("970221");
                actionProcessTask = ActionUtil.getActionDefine("970222");
                actionGetTaskInfo = ActionUtil.getActionDefine("970224");
                actionUndoTask = ActionUtil.getActionDefine("970225");
                actionRefuseTask = ActionUtil.getActionDefine("970226");
                actionBackTask = ActionUtil.getActionDefine("970227");
                actionReinitTask = ActionUtil.getActionDefine("970231");
                actionReprocessTask = ActionUtil.getActionDefine("970232");
                actionRerefuseTask = ActionUtil.getActionDefine("970236");
                actionRebackTask = ActionUtil.getActionDefine("970237");
            }
        }
    }

    /**
     * Throws unless the current user's org code equals the task's org code and the user matches
     * the task's role rule. A role name starting with "#" names one user: for "#u1", the user name
     * must be exactly "u1". Any other role name must appear in the user's comma-separated role
     * list.
     */
    protected void validator(TxnContext context, VoTodolist task)
            throws TxnException {
        String taskRoleName = task.getRolename();
        String taskOrgid = task.getOrgid();
        VoUser user = context.getOperData();
        String roleList = user.getRoleList();
        String orgid = user.getOrgCode();
        // The org code checks come before the role checks, so a user from the wrong org gets the
        // org error even when the role would also fail.
        if (orgid == null) {
            throw new TxnErrorException(Constants.TASK_ORGID_ISNULL,
                    "不能取到当前用户的机构代码");
        }
        if (taskOrgid == null) {
            throw new TxnErrorException(Constants.TASK_ORGID_ISNULL,
                    "没有指定待处理任务的机构代码");
        }
        if (orgid.compareTo(taskOrgid) != 0) {
            throw new TxnErrorException(Constants.TASK_ORGID_DIFFER,
                    "当前用户和任务的机构号不一致");
        }
        // 验证当前用户是否是正确的角色

        if (roleList == null) {
            throw new TxnErrorException(Constants.TASK_ROLE_ISNULL,
                    "不能取到当前用户的角色列表");
        }
        if (taskRoleName == null) {
            throw new TxnErrorException(Constants.TASK_ROLE_ISNULL,
                    "没有指定待处理任务的角色");
        }
        if (taskRoleName.startsWith("#") == false) {
            // 用户角色控制

            String[] roles = roleList.split(",");
            // The split does no trimming, so the match is exact. With roleList "A,B" the role "B"
            // matches, but with "A, B" the second entry is " B" and does not match "B".
            int i = 0;
            for (; i < roles.length; i++) {
                if (roles[i].compareTo(taskRoleName) == 0) {
                    break;
                }
            }
            // The loop stops early on a match, so i < roles.length means the role was found.
            if (i < roles.length) {
                return;
            }
            throw new TxnErrorException(Constants.TASK_ROLE_DIFFER,
                    "当前用户和待处理任务的角色不一致");
        }
        // 用户名控制

        taskRoleName = taskRoleName.substring(1);
        // At this point taskRoleName has had its leading "#" removed and holds only the required
        // user name.
        String userName = user.getUserName();
        if (userName.compareTo(taskRoleName) != 0) {
            throw new TxnErrorException(Constants.TASK_USER_DIFFER,
                    "当前用户和待处理任务的用户不一致");
        }
    }

    /**
     * Starts a new task at step 0 of the flow. It loads the definition, prepares the first step's
     * input transaction, runs it, and then runs the init-task service that writes the first log
     * entry.
     */
    public void flowInit(TxnContext context) throws TxnException {
        // 得到流程定义文件

        ActionUtil.callService(actionGetFlowDefine, request, context);
        VoFlowdef flowDefine = new VoFlowdef(context
                .getRecord("flow-define"));
        // Step 0 is the entry step, and setStepid(0) records on the definition object which step
        // is being run.
        VoFlowstep firstStep = flowDefine.getFlowstep(0);
        flowDefine.setStepid(0);

        // 运行任务的输入交易
        String serviceCode = firstStep.getTxncode();
        ActionDefine action = ActionUtil.getActionDefine(serviceCode);
        VoCtrl ctrl = context.getConttrolData();
        // The ":init" suffix sets the navigation to the first step's own transaction in init mode.
        ctrl.setNavigateTxnCode(serviceCode + ":init");
        // FreezeForm loads the step service's data from the request into the context before the
        // service is called.
        FreezeForm theForm = new FreezeForm();
        theForm.setContext(context);
        theForm.loadServiceData(action, request);

        // 设置下一个流程的命令

        Recordset stepList = flowDefine.getFlowstep();
        // A flow with one step has nothing to review. Example: one step gives FLOW_CMD_NOFLOW,
        // while three steps give FLOW_CMD_INIT.
        if (stepList.size() == 1) {
            ctrl.setFlowCommand(Constants.FLOW_CMD_NOFLOW);
        } else {
            ctrl.setFlowCommand(Constants.FLOW_CMD_INIT);
        }
        // The business service runs before actionInitTask, so the log entry is written only if the
        // service call returns without throwing.
        ActionUtil.callService(action, request, context);
        // 启动任务，修改流程日志
        ActionUtil.callService(actionInitTask, request, context);
    }

    /**
     * Read-only view of a task. It loads the task and its definition without lock checks, then
     * labels the pending step for display.
     */
    public void flowViewlog(TxnContext context) throws TxnException {
        // 得到流水日志信息，不加锁

        ActionUtil.callService(actionGetTaskInfo, request, context);
        VoTodolist taskInfo = new VoTodolist(context
                .getRecord("tasklog"));
        // Splits the stored content into old and new records under "record" so the view can show
        // both.
        this.parserContent(taskInfo, taskInfo.getContent());

        // 保存流程定义的键信息
        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        taskKey.setFlowid(taskInfo.getFlowid());


        // 得到流程定义文件

        ActionUtil.callService(actionGetFlowDefine, request, context);
        VoFlowdef flowDefine = new VoFlowdef(context
                .getRecord("flow-define"));

        // 设置显示页面的地址
        request.setAttribute(ITEM_FLOW_VIEWPAGE, flowDefine.getViewpage());

        // 设置回退处理的服务名称
        int stepid = taskInfo.getStepSerialid();
        // Negative serial ids skip the label. The label is 1-based: stepid 2 with step name
        // "check" gives "3:check".
        if (stepid >= 0) {
            VoFlowstep step = flowDefine.getFlowstep(stepid);
            taskInfo.setNextAction(String.valueOf(stepid + 1) + ":"
                    + step.getStepname());
        }

        // 初始化控制数据
        VoCtrl ctrl = context.getConttrolData();
        // Leaves navigation on the task-info transaction, so the view returns to the read-only
        // page.
        ctrl.setNavigateTxnCode(actionGetTaskInfo.getTxnCode());
    }

    /**
     * 处理挂起的任务
     *
     * @param context
     * @throws TxnException
     */

    public void loadTaskInfo(TxnContext context) throws TxnException {
        // 得到流水日志信息，不加锁

        ActionUtil.callService(actionGetTaskInfo, request, context);
        // Prepares the screen for the next action on a pending task. A serial id above 0 leads to
        // the review path, and any other unfinished value leads to the redo path for the
        // registering user.
        VoTodolist taskInfo = new VoTodolist(context
                .getRecord("tasklog"));
        this.parserContent(taskInfo, taskInfo.getContent());

        // 保存流程定义的键信息
        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        taskKey.setFlowid(taskInfo.getFlowid());

        // 得到流程定义文件

        ActionUtil.callService(actionGetFlowDefine, request, context);
        VoFlowdef flowDefine = new VoFlowdef(context
                .getRecord("flow-define"));

        // 设置显示页面的地址
        request.setAttribute(ITEM_FLOW_VIEWPAGE, flowDefine.getViewpage());

        // 设置流程处理的服务
        VoCtrl ctrl = context.getConttrolData();
        ctrl.setNavigateTxnCode(actionGetTaskInfo.getTxnCode());

        int nextStepid = taskInfo.getStepSerialid();
        // Finished tasks are refused before any user checks run.
        if (nextStepid == Constants.TASK_FINISH_FLAG) {
            throw new TxnErrorException(Constants.TASK_PROCESSED_ERROR, "任务已经处理完,");
        }
        if (nextStepid > 0) {
            // 验证操作员是否是同一个

            VoUser user = context.getOperData();
            String lastUser = taskInfo.getLastname();
            // Maker-checker rule: the user who handled the task last cannot review it.
            if (lastUser.compareTo(user.getUserName()) == 0) {
                throw new TxnErrorException(Constants.TASK_SAMEUSER_ERROR,
                        "复合的用户和录入的用户不能是同一个人");
            }
            // 验证操作员和流水号信息

            validator(context, taskInfo);

            VoFlowstep step = flowDefine.getFlowstep(nextStepid);
            // 设置回退处理的服务名称
            taskInfo.setNextAction(String.valueOf(nextStepid + 1) + ":"
                    + step.getStepname());
            // Only after both checks pass is navigation switched from task info to the
            // process-task transaction.
            ctrl.setNavigateTxnCode(actionProcessTask.getTxnCode());
        } else {
            // 验证操作员是否是同一个

            VoUser user = context.getOperData();
            String userName = taskInfo.getRegname();
            // On the redo path, only the user who registered the task may change its original
            // data.
            if (userName.compareTo(user.getUserName()) != 0) {
                throw new TxnErrorException(Constants.TASK_REDO_USER_ERROR,
                        "只能有录入的操作员[" + userName + "]才能修改原始数据");
            }
            // 取出服务的第一次记录

            Recordset list = taskInfo.getRecordset("record");
            // The list comes from parserContent. It is empty or missing when the content held no
            // parsable record.
            if ((list == null) || (list.size() < 1)) {
                throw new TxnErrorException(Constants.TASK_PROCESSED_ERROR,
                        "取复核数据时错误，不能修改数据,");
            }
            // 取出前一个流水记录对应的数据

            DataBus data = list.get(list.size() - 1);
            context.setValue("record", data);
            VoFlowstep step = flowDefine.getFlowstep(nextStepid);
            String serviceCode = step.getTxncode();
            // The ":redo" suffix opens the step's own transaction in redo mode, with "record"
            // already prefilled.
            ctrl.setNavigateTxnCode(serviceCode + ":redo");
        }
    }

    /**
     * 处理挂起的任务
     *
     * @param context
     * @throws TxnException
     */

    public void flowProcess(TxnContext context) throws TxnException {
        // 设置流程处理的服务
        VoCtrl ctrl = context.getConttrolData();
        // Navigation is set to the process-task transaction before anything is loaded.
        ctrl.setNavigateTxnCode(actionProcessTask.getTxnCode());
        // 得到流水日志信息

        ActionUtil.callService(actionGetTaskInfo, request, context);
        VoTodolist taskInfo = new VoTodolist(context
                .getRecord("tasklog"));
        // 保存流程定义的键信息
        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        taskKey.setFlowid(taskInfo.getFlowid());

        // 得到流程定义文件
        ActionUtil.callService(actionGetFlowDefine, request, context);
        VoFlowdef flowDefine = new VoFlowdef(context
                .getRecord("flow-define"));

        // 设置显示页面的地址
        request.setAttribute(ITEM_FLOW_VIEWPAGE, flowDefine.getViewpage());

        // Content is parsed only after the definition is loaded, so "record" in taskInfo reflects
        // the stored content when processTask runs.
        this.parserContent(taskInfo, taskInfo.getContent());

        // The serial id stored in the log is the step that is now waiting to be handled.
        int nextStepid = taskInfo.getStepSerialid();
        if (nextStepid == Constants.TASK_FINISH_FLAG) {
            throw new TxnErrorException(Constants.TASK_PROCESSED_ERROR, "任务已经处理完，不能继续处理");
        }

        // 验证操作员是否是同一个，如果是则报错
        VoUser user = context.getOperData();
        String lastUser = taskInfo.getLastname();
        // This check runs before validator, so a user who also fails the org check gets the
        // same-user error first.
        if (lastUser.compareTo(user.getUserName()) == 0) {
            throw new TxnErrorException(Constants.TASK_SAMEUSER_ERROR,
                    "复合的用户和录入的用户不能是同一个人");
        }

        // 验证操作员和流水号信息

        validator(context, taskInfo);

        // 得到当前的状态
        String processStatus = taskKey.getStatus();

        // 设置交易的参数

        this.processTask(context, taskInfo, flowDefine, nextStepid,
                processStatus);
    }

    /**
     * 设置服务交易的信息
     *
     * @param context
     * @param taskInfo
     * @param flowDefine
     * @param stepid
     * @param processStatus
     */
    protected void processTask(TxnContext context, VoTodolist taskInfo,
            VoFlowdef flowDefine, int stepid, String processStatus)
            throws TxnException {
        // 设置流程配置类的动作

        flowDefine.setStepid(stepid);
        // Chooses the flow command and the final status from the requested status and the step
        // position. It then runs the step's service followed by exactly one log service. Each
        // branch either throws or leaves the status as PASS, REFUSE or BACK, so a log service
        // always runs.
        VoFlowstep stepDefine = flowDefine.getFlowstep(stepid);

        // 运行任务的输入交易
        VoCtrl ctrl = context.getConttrolData();
        // A pass on the last step finishes the flow. Example: with three steps, stepid 2 gives
        // size == stepid + 1 == 3, so the command is FINISH; stepid 1 gives PASS.
        if (processStatus.compareTo(Constants.FLOW_STATUS_PASS) == 0) {
            // Step 0 is data entry, not a review step, so it cannot be passed as a review.
            if (stepid == 0) {
                throw new TxnErrorException(Constants.TASK_STATUS_ERROR,
                        "不能对初始化动作进行复核");
            }
            // 设置下一个流程的命令

            Recordset stepList = flowDefine.getFlowstep();
            if (stepList.size() == stepid + 1) {
                ctrl.setFlowCommand(Constants.FLOW_CMD_FINISH);
            } else {
                ctrl.setFlowCommand(Constants.FLOW_CMD_PASS);
            }
        } else if (stepid == 0) {
            // 初始化的拒绝处理动作

            processStatus = Constants.FLOW_STATUS_REFUSE;
            // At step 0 every non-pass status is treated as a refusal, whatever value the caller
            // passed in.
            ctrl.setFlowCommand(Constants.FLOW_CMD_REFUSE);
        } else {
            if (processStatus.compareTo(Constants.FLOW_STATUS_REFUSE) == 0) {
                // 通过设置refuseaction选项来拒绝中断流程
                String refuseAction = stepDefine.getRefuseaction();
                // A refuse action of BACK turns the refusal into a step-back. The previous step's
                // proc flag is copied onto the definition, so the step service sees the flag of
                // the step the task is returning to.
                if (refuseAction.compareTo(Constants.FLOW_REFUSE_BACK) == 0) {
                    // Because stepid is above 0 in this branch, stepid - 1 is always a valid
                    // earlier step.
                    String procFlag = flowDefine.getFlowstep(stepid - 1)
                            .getProcflag();
                    flowDefine.setProcflag(procFlag);
                    processStatus = Constants.FLOW_STATUS_BACK;
                    ctrl.setFlowCommand(Constants.FLOW_CMD_BACK);
                } else {
                    ctrl.setFlowCommand(Constants.FLOW_CMD_REFUSE);
                }
            } else if (processStatus.compareTo(Constants.FLOW_STATUS_UNDO) == 0) {
                // An undo is logged as a step-back, so flowUndo's tracking path ends up calling
                // actionBackTask.
                processStatus = Constants.FLOW_STATUS_BACK;
                ctrl.setFlowCommand(Constants.FLOW_CMD_BACK);
            } else {
                throw new TxnErrorException(Constants.TASK_STATUS_ERROR, "未知的任务处理命令,");
            }
        }

        // 运行任务的输入交易

        String serviceCode = stepDefine.getTxncode();
        // The step's transaction code is resolved on every call rather than cached like the
        // engine's own actions.
        ActionDefine action = ActionUtil.getActionDefine(serviceCode);

        // 设置流程定义对象

        context.setValue("flow-define", flowDefine);
        // 调用业务服务，得到对应的数据

        ActionUtil.callService(action, request, context);

        // 修改流水日志

        if (processStatus.compareTo(Constants.FLOW_STATUS_PASS) == 0) {
            // The log service is chosen by the final status, which may differ from the requested
            // one. Example: REFUSE with refuse action BACK is logged through actionBackTask.
            ActionUtil.callService(actionProcessTask, request, context);
        } else if (processStatus.compareTo(Constants.FLOW_STATUS_REFUSE) == 0) {
            ActionUtil.callService(actionRefuseTask, request, context);
        } else if (processStatus.compareTo(Constants.FLOW_STATUS_BACK) == 0) {
            ActionUtil.callService(actionBackTask, request, context);
        }

    }

    /**
     * 撤销已经处理的任务
     *
     * @param context
     * @throws TxnException
     */

    public void flowUndo(TxnContext context) throws TxnException {
        // 得到流水日志信息

        ActionUtil.callService(actionGetTaskInfo, request, context);
        // Undoes a handled task in one of two ways. If another user acted last, the current user
        // pulls back the step they handled before. If the current user acted last, their own
        // latest action is undone.
        VoTodolist taskInfo = new VoTodolist(context
                .getRecord("tasklog"));
        this.parserContent(taskInfo, taskInfo.getContent());

        // Finished tasks cannot be undone, and this is checked before the definition is loaded.
        int stepid = taskInfo.getStepSerialid();
        if (stepid == Constants.TASK_FINISH_FLAG) {
            throw new TxnErrorException(Constants.TASK_PROCESSED_ERROR,
                    "任务已经处理完，不能撤销");
        }
        // 保存流程定义的键信息

        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        taskKey.setFlowid(taskInfo.getFlowid());

        // 得到流程定义文件

        ActionUtil.callService(actionGetFlowDefine, request, context);
        VoFlowdef flowDefine = new VoFlowdef(context
                .getRecord("flow-define"));

        // 设置显示页面的地址
        request.setAttribute(ITEM_FLOW_VIEWPAGE, flowDefine.getViewpage());


        // 判断当前用户是否是同一个用户

        VoUser user = context.getOperData();
        String currUser = user.getUserName();
        String lastUser = taskInfo.getLastname();
        // Tracking undo applies when someone else is the last handler. Example: at serial 2, the
        // current user must be the one logged for step 1.
        if (lastUser.compareTo(currUser) != 0) {
            // 跟踪式的回退

            taskKey.setStatus(Constants.FLOW_STATUS_BACK);
            // Status and content are placed on the flow key so the log service can record the
            // undo.
            taskKey.setContent("撤销");

            // 如果是登记的用户

            if (stepid > 0) {
                // Serial 0 stays at 0, because there is no earlier step to return to.
                stepid = stepid - 1;
            }
            // 验证之前的用户是否是自己，如果不是则不让回退

            VoFlowstep stepDefine = flowDefine.getFlowstep(stepid);
            // The step id string is the key used to find the log entry written for that step.
            String stepno = stepDefine.getStepid();
            // 如果不能回退则报错

            if (stepDefine.getUndoflag().compareTo(Constants.FLOW_CANOT) == 0) {
                throw new TxnErrorException(Constants.TASK_UNDO_DISABLE,
                        "任务不允许回退");
            }
            // 验证操作员是否是同一个

            VoFlowlog oldStep = taskInfo.getFlowlog(stepno);
            String oldUser = oldStep.getUsername();
            // Only the user logged on that earlier step may pull it back.
            if (oldUser.compareTo(currUser) != 0) {
                throw new TxnErrorException(Constants.TASK_UNDO_USER_ERROR,
                        "您不能撤销这个任务，只有操作员[" + oldUser + "]才能撤销");
            }
            // processTask turns UNDO into BACK and calls actionBackTask. The return stops the
            // whole-undo path from also running.
            this.processTask(context, taskInfo, flowDefine, stepid, Constants.FLOW_STATUS_UNDO);
            return;
        }
        // 整体的回退

        // 修改流程的状态

        taskKey.setStatus(Constants.FLOW_STATUS_BACK);
        // The same status and content are set for the whole undo before undoTask runs.
        taskKey.setContent("撤销");

        // 验证是否允许回退,如果允许则回退流程
        undoTask(context, taskInfo, flowDefine);

    }

    /**
     * 撤销最近一次处理的任务
     *
     * @param context
     * @throws TxnException
     */
    protected void undoTask(TxnContext context, VoTodolist taskInfo,
            VoFlowdef flowDefine) throws TxnException {
        // 得到已经处理完的日志信息

        int stepid = 0;
        // stepid starts at 0, but a missing match still throws below, so 0 is returned only for a
        // real match on the first step.
        int logId = taskInfo.getLastlogid();
        // The log list is read with lastlogid - 1 as the index of the latest entry. Example:
        // lastlogid 3 reads entry 2.
        VoFlowlog flowLog = taskInfo.getFlowlog(logId - 1);
        String stepno = flowLog.getStepid();
        VoFlowstep stepDefine = null;
        Recordset list = flowDefine.getFlowstep();
        // Linear search for the definition step whose id equals the logged step id. It converts a
        // step's log id into its position in the flow.
        for (int i = 0; i < list.size(); i++) {
            stepDefine = new VoFlowstep(list.get(i));
            if (stepno.compareTo(stepDefine.getStepid()) == 0) {
                stepid = i;
                break;
            }
        }
        // With no match, stepDefine is either null (no steps) or the last step with a different
        // id. Either case throws with the logged step id and name.
        if (stepDefine == null || stepno.compareTo(stepDefine.getStepid()) != 0) {
            throw new TxnErrorException(Constants.TASK_STEP_NOTFOUND, "没有找到撤销的动作==> "
                    + flowLog.getStepid() + ":" + flowLog.getStepname());
        }
        // 如果不能回退则报错

        if (stepDefine.getUndoflag().compareTo(Constants.FLOW_CANOT) == 0) {
            throw new TxnErrorException(Constants.TASK_UNDO_DISABLE, "任务不允许回退");
        }

        // The definition records the undone step's position so the step service runs against it.
        flowDefine.setStepid(stepid);
        // 得到流程控制变量对象

        VoCtrl ctrl = context.getConttrolData();
        // Undoing the entry step refuses the task, while undoing a later step sends it back.
        if (stepid == 0) {
            ctrl.setFlowCommand(Constants.FLOW_CMD_REFUSE);
        } else {
            ctrl.setFlowCommand(Constants.FLOW_CMD_BACK);
        }

        // 运行任务的输入交易

        String serviceCode = stepDefine.getTxncode();
        // The undo-log service runs only after the step's business service returns.
        ActionDefine action = ActionUtil.getActionDefine(serviceCode);

        // 设置流程定义对象

        context.setValue("flow-define", flowDefine);

        // 调用业务服务，得到对应的数据

        ActionUtil.callService(action, request, context);

        // 撤销日志

        ActionUtil.callService(actionUndoTask, request, context);
    }

    /**
     * 得到重做的步骤序号
     *
     * @param context
     * @return
     * @throws TxnException
     */
    protected int getRedoStepid(TxnContext context, VoTodolist taskInfo,
            VoFlowdef flowDefine) throws TxnException {
        // 得到已经处理完的日志信息

        int stepSerialid = taskInfo.getStepSerialid();
        // Decides which step the current user may redo. It returns 0 only for the registering user
        // while the task is still at serial 0. Otherwise it returns the position of the step in
        // the latest log entry, and only for the user who acted last.
        if (stepSerialid == Constants.TASK_FINISH_FLAG) {
            throw new TxnErrorException(Constants.TASK_PROCESSED_ERROR, "任务已经处理完，不能撤销");
        }
        VoUser user = context.getOperData();
        // If serial 0 and the registering user differ, this falls through to the last-user check
        // instead of failing here.
        if (taskInfo.getStepSerialid() == 0) {
            String regName = taskInfo.getRegname();
            if (regName.compareTo(user.getUserName()) == 0) {
                return 0;
            }
        }
        String lastUser = taskInfo.getLastname();
        // Only the last handler may redo. This check runs before the log lookup.
        if (lastUser.compareTo(user.getUserName()) != 0) {
            throw new TxnErrorException(Constants.TASK_REDO_USER_ERROR,
                    "您不能修改这个任务，只有操作员[" + lastUser + "]才能修改");
        }
        // 得到已经处理完的日志信息

        int logId = taskInfo.getLastlogid();
        // Same latest-entry lookup as undoTask: index lastlogid - 1, then a search over the
        // definition's steps by step id.
        VoFlowlog flowLog = taskInfo.getFlowlog(logId - 1);
        String stepno = flowLog.getStepid();
        int stepid = 0;
        VoFlowstep stepDefine = null;
        Recordset list = flowDefine.getFlowstep();
        for (int i = 0; i < list.size(); i++) {
            stepDefine = new VoFlowstep(list.get(i));
            if (stepno.compareTo(stepDefine.getStepid()) == 0) {
                stepid = i;
                break;
            }
        }
        if (stepDefine == null || stepno.compareTo(stepDefine.getStepid()) != 0) {
            throw new TxnErrorException(Constants.TASK_STEP_NOTFOUND, "没有找到重做的动作==> "
                    + flowLog.getStepid() + ":" + flowLog.getStepname());
        }
        // The returned value is a position in the step list, not the step's id string.
        return stepid;
    }

    /**
     * 重做任务
     *
     * @param context
     * @throws TxnException
     */

    public void flowRedo(TxnContext context) throws TxnException {
        // 得到流水日志信息

        ActionUtil.callService(actionGetTaskInfo, request, context);
        // Redo entry point. It loads the task and definition, then lets getRedoStepid enforce
        // ownership before redoTask runs the step again.
        VoTodolist taskInfo = new VoTodolist(context
                .getRecord("tasklog"));

        // 保存流程定义的键信息

        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        taskKey.setFlowid(taskInfo.getFlowid());

        // 得到流程定义文件

        ActionUtil.callService(actionGetFlowDefine, request, context);
        VoFlowdef flowDefine = new VoFlowdef(context
                .getRecord("flow-define"));

        // 设置显示页面的地址
        request.setAttribute(ITEM_FLOW_VIEWPAGE, flowDefine.getViewpage());


        // 验证是否允许回退,如果允许则回退流程
        int stepid = this.getRedoStepid(context, taskInfo, flowDefine);
        // taskKey is passed along because redoTask reads the requested status from it.
        this.redoTask(context, taskInfo, flowDefine, taskKey, stepid);
    }

    /**
     * 重做任务
     *
     * @param context
     * @throws TxnException
     */

    protected void redoTask(TxnContext context, VoTodolist taskInfo,
            VoFlowdef flowDefine, VoProcessTask taskKey, int stepid)
            throws TxnException {
        // Reruns a handled step with the requested status. It then calls the re-log service that
        // matches the final status: INIT, PASS, REFUSE or BACK.
        VoFlowstep stepDefine = flowDefine.getFlowstep(stepid);
        // 如果不允许重做则出错

        if (stepDefine.getRedoflag().compareTo(Constants.FLOW_CANOT) == 0) {
            // The redo flag is checked before any control data changes.
            throw new TxnErrorException(Constants.TASK_REDO_DISABLE, "任务不允许重做");
        }

        // 设置流程配置类的动作

        flowDefine.setStepid(stepid);

        // 运行任务的输入交易

        String serviceCode = stepDefine.getTxncode();
        ActionDefine action = ActionUtil.getActionDefine(serviceCode);
        String processStatus;

        // 设置流程命令

        VoCtrl ctrl = context.getConttrolData();
        // Navigation is set to the step's own transaction in redo mode for both branches.
        ctrl.setNavigateTxnCode(serviceCode + ":redo");
        if (stepid > 0) {
            // For review steps, the status comes from the flow key, which reloadTaskInfo fills
            // from the latest log entry.
            processStatus = taskKey.getStatus();
            if (processStatus.compareTo(Constants.FLOW_STATUS_PASS) == 0) {
                // 设置下一个流程的命令

                Recordset stepList = flowDefine.getFlowstep();
                // Same last-step rule as processTask: size == stepid + 1 means the redo finishes
                // the flow.
                if (stepList.size() == stepid + 1) {
                    ctrl.setFlowCommand(Constants.FLOW_CMD_FINISH);
                } else {
                    ctrl.setFlowCommand(Constants.FLOW_CMD_PASS);
                }
            } else if (processStatus.compareTo(Constants.FLOW_STATUS_REFUSE) == 0) {
                // 通过设置refuseaction选项来拒绝中断流程

                String refuseAction = stepDefine.getRefuseaction();
                if (refuseAction.compareTo(Constants.FLOW_REFUSE_BACK) == 0) {
                    // Unlike processTask, this path changes the status to BACK without copying the
                    // previous step's proc flag.
                    processStatus = Constants.FLOW_STATUS_BACK;
                    ctrl.setFlowCommand(Constants.FLOW_CMD_BACK);
                } else {
                    ctrl.setFlowCommand(Constants.FLOW_CMD_REFUSE);
                }
            } else {
                // Only PASS and REFUSE are accepted when redoing a review step.
                throw new TxnErrorException(Constants.TASK_STATUS_ERROR, "未知的任务处理命令,");
            }
        } else {
            // 初始化数据不用复制

            parserContent(taskInfo, taskInfo.getContent());
            // Redoing the entry step is logged as a re-initialisation. Its form data is reloaded
            // from the request, as in flowInit.
            processStatus = Constants.FLOW_STATUS_INIT;
            ctrl.setFlowCommand(Constants.FLOW_CMD_REDO);
            FreezeForm theForm = new FreezeForm();
            theForm.setContext(context);
            theForm.loadServiceData(action, request);
        }

        // 调用业务服务，得到对应的数据

        ActionUtil.callService(action, request, context);
        // Exactly one re-log service runs, because processStatus is always one of the four values
        // checked here.
        if (processStatus.compareTo(Constants.FLOW_STATUS_INIT) == 0) {
            ActionUtil.callService(actionReinitTask, request, context);
        } else if (processStatus.compareTo(Constants.FLOW_STATUS_PASS) == 0) {
            ActionUtil.callService(actionReprocessTask, request, context);
        } else if (processStatus.compareTo(Constants.FLOW_STATUS_REFUSE) == 0) {
            ActionUtil.callService(actionRerefuseTask, request, context);
        } else if (processStatus.compareTo(Constants.FLOW_STATUS_BACK) == 0) {
            ActionUtil.callService(actionRebackTask, request, context);
        }
    }

    /**
     * 告知流程引擎重新加载信息
     *
     * @param context
     * @throws TxnException
     */

    public void reloadTaskInfo(TxnContext context) throws TxnException {
        // 得到流水日志信息

        ActionUtil.callService(actionGetTaskInfo, request, context);
        // Reloads a task for the redo screen. It labels the pending step as flowViewlog does, then
        // prefills either the previous review decision or the original entry data.
        VoTodolist taskInfo = new VoTodolist(context
                .getRecord("tasklog"));
        // Content is parsed first, so the entry-step branch below can read "record" from taskInfo.
        this.parserContent(taskInfo, taskInfo.getContent());

        // 初始化流程控制数据

        VoCtrl ctrl = context.getConttrolData();
        ctrl.setNavigateTxnCode(actionGetTaskInfo.getTxnCode());

        // 重新加载流程类信息

        VoProcessTask taskKey = VoProcessTask.getFlowkey(context);
        taskKey.setFlowid(taskInfo.getFlowid());

        // 得到流程定义文件

        ActionUtil.callService(actionGetFlowDefine, request, context);
        VoFlowdef flowDefine = new VoFlowdef(context
                .getRecord("flow-define"));

        // 设置显示页面的地址
        request.setAttribute(ITEM_FLOW_VIEWPAGE, flowDefine.getViewpage());

        // 设置回退处理的服务名称
        int stepid = taskInfo.getStepSerialid();
        // The label uses the pending serial. The redo check below uses the step from the latest
        // log entry.
        if (stepid >= 0) {
            VoFlowstep step = flowDefine.getFlowstep(stepid);
            taskInfo.setNextAction(String.valueOf(stepid + 1) + ":"
                    + step.getStepname());
        }

        // 重做时只能重做本人的任务

        stepid = this.getRedoStepid(context, taskInfo, flowDefine);
        // getRedoStepid throws for finished tasks and for users who may not redo.
        VoFlowstep stepDefine = flowDefine.getFlowstep(stepid);
        // 如果不允许重做则出错

        if (stepDefine.getRedoflag().compareTo(Constants.FLOW_CANOT) == 0) {
            throw new TxnErrorException(Constants.TASK_REDO_DISABLE, "任务不允许重做");
        }

        // serviceCode is used only in the entry-step branch.
        String serviceCode;
        if (stepid > 0) {
            // For review steps, navigation goes to the reprocess transaction, and the key is
            // filled from the latest log entry.
            ctrl.setNavigateTxnCode(actionReprocessTask.getTxnCode());
            int logId = taskInfo.getLastlogid();
            VoFlowlog flowLog = taskInfo.getFlowlog(logId - 1);
            // The previous comment is copied onto the key so the redo form starts from it.
            taskKey.setContent(flowLog.getContent());
            String status = flowLog.getStatus();
            if (status.compareTo(Constants.FLOW_STATUS_REFUSE) == 0) {
                taskKey.setStatus(Constants.FLOW_STATUS_REFUSE);
            } else if (status.compareTo(Constants.FLOW_STATUS_BACK) == 0) {
                // A logged BACK is shown as REFUSE. redoTask turns REFUSE back into BACK when the
                // step's refuse action is BACK, so the key only needs PASS or REFUSE.
                taskKey.setStatus(Constants.FLOW_STATUS_REFUSE);
            } else {
                taskKey.setStatus(Constants.FLOW_STATUS_PASS);
            }
        } else {
            // 运行任务的输入交易:设置自己的交易服务

            serviceCode = stepDefine.getTxncode();
            // The entry step is redone through its own transaction in redo mode, with the last
            // stored record prefilled.
            ctrl.setNavigateTxnCode(serviceCode + ":redo");

            // 取出服务的第一次记录

            Recordset list = taskInfo.getRecordset("record");
            if ((list == null) || (list.size() < 1)) {
                // Navigation is reset to the task-info page before throwing, so the error is shown
                // there and not on the redo form.
                ctrl.setNavigateTxnCode(actionGetTaskInfo.getTxnCode());
                throw new TxnErrorException(Constants.TASK_PROCESSED_ERROR,
                        "取复核数据时错误，不能修改数据,");
            }
            // 取出前一个流水记录对应的数据

            DataBus data = list.get(list.size() - 1);
            // The last list entry is the newest record, because parserContent adds new data after
            // old data.
            context.setValue("record", data);
        }
    }

    /**
     * 取得数据包中的内容
     *
     * @param taskInfo
     * @param content
     * @throws TxnException
     */
    protected void parserContent(DataBus taskInfo, String content)
            throws TxnException {
        // Splits the stored content at the run of dollar signs into old and new XML fragments.
        // Each fragment is parsed, and the "record" child of each is collected into a list, old
        // first, set on taskInfo as "record".
        String value;
        DataBus oldData = null;
        DataBus newData = null;
        XmlParser xp;
        // The position of the separator selects one of three cases.
        int ptr = content.indexOf("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        // ptr > 0 means both halves exist. Example: "A<sep>B" yields the list [A's record, B's
        // record].
        if (ptr > 0) {
            // Both halves are trimmed before wrapping. The no-separator case below parses the
            // content untrimmed.
            value = content.substring(0, ptr).trim();
            xp = new XmlParser();
            xp.parser(xmlHead + value + xmlEnd);
            oldData = xp.getDataBus();
            value = content.substring(ptr + "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$".length())
                    .trim();
            xp = new XmlParser();
            xp.parser(xmlHead + value + xmlEnd);
            newData = xp.getDataBus();
        } else if (ptr == 0) {
            // ptr == 0 means there is only new data. Example: "<sep>B" yields [B's record].
            value = content.substring("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$".length())
                    .trim();

            xp = new XmlParser();
            xp.parser(xmlHead + value + xmlEnd);
            newData = xp.getDataBus();
        } else {
            // With no separator the whole content counts as old data. Example: "A" yields [A's
            // record].
            xp = new XmlParser();
            xp.parser(xmlHead + content + xmlEnd);
            oldData = xp.getDataBus();
        }

        // A new list is built on every call, so repeated parsing replaces "record" instead of
        // appending to it.
        Recordset list = new Recordset();
        if (oldData != null) {
            // Only the "record" element of each parsed document is kept, not the whole content
            // bus.
            oldData = oldData.getRecord("record");
            list.add(oldData);
        }
        if (newData != null) {
            newData = newData.getRecord("record");
            list.add(newData);
        }
        taskInfo.setValue("record", list);

    }

}
