/*
 * Inserts one notice record by getting the table object for the notice table from TableFactory and
 * running its configured insert function inside the caller's transaction context.
 */
package cn.rensaza.app.notice;

import cn.rensaza.app.notice.vo.VoNotice;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;

/**
 * 预警信息插入
 */
public class NoticeImpl {
	private static final String TABLE_NAME = "notice";
	private static final String INSERT_FUNCTION = "insert one notice";
	
	public static void createNewNotice(TxnContext txn, VoNotice notice) throws TxnException{
		BaseTable table = TableFactory.getInstance().getTableObject(notice, TABLE_NAME);
		table.executeFunction(INSERT_FUNCTION, txn, notice, null);
	}
	
}
