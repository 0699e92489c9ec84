/* graphics.js: graphics in web view pages (graphic viewer, topic figures, snippets). */

/* Fits every image to the page width; run on load and again after a rotation
   (ViewGraphicActivity.onConfigurationChanged runs HtmlRenderer.getConfigurationChangeScript). */
function resizeGraphics() {
    var width = document.documentElement.clientWidth;
    var images = document.getElementsByTagName("img");
    for (var i = 0; i < images.length; i++) {
        images[i].style.maxWidth = width + "px";
        images[i].style.height = "auto";
    }
}

/* A movie link in a graphic: ViewGraphicActivity.playMovie(id) through PLAYMOVIE-<id>. */
function playMovie(movieId) {
    if (window.UtdAndroid) {
        window.UtdAndroid.getResource("PLAYMOVIE-" + movieId);
    }
}

document.addEventListener("DOMContentLoaded", resizeGraphics);
