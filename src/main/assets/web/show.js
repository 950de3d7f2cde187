// Shows what the app stored with SpFile.putString, read through the "js" interface it adds.
function spText(key) {
    var v = "";
    try {
        v = js.getSpString(key);
    } catch (e) {
        return "";
    }
    return (v === null || v === undefined || v === "null") ? "" : String(v);
}

// One stored string.
function showKey(key) {
    document.getElementById("content").innerHTML = spText(key);
}

// prefix + "0", prefix + "1", ... until an empty string comes back.
function showSeries(prefix) {
    var html = "";
    for (var i = 0, part; (part = spText(prefix + i)) !== ""; i++) {
        html += part;
    }
    document.getElementById("content").innerHTML = html;
}

// Links in the content: phone numbers dial through "phone", web pages open in the app's WebActivity through "project".
document.addEventListener("click", function (e) {
    var a = e.target.closest ? e.target.closest("a") : null;
    var href = a ? a.getAttribute("href") || "" : "";
    if (href.indexOf("tel:") === 0) {
        phone.call(href.substring(4));
    } else if (/^https?:/.test(href)) {
        project.openWeb(href, a.textContent);
    } else {
        return;
    }
    e.preventDefault();
});
