/*
 * Clears WebView session cookies for a fixed list of hosts, the caller's host and their parent
 * domains. clearSessionCookies builds that domain set and reads the cookie names each domain
 * currently sends. It then overwrites every name with an already-expired cookie across several
 * paths and Domain attributes, flushes the cookie store and returns how many distinct names it
 * found.
 */
package com.renmevan.android.expertclinician

import android.webkit.CookieManager
import java.util.Locale

object ExpertAISessionCookieManager {
    private val knownExpertAIDomains = listOf(
        "ai.clinic-app.example",
        "dev.ai.lab-host.example",
        "ai.clinic-app.example"
    )

    private val likelyCookiePaths = listOf(
        "/",
        "/.sso",
        "/.sso/",
        "/contents",
        "/contents/",
        "/idp",
        "/idp/",
        "/login",
        "/services",
        "/services/local",
        "/services/local/jwt"
    )

    @JvmStatic
    fun clearSessionCookies(host: String?): Int {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        val domains = buildDomainSet(host)
        val cookiesByDomain = domains.associateWith { domain ->
            parseCookieNames(cookieManager.getCookie("https://$domain"))
        }
        // Merges every domain's names into one set, so a name seen on several domains counts once
        // in the return value.
        val cookieNames = cookiesByDomain.values.fold(mutableSetOf<String>()) { names, domainNames ->
            names += domainNames
            names
        }

        // Each name is expired only on the domains that reported it, using that domain and its
        // parent as Domain values.
        cookiesByDomain.forEach { (domain, names) ->
            val domainCandidates = domainCandidates(domain)
            names.forEach { cookieName ->
                expireCookie(
                    cookieManager = cookieManager,
                    url = "https://$domain",
                    cookieName = cookieName,
                    branchDomains = domainCandidates
                )
            }
        }

        // Writes the in-memory cookie changes to persistent storage.
        cookieManager.flush()
        return cookieNames.size
    }

    private fun buildDomainSet(host: String?): Set<String> {
        return buildSet {
            knownExpertAIDomains.forEach { addNormalizedDomain(this, it) }
            addNormalizedDomain(this, host)
            addNormalizedDomain(this, "www.clinic-app.example")
            addNormalizedDomain(this, "qawww.lab-host.example")

            // Iterates a snapshot copy, because adding to the set while iterating it directly
            // would throw ConcurrentModificationException.
            toList()
                .mapNotNull { parentDomain(it) }
                .forEach { addNormalizedDomain(this, it) }
        }
    }

    private fun domainCandidates(host: String): Set<String> {
        return buildSet {
            addNormalizedDomain(this, host)
            addNormalizedDomain(this, parentDomain(host))
        }
    }

    private fun addNormalizedDomain(target: MutableSet<String>, domain: String?) {
        val normalized = domain
            ?.removePrefix("https://")
            ?.removePrefix("http://")
            ?.substringBefore("/")
            ?.trim()
            ?.lowercase(Locale.US)

        if (!normalized.isNullOrBlank()) {
            target += normalized
        }
    }

    // Keeps only the last two labels, e.g. "a.b.example" -> "b.example".
    private fun parentDomain(host: String): String? {
        val labels = host.removePrefix(".").split(".")
        // Two-label hosts such as "clinic-app.example" have no parent and give null.
        if (labels.size < 3) return null
        return labels.takeLast(2).joinToString(".")
    }

    private fun parseCookieNames(cookieHeader: String?): Set<String> {
        if (cookieHeader.isNullOrBlank()) return emptySet()

        // A header "sid=x; theme=dark" yields {"sid", "theme"}; values are dropped.
        return cookieHeader
            .split(";")
            .mapNotNull { cookie ->
                cookie.substringBefore("=").trim().takeIf { it.isNotBlank() }
            }
            .toSet()
    }

    private fun expireCookie(
        cookieManager: CookieManager,
        url: String,
        cookieName: String,
        branchDomains: Set<String>
    ) {
        val expiredValue = "$cookieName=; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Max-Age=0"

        // A stored cookie is replaced only when its name, domain and path all match, so every
        // combination is written. With two domains and 11 paths this makes 66 writes per name.
        branchDomains.forEach { branchDomain ->
            likelyCookiePaths.forEach { path ->
                cookieManager.setCookie(
                    url,
                    "$expiredValue; Path=$path; Secure"
                )
                cookieManager.setCookie(
                    url,
                    "$expiredValue; Path=$path; Domain=$branchDomain; Secure"
                )
                cookieManager.setCookie(
                    url,
                    "$expiredValue; Path=$path; Domain=.$branchDomain; Secure"
                )
            }
        }
    }
}
