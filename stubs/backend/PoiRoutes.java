/*
 * Stand-in backend: the station detail (sockets, services, photos, distance from the caller, collected or not):
 * the charge tab's stations (ChargeRoutes, data/stations.json) with the detail's own fields from data/poi_details.json,
 * its comments (list with the success ratio, add with photos), corrections with photos, and collecting a
 * station. Collections are kept in PersonalRoutes.collections, the list the personal tab's "my collection"
 * reads and deletes from (un-collecting is that delete). The photos are served: uploaded ones and data/photo/.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the station map once in register by turning each ChargeRoutes station into JSON,
 * overlaying that station's entry from poi_details.json, and deriving socker_num with sockerNum
 * when the entry has sockerParams. The detail route works on a deep copy, so the per-request
 * isCollection (0 when collected, 1 otherwise) and distance never reach the shared map. Comment
 * and correction posts both pass through readPost, which checks sign-in, pid, content, at most 5
 * photos and JPEG/PNG leading bytes. They then pass through post, which stores each photo in
 * photos as "u" + new id + extension and records its URL. The comment list is newest first, 20 per
 * page, with an integer success percentage: 3 successes out of 7 give 300 / 7 = 42. Collecting
 * shares PersonalRoutes.collections and locks on that list.
 */
public class PoiRoutes {
    static final String PHOTO_URL = "http://photos.example/charge/resources/photo/";
    static final int PAGE_SIZE = 20;
    static final int MAX_PHOTOS = 5;

    /** What socker_num is counted from where poi_details.json gives a station's sockets. */
    static class Station {
        List<Socket> sockerParams;
    }

    static class Socket {
        String mode;
        String current;
        int chargingplot_count;
    }

    /** A comment or a correction as sent, with the names of its stored photos. */
    public static class Post {
        public int pid;
        public String userName;
        public String content;
        public String chargeResult;
        public String tags;
        public String reasons;
        public String createTime;
        public List<String> pics = new ArrayList<>();
    }

    /** A part of a multipart/form-data body. */
    static class Part {
        String name;
        String fileName;
        byte[] data;
    }

    static Map<Integer, JsonObject> stations;
    public static List<Post> comments;
    public static List<Post> corrections;
    /** Uploaded photos by stored name. */
    public static Map<String, byte[]> photos;

    static void register(final Backend backend) {
        final Store store = backend.store;
        stations = new LinkedHashMap<>();
        Map<String, JsonObject> details = Store.load("poi_details.json", new TypeToken<Map<String, JsonObject>>() {});
        for (ChargeRoutes.Station s : ChargeRoutes.stations()) {
            JsonObject station = Backend.GSON.toJsonTree(s).getAsJsonObject();
            JsonObject location = new JsonObject();
            location.addProperty("latitude", s.latitude);
            location.addProperty("longitude", s.longitude);
            station.add("location", location);
            station.addProperty("servicePro", 0);
            station.addProperty("openHour", s.open24H == 1 ? "00:00-24:00" : "");
            station.addProperty("telephone", "");
            station.addProperty("parkingPrice", "");
            station.add("plotPic", new JsonArray());
            JsonObject detail = details.get(String.valueOf(s.pid));
            for (Map.Entry<String, JsonElement> field : detail == null ? new JsonObject().entrySet() : detail.entrySet()) {
                station.add(field.getKey(), field.getValue());
            }
            if (detail != null && detail.has("sockerParams")) {
                station.add("socker_num", Backend.GSON.toJsonTree(sockerNum(Backend.GSON.fromJson(station, Station.class))));
            }
            stations.put(s.pid, station);
        }
        comments = Store.load("poi_comments.json", new TypeToken<List<Post>>() {});
        corrections = new ArrayList<>();
        photos = new LinkedHashMap<>();
        // the photos: uploaded ones, else those the data names (data/photo/)
        backend.files("/charge/resources/photo/", name -> {
            synchronized (photos) {
                if (photos.containsKey(name)) {
                    return photos.get(name);
                }
            }
            try (InputStream in = name.matches("[\\w.-]+") ? Store.class.getResourceAsStream("data/photo/" + name) : null) {
                return in == null ? null : in.readAllBytes();
            }
        });

        backend.route("/charge/charge/plots/detail", request -> {
            JsonObject station = stations.get(pidOf(request));
            if (station == null) {
                return Backend.error(1, "充电站不存在");
            }
            Store.User user = store.userOf(request.param("access_token"));
            JsonObject detail = station.deepCopy();
            detail.addProperty("isCollection", user != null && collected(user.userId, pidOf(request)) ? 0 : 1);
            detail.addProperty("distance", distance(station, request.param("lat"), request.param("lng")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", new JsonObject[]{detail});
            return Backend.ok(data);
        });
        backend.route("/charge/charge/comments/list", request -> {
            int pid = pidOf(request);
            if (!stations.containsKey(pid)) {
                return Backend.error(1, "充电站不存在");
            }
            List<Post> mine = new ArrayList<>();
            int succeeded = 0;
            synchronized (comments) {
                for (Post comment : comments) {
                    if (comment.pid == pid) {
                        mine.add(0, comment);
                        succeeded += "1".equals(comment.chargeResult) ? 1 : 0;
                    }
                }
            }
            int page = request.param("page") == null ? 1 : Integer.parseInt(request.param("page"));
            int from = Math.min((page - 1) * PAGE_SIZE, mine.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", mine.size());
            data.put("successRatio", mine.isEmpty() ? 0 : succeeded * 100 / mine.size());
            data.put("list", mine.subList(from, Math.min(from + PAGE_SIZE, mine.size())));
            return Backend.ok(data);
        });
        // 发表评论: chargeResult 1 (with goodTags) or 0 (with badTags), content, photos in "file" parts
        backend.route("/charge/charge/comments/add", request -> {
            Map<String, String> fields = new LinkedHashMap<>();
            List<Part> files = new ArrayList<>();
            String refused = readPost(store, request, fields, files);
            if (refused != null) {
                return refused;
            }
            String result = fields.get("chargeResult");
            if (!"1".equals(result) && !"0".equals(result)) {
                return Backend.error(3, "请选择充电结果");
            }
            Post comment = post(store, fields, files);
            comment.chargeResult = result;
            comment.tags = fields.get("1".equals(result) ? "goodTags" : "badTags");
            synchronized (comments) {
                comments.add(comment);
            }
            return Backend.ok(null);
        });
        // 纠错: reasons ("1|3", each 1-4), content and at least one photo
        backend.route("/charge/charge/plots/correction", request -> {
            Map<String, String> fields = new LinkedHashMap<>();
            List<Part> files = new ArrayList<>();
            String refused = readPost(store, request, fields, files);
            if (refused != null) {
                return refused;
            }
            String reasons = fields.get("reasons");
            if (reasons == null || !reasons.matches("[1-4](\\|[1-4])*")) {
                return Backend.error(3, "请选择错误原因");
            }
            if (files.isEmpty()) {
                return Backend.error(6, "请提交照片");
            }
            Post correction = post(store, fields, files);
            correction.reasons = reasons;
            synchronized (corrections) {
                corrections.add(correction);
            }
            return Backend.ok(null);
        });
        backend.route("/charge/charge/collections/add", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            if (user == null || user.visitorCode != null) {
                return Backend.error(8, "请先登录");
            }
            JsonObject station = stations.get(pidOf(request));
            if (station == null) {
                return Backend.error(1, "充电站不存在");
            }
            synchronized (PersonalRoutes.collections) {
                if (!collected(user.userId, pidOf(request))) {
                    PersonalRoutes.Collection collection = new PersonalRoutes.Collection();
                    collection.userId = user.userId;
                    collection.pid = pidOf(request);
                    collection.name = station.get("name").getAsString();
                    collection.address = station.get("address").getAsString();
                    PersonalRoutes.collections.add(0, collection);
                }
            }
            return Backend.ok(null);
        });
    }

    private static int pidOf(Backend.Request request) {
        return parsePid(request.param("pid"));
    }

    public static boolean collected(String userId, int pid) {
        synchronized (PersonalRoutes.collections) {
            for (PersonalRoutes.Collection collection : PersonalRoutes.collections) {
                if (collection.userId.equals(userId) && collection.pid == pid) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Counts of fast/slow, DC/AC sockets. */
    static Map<String, Integer> sockerNum(Station station) {
        Map<String, Integer> num = new LinkedHashMap<>();
        for (String key : new String[]{"SDCquick_num", "SACquick_num", "SDCslow_num", "SACslow_num"}) {
            num.put(key, 0);
        }
        for (Socket socket : station.sockerParams) {
            String key = "S" + ("直流".equals(socket.current) ? "DC" : "AC") + ("0".equals(socket.mode) ? "slow" : "quick") + "_num";
            num.put(key, num.get(key) + socket.chargingplot_count);
        }
        return num;
    }

    /** Distance in km from the caller's location, "" when the caller sends none. */
    static String distance(JsonObject station, String lat, String lng) {
        if (lat == null || lng == null || lat.isEmpty() || lng.isEmpty()) {
            return "";
        }
        JsonObject location = station.getAsJsonObject("location");
        return String.format("%.1fkm", ChargeRoutes.distance(Double.parseDouble(lat), Double.parseDouble(lng),
                location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble()) / 1000);
    }

    /** Reads a signed-in user's multipart post about a station; the refusal, or null when it holds. */
    private static String readPost(Store store, Backend.Request request, Map<String, String> fields, List<Part> files) {
        String type = request.headers.get("content-type");
        for (Part part : parts(request.body, type)) {
            if (part.fileName == null) {
                fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            } else {
                files.add(part);
            }
        }
        if (type == null || !type.startsWith("multipart/form-data")) {
            fields.putAll(request.params);
        }
        Store.User user = store.userOf(fields.get("access_token"));
        if (user == null || user.visitorCode != null) {
            return Backend.error(8, "请先登录");
        }
        fields.put("userName", user.name);
        if (!stations.containsKey(parsePid(fields.get("pid")))) {
            return Backend.error(1, "充电站不存在");
        }
        String content = fields.get("content");
        if (content == null || content.trim().isEmpty()) {
            return Backend.error(3, "请填写内容");
        }
        if (files.size() > MAX_PHOTOS) {
            return Backend.error(6, "最多上传" + MAX_PHOTOS + "张照片");
        }
        for (Part file : files) {
            if (imageType(file.data) == null) {
                return Backend.error(6, "只能上传 JPEG 或 PNG 图片");
            }
        }
        return null;
    }

    private static int parsePid(String pid) {
        return pid == null || !pid.matches("\\d{1,9}") ? -1 : Integer.parseInt(pid);
    }

    /** Stores the photos and makes the post's common fields. */
    private static Post post(Store store, Map<String, String> fields, List<Part> files) {
        Post post = new Post();
        post.pid = parsePid(fields.get("pid"));
        post.userName = fields.get("userName");
        post.content = fields.get("content");
        post.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (Part file : files) {
            String name = "u" + store.newId() + "." + imageType(file.data);
            synchronized (photos) {
                photos.put(name, file.data);
            }
            post.pics.add(PHOTO_URL + name);
        }
        return post;
    }

    /** "jpg" or "png" by the file's leading bytes, else null. */
    static String imageType(byte[] data) {
        if (data.length > 3 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8) {
            return "jpg";
        }
        if (data.length > 8 && (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "png";
        }
        return null;
    }

    /** Splits a multipart/form-data body into its parts (none for another content type). */
    static List<Part> parts(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        int boundaryAt = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (boundaryAt < 0 || !contentType.startsWith("multipart/form-data")) {
            return parts;
        }
        String boundary = "--" + contentType.substring(boundaryAt + "boundary=".length()).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = chunk.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = chunk.substring(0, headerEnd);
            String data = chunk.substring(headerEnd + 4);
            Part part = new Part();
            part.name = attribute(headers, "name");
            part.fileName = attribute(headers, "filename");
            part.data = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(StandardCharsets.ISO_8859_1);
            parts.add(part);
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return new String(headers.substring(from, headers.indexOf('"', from)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
