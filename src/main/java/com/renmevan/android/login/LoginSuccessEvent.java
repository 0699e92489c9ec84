/*
 * Empty marker type used as the result of a login.
 */
package com.renmevan.android.login;

public class LoginSuccessEvent {
}
