/*
 * Maps a flow step to the role and the org that must handle it, for the flow engine when it moves
 * a task on to a next step. The role is the step's value as it stands. The org comes from the
 * step's orginfo code, and only a '#' literal or the operator's own org resolve to a value.
 */
package cn.rensaza.app.wf.txn;

import cn.rensaza.app.wf.Constants;
import cn.rensaza.app.wf.vo.VoFlowstep;
import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.context.vo.VoUser;

/**
 * Resolves who handles a flow step (its rolename), and in which org (its orginfo field).
 */
public class TaskRole {
    /**
     * Orginfo codes. Only TASK_CURRENT_ORG resolves to an org; the other three raise
     * TASK_GETORGID_ERROR in getOrgid.
     */
    protected static final String TASK_CURRENT_ORG = "0";
    protected static final String TASK_TOP_ORG = "1";
    protected static final String TASK_SYSTEM_ORG = "2";
    protected static final String TASK_PARENT_ORG = "3";

    /**
     * The role name is the step's rolename; getOrgid reads the step's orginfo.
     */
    public String getRolename(TxnContext context, VoFlowstep step)
            throws TxnException {
        return step.getRolename();
    }

    /**
     * 获取机构信息
     */
    public String getOrgid(TxnContext context, VoFlowstep step)
            throws TxnException {
        String orgId = null;
        String orgInfo = step.getOrginfo();
        // A leading '#' marks a literal org id, so "#1001" yields "1001".
        if (orgInfo.startsWith("#")) {
            orgId = orgInfo.substring(1);
        } else {
            VoUser user = context.getOperData();
            // Code "0" resolves to the org code of the user running the transaction.
            if (orgInfo.compareTo(TASK_CURRENT_ORG) == 0) {
                orgId = user.getOrgCode();
            } else if (orgInfo.compareTo(TASK_TOP_ORG) == 0) {
                // No lookup exists for codes "1", "2" or "3", nor for any unknown code, so each of
                // them stops the transaction with a TxnDataException.
                throw new TxnDataException(Constants.TASK_GETORGID_ERROR,
                        "没有实现取当前机构的上级机构的方法，请实现模块[workflow]，流程引擎[TaskRole]的方法[getOrgid]");
            } else if (orgInfo.compareTo(TASK_SYSTEM_ORG) == 0) {
                throw new TxnDataException(Constants.TASK_GETORGID_ERROR,
                        "没有实现取管理机构的方法，请实现模块[workflow]，流程引擎[TaskRole]的方法[getOrgid]");
            } else if (orgInfo.compareTo(TASK_PARENT_ORG) == 0) {
                throw new TxnDataException(Constants.TASK_GETORGID_ERROR,
                        "没有实现取上级机构的方法，请实现模块[workflow]，流程引擎[TaskRole]的方法[getOrgid]");
            } else {
                throw new TxnDataException(Constants.TASK_GETORGID_ERROR,
                        "未知的机构类型[" + orgInfo + "]，请实现模块[workflow]，流程引擎[TaskRole]的方法[getOrgid]");
            }
        }
        return orgId;
    }
}
