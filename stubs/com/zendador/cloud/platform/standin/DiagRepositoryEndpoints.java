/*
 * Stand-in for the diagnosis cloud's knowledge base API (endpoints on
 * DiagnosisCloudServer, under /api/client): articles published by the back office
 * (cyclopedia/publish), their categories and counts, the filtered and paged lists of the old and
 * new knowledge base screens, an article in full, the user's recently read articles, and the
 * vehicle brands, series and models the articles name, and the articles' files (PDFs, pictures)
 * under the data API's context (/api/data/<sysFileName>: PUT by the back office, GET by the app).
 * The state is the server's, in memory.
 * Start: -Dbefore=...standin.DiagnosisCloudServer,...standin.DiagRepositoryEndpoints.
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zendador.cloud.platform.standin.DiagnosisCloudServer.empty;
import static com.zendador.cloud.platform.standin.DiagnosisCloudServer.str;

public class DiagRepositoryEndpoints implements Runnable {

    private static final String API = "/api/client/";
    private static final String[] FIELDS = {"title", "content", "tag", "pcode", "spn", "dtType", "fileName",
            "sysFileName", "author", "vehicleBrand", "vehicleSeries", "vehicleModel", "vehicleConfig", "ecuModel", "ecuSeries"};

    private static int num(String s, int dflt) {
        return empty(s) ? dflt : Integer.parseInt(s);
    }

    /** The platform's plain success, as an answer's data. */
    private static Map<String, Object> ok() {
        Map<String, Object> ok = new LinkedHashMap<>();
        ok.put("code", 200);
        ok.put("msg", "success");
        return ok;
    }

    private static boolean mentions(JsonObject a, String word) {
        if (empty(word)) return true;
        for (String f : new String[]{"title", "content", "tag", "pcode", "dtType"}) {
            String v = str(a, f);
            if (v != null && v.contains(word)) return true;
        }
        return false;
    }

    private static long typeId(JsonObject a) {
        return a.getAsJsonObject("cyclopediaType").get("id").getAsLong();
    }

    private static JsonObject find(DiagnosisCloudServer s, long id) {
        for (Object o : s.table("cyclopedias")) {
            if (((JsonObject) o).get("id").getAsLong() == id) return (JsonObject) o;
        }
        throw new DiagnosisCloudServer.Failure(404, "no such article");
    }

    /** The types of the articles, in order of first use, each with its count among them. */
    private static List<Object> types(DiagnosisCloudServer s, List<JsonObject> articles) {
        Map<Long, JsonObject> types = new LinkedHashMap<>();
        for (Object o : s.table("cyclopedias")) {
            JsonObject t = ((JsonObject) o).getAsJsonObject("cyclopediaType").deepCopy();
            t.addProperty("total", 0);
            types.putIfAbsent(t.get("id").getAsLong(), t);
        }
        for (JsonObject a : articles) {
            JsonObject t = types.get(typeId(a));
            t.addProperty("total", t.get("total").getAsInt() + 1);
        }
        return new ArrayList<>(types.values());
    }

    private static List<Object> distinct(DiagnosisCloudServer s, String field, String filterField, String filter) {
        List<Object> found = new ArrayList<>();
        for (Object o : s.table("cyclopedias")) {
            JsonObject a = (JsonObject) o;
            if (filterField != null && !DiagnosisCloudServer.eq(filter, a, filterField)) continue;
            String v = str(a, field);
            if (!empty(v) && !found.contains(v)) found.add(v);
        }
        return found;
    }

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();

        // The articles' files, as the back office uploads them and the item detail downloads them.
        server.register("PUT", "/api/data/*", (req, s) -> {
            s.values().put("file:" + req.path, req.body);
            return req.path;
        });
        server.register("GET", "/api/data/*", (req, s) -> {
            Object file = s.values().get("file:" + req.path);
            if (file == null) return new DiagnosisCloudServer.Raw(404, "text/plain", "no such file".getBytes());
            return new DiagnosisCloudServer.Raw(200, req.path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", (byte[]) file);
        });

        // Articles, as the back office publishes them.
        server.register("POST", API + "cyclopedia/publish", (req, s) -> {
            if (empty(req.param("title")) || empty(req.param("typeName"))) {
                throw new DiagnosisCloudServer.Failure(400, "title and typeName are required");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", s.table("cyclopedias").size() + 1);
            for (String f : FIELDS) a.addProperty(f, req.param(f));
            JsonObject type = new JsonObject();
            type.addProperty("id", num(req.param("typeId"), 1));
            type.addProperty("name", req.param("typeName"));
            a.add("cyclopediaType", type);
            s.table("cyclopedias").add(a);
            return a;
        });

        // The old knowledge base: categories, the filtered list, one article, the top codes.
        server.register("GET", API + "cyclopedia/getCategory", (req, s) -> types(s, new ArrayList<>()));
        server.register("GET", API + "cyclopedia/list", (req, s) -> {
            List<Object> found = new ArrayList<>();
            for (Object o : s.table("cyclopedias")) {
                JsonObject a = (JsonObject) o;
                if (!req.matches(a, "ecuModel", "ecuSeries", "vehicleSeries", "vehicleModel", "vehicleConfig")) continue;
                if (!mentions(a, req.param("dtType")) || !mentions(a, req.param("otherParam"))) continue;
                found.add(a);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("content", found);
            page.put("totalElements", found.size());
            page.put("totalPages", 1);
            page.put("number", 0);
            return page;
        });
        server.register("GET", API + "cyclopedia/get", (req, s) -> find(s, Long.parseLong(req.param("id"))));
        server.register("GET", API + "cyclopedia/getCyclopedia", (req, s) -> find(s, Long.parseLong(req.param("id"))));
        server.register("GET", API + "cyclopedia/getTop5DtType", (req, s) -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Object o : s.table("cyclopedias")) {
                String code = str((JsonObject) o, "pcode");
                if (!empty(code)) counts.merge(code, 1, Integer::sum);
            }
            List<String> codes = new ArrayList<>(counts.keySet());
            codes.sort((x, y) -> counts.get(y) - counts.get(x));
            return new ArrayList<>(codes.subList(0, Math.min(5, codes.size())));
        });

        // The new knowledge base: the types with counts, the search by vehicle, type and word.
        server.register("GET", API + "cyclopedia/listCyclopediaTypes", (req, s) -> {
            List<JsonObject> all = new ArrayList<>();
            for (Object o : s.table("cyclopedias")) all.add((JsonObject) o);
            return types(s, all);
        });
        server.register("GET", API + "cyclopedia/listCyclopedias", (req, s) -> {
            List<JsonObject> matching = new ArrayList<>();
            for (Object o : s.table("cyclopedias")) {
                JsonObject a = (JsonObject) o;
                if (!req.matches(a, "vehicleBrand", "vehicleSeries", "vehicleModel") || !mentions(a, req.param("keyWord"))) continue;
                matching.add(a);
            }
            // category 0 is every category (the new home page's default tab)
            long type = num(req.param("cyclopediaId"), 0);
            List<Object> ofType = new ArrayList<>();
            for (JsonObject a : matching) {
                if (type == 0 || type == typeId(a)) ofType.add(a);
            }
            int page = Math.max(1, num(req.param("page"), 1));
            int size = Math.max(1, num(req.param("size"), 10));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("cyclopediaTypes", types(s, matching));
            item.put("cyclopediList", DiagnosisCloudServer.slice(ofType, (page - 1) * size, size));
            List<Object> list = new ArrayList<>();
            list.add(item);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("curPage", page);
            result.put("totalPage", (ofType.size() + size - 1) / size);
            result.put("list", list);
            return result;
        });

        // The articles a user read lately, newest first.
        server.register("GET", API + "cyclopedia/saveCyclopediaLog", (req, s) -> {
            JsonObject log = new JsonObject();
            log.addProperty("id", s.table("cyclopediaLogs").size() + 1);
            log.addProperty("userName", req.param("userName"));
            log.add("cyclopedia", find(s, Long.parseLong(req.param("cyclopediaId"))));
            s.table("cyclopediaLogs").add(0, log);
            return ok();
        });
        server.register("GET", API + "cyclopedia/listCyclopediaLog", (req, s) -> {
            List<Object> mine = new ArrayList<>();
            for (Object o : s.table("cyclopediaLogs")) {
                JsonObject log = (JsonObject) o;
                if (!req.matches(log, "userName")) continue;
                if (!mentions(log.getAsJsonObject("cyclopedia"), req.param("keyWord"))) continue;
                mine.add(log);
            }
            int page = Math.max(0, num(req.param("page"), 0));
            int size = Math.max(1, num(req.param("size"), 10));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("curPage", page);
            result.put("totalPage", (mine.size() + size - 1) / size);
            result.put("content", DiagnosisCloudServer.slice(mine, page * size, size));
            return result;
        });
        server.register("GET", API + "cyclopedia/deleteCyclopediaLog", (req, s) -> {
            s.table("cyclopediaLogs").clear();
            return ok();
        });

        // The vehicles the articles name: brands, a brand's series, a series' models.
        server.register("GET", API + "vehicle/listBrands", (req, s) -> {
            List<Object> brands = new ArrayList<>();
            for (Object b : distinct(s, "vehicleBrand", null, null)) {
                JsonObject brand = new JsonObject();
                brand.addProperty("brandCode", (String) b);
                brand.addProperty("brandName", (String) b);
                brands.add(brand);
            }
            return brands;
        });
        server.register("GET", API + "vehicle/listSeries", (req, s) -> distinct(s, "vehicleSeries", "vehicleBrand", req.param("brand")));
        server.register("GET", API + "vehicle/listVehicleModel", (req, s) -> distinct(s, "vehicleModel", "vehicleSeries", req.param("vehicleSeries")));
    }
}
