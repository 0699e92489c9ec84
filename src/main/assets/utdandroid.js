/* utdandroid.js: page side of the "UtdAndroid" JavaScript bridge (content.AppActionInterface).
   Pages may be shown without the bridge (promo box, dialogs): every call checks for it. */

function utdBridge() {
    return window.UtdAndroid || null;
}

/* Links written as javascript:appAction({...}) (web.api.content.AppAction.toString).
   The bridge URI-decodes the JSON text before parsing it. */
function appAction(action) {
    var bridge = utdBridge();
    if (bridge) {
        var json = (typeof action === "string") ? action : JSON.stringify(action);
        bridge.appAction(encodeURIComponent(json));
    }
}

/* Asks the screen to open a list (CITATIONSLIST, GRAPHICSLIST, RELATEDTOPICSLIST, contributors,
   contributorsDisclosure) or to act on a prefixed name (PLAYMOVIE-, OPENREADMORE-, SAVEINJECTABLEASSET-). */
function getResource(name) {
    var bridge = utdBridge();
    if (bridge) {
        bridge.getResource(name);
    }
}

/* Called by UtdWebView.scrollToAnchorName. */
function scrollToAnchor(name) {
    var el = document.getElementById(name) || document.getElementsByName(name)[0];
    if (el) {
        el.scrollIntoView();
    }
}

/* Called on the outline page through AppActionInterface.getOutlineSection (tablets). */
function highlightElement(highlight, sectionText) {
    var links = document.getElementsByTagName("a");
    for (var i = 0; i < links.length; i++) {
        var on = String(highlight) === "true" && links[i].textContent.trim() === sectionText;
        links[i].classList.toggle("outlineHighlight", on);
        if (on) {
            links[i].scrollIntoView({block: "nearest"});
        }
    }
}

/* What's New items and read-more wrappers. An opened wrapper is remembered by the topic screen
   (OPENREADMORE-<id>), which renders it open next time. */
function toggleExpandable(wrapperId) {
    var el = document.getElementById(wrapperId);
    if (!el) {
        return;
    }
    if (el.classList.contains("collapsed")) {
        el.classList.remove("collapsed");
        getResource("OPENREADMORE-" + wrapperId);
    } else {
        el.classList.add("collapsed");
    }
}

/* Topic pages (the templates' #topicContainer): report the heading being read as breadcrumbs,
   and the selected text. */
var utdLastHeading = null;

function reportCurrentHeading() {
    var bridge = utdBridge();
    var content = document.getElementById("topicContent");
    if (!bridge || !content) {
        return;
    }
    var trail = [];
    var headings = content.querySelectorAll("h1, h2, h3");
    for (var i = 0; i < headings.length; i++) {
        if (headings[i].getBoundingClientRect().top > 10) {
            break;
        }
        var level = parseInt(headings[i].tagName.substring(1), 10);
        trail.length = level - 1;
        trail[level - 1] = headings[i].textContent.trim();
    }
    trail = trail.filter(function (t) { return !!t; });
    if (trail.length === 0 || trail[trail.length - 1] === utdLastHeading) {
        return;
    }
    utdLastHeading = trail[trail.length - 1];
    bridge.printHeadings(["collapse"].concat(trail));
    bridge.getOutlineSection(true, utdLastHeading);
}

function practicePointTitle() {
    var heading = document.getElementById("kpp-accordion-heading");
    return heading ? heading.textContent.trim() : document.title;
}

document.addEventListener("DOMContentLoaded", function () {
    var bridge = utdBridge();
    if (!bridge) {
        return;
    }
    if (document.getElementById("topicContainer")) {
        var timer = null;
        window.addEventListener("scroll", function () {
            clearTimeout(timer);
            timer = setTimeout(reportCurrentHeading, 250);
        });
        document.addEventListener("selectionchange", function () {
            bridge.onTextSelected(String(window.getSelection()));
        });
    }
    /* Search-result snippets: a tapped practice point is logged with the result's title. */
    document.addEventListener("click", function (event) {
        var point = event.target.closest ? event.target.closest(".practice-point") : null;
        if (point) {
            bridge.logPracticePointsEvent(point.id || "", practicePointTitle());
        }
    });
});
