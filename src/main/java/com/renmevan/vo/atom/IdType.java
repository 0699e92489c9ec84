package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The text of an id element: a URI that names the feed or entry for good.
 * A URI with xml:base and xml:lang, as UriType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idType")
public class IdType extends UriType {
}
