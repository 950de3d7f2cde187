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
