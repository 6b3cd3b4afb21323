/*
 * Stand-in backend: station tasks of the task tab (tasks near a point, search by name or address) and the upload
 * of a task's photos, a multipart body parsed for real.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The nearby route writes each task's distance into the shared Task objects, keeps those within
 * 20000 metres and sorts them nearest first. Search matches the trimmed keyword in a task's name
 * or address. The upload route takes only POST multipart "url[]" file parts and rejects any that
 * are not JPEG or PNG. It records the accepted file names in uploads.
 */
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
                task.distance = Math.round(ChargeRoutes.distance(lat, lng, task.latitude, task.longitude));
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
            if (!"POST".equals(request.method) || type == null || !type.startsWith("multipart/form-data")) {
                return Backend.error(1, "请以multipart上传");
            }
            List<String> photos = new ArrayList<>();
            for (PoiRoutes.Part part : PoiRoutes.parts(request.body, type)) {
                if (!"url[]".equals(part.name) || part.fileName == null) {
                    continue;
                }
                if (PoiRoutes.imageType(part.data) == null) {
                    return Backend.error(3, "不是图片: " + part.fileName);
                }
                photos.add(part.fileName);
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
}
