/*
 * Tests the notice transactions through TestApp.call. WANG creates notices in an org, addressed to
 * a user ("#name"), to a role or to "#all". The tests check upkeep of notices, each operator's
 * unread and read lists, and the reading checks and redirect pages. The notice helper returns the
 * iid that the later calls key on.
 */
package cn.rensaza.app.notice;

import static cn.rensaza.app.TestApp.LI;
import static cn.rensaza.app.TestApp.WANG;
import static cn.rensaza.app.TestApp.call;
import static cn.rensaza.app.TestApp.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;

import org.junit.Test;

public class NoticeTest {
	/**
	 * An operator in org 2002 with role clerk, used where the operator's org differs from the
	 * notice's org.
	 */
	private static final String OTHER_ORG = "oper-data:username=zhao&oper-data:orgcode=2002&oper-data:rolelist=clerk";

	/** Creates a notice and gives its generated iid. */
	private static String notice(String to, String org, String title, String more) throws Exception {
		// Every notice starts with ntype 0 and rstatus 1; more is appended as it is, so when not
		// empty it must begin with &.
		DataBus r = call("981103", "record:username=" + to + "&record:orgid=" + org + "&record:title=" + title
				+ "&record:ntype=0&record:rstatus=1" + more, WANG);
		return r.getRecord("record").getValue("iid");
	}

	/**
	 * Joins, in list order, the titles of rows whose orgid equals org, with single spaces between
	 * them; gives an empty string when no row matches.
	 */
	private static String titles(String code, String oper, String org) throws Exception {
		Recordset list = call(code, "", oper).getRecordset("record");
		StringBuilder s = new StringBuilder();
		for (int ii = 0; ii < list.size(); ii++) {
			if (list.get(ii).getValue("orgid").equals(org)) {
				s.append(list.get(ii).getValue("title")).append(' ');
			}
		}
		return s.toString().trim();
	}

	@Test
	public void noticesAreMaintained() throws Exception {
		String iid = notice("#li", "9001", "first", "");
		DataBus view = call("981104", "record:iid=" + iid, LI).getRecord("record");
		assertEquals("wang", view.getValue("regname"));
		// A 14-character regtime fits the yyyyMMddHHmmss layout.
		assertEquals(14, view.getValue("regtime").length());
		call("981102", "record:iid=" + iid + "&record:username=#li&record:orgid=9001&record:title=second&record:rstatus=1", LI);
		assertEquals("second", titles("981101", LI, "9001"));
		call("981105", "record:iid=" + iid, LI);
		assertEquals("", titles("981101", LI, "9001"));
	}

	@Test
	public void myUnreadAndReadNoticesByUserRoleAndOrg() throws Exception {
		notice("#all", "3003", "all", "");
		notice("#li", "3003", "mine", "");
		notice("clerk", "3003", "role", "");
		notice("#wang", "3003", "other", "");
		notice("#li", "3004", "otherorg", "");
		String li = "oper-data:username=li&oper-data:orgcode=3003&oper-data:rolelist=clerk";
		// The notice for wang and the one in org 3004 are left out, and the rest come in reverse
		// order of creation: role, mine, all.
		assertEquals("role mine all", titles("981111", li, "3003"));
		// Takes the second row of the unfiltered list, expected to be the "mine" notice by the
		// order checked above.
		String mine = call("981111", "", li).getRecordset("record").get(1).getValue("iid");
		call("981114", "record:iid=" + mine, li);
		assertEquals("role all", titles("981111", li, "3003"));
		assertEquals("mine", titles("981112", li, "3003"));
	}

	@Test
	public void readingChecksOrgAndUserMarksReadAndGivesTheRelation() throws Exception {
		String iid = notice("#li", "1001", "read", "&record:relation=/txnTaskView.do?flow-key:taskid=7");
		// nt0001 for an operator of another org; nt0002 for WANG, who created the notice but is
		// not its addressee.
		assertEquals("nt0001", error("981113", "record:iid=" + iid, OTHER_ORG));
		assertEquals("nt0002", error("981113", "record:iid=" + iid, WANG));
		DataBus r = call("981113", "record:iid=" + iid, LI);
		// The relation already holds a query string, so redirect=true is joined with &; for /page
		// below it is joined with ?.
		assertEquals("/txnTaskView.do?flow-key:taskid=7&redirect=true", r.getRecord("inner-flag").getValue("next-page"));
		DataBus read = call("981104", "record:iid=" + iid, LI).getRecord("record");
		assertEquals("0", read.getValue("rstatus"));
		assertEquals("li", read.getValue("rusername"));
		assertEquals("1001", read.getValue("rorgid"));
		assertNotNull(read.getValue("rtime"));

		String roleNotice = notice("clerk", "1001", "byrole", "&record:relation=/page");
		assertEquals("/page?redirect=true", call("981113", "record:iid=" + roleNotice, LI).getRecord("inner-flag").getValue("next-page"));
		String none = notice("#all", "1001", "plain", "&record:relation=0");
		// 981115 gives no next page for relation 0 and, unlike 981113, lets an operator of another
		// org read the notice.
		assertNull(call("981115", "record:iid=" + none, OTHER_ORG).getRecord("inner-flag").getValue("next-page"));
		assertEquals("/page?redirect=true", call("981115", "record:iid=" + roleNotice, OTHER_ORG).getRecord("inner-flag").getValue("next-page"));
	}
}
