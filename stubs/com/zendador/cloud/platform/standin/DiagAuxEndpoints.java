/*
 * Stand-in for the two cloud services of the auxiliary diagnosis (endpoints on
 * DiagnosisCloudServer): the knowledge service under /kb (vehicle tree: brands, series, models,
 * assemblies; DTC trees with their nodes, the knowledge of a node, knowledge lists, types and
 * entries) and the first-generation service under /aux (analysis of a DTC or value, knowledge
 * tabs, solution pages, fault pages, model coverage). Its knowledge base, kept in the server's
 * tables, describes the truck of the box stand-in (重卡 H系列 H7, Weichai ECM) and its trouble
 * codes; "kb.*" tables can be changed by tests. Start: -Dbefore=...standin.DiagAuxEndpoints.
 */
package com.zendador.cloud.platform.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.zendador.cloud.platform.standin.DiagnosisCloudServer.empty;
import static com.zendador.cloud.platform.standin.DiagnosisCloudServer.eq;
import static com.zendador.cloud.platform.standin.DiagnosisCloudServer.str;

public class DiagAuxEndpoints implements Runnable {

    private static final String SEED = "{"
            + "\"brands\":[{\"id\":\"1\",\"brandType\":\"vehicle\",\"brandName\":\"重卡\",\"brandCode\":\"ZK\"},"
            + "{\"id\":\"2\",\"brandType\":\"assembly_type\",\"brandName\":\"潍柴\",\"brandCode\":\"WC\"}],"
            + "\"series\":[{\"id\":\"11\",\"brandId\":\"1\",\"brandName\":\"重卡\",\"brandCode\":\"ZK\",\"seriesName\":\"H系列\",\"seriesCode\":\"H\"},"
            + "{\"id\":\"12\",\"brandId\":\"1\",\"brandName\":\"重卡\",\"brandCode\":\"ZK\",\"seriesName\":\"M系列\",\"seriesCode\":\"M\"}],"
            + "\"models\":[{\"id\":\"111\",\"brandName\":\"重卡\",\"brandCode\":\"ZK\",\"seriesName\":\"H系列\",\"seriesCode\":\"H\",\"vehicleModelName\":\"H7\",\"vehicleModel\":\"H7\"},"
            + "{\"id\":\"112\",\"brandName\":\"重卡\",\"brandCode\":\"ZK\",\"seriesName\":\"H系列\",\"seriesCode\":\"H\",\"vehicleModelName\":\"H9\",\"vehicleModel\":\"H9\"},"
            + "{\"id\":\"121\",\"brandName\":\"重卡\",\"brandCode\":\"ZK\",\"seriesName\":\"M系列\",\"seriesCode\":\"M\",\"vehicleModelName\":\"M3\",\"vehicleModel\":\"M3\"}],"
            + "\"assemblies\":[{\"id\":\"21\",\"assemblyName\":\"发动机\",\"assemblyCode\":\"ENG\",\"assemblyType\":\"engine\",\"assemblyModel\":\"WP10\",\"brandCode\":\"ZK\",\"seriesCode\":\"H\"},"
            + "{\"id\":\"22\",\"assemblyName\":\"变速箱\",\"assemblyCode\":\"TCU\",\"assemblyType\":\"gearbox\",\"assemblyModel\":\"FT12\",\"brandCode\":\"ZK\",\"seriesCode\":\"H\"}],"
            + "\"vehicleAssemblies\":[{\"id\":\"31\",\"brand\":\"重卡\",\"series\":\"H系列\",\"model\":\"H7\",\"assemblySeries\":\"潍柴\",\"assemblyModel\":\"WP10\",\"assemblyType\":\"engine\",\"seriesModelInfoId\":\"111\",\"partName\":\"潍柴\",\"partModel\":\"WP10\"}],"
            + "\"dtcs\":["
            + "{\"id\":101,\"dtcTreeId\":1,\"pcode\":\"P0087\",\"spn\":\"157\",\"fmi\":\"1\",\"name\":\"燃油轨压力过低\",\"dtcModelName\":\"WP10\",\"brand\":\"重卡\",\"series\":\"H系列\",\"model\":\"H7\",\"assemblySeries\":\"潍柴\",\"assemblyModel\":\"WP10\"},"
            + "{\"id\":102,\"dtcTreeId\":2,\"pcode\":\"P0299\",\"spn\":\"1127\",\"fmi\":\"18\",\"name\":\"涡轮增压不足\",\"dtcModelName\":\"WP10\",\"brand\":\"重卡\",\"series\":\"H系列\",\"model\":\"H7\",\"assemblySeries\":\"潍柴\",\"assemblyModel\":\"WP10\"},"
            + "{\"id\":103,\"dtcTreeId\":3,\"pcode\":\"U0100\",\"spn\":\"639\",\"fmi\":\"9\",\"name\":\"与ECM通讯丢失\",\"dtcModelName\":\"WP10\",\"brand\":\"重卡\",\"series\":\"H系列\",\"model\":\"H7\",\"assemblySeries\":\"潍柴\",\"assemblyModel\":\"WP10\"}],"
            + "\"nodes\":["
            + "{\"id\":1001,\"parentId\":0,\"dtcTreeId\":1,\"name\":\"检查油箱油位\",\"level\":1},"
            + "{\"id\":1002,\"parentId\":0,\"dtcTreeId\":1,\"name\":\"检查燃油滤清器\",\"level\":1},"
            + "{\"id\":1003,\"parentId\":1002,\"dtcTreeId\":1,\"name\":\"测量低压油路压力\",\"level\":2},"
            + "{\"id\":1004,\"parentId\":0,\"dtcTreeId\":1,\"name\":\"检查轨压传感器\",\"level\":1},"
            + "{\"id\":2001,\"parentId\":0,\"dtcTreeId\":2,\"name\":\"检查进气管路泄漏\",\"level\":1},"
            + "{\"id\":2002,\"parentId\":0,\"dtcTreeId\":2,\"name\":\"检查增压器执行器\",\"level\":1},"
            + "{\"id\":3001,\"parentId\":0,\"dtcTreeId\":3,\"name\":\"检查CAN总线终端电阻\",\"level\":1}],"
            + "\"types\":[{\"id\":1,\"typeName\":\"故障排查\"},{\"id\":2,\"typeName\":\"维修案例\"}],"
            + "\"knowledge\":["
            + "{\"id\":501,\"name\":\"轨压低的排查步骤\",\"type\":1,\"knowledgeTypeId\":1,\"dtcTreeNodeId\":101,\"partId\":\"1004\",\"partName\":\"轨压传感器\",\"content\":\"1.检查油位 2.更换燃油滤清器 3.测量轨压传感器电压\",\"description\":\"P0087 燃油轨压力过低\",\"workHour\":2},"
            + "{\"id\":502,\"name\":\"燃油滤清器堵塞案例\",\"type\":2,\"knowledgeTypeId\":2,\"dtcTreeNodeId\":101,\"partId\":\"1002\",\"partName\":\"燃油滤清器\",\"content\":\"更换滤清器后轨压恢复\",\"description\":\"H7 冬季柴油结蜡\",\"workHour\":1},"
            + "{\"id\":503,\"name\":\"增压不足的排查步骤\",\"type\":1,\"knowledgeTypeId\":1,\"dtcTreeNodeId\":102,\"partId\":\"2002\",\"partName\":\"增压器\",\"content\":\"检查中冷管路与执行器\",\"description\":\"P0299 涡轮增压不足\",\"workHour\":3}],"
            + "\"coverage\":["
            + "{\"id\":\"601\",\"vehicleBrand\":\"重卡\",\"vehicleSeries\":\"H系列\",\"vehicleModel\":\"H7\",\"elecSeries\":\"潍柴\",\"assemblyMarker\":\"发动机\",\"ecuModel\":\"WP10\",\"coverageStatus\":1,\"coverTime\":\"2026-01-01\"},"
            + "{\"id\":\"602\",\"vehicleBrand\":\"重卡\",\"vehicleSeries\":\"H系列\",\"vehicleModel\":\"H7\",\"elecSeries\":\"法士特\",\"assemblyMarker\":\"变速箱\",\"ecuModel\":\"FT12\",\"coverageStatus\":2,\"coverTime\":\"2026-03-01\"},"
            + "{\"id\":\"603\",\"vehicleBrand\":\"重卡\",\"vehicleSeries\":\"M系列\",\"vehicleModel\":\"M3\",\"elecSeries\":\"玉柴\",\"assemblyMarker\":\"发动机\",\"ecuModel\":\"YC6\",\"coverageStatus\":3,\"coverTime\":\"\"}]"
            + "}";

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static List<JsonObject> rows(DiagnosisCloudServer s, String table, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (Object o : s.table("kb." + table)) {
            if (keep.test((JsonObject) o)) found.add(((JsonObject) o).deepCopy());
        }
        return found;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** {total, pageIndex, pageSize, <listKey>: the page's rows}; pages count from 1. */
    private static JsonObject page(List<JsonObject> rows, String pageIndex, String pageSize, String listKey) {
        int index = Math.max(1, num(pageIndex, 1)), size = Math.max(1, num(pageSize, 20));
        JsonObject p = new JsonObject();
        p.addProperty("total", rows.size());
        p.addProperty("pageIndex", index);
        p.addProperty("pageSize", size);
        p.addProperty("current", index);
        p.addProperty("size", size);
        p.add(listKey, array(DiagnosisCloudServer.slice(rows, (index - 1) * size, size)));
        return p;
    }

    /** A DTC matches a key word by its code (P-code or SPN) or a part of its name. */
    private static boolean dtcMatches(JsonObject d, String keyWord) {
        return empty(keyWord) || keyWord.equalsIgnoreCase(str(d, "pcode")) || keyWord.equals(str(d, "spn"))
                || (str(d, "name") != null && str(d, "name").contains(keyWord));
    }

    /** The vehicle by its names (the query's assembly list sends the names picked). */
    private static Predicate<JsonObject> vehicle(DiagnosisCloudServer.Request r) {
        return d -> r.matches(d, "brand", "series", "model", "assemblySeries", "assemblyModel");
    }

    /**
     * The DTC tree filter: brand, series and model by their codes (the names go as brandName...,
     * see listDtcTreeNodeByName), the assembly by its names.
     */
    private static Predicate<JsonObject> dtcVehicle(DiagnosisCloudServer s, DiagnosisCloudServer.Request r) {
        return d -> {
            List<JsonObject> m = rows(s, "models", x -> str(x, "vehicleModelName").equals(str(d, "model")) && str(x, "seriesName").equals(str(d, "series")));
            JsonObject codes = m.isEmpty() ? new JsonObject() : m.get(0);
            return eq(r.param("brand"), codes, "brandCode") && eq(r.param("series"), codes, "seriesCode") && eq(r.param("model"), codes, "vehicleModel")
                    && eq(r.param("assemblySeries"), d, "assemblySeries") && eq(r.param("assemblyModel"), d, "assemblyModel");
        };
    }

    /** A DTC as a node of its tree: the node's id and text, and the tree with its vehicle by name and code. */
    private static void withTree(DiagnosisCloudServer s, JsonObject d) {
        d.add("dtcTreeNodeId", d.get("id"));
        d.add("content", d.get("name"));
        JsonObject tree = new JsonObject();
        tree.add("id", d.get("dtcTreeId"));
        tree.addProperty("name", str(d, "pcode") + " " + str(d, "name"));
        tree.addProperty("brandName", str(d, "brand"));
        tree.addProperty("seriesName", str(d, "series"));
        tree.addProperty("modelName", str(d, "model"));
        tree.addProperty("assemblySeriesName", str(d, "assemblySeries"));
        tree.addProperty("assemblyModel", str(d, "assemblyModel"));
        for (JsonObject m : rows(s, "models", m -> str(m, "vehicleModelName").equals(str(d, "model")) && str(m, "seriesName").equals(str(d, "series")))) {
            tree.addProperty("brandCode", str(m, "brandCode"));
            tree.addProperty("seriesCode", str(m, "seriesCode"));
            tree.addProperty("modelCode", str(m, "vehicleModel"));
        }
        for (JsonObject b : rows(s, "brands", b -> str(b, "brandName").equals(str(d, "assemblySeries")))) {
            tree.addProperty("assemblySeriesCode", str(b, "brandCode"));
        }
        d.add("dtcTree", tree);
    }

    /** The DTC a knowledge entry belongs to. */
    private static JsonObject dtcOf(DiagnosisCloudServer s, JsonObject k) {
        List<JsonObject> d = rows(s, "dtcs", x -> str(x, "id").equals(str(k, "dtcTreeNodeId")));
        return d.isEmpty() ? null : d.get(0);
    }

    private static String typeName(DiagnosisCloudServer s, JsonObject k) {
        List<JsonObject> t = rows(s, "types", x -> str(x, "id").equals(str(k, "knowledgeTypeId")));
        return t.isEmpty() ? null : str(t.get(0), "typeName");
    }

    /**
     * The knowledge entries of the vehicle filter (by codes, as the solution list and the query send
     * it) and key word (a DTC code or words of the entry).
     */
    private static List<JsonObject> knowledge(DiagnosisCloudServer s, DiagnosisCloudServer.Request r, String keyWord) {
        Predicate<JsonObject> v = dtcVehicle(s, r);
        List<JsonObject> found = rows(s, "knowledge", k -> {
            JsonObject d = dtcOf(s, k);
            boolean text = empty(keyWord) || (d != null && dtcMatches(d, keyWord))
                    || str(k, "name").contains(keyWord) || str(k, "description").contains(keyWord);
            return text && (d == null || v.test(d));
        });
        for (JsonObject k : found) {
            k.addProperty("typeName", typeName(s, k));
            JsonObject d = dtcOf(s, k);
            if (d != null) {
                JsonObject car = new JsonObject();
                car.addProperty("brandName", str(d, "brand"));
                car.addProperty("seriesName", str(d, "series"));
                car.addProperty("modelName", str(d, "model"));
                car.addProperty("assemblySeriesName", str(d, "assemblySeries"));
                car.addProperty("assemblyModel", str(d, "assemblyModel"));
                JsonArray cars = new JsonArray();
                cars.add(car);
                k.add("vehicles", cars);
            }
        }
        return found;
    }

    private static DiagnosisCloudServer.Failure notFound(String what) {
        return new DiagnosisCloudServer.Failure(404, what + " not found");
    }

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        synchronized (DiagAuxEndpoints.class) {
            if (server.table("kb.brands").isEmpty()) {
                JsonObject seed = JsonParser.parseString(SEED).getAsJsonObject();
                for (String table : seed.keySet()) {
                    for (JsonElement e : seed.getAsJsonArray(table)) server.table("kb." + table).add(e);
                }
            }
        }
        registerKnowledgeService(server);
        registerFirstGeneration(server);
    }

    private void registerKnowledgeService(DiagnosisCloudServer server) {
        final String KB = "/kb/";
        // the vehicle tree
        server.register("GET", KB + "inner/brand/query", (r, s) -> array(rows(s, "brands", b -> eq(r.param("brandType"), b, "brandType"))));
        server.register("GET", KB + "inner/series/query", (r, s) -> array(rows(s, "series", x -> eq(r.param("brandCode"), x, "brandCode"))));
        server.register("GET", KB + "inner/vehicle-model/query", (r, s) -> array(rows(s, "models",
                x -> eq(r.param("brandCode"), x, "brandCode") && eq(r.param("seriesCode"), x, "seriesCode"))));
        server.register("GET", KB + "inner/assembly-model/query", (r, s) -> array(rows(s, "assemblies",
                x -> eq(r.param("assemblyType"), x, "assemblyType") && eq(r.param("brandCode"), x, "brandCode") && eq(r.param("seriesCode"), x, "seriesCode"))));
        server.register("GET", KB + "api/dtcTree/listAllAssemblys", (r, s) -> array(rows(s, "vehicleAssemblies", vehicle(r))));

        // DTC trees: found by code or name (with the vehicle by code or by name), their nodes, their knowledge
        server.register("GET", KB + "api/dtcTree/listDtcTreeNodeDtc", (r, s) -> {
            List<JsonObject> found = rows(s, "dtcs", d -> dtcMatches(d, r.param("keyWord")) && dtcVehicle(s, r).test(d)
                    && eq(r.param("brandName"), d, "brand") && eq(r.param("seriesName"), d, "series") && eq(r.param("modelName"), d, "model"));
            for (JsonObject d : found) withTree(s, d);
            return page(found, r.param("pageIndex"), r.param("pageSize"), "records");
        });
        server.register("GET", KB + "api/dtcTree/listAllDtcTreeNodeDtc", (r, s) -> array(rows(s, "dtcs", dtcVehicle(s, r))));
        server.register("GET", KB + "api/dtcTree/listDtcTreeNodes", (r, s) -> {
            String tree = r.param("dtcTreeId");
            List<JsonObject> nodes = rows(s, "nodes", n -> str(n, "dtcTreeId").equals(tree));
            if (nodes.isEmpty()) throw notFound("DTC tree " + tree);
            JsonArray dtcs = array(rows(s, "dtcs", d -> str(d, "dtcTreeId").equals(tree)));
            for (JsonObject n : nodes) {
                JsonObject part = new JsonObject();
                part.add("partName", n.get("name"));
                n.add("partTreeNode", part);
                if ("0".equals(str(n, "parentId"))) n.add("dtcTreeNodeDtc", dtcs);
            }
            return array(nodes);
        });
        server.register("GET", KB + "api/dtcTree/listKnowledgeByDtcTreeNodeId", (r, s) -> {
            String id = r.param("dtcTreeNodeId");
            List<JsonObject> dtc = rows(s, "dtcs", d -> str(d, "id").equals(id));
            if (dtc.isEmpty()) throw notFound("DTC tree node " + id);
            JsonObject d = dtc.get(0), out = new JsonObject();
            for (String k : new String[]{"id", "pcode", "spn", "fmi", "dtcModelName"}) out.add(k, d.get(k));
            out.add("dtcTreeNodeId", d.get("id"));
            out.add("dtTreeName", d.get("name"));
            JsonArray types = new JsonArray();
            for (JsonObject t : rows(s, "types", t -> true)) {
                List<JsonObject> ks = rows(s, "knowledge", k -> str(k, "dtcTreeNodeId").equals(id) && str(k, "knowledgeTypeId").equals(str(t, "id")));
                if (ks.isEmpty()) continue;
                JsonObject type = new JsonObject();
                type.add("typeName", t.get("typeName"));
                type.add("knowledges", array(ks));
                types.add(type);
            }
            out.add("types", types);
            return out;
        });

        // knowledge: lists by filter and type, types with their counts, an entry
        server.register("GET", KB + "api/knowledge/listKnowledges", (r, s) -> {
            String typeId = r.param("typeId");
            List<JsonObject> found = knowledge(s, r, r.param("keyWord"));
            found.removeIf(k -> !empty(typeId) && !typeId.equals(str(k, "knowledgeTypeId")));
            return page(found, r.param("pageIndex"), r.param("pageSize"), "list");
        });
        server.register("GET", KB + "api/knowledge/listKnowledgeTypes", (r, s) -> {
            List<JsonObject> found = knowledge(s, r, r.param("keyWord"));
            JsonArray out = new JsonArray();
            for (JsonObject t : rows(s, "types", t -> true)) {
                long n = found.stream().filter(k -> str(k, "knowledgeTypeId").equals(str(t, "id"))).count();
                t.addProperty("count", n);
                out.add(t);
            }
            return out;
        });
        server.register("GET", KB + "api/knowledge/listAllKnowledges", (r, s) -> array(knowledge(s, r, null)));
        server.register("GET", KB + "admin/knowledge/get", (r, s) -> {
            List<JsonObject> k = rows(s, "knowledge", x -> str(x, "id").equals(r.param("id")));
            if (k.isEmpty()) throw notFound("knowledge " + r.param("id"));
            JsonObject entry = k.get(0);
            JsonObject d = dtcOf(s, entry);
            JsonArray relations = new JsonArray();
            if (d != null) {
                JsonObject rel = new JsonObject();
                rel.add("relationId", d.get("id"));
                rel.add("name", d.get("pcode"));
                rel.addProperty("type", "dtc");
                relations.add(rel);
            }
            entry.add("relations", relations);
            return entry;
        });
    }

    private void registerFirstGeneration(DiagnosisCloudServer server) {
        final String AUX = "/aux/auxiliaryDiagnostic/";
        // the analysis of a DTC: its tree (the nodes of its DTC tree) and the knowledge tabs of the first node
        server.register("GET", AUX + "infoByDtc", (r, s) -> {
            List<JsonObject> dtc = rows(s, "dtcs", d -> r.param("dtc") != null && dtcMatches(d, r.param("dtc"))
                    && eq(r.param("vehicleSeries"), d, "series") && eq(r.param("vehicleModel"), d, "model"));
            if (dtc.isEmpty()) throw notFound("DTC " + r.param("dtc"));
            return analysis(s, dtc.get(0));
        });
        server.register("GET", AUX + "infoByValue", (r, s) -> {
            List<JsonObject> dtc = rows(s, "dtcs", d -> str(d, "id").equals(r.param("id")));
            if (dtc.isEmpty()) throw notFound("value " + r.param("id"));
            return analysis(s, dtc.get(0));
        });
        server.register("GET", AUX + "dtTreenode", (r, s) -> tabs(s, r.param("dtTreeNodeId")));
        // solution pages: knowledge entries by DTC or words, as records
        DiagnosisCloudServer.Handler solutions = (r, s) -> {
            List<JsonObject> found = knowledge(s, r, r.param("searchValue"));
            for (JsonObject k : found) {
                JsonObject d = dtcOf(s, k);
                k.addProperty("dtc", d == null ? null : str(d, "pcode"));
            }
            return page(found, r.param("current"), r.param("size"), "records");
        };
        server.register("GET", AUX + "pageForPartsOrName", solutions);
        server.register("GET", AUX + "getSolutionPage", solutions);
        server.register("GET", AUX + "faultInfo/page", (r, s) -> {
            List<JsonObject> found = rows(s, "dtcs", d -> dtcMatches(d, r.param("searchValue")));
            for (JsonObject d : found) {
                d.addProperty("dtc", str(d, "pcode"));
                d.addProperty("faultName", str(d, "name"));
                d.addProperty("assemblyName", str(d, "assemblySeries"));
                d.addProperty("vehicleModel", str(d, "model"));
                d.addProperty("value", str(d, "id"));
                d.addProperty("vehicleBrand", str(d, "brand"));
                d.addProperty("vehicleSeries", str(d, "series"));
                d.addProperty("elecSeriesName", str(d, "assemblySeries"));
                d.addProperty("assemblyMarkerName", str(d, "assemblyModel"));
                d.addProperty("name", str(d, "pcode"));
            }
            return page(found, r.param("current"), r.param("size"), "records");
        });
        DiagnosisCloudServer.Handler dtcList = (r, s) -> {
            JsonObject out = new JsonObject();
            List<JsonObject> found = rows(s, "dtcs", d -> dtcMatches(d, r.param("searchValue")));
            for (JsonObject d : found) {
                d.addProperty("dtc", str(d, "pcode"));
            }
            out.addProperty("total", found.size());
            out.add("list", array(found));
            return out;
        };
        server.register("GET", AUX + "faultInfos", dtcList);
        server.register("GET", AUX + "components", dtcList);
        // model coverage: the vehicles and assemblies the diagnosis covers, by ECU model or any name
        server.register("GET", "/aux/ModelCoverageAction/page", (r, s) -> {
            String q = r.param("seacherValue");
            List<JsonObject> found = rows(s, "coverage", c -> empty(q) || c.entrySet().stream()
                    .anyMatch(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(q)));
            return page(found, r.param("current"), r.param("size"), "records");
        });
    }

    private static JsonObject analysis(DiagnosisCloudServer s, JsonObject dtc) {
        JsonObject out = new JsonObject();
        out.add("code", dtc.get("pcode"));
        out.add("projectId", dtc.get("id"));
        JsonArray tree = new JsonArray();
        boolean first = true;
        for (JsonObject n : rows(s, "nodes", n -> str(n, "dtcTreeId").equals(str(dtc, "dtcTreeId")))) {
            JsonObject node = new JsonObject();
            node.addProperty("id", str(n, "id"));
            node.addProperty("parentId", str(n, "parentId"));
            node.add("name", n.get("name"));
            node.addProperty("selected", first);
            first = false;
            tree.add(node);
        }
        out.add("treeEntityList", tree);
        out.add("tabList", tabs(s, str(dtc, "id")));
        return out;
    }

    /** The knowledge tabs of a DTC: one a knowledge entry. */
    private static JsonArray tabs(DiagnosisCloudServer s, String dtcId) {
        JsonArray out = new JsonArray();
        for (JsonObject k : rows(s, "knowledge", k -> str(k, "dtcTreeNodeId").equals(dtcId))) {
            JsonObject tab = new JsonObject();
            tab.add("id", k.get("id"));
            tab.add("name", k.get("name"));
            tab.add("content", k.get("content"));
            out.add(tab);
        }
        return out;
    }
}
