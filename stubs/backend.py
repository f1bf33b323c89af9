#!/usr/bin/env python3
"""Stand-in for the app's backend (local development and tests only).

Serves the three backend hosts (www.movies-backend.example, www.movieserver.example,
www.tvbackend.example) from one HTTP server on 127.0.0.1, using the invented data in
backend-data.json next to this file. The app's JVM uses it as its HTTP proxy, so
request lines carry absolute URLs. Python 3 standard library only.

Usage: python3 stubs/backend.py [port] [--exit-with-parent]   (port else env BACKEND_PORT, else 8765)
With --exit-with-parent (as the build starts it) it stops when the process that started it ends.
"""
import json
import os
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE_SIZE = 5
MOVIES_HOST = "www.movies-backend.example"
SERVER_HOST = "www.movieserver.example"
TV_HOST = "www.tvbackend.example"

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "backend-data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
MOVIES = {m["id"]: m for m in DATA["movies"]}
TV = {t["id"]: t for t in DATA["tv"]}

# In-memory favourites: user_id (string) -> list of {"movie_id", "poster_path", "title"}
FAV_MOVIES = {}
FAV_TV = {}
LOCK = threading.Lock()


class NotFound(Exception):
    pass


def page_of(rows, params):
    page = int(params.get("page", "0") or 0)
    return {"results": rows[page * PAGE_SIZE:(page + 1) * PAGE_SIZE] if page >= 0 else []}


def movie_row(m):
    return {"id": m["id"], "original_title": m["original_title"], "poster_path": m["poster_path"]}


def tv_row(t, name_key="original_name"):
    return {"id": t["id"], name_key: t[name_key], "poster_path": t["poster_path"]}


def genres(item):
    return [{"name": g} for g in item["genres"]]


def videos(item):
    return {"results": [{"key": k} for k in item["videos"]]}


def credits(item):
    return {"cast": [{"name": c["name"], "character": c["character"], "profile_path": c["profile_path"]}
                     for c in item["cast"]]}


def similar(item, pool):
    return [x for x in pool if x["id"] != item["id"] and set(x["genres"]) & set(item["genres"])]


def lookup(table, params, key):
    try:
        return table[int(params.get(key, ""))]
    except (ValueError, KeyError):
        raise NotFound()


def is_fav(store, params, item_id):
    with LOCK:
        return int(any(f["movie_id"] == item_id for f in store.get(params.get("user_id", ""), [])))


def set_fav(store, params):
    user = params.get("user_id", "")
    item_id = int(params.get("movie_id", ""))
    with LOCK:
        favs = store.setdefault(user, [])
        have = [f for f in favs if f["movie_id"] == item_id]
        if params.get("fav", "") == "1":
            if not have:  # storing twice keeps one entry
                favs.append({"movie_id": item_id, "poster_path": params.get("poster_path", ""),
                             "title": params.get("title", "")})
        else:
            for f in have:
                favs.remove(f)
    return {"status": 1}


def find_user(email):
    return next((u for u in DATA["users"] if u["email"].lower() == email.strip().lower()), None)


# ---- movies-backend ----

def now_running(p):
    return {"now_running": page_of([movie_row(m) for m in DATA["movies"] if m.get("now_running")], p)}


def upcoming_movies(p):
    return {"upcoming_movies": page_of([movie_row(m) for m in DATA["movies"] if m.get("upcoming")], p)}


def now_running_tv(p):
    return {"now_running_tv": page_of([tv_row(t, "name") for t in DATA["tv"] if t.get("now_running")], p)}


def top_rated_tv(p):
    rows = sorted(DATA["tv"], key=lambda t: t["vote_average"], reverse=True)
    return {"top_rated_tv": page_of([tv_row(t) for t in rows], p)}


def popular_tv(p):
    rows = sorted(DATA["tv"], key=lambda t: t["popularity"], reverse=True)
    return {"popular_tv": page_of([tv_row(t) for t in rows], p)}


def search_movie(p):
    q = p.get("query", "").lower()
    return {"search_movie": page_of([movie_row(m) for m in DATA["movies"] if q in m["original_title"].lower()], p)}


def search_tv(p):
    q = p.get("query", "").lower()
    return {"search_tv": page_of([tv_row(t) for t in DATA["tv"] if q in t["original_name"].lower()], p)}


def movie_detail(p):
    m = lookup(MOVIES, p, "movie_id")
    detail = {k: m[k] for k in ("id", "original_title", "poster_path", "backdrop_path", "homepage", "release_date",
                                "overview", "tagline", "runtime", "vote_average", "vote_count")}
    detail.update(genres=genres(m), videos=videos(m), credits=credits(m))
    return {"isFavourite": is_fav(FAV_MOVIES, p, m["id"]), "movie_detail": detail,
            "similar_movies": {"results": [movie_row(x) for x in similar(m, DATA["movies"])]}}


def favourite(p):
    return set_fav(FAV_MOVIES, p)


def news(p):
    return {"news": {"results": [{"title": n["title"], "description": n["description"]} for n in DATA["news"]]}}


# ---- movieserver ----

def list_favourite(p):
    with LOCK:
        return {"list_favourite": [dict(f) for f in FAV_MOVIES.get(p.get("user_id", ""), [])]}


def posters(p):
    try:
        m = lookup(MOVIES, p, "movie_id")
    except NotFound:
        return {"posters": []}
    return {"posters": [{"file_path": fp} for fp in m["posters"]]}


def forgotpassword(p):
    if find_user(p.get("email", "")):
        return {"status": 1, "message": "Password reset mail sent"}
    return {"status": 0, "message": "Email not registered"}


def login(p):
    u = find_user(p.get("email", ""))
    if u and u["password"] == p.get("password", ""):
        return {"status": 1, "id": u["id"], "email": u["email"]}
    return {"status": 0, "message": "Invalid email or password"}


# ---- tvbackend ----

def get_tv_details(p):
    t = lookup(TV, p, "tv_id")
    detail = {k: t[k] for k in ("id", "name", "poster_path", "backdrop_path", "first_air_date", "overview",
                                "episode_run_time", "vote_average", "vote_count")}
    detail.update(genres=genres(t), videos=videos(t), credits=credits(t))
    return {"isFavourite": is_fav(FAV_TV, p, t["id"]), "tv_details": detail,
            "similar_tv": {"results": [tv_row(x) for x in similar(t, DATA["tv"])]}}


def favourite_tv(p):
    return set_fav(FAV_TV, p)


def tv_episodes(p):
    t = lookup(TV, p, "tv_id")
    keys = ("name", "still_path", "season_number", "episode_number", "air_date", "overview", "vote_average", "vote_count")
    return {"seasons": [{"season_number": s["season_number"],
                         "episodes": [{k: dict(e, season_number=s["season_number"])[k] for k in keys}
                                      for e in s["episodes"]]}
                        for s in t["seasons"]]}


ROUTES = {
    MOVIES_HOST: {"/movies/now_running": now_running, "/movies/upcoming_movies": upcoming_movies,
                  "/movies/now_running_tv": now_running_tv, "/movies/top_rated_tv": top_rated_tv,
                  "/movies/popular_tv": popular_tv, "/movies/search_movie": search_movie,
                  "/movies/search_tv": search_tv, "/movies/movie_detail": movie_detail,
                  "/movies/favourite": favourite, "/movies/news": news},
    SERVER_HOST: {"/movies/list_favourite": list_favourite, "/movies/posters": posters,
                  "/movies/forgotpassword": forgotpassword, "/movies/login": login},
    TV_HOST: {"/movies/get_tv_details": get_tv_details, "/movies/favourite_tv": favourite_tv,
              "/movies/tv_episodes": tv_episodes},
}


class Server(ThreadingHTTPServer):
    daemon_threads = True
    allow_reuse_address = True


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace") if length else ""
        url = urlsplit(self.path)
        if url.scheme and url.netloc:
            host = (url.hostname or "").lower()
        else:
            host = (self.headers.get("Host") or "").split(":")[0].lower()
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        params.update({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})
        handler = ROUTES.get(host, {}).get(url.path.rstrip("/") or "/")
        try:
            if handler is None:
                raise NotFound()
            status, payload = 200, handler(params)
        except NotFound:
            status, payload = 404, {"status": 0, "message": "Not found"}
        except ValueError:
            status, payload = 400, {"status": 0, "message": "Bad request"}
        out = json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    do_GET = do_POST = handle_any

    def log_message(self, fmt, *args):
        pass


def exit_with_parent(server):
    parent = os.getppid()
    while os.getppid() == parent:
        time.sleep(1)
    server.shutdown()


def main():
    args = [a for a in sys.argv[1:] if a != "--exit-with-parent"]
    port = int(args[0]) if args else int(os.environ.get("BACKEND_PORT", "8765"))
    server = Server(("127.0.0.1", port), Handler)
    if "--exit-with-parent" in sys.argv:
        threading.Thread(target=exit_with_parent, args=(server,), daemon=True).start()
    sys.stderr.write("backend stand-in listening on 127.0.0.1:%d\n" % port)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
