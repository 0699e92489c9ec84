/*
 * Turns one line of pipe-separated text into a fixed set of string fields, assigned by position,
 * and exposes each field through a getter. The constructor fills the fields in one pass. The
 * getters only return what it stored, so an entry is effectively read-only once built.
 */
package com.renmevan.app.client.services;

public class AutoCompleteEntry {
    private String title;
    private String uri;
    private String qualifier1;
    private String qualifier2;
    private String qualifier3;
    private String format;
    private String weight;
    private String category;
	private String category2;
    private String parent;
    private String rank;
    private String type;
    private String description;
    private String extraPayload;

    /**
     * Token 0 goes to title, token 1 to uri, and so on up to token 13 (extraPayload); tokens past
     * 13 are ignored and fields with no token stay null. String.split drops trailing empty tokens,
     * so "Heart|/h|x||" yields three tokens: title "Heart", uri "/h", qualifier1 "x", and all the
     * rest null. An empty line yields one empty token, so title becomes "" and the other fields
     * stay null.
     */
    public AutoCompleteEntry(String autoCompleteLine) {
        String[] tokens = autoCompleteLine.split("\\|");
        int i = 0;
        for(String token:tokens)  {
            switch(i) {
                case 0: title = token; break;
                case 1: uri = token; break;
                case 2: qualifier1 = token; break;
                case 3: qualifier2 = token; break;
                case 4: qualifier3 = token; break;
                case 5: format = token; break;
                case 6: weight = token; break;    
                case 7: category = token; break;
                case 8: category2 = token; break;
                case 9: parent = token; break;
                case 10: rank = token; break;    
                case 11: type = token; break;
                case 12: description = token; break;    
                case 13: extraPayload = token; break;    
            }
            i++;
        }
    }

    public String getC() {
        return category;
    }

    public String getC2() {
        return category2;
    }

    public String getD() {
        return description;
    }

    public String getF() {
        return format;
    }

    public String getP() {
        return parent;
    }

    /**
     * Returns the title field, taken from token 0.
     */
    public String getQ() {
        return title;
    }

    public String getQ1() {
        return qualifier1;
    }

    public String getQ2() {
        return qualifier2;
    }

    public String getQ3() {
        return qualifier3;
    }

    public String getR() {
        return rank;
    }

    public String getT() {
        return type;
    }

    public String getU() {
        return uri;
    }

    public String getW() {
        return weight;
    }

	public String getXp() {
		return extraPayload;
	}
    
}
