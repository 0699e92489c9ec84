package com.renmevan.android.content;

/**
 * Actions that can be requested from the app, each with its string value.
 */
public enum ExternalAppActionEnum {

  Contents("contents"),

  Feedback("feedback"),
  Resource("resource"),

  MyUpToDate("myUpToDate"),
  Search("search"),
  ContactUs("contact-us"),
  Legal("legal"),
  Toc("toc"),
  Print("print"),
  FormularyInfo("formulary-info"),
  LexiModalTable("lexi-modal-table"),
  LexiModalReferences("lexi-modal-references"),
  ShowViewInLanguage("show-view-in-language"),
  /**
   * Each constant carries its string form. Some differ from the constant name, e.g. ContactUs is
   * "contact-us" and MyUpToDate is "myUpToDate".
   */
  External("external")

  ;
  ExternalAppActionEnum(String str) {
    this.value = str;
  }

  /**
   * Lookups by string must compare against this value, not name().
   */
  String value;
}
