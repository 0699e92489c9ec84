/*
 * Holds a contact's first name, last name, business name and email entries, and builds display
 * strings from them. getFullName picks the best available name. The display methods append an
 * address in angle brackets when one is given.
 */
package com.renmevan.app.client.vo;

import com.renmevan.tools.StringTool;

import java.util.List;

public class Person
{

    private String firstName;
    private String lastName;
    private String business;
    private List<EmailEntry> emailAddresses;

    public Person(String firstNameIn, String lastNameIn, String businessNameIn, List<EmailEntry> emailsIn)
    {
        firstName = firstNameIn;
        lastName = lastNameIn;
        business = businessNameIn;
        emailAddresses = emailsIn;
    }

    public String getBusiness()
    {
        return business;
    }

    public String getDisplayWithDefaultEmail()
    {
        String defaultEmail = null;
        // The email list must be non-null. An empty list leaves the default null, so only the name
        // is shown.
        if (emailAddresses.size() > 0)
        {
            // The first entry in the list is taken as the default address.
            defaultEmail = emailAddresses.get(0).getEmailAddress();
        }
        return getDisplayWithEmail(defaultEmail);
    }

    public String getDisplayWithEmail(String emailAddressIn)
    {
        String display;

        if (StringTool.isEmpty(emailAddressIn))
        {
            display = getFullName();
        }
        else
        {
            display = getFullName() + "<" + emailAddressIn + ">";
        }

        return display;
    }

    public List<EmailEntry> getEmailAddresses()
    {
        return emailAddresses;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getFullName()
    {
        String fullName;
        // With both names empty, it falls back to the business name and then to a fixed
        // placeholder. With only one name present, that name is used alone.
        if (StringTool.isEmpty(firstName) && StringTool.isEmpty(lastName))
        {
            if (StringTool.isEmpty(business))
            {
                fullName = "[Unknown Contact]";
            }
            else
            {
                fullName = business;
            }
        }
        else if (StringTool.isEmpty(lastName))
        {
            fullName = firstName;
        }
        else if (StringTool.isEmpty(firstName))
        {
            fullName = lastName;
        }
        else
        {
            fullName = firstName + " " + lastName;
        }
        return fullName;
    }

    public String getLastName()
    {
        return lastName;
    }
}
