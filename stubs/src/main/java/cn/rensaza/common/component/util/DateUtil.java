// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.component.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateUtil {
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	/** Today as yyyyMMdd. */
	public static String currentDate() {
		return LocalDate.now().format(DAY);
	}

	/** The day the given number of days ahead, as yyyyMMdd. */
	public static String afterDate(int days) {
		return LocalDate.now().plusDays(days).format(DAY);
	}

	/** Now as yyyyMMddHHmmss. */
	public static String currentTime() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
	}
}
