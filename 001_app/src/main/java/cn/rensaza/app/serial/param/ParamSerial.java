/*
 * Lists the serial names held by the shared serial factory, turned into a parameter recordset by
 * the inherited getParamList.
 */
package cn.rensaza.app.serial.param;

import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.resource.PublicResource;
import cn.rensaza.common.txn.param.ParamHelp;

public class ParamSerial extends ParamHelp {
	/**
	 * 获取序列列表
	 * <code>getSerialList</code>
	 * @param data
	 * @return Recordset
	 */
	public Recordset getSerialList(TxnContext data) {
		// The factory is fetched from PublicResource on each call, not cached.
		String[] serialList = PublicResource.getSerialFactory().getSerialList();
		return getParamList(serialList);
	}

}
