// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.component.xml;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;

import java.util.Map;

public class XmlUtil {
	/**
	 * Escapes text for an XML attribute value.
	 */
	public static String filter(String value) {
		StringBuilder s = new StringBuilder(value.length() + 16);
		for (int ii = 0; ii < value.length(); ii++) {
			char c = value.charAt(ii);
			switch (c) {
			case '&': s.append("&amp;"); break;
			case '<': s.append("&lt;"); break;
			case '>': s.append("&gt;"); break;
			case '"': s.append("&quot;"); break;
			case '\n': s.append("&#10;"); break;
			case '\r': s.append("&#13;"); break;
			case '\t': s.append("&#9;"); break;
			default: s.append(c);
			}
		}
		return s.toString();
	}

	/**
	 * Writes a record as an element: values become attributes, records child elements and a
	 * recordset one child element a row. XmlParser reads it back.
	 */
	public static void write(StringBuilder out, String name, DataBus data) {
		out.append('<').append(name);
		for (Map.Entry<String, Object> e : data.items().entrySet()) {
			if (e.getValue() instanceof String) {
				out.append(' ').append(e.getKey()).append("=\"").append(filter((String) e.getValue())).append('"');
			}
		}
		out.append('>');
		for (Map.Entry<String, Object> e : data.items().entrySet()) {
			if (e.getValue() instanceof DataBus) {
				write(out, e.getKey(), (DataBus) e.getValue());
			} else if (e.getValue() instanceof Recordset) {
				Recordset rs = (Recordset) e.getValue();
				for (int ii = 0; ii < rs.size(); ii++) {
					write(out, e.getKey(), rs.get(ii));
				}
			}
		}
		out.append("</").append(name).append('>');
	}
}
