// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.component.classloader;

import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;

public class TxnClassFactory {
	private static final TxnClassFactory instance = new TxnClassFactory();

	public static TxnClassFactory getInstance() {
		return instance;
	}

	/**
	 * Makes an instance of the named class with its no-argument constructor.
	 */
	public Object getObject(Object caller, String className) throws TxnException {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new TxnErrorException("101004:加载业务组件时错误", "生成类[" + className + "]的实例时错误", e);
		}
	}
}
