/*
 * Drives the code-table transactions over HTTP through TestApp as user LI and checks what they
 * answer, how the code list is cached, and what plain SQL on the same in-memory database shows or
 * hides. The helpers codeType, code and names build the form pairs, and names flattens the FFFF02
 * list into a short string for each assertion. Each test uses its own code types (t1 to t10), so
 * tests share one running application and database but not rows.
 */
package cn.rensaza.app.codemap;

import static cn.rensaza.app.TestApp.LI;
import static cn.rensaza.app.TestApp.call;
import static cn.rensaza.app.TestApp.error;
import static cn.rensaza.app.TestApp.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.rensaza.app.TestApp;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.dao.resource.PublicResource;

import org.junit.Test;

public class CodeTableTest {

	/**
	 * more is appended straight after the description pair, so when it is not empty it must begin
	 * with &. TestApp.call fails the test on any answer other than 200.
	 */
	private static void codeType(String type, String more) throws Exception {
		call("980002", "record:codetype=" + type + "&record:description=d" + more, LI);
	}

	/**
	 * Every value is added with status 1. The name must not contain &, because TestApp splits the
	 * pairs on & before encoding them.
	 */
	private static void code(String type, String value, String name) throws Exception {
		call("980012", "record:codetype=" + type + "&record:codevalue=" + value + "&record:codename=" + name + "&record:status=1", LI);
	}

	/**
	 * Gives codename followed by status for each row in list order, joined by single spaces: rows
	 * (a,1) and (b,1) give "a1 b1", and an empty list gives the empty string after trim.
	 */
	private static String names(String type) throws Exception {
		Recordset list = call("FFFF02", "inner-flag:code-type=" + type, LI).getRecordset("record");
		StringBuilder s = new StringBuilder();
		for (int ii = 0; ii < list.size(); ii++) {
			s.append(list.get(ii).getValue("codename")).append(list.get(ii).getValue("status")).append(' ');
		}
		return s.toString().trim();
	}

	/**
	 * A round trip for one type: the loadsycle given when adding is read back by 980003, 980005
	 * changes the description, 980001 lists that one type, and after 980004 the same read answers
	 * SQL000.
	 */
	@Test
	public void codeTypesAreMaintained() throws Exception {
		codeType("t1", "&record:status=1&record:loadsycle=5");
		assertEquals("5", call("980003", "record:codetype=t1", LI).getRecord("record").getValue("loadsycle"));
		call("980005", "record:codetype=t1&record:description=changed&record:status=1", LI);
		DataBus list = call("980001", "record:codetype=t1", LI);
		assertEquals(1, list.getRecordset("record").size());
		assertEquals("changed", list.getRecord("record").getValue("description"));
		call("980004", "record:codetype=t1", LI);
		assertEquals("SQL000", error("980003", "record:codetype=t1", LI));
	}

	/**
	 * The apostrophe in it's is doubled in the statement, and fields not sent come out as null, so
	 * the row reads 't2', '1', 'it''s', null, '1', null.
	 */
	@Test
	public void exportGivesTheTypeAsInsertStatements() throws Exception {
		codeType("t2", "");
		code("t2", "1", "it's");
		String text = call("980006", "record:codetype=t2", LI).getRecord("record").getValue("sqldata");
		assertTrue(text, text.startsWith("insert into codeindex (codetype"));
		assertTrue(text, text.contains("values ('t2', '1', 'it''s', null, '1', null);\n"));
	}

	@Test
	public void codeValuesAreMaintained() throws Exception {
		code("t3", "1", "one");
		code("t3", "2", "two");
		call("980015", "record:codetype=t3&record:codevalue=2&record:codename=TWO&record:status=1", LI);
		assertEquals("TWO", call("980013", "record:codetype=t3&record:codevalue=2", LI).getRecord("record").getValue("codename"));
		call("980014", "record:codetype=t3&record:codevalue=1", LI);
		Recordset list = call("980011", "record:codetype=t3", LI).getRecordset("record");
		assertEquals(1, list.size());
		assertEquals("2", list.get(0).getValue("codevalue"));
	}

	/**
	 * The list mixes CRLF and LF line ends, an empty line and the separators ; , : and =, and four
	 * rows come back with the given startdate. A line with none of these separators fails the
	 * whole upload with 100105, and no row of t6 is left.
	 */
	@Test
	public void uploadTakesEachSeparatorAndRefusesALineWithout() throws Exception {
		call("980017", "record:codetype=t5&record:startdate=20260101&record:codelist=1;one\r\n2,two\n\n3:three\n4=four", LI);
		Recordset list = call("980011", "record:codetype=t5", LI).getRecordset("record");
		assertEquals(4, list.size());
		assertEquals("four", list.get(3).getValue("codename"));
		assertEquals("20260101", list.get(0).getValue("startdate"));
		assertEquals("100105", error("980017", "record:codetype=t6&record:codelist=1;one\nbroken", LI));
		assertEquals(0, call("980011", "record:codetype=t6", LI).getRecordset("record").size());
	}

	/**
	 * The list of t7 is cached: the SQL insert of b stays hidden until code() writes value 3
	 * through the application, and the next read shows a1 b1 c1. In the same way the SQL rename to
	 * B shows only after 980015 changes value 3, and the SQL delete of 2 together with the 980014
	 * delete of 1 leaves C1.
	 */
	@Test
	public void codeListIsCachedAndEachWriteDropsIt() throws Exception {
		codeType("t7", "&record:status=1");
		code("t7", "1", "a");
		assertEquals("a1", names("t7"));
		sql("insert into codedata (codetype, codevalue, codename, status) values ('t7', '2', 'b', '1')");
		assertEquals("a1", names("t7"));
		code("t7", "3", "c");
		assertEquals("a1 b1 c1", names("t7"));
		sql("update codedata set codename='B' where codetype='t7' and codevalue='2'");
		assertEquals("a1 b1 c1", names("t7"));
		call("980015", "record:codetype=t7&record:codevalue=3&record:codename=C&record:status=1", LI);
		assertEquals("a1 B1 C1", names("t7"));
		sql("delete from codedata where codetype='t7' and codevalue='2'");
		call("980014", "record:codetype=t7&record:codevalue=1", LI);
		assertEquals("C1", names("t7"));
		// getCodeDesc reads the same list from the test thread, outside any request, and gives
		// null for an unknown value; commit then ends the database work these calls opened on the
		// thread.
		assertEquals("C", PublicResource.getCodeFactory().getCodeDesc(null, "t7", "3"));
		assertNull(PublicResource.getCodeFactory().getCodeDesc(null, "t7", "9"));
		TestApp.commit();
	}

	/**
	 * The type is stored with status 0, so its row comes out as a0 although the value was added
	 * with status 1.
	 */
	@Test
	public void invalidTypeGivesInvalidRows() throws Exception {
		codeType("t8", "&record:status=0");
		code("t8", "1", "a");
		assertEquals("a0", names("t8"));
	}

	/**
	 * A type with its own tablename and loadfunc is read again on each request, so the SQL insert
	 * shows up at once as b1, unlike the cached t7.
	 */
	@Test
	public void privateTableIsReadEveryTime() throws Exception {
		codeType("t9", "&record:tablename=codedata&record:loadfunc=select codedata list");
		code("t9", "1", "a");
		assertEquals("a1", names("t9"));
		sql("insert into codedata (codetype, codevalue, codename, status) values ('t9', '2', 'b', '1')");
		assertEquals("a1 b1", names("t9"));
	}

	/**
	 * An unknown type gives an empty list rather than an error, while leaving out code-type
	 * altogether gives SQL303.
	 */
	@Test
	public void unknownTypeGivesNoList() throws Exception {
		assertEquals(0, call("FFFF02", "inner-flag:code-type=nosuch", LI).getRecordset("record").size());
		assertEquals("SQL303", error("FFFF02", "", LI));
	}

	/**
	 * The row's name starts with @ and names a class, and the list then comes from that class: one
	 * row with codename serialno. FFFF01 asked for a method the class lacks gives 100003.
	 */
	@Test
	public void atRowTakesTheListFromTheClassMethod() throws Exception {
		codeType("t10", "");
		code("t10", "getSerialList", "@cn.rensaza.app.serial.param.ParamSerial");
		Recordset list = call("FFFF02", "inner-flag:code-type=t10", LI).getRecordset("record");
		assertEquals(1, list.size());
		assertEquals("serialno", list.get(0).getValue("codename"));
		assertEquals("100003", error("FFFF01",
				"inner-flag:code-class=cn.rensaza.app.serial.param.ParamSerial&inner-flag:code-method=nosuch", LI));
	}
}
