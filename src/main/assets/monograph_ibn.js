/* monograph_ibn.js: international brand names of a drug monograph. The list comes from
   UtdAndroid.getIbnList() (JSON array) and is filtered by the text typed in #ibnSearchInput;
   a tapped name is logged with UtdAndroid.logIbnSearchResultEvent(name). */
document.addEventListener("DOMContentLoaded", function () {
    var input = document.getElementById("ibnSearchInput");
    var list = document.getElementById("ibnSearchResults");
    if (!input || !list || !window.UtdAndroid) {
        return;
    }
    var names = JSON.parse(window.UtdAndroid.getIbnList() || "[]");
    input.addEventListener("input", function () {
        var text = input.value.trim().toLowerCase();
        list.innerHTML = "";
        names.filter(function (n) { return text && n.toLowerCase().indexOf(text) >= 0; })
            .forEach(function (n) {
                var item = document.createElement("li");
                item.textContent = n;
                item.addEventListener("click", function () {
                    window.UtdAndroid.logIbnSearchResultEvent(n);
                });
                list.appendChild(item);
            });
    });
});
