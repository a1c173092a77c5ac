/*
 * Starts a review flow for an edit with the statement of AuthDeleteInit, but replaces the
 * newRecord it is handed with the content of record itself, so the proposed values go into the
 * authorization content for checking.
 */
package cn.rensaza.app.wf.plugin.dao.update;

import cn.rensaza.app.wf.plugin.dao.delete.AuthDeleteInit;
import cn.rensaza.app.wf.vo.VoFlowdef;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;

/**
 * 标准的流程发起。<br>
 * 语句与AuthDeleteInit相同：查询旧记录，将业务记录的流程标志设置为流程定义中指定的流程标志；
 * 新内容也放入授权信息等待复核。
 */
public class AuthUpdateInit extends AuthDeleteInit
{
	protected void addAuthContent(VoFlowdef flow, DataBus record,
			String oldRecord, String newRecord) throws TxnException
	{
		super.addAuthContent(flow, record, oldRecord, this.prepareAuthContent(record));
	}
}
