/*
 * Immutable record of three registration-page values: a redesign flag, plus a co-branding logo URL
 * and message.
 */
package com.renmevan.web.api;

public record RegistrationInfo(boolean isRegPageRedesign, String coBrandingLogoURL, String coBrandingMessage) {
}
