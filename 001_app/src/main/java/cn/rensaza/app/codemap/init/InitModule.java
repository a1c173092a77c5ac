/*
 * Registers the code-mapping factory and the serial-number factory in PublicResource when this
 * module starts, so later code can fetch both from there.
 */
package cn.rensaza.app.codemap.init;

import cn.rensaza.app.codemap.dao.CodeFactory;
import cn.rensaza.app.serial.dao.SerialManager;
import cn.rensaza.common.dao.resource.PublicResource;

public class InitModule implements cn.rensaza.common.component.module.InitModule {
	public void initModule() {
	    /*代码映射工厂注册*/
	    PublicResource.setCodeFactory(CodeFactory.newInstance());
	    
	    /*序列号工厂注册*/
	    PublicResource.setSerialFactory(SerialManager.newInstance());
	}
}
