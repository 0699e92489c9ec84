/*
 * Holds a lab reference age range as raw strings (a start value and unit, plus an optional end
 * value and unit) and turns it into an AgeRange on demand. getAgeRange parses the strings and maps
 * the "Years"/"Months"/"Days" labels to AgeRangeUnit values; isWeekInclusive, isYearInclusive and
 * toString all go through it, so they fail in the same way on bad input. The noUpperAgeLimit flag
 * decides whether the end fields are read at all; the constructors and setEnd keep it in step with
 * whether an end was supplied.
 */
package com.renmevan.vo.content.topic.lab;

import com.renmevan.tools.StringTool;

import java.io.Serializable;

public class LabRange implements Serializable {

	/**
	 * Unit labels accepted by convertTypeToAgeRangeUnit; any other label, including null, makes
	 * getAgeRange throw.
	 */
	public static String TYPE_YEARS = "Years";
	public static String TYPE_MONTHS = "Months";
	public static String TYPE_DAYS = "Days";

	private static final long serialVersionUID = 1L;

	private String start;
	private String startType; // TYPE_YEARS, TYPE_MONTHS, or TYPE_DAYS
	private String end;
	private String endType; // TYPE_YEARS, TYPE_MONTHS, or TYPE_DAYS
	/**
	 * True means the range is open-ended, so end and endType are ignored by getAgeRange and
	 * toString.
	 */
	private Boolean noUpperAgeLimit;

	/**
	 * Leaves startType null, so getAgeRange throws IllegalArgumentException until setStartType is
	 * called.
	 */
	public LabRange() {
		noUpperAgeLimit = true;
	}

	public LabRange(String start, String startType) {
		this.start = start;
		this.startType = startType;
		this.noUpperAgeLimit = true;
	}

	public LabRange(String start, String startType, String end, String endType) {
		this.start = start;
		this.startType = startType;
		this.end = end;
		this.endType = endType;
		this.noUpperAgeLimit = false;
	}

	/**
	 * The comparison is written constant-first, so a null type reaches the exception instead of a
	 * NullPointerException.
	 */
	private AgeRangeUnit convertTypeToAgeRangeUnit(String type) {
		AgeRangeUnit unit;
		if (TYPE_DAYS.equals(type)) {
			unit = AgeRangeUnit.DAY;
		} else if (TYPE_MONTHS.equals(type)) {
			unit = AgeRangeUnit.MONTH;
		} else if (TYPE_YEARS.equals(type)) {
			unit = AgeRangeUnit.YEAR;
		} else {
			throw new IllegalArgumentException("Unexpected type: " + type);
		}
		return unit;
	}

	/**
	 * Builds a new AgeRange on every call. An empty start counts as 0, and an empty end on a
	 * bounded range counts as Integer.MAX_VALUE. Non-numeric text throws NumberFormatException.
	 * For example, start "2" with "Years" and no upper limit gives AgeRange(2, YEAR); start ""
	 * with "Months", end "" with "Days" gives AgeRange(0, MONTH, Integer.MAX_VALUE, DAY).
	 */
	public AgeRange getAgeRange() {
		int start;
		int end;
		AgeRangeUnit unit;

		if (!StringTool.isEmpty(this.start)) {
			start = Integer.parseInt(this.start);
		} else {
			start = 0;
		}
		unit = convertTypeToAgeRangeUnit(startType);

		AgeRange ageRange;
		if (isNoUpperAgeLimit()) {
			ageRange = new AgeRange(start, unit);
		} else {
			if (!StringTool.isEmpty(this.end)) {
				end = Integer.parseInt(this.end);
			} else {
				end = Integer.MAX_VALUE;
			}
			AgeRangeUnit unit2 = convertTypeToAgeRangeUnit(endType);
			ageRange = new AgeRange(start, unit, end, unit2);
		}
		return ageRange;
	}

	public String getEnd() {
		return end;
	}

	public String getEndType() {
		return endType;
	}

	public String getStart() {
		return start;
	}

	public String getStartType() {
		return startType;
	}

	public Boolean isNoUpperAgeLimit() {
		return noUpperAgeLimit;
	}

	/**
	 * Rebuilds the AgeRange from the strings on each call, so it reflects the latest setter
	 * values.
	 */
	public boolean isWeekInclusive(int weeks) {
		AgeRange ageRange = getAgeRange();
		return ageRange.isWeekInclusive(weeks);
	}

	public boolean isYearInclusive(int years) {
		AgeRange ageRange = getAgeRange();
		return ageRange.isYearInclusive(years);
	}

	/**
	 * Setting an end, even null, makes the range bounded; call setNoUpperAgeLimit(true) afterwards
	 * to reopen it.
	 */
	public void setEnd(String end) {
		this.end = end;
		this.noUpperAgeLimit = false;
	}

	public void setEndType(String endType) {
		this.endType = endType;
	}

	public void setNoUpperAgeLimit(boolean noUpperAgeLimit) {
		this.noUpperAgeLimit = noUpperAgeLimit;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setStartType(String startType) {
		this.startType = startType;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("start:");
		sb.append(start);
		sb.append(" ");
		sb.append(startType);
		if (!noUpperAgeLimit) {
			sb.append(", end:");
			sb.append(end);
			sb.append(" ");
			sb.append(endType);
		}
		if (startType != null) {
			sb.append("[");
			// When a start type is set this builds the AgeRange, so toString throws the same
			// exceptions as getAgeRange for a bad type or number.
			sb.append(getAgeRange().toString());
			sb.append("]");
		}
		return sb.toString();
	}

}
