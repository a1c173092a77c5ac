/*
 * Runs whole review flows on bizpara over HTTP. flows() defines six flows once before all tests;
 * each test starts tasks with FlowInit as li and moves them on with FlowProcess, FlowRedo and
 * FlowUndo as the operators. row reads paravalue/procflag back, task reads the task log by task
 * id, and listed searches a task list. Each test uses its own paraname, so tests share the flows
 * and the database but not rows.
 */
package cn.rensaza.app.wf;

import static cn.rensaza.app.TestApp.LI;
import static cn.rensaza.app.TestApp.WANG;
import static cn.rensaza.app.TestApp.call;
import static cn.rensaza.app.TestApp.error;
import static cn.rensaza.app.TestApp.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The review workflow on bizpara, the table under review: li of org 1001 registers, wang of org
 * 1001 (role checker) checks, zhang of org 1001 (role boss) checks the third step.
 */
public class WorkflowTest {
	/**
	 * The operator with role boss, which only flow W3 asks for, at its third step.
	 */
	private static final String ZHANG = "oper-data:username=zhang&oper-data:orgcode=1001&oper-data:rolelist=boss";

	/**
	 * Adds a flow and one step per role, numbered from 0. The step with index ii gets procflag
	 * flowid+ii, so WI has WI0 and WI1, and every step of the flow shares the same refuseaction.
	 */
	private static void flow(String flowid, String txncode, String refuseaction, String... roles) throws Exception {
		call("980403", "record:flowid=" + flowid + "&record:flowname=flow " + flowid, LI);
		for (int ii = 0; ii < roles.length; ii++) {
			call("980413", "record:flowid=" + flowid + "&record:stepid=" + ii + "&record:stepname=step" + ii
					+ "&record:procflag=" + flowid + ii + "&record:rolename=" + roles[ii] + "&record:orginfo=0"
					+ "&record:txncode=" + txncode + "&record:redoflag=1&record:undoflag=1&record:refuseaction=" + refuseaction, LI);
		}
	}

	@BeforeClass
	public static void flows() throws Exception {
		flow("WI", "980103", "1", "clerk", "checker");
		flow("WU", "980102", "1", "clerk", "checker");
		flow("WD", "980105", "1", "clerk", "checker");
		flow("WB", "980102", "0", "clerk", "checker");
		flow("W3", "980103", "1", "clerk", "checker", "boss");
		flow("W1", "980103", "1", "clerk");
	}

	/**
	 * Starts the flow as li and returns the new task id from task-info.
	 */
	private static String start(String flowid, String paraname, String value) throws Exception {
		DataBus r = call("FlowInit", "flow-key:flowid=" + flowid + "&record:paraname=" + paraname + "&record:paravalue=" + value, LI);
		return r.getRecord("task-info").getValue("taskid");
	}

	/**
	 * The tests pass a task with status 0 and refuse it with 1; content is always c.
	 */
	private static DataBus process(String taskid, String status, String oper) throws Exception {
		return call("FlowProcess", "flow-key:taskid=" + taskid + "&flow-key:status=" + status + "&flow-key:content=c", oper);
	}

	/**
	 * Writes the row through 980103 outside any flow, so edit and delete flows have a row to work
	 * on.
	 */
	private static void para(String paraname, String value) throws Exception {
		call("980103", "record:paraname=" + paraname + "&record:paravalue=" + value, LI);
	}

	/** value/procflag of the row, or null when there is none. */
	private static String row(String paraname) throws Exception {
		// Value 5 with flag WI0 gives "5/WI0", and a cleared flag gives "5/".
		Recordset list = call("980101", "record:paraname=" + paraname, LI).getRecordset("record");
		return list.size() == 0 ? null : list.get(0).getValue("paravalue") + "/" + list.get(0).getString("procflag");
	}

	private static DataBus task(String taskid) throws Exception {
		return call("970224", "flow-key:taskid=" + taskid, LI).getRecord("tasklog");
	}

	/**
	 * Asks the given list transaction as oper with no parameters and looks for the task id among
	 * its rows.
	 */
	private static boolean listed(String code, String taskid, String oper) throws Exception {
		Recordset list = call(code, "", oper).getRecordset("record");
		for (int ii = 0; ii < list.size(); ii++) {
			if (list.get(ii).getValue("taskid").equals(taskid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starting WI writes the row at once with flag WI0, and the task already waits at step 1 for
	 * checker of org 1001 with one step log. A second start on the same paraname fails with SQL001
	 * and leaves the row as it was.
	 */
	@Test
	public void startingAnInsertWritesTheRowTaskAndLog() throws Exception {
		String taskid = start("WI", "i1", "5");
		assertEquals("5/WI0", row("i1"));
		DataBus task = task(taskid);
		assertEquals("1", task.getValue("stepid"));
		assertEquals("checker", task.getValue("rolename"));
		assertEquals("1001", task.getValue("orgid"));
		assertEquals(1, task.getRecordset("steplog").size());
		assertEquals("SQL001", error("FlowInit", "flow-key:flowid=WI&record:paraname=i1&record:paravalue=6", LI));
		assertEquals("5/WI0", row("i1"));
	}

	/**
	 * 970203 shows the task to wang, who must handle it, but not to li; 970202 shows it to li, who
	 * started it, but not to wang. 970201 filtered by WI gives only WI rows, and without a filter
	 * it lists tasks of both flows.
	 */
	@Test
	public void taskListsShowAllHandledAndOpenTasks() throws Exception {
		String other = start("W3", "i2o", "1");
		String taskid = start("WI", "i2", "1");
		assertTrue(listed("970203", taskid, WANG));
		assertTrue(!listed("970203", taskid, LI));
		assertTrue(listed("970202", taskid, LI));
		assertTrue(!listed("970202", taskid, WANG));
		Recordset all = call("970201", "flow-key:flowid=WI", LI).getRecordset("record");
		for (int ii = 0; ii < all.size(); ii++) {
			assertEquals("WI", all.get(ii).getValue("flowid"));
		}
		assertTrue(listed("970201", taskid, LI));
		assertTrue(listed("970201", other, LI));
		// a stored empty list of handlers starts again with the next one
		sql("update todolist set modlist='' where taskid=" + other);
		// other is the W3 task, so wang's pass moves it on to the boss step rather than ending it.
		process(other, "0", WANG);
		assertTrue(listed("970202", other, WANG));
	}

	/**
	 * TaskView gives the task log with the proposed record, and 970224 finds the same task from
	 * the table name and content id i3 instead of the task id.
	 */
	@Test
	public void taskViewGivesTaskAndLogByTaskOrByContent() throws Exception {
		String taskid = start("WI", "i3", "1");
		DataBus view = call("TaskView", "flow-key:taskid=" + taskid, WANG);
		assertEquals("2:step1", view.getRecord("tasklog").getValue("nextaction"));
		assertEquals("1", view.getRecordset("tasklog:record").get(0).getValue("paravalue"));
		DataBus byContent = call("970224", "flow-key:tablename=bizpara&flow-key:contentid=i3", LI);
		assertEquals(taskid, byContent.getRecord("tasklog").getValue("taskid"));
		assertEquals(1, byContent.getRecordset("tasklog:steplog").size());
	}

	/**
	 * Each wrong user gets its own error: li, who started it, WF0013; a checker of another org
	 * WF0017; a user of the right org with no role WF0018; zhang with role boss WF0020. Only wang
	 * opens it, and the answer names 970222 as navigate-txn.
	 */
	@Test
	public void openingATaskChecksTheUser() throws Exception {
		String taskid = start("WI", "i4", "1");
		assertEquals("WF0013", error("TaskLoad", "flow-key:taskid=" + taskid, LI));
		assertEquals("WF0017", error("TaskLoad", "flow-key:taskid=" + taskid,
				"oper-data:username=zhao&oper-data:orgcode=2002&oper-data:rolelist=checker"));
		assertEquals("WF0018", error("TaskLoad", "flow-key:taskid=" + taskid, "oper-data:username=zhao&oper-data:orgcode=1001"));
		assertEquals("WF0020", error("TaskLoad", "flow-key:taskid=" + taskid, ZHANG));
		DataBus r = call("TaskLoad", "flow-key:taskid=" + taskid, WANG);
		assertEquals("970222", r.getRecord("inner-flag").getValue("navigate-txn"));
	}

	/**
	 * Passing the last step of WI clears the flag (1/), ends the task with result 1 and step -1
	 * after two step logs, and a second pass of the ended task gives WF0001.
	 */
	@Test
	public void passingAnInsertFinishesIt() throws Exception {
		String taskid = start("WI", "i5", "1");
		process(taskid, "0", WANG);
		assertEquals("1/", row("i5"));
		DataBus task = task(taskid);
		assertEquals("1", task.getValue("result"));
		assertEquals("-1", task.getValue("stepid"));
		assertEquals(2, task.getRecordset("steplog").size());
		assertEquals("WF0001", error("FlowProcess", "flow-key:taskid=" + taskid + "&flow-key:status=0", WANG));
	}

	/**
	 * Each part starts a fresh task and checks the row right after the review step, so the
	 * assertions show the table between the start of a flow and its end.
	 */
	@Test
	public void eachReviewFormLeavesTheTableAsTheFlowSays() throws Exception {
		// refused insert: no row
		process(start("WI", "f1", "1"), "1", WANG);
		assertNull(row("f1"));
		// update: new values only after finish, old values after refusal
		para("f2", "1");
		String update = start("WU", "f2", "2");
		assertEquals("1/WU0", row("f2"));
		// While f2 is under review with flag WU0, a second edit flow on it gives WF0014.
		assertEquals("WF0014", error("FlowInit", "flow-key:flowid=WU&record:paraname=f2&record:paravalue=3", LI));
		process(update, "0", WANG);
		assertEquals("2/", row("f2"));
		// The refused second edit leaves the value 2 and an empty flag.
		process(start("WU", "f2", "3"), "1", WANG);
		assertEquals("2/", row("f2"));
		// delete: the row is gone only after finish, stays after refusal
		process(start("WD", "f2", ""), "1", WANG);
		assertEquals("2/", row("f2"));
		String delete = start("WD", "f2", "");
		assertEquals("2/WD0", row("f2"));
		process(delete, "0", WANG);
		assertNull(row("f2"));
		// a delete cannot be redone
		para("f4", "1");
		String redo = start("WD", "f4", "");
		// FlowRedo on a delete task gives WF0015 and leaves the row flagged WD0.
		assertEquals("WF0015", error("FlowRedo", "flow-key:taskid=" + redo, LI));
		assertEquals("1/WD0", row("f4"));
		// one step: written at once, the task ends
		String taskid = start("W1", "f3", "7");
		assertEquals("7/", row("f3"));
		assertEquals("1", task(taskid).getValue("result"));
	}

	/**
	 * In WI, whose steps have refuseaction 1, wang's refusal ends the task with result 2 and
	 * leaves li a notice whose content is the task id. The notice's next-page opens TaskView as a
	 * modal with redirect, and li, now with role none, can still see the task and its two step
	 * logs.
	 */
	@Test
	public void refusalThatEndsTheFlowNotifiesTheRegistrant() throws Exception {
		String li = "oper-data:username=li&oper-data:orgcode=1001&oper-data:rolelist=none";
		String taskid = start("WI", "r1", "1");
		process(taskid, "1", WANG);
		assertEquals("2", task(taskid).getValue("result"));
		Recordset notices = call("981111", "", li).getRecordset("record");
		String iid = null;
		for (int ii = 0; ii < notices.size(); ii++) {
			// The loop keeps the last notice whose content is the task id; if none matches, iid
			// stays null and 981113 is sent iid=null.
			if (taskid.equals(notices.get(ii).getValue("content"))) {
				iid = notices.get(ii).getValue("iid");
			}
		}
		String next = call("981113", "record:iid=" + iid, li).getRecord("inner-flag").getValue("next-page");
		assertEquals("/txnTaskView.do?inner-flag:open-type=modal&flow-key:taskid=" + taskid + "&redirect=true", next);
		DataBus view = call("TaskView", "inner-flag:open-type=modal&flow-key:taskid=" + taskid + "&redirect=true", li);
		assertEquals(taskid, view.getRecord("tasklog").getValue("taskid"));
		assertEquals(2, view.getRecordset("tasklog:steplog").size());
	}

	/**
	 * In WB, whose steps have refuseaction 0, a refusal sends the task back to step 0 with
	 * rolename #li while the row keeps 1 and flag WB0. zhang can neither open (WF0008) nor process
	 * (WF0019) it, li loads the proposed 2, TaskReload points to 980102:redo, and FlowRedo with 9
	 * moves it to step 1.
	 */
	@Test
	public void refusalBackToTheRegistrantThenRedo() throws Exception {
		para("b1", "1");
		String taskid = start("WB", "b1", "2");
		process(taskid, "1", WANG);
		DataBus task = task(taskid);
		assertEquals("0", task.getValue("stepid"));
		assertEquals("#li", task.getValue("rolename"));
		assertEquals("1/WB0", row("b1"));
		assertTrue(listed("970203", taskid, LI));
		assertEquals("WF0008", error("TaskLoad", "flow-key:taskid=" + taskid, ZHANG));
		assertEquals("WF0019", error("FlowProcess", "flow-key:taskid=" + taskid + "&flow-key:status=1", ZHANG));

		DataBus loaded = call("TaskLoad", "flow-key:taskid=" + taskid, LI);
		assertEquals("2", loaded.getRecord("record").getValue("paravalue"));
		assertEquals("980102:redo", call("TaskReload", "flow-key:taskid=" + taskid, LI).getRecord("inner-flag").getValue("navigate-txn"));
		call("FlowRedo", "flow-key:taskid=" + taskid + "&record:paraname=b1&record:paravalue=9", LI);
		task = task(taskid);
		assertEquals("1", task.getValue("stepid"));
		// The content holds the old record (paravalue 1) and then, after one or more $ signs, the
		// new one (paravalue 9).
		assertTrue(task.getValue("content"), task.getValue("content").matches("<record paraname=\"b1\" paravalue=\"1\".*\\$+<record paraname=\"b1\" paravalue=\"9\".*"));
		// Only this pass writes the redone 9 and clears the flag.
		process(taskid, "0", WANG);
		assertEquals("9/", row("b1"));
	}

	/**
	 * In three-step W3, after wang passes, the task waits at step 2; zhang cannot undo it
	 * (WF0004), but wang's undo brings it back to step 1 for checker with one step log. li's undo
	 * of the start then removes the task (970224 gives SQL000) and the inserted row u1.
	 */
	@Test
	public void undoingAPassReturnsTheTaskAndUndoingTheStartRemovesAll() throws Exception {
		String taskid = start("W3", "u1", "1");
		process(taskid, "0", WANG);
		assertEquals("2", task(taskid).getValue("stepid"));
		assertEquals("WF0004", error("FlowUndo", "flow-key:taskid=" + taskid, ZHANG));
		call("FlowUndo", "flow-key:taskid=" + taskid, WANG);
		DataBus task = task(taskid);
		assertEquals("1", task.getValue("stepid"));
		assertEquals("checker", task.getValue("rolename"));
		assertEquals(1, task.getRecordset("steplog").size());

		call("FlowUndo", "flow-key:taskid=" + taskid, LI);
		assertEquals("SQL000", error("970224", "flow-key:taskid=" + taskid, LI));
		assertEquals(0, call("980101", "record:paraname=u1", LI).getRecordset("record").size());
		assertNull(row("u1"));
	}
}
