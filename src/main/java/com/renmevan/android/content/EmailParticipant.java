/*
 * Holds an email participant's optional display name and address; the single-argument constructor
 * leaves the name null.
 */
package com.renmevan.android.content;

public class EmailParticipant {
  private String name;
  private String email;

  public EmailParticipant() {
  }

  public EmailParticipant(String name, String email) {
    this();
    this.name = name;
    this.email = email;
  }

  public EmailParticipant(String email) {
    this();
    this.email = email;
    this.name = null;

  }

  public String getEmail() {
    return email;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    // A missing name prints as "null", giving for example "[null; x]".
    return "[" + name + "; " + email + "]";
  }
}
