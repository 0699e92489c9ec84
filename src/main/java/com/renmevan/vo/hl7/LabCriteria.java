/*
 * Holds one lab-result filter keyed by a LOINC code, with optional severity, gender and age parsed
 * from HL7 code strings. Fields left unset keep the NONE constants and an age value of -1.
 * getAgeInDays turns the age into days for comparison.
 */
package com.renmevan.vo.hl7;

public class LabCriteria {
	public static final int DAYS_IN_WEEK = 7;
	public static final int DAYS_IN_YEAR = 365;

	private Hl7SeverityCode severity = Hl7SeverityCode.NONE;
	private Hl7GenderCode gender = Hl7GenderCode.NONE;
	private Hl7AgeUnit ageUnit = Hl7AgeUnit.NONE;
	private Integer ageValue = -1;
	private String loinc;

	/**
	 * Non-null codes go through enum valueOf, which throws IllegalArgumentException for unknown
	 * names. Age is set only when both unit and value are given, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public LabCriteria(final String loinc, final String severityCode,final String genderCode,final String ageUnitCode, final String ageValueString) {
		this.loinc = loinc;
		if(severityCode != null) {this.severity = Hl7SeverityCode.valueOf(severityCode);}
		if(genderCode != null) {this.gender = Hl7GenderCode.valueOf(genderCode);}
		if(ageUnitCode!=null && ageValueString!=null){
			this.ageUnit = Hl7AgeUnit.valueOf(ageUnitCode);
			this.ageValue = Integer.valueOf(ageValueString);
		}
	}

	public Integer getAgeInDays() {
		int ageInDays = -1;
		// With no unit, the raw value is returned unchanged; -1 stays -1.
		if(this.ageUnit==null){
			if(this.ageValue.equals(ageInDays)){
				return Integer.valueOf(ageInDays);
			}else{
				return this.ageValue;
			}
		}
		// For example, a with 2 gives 730 and wk with 3 gives 21, while NONE leaves -1 whatever
		// the value.
		switch(this.ageUnit){
			case a: ageInDays = (this.ageValue.intValue() * DAYS_IN_YEAR); break;
			case wk: ageInDays = (this.ageValue.intValue() * DAYS_IN_WEEK); break;
			default: break;
		}

		return Integer.valueOf(ageInDays);
	}

	public Hl7AgeUnit getAgeUnit() {
		return this.ageUnit;
	}

	public Integer getAgeValue() {
		return this.ageValue;
	}

	public Hl7GenderCode getGender() {
		return this.gender;
	}

	public String getLoinc() {
		return this.loinc;
	}

	public Hl7SeverityCode getSeverity() {
		return this.severity;
	}

	@Override
	public String toString(){
		return "loinc:"+loinc+
			"," +
			"severity:"+severity+","+
			"gender:"+gender+","+
			"ageUnit:"+ageUnit+","+
			"ageValue:"+ageValue;
	}
}
