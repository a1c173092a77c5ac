/*
 * Shared constants for the review workflow. They cover task results and flow record statuses, the
 * flow command names, the table names the workflow uses, the XML node names under which flow data
 * is kept in the transaction context, and coded error messages. Apart from the int finish flag,
 * every value is a short string that code compares as text.
 */
package cn.rensaza.app.wf;

public class Constants {
  /** 任务已经完成的标志 **/
  public static final int TASK_FINISH_FLAG = -1;

  /** 任务处理的结果 **/
  public static final String TASK_STATUS_DOING = "0";
  public static final String TASK_STATUS_DONE = "1";
  public static final String TASK_STATUS_REFUSE = "2";
  public static final String TASK_STATUS_WITHDRAW = "3";

  /** 节点 **/
  public static final String FLOW_CMD_NOFLOW = "noflow";
  public static final String FLOW_CMD_INIT = "init";
  public static final String FLOW_CMD_REDO = "redo";
  public static final String FLOW_CMD_UNDO = "undo";
  public static final String FLOW_CMD_REFUSE = "refuse";
  public static final String FLOW_CMD_BACK = "back";
  public static final String FLOW_CMD_PASS = "pass";
  public static final String FLOW_CMD_FINISH = "finish";

  /** 工作流记录的状态 **/
  public static final String FLOW_STATUS_PASS = "0";
  public static final String FLOW_STATUS_REFUSE = "1";
  public static final String FLOW_STATUS_BACK = "2";
  public static final String FLOW_STATUS_UNDO = "3";
  public static final String FLOW_STATUS_INIT = "9";

  /** 工作流节点是否可以回退或重做 **/
  public static final String FLOW_CAN = "1";
  public static final String FLOW_CANOT = "0";

  /** 终审拒绝标志 **/
  public static final String FLOW_REFUSE_BACK = "0";
  public static final String FLOW_REFUSE_STOP = "1";
  public static final String FLOW_REFUSE_INIT = "2";

  /** 表名 **/
  public static final String FLOW_TABLE_NAME = "flowdef";
  public static final String STEP_TABLE_NAME = "flowstep";
  public static final String TASK_TABLE_NAME = "todolist";
  public static final String LOG_TABLE_NAME = "flowlog";

  /** 对应XML中的节点名称 **/
  public static final String NODE_FLOW_DEFINE = "flow-define";
  public static final String NODE_NEW_TASK = "task-info";
  public static final String NODE_TASK_LOG = "tasklog";
  public static final String NODE_TASK_CONTENT_INFO = "content-info";

  public final static String TASK_PROCESSED_ERROR = "WF0001:任务已经处理完";
  public final static String TASK_STATUS_ERROR = "WF0002:未知的任务处理结果";
  public final static String TASK_BACK_ERROR = "WF0003:回退的动作没有执行过";
  public final static String TASK_UNDO_USER_ERROR = "WF0004:用户没有权限回退任务";
  public final static String TASK_UNDO_DISABLE = "WF0005:任务不允许回退";
  public final static String TASK_UNDO_STEPID_ERROR = "WF0006:回退的状态错误";
  public final static String TASK_REDO_DISABLE = "WF0007:任务不允许重做";
  public final static String TASK_REDO_USER_ERROR = "WF0008:录入和修改的操作员不一致，不能修改原始数据";
  public final static String TASK_REDO_NOCONTENT = "WF0009:没有输入重新修改的数据";
  public final static String TASK_REDO_MULTI_CONTENT = "WF0010:只能同时修改一个复核数据";
  public final static String TASK_INIT_PASS_ERROR = "WF0011:不能对初始化动作进行复核";
  public final static String TASK_STEP_NOTFOUND = "WF0012:没有找到动作的配置信息";
  public final static String TASK_SAMEUSER_ERROR = "WF0013:录入和复合是同一个人";
  public final static String TASK_PROCESSING_ERROR = "WF0014:记录正在处理中,不能被修改";
  public final static String TASK_DELETE_UNREDO = "WF0015:删除记录不能重复操作";
  public final static String TASK_ORGID_ISNULL = "WF0016:当前用户的机构代码为空";
  public final static String TASK_ORGID_DIFFER = "WF0017:当前用户和任务的机构号不一致";
  public final static String TASK_ROLE_ISNULL = "WF0018:当前用户的角色为空";
  public final static String TASK_USER_DIFFER = "WF0019:当前用户和待处理任务的用户不一致";
  public final static String TASK_ROLE_DIFFER = "WF0020:当前用户的角色和待处理任务的角色不一致";


  public final static String TASK_GETORGID_ERROR = "WF0050:获取待处理任务的机构代码时错误";
}
