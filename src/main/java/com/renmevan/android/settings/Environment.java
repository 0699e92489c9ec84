/*
 * Names each server environment and the host its end point points to, and looks an environment up
 * from a host string. The lookup scans the constants in declaration order.
 */
package com.renmevan.android.settings;

public enum Environment {

    Custom(""),

    AMT("amtwww.lab.example"),
    PMT("pmtwww.lab.example"),
    ACDS("acdswww.lab.example"),
    Production("www.service.example"),
    QA("qawww.lab.example"),
    QA2("qa2www.lab.example"),
    QARight("qaright.lab.example"),
    QALeft("qaleft.lab.example"),
    FFL("ffl.service.example"),
    FFR("ffr.service.example"),
    NYL("nyl.service.example"),
    NYR("nyr.service.example"),
    SHL("shl.service.example"),
    SHR("shr.service.example"),
    SJL("sjl.service.example"),
    SJR("sjr.service.example"),
    TKL("tkl.service.example"),
    TKR("tkr.service.example"),
    Stage0("s0www.lab.example"),
    Stage1("s1www.lab.example"),
    Stage5("s5www.lab.example"),
    Stage6("s6www.lab.example"),
    Stage8("s8www.lab.example"),
    Stage9("s9www.lab.example"),
    Stage10("s10www.lab.example"),
    Stage11("s11www.lab.example"),
    Stage12("s12www.lab.example");

    /**
     * The end point is set once by the constructor, and no code shown here changes it.
     */
    private String endPoint;

    Environment(String endPoint) {

        this.endPoint = endPoint;
    }

    // Returns null when no environment has the given end point.
    public static Environment fromEndPoint(String endPoint) {

        // Equality is checked by calling equals on each constant's own end point. A null argument
        // therefore matches nothing, so the method returns null rather than throwing. The first
        // match in declaration order wins.
        for (Environment environment : values()) {
            if (environment.getEndPoint().equals(endPoint)) {
                return environment;
            }
        }

        return null;
    }

    public String getEndPoint() {

        return endPoint;
    }
}
