/*
 * Stand-in for the client service's question feedback upload (an endpoint on
 * DiagnosisCloudServer): POST /api/client/feedback/upload, a multipart form of the feedback's
 * fields and its files (file0, file1, ...). Each upload becomes a row of the "feedback" table (its
 * fields, and the files' names and sizes) and is answered with the row's id; an upload without
 * the middleware and protocol versions is refused. Also POST /api/client/yearCheck/uploadYearCheck, the
 * annual survey's check record (the "yearCheck" part: its JSON fields) and its CSV report ("file"): a row
 * of the "year_check" table, answered with its id; a request without either is refused.
 * Start: -Dbefore=...standin.DiagFeedbackEndpoints.
 */
package com.zendador.cloud.platform.standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiagFeedbackEndpoints implements Runnable {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    @Override
    public void run() {
        DiagnosisCloudServer server = DiagnosisCloudServer.get();
        server.run();
        server.register("POST", "/api/client/feedback/upload", (req, s) -> {
            Map<String, Object> row = parts(req);
            if (row.get("midwareVersion") == null || row.get("protocolVersion") == null) {
                throw new DiagnosisCloudServer.Failure(400, "missing version");
            }
            List<Object> table = s.table("feedback");
            synchronized (table) {
                String id = "FB" + (table.size() + 1);
                row.put("id", id);
                table.add(row);
                return id;
            }
        });
        server.register("POST", "/api/client/yearCheck/uploadYearCheck", (req, s) -> {
            Map<String, Object> parts = parts(req);
            Object record = parts.get("yearCheck");
            if (record == null || parts.get("file") == null) throw new DiagnosisCloudServer.Failure(400, "no record or no report");
            com.google.gson.JsonObject row = new com.google.gson.JsonParser().parse(record.toString()).getAsJsonObject();
            row.addProperty("file", parts.get("file").toString());
            List<Object> table = s.table("year_check");
            synchronized (table) {
                String id = "YC" + (table.size() + 1);
                row.addProperty("id", id);
                table.add(row);
                return id;
            }
        });
    }

    /** The form fields as text, each file part as "<name> (<size> bytes)". */
    private static Map<String, Object> parts(DiagnosisCloudServer.Request req) {
        Map<String, Object> row = new LinkedHashMap<>();
        List<String> types = req.headers.get("Content-Type");
        String type = types == null || types.isEmpty() ? "" : types.get(0);
        int b = type.indexOf("boundary=");
        if (b < 0) throw new DiagnosisCloudServer.Failure(400, "not a multipart form");
        String delimiter = "--" + type.substring(b + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so file sizes and UTF-8 texts survive the split
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(delimiter))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = NAME.matcher(head);
            if (!name.find()) continue;
            Matcher file = FILE.matcher(head);
            row.put(name.group(1), file.find()
                    ? file.group(1) + " (" + content.length() + " bytes)"
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return row;
    }
}
