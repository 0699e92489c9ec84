/*
 * Specialises HtmlStringBuilder so attribute values and element text go through XML escaping into
 * the inherited buffer sb, and adds a UTF-8 XML declaration. Each method returns this so calls can
 * be chained.
 */
package com.renmevan.tools;

import org.apache.commons.lang.StringEscapeUtils;

public class XmlStringBuilder extends HtmlStringBuilder {
    public XmlStringBuilder() {
        super();
    }

    public XmlStringBuilder(int capacity) {
        super(capacity);
    }

    @Override
    public XmlStringBuilder attribute(String name, String value) {
        // A null value omits the attribute entirely, name included.
        if (value != null) {
            sb.append(' ');
            sb.append(name);
            sb.append("=\"");
            sb.append(StringEscapeUtils.escapeXml(value));
            sb.append("\"");
        }
        return this;
    }

    @Override
    public XmlStringBuilder elementContent(String content) {
        if (content != null) {
            sb.append(StringEscapeUtils.escapeXml(content));
        }
        return this;
    }

    /**
     * Writes <?xml version="1.0" encoding="utf-8" standalone="yes"?>. Call it before anything
     * else, because XML requires the declaration at the very start.
     */
    public XmlStringBuilder prologUtf8() {
        sb.append("<?xml");
        this.attribute("version", "1.0");
        this.attribute("encoding", "utf-8");
        this.attribute("standalone", "yes");
        sb.append("?>");
        return this;
    }
}
