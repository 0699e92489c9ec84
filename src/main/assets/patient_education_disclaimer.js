/* patient_education_disclaimer.js: patient education topics carry a disclaimer block
   (id "patientEducationDisclaimer"); its heading shows or hides the text. */
function togglePatientEducationDisclaimer() {
    var block = document.getElementById("patientEducationDisclaimer");
    if (block) {
        block.classList.toggle("collapsed");
    }
}
