/*
 * Issues the next serial number by reading the serial type from the context's control data, asking
 * the shared serial factory for the next value, and storing it back on that control.
 */
package cn.rensaza.app.serial.txn;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.context.vo.VoCtrl;
import cn.rensaza.common.dao.resource.PublicResource;
import cn.rensaza.common.dao.resource.serial.SerialFactory;
import cn.rensaza.common.txn.TxnService;

public class TxnSerialService extends TxnService {

	@Override
	protected void prepare(TxnContext context) throws TxnException {

	}

	public void txnFFFF03(TxnContext context) throws TxnException {
		VoCtrl ctrl = context.getConttrolData();
		// 获取序列类型
		String serialName = ctrl.getSerialType();
		// 获取序列实现类
		SerialFactory sl = PublicResource.getSerialFactory();
		// 获取序列号
		String serialCode = sl.getNextSerial(serialName, context);
		// On a null result the control keeps whatever serial value it already held.
		if (serialCode != null)
			ctrl.setSerialValue(serialCode);
	}

}
