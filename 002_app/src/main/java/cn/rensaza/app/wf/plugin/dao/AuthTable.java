/*
 * Plugin that adds review functions to a table. If the table's check flag is set, it reads
 * func-type from the function's config and returns eight function objects for insert, update or
 * delete. Each set is the base class of that kind followed by its Init, Redo, Undo, Pass, Refuse,
 * Back and Finish variants. Tables without the flag, configs without func-type and any other
 * func-type all get null.
 */
package cn.rensaza.app.wf.plugin.dao;

import cn.rensaza.app.wf.plugin.dao.delete.AuthDelete;
import cn.rensaza.app.wf.plugin.dao.delete.AuthDeleteBack;
import cn.rensaza.app.wf.plugin.dao.delete.AuthDeleteFinish;
import cn.rensaza.app.wf.plugin.dao.delete.AuthDeleteInit;
import cn.rensaza.app.wf.plugin.dao.delete.AuthDeletePass;
import cn.rensaza.app.wf.plugin.dao.delete.AuthDeleteRedo;
import cn.rensaza.app.wf.plugin.dao.delete.AuthDeleteRefuse;
import cn.rensaza.app.wf.plugin.dao.delete.AuthDeleteUndo;
import cn.rensaza.app.wf.plugin.dao.insert.AuthInsert;
import cn.rensaza.app.wf.plugin.dao.insert.AuthInsertBack;
import cn.rensaza.app.wf.plugin.dao.insert.AuthInsertFinish;
import cn.rensaza.app.wf.plugin.dao.insert.AuthInsertInit;
import cn.rensaza.app.wf.plugin.dao.insert.AuthInsertPass;
import cn.rensaza.app.wf.plugin.dao.insert.AuthInsertRedo;
import cn.rensaza.app.wf.plugin.dao.insert.AuthInsertRefuse;
import cn.rensaza.app.wf.plugin.dao.insert.AuthInsertUndo;
import cn.rensaza.app.wf.plugin.dao.update.AuthUpdate;
import cn.rensaza.app.wf.plugin.dao.update.AuthUpdateBack;
import cn.rensaza.app.wf.plugin.dao.update.AuthUpdateFinish;
import cn.rensaza.app.wf.plugin.dao.update.AuthUpdateInit;
import cn.rensaza.app.wf.plugin.dao.update.AuthUpdatePass;
import cn.rensaza.app.wf.plugin.dao.update.AuthUpdateRedo;
import cn.rensaza.app.wf.plugin.dao.update.AuthUpdateRefuse;
import cn.rensaza.app.wf.plugin.dao.update.AuthUpdateUndo;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.dao.iface.DaoConfigFunction;
import cn.rensaza.common.dao.iface.DaoTable;
import cn.rensaza.common.dao.iface.FunctionExtension;

/**
 * 表的复核处理插件.通过此插件为表添加复核功能.
 */
public class AuthTable extends FunctionExtension {

	/**
	 * 产生复核动作的实例
	 * 
	 * @param table
	 *            表的定义
	 * @param data
	 *            xml文件
	 * @return 插件附加上去的动作实例数组
	 * @throws TxnException
	 */
	public DaoConfigFunction[] newDaoFunction(DaoTable table, DataBus data)
			throws TxnException {
		// 判断是不是需要进行复核的.
		if (!table.isCheckFlag()) {
			// Null here means the table gets no review functions for this config.
			return null;
		}

		String funcType = data.getValue("func-type");
		
		if (funcType == null) {
			// 如果func-type不存在，说明这个根本不是数据库的处理
			return null;
		}

		DaoConfigFunction funcs[] = null;

		// Matching is exact and case-sensitive, so "Insert" falls through every branch and funcs
		// stays null.
		if (funcType.compareTo("insert") == 0) {
			// All three branches use the same order, with the base function at index 0 and Finish
			// at index 7.
			funcs = new DaoConfigFunction[8];

			funcs[0] = new AuthInsert();
			funcs[1] = new AuthInsertInit();
			funcs[2] = new AuthInsertRedo();
			funcs[3] = new AuthInsertUndo();
			funcs[4] = new AuthInsertPass();
			funcs[5] = new AuthInsertRefuse();
			funcs[6] = new AuthInsertBack();
			funcs[7] = new AuthInsertFinish();

		} else if (funcType.compareTo("update") == 0) {
			funcs = new DaoConfigFunction[8];

			funcs[0] = new AuthUpdate();
			funcs[1] = new AuthUpdateInit();
			funcs[2] = new AuthUpdateRedo();
			funcs[3] = new AuthUpdateUndo();
			funcs[4] = new AuthUpdatePass();
			funcs[5] = new AuthUpdateRefuse();
			funcs[6] = new AuthUpdateBack();
			funcs[7] = new AuthUpdateFinish();

		} else if (funcType.compareTo("delete") == 0) {
			funcs = new DaoConfigFunction[8];

			funcs[0] = new AuthDelete();
			funcs[1] = new AuthDeleteInit();
			funcs[2] = new AuthDeleteRedo();
			funcs[3] = new AuthDeleteUndo();
			funcs[4] = new AuthDeletePass();
			funcs[5] = new AuthDeleteRefuse();
			funcs[6] = new AuthDeleteBack();
			funcs[7] = new AuthDeleteFinish();
		}

		return funcs;
	}

}
