/* monograph.2.js: drug monograph sections. An accordion (class "monograph-accordion", with a
   ".accordion-heading" and data-accordion-name) opens and closes on a tap, logged through
   UtdAndroid.onMonographAccordionClickEvent; "expand all"/"collapse all" buttons
   (data-dosing-action) act on the dosing-by-indication accordions; ".view-more-toggle" buttons
   take their labels from UtdAndroid.viewMoreLessLabels; concise monographs get body class "concise". */

function setAccordion(accordion, open) {
    accordion.classList.toggle("collapsed", !open);
}

document.addEventListener("DOMContentLoaded", function () {
    var bridge = window.UtdAndroid;
    if (!bridge) {
        return;
    }
    if (bridge.getIsConcise() === "true") {
        document.body.classList.add("concise");
    }
    var toggles = document.querySelectorAll(".view-more-toggle");
    for (var i = 0; i < toggles.length; i++) {
        toggles[i].textContent = bridge.viewMoreLessLabels(true);
    }
    document.addEventListener("click", function (event) {
        var target = event.target;
        var dosing = target.closest("[data-dosing-action]");
        if (dosing) {
            var action = dosing.getAttribute("data-dosing-action");
            var all = document.querySelectorAll(".dosing-by-indication .monograph-accordion");
            for (var j = 0; j < all.length; j++) {
                setAccordion(all[j], action === "expand");
            }
            bridge.dosingByIndicationExpandOrCollapseAll(action);
            return;
        }
        var more = target.closest(".view-more-toggle");
        if (more) {
            var box = more.previousElementSibling;
            var showMore = !(box && box.classList.toggle("expanded"));
            more.textContent = bridge.viewMoreLessLabels(showMore);
            return;
        }
        var heading = target.closest(".monograph-accordion .accordion-heading");
        if (heading) {
            var accordion = heading.closest(".monograph-accordion");
            var open = accordion.classList.contains("collapsed");
            setAccordion(accordion, open);
            bridge.onMonographAccordionClickEvent(accordion.id || "", heading.textContent.trim(),
                open ? "expand" : "collapse", accordion.getAttribute("data-accordion-name") || "");
        }
    });
});
