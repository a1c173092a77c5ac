// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.resource.serial;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.resource.PublicResource;

/**
 * The serial generator the framework supplies: the next number of a business sequence
 * (PublicResource's SequenceFactory), given as the serial.
 */
public class SequenceSerial extends SerialResource {
	private static String next(String sname, String keyName) throws TxnException {
		return String.valueOf(PublicResource.getSequenceFactory().getSequence(sname, keyName).getCodeValue());
	}

	public String getNextSerialNo() throws TxnException {
		return next(getName(), "default");
	}

	public String getNextSerialNo(String codeType) throws TxnException {
		return next(getName(), codeType);
	}

	/** The sequence named by the serial type of the control data. */
	public String getNextSerialNo(TxnContext context) throws TxnException {
		return next(context.getConttrolData().getSerialType(), "default");
	}
}
