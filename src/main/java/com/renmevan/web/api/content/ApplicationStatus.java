package com.renmevan.web.api.content;

/**
 * Application lifecycle states; ApplicationInfo forces EXPIRED once expiration passes.
 */
public enum ApplicationStatus
{
	EXPIRED, STALE, CURRENT
}
