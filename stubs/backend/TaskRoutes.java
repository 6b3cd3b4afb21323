/*
 * Stand-in backend: station tasks of the task tab (tasks near a point, search by name or address) and the upload
 * of a task's photos, a multipart body parsed for real.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskRoutes {
    static final String BASE = "/task_api/index.php/phone/";
    /** Nearby tasks lie within this many metres of the point. */
    static final double RADIUS = 20000;

    public static class Task {
        public int id;
        public String name;
        public String address;
        public double latitude;
        public double longitude;
        public int reward;
        public double distance;
    }

    /** The photos each accepted upload carried, file names in order. */
    public static final List<List<String>> uploads = Collections.synchronizedList(new ArrayList<List<String>>());

    static void register(Backend backend) {
        final List<Task> tasks = Store.load("tasks.json", new TypeToken<List<Task>>() {});
        backend.route(BASE + "Task/nearby", request -> {
            double lat, lng;
            try {
                lat = Double.parseDouble(request.param("latitude"));
                lng = Double.parseDouble(request.param("longitude"));
            } catch (RuntimeException e) {
                return Backend.error(1, "缺少坐标");
            }
            List<Task> near = new ArrayList<>();
            for (Task task : tasks) {
                task.distance = Math.round(metres(lat, lng, task.latitude, task.longitude));
                if (task.distance <= RADIUS) {
                    near.add(task);
                }
            }
            near.sort((a, b) -> Double.compare(a.distance, b.distance));
            return Backend.ok(near);
        });
        backend.route(BASE + "Task/search", request -> {
            String keyword = request.param("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                return Backend.error(1, "请输入关键字");
            }
            List<Task> found = new ArrayList<>();
            for (Task task : tasks) {
                if (task.name.contains(keyword.trim()) || task.address.contains(keyword.trim())) {
                    found.add(task);
                }
            }
            return Backend.ok(found);
        });
        backend.route(BASE + "EditStation/uploadImgImg", request -> {
            String type = request.headers.get("content-type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0 || !"POST".equals(request.method) || !type.startsWith("multipart/form-data")) {
                return Backend.error(1, "请以multipart上传");
            }
            List<String> photos = new ArrayList<>();
            for (Map<String, Object> part : parts(request.body, type.substring(at + 9).replace("\"", ""))) {
                byte[] data = (byte[]) part.get("data");
                if (!"url[]".equals(part.get("name")) || part.get("filename") == null) {
                    continue;
                }
                if (!isImage(data)) {
                    return Backend.error(3, "不是图片: " + part.get("filename"));
                }
                photos.add((String) part.get("filename"));
            }
            if (photos.isEmpty()) {
                return Backend.error(2, "请上传照片");
            }
            uploads.add(photos);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", photos.size());
            return Backend.ok(data);
        });
    }

    /** The parts of a multipart body: name, filename (null for a plain field) and data. */
    static List<Map<String, Object>> parts(byte[] body, String boundary) {
        List<Map<String, Object>> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;    // past CRLF, or "--" of the last delimiter
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Map<String, Object> part = new LinkedHashMap<>();
            part.put("name", attribute(headers, "name"));
            part.put("filename", attribute(headers, "filename"));
            byte[] data = new byte[next - 2 - (headersEnd + 4)];    // the data ends with CRLF before the delimiter
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            part.put("data", data);
            parts.add(part);
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            return null;
        }
        at += key.length() + 3;
        return headers.substring(at, headers.indexOf('"', at));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A JPEG or PNG by its first bytes. */
    private static boolean isImage(byte[] d) {
        return d.length > 3 && ((d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8
                || (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G');
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
