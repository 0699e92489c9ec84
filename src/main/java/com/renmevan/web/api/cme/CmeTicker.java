/*
 * Holds a CME track name, a credit amount as text and a timestamp, and formats them for display.
 */
package com.renmevan.web.api.cme;

public class CmeTicker {

    private String name;
    private String credits;
    private long dateMs;
    
    public CmeTicker(String trackName, String credits, long dateMs) {
        this.name = trackName;
        this.credits = credits;
        this.dateMs = dateMs;
    }

    /**
     * Stamps the ticker with the current time.
     */
    public CmeTicker(String trackName, String credits) {
        this(trackName, credits, System.currentTimeMillis());
    }

    public String getCredits() {
        return this.credits;
    }

    public long getDateMs() {
        return this.dateMs;
    }

    public String getName() {
        return this.name;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        double dblVal = -1;
        try {
            // If credits does not parse as a number, dblVal stays -1, which picks the Unknown
            // Credits branch below.
            dblVal = Double.parseDouble(this.credits);
        } catch (NumberFormatException nfe) {
        }
        String shownCredits = this.credits;
        int dot = this.credits.indexOf(".");
        if (dot > -1) {
            // Keeps at most two digits after the dot without rounding: "3.456" gives dot 1 and
            // decimalText "456", the length is capped at 2, and the result is "3" plus ".45", that
            // is "3.45"; "2.5" stays "2.5".
            String decimalText = this.credits.substring(dot + 1);
            int decimalLength = decimalText.length();
            if (decimalLength > 2) {
                decimalLength = 2;
            }

            // show only 2 decimal places but don't round off.
            shownCredits = this.credits.substring(0, dot) + this.credits.substring(dot, dot + decimalLength + 1);
        }
        sb.append(this.name + ": ");
        // Only a parsed value above -1 shows a figure: "-0.5" is shown, but "-1" or "abc" both
        // give "Unknown Credits".
        if (dblVal > -1) {
            sb.append(shownCredits + " Credits ");
        } else {
            sb.append("Unknown Credits");
        }
        return (sb.toString());
    }
}
