/*
 * Empty Serializable base class; subclasses such as NameValuePair inherit serializability from it.
 */
package com.renmevan.vo;

import java.io.Serializable;

public class ValueObject implements Serializable {

}
