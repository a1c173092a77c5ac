/*
 * Checks the upkeep of flow definitions and their steps through the application as user LI. step()
 * adds a step whose procflag is p plus the step id, handled by role checker with transaction
 * 980103. The first test changes, lists and deletes flow D1; the second adds the steps of D2 out
 * of order and checks the order they come back in and how they are deleted.
 */
package cn.rensaza.app.wf;

import static cn.rensaza.app.TestApp.LI;
import static cn.rensaza.app.TestApp.call;
import static cn.rensaza.app.TestApp.error;
import static org.junit.Assert.assertEquals;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;

import org.junit.Test;

public class FlowDefineTest {

	private static void step(String flowid, String stepid, String name) throws Exception {
		call("980413", "record:flowid=" + flowid + "&record:stepid=" + stepid + "&record:stepname=" + name
				+ "&record:procflag=p" + stepid + "&record:rolename=checker&record:orginfo=0&record:txncode=980103"
				+ "&record:redoflag=1&record:undoflag=1&record:refuseaction=1&record:procdate=3", LI);
	}

	@Test
	public void flowDefinitionsAreMaintained() throws Exception {
		// 980402 renames the flow and 980407 changes only sortid; the view shows both changes, and
		// after 980405 the same view answers SQL000.
		call("980403", "record:flowid=D1&record:flowname=first&record:sortid=1", LI);
		call("980402", "record:flowid=D1&record:flowname=renamed&record:sortid=1", LI);
		call("980407", "record:flowid=D1&record:sortid=9", LI);
		DataBus view = call("980404", "record:flowid=D1", LI).getRecord("record");
		assertEquals("renamed", view.getValue("flowname"));
		assertEquals("9", view.getValue("sortid"));
		assertEquals(1, call("980401", "record:flowid=D1", LI).getRecordset("record").size());
		call("980405", "record:flowid=D1", LI);
		assertEquals("SQL000", error("980404", "record:flowid=D1", LI));
	}

	@Test
	public void flowStepsAreMaintainedInStepOrder() throws Exception {
		call("980403", "record:flowid=D2&record:flowname=steps", LI);
		// Steps are added in the order 2, 0, 1, yet 980408 gives them sorted by step id, with step
		// 1 already renamed to check by 980412.
		step("D2", "2", "last");
		step("D2", "0", "start");
		step("D2", "1", "middle");
		call("980412", "record:flowid=D2&record:stepid=1&record:stepname=check&record:procflag=p1&record:txncode=980103", LI);
		assertEquals("check", call("980414", "record:flowid=D2&record:stepid=1", LI).getRecord("record").getValue("stepname"));

		DataBus flow = call("980408", "flow-key:flowid=D2", LI);
		assertEquals("steps", flow.getRecord("flow-define").getValue("flowname"));
		Recordset steps = flow.getRecordset("flow-define:step");
		assertEquals("start check last", steps.get(0).getValue("stepname") + " " + steps.get(1).getValue("stepname")
				+ " " + steps.get(2).getValue("stepname"));

		// The ids 1,2 sent as one comma-separated value delete both steps, so only step 0 remains.
		call("980415", "record:flowid=D2&record:stepid=1,2", LI);
		Recordset left = call("980411", "record:flowid=D2", LI).getRecordset("record");
		assertEquals(1, left.size());
		assertEquals("0", left.get(0).getValue("stepid"));
	}
}
