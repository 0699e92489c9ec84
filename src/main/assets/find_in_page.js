/* find_in_page.js: find in topic. Matches are wrapped in <span class="fip-hit" id="fip-N">; their
   ids go to the topic screen through UtdAndroid.setFindInTopicResults(JSON array), which can
   scroll to one with scrollToFindResult(index) or UtdWebView.scrollToAnchorName(id). A find with
   synonyms comes marked in the page (SearchTool: <span class="highlighted" id="mark_text_N">). */

function clearFindInPage() {
    var hits = document.querySelectorAll("span.fip-hit, span.highlighted");
    for (var i = 0; i < hits.length; i++) {
        var parent = hits[i].parentNode;
        parent.replaceChild(document.createTextNode(hits[i].textContent), hits[i]);
        parent.normalize();
    }
}

function findInPage(term) {
    clearFindInPage();
    var ids = [];
    var root = document.getElementById("topicContent") || document.body;
    if (term) {
        var needle = term.toLowerCase();
        var walker = document.createTreeWalker(root, NodeFilter.SHOW_TEXT, null);
        var nodes = [];
        while (walker.nextNode()) {
            nodes.push(walker.currentNode);
        }
        for (var i = 0; i < nodes.length; i++) {
            var node = nodes[i];
            var at = node.nodeValue.toLowerCase().indexOf(needle);
            while (at >= 0) {
                var match = node.splitText(at);
                node = match.splitText(term.length);
                var span = document.createElement("span");
                span.className = "fip-hit";
                span.id = "fip-" + ids.length;
                span.textContent = match.nodeValue;
                match.parentNode.replaceChild(span, match);
                ids.push(span.id);
                at = node.nodeValue.toLowerCase().indexOf(needle);
            }
        }
    }
    if (window.UtdAndroid) {
        window.UtdAndroid.setFindInTopicResults(JSON.stringify(ids));
    }
    if (ids.length > 0) {
        scrollToFindResult(0);
    }
    return ids.length;
}

function scrollToFindResult(index) {
    var current = document.querySelectorAll("span.fip-current");
    for (var i = 0; i < current.length; i++) {
        current[i].classList.remove("fip-current");
    }
    var hit = document.getElementById("fip-" + index) || document.getElementById("mark_text_" + index);
    if (hit) {
        hit.classList.add("fip-current");
        hit.scrollIntoView({block: "center"});
    }
}
