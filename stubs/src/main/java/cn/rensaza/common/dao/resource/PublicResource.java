// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.resource;

import cn.rensaza.common.dao.resource.code.CodeMap;
import cn.rensaza.common.dao.resource.para.BizPara;
import cn.rensaza.common.dao.resource.sequence.SequenceFactory;
import cn.rensaza.common.dao.resource.serial.SerialFactory;

/**
 * The shared resources, each set by its part's InitModule at start.
 */
public class PublicResource {
	private static CodeMap codeFactory;
	private static SerialFactory serialFactory;
	private static BizPara bizPara;
	private static SequenceFactory sequenceFactory;

	public static CodeMap getCodeFactory() {
		return codeFactory;
	}

	public static void setCodeFactory(CodeMap factory) {
		codeFactory = factory;
	}

	public static SerialFactory getSerialFactory() {
		return serialFactory;
	}

	public static void setSerialFactory(SerialFactory factory) {
		serialFactory = factory;
	}

	public static BizPara getBizPara() {
		return bizPara;
	}

	public static void setBizPara(BizPara para) {
		bizPara = para;
	}

	public static SequenceFactory getSequenceFactory() {
		return sequenceFactory;
	}

	public static void setSequenceFactory(SequenceFactory factory) {
		sequenceFactory = factory;
	}
}
