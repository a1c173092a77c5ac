// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.component.module;

import cn.rensaza.common.component.exception.TxnException;

/**
 * A part's start hook; the start calls every part's InitModule once.
 */
public interface InitModule {
	void initModule() throws TxnException;
}
