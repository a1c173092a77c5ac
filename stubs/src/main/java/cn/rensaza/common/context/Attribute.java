// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.context;

/**
 * Output attributes of a rowset node (page-row, sort-column), kept in the context under
 * "attribute:<node>".
 */
public class Attribute {
	public static void setPageRow(TxnContext context, String node, int rows) {
		context.getRecord("attribute:" + node).setValue("page-row", rows);
	}

	public static void setSortColumn(TxnContext context, String node, String column) {
		context.getRecord("attribute:" + node).put("sort-column", column);
	}
}
