package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The text of an icon element: the URI of a small image for the feed.
 * A URI with xml:base and xml:lang, as UriType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "iconType")
public class IconType extends UriType {
}
