/*
 * Fixed set of contact preference kinds, each pairing a numeric id from 10 to 16 with a readable
 * description.
 */
package com.renmevan.web.api.contactpref;

public enum ContactPreferenceType
{
	CON(10, "Consent"),
	EML(11, "Can Email"),
	MAL(12, "Can Mail"),
	CAL(13, "Can Call"),
	FAX(14, "Can Fax"),
	SMS(15, "Can SMS"),
	OAU(16, "Can share user details");

	private int id;
	private String description;

	private ContactPreferenceType(int id, String description)
	{
		this.id = id;
		this.description = description;
	}
}
