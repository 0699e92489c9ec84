/*
 * Pairs an email address with a type label and offers a static format check for addresses; the
 * constructor does not apply that check.
 */
package com.renmevan.app.client.vo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailEntry
{
    /**
     * Matches the whole string. The local part allows letters, digits, _ - . and +, followed by @
     * and a domain of letters, digits, hyphens and dots. The last label must be 1 to 6 letters or
     * digits, so a.b+c@x-y.org passes and an address ending .abcdefg fails.
     */
    private static final Pattern PAT_EMAIL = Pattern.compile("^([a-zA-Z0-9_\\-\\.\\+]+)@[a-zA-Z0-9\\-\\.]+\\.([a-zA-Z0-9]{1,6})$");
    private String emailAddress;
    private String emailType;

    public EmailEntry(String emailTypeIn, String emailAddressIn)
    {
        this.emailType = emailTypeIn;
        this.emailAddress = emailAddressIn;
    }

    public static boolean isValidEmail(String emailAddressIn)
    {
        boolean result = false;

        // A null address is reported invalid instead of reaching the matcher.
        if (emailAddressIn != null)
        {
            Matcher emailPatMatcher = PAT_EMAIL.matcher(emailAddressIn);
            result = emailPatMatcher.matches();
        }
        return result;
    }

    public String getEmailAddress()
    {
        return emailAddress;
    }

    public String getEmailType()
    {
        return emailType;
    }
}
