/*
 * Looks up one business parameter by name by running the getBizpara select on the bizpara table,
 * then wraps the resulting row in a ParaValue. The class has no instance fields, and the one
 * eagerly created object is handed out by getInstance.
 */
package cn.rensaza.app.para.plugin;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.dao.resource.para.BizPara;
import cn.rensaza.common.dao.resource.para.ParaValue;

public class BizparaUtil implements BizPara {
	private static final String TABLE_NAME = "bizpara";
	
	private static BizparaUtil instance = new BizparaUtil();
	
	private BizparaUtil(){
		
	}
	
	public static BizparaUtil getInstance(){
		return instance;
	}

	
	public ParaValue getBizPara(String paraname) throws TxnException {
		/*
		 * 根据参数的名字，得到参数的值
		 */
		DataBus db = new DataBus();
		db.setValue("paraname", paraname);
		BaseTable business = TableFactory.getInstance().getTableObject(this,
				BizparaUtil.TABLE_NAME);
		DataBus bus = business.executeSelect("getBizpara", null, db);
		ParaValue value = new ParaValue();
		// The name is taken from the argument, not from the returned row; the other three fields
		// are copied from the select's result bus.
		value.setParaName(paraname);
		String s = bus.getValue("paravalue");
		value.setParaValue(s);
		s = bus.getValue("status");
		value.setStatus(s);
		s = bus.getValue("valuedesc");
		value.setValueDesc(s);
		return value;
	}

}
