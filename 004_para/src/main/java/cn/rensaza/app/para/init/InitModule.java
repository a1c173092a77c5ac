/*
 * Module start-up step that registers the single BizparaUtil instance in PublicResource as the
 * shared business-parameter source.
 */
package cn.rensaza.app.para.init;

import cn.rensaza.app.para.plugin.BizparaUtil;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.dao.resource.PublicResource;

public class InitModule implements cn.rensaza.common.component.module.InitModule {
	
	public void initModule() throws TxnException {		
		PublicResource.setBizPara(BizparaUtil.getInstance());		
	}	
}
