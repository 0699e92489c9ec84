/*
 * Plain mutable bean for the visitor's account data. It has no constructor logic, so every field
 * is null until its setter runs. No getter or setter converts, checks or copies anything.
 */
package com.renmevan.web.api;

import java.util.Set;

/**
 * Contains information about the account the visitor uses: its id, the primary and secondary
 * accounts with how each is reached, the subscription and the licensed product codes.
 */
public class AccountProfile
{
	private String id;
	/**
	 * Kept as text; nothing here parses it, so its format is whatever the caller set.
	 */
	private String individualExpirationDate;
	private String primaryAccountAccessMethod;
	private String primaryAccountId;
	private String primaryAccountType;
	/**
	 * The set is stored and returned as the same instance, so changes made through the caller's
	 * reference or through the getter's result show in this profile. It may be null.
	 */
	private Set<String> productCodes;
	/**
	 * Unlike the primary account, the secondary account has only an id and an access method, with
	 * no type field.
	 */
	private String secondaryAccountAccessMethod;
	private String secondaryAccountId;
	private String subscriptionNumber;

	public String getId()
	{
		return id;
	}

	public String getIndividualExpirationDate()
	{
		return individualExpirationDate;
	}

	public String getPrimaryAccountAccessMethod()
	{
		return primaryAccountAccessMethod;
	}

	public String getPrimaryAccountId()
	{
		return primaryAccountId;
	}

	public String getPrimaryAccountType()
	{
		return primaryAccountType;
	}

	public Set<String> getProductCodes()
	{
		return productCodes;
	}

	public String getSecondaryAccountAccessMethod()
	{
		return secondaryAccountAccessMethod;
	}

	public String getSecondaryAccountId()
	{
		return secondaryAccountId;
	}

	public String getSubscriptionNumber()
	{
		return subscriptionNumber;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setIndividualExpirationDate(String individualExpirationDate)
	{
		this.individualExpirationDate = individualExpirationDate;
	}

	public void setPrimaryAccountAccessMethod(String primaryAccountAccessMethod)
	{
		this.primaryAccountAccessMethod = primaryAccountAccessMethod;
	}

	public void setPrimaryAccountId(String primaryAccountId)
	{
		this.primaryAccountId = primaryAccountId;
	}

	public void setPrimaryAccountType(String primaryAccountType)
	{
		this.primaryAccountType = primaryAccountType;
	}

	public void setProductCodes(Set<String> productCodes)
	{
		this.productCodes = productCodes;
	}

	public void setSecondaryAccountAccessMethod(String secondaryAccountAccessMethod)
	{
		this.secondaryAccountAccessMethod = secondaryAccountAccessMethod;
	}

	public void setSecondaryAccountId(String secondaryAccountId)
	{
		this.secondaryAccountId = secondaryAccountId;
	}

	public void setSubscriptionNumber(String subscriptionNumber)
	{
		this.subscriptionNumber = subscriptionNumber;
	}
}
