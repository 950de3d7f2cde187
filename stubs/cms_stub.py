#!/usr/bin/env python3
# Stand-in for the app's CMS server (http://203.0.113.10:8081/zxwcms/app/rest), used by the
# tests and the start. It serves the data in stubs/cms_data.json; the JVM reaches it as an HTTP
# proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18081), so request lines may carry absolute
# URLs. Any path outside /zxwcms/app/rest is answered with stubs/placeholder.png.
# Usage: python3 stubs/cms_stub.py [port]   (default 18081, binds 127.0.0.1, runs until killed)
import json
import os
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "cms_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
with open(os.path.join(HERE, "placeholder.png"), "rb") as f:
    PNG = f.read()

REST_PATH = "/zxwcms/app/rest"
PAGE_SIZE = 10
NOT_FOUND = {"msg": "未找到该资源"}
lock = threading.Lock()
likes, shares, reports = {}, {}, []


def find(types, item_id):
    for item in DATA["items"]:
        if item["type"] in types and str(item["id"]) == item_id:
            return item
    return NOT_FOUND


def list_rows(q):
    tag, key, region = q.get("tag", ""), q.get("key", ""), q.get("region", "")
    rows = [i for i in DATA["items"] if i["type"] == q.get("type", "")
            and (not tag or i.get("tag") == tag)
            and (not key or key in str(i.get("name", "")) or key in str(i.get("title", "")))
            and (not region or i.get("region") == region)]
    try:
        page = max(int(q.get("page") or 1), 1)
    except ValueError:
        page = 1
    return {"rows": rows[(page - 1) * PAGE_SIZE:page * PAGE_SIZE], "total": len(rows)}


def count(table, q, msg):
    k = (q.get("type", ""), q.get("id", ""))
    with lock:
        table[k] = table.get(k, 0) + 1
        return {"msg": msg, "count": table[k]}


def emergency(q):
    phone, latlng = q.get("phone", ""), q.get("latlng", "")
    report = {"phone": phone, "latlng": latlng, "time": time.strftime("%Y-%m-%d %H:%M:%S")}
    with lock:
        reports.append(report)
    sys.stderr.write("EMERGENCY %s\n" % json.dumps(report, ensure_ascii=False))
    return {"msg": "报警信息已提交：" + phone + "，位置：" + latlng}


def answer(q):
    """Returns the JSON object for a REST query, or None for an unknown method."""
    m = q.get("method", "")
    if m == "weather":
        w = DATA["weather"]
        return {"weather": [{"wt": w["wt"], "t1": str(w["t1"]), "t2": str(w["t2"])}]}
    if m == "list":
        return list_rows(q)
    if m == "detail":
        return find({q.get("type", "")}, q.get("id", ""))
    if m == "articleDetail":
        return find({"lyzx", "jcxl"}, q.get("id", ""))
    if m == "foodDetail":
        return find({"foodList"}, q.get("id", ""))
    if m == "goodDetail":
        return find({"goodList"}, q.get("id", ""))
    if m == "getChannelBycode":
        code = q.get("code", "")
        return {"code": code, "content": DATA["channels"].get(code, "")}
    if m == "air":
        return DATA["air"]
    if m == "traffic":
        rows = [{"content": t["content"]} for t in DATA["traffic"]]
        return {"rows": rows, "total": len(rows)}
    if m == "like":
        return count(likes, q, "点赞成功")
    if m == "share":
        return count(shares, q, "分享成功")
    if m == "emergency":
        return emergency(q)
    return None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.rstrip("/") == REST_PATH:
            q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True,
                                              encoding="utf-8").items()}
            result = answer(q)
            body = b"" if result is None else json.dumps(result, ensure_ascii=False).encode("utf-8")
            self.send(body, "application/json; charset=utf-8")
        else:
            self.send(PNG, "image/png")

    def send(self, body, ctype):
        self.send_response(200)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("cms_stub: %s\n" % (fmt % args))


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18081
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    sys.stderr.write("cms_stub: serving on 127.0.0.1:%d\n" % port)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
