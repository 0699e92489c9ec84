package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The text of a logo element: the URI of a larger image for the feed.
 * A URI with xml:base and xml:lang, as UriType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logoType")
public class LogoType extends UriType {
}
