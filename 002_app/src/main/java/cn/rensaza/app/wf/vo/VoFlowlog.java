package cn.rensaza.app.wf.vo;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.VoBase;

/**
 * 流程控制-流程步骤描述
 * 功能说明：
 *      1、读取、保存流程控制步骤日志
 *      2、为流程控制基础代码提供接口
 * <br>
 */
public class VoFlowlog extends VoBase {
    /**
     * 序列ID
     */
    private static final long serialVersionUID = 200511110101002001L;

    //流程内容定义区
    /**
     * 步骤编号-iid
     */
    public static final String ITEM_IID = "iid";
    /**
     * 任务ID-taskid
     */
    public static final String ITEM_TASKID = "taskid";
    /**
     * 状态编号-stepid
     */
    public static final String ITEM_STEPID = "stepid";
    /**
     * 状态名称-stepname
     */
    public static final String ITEM_STEPNAME = "stepname";
    /**
     * 状态标志-procflag
     */
    public static final String ITEM_PROCFLAG = "procflag";
    /**
     * 处理类型-proctype
     */
    public static final String ITEM_PROCTYPE = "proctype";
    /**
     * 机构ID-orgid
     */
    public static final String ITEM_ORGID = "orgid";
    /**
     * 机构名称-orgname
     */
    public static final String ITEM_ORGNAME = "orgname";
    /**
     * 用户名-username
     */
    public static final String ITEM_USERNAME = "username";
    /**
     * 用户姓名-opername
     */
    public static final String ITEM_OPERNAME = "opername";
    /**
     * 任务状态-status
     */
    public static final String ITEM_STATUS = "status";
    /**
     * 任务日期-regdate
     */
    public static final String ITEM_REGDATE = "regdate";
    /**
     * 任务时间-regtime
     */
    public static final String ITEM_REGTIME = "regtime";
    /**
     * 任务内容-content
     */
    public static final String ITEM_CONTENT = "content";
    /**
     * deadline-deadline
     */
    public static final String ITEM_DEADLINE = "deadline";
    /**
     * 任务接受机构-taskorgid
     */
    public static final String ITEM_TASKORGID = "taskorgid";
    /**
     * 任务接受角色-rolename
     */
    public static final String ITEM_ROLENAME = "rolename";

    /**
     * 构造子, 用于根据已有的DataBus递
     *
     * @param value 被包装的DataBus对象
     */
    public VoFlowlog(DataBus value) {
        // This wraps an existing record, such as one entry of the VoTodolist steplog list, so the
        // getters read that record's items.
        super(value);
    }

    /**
     * 构造子
     */
    public VoFlowlog() {
    }

    /**
     * iid的getter函数
     *
     * @return iid
     */
    public int getIid() {
        // iid is read as an int, unlike the other items here, which are read as strings.
        return getInt(ITEM_IID);
    }

    /**
     * iid的setter函数
     *
     * @param iid iid
     */
    public void setIid(int iid) {
        setValue(ITEM_IID, iid);
    }

    /**
     * taskid的getter函数
     *
     * @return taskid
     */
    public String getTaskid() {
        return getValue(ITEM_TASKID);
    }

    /**
     * taskid的setter函数
     *
     * @param taskid taskid
     */
    public void setTaskid(String taskid) {
        setValue(ITEM_TASKID, taskid);
    }

    /**
     * stepid的getter函数
     *
     * @return stepid
     */
    public String getStepid() {
        // stepid is a string here; VoTodolist.getFlowlog(String) matches it with compareTo, so a
        // log entry with no stepid makes that search throw.
        return getValue(ITEM_STEPID);
    }

    /**
     * stepid的setter函数
     *
     * @param stepid stepid
     */
    public void setStepid(String stepid) {
        setValue(ITEM_STEPID, stepid);
    }

    /**
     * stepname的getter函数
     *
     * @return stepname
     */
    public String getStepname() {
        return getValue(ITEM_STEPNAME);
    }

    /**
     * stepname的setter函数
     *
     * @param stepname stepname
     */
    public void setStepname(String stepname) {
        setValue(ITEM_STEPNAME, stepname);
    }

    /**
     * procflag的getter函数
     *
     * @return procflag
     */
    public String getProcflag() {
        return getValue(ITEM_PROCFLAG);
    }

    /**
     * procflag的setter函数
     *
     * @param procflag procflag
     */
    public void setProcflag(String procflag) {
        setValue(ITEM_PROCFLAG, procflag);
    }

    /**
     * proctype的getter函数
     *
     * @return proctype
     */
    public String getProctype() {
        return getValue(ITEM_PROCTYPE);
    }

    /**
     * proctype的setter函数
     *
     * @param proctype proctype
     */
    public void setProctype(String proctype) {
        setValue(ITEM_PROCTYPE, proctype);
    }

    /**
     * orgid的getter函数
     *
     * @return orgid
     */
    public String getOrgid() {
        return getValue(ITEM_ORGID);
    }

    /**
     * orgid的setter函数
     *
     * @param orgid orgid
     */
    public void setOrgid(String orgid) {
        setValue(ITEM_ORGID, orgid);
    }

    /**
     * orgname的getter函数
     *
     * @return orgname
     */
    public String getOrgname() {
        return getValue(ITEM_ORGNAME);
    }

    /**
     * orgname的setter函数
     *
     * @param orgname orgname
     */
    public void setOrgname(String orgname) {
        setValue(ITEM_ORGNAME, orgname);
    }

    /**
     * username的getter函数
     *
     * @return username
     */
    public String getUsername() {
        return getValue(ITEM_USERNAME);
    }

    /**
     * username的setter函数
     *
     * @param username username
     */
    public void setUsername(String username) {
        setValue(ITEM_USERNAME, username);
    }

    /**
     * opername的getter函数
     *
     * @return opername
     */
    public String getOpername() {
        return getValue(ITEM_OPERNAME);
    }

    /**
     * opername的setter函数
     *
     * @param opername opername
     */
    public void setOpername(String opername) {
        setValue(ITEM_OPERNAME, opername);
    }

    /**
     * status的getter函数
     *
     * @return status
     */
    public String getStatus() {
        return getValue(ITEM_STATUS);
    }

    /**
     * status的setter函数
     *
     * @param status status
     */
    public void setStatus(String status) {
        setValue(ITEM_STATUS, status);
    }

    /**
     * regdate的getter函数
     *
     * @return regdate
     */
    public String getRegdate() {
        return getValue(ITEM_REGDATE);
    }

    /**
     * regdate的setter函数
     *
     * @param regdate regdate
     */
    public void setRegdate(String regdate) {
        setValue(ITEM_REGDATE, regdate);
    }

    /**
     * regtime的getter函数
     *
     * @return regtime
     */
    public String getRegtime() {
        return getValue(ITEM_REGTIME);
    }

    /**
     * regtime的setter函数
     *
     * @param regtime regtime
     */
    public void setRegtime(String regtime) {
        setValue(ITEM_REGTIME, regtime);
    }

    /**
     * content的getter函数
     *
     * @return content
     */
    public String getContent() {
        return getValue(ITEM_CONTENT);
    }

    /**
     * content的setter函数
     *
     * @param content content
     */
    public void setContent(String content) {
        setValue(ITEM_CONTENT, content);
    }

    /**
     * deadline的getter函数
     *
     * @return deadline
     */
    public String getDeadline() {
        return getValue(ITEM_DEADLINE);
    }

    /**
     * deadline的setter函数
     *
     * @param deadline deadline
     */
    public void setDeadline(String deadline) {
        setValue(ITEM_DEADLINE, deadline);
    }

    /**
     * taskorgid的getter函数
     *
     * @return taskorgid
     */
    public String getTaskorgid() {
        return getValue(ITEM_TASKORGID);
    }

    /**
     * taskorgid的setter函数
     *
     * @param taskorgid taskorgid
     */
    public void setTaskorgid(String taskorgid) {
        setValue(ITEM_TASKORGID, taskorgid);
    }

    /**
     * rolename的getter函数
     *
     * @return rolename
     */
    public String getRolename() {
        return getValue(ITEM_ROLENAME);
    }

    /**
     * rolename的setter函数
     *
     * @param rolename rolename
     */
    public void setRolename(String rolename) {
        setValue(ITEM_ROLENAME, rolename);
    }

} // class define end...
