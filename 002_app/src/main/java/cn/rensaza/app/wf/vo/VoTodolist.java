package cn.rensaza.app.wf.vo;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.VoBase;

/**
 * 流程控制-用户处理任务要素
 * 功能说明：
 *      1、待办事宜-用户处理任务要素
 *      2、为待办事宜基础代码提供接口
 * <br>
 */
public class VoTodolist extends VoBase {
    /** 序列号 */
    private static final long serialVersionUID = 200511110101002001L;
    /** 流程内容定义区 */
    public static final String NODE_STEP_LOG = "steplog";//工作流流向循环组

    /** 任务ID-taskid */
    public static final String ITEM_TASKID = "taskid";
    /** 流程ID-flowid */
    public static final String ITEM_FLOWID = "flowid";
    /** 流程名称-flowname */
    public static final String ITEM_FLOWNAME = "flowname";
    /** 流程传递数据 */
    public static final String ITEM_VALUESET = "valueset";
    /** 任务处理的详细内容-result */
    public static final String ITEM_RESULT = "result";
    /** 任务提交机构ID-regorgid */
    public static final String ITEM_REGORGID = "regorgid";
    /** 任务提交机构名称-regorgname */
    public static final String ITEM_REGORGNAME = "regorgname";
    /** 任务提交人员-regname */
    public static final String ITEM_REGNAME = "regname";
    /** 任务提交日期-regdate */
    public static final String ITEM_REGDATE = "regdate";
    /** 处理记录，用于防重复操作-modlist */
    public static final String ITEM_MODLIST = "modlist";
    /** 表名-tablename */
    public static final String ITEM_TABLENAME = "tablename";
    /** 内容ID-contentid */
    public static final String ITEM_CONTENTID = "contentid";
    /** 业务内容-content */
    public static final String ITEM_CONTENT  = "content";
    /** 最后操作日志ID-lastlogid */
    public static final String ITEM_LASTLOGID = "lastlogid";
    /** 最后操作人名-lastname */
    public static final String ITEM_LASTNAME = "lastname";
    /** 状态标志-procflag */
    public static final String ITEM_PROCFLAG = "procflag";
    /** 状态编号-stepid */
    public static final String ITEM_STEPID = "stepid";
    /** 步骤deadline-deadline */
    public static final String ITEM_DEADLINE = "deadline";
    /** 处理机构-orgid */
    public static final String ITEM_ORGID = "orgid";
    /** 处理角色-rolename */
    public static final String ITEM_ROLENAME = "rolename";
    /** 意见回复-nextaction */
    public static final String ITEM_NEXTACTION = "nextaction";

    /**
     * 构造子, 用于根据已有的DataBus递
     *
     * @param value 被包装的DataBus对象
     */
    public VoTodolist(DataBus value) {
        super(value);
    }

    /**
     * 构造子
     */
    public VoTodolist() {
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
     * flowid的getter函数
     *
     * @return flowid
     */
    public String getFlowid() {
        return getValue(ITEM_FLOWID);
    }

    /**
     * flowid的setter函数
     *
     * @param flowid flowid
     */
    public void setFlowid(String flowid) {
        setValue(ITEM_FLOWID, flowid);
    }

    /**
     * flowname的getter函数
     *
     * @return flowname
     */
    public String getFlowname() {
        return getValue(ITEM_FLOWNAME);
    }

    /**
     * flowname的setter函数
     *
     * @param flowname flowname
     */
    public void setFlowname(String flowname) {
        setValue(ITEM_FLOWNAME, flowname);
    }

    /**
     * valueset的getter函数
     *
     * @return valueset
     */
    public String getValueset() {
        return getValue(ITEM_VALUESET);
    }

    /**
     * valueset的setter函数
     *
     * @param valueset valueset
     */
    public void setValueset(String valueset) {
        setValue(ITEM_VALUESET, valueset);
    }


    /**
     * result的getter函数
     *
     * @return result
     */
    public String getResult() {
        return getValue(ITEM_RESULT);
    }

    /**
     * result的setter函数
     *
     * @param result result
     */
    public void setResult(String result) {
        setValue(ITEM_RESULT, result);
    }

    /**
     * regorgid的getter函数
     *
     * @return regorgid
     */
    public String getRegorgid() {
        return getValue(ITEM_REGORGID);
    }

    /**
     * regorgid的setter函数
     *
     * @param regorgid regorgid
     */
    public void setRegorgid(String regorgid) {
        setValue(ITEM_REGORGID, regorgid);
    }

    /**
     * regorgname的getter函数
     *
     * @return regorgname
     */
    public String getRegorgname() {
        return getValue(ITEM_REGORGNAME);
    }

    /**
     * regorgname的setter函数
     *
     * @param regorgname regorgname
     */
    public void setRegorgname(String regorgname) {
        setValue(ITEM_REGORGNAME, regorgname);
    }

    /**
     * regname的getter函数
     *
     * @return regname
     */
    public String getRegname() {
        return getValue(ITEM_REGNAME);
    }

    /**
     * regname的setter函数
     *
     * @param regname regname
     */
    public void setRegname(String regname) {
        setValue(ITEM_REGNAME, regname);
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
     * modlist的getter函数
     *
     * @return modlist
     */
    public String getModlist() {
        return getValue(ITEM_MODLIST);
    }

    /**
     * modlist的setter函数
     *
     * @param modlist modlist
     */
    public void setModlist(String modlist) {
        setValue(ITEM_MODLIST, modlist);
    }

    /**
     * modlist的增加函数,增加一个用户名,并且增加相应分隔符,格式：#ABCD#EFGE#
     *
     * @param userName 一般格式，姓名或代码
     */
    public void addModlist(String userName){
        // Entries are delimited on both sides so a search for one name cannot hit a longer one:
        // "#li#" does not match inside "#lin#".
        String listEntry = "#" + userName + "#";
        String modlist = getValue(ITEM_MODLIST);
        // With no list yet (null or empty), the first name starts it, giving "#li#".
        if ( modlist == null || modlist.length() == 0 ) {
            setValue(ITEM_MODLIST, listEntry);
        }
        else if ( modlist.indexOf(listEntry) < 0 ) {
            // Only the name and '#' are appended, which relies on the stored list already ending
            // in '#': "#li#" plus "wang" gives "#li#wang#".
            modlist += userName + "#";
            setValue(ITEM_MODLIST, modlist);
        }
    }

    /**
     * tablename的getter函数
     *
     * @return tablename
     */
    public String getTablename() {
        return getValue(ITEM_TABLENAME);
    }

    /**
     * tablename的setter函数
     *
     * @param tablename tablename
     */
    public void setTablename(String tablename) {
        setValue(ITEM_TABLENAME, tablename);
    }
    
    /**
     * contentid的getter函数
     *
     * @return contentid
     */
    public String getContentid(){
        return getValue(ITEM_CONTENTID);
    }
    
    /**
     * contentid的setter函数
     *
     * @param contentid contentid
     */
    public void setContentid(String contentid) {
        setValue(ITEM_CONTENTID, contentid);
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
     * lastlogid的getter函数
     *
     * @return lastlogid
     */
    public int getLastlogid() {
        return getInt(ITEM_LASTLOGID);
    }

    /**
     * lastlogid的setter函数
     *
     * @param lastlogid lastlogid
     */
    public void setLastlogid(int lastlogid) {
        // The int is passed through, unlike VoProcessTask.setLastlogid, which stores a string.
        setValue(ITEM_LASTLOGID, lastlogid);
    }


    /**
     * lastname的getter函数
     *
     * @return lastname
     */
    public String getLastname() {
        return getValue(ITEM_LASTNAME);
    }

    /**
     * lastname的setter函数
     *
     * @param lastname lastname
     */
    public void setLastname(String lastname) {
        setValue(ITEM_LASTNAME, lastname);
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
     * 当前步骤号
     *
     * @return 步骤序号
     */
    public int getStepSerialid() {
        // This reads the same "stepid" item as ITEM_STEPID, as an int step number.
        return getInt(ITEM_STEPID);
    }

    /**
     * 设置步骤号
     *
     * @param stepid 步骤号
     */
    public void setStepSerialid(int stepid) {
        setValue(ITEM_STEPID, stepid);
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

   /**
    * Description :  意见回复
    * @return 意见回复
    */
   public String getNextAction() {
		return getValue(ITEM_NEXTACTION);
	}
   /**
    * Description :  意见回复
    * @param nextAction 意见回复
    */
	public void setNextAction(String nextAction) {
		this.setValue(ITEM_NEXTACTION, nextAction);
	}

	/**
     *
     * Description : 取得全部循环组
     *
     * @return 历史信息,Recordset对象
     */
    public Recordset getFlowlog() throws TxnException{
        return getRecordset(NODE_STEP_LOG);
    }

    /**
     *
     * Description : 取得循环组
     *
     * @param index:从0开始取值
     * @return 历史信息,VoFlowlog对象
     */
    public VoFlowlog getFlowlog(int index) throws TxnException{
        // index is a zero-based position in the steplog list.
        DataBus log = getRecordset(NODE_STEP_LOG).get(index);
        return new VoFlowlog(log);
    }

    /**
     *
     * Description : 填充个别一条记录
     *
     * @param stepLog:一个流向
     */
    public void setFlowlog(DataBus stepLog) throws TxnException{
        // The given record is stored under the "steplog" node that the getFlowlog methods read.
        setValue(NODE_STEP_LOG,stepLog);
    }

    /**
     *
     * Description : 寻找循环组，从最后一条开始查找
     *
     * @param stepId:流向id
     * @return 找到的VoFlowlog对象，没有则返回null
     */
    public VoFlowlog getFlowlog(String stepId) throws TxnException{
        VoFlowlog stepLog =null;
        String oldId = null;
        Recordset list = getRecordset(NODE_STEP_LOG);
        // The search runs from the end, so when a step appears more than once the last matching
        // entry in list order is returned.
        for(int ii = list.size()-1;ii >= 0 ;ii--) {
            stepLog = new VoFlowlog(list.get(ii));
            oldId = stepLog.getStepid();
            // An entry without a stepid, or a null stepId argument, throws NullPointerException
            // here.
            if(oldId.compareTo(stepId) == 0){
                return stepLog;
            }
        }
        // null means no match, which includes an empty steplog list.
        return null;
    }


} // class define end...
