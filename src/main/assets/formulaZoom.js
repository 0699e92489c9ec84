/* formulaZoom.js: a tap on a formula (class "formula") toggles it between fitted and full size. */
document.addEventListener("click", function (event) {
    var formula = event.target.closest ? event.target.closest(".formula") : null;
    if (formula) {
        formula.classList.toggle("formulaZoomed");
        formula.style.overflowX = formula.classList.contains("formulaZoomed") ? "auto" : "";
        formula.style.maxWidth = formula.classList.contains("formulaZoomed") ? "none" : "100%";
    }
});
