/*
 * Declares a name test for enums and keeps that method's name as a string constant.
 */
package com.renmevan.vo;

public interface QueryEnum {

    String ENUM_METHOD_NAME = "isName";
    
    Boolean isName(String name);
}
