package cn.rensaza.app.wf.vo;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.context.VoBase;

/**
 * 流程控制基础类
 * 功能说明：
 * 1、读取、保存流程控制步骤
 * 2、为流程控制基础代码提供接口
 * <br>
 */
public class VoProcessTask extends VoBase {
    /** 序列号 */
    private static final long serialVersionUID = 200511110101002001L;

    /** 流程key区 */
    public static final String NODE_FLOWKEY = "flow-key";

    /** 流程ID-flowid */
    public static final String ITEM_FLOWID = "flowid";

    /** 任务ID-taskid */
    public static final String ITEM_TASKID = "taskid";

    /** 表名-tablename */
    public static final String ITEM_TABLENAME = "tablename";
    
    /** 内容ID-contentid */
    public static final String ITEM_CONTENTID = "contentid";
    
    /** 状态-status */
    public static final String ITEM_STATUS = "status";
    
	/** 一般编码-content */
	public static final String ITEM_CONTENT = "content";
	
	/** 步骤号-lastlogid */
	public static final String ITEM_LASTLOGID = "lastlogid";

	/**
     * 构造子, 用于根据已有的DataBus递
     * @param value 被包装的DataBus对象
     */
    public VoProcessTask(DataBus value) {
        super(value);
    }
    /**
     * 构造子
     */
    public VoProcessTask() {
    }
    
    /**
     * flow—key得到标识key值VoProcessTask Key值对象
     * 
     * @return 流程控制Key值VoProcessTask对象
     */
    public static VoProcessTask getFlowkey( TxnContext context ) {
        // This builds the key object from the "flow-key" record of the context, and the getters
        // then read that record's items.
        return new VoProcessTask(context.getRecord(NODE_FLOWKEY));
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
     * taskid的getter函数
     * @return taskid
     */
        public String getTaskid() {
        return getValue(ITEM_TASKID);
    }
    /**
     * taskid的setter函数
     * @param taskid taskid
     */
    public void setTaskid(String taskid) {
        setValue(ITEM_TASKID, taskid);
    }

    /**
     * tableName的getter函数
     * @return tableName
     */
        public String getTableName() {
        // It is named getTableName here but reads the same "tablename" item as
        // VoTodolist.getTablename.
        return getValue(ITEM_TABLENAME);
    }
    /**
     * tableName的setter函数
     * @param tableName tableName
     */
    public void setTableName(String tableName) {
        setValue(ITEM_TABLENAME, tableName);
    }

    /**
     * contentid的getter函数
     * @return contentid
     */
    public String getContentid() {
        return getValue(ITEM_CONTENTID);
    }
    /**
     * contentid的setter函数
     * @param contentid contentid
     */
    public void setContentid(String contentid) {
        setValue(ITEM_CONTENTID, contentid);
    }

    /**
     * status的getter函数
     * @return status
     */
        public String getStatus() {
        return getValue(ITEM_STATUS);
    }
    /**
     * status的setter函数
     * @param status status
     */
    public void setStatus(String status) {
        setValue(ITEM_STATUS, status);
    }

    /**
     * content的getter函数
     * @return content
     */
        public String getContent() {
        return getValue(ITEM_CONTENT);
    }
    /**
     * content的setter函数
     * @param content content
     */
    public void setContent(String content) {
        setValue(ITEM_CONTENT, content);
    }

    /**
     * lastlogid的getter函数
     * @return lastlogid
     */
    public int getLastlogid() {
        // The value is read back as an int, although the setter stores a string.
        return getInt(ITEM_LASTLOGID);
    }
    /**
     * lastlogid的setter函数
     * @param step_id lastlogid
     */
    public void setLastlogid(int step_id) {
        // The value is stored as its decimal string, e.g. 12 becomes "12", unlike
        // VoTodolist.setLastlogid, which passes the int through.
        setValue(ITEM_LASTLOGID, String.valueOf(step_id));
    }
} // class define end...
