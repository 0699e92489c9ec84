package com.renmevan.tools;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Calendar days are taken in the default time zone.
 */
public class DateTool {

	/**
	 * Formats getParsedDateTime tries in this order; the first one that reads the whole text wins.
	 * Dates with time come first, so "2024-05-01T10:00:00" is not cut down to its date part.
	 */
	private static final String[] DATE_TIME_PATTERNS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
			"yyyy-MM-dd'T'HH:mm:ssXXX",
			"yyyy-MM-dd'T'HH:mm:ss.SSS",
			"yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd",
			"MM/dd/yyyy" };

	private DateTool() {
	}

	/**
	 * Today at midnight, the start of the day.
	 */
	public static Date getTodayDateWithoutTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Reads an ISO date-time ("2024-05-01T10:00:00Z", with or without milliseconds or offset), a
	 * "yyyy-MM-dd HH:mm:ss" date-time, or a date alone ("2024-05-01" or "05/01/2024"). Text without
	 * an offset is local time. Surrounding blanks are ignored.
	 * 
	 * @throws ParseException when the text is null or matches none of the formats.
	 */
	public static Date getParsedDateTime(String dateTime) throws ParseException {
		if (dateTime == null) {
			throw new ParseException("No date given", 0);
		}
		String text = dateTime.trim();
		for (String pattern : DATE_TIME_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		throw new ParseException("Unparseable date: \"" + dateTime + "\"", 0);
	}

	/**
	 * Whole calendar days from the day of start to the day of end; negative when end is earlier.
	 * The times of day play no part, so 23:00 to 01:00 the next day is 1.
	 */
	public static int daysBetween(Date start, Date end) {
		return (int) ChronoUnit.DAYS.between(toLocalDate(start), toLocalDate(end));
	}

	private static LocalDate toLocalDate(Date date) {
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
