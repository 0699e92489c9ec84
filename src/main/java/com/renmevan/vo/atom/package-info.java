/**
 * Makes the Atom namespace the default for JAXB elements declared in this package.
 */
@XmlSchema(namespace = "http://www.w3.org/2005/Atom")
package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlSchema;
