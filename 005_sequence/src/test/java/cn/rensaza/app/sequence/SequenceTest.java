/*
 * Tests sequence definitions and how values are handed out. define stores a definition through
 * 980123, and next draws one value from the registered factory and then commits. The tests query
 * bizcodevalue to see how far each write reserves ahead. They also check counting per key, the
 * daily restart, locking of serials by name, and that a failed refill leaves no extra session.
 */
package cn.rensaza.app.sequence;

import static cn.rensaza.app.TestApp.LI;
import static cn.rensaza.app.TestApp.call;
import static cn.rensaza.app.TestApp.error;
import static cn.rensaza.app.TestApp.query;
import static cn.rensaza.app.TestApp.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.rensaza.app.TestApp;
import cn.rensaza.app.serial.dao.SerialManager;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.component.util.DateUtil;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.resource.PublicResource;
import cn.rensaza.common.dao.resource.serial.SerialResource;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class SequenceTest {

	private static void define(String sname, String cycle, String multi, String min, String increment) throws Exception {
		call("980123", "record:sname=" + sname + "&record:cycleflag=" + cycle + "&record:multiflag=" + multi
				+ "&record:sminvalue=" + min + "&record:sincrement=" + increment, LI);
	}

	private static long next(String sname, String key) throws Exception {
		long value = PublicResource.getSequenceFactory().getSequence(sname, key).getCodeValue();
		TestApp.commit();
		return value;
	}

	@Test
	public void sequenceDefinitionsAreMaintained() throws Exception {
		define("s1", "1", "0", "1", "10");
		call("980122", "record:sname=s1&record:cycleflag=0&record:multiflag=0&record:sminvalue=100&record:sincrement=10", LI);
		assertEquals("100", call("980124", "record:sname=s1", LI).getRecord("record").getValue("sminvalue"));
		assertEquals(1, call("980121", "record:sname=s1", LI).getRecordset("record").size());
		call("980125", "record:sname=s1", LI);
		assertEquals("SQL000", error("980124", "record:sname=s1", LI));
	}

	@Test
	public void serialGivesSuccessiveNumbersOfItsSequence() throws Exception {
		// With increment 2 the serial still gives 1, 2, 3: the increment sets the size of the
		// reserved block, not the step, as the block test below shows.
		define("serialno", "1", "0", "1", "2");
		for (int ii = 1; ii <= 3; ii++) {
			assertEquals(String.valueOf(ii),
					call("FFFF03", "inner-flag:serial-type=serialno", LI).getRecord("inner-flag").getValue("serial-value"));
		}
		// An unknown serial type fails with 104101.
		assertEquals("104101", error("FFFF03", "inner-flag:serial-type=nosuch", LI));
		Recordset list = call("FFFF01",
				"inner-flag:code-class=cn.rensaza.app.serial.param.ParamSerial&inner-flag:code-method=getSerialList", LI)
				.getRecordset("record");
		// The serial list holds exactly one serial, serialno.
		assertEquals(1, list.size());
		assertEquals("serialno", list.get(0).getValue("codevalue"));
	}

	/** A generator that counts by reading, waiting and writing, so it relies on the factory's lock. */
	public static class SlowSerial extends SerialResource {
		/**
		 * Not synchronized: two calls that overlap across the sleep read the same value and return
		 * the same number.
		 */
		private int value = 0;

		public String getNextSerialNo() throws TxnException {
			int current = value;
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			value = current + 1;
			return String.valueOf(value);
		}

		public String getNextSerialNo(String codeType) throws TxnException {
			return getNextSerialNo();
		}

		public String getNextSerialNo(TxnContext context) throws TxnException {
			return getNextSerialNo();
		}
	}

	@Test
	public void serialOfOneNameIsLockedForEqualNames() throws Exception {
		SerialManager serials = SerialManager.newInstance();
		serials.register("slow", SlowSerial.class, true);
		// A concurrent set lets the threads add without their own locking; any repeated number
		// would leave it short of 80.
		Set<String> seen = ConcurrentHashMap.newKeySet();
		Thread[] threads = new Thread[4];
		for (int ii = 0; ii < threads.length; ii++) {
			threads[ii] = new Thread(() -> {
				for (int jj = 0; jj < 20; jj++) {
					try {
						// each request names the serial with a string of its own
						seen.add(serials.getNextSerial(new String("slow")));
					} catch (TxnException e) {
						throw new IllegalStateException(e);
					}
				}
			});
			threads[ii].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// 4 threads of 20 calls each: 80 distinct numbers means no calls overlapped, even though
		// every call passes its own String object equal to "slow".
		assertEquals(80, seen.size());
	}

	@Test
	public void blocksOfTheIncrementAreReservedPerWrite() throws Exception {
		define("s2", "1", "0", "10", "3");
		// Minimum 10, increment 3: the first draw gives 10 and stores 13, which reserves 10 to 12.
		assertEquals(10, next("s2", "any"));
		assertEquals("13", query("select svalue from bizcodevalue where sname='s2'"));
		// Multiflag is 0, so the key is ignored and "other" continues the same count.
		assertEquals(11, next("s2", "other"));
		assertEquals(12, next("s2", "any"));
		// 13 lies past the reserved block, so a new write stores 16 under the key name default.
		assertEquals(13, next("s2", "any"));
		assertEquals("16", query("select svalue from bizcodevalue where sname='s2' and skeyname='default'"));
	}

	@Test
	public void multipleSequenceCountsPerKey() throws Exception {
		// Multiflag 1: keys a and b count separately, each from the minimum; b's first draw stores
		// 1 + 5 = 6.
		define("s3", "1", "1", "1", "5");
		assertEquals(1, next("s3", "a"));
		assertEquals(2, next("s3", "a"));
		assertEquals(1, next("s3", "b"));
		assertEquals("6", query("select svalue from bizcodevalue where sname='s3' and skeyname='b'"));
	}

	@Test
	public void failedRefillReleasesItsConnection() throws Exception {
		define("s7", "1", "1", "1", "5");
		// Counts the open database sessions before the failing draw.
		String sessions = query("select count(*) from information_schema.sessions");
		try {
			// a key name longer than the column, so the new row is refused
			next("s7", "k".repeat(65));
			fail();
		} catch (TxnException e) {
			TestApp.commit();
		}
		// An equal count shows that the failed draw left no session open.
		assertEquals(sessions, query("select count(*) from information_schema.sessions"));
	}

	@Test
	public void storedValueOfYesterdayRestartsOnlyWhenCycling() throws Exception {
		String yesterday = DateUtil.afterDate(-1);
		define("s4", "1", "0", "1", "5");
		define("s5", "0", "0", "1", "5");
		define("s6", "0", "1", "1", "5");
		// Each sequence gets a stored row dated yesterday with value 50.
		sql("insert into bizcodevalue (sname, skeyname, sdate, svalue) values ('s4', 'default', '" + yesterday + "', 50)");
		sql("insert into bizcodevalue (sname, skeyname, sdate, svalue) values ('s5', 'default', '" + yesterday + "', 50)");
		sql("insert into bizcodevalue (sname, skeyname, sdate, svalue) values ('s6', 'k', '" + yesterday + "', 50)");
		// s4 cycles, so yesterday's row restarts at the minimum 1; s5 does not cycle and goes on
		// from 50, and s6 does the same for its key k; s4 and s5 are not multi, so key x reads the
		// default row.
		assertEquals(1, next("s4", "x"));
		assertEquals(50, next("s5", "x"));
		assertEquals(50, next("s6", "k"));
	}
}
