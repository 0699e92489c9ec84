/*
 * Holds the string, numeric and regex constants that the rest of the web application shares:
 * request parameter and attribute names, cookie and header names, view outcome names, message
 * keys, paths and usage-tracking codes. Every field of an interface is implicitly public, static
 * and final, so the modifiers written on most lines change nothing, and the bare declarations at
 * the top and bottom behave the same. The String and int fields are compile-time constants, so
 * javac copies their values into each class that reads them, and a changed value takes effect
 * there only once that class is recompiled. The two Pattern fields are not constants in that
 * sense: they are compiled once when the interface is first initialised and, being immutable, can
 * be shared by concurrent requests.
 */
package com.renmevan;

import java.util.regex.Pattern;

/**
 * Several values appear under more than one name, for example "type", "file" and "userName", so
 * code that looks a constant up by its value cannot tell which name was meant. Keep the duplicates
 * equal if either one changes, or callers that mix the two names will stop agreeing.
 */
public interface UtdConstants {

    /**
     * The HTML wbr element followed by the numeric character reference for a zero-width space,
     * giving two break hints. The _IE6 variant below carries only the element. Both are markup, so
     * they must be inserted into HTML unescaped to have any effect.
     */
    String ASIAN_WORD_SEPARATOR = "<wbr>&#8203;";
    String ASIAN_WORD_SEPARATOR_IE6 = "<wbr>";
    String HTTP = "http";
    String HTTPS = "https";
    String UPTODATE_URL_TAG = "uptodateUrl";
    String USER_ACCOUNT_HAS_ALREADY_BEEN_DISABLED = "smgr.user.account.has.already.been.disabled";
    String YOU_CANNOT_DISABLE_THIS_ADMINISTRATOR_ACCOUNT = "smgr.you.cannot.disable.this.administrator.account";
    /**
     * The _LOG_STRING constants are short plain phrases, while their partners such as WRONG_OTC
     * below are dotted keys. When a pair is renamed or split, keep both sides in step.
     */
    String WRONG_OTC_LOG_STRING = "wrong code";
    String WRONG_OTC = "wrong.otc";
    /**
     * Seconds in a day, 24 * 60 * 60 = 86400, held as an int. ONE_DAY_MS below is the same span in
     * milliseconds as a long, so using one where the other is expected is off by a factor of 1000.
     */
    int ONE_DAY_SEC = 86400;
    String SSO_WELCOME = "/sso/welcome";

    public static final int ROOT_ID = -1;

    /**
     * A custom header name. HTTP header names compare case-insensitively, so a client sending
     * "utd-location" still matches when headers are read through the servlet API.
     */
    public static final String UTD_LOCATION = "Utd-Location";

    public static final String OTC_EXPIRED_LOG_STRING = "code expired";

    public static final String MAX_OTC_PER_SESSION_LOG_STRING = "session max";

    public static final String MAX_OTC_TRIES_LOG_STRING = "max tries";

    public static final String SOURCE_GRAPHICAL_ANSWERS = "Graphic_Answer";

    public static final String SOURCE_GRAPHICS_PANEL = "Graphic_Panel";

    public static final String SOURCE_THREATMETRIX = "ThreatMetrix";

    public static final String PV_DI_SOURCE_LEGACY_RESULTS = "legacy_results";

    public static final String PV_DI_SOURCE_LEGACY_TOPIC = "legacy_topic";

    public static final String PV_DI_SOURCE_DI_ANALYZE_TOPIC = "dia_topic";

    public static final String PV_DI_SOURCE_RESPONSIVE_RESULTS = "responsive_results";

    public static final String PV_DI_SOURCE_RESPONSIVE_TOPIC = "responsive_topic";

    public static final String PV_SOURCE_MERGE = "merge";

    public static final String PV_SOURCE_PTL_LOGIN = "PTL_Login";

    public static final String PV_SOURCE_AUTOSUGGEST = "auto_suggest";

    /**
     * Three hyphens used as a separator. None of them is a regex metacharacter, so passing it to
     * String.split treats it literally: "a---b" splits into "a" and "b".
     */
    public static final String PV_SOURCE_AUTOSUGGEST_DELIMITER = "---";

    /**
     * The three drug-interaction names share the "utd-drugint-" prefix. Keep new entries in that
     * family on the same prefix so they stay grouped with the others.
     */
    public static final String UTD_DI_STATE = "utd-drugint-state";

    public static final String UTD_DI_DRUG_LIST = "utd-drugint-druglist";

    public static final String UTD_DI_DISCLAIMER_SHOWN = "utd-drugint-disclaimerShown";

    public static final String R_ERROR_MESSAGE = "errorMessage";

    /**
     * Log text paired with the FAILED_TO_SEND_CODE key further down; the phrase is only the
     * transport word, not a sentence.
     */
    public static final String FAILED_TO_SEND_CODE_LOG_STRING = "sms";

    public static final String CANNOT_CONNECT_ENTERPRISE_ERROR = "cannot.connect.enterprise";

    public static final String P_ACCOUNT_ID_BEING_MANAGED_BY_CS_REP = "programIdBeingManagedByCSRep";

    public static final String P_UTD_ID_BEING_MANAGED_BY_CS_REP = "utdIdBeingManagedByCSRep";

    public static final String FAILED_TO_SEND_CODE = "failed.to.send.code";

    public static final String EXCEEDED_EMAIL_VALIDATION_MAX_CODES_PER_SESSION = "exceeded.email.validation.max.codes.per.session";

    public static final String R_OTC_MESSAGE = "otc_message";

    public static final String C_USER_HAS_SEEN_UNSUPPORTED_DEVICE_MESSAGE = "userHasSeenUnsupportedDeviceMessage";

    /**
     * Ends in a space so that text appended directly after it stays separated, e.g.
     * SPECIMEN_NOT_FOUND + "X" gives "Specimen Not Found X".
     */
    public static final String SPECIMEN_NOT_FOUND = "Specimen Not Found ";

    public static final String LAB_ADVISOR = "[LabAdvisor]";

    /**
     * Delimited by dollar signs, which are regex anchors. Substitute it with String.replace, which
     * is literal, or quote it with Pattern.quote before using replaceAll, because the raw string
     * used as a regex never matches.
     */
    public static final String LITERATURE_REVIEW_DATE_PLACEHOLDER = "$literature-review-date$";

    public static final String C_UTD_SSO = "utdsso";

    /**
     * Shares the "/svcs/cs/cme/moc/" base with the authority root on the next line; the two differ
     * only in the last segment.
     */
    public static final String CUSTOMER_SERVICE_CME_MOC_SUBMISSION_ROOT = "/svcs/cs/cme/moc/submission";

    public static final String CUSTOMER_SERVICE_CME_MOC_AUTHORITY_ROOT = "/svcs/cs/cme/moc/authority";

    public static final String GUID_CATETORY_RESET_PASSWORD = "reset_password_invite";

    public static final String GUID_CATETORY_SMGR_INVITE = "utd-a_invite";

    public static final String MYUPTODATE_ACCOUNT_EXPIRED = "myuptodate.account.expired";

    public static final String MYUPTODATE_GUID_LINK_CONSUMED = "myuptodate.account.link.consumed";

    public static final String MYUPTODATE_GUID_LINK_EXPIRED = "myuptodate.account.link.expired";

    public static final String MYUPTODATE_RESET_PASSWORD_AGAIN = "resetpassword.again.message";

    public static final String MYUPTODATE_ENTERPRISEMANAGER_CONTACT_CUST_SERV = "myuptodate.enterprisemanager.contact.customerservice";

    public static final String MYUPTODATE_ENTERPRISEMANAGER_CONTACT_SITE_ADMIN = "myuptodate.enterprisemanager.contact.site.administrator";

    public static final String MYUPTODATE_ENTERPRISEMANAGER_EXCEEDED_MAX_LICENSED_SEATS_ERROR = "myuptodate.enterprisemanager.exceeded.max.licensed.seats.error";

    public static final String MYUPTODATE_ENTERPRISEMANAGER_MOBILE_LOGIN_ERROR = "myuptodate.enterprisemanager.mobile.login.error";

    public static final String MYUPTODATE_ENTERPRISEMANAGER_SYSTEM_ERROR = "myuptodate.enterprisemanager.system.error";

    public static final String MYUPTODATE_ENTERPRISEMANAGER_SYSTEM_ERROR_EN = "myuptodate.enterprisemanager.system.error.en";

    public static final String MYUPTODATE_ENTERPRISEMANAGER_TIMEOUT_ERROR = "myuptodate.enterprisemanager.timeout.error";

    public static final String MYUPTODATE_ENTERPRISEMANAGER_USER_DISABLED = "myuptodate.account.user.disabled";

    /**
     * Nanoseconds per millisecond, 1000 * 1000 = 1,000,000. Dividing a nanosecond count by it
     * gives whole milliseconds, e.g. 5,500,000 / NANO_MS = 5, with the remainder truncated.
     */
    public static final int NANO_MS = 1000 * 1000;

    public static final String P_TWO_FACTOR_CODE = "code";

    /**
     * The product 24 * 60 * 60 * 1000 = 86,400,000 is computed in int arithmetic and only then
     * widened to long. It fits because it is below 2,147,483,647, but a longer span built the same
     * way, such as 30 days, would overflow before widening unless the first factor is written as a
     * long literal.
     */
    public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;

    public static final String YOUR_UPTODATE_CLINICAL_CONSULTANT_VERIFICATION_CODE_IS = "your.uptodate.clinical.consultant.verification.code.is";

    /**
     * Upper case, and String.equals is case-sensitive, so a status of "success" does not match.
     */
    public static final String MERGE_STATUS_SUCCESS = "SUCCESS";

    public static final String CANNOT_MERGE_TWO_INDIVIDUALS = "cannot.merge.two.individuals";

    /**
     * The key text does not follow the constant's name, so search the message bundles by the
     * value, not by the name.
     */
    public static final String CANNOT_MERGE_MATCHING_UTDIDS = "merge.source.target.same";

    public static final String CANNOT_MERGE_DIFFERENT_BIZ_UNITS = "cannot.merge.different.biz.units";

    public static final String CANNOT_MERGE_TWO_ACTIVE_ENTERPRISE_REMOTE = "cannot.merge.two.active.enterprise.remote";

    public static final String CANNOT_MERGE_UNMATCHING_FIRSTNAMES = "cannot.merge.unmatching.firstnames";

    public static final String CANNOT_MERGE_UNMATCHING_LASTNAMES = "cannot.merge.unmatching.lastnames";

    public static final String P_POWERPOINT = "powerpoint";

    public static final String P_PASSWORD = "password";

    public static final String MISSING_EMAIL_ADDRESS = "missing.email.address.for.otc";

    public static final String MISSING_PHONE_NUMBER = "missing.phone.number.for.otc";

    public static final String UTD_SESSION_STATE = "UTD_SESSION_STATE";

    /**
     * Zero marks the absence of a survey, so a real survey id must not be zero.
     */
    public static final int ID_NO_SURVEY = 0;

    /**
     * Name of the survey-state entry; its values are the CV_SURVEY_STATE_ strings that follow, all
     * lower case and compared exactly.
     */
    public static final String C_SURVEY_STATE = "SurveyState";

    public static final String C_SURVEY_ID = "surveyId";

    public static final String CV_SURVEY_STATE_OPENED = "opened";

    public static final String CV_SURVEY_STATE_PENDING = "pending";

    public static final String CV_SURVEY_STATE_CLOSING = "closing";

    public static final String CV_SURVEY_STATE_LOADING = "loading";

    public static final String CV_SURVEY_STATE_DECLINED = "declined";

    public static final String CV_SURVEY_STATE_BLANK = "blank";

    public static final String CV_SURVEY_STATE_COMPLETED = "completed";

    /**
     * The age groups are digit strings, not ints, so compare them with equals against string input
     * rather than parsing first.
     */
    public static final String AGE_GROUP_ADULT = "2";

    public static final String AGE_GROUP_PEDIATRIC = "3";

    /**
     * Closing tag searched as a plain string, while the opening tag needs the regex on the next
     * line because it can carry attributes. The lower-case literal only finds a lower-case closing
     * tag.
     */
    public static final String END_CALCULATOR_JAVASCRIPT_MARKER = "</script>";

    /**
     * Matches "<script", then as few characters other than '<' as possible, then the first '>'.
     * For example, "<script type=\"text/javascript\">" and "<script>" each match whole, while
     * "<script<" does not. Matching is case-sensitive, so "<SCRIPT>" is not found.
     */
    public static final Pattern BEGIN_CALCULATOR_JAVASCRIPT_MARKER_REGEX = Pattern.compile("<script[^<]*?>");

    public static final String C_USERNAME = "userName";

    /**
     * The collapsed view fits five times as many results on a page as the expanded view at 182.
     * For example, 120 results take ceil(120 / 50) = 3 collapsed pages but 12 expanded ones.
     */
    public static final int MAX_RESULTS_PER_PAGE_COLLAPSED = 50;

    public static final int MAX_RESULTS_PER_PAGE_EXPANDED = 10;

    public static final String CSV_EXT = "csv";

    public static final String TXT_EXT = "txt";

    public static final String TEXT_HTML = "text/html";

    /**
     * A string, not an int, so it is compared as text against a submitted form value.
     */
    public static final String NOT_SPECIFIED_VALUE = "1";

    public static final String GUEST_PASS_CODE_REG_SOURCE = "GUEST";

    public static final String SESSIONID = "sessionid";

    public static final String WHATSNEWID = "whatsNewId";

    public static final String TYPE_PARAMETER = "type";

    public static final String T_FILE_CATALOG_OVERVIEW = "catalog-overview";

    public static final String T_PARAM_PRODUCT_CODES = "productCodes";

//    Request Parameters
    public static final String P_TYPE = "type";

    public static final String P_DEFAULT_DISPATCH_METHOD = "start";

    public static final String P_DEFAULT_PARAMETER_NAME = "method";

    public static final String P_VIEW = "view";

    public static final String P_REQUESTED_VIEW = "requestedView";

    public static final String P_TOPIC_KEY = "topicKey";

    /**
     * Shares the value "file" with P_IMAGE_KEY_OLD, so a request carrying "file" supplies both the
     * old topic key and the old image key.
     */
    public static final String P_TOPIC_KEY_OLD = "file";

    public static final String P_TOPIC_KEY_ABS = "TR";

    public static final String P_IMAGE_KEY = "imageKey";

    public static final String P_IMAGE_KEY_OLD = "file";

    public static final String P_GRAPHIC_ID = "graphicId";

    public static final String P_GRADE_ID = "gradeId";

    public static final String P_LANGUAGE = "language";

    public static final String P_SEARCH_TERM = "search";

    public static final String P_RESET_PASSWORD = "resetPassword";

    public static final String P_NEW_PASSWORD = "newPassword";

    public static final String P_SEARCH_TYPE = "searchType";

    public static final String P_SPECIALTY = "specialty";

    public static final String P_ANCHOR = "anchor";

    public static final String P_AGREEMENT_ANCHOR = "agreement_anchor";

    public static final String P_CATEGORY = "category";

    public static final String P_ABS_KEY = "refNum";

    public static final String P_REFERRING_URL = "referringUrl";

    public static final String P_SOURCE = "source";

    public static final String P_PARTNER = "partner";

    public static final String P_CSI = "csi";

    public static final String P_ABS_KEY_OLD1 = "viewAbs";

    public static final String P_ABS_KEY_OLD2 = "title";

    public static final String P_INDEX = "index";

    public static final String P_EMR_USER = "user";

    public static final String P_EMR_UNID = "unid";

    public static final String P_EMR_UNID_HL7 = "assignedAuthorizedPerson.id.root";

    public static final String P_EMR_EIV = "eiv";

    public static final String P_EMR_SOURCESYS = "srcsys";

    public static final String P_EMR_SOURCESYS_HL7 = "representedOrganization.id.root";

    public static final String P_CME_SEARCH_INFO = "cmeSearchInfo";

    public static final String P_RESP_APP_ONLY = "raAccess";

    public static final String P_PAYLOAD = "payload";

    public static final String P_SA_REDIRECT = "saRedirect";

    public static final String P_AUTOCOMPLETE_TERM = "term";

    public static final String P_SEARCH_AUTOCOMPLETE = "autoComplete";

    public static final String P_SEARCH_AUTOCOMPLETE_TERM = "autoCompleteTerm";

    public static final String P_MAIL_PASSWD = "resetMailPasswd";

    public static final String P_RAW_SENTENCE = "rawSentence";

    /**
     * Parameter names are the literal values, so the sort column arrives as "SC" and the direction
     * as "SD", not under their constant names.
     */
    public static final String P_SORT_FIELD = "SC";

    public static final String P_SORT_ORDER = "SD";

    /**
     * Same value as C_USERNAME above, so the request parameter and the other use of that name
     * share one spelling.
     */
    public static final String P_USERNAME = "userName";

    public static final String P_TITLE = "title";

    public static final String P_USAGE_TYPE = "usage_type";

    public static final String P_STORE_TOKEN = "token";

    public static final String P_STATUS = "status";

    public static final String P_EMAIL = "email";

    public static final String P_GRAPHIC_TYPE = "graphicType";

    public static final String P_LIMIT = "limit";

    public static final String P_IGNORE_RESP_APP = "ignoreRespApp";

    public static final String P_PATHWAY_ID = "pathwayId";

    public static final String P_RX_TRANSITIONS_ID = "rxTransitionsId";

    public static final String P_RANK = "rank";

    public static final String P_DISPLAY_RANK = "display_rank";

    public static final String P_SECTION = "section";

    public static final String P_SECTION_RANK = "sectionRank";

    public static final String P_LOGO_URL = "logoUrl";

    public static final String P_POST_LOGIN_URL = "postLoginUrl";

    public static final String P_BACKLINK = "backLink";

    public static final String P_CLIENT_ID = "clientId";

    public static final String P_DOMAIN_HINT = "domain_hint";

    public static final String P_LOGIN_HINT = "login_hint";

    public static final String P_CALLBACK = "callback";

    public static final String P_HIDE_NAV_BAR = "hideNav";

    public static final String P_IMAGE_FILE_NAME = "imageFileName";

    public static final String P_MAX = "max";

    public static final String P_QUERY = "query";

    public static final String P_CLEAR_SESSION = "clearSession";

    public static final String P_CLEAR_PROGRAMS = "clearPrograms";

    public static final String P_TARGET_PATH = "targetPath";

    public static final String P_IGNORE_IP = "ignoreip";

    public static final String P_FORCE_HTTPS = "forceHttps";

    public static final String P_SECURITY_AGENT = "portal";

    public static final String P_SECURITY_AGENT_ALT = "page"; //   Alternate name for P_SECURITY_AGENT

    public static final String P_SECURITY_AGENT_KEY = "key";

    public static final String P_TOC_KEY = "tocKey";

    public static final String P_DRUG_NAME = "drugName";

    public static final String P_LANGUAGE_CODE = "languageCode";

    public static final String P_SUPPORT_TICKET_NUMBER = "ticketNumber";

    public static final String P_SET_LOCALE = "setLocale";

    public static final String P_SAVE_SSO_LOGIN = "saveLogin";

    public static final String P_SAVE_LOGIN = "saveUserName";

    /**
     * Holds an email address rather than a parameter name, despite the P_ prefix.
     */
    public static final String P_SUPPORT_UPTODATE_EMAIL = "support@exampleco.example";

    public static final String P_IS_AUTH_FOR_PASSTHROUGH = "is_auth_for_pass_through";

    public static final String P_IS_WRAPPED_REQUEST = "is_wrapped_request";

    public static final String P_MOBILE_APP = "mobile_app";

    public static final String P_SELECTED_TITLE = "selectedTitle";

    public static final String P_DI_TAB = "kp_tab";

    public static final String P_ELAPSED_TIME_MS = "elapsedTimeMs";

    public static final String P_USEJWT = "usejwt";

    public static final String P_UI_ELEMENT_NAME = "uiElementName";

    public static final String P_FORMATTER_CONTEXT = "formatterContext";

    public static final String P_NBME_TIMESTAMP = "nbmeTimestamp";

    public static final String P_NBME_QUESTION_ID = "nbmeQuestionId";

    public static final String P_SEARCH_INCLUDE = "include";

    public static final String P_PANEL_TRANSLATIONS = "panelTranslations";

    public static final String P_SEARCH_CONTROL = "searchControl";

    public static final String P_SEARCH_CORRELATION_ID = "searchCorrelationId";

    public static final String P_SEARCH_OFFSET = "searchOffset";

    public static final String P_SEARCH_PRIORITY = "sp";

    public static final String P_LCO_SEARCH_URL = "lcoSearchUrl";

    public static final String P_UTM_CAMPAIGN = "utm_campaign";

    public static final String P_UTM_CONTENT = "utm_content";

    public static final String P_UTM_MEDIUM = "utm_medium";

    public static final String P_UTM_SOURCE = "utm_source";

    public static final String P_UTM_TERM = "utm_term";

    public static final String R_CONSOLE_DISPLAY_BEAN = "consoleDisplayBean";

    /**
     * The default for the P_MAX parameter, kept as a string so it can stand in for a missing
     * request value; parsing it gives 10.
     */
    public static final String PV_MAX_DEFAULT = "10";

    public static final String P_FEEDBACK_REQUEST_TYPE = "requestType";

    public static final String P_URL_TYPE = "urlType";

    public static final String P_ID = "id";

//    Request Processing and Frameworks Names

    public static final String NG_ROOT = "/app";

    public static final String REST_APP_BASE = "/services/app";

    /**
     * Under WEB-INF, which the servlet container never serves to a direct browser request, so this
     * page can only be reached by a server-side forward or include.
     */
    public static final String EMR_ERROR_PAGE = "/WEB-INF/jsp/emr/failed.jsp";

    public static final String LOGIN_PAGE = "/login";

    public static final String R_LRB_PREVIEW_REGISTRATION_INFO = "lrbPreviewRegistrationInfo";

    public static final String R_SESSION_RECOVERED = "session_recovered";

    public static final String R_RECOVERED_SESSION_DIRECTOR = "recoveredSessionDirector";

    public static final String R_SERVICES_AUTHENTICATION = "R_SERVICES_AUTHENTICATION";

//    Request Attribute Names
    public static final String R_TOPIC = "topic";

    public static final String R_REGISTRATION_INFO_FEATURE = "registrationInfoFeature";

    public static final String R_SSO_LOGIN = "sso_login";

    public static final String R_EMR_USER_ALIAS = "emrUserAlias";

    public static final String R_REG_STATUS = "reg_status";

    public static final String R_REG_ERROR_CODE = "reg_error_code";

    public static final String R_DEBUG_INFO = "DEBUG_INFO";

//    Request or Response Parameter Values
    public static final String F_LRB = "lrb";

    public static final String F_LOGIN = "login";

    public static final String F_INDEX = "index";

    public static final String F_BEGIN = "begin";

    public static final String F_BEGIN_MOBILE_SSO = "beginMobile";

    public static final String F_ENTERPRISE_MOBILE_LOGIN = "enterprise_login_mobile";

    public static final String F_SUCCESS = "success";

    public static final String F_DENIED = "denied";

    public static final String F_AGREEMENT = "agreement";

    public static final String F_CRASH_MODE = "agreement";

    public static final String F_CONTENT_NOT_AVAILABLE = "content-not-available";

    public static final String F_FAILED = "failed";

    public static final String F_FAILED_MOBILE = "failedMobile";

    public static final String F_TOPIC_PREVIEW = "topicPreview";

    public static final String F_TOPIC_PATIENT = "topicPatient";

    public static final String F_TOPIC_PATIENT_BASICS = "topicPatientBasics";

    public static final String F_TOPIC_DRUG = "topicDrug";

    public static final String F_TOPIC_CALCULATOR = "topicCalculator";

    public static final String F_TOPIC_PRINT = "print";

    public static final String F_TOPIC_PROFESSSIONAL = "topicProfessional";

    public static final String F_TOPIC_OUTLINE = "outline";

    public static final String F_TOPIC_TEXT = "text";

    public static final String F_TOPIC_SAMPLE = "topicSample";

    public static final String F_SEARCH = "search";

    public static final String F_SEARCH_LOGIN = "searchLogin";

    public static final String F_INSTITUTIONAL_USER = "institutionalUser";

    public static final String F_STANDALONE_USER = "standaloneUser";

    public static final String F_LOGIN_DISABLED = "loginDisabled";

    public static final String F_MY_ACCOUNT = "myAccount";

    public static final String F_MY_ACCOUNT_LOGIN = "myAccountLogin";

    public static final String F_MY_ACCOUNT_REGISTER = "myAccountRegister";

    public static final String F_MY_ACCOUNT_CONTACT = "myAccountContact";

    public static final String F_PENDING_TRAINEE = "pendingTrainee";

    public static final String F_PREPAY_REQUIRED = "prepayRequired";

    /**
     * A relative path on the same host, unlike the absolute address on the next line.
     */
    public static final String F_MARKETING_HOME_PAGE = "/home";

    public static final String F_ONE_WEB_PAGE_URL = "https://www.exampleco.example/en/solutions/exampleco";

    public static final String F_404 = "404";

    public static final String F_MANAGE = "manage";

//    Misc String Constants:

    public static final String UPTODATE_URL = "http://www.exampleco.example";

    public static final String DEFAULT_SEARCH_TYPE = "PLAIN_TEXT";

    public static final String DEFAULT_SEARCH_CONTROL = "LEFT_NAVBAR";

    /**
     * The login-method values are lower case, while OIDC and REGISTRATION_FORM_NAME_OIDC below are
     * upper case. Case-sensitive comparisons therefore do not treat "oidc" and "OIDC" as equal.
     */
    public static final String LOGIN_METHOD_SSO = "sso";

    public static final String LOGIN_METHOD_USERNAME_PASSWORD = "username-password";

    public static final String LOGIN_METHOD_OIDC = "oidc";

    public static final String OIDC = "OIDC";

    public static final String REGISTRATION_FORM_NAME_OIDC = "OIDC";

//    EMR / Mobile Values

    public static final String UPTODATE_TESTING_DOMAIN = "www.exampleco-test.example";
    /**
     * A bare host with no scheme, so prefix it with PROTOCOL or PROTOCOL_SECURE to form an origin
     * with no trailing slash.
     */
    public static final String UPTODATE_DOMAIN = "www.exampleco.example";

    public static final String UPTODATE_HL7_INFOBUTTON = "ExampleCo HL7 Infobutton Results";

    /**
     * These scheme prefixes include the "://" separator, unlike HTTP and HTTPS at the top, which
     * hold the bare scheme names.
     */
    public static final String PROTOCOL = "http://";
    public static final String PROTOCOL_SECURE = "https://";
    public static final String IMAGE_VIEW_URL = "/contents/graphic/view";
    /**
     * Built from two constants, so it is still a compile-time constant: "/services/app" +
     * "/contents/graphic/view" gives "/services/app/contents/graphic/view".
     */
    public static final String RELATIVE_IMAGE_URL = REST_APP_BASE + IMAGE_VIEW_URL;

//    Pathways Related:
    public static final String PATIENT_PERSON_ADMINISTRATIVE_GENDER_CODE_C = "patientPerson.administrativeGenderCode.c";

    public static final String SEVERITY_OBSERVATION_INTERPRETATION_CODE_C = "severityObservation.interpretationCode.c";

    public static final String LOINC_CODING_SYSTEM = "2.16.840.1.113883.6.1";

//    SEARCH
    public static final String SEARCH_CONTENT_VECTOR = "contentvector";

    public static final String SHOW_GRAPHICS_PROP = "show.graphics";

    public static final String GRAPHIC_THUMBNAIL_POSTFIX = "thumbnail.png";

    // Subtopic Queries, et al
    public static final String SUBTOPIC_V_DN = "subTopic.v.dn";

    public static final String MAIN_SEARCH_CRITERIA_V_CS = "mainSearchCriteria.v.cs";

    public static final String MAIN_SEARCH_CRITERIA_V_C = "mainSearchCriteria.v.c";

    public static final String AGE_V_V = "age.v.v";

    public static final String AGE_V_U = "age.v.u";

    public static final String TOPIC_HEADING_REFERENCES_ID = "references";

    public static final String TOPIC_HEADING_REFERENCES_DESCRIPTION = "REFERENCES";

    public static final String TOPIC_NOT_FOUND = "TopicNotFound";

    public static final String P_BERT_RESULTS = "bertResults";

    public static final String ALTERNATE = "alternate";

    public static final String RELATED = "related";

    public static final String PMID = "pmid";

    public static final String TOPIC_REFERER = "topicRef";

    public static final String GRAPHIC_REFERER = "graphicRef";

//    Logging naming convention tags
    public static final String SITE_NAME_TAG = "siteName";

    public static final String ADMIN_USER_TAG = "adminUser";

    public static final String ADMIN_NAME_TAG = "adminName";

    public static final String ADMIN_EMAIL_TAG = "adminEmail";

    public static final String UPTODATE_EMAIL_SIGNATURE_TAG = "emailSignature";

    /**
     * Accepts only whole strings made of space, ASCII letters and digits, and the listed
     * punctuation: braces, double quote, comma, colon, hyphen, parentheses, slash, square
     * brackets, pipe, @, &, =, +, semicolon, ?, dot, underscore and backslash. The star lets the
     * empty string match. For example, "Agent/1.0 (X; Y)" matches, while "a<b" fails on '<' and a
     * tab fails because only the space character is allowed as whitespace.
     */
    public static final Pattern USER_AGENT_ALLOWED_CHARACTERS = Pattern.compile("^[ a-zA-Z0-9{}\",:\\-()/\\[\\]|@&=+;?._\\\\]*$");

    public static final String COUNTRY_CODE = "CountryCode";

    public static final String S_PERMISSIONS_BEAN = "S_PERMISSIONS_BEAN";

    public static final String S_SESSION_BEAN_SERIALIZATION = "S_SESSION_BEAN";

    public static final String SSO_USER_CREATION_ERROR = "sso.user.creation.error";

    public static final String ROOT_BUNDLE_CODE = "root";

    public static final String LEGACY_CME_HOME_URL = "/account/cme/process";

    /**
     * Starts with CME_REDESIGN_URL_PREFIX on the next line, so a startsWith check on "/cme/" also
     * accepts this path.
     */
    public static final String CME_MOC_PATH = "/cme/moc";

    public static final String CME_REDESIGN_URL_PREFIX = "/cme/";

    public static final int LEGACY_DESKTOP_PROGRAM_ID = 18;

    public static final String MERGE_NOT_ALLOWED_FOR_PATIENTS = "merge.not.allowed.for.patients";

    public static final String MERGE_NOT_ALLOWED_FOR_GUESTS = "merge.not.allowed.for.guests";

    public static final String MERGE_NOT_ALLOWED_FOR_SMGR_ADMIN = "merge.not.allowed.for.smgr.admin";

    public static final String MERGE_NOT_ALLOWED_FOR_ENTERPRISE_ACCOUNT_OWNER = "merge.not.allowed.for.enterprise.account.owner";

    public static final String MERGE_NOT_ALLOWED_FOR_BAD_MULTIPUB_STATUS = "merge.not.allowed.for.bad.multipub.status";

    public static final String MERGE_NOT_ALLOWED_UTDID_IS_ALREADY_A_CHILD = "merge.not.allowed.for.utdid1.is.child.in.merge.hierarchy";

    /**
     * The three EXCEEDED_ keys share the "exceeded.max.otc." stem and differ only in the last
     * segment.
     */
    public static final String EXCEEDED_MAX_OTC_PER_SESSION = "exceeded.max.otc.session";

    public static final String EXCEEDED_MAX_TIME_PER_OTC = "exceeded.max.otc.time";

    public static final String EXCEEDED_MAX_TRIES_PER_CODE = "exceeded.max.otc.tries";

    public static final String LOCALIZATION_BASE_NAME = "Localization";

    public static final String UP_TO_DATE_INC = "ExampleCo Corp.";

//     Usage Tracking Constants
    public static final String EVERYONE_BUNDLE_CODE = "everyone";

    public static final String COMMUNICATION_BUNDLE_CODE = "communication";

//   Usage Tracking Delivery Methods
    public static final String CMP_METHOD_EML = "EML";

    public static final String CMP_CONSENT_EXP = "EXP";

    public static final String CMP_SRC_UTD = "UAP";

//    Usage Tracking Names

    public static final String REDIRECT = "redirect";
    
    public static final String FORWARD_PAGE = "forwardPage";

    public static final String CONSENT_FOR_DETAILS = "consentForDetails";

    public static final String CONSENT_FOR_MARKETING = "marketingConsent";

    public static final String UTD_KP_DRUG_OTC_FOOTNOTE = "OTC: over the counter";

    public static final String GUID_USER = "guidUser";

    public static final String GOOGLE_ANDROID_51 = "Android";

    public static final String IS_CHROME_51 = "Chrome";

    public static final String FIFTYONE_DEGREES_SERVICE_51 = "deviceDetectionService";

    public static final String PATHWAYS_LMS_FEATURES = "UTD-PATHWAYS-LMS_FEATURES";

    public static final String P_TOPIC_ID = "topicId";

    public static final String P_APP_GUID = "appguid";

//    Misc Cookie Values
    public static final String DYE = "dye";

    public static final String SAURL = "saurl";

//   Topic/Viewer constants
    public static final String GLOBAL_SYSTEM_ERROR = "global.system.error";

    public static final String GLOBAL_SYSTEM_ERROR_REGISTRATION = "global.system.error.registration";

    public static final String GLOBAL_LOGIN_ERROR = "global.login.error";

    public static final String GLOBAL_LOGIN_ERROR_WAYF = "global.login.error.wayf";

    public static final String GLOBAL_LOGIN_ERROR_TITLE = "global.login.error.title.default";

    public static final String GLOBAL_LOGIN_ERROR_TITLE_LOCKED = "global.login.error.title.locked";

    public static final String GLOBAL_LOGIN_ERROR_TITLE_MAXIMUM_ATTEMPTS = "global.login.error.title.maximumAttempts";

    public static final String REGISTER_TIMEOUT_MESSAGE = "register.timeout";

    public static final String PENDING_TRAINEE_LOGIN_ERROR = "login.error.31.message";

    public static final String PREPAY_REQUIRED_LOGIN_ERROR = "login.error.77.message";

    public static final String MAX_LOGIN_ERROR = "login.error.96.message";

    public static final String SSO_SERVICE = "ssoService";

    public static final String GUID_PARAMETER = "guid";

//   Misc Numeric Values
    public static final int DEFAULT_MAX_DESKTOP_ACTIVATIONS = 2;

    public static final int DEFAULT_MAX_MOBILE_ACTIVATIONS = 2;

//    Header Parameters
    public static final String HEADER_UNID_PARAM = "WK-UTD-INT-UNID";

    public static final String HEADER_APP_NAME_PARAM = "WK-UTD-INT-APPNAME";

    public static final String HEADER_APP_INST_PARAM = "WK-UTD-INT-APPINST";

    public static final String HEADER_SA_KEY_PARAM = "WK-UTD-SA-TOKEN";

    public static final String HEADER_SA_NAME_PARAM = "WK-UTD-SA-NAME";

    public static final String HEADER_SA_RUN_ONCE = "SECURITY_AGENT_FILTER_ALREADY_RAN";

    public static final String HEADER_REFERER = "Referer";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_DEVICE_TYPE = "X-UTD-Device-Type";
    public static final String HEADER_ACDS_USER = "UTD-ACDS-USER";
    public static final String HEADER_ACDS_CONFIG = "UTD-ACDS-CONFIG";
    public static final String HEADER_ACDS_MISC = "UTD-ACDS-MISC";
    /**
     * The value is the response header name Set-Cookie, not the request header Cookie, so reading
     * it from an incoming request does not return the request's cookies.
     */
    public static final String HEADER_COOKIE = "Set-Cookie";
    public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String HEADER_IP = "WK-UTD-IP";
    public static final String HEADER_ACDS_PENDO = "UTD-ACDS-PENDO";
    public static final String HEADER_LOCATION = "Location";
    public static final String HEADER_MICROSERVICE_DYE = "UTD-CORE-DYE";

//    Session attribute names
    public static final String FORWARD_IPHONE_PREF = "_iphone";

    public static final String FORWARD_PROSPECT = "_prospect";

//    Pathway Constants
    public static final String PATHWAYS_KP_IMAGE_ID = "120128";

    public static final String LANG_EN = "en";

//    Etc.
    public static final String PATHWAY_CUSTOMIZED_BY_PROPERTY = "pathway.customized.by";

//    KP Details - KP/<TopicId>
    public static final String KPP_COVID_TOPIC_KEY = "KPP/141397";

// SLA agreement messages
    public static final String SLA_AGREEMENT_TITLE = "sla.agreement.title";

    public static final String RX_TRANSITIONS_SNIPPET = "This tool is intended to provide clinicians with information about switching antidepressant medications.";

    public static final String KNOWLEDGE_RESPONSE_TYPE = "knowledgeResponseType";

    public static final String PACKAGE_NAME = "packageName";

    public static final String RX_TRANSITIONS_ROOT = "/rxtransitions";

    /**
     * Like RX_TRANSITIONS_ROOT above, a root path with a leading slash and no trailing slash.
     */
    public static final String DRUGINT_ROOT = "/drug-interactions";

    public static final String SUSPICIOUS_USER_AGENT = "SUSPICIOUS_USER_AGENT";

    public static final String PERFORMER = "performer";

    /**
     * A footnote in the same "ABBREVIATION: meaning" form as UTD_KP_DRUG_OTC_FOOTNOTE.
     */
    public static final String UTD_KP_DRUG_DSC_FOOTNOTE = "DSC: discontinued";
    
//    Swagger
    String SWAGGER_ROOT = "/internal/swagger";
}
