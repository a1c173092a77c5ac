package cn.rensaza.app.wf.vo;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.VoBase;

/**
 * 流程控制基础类
 * 功能说明：
 * 1、读取、保存流程控制步骤
 * 2、为流程控制基础代码提供接口
 * <br>
 */
public class VoFlowdef extends VoBase {
    /** 序列号 */
    private static final long serialVersionUID = 200511110101002001L;

    /** 步骤区 */
    public static final String NODE_STEP = "step";

    //流程内容定义区
    /** 流程ID-flowid */
    public static final String ITEM_FLOWID = "flowid";
    /** 流程名称-flowname */
    public static final String ITEM_FLOWNAME = "flowname";
    /** 描述-description */
    public static final String ITEM_DESCRIPTION = "description";
    /** 功能类型-sortid */
    public static final String ITEM_SORTID = "sortid";
    /** 流程类型-flowtype */
    public static final String ITEM_FLOWTYPE = "flowtype";
    /** 启用画面ID-viewpage */
    public static final String ITEM_VIEWPAGE = "viewpage";
    /** 读取或保存数据 */
    public static final String ITEM_VALUESET = "valueset";

    /** 下一步骤ID-stepid */
    public static final String ITEM_NEXT_STEPID = "stepid";
    /** 下一步骤实际流程号-procflag */
    public static final String ITEM_PROCFLAG = "procflag";

    /**
     * 构造子, 用于根据已有的DataBus递
     * @param value 被包装的DataBus对象
     */
    public VoFlowdef(DataBus value) {
        super(value);
    }
    /**
     * 构造子
     */
    public VoFlowdef() {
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
     * flowname的getter函数
     * @return flowname
     */
        public String getFlowname() {
        return getValue(ITEM_FLOWNAME);
    }
    /**
     * flowname的setter函数
     * @param flowname flowname
     */
    public void setFlowname(String flowname) {
        setValue(ITEM_FLOWNAME, flowname);
    }

    /**
     * description的getter函数
     * @return description
     */
        public String getDescription() {
        return getValue(ITEM_DESCRIPTION);
    }
    /**
     * description的setter函数
     * @param description description
     */
    public void setDescription(String description) {
        setValue(ITEM_DESCRIPTION, description);
    }

    /**
     * sortid的getter函数
     * @return sortid
     */
        public String getSortid() {
        return getValue(ITEM_SORTID);
    }
    /**
     * sortid的setter函数
     * @param sortid sortid
     */
    public void setSortid(String sortid) {
        setValue(ITEM_SORTID, sortid);
    }

    /**
     * flowtype的getter函数
     * @return flowtype
     */
        public String getFlowtype() {
        return getValue(ITEM_FLOWTYPE);
    }
    /**
     * flowtype的setter函数
     * @param flowtype flowtype
     */
    public void setFlowtype(String flowtype) {
        setValue(ITEM_FLOWTYPE, flowtype);
    }

    /**
     * viewpage的getter函数
     * @return viewpage
     */
        public String getViewpage() {
        return getValue(ITEM_VIEWPAGE);
    }
    /**
     * viewpage的setter函数
     * @param viewpage viewpage
     */
    public void setViewpage(String viewpage) {
        setValue(ITEM_VIEWPAGE, viewpage);
    }

    /**
     * valueset的getter函数
     * @return valueset
     */
        public String getValueset() {
        return getValue(ITEM_VALUESET);
    }
    /**
     * valueset的setter函数
     * @param valueset valueset
     */
    public void setValueset(String valueset) {
        setValue(ITEM_VALUESET, valueset);
    }

    /**
     * stepid的getter函数
     * @return stepid
     */
    public int getStepid() {
        return getInt(ITEM_NEXT_STEPID);
    }
    /**
     * stepid的setter函数
     * @param stepid stepid
     */
    public void setStepid(int stepid) throws TxnException{
        // The step number is stored first, then procflag is derived from the step list; stepid is
        // used as a zero-based position in that list, not as a step's stepid string.
        setValue(ITEM_NEXT_STEPID, stepid);
        Recordset stepList = getFlowstep();
        // A stepid at the last position clears procflag: with 3 steps, stepid 2 gives "", while
        // stepid 1 copies the procflag of the step at position 1.
        if ( stepList.size() == stepid+1 ){
            setProcflag( "" );
        } else {
            // Callers must keep stepid within 0..size-1; it is passed to Recordset.get unchecked.
            DataBus step = stepList.get(stepid);
            VoFlowstep stepDefine= new VoFlowstep(step);
            setProcflag( stepDefine.getProcflag() );
        }
    }
    
    /**
     * procflag的getter函数
     * @return procflag
     */
        public String getProcflag() {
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
     * 取得循环组
     * @param index 从0开始取值
     * @return VoFlowstep对象
     */
    public VoFlowstep getFlowstep(int index) throws TxnException{
        // index is a zero-based position in the step list.
        DataBus step = getRecordset(NODE_STEP).get(index);
        return new VoFlowstep(step);
    }

    /**
     * 取得全部循环组
     * @return Recordset对象
     */
    public Recordset getFlowstep() throws TxnException{
        return getRecordset(NODE_STEP);
    }

    /**
     * 取得步骤号
     * @return 步骤号
     */
    public int getFlowstepSerialid(String stepid) throws TxnException{
        // This is a linear scan that returns the position of the first step whose stepid string
        // equals the argument exactly, so duplicates resolve to the earliest one.
        VoFlowstep stepDefine= null;
        Recordset list = getFlowstep();
        for ( int ii= 0; ii<list.size(); ii++ ){
            stepDefine = new VoFlowstep(list.get(ii));
            // A null argument, or a step with no stepid, throws NullPointerException here.
            if ( stepid.compareTo(stepDefine.getStepid()) == 0 ){
                return ii;
            }
        }
        // -1 means no match, which includes an empty step list.
        return -1;
    }

} // class define end...
