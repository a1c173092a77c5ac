package cn.rensaza.app.wf.vo;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.VoBase;

/**
 * 流程控制-流程步骤描述
 * 功能说明：
 * 1、读取、保存流程控制步骤
 * 2、为流程控制基础代码提供接口
 * <br>
 */
public class VoFlowstep extends VoBase {
    /** 序列号 */
    private static final long serialVersionUID = 200511110101002001L;

    //流程内容定义区
    /** 流程ID-flowid */
    public static final String ITEM_FLOWID = "flowid";
    /** 状态编号-stepid */
    public static final String ITEM_STEPID = "stepid";
    /** 状态名称-stepname */
    public static final String ITEM_STEPNAME = "stepname";
    /** 状态标志-procflag */
    public static final String ITEM_PROCFLAG = "procflag";
    /** 下一状态角色-rolename */
    public static final String ITEM_ROLENAME = "rolename";
    /** 下一状态机构-orginfo */
    public static final String ITEM_ORGINFO = "orginfo";
    /** 下一状态流向-proctype */
    public static final String ITEM_PROCTYPE = "proctype";
    /** 流程日期-procdate */
    public static final String ITEM_PROCDATE = "procdate";
    /** 流程交易-txncode */
    public static final String ITEM_TXNCODE = "txncode";
    /** 重做任务-redoflag */
    public static final String ITEM_REDOFLAG = "redoflag";
    /** 撤销任务-undoflag */
    public static final String ITEM_UNDOFLAG = "undoflag";
    /** 不接受功能-refuseaction */
    public static final String ITEM_REFUSEACTION = "refuseaction";

    /**
     * 构造子, 用于根据已有的DataBus递
     * @param value 被包装的DataBus对象
     */
    public VoFlowstep(DataBus value) {
        // VoFlowdef uses this to wrap each entry of its step list.
        super(value);
    }
    /**
     * 构造子
     */
    public VoFlowstep() {
    }

    /**
     * flowid的getter函数
     * @return flowid
     */
        public String getFlowid() {
        return getValue(ITEM_FLOWID);
    }
    /**
     * flowid的setter函数
     * @param flowid flowid
     */
    public void setFlowid(String flowid) {
        setValue(ITEM_FLOWID, flowid);
    }

    /**
     * stepid的getter函数
     * @return stepid
     */
        public String getStepid() {
        // stepid is a string here; VoFlowdef.getFlowstepSerialid compares it exactly with
        // compareTo, and a missing value makes that search throw.
        return getValue(ITEM_STEPID);
    }
    /**
     * stepid的setter函数
     * @param stepid stepid
     */
    public void setStepid(String stepid) {
        setValue(ITEM_STEPID, stepid);
    }

    /**
     * stepname的getter函数
     * @return stepname
     */
        public String getStepname() {
        return getValue(ITEM_STEPNAME);
    }
    /**
     * stepname的setter函数
     * @param stepname stepname
     */
    public void setStepname(String stepname) {
        setValue(ITEM_STEPNAME, stepname);
    }

    /**
     * procflag的getter函数
     * @return procflag
     */
        public String getProcflag() {
        // VoFlowdef.setStepid copies this value into its own procflag for any step that is not the
        // last one.
        return getValue(ITEM_PROCFLAG);
    }
    /**
     * procflag的setter函数
     * @param procflag procflag
     */
    public void setProcflag(String procflag) {
        setValue(ITEM_PROCFLAG, procflag);
    }

    /**
     * rolename的getter函数
     * @return rolename
     */
        public String getRolename() {
        return getValue(ITEM_ROLENAME);
    }
    /**
     * rolename的setter函数
     * @param rolename rolename
     */
    public void setRolename(String rolename) {
        setValue(ITEM_ROLENAME, rolename);
    }

    /**
     * orginfo的getter函数
     * @return orginfo
     */
        public String getOrginfo() {
        return getValue(ITEM_ORGINFO);
    }
    /**
     * orginfo的setter函数
     * @param orginfo orginfo
     */
    public void setOrginfo(String orginfo) {
        setValue(ITEM_ORGINFO, orginfo);
    }

    /**
     * proctype的getter函数
     * @return proctype
     */
        public String getProctype() {
        return getValue(ITEM_PROCTYPE);
    }
    /**
     * proctype的setter函数
     * @param proctype proctype
     */
    public void setProctype(String proctype) {
        setValue(ITEM_PROCTYPE, proctype);
    }

    /**
     * procdate的getter函数
     * @return procdate
     */
        public int getProcdate() {
        // procdate is read and written as an int, unlike the other items, which are strings.
        return getInt(ITEM_PROCDATE);
    }
    /**
     * procdate的setter函数
     * @param procdate procdate
     */
    public void setProcdate(int procdate) {
        setValue(ITEM_PROCDATE, procdate);
    }

    /**
     * txncode的getter函数
     * @return txncode
     */
        public String getTxncode() {
        return getValue(ITEM_TXNCODE);
    }
    /**
     * txncode的setter函数
     * @param txncode txncode
     */
    public void setTxncode(String txncode) {
        setValue(ITEM_TXNCODE, txncode);
    }

    /**
     * redoflag的getter函数
     * @return redoflag
     */
        public String getRedoflag() {
        return getValue(ITEM_REDOFLAG);
    }
    /**
     * redoflag的setter函数
     * @param redoflag redoflag
     */
    public void setRedoflag(String redoflag) {
        setValue(ITEM_REDOFLAG, redoflag);
    }

    /**
     * undoflag的getter函数
     * @return undoflag
     */
        public String getUndoflag() {
        return getValue(ITEM_UNDOFLAG);
    }
    /**
     * undoflag的setter函数
     * @param undoflag undoflag
     */
    public void setUndoflag(String undoflag) {
        setValue(ITEM_UNDOFLAG, undoflag);
    }

    /**
     * refuseaction的getter函数
     * @return refuseaction
     */
        public String getRefuseaction() {
        return getValue(ITEM_REFUSEACTION);
    }
    /**
     * refuseaction的setter函数
     * @param refuseaction refuseaction
     */
    public void setRefuseaction(String refuseaction) {
        setValue(ITEM_REFUSEACTION, refuseaction);
    }

} // class define end...
