/*
 * Start hook of the sequence part: it gives PublicResource a SequenceFactoryImpl, so that
 * PublicResource.getSequenceFactory returns it from then on.
 */
package cn.rensaza.app.sequence.init;

import cn.rensaza.app.sequence.plugin.SequenceFactoryImpl;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.dao.resource.PublicResource;

public class InitModule implements cn.rensaza.common.component.module.InitModule {

	public void initModule() throws TxnException {
		// Registers the business sequence factory that SequenceFactory.getSequence reaches.
		PublicResource.setSequenceFactory(new SequenceFactoryImpl());
	}
}
