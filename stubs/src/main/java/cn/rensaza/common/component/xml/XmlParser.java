// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.component.xml;

import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads XML into a DataBus: the root element's attributes become values, child elements become
 * records, repeated children a recordset.
 */
public class XmlParser {
	private DataBus data = null;

	/**
	 * Parses a configuration file. A name such as "/classes/config/txn/serial.xml" is looked up on
	 * the class path as "config/txn/serial.xml"; FILE01 when there is no such file.
	 */
	public static DataBus parserXmlFile(String fileName) throws TxnException {
		String name = fileName.replaceFirst("^/?(classes/)?", "");
		InputStream in = XmlParser.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new TxnDataException("FILE01:文件不存在", "没有找到文件[" + fileName + "]");
		}
		XmlParser parser = new XmlParser();
		try (InputStream is = in) {
			parser.parse(new InputSource(is));
		} catch (java.io.IOException e) {
			throw new TxnDataException("FILE02:读文件时错误", "读文件[" + fileName + "]时错误", e);
		}
		return parser.getDataBus();
	}

	public void parser(String xml) throws TxnException {
		parse(new InputSource(new StringReader(xml)));
	}

	public DataBus getDataBus() {
		return data;
	}

	private void parse(InputSource source) throws TxnException {
		try {
			data = toDataBus(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source)
					.getDocumentElement());
		} catch (Exception e) {
			throw new TxnDataException("XML001:解析XML时错误", e.getMessage(), e);
		}
	}

	private static DataBus toDataBus(Element element) {
		DataBus bus = new DataBus();
		NamedNodeMap attrs = element.getAttributes();
		for (int ii = 0; ii < attrs.getLength(); ii++) {
			bus.setValue(attrs.item(ii).getNodeName(), attrs.item(ii).getNodeValue());
		}
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String name = n.getNodeName();
			DataBus child = toDataBus((Element) n);
			Object old = bus.items().get(name);
			if (old instanceof Recordset) {
				((Recordset) old).add(child);
			} else if (old instanceof DataBus) {
				Recordset list = new Recordset();
				list.add((DataBus) old);
				list.add(child);
				bus.setValue(name, list);
			} else {
				bus.setValue(name, child);
			}
		}
		return bus;
	}
}
