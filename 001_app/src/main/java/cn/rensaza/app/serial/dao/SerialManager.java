/*
 * Holds the named serial-number generators and hands out the next number from each. The private
 * constructor reads the serial.xml config and registers one generator for each serial-code entry,
 * with its synchronize setting. Code can also register generators at run time by class name or
 * Class. The getNextSerial variants find a generator by name and call it. If the generator's flag
 * is set, they lock on the generator so calls to it run one at a time.
 */
package cn.rensaza.app.serial.dao;

import cn.rensaza.common.component.classloader.TxnClassFactory;
import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.component.logger.TxnLogger;
import cn.rensaza.common.component.xml.XmlParser;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.resource.serial.SerialFactory;
import cn.rensaza.common.dao.resource.serial.SerialResource;

import java.util.HashMap;
import java.util.Set;

import org.apache.log4j.Logger;

public class SerialManager  implements SerialFactory {

	/** 日志 */
	protected static Logger log = TxnLogger.getLogger(SerialManager.class.getName());
	/** 序列号配置文件 */
	protected String serialFileName = "/classes/config/txn/serial.xml";
	/** 序列号对象的map */
	private HashMap serials = new HashMap();
	
	
	
	
	
	public static SerialManager newInstance() {
		return new SerialManager();
	}
	
	/**
	 * Any parse failure, or a file with no entries, returns early and leaves the map empty instead
	 * of throwing. Error code FILE01 is logged at debug level, other errors at error level.
	 */
	private SerialManager() {
		
		DataBus data = null;
		try {
			data = XmlParser.parserXmlFile(serialFileName);
		} catch (TxnException e) {
			if(e.getErrCode().compareTo("FILE01") == 0){
				/*系统没有注册生成序列号的组件*/
				log.debug("系统没有注册生成序列号的组件");
			}else{
				log.error("解析序列号注册文件["+serialFileName+"]时错误", e);
			}
			return;
		}
		if (data == null) {
			return;
		}
		Recordset list = null;
		try {
			// A file without serial-code nodes is treated as empty and logged at info level.
			list = data.getRecordset("serial-code");
		}catch (TxnException e) {
			/*没有serial-code节点，正常退出*/
			log.info("序列号注册文件["+serialFileName+"]没有内容");
			return;
		}
		for (int ii = 0; ii < list.size(); ii++) {
			DataBus bus = list.get(ii);

			String name = bus.getValue("name");
			String className = bus.getValue("clazz");
			String synchronize = bus.getValue("synchronize");

			// A failing entry is logged and skipped, so the other entries still register.
			try {
				SerialResource obj = this.register(name, className);
				// A missing synchronize attribute means true; only "1", "true" and "TRUE" are
				// true, so "True" is false. Because register returns an existing object, a
				// repeated name changes the flag of the first registered generator.
				if(synchronize == null || synchronize.compareTo("1")  == 0
					 || synchronize.compareTo("true") == 0 || synchronize.compareTo("TRUE") == 0){
					obj.synchronizeFlag = true;
				}else{
					obj.synchronizeFlag = false;
				}
			} catch (Exception e) {
				log.error("注册序列号["+name+"],组件["+className+"]时错误", e);
			}
		}
	}
	
	public String[] getSerialList(){
		Set set = this.serials.keySet();
		String[] list = new String[set.size()];
		set.toArray(list);
		return list;
	}

	/**注册代码的生成工具类
	 * <p>在配置文件中设置
	 * @param serialName
	 * @param className
	 * @throws TxnException
	 */
	public SerialResource register(String serialName, String className) throws TxnException {
		
		// The first registration of a name wins; a later call with another class name returns the
		// existing object unchanged.
		Object obj = this.serials.get(serialName);
		if(obj != null && obj instanceof SerialResource){
			return (SerialResource) obj;
		}

		log.info("注册序列号["+serialName+"]:"+className);

		obj = TxnClassFactory.getInstance().getObject(this, className);
		if(obj != null && obj instanceof SerialResource){
			SerialResource sl = (SerialResource) obj;
			// init runs before the object is stored, so a failing init leaves the name
			// unregistered.
			sl.init();
			this.serials.put(serialName, sl);
			return sl;
		}
		throw new TxnDataException(	"104101:没有找到序列号的函数",
						"没有定义序列号["+serialName+"]的生成方式"); 
	}
	
	/**注册代码的生成工具类
	 * <p>在函数中设置
	 * @param serialName
	 * @param className
	 * @throws TxnException
	 */
	public SerialResource register(String serialName, String className, boolean synchronizeFlag) throws TxnException {

		Object obj = this.serials.get(serialName);
		// As above, a repeat name keeps its old object, and the synchronizeFlag given here is
		// ignored.
		if(obj != null && obj instanceof SerialResource){
			return (SerialResource) obj;
		}

		log.info("注册序列号["+serialName+"]:"+className);

		obj = TxnClassFactory.getInstance().getObject(this, className);
		if(obj != null && obj instanceof SerialResource){
			SerialResource sl = (SerialResource) obj;
			sl.init();
			sl.synchronizeFlag = synchronizeFlag;
			this.serials.put(serialName, sl);
			return sl;
		}
		throw new TxnDataException(	"104101:没有找到序列号的函数",
						"没有定义序列号["+serialName+"]的生成方式"); 
	}
	
	
	
	/**注册代码的生成工具类
	 * <p>在函数中设置
	 * @param serialName
	 * @param clazz
	 * @throws TxnException
	 */
	public SerialResource register(String serialName, Class clazz, boolean synchronizeFlag) throws TxnException {
		Object obj;
		try {
			// Unlike the other register methods, this one has no repeat check: it always builds a
			// new instance, names it and replaces any object already stored under the name.
			obj = clazz.newInstance();
		} catch (Exception e) {
			throw new TxnErrorException("101004:加载业务组件时错误",
								"生成类["+ clazz.getName() + "]的实例时错误", e);
		}
		if(obj != null && obj instanceof SerialResource){
			SerialResource sl = (SerialResource) obj;
			sl.setName(serialName);
			sl.init();
			sl.synchronizeFlag = synchronizeFlag;
			this.serials.put(serialName, sl);
			return sl;
		}
		throw new TxnDataException(	"104101:没有找到序列号的函数",
						"没有定义序列号["+serialName+"]的生成方式"); 
	}
	
	/**获取下一个代码值
	 * @param serialName
	 * @return
	 * @throws TxnException
	 */
	public String getNextSerial(String serialName) throws TxnException {
		
		String code = null;
		SerialResource sl = this.getSerialObject(serialName);
		// Locking on the generator itself serializes only callers of that one serial; other
		// serials stay independent.
		if(sl.synchronizeFlag){
			synchronized(sl){
				code = sl.getNextSerialNo();
			}
		}else{
			code = sl.getNextSerialNo();
		}
		return code;
	}
	
	/**获取下一个代码值
	 * @param serialName
	 * @param codeType
	 * @return
	 * @throws TxnException
	 */
	public String getNextSerial(String serialName, String codeType) throws TxnException {
		
		String code = null;
		SerialResource sl = this.getSerialObject(serialName);
		if(sl.synchronizeFlag){
			synchronized(sl){
				code = sl.getNextSerialNo(codeType);
			}
		}else{
			code = sl.getNextSerialNo(codeType);
		}
		return code;
	}
	
	/**获取下一个代码值
	 * @param serialName
	 * @param context
	 * @return
	 * @throws TxnException
	 */
	public String getNextSerial(String serialName, TxnContext context) throws TxnException {
		
		String code = null;
		SerialResource sl = this.getSerialObject(serialName);
		if(sl.synchronizeFlag){
			synchronized(sl){
				code = sl.getNextSerialNo(context);
			}
		}else{
			code = sl.getNextSerialNo(context);
		}
		return code;
	}
	

	/**获取注册的生成序列号对象
	 * @param serialName
	 * @return
	 * @throws TxnException
	 */
	private SerialResource getSerialObject(String serialName) throws TxnException {

		Object obj = this.serials.get(serialName);
		// An unknown name throws the same error as a failed registration.
		if(obj != null && obj instanceof SerialResource){
			return (SerialResource) obj;
		}
		throw new TxnDataException(	"104101:没有找到序列号的函数",
						"没有定义序列号["+serialName+"]的生成方式"); 
	}
}
