package com.mimetec.portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mimetec.portal.PortalStub.Fail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.mimetec.portal.PortalStub.str;

/** The REST API v3 paths under /users/{id} of the portal stand-in (see PortalStub). */
final class PortalApi {
    private PortalApi() {}

    /** Returns the reply's data, or a whole paged envelope (a JsonObject with "maximumLimit"). */
    static JsonElement answer(PortalStub p, JsonObject account, String method, String[] s, Map<String, String> q,
                              Map<String, String> form) throws Fail {
        JsonObject d = p.data();
        String root = s[0];
        String module = root.startsWith("tv-") || root.equals("epg") ? "tv" : root.startsWith("movie") ? "video" : root.startsWith("radio") ? "radio" : null;
        if (module != null && !account.getAsJsonArray("modules").contains(new JsonPrimitive(module))) {
            throw new Fail(403, "access_denied", "Access denied");
        }
        String route = method + " " + String.join("/", s).replaceAll("^([^/]+)/[^/]+", "$1/*").replaceAll("/(seasons|files)/[^/]+", "/$1/*");
        JsonArray out = new JsonArray();
        switch (route) {
            case "GET ping":
                return new JsonPrimitive(true);
            case "GET modules":
                return account.get("modules");
            case "GET profile":
            case "GET account": {
                JsonObject o = account.deepCopy();
                for (String k : new String[]{"password", "parent_password", "favorites", "progress", "theme"}) o.remove(k);
                return o;
            }
            case "GET settings": {
                JsonObject o = new JsonObject(), themes = new JsonObject();
                o.add("parent_password", account.get("parent_password"));
                o.add("theme", account.get("theme"));
                for (String alias : d.getAsJsonObject("themes").keySet()) {
                    themes.add(alias, new JsonObject());
                    themes.getAsJsonObject(alias).addProperty("alias", alias);
                }
                o.add("themes", themes);
                return o;
            }
            case "PUT settings":
                if (form.containsKey("parent_password")) account.addProperty("parent_password", form.get("parent_password"));
                return new JsonPrimitive(true);
            case "GET themes/*":
                if (!d.getAsJsonObject("themes").has(s[1])) throw missing("theme " + s[1]);
                return d.getAsJsonObject("themes").get(s[1]);
            case "POST media-info": {
                JsonObject o = new JsonObject();
                o.addProperty("type", form.get("type"));
                o.addProperty("media_id", Integer.parseInt(form.get("media_id")));
                return o;
            }
            case "GET tv-genres":
                return d.get("tv_genres");
            case "GET tv-channels":
                for (JsonElement c : d.getAsJsonArray("tv_channels")) {
                    if (q.get("genre") == null || q.get("genre").equals(str(c.getAsJsonObject(), "genre"))) out.add(channel(p, account, c, "tv"));
                }
                return out;
            case "GET radio-channels":
                for (JsonElement c : d.getAsJsonArray("radio_channels")) out.add(channel(p, account, c, "radio"));
                return out;
            case "GET tv-channels/*/link":
                find(d, "tv_channels", s[1]);
                return link(p, "tv/" + s[1]);
            case "GET tv-channels/*/epg":
                return epg(d, s[1], q);
            case "GET epg/*/link": {
                // a programme id is (start minute mod 10^7) * 100 + the channel's index in tv_channels
                int id = Integer.parseInt(s[1]);
                JsonArray channels = d.getAsJsonArray("tv_channels");
                long now = System.currentTimeMillis() / 60000, minute = id / 100;
                minute += (now - minute) / 10_000_000 * 10_000_000;
                JsonObject ch = id % 100 < channels.size() ? channels.get(id % 100).getAsJsonObject() : null;
                if (ch == null || !ch.get("archive").getAsBoolean() || minute + ch.get("slot").getAsLong() > now) {
                    throw missing("archive of programme " + id);
                }
                return link(p, "archive/" + str(ch, "id") + "-" + minute * 60);
            }
            case "PUT tv-channels/*":
            case "PUT radio-channels/*":
            case "PUT movies/*":
                for (String id : s[1].split(",")) {
                    find(d, root.replace('-', '_'), id);
                    if (form.containsKey("favorite")) {
                        JsonPrimitive key = new JsonPrimitive(root + ":" + id);
                        account.getAsJsonArray("favorites").remove(key);
                        if (truth(form.get("favorite"))) account.getAsJsonArray("favorites").add(key);
                    }
                    if (root.equals("movies") && form.containsKey("not_ended")) {
                        JsonObject pr = progress(account, id);
                        pr.addProperty("watched_status", truth(form.get("not_ended")) ? "not_ended" : "ended");
                        if (form.containsKey("not_ended_file_id")) pr.addProperty("last_watched_file_id", Integer.parseInt(form.get("not_ended_file_id")));
                        if (form.containsKey("end_time")) pr.addProperty("watched_time", Integer.parseInt(form.get("end_time")));
                    }
                }
                return new JsonPrimitive(true);
            case "GET movie-categories":
                return d.get("movie_categories");
            case "GET movies": {
                String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                for (JsonElement e : d.getAsJsonArray("movies")) {
                    JsonObject raw = e.getAsJsonObject(), m = movie(p, account, raw);
                    if ((q.get("category") == null || q.get("category").equals(str(raw, "category")))
                            && (q.get("genre") == null || raw.getAsJsonArray("genres").contains(new JsonPrimitive(Integer.parseInt(q.get("genre")))))
                            && (!truth(q.get("favorite")) || m.get("favorite").getAsBoolean())
                            && (str(m, "name") + " " + str(m, "original_name")).toLowerCase(Locale.ROOT).contains(search)) {
                        out.add(m);
                    }
                }
                return page(sort(out, q.get("sort")), q, d, "movies");
            }
            case "GET movies/*":
                return movie(p, account, find(d, "movies", s[1]));
            case "GET movies/*/files":
                return movie(p, account, find(d, "movies", s[1])).get("files");
            case "GET movies/*/files/*/link":
                file(find(d, "movies", s[1]), s[3]);
                return link(p, "video/" + s[1] + "-" + s[3]);
            case "PUT movies/*/files/*": {
                int[] where = file(find(d, "movies", s[1]), s[3]);
                JsonObject pr = progress(account, s[1]);
                pr.addProperty("watched_status", form.get("watched_status"));
                pr.addProperty("watched_time", Integer.parseInt(form.get("watched_time")));
                pr.addProperty("last_watched_file_id", Integer.parseInt(s[3]));
                if (where[0] > 0) pr.addProperty("last_watched_season_id", where[0]);
                if (where[1] > 0) pr.addProperty("last_watched_episode_id", where[1]);
                return new JsonPrimitive(true);
            }
            case "GET movies/*/seasons":
                for (JsonElement e : seasons(find(d, "movies", s[1]))) {
                    out.add(e.deepCopy());
                    out.get(out.size() - 1).getAsJsonObject().remove("episodes");
                }
                return page(out, q, d, "seasons");
            case "GET movies/*/seasons/*/episodes":
                for (JsonElement e : find(seasons(find(d, "movies", s[1])), s[3]).getAsJsonArray("episodes")) {
                    JsonObject ep = e.getAsJsonObject().deepCopy();
                    ep.add("files", files(p, s[1], ep.getAsJsonArray("files")));
                    out.add(ep);
                }
                return page(out, q, d, "episodes");
            default:
                throw missing(method + " /" + String.join("/", s));
        }
    }

    private static Fail missing(String what) {
        return new Fail(404, "not_found", "Not found: " + what);
    }

    private static boolean truth(String v) {
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    private static JsonObject find(JsonObject d, String list, String id) throws Fail {
        return find(d.getAsJsonArray(list), id);
    }

    private static JsonObject find(JsonArray list, String id) throws Fail {
        for (JsonElement e : list) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw missing(id);
    }

    private static JsonArray seasons(JsonObject movie) {
        return movie.has("seasons") ? movie.getAsJsonArray("seasons") : new JsonArray();
    }

    /** Finds a file of a movie or of one of its episodes: {season id, episode id}, 0 for a movie's own file. */
    private static int[] file(JsonObject movie, String fileId) throws Fail {
        if (movie.has("files")) {
            find(movie.getAsJsonArray("files"), fileId);
            return new int[]{0, 0};
        }
        for (JsonElement season : seasons(movie)) {
            for (JsonElement ep : season.getAsJsonObject().getAsJsonArray("episodes")) {
                for (JsonElement f : ep.getAsJsonObject().getAsJsonArray("files")) {
                    if (str(f.getAsJsonObject(), "id").equals(fileId)) {
                        return new int[]{season.getAsJsonObject().get("id").getAsInt(), ep.getAsJsonObject().get("id").getAsInt()};
                    }
                }
            }
        }
        throw missing("file " + fileId);
    }

    private static JsonObject progress(JsonObject account, String movieId) {
        JsonObject all = account.getAsJsonObject("progress");
        if (!all.has(movieId)) all.add(movieId, new JsonObject());
        return all.getAsJsonObject(movieId);
    }

    private static JsonObject link(PortalStub p, String stream) {
        JsonObject o = new JsonObject();
        o.addProperty("url", p.baseUrl() + "/streams/" + stream + ".mp4");
        return o;
    }

    private static JsonObject channel(PortalStub p, JsonObject account, JsonElement c, String kind) {
        JsonObject o = c.getAsJsonObject().deepCopy();
        String id = str(o, "id");
        o.remove("shows");
        o.remove("slot");
        o.addProperty("censored", o.has("censored") && o.get("censored").getAsBoolean());
        o.addProperty("favorite", account.getAsJsonArray("favorites").contains(new JsonPrimitive(kind + "-channels:" + id)));
        o.add("url", link(p, kind + "/" + id).get("url"));
        o.addProperty("logo", "misc/logos/" + id + ".png");
        return o;
    }

    /** Files as MediaTrack reads them; "sub" tracks link to a SubRip text. */
    private static JsonArray files(PortalStub p, String movieId, JsonArray files) {
        JsonArray out = new JsonArray();
        for (JsonElement e : files) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            if (f.has("quality")) {
                f.add("quality", new JsonObject());
                f.getAsJsonObject("quality").add("id", e.getAsJsonObject().get("quality"));
            }
            if (!f.has("type")) f.addProperty("type", "video");
            f.addProperty("url", p.baseUrl() + "/streams/" + str(f, "type") + "/" + movieId + "-" + str(f, "id") + (f.has("quality") ? ".mp4" : ".srt"));
            out.add(f);
        }
        return out;
    }

    private static JsonObject movie(PortalStub p, JsonObject account, JsonObject m) {
        JsonObject o = m.deepCopy();
        String id = str(m, "id");
        o.remove("category");
        o.remove("seasons");
        o.add("genres", new JsonArray());
        for (JsonElement c : p.data().getAsJsonArray("movie_categories")) {
            for (JsonElement g : c.getAsJsonObject().getAsJsonArray("genres")) {
                if (m.getAsJsonArray("genres").contains(g.getAsJsonObject().get("id"))) o.getAsJsonArray("genres").add(g);
            }
        }
        o.addProperty("cover", "misc/covers/" + id + ".jpg");
        o.addProperty("censored", o.has("censored") && o.get("censored").getAsBoolean());
        o.addProperty("is_tv_series", m.has("seasons"));
        o.addProperty("favorite", account.getAsJsonArray("favorites").contains(new JsonPrimitive("movies:" + id)));
        o.add("files", files(p, id, m.has("files") ? m.getAsJsonArray("files") : new JsonArray()));
        JsonObject pr = account.getAsJsonObject("progress").getAsJsonObject(id);
        if (pr != null) for (Map.Entry<String, JsonElement> e : pr.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** sort ids: 0 name A-Z, 1 name Z-A, 2 latest added, 4 year (newest first), 5 rating (best first). */
    private static JsonArray sort(JsonArray list, String sort) {
        String[] fields = {"name", "name", "added", null, "year", "rating_imdb"};
        int i = sort == null || !sort.matches("[0-5]") ? 3 : Integer.parseInt(sort);
        if (fields[i] == null) return list;
        List<JsonElement> items = new ArrayList<>();
        list.forEach(items::add);
        Comparator<JsonElement> c = i < 2
                ? Comparator.comparing(e -> str(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT))
                : Comparator.comparingDouble(e -> e.getAsJsonObject().get(fields[i]).getAsDouble());
        items.sort(i == 0 ? c : c.reversed());
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    /** One page: data, total, offset, limit (items in this page), maximumLimit (the largest limit a request may ask). */
    private static JsonObject page(JsonArray all, Map<String, String> q, JsonObject d, String kind) {
        JsonObject limits = d.getAsJsonObject("limits");
        int max = limits.get("maximum").getAsInt();
        int offset = Math.max(0, Integer.parseInt(q.getOrDefault("offset", "0")));
        int limit = q.get("limit") == null ? limits.get(kind).getAsInt() : Math.min(max, Math.max(1, Integer.parseInt(q.get("limit"))));
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) data.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("total", all.size());
        o.addProperty("offset", offset);
        o.addProperty("limit", data.size());
        o.addProperty("maximumLimit", max);
        return o;
    }

    /** Programmes of the asked channels: next=1 gives the current and the next one, from/to a window (seconds), else today. */
    private static JsonElement epg(JsonObject d, String ids, Map<String, String> q) throws Fail {
        long now = System.currentTimeMillis() / 1000, from, to;
        if ("1".equals(q.get("next"))) {
            from = now;
            to = -1;
        } else if (q.get("from") != null && q.get("to") != null) {
            from = Long.parseLong(q.get("from"));
            to = Long.parseLong(q.get("to"));
        } else {
            Calendar c = Calendar.getInstance();
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            from = c.getTimeInMillis() / 1000;
            to = from + 86400;
        }
        JsonArray channels = d.getAsJsonArray("tv_channels");
        JsonObject byChannel = new JsonObject();
        for (String id : ids.split(",")) {
            JsonObject ch = find(channels, id);
            int index = 0;
            while (channels.get(index) != ch) index++;
            long slot = ch.get("slot").getAsLong() * 60;
            JsonArray shows = ch.getAsJsonArray("shows"), out = new JsonArray();
            for (long i = from / slot; i * slot < (to < 0 ? from + slot : to); i++) {
                JsonObject pr = new JsonObject();
                pr.addProperty("id", (int) (i * slot / 60 % 10_000_000) * 100 + index);
                pr.addProperty("ch_id", Integer.parseInt(id));
                pr.addProperty("name", shows.get((int) (i % shows.size())).getAsString());
                pr.addProperty("start", i * slot);
                pr.addProperty("end", (i + 1) * slot);
                pr.addProperty("archive", ch.get("archive").getAsBoolean() && (i + 1) * slot <= now);
                out.add(pr);
            }
            byChannel.add(id, out);
        }
        return ids.contains(",") ? byChannel : byChannel.get(ids);
    }
}
