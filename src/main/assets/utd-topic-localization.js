/* utd-topic-localization.js: localized topic parts (elements with data-localization-component)
   report their use through UtdAndroid.logTopicViewComponentEvent(componentName). */
document.addEventListener("click", function (event) {
    var part = event.target.closest ? event.target.closest("[data-localization-component]") : null;
    if (part && window.UtdAndroid) {
        window.UtdAndroid.logTopicViewComponentEvent(part.getAttribute("data-localization-component"));
    }
});
