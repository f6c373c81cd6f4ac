/*
 * Stand-in for the school's server, which is not in this code. The app calls it through Retrofit:
 * POST <baseUrl>api/<methodName> with a JSON body and the user's token in the "Token" header, and
 * gets back {"Status":"Success", ...} or {"Status":"Failure","Message":...}. This stand-in keeps a
 * seeded school in memory (stubs/server/school.json, read from the working directory), answers each
 * call from that state, changes the state where a call does (approve, delete, mark read, comments,
 * password, ...) and serves the files the app downloads from stubs/server/files/.
 * Tests: SchoolServer.start(0); by hand: main with a port (default 8080).
 */
package com.zenbevel.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public class SchoolServer {

    static final String SEED = "stubs/server/school.json";
    static final String FILES = "stubs/server/files/";
    // Weekday ids of getFreeTeachers: 1 = Sunday .. 7 = Saturday, the order of R.array.Days_array.
    static final List<String> DAYS = Arrays.asList("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday");
    static final List<String> OPTIONS = Arrays.asList("Attendance", "Work", "Announcements", "Syllabus", "Planner",
            "Warning Cards", "Appreciation Cards", "Performance");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter APP_DATE = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("MMM dd, yyyy").toFormatter(Locale.ENGLISH);
    static final DateTimeFormatter COMMENT_DATE = DateTimeFormatter.ofPattern("MMM dd yyyy hh:mma", Locale.ENGLISH);

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

    private SchoolServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static SchoolServer start(int port) {
        try {
            String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            SchoolServer schoolServer = new SchoolServer(http, new JsonParser().parse(seed).getAsJsonObject());
            http.createContext("/", schoolServer::handle);
            http.start();
            return schoolServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public JsonObject data() {
        return data;
    }

    /** The methods called so far, in order (for tests that check what was sent). */
    public List<String> calls() {
        return calls;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        SchoolServer schoolServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(schoolServer.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || !path.startsWith("/api/")) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String method = path.substring("/api/".length());
            calls.add(method);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject reply;
            synchronized (data) {
                JsonObject user = userWith("Token", exchange.getRequestHeaders().getFirst("Token"));
                if (!method.equals("getFileUrl") && user == null) {
                    reply = failure("Unauthorized");
                    send(exchange, 401, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                try {
                    reply = call(method, text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject(), user);
                } catch (RuntimeException e) {
                    reply = failure("Bad request: " + e);
                }
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", ("No method " + method).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject call(String method, JsonObject body, JsonObject user) {
        if (body.has("DbCon") && !text(body, "DbCon").equals(text(data, "DbCon"))) {
            return failure("Unknown DbCon.");
        }
        switch (method) {
            case "getNotifications": return getNotifications(body);
            case "markNotificationRead": return markNotificationRead(body);
            case "getClasses": return getClasses(body);
            case "getTimeTableClasses": return getTimeTableClasses(body);
            case "getClassList": return getClassList(body);
            case "getTeacherTimeTable":
            case "getStudentTimeTable": return getClassTimeTable(body);
            case "getTimetable": return getTimetable(body);
            case "getFreeTeachers": return getFreeTeachers(body);
            case "getStudents": return getStudents(body);
            case "searchStudents": return searchStudents(body);
            case "getNotices": return getNotices(body);
            case "getNoticesForUser": return getNoticesForUser(body);
            case "getNoticesByParent": return getNoticesByParent(body);
            case "getNoticesForMe": return getNoticesForMe(body);
            case "getHomeworks": return getHomeworks(body);
            case "getPreviousWorks": return getPreviousWorks(body);
            case "getDayReport": return getDayReport(body);
            case "getWorkDetails": return getWorkDetails(body);
            case "getNoticeDetails": return getNoticeDetails(body);
            case "deleteNotice": return delete("Notices", text(body, "NoticeId"), "Notice deleted successfully.");
            case "deleteWork": return delete("Works", text(body, "WorkId"), "Work deleted successfully.");
            case "approveWork": return setWork(body, "ApprovalStatus", 1, "Work approved successfully.");
            case "rejectWork": return setWork(body, "ApprovalStatus", 2, "Work rejected successfully.");
            case "updateWorkDescription": return setWork(body, "Description", text(body, "Description"), "Work description updated successfully.");
            case "enableComment": return enableComment(body);
            case "markNoticeSeen": return markSeen(find("Notices", text(body, "NoticeId")), text(body, "Id"));
            case "markWorkSeen": return markSeen(find("Works", text(body, "WorkId")), text(body, "StudentId"));
            case "getComments": return getComments(body);
            case "addComment": return addComment(body, user);
            case "deleteComment": return deleteComment(body);
            case "deleteSubComment": return deleteSubComment(body);
            case "getGenericContacts": return success("Success", "GenericContacts", data.getAsJsonArray("OfficeContacts"));
            case "getClassResults": return getClassResults(body, false);
            case "getTermClassResults": return getClassResults(body, true);
            case "getAllTests": return getAllTests(body, false);
            case "getTermAllTests": return getAllTests(body, true);
            case "getFileUrl": return getFileUrl(body);
            case "changePassword": return changePassword(body);
            default: return null;
        }
    }

    // Notifications

    private JsonObject getNotifications(JsonObject body) {
        String userId = text(body, "UserId");
        String userTypeId = text(body, "UserTypeId");
        int statusId = number(body, "StatusId");
        int categoryId = number(body, "CategoryId");
        List<JsonObject> found = select("Notifications", n -> ("-1".equals(userId)
                || userId.equals(text(n, "UserId")) && userTypeId.equals(text(n, "UserTypeId")))
                && (statusId == -1 || flag(n, "IsRead") == (statusId == 1))
                && (categoryId == -1 || categoryId == number(n, "CategoryId")));
        return success("Success", "RetreiveNotification", page(found, body, n -> {
            JsonObject item = new JsonObject();
            for (String key : Arrays.asList("Id", "IsRead", "Title", "Message", "Date", "Detail")) {
                item.add(key, n.get(key));
            }
            return item;
        }));
    }

    private JsonObject markNotificationRead(JsonObject body) {
        JsonObject notification = find("Notifications", text(body, "Id"));
        if (notification == null) return failure("Notification not found.");
        notification.addProperty("IsRead", true);
        return success("Notification marked as read.");
    }

    // Classes and timetable

    private JsonObject getClasses(JsonObject body) {
        JsonObject teacher = "-1".equals(text(body, "Id")) ? null : teacher(text(body, "Id"));
        int categoryId = number(body, "CategoryId");
        JsonArray classes = new JsonArray();
        for (JsonObject schoolClass : list("Classes")) {
            if (categoryId != -1 && categoryId != number(schoolClass, "CategoryId")) continue;
            if (teacher == null && !"-1".equals(text(body, "Id"))) continue;
            int teacherClassId = 0;
            if (teacher != null) {
                JsonObject period = first(select("Timetable", p -> same(p, "TeacherId", teacher, "TeacherId") && same(p, "ClassId", schoolClass, "Id")));
                if (period == null) continue;
                teacherClassId = number(period, "TeacherClassId");
            }
            classes.add(classInfo(schoolClass, teacherClassId));
        }
        JsonObject reply = success("Success", "Classes", classes);
        reply.add("Categories", data.getAsJsonArray("Categories"));
        return reply;
    }

    private JsonObject getTimeTableClasses(JsonObject body) {
        JsonObject teacher = teacher(text(body, "TeacherId"));
        int categoryId = number(body, "CategoryId");
        JsonArray classes = new JsonArray();
        Set<String> teacherClassIds = new HashSet<>();
        for (JsonObject period : list("Timetable")) {
            JsonObject schoolClass = find("Classes", text(period, "ClassId"));
            if (teacher != null && same(period, "TeacherId", teacher, "TeacherId") && teacherClassIds.add(text(period, "TeacherClassId"))
                    && (categoryId == -1 || categoryId == number(schoolClass, "CategoryId"))) {
                classes.add(classInfo(schoolClass, number(period, "TeacherClassId")));
            }
        }
        JsonObject reply = success("Success", "TimeTableData", classes);
        reply.add("Categories", data.getAsJsonArray("Categories"));
        return reply;
    }

    private JsonObject getClassList(JsonObject body) {
        String id = text(body, "Id");
        JsonObject teacher = teacher(id);
        JsonArray classes = new JsonArray();
        for (JsonObject schoolClass : list("Classes")) {
            if ("-1".equals(id) || teacher != null && same(schoolClass, "CoordinatorId", teacher, "TeacherId")) {
                classes.add(classInfo(schoolClass, 0));
            }
        }
        return success("Success", "Classes", classes);
    }

    private JsonObject getClassTimeTable(JsonObject body) {
        JsonArray entries = new JsonArray();
        for (JsonObject period : select("Timetable", p -> text(p, "ClassId").equals(text(body, "ClassId")))) {
            JsonObject teacher = teacher(text(period, "TeacherId"));
            JsonObject entry = periodInfo(period);
            entry.addProperty("Day", text(period, "Day"));
            entry.addProperty("Time", twelveHour(text(period, "StartTime")) + "-" + twelveHour(text(period, "EndTime")));
            entry.addProperty("TeacherName", text(teacher, "TeacherName"));
            entry.addProperty("IsClassTeacher", same(find("Classes", text(period, "ClassId")), "ClassTeacherId", period, "TeacherId"));
            entries.add(entry);
        }
        return success("Success", "TimeTableData", entries);
    }

    private JsonObject getTimetable(JsonObject body) {
        JsonObject teacher = teacher(text(body, "TeacherId"));
        JsonArray entries = new JsonArray();
        for (JsonObject period : select("Timetable", p -> teacher != null && same(p, "TeacherId", teacher, "TeacherId"))) {
            JsonObject entry = periodInfo(period);
            entry.addProperty("DayName", text(period, "Day"));
            entry.addProperty("StartTime", text(period, "StartTime"));
            entry.addProperty("EndTime", text(period, "EndTime"));
            // The class teacher may post announcements to the class as the school does.
            entry.addProperty("IsAdminFlag", same(find("Classes", text(period, "ClassId")), "ClassTeacherId", period, "TeacherId"));
            entry.add("Options", strings(OPTIONS));
            entries.add(entry);
        }
        return success("Success", "TimeTableData", entries);
    }

    private JsonObject getFreeTeachers(JsonObject body) {
        int day = number(body, "Id");
        String dayName = day >= 1 && day <= DAYS.size() ? DAYS.get(day - 1) : "";
        JsonArray free = new JsonArray();
        for (JsonObject teacher : list("Teachers")) {
            if (select("Timetable", p -> dayName.equals(text(p, "Day")) && same(p, "TeacherId", teacher, "TeacherId")).isEmpty()) {
                JsonObject item = new JsonObject();
                item.add("TeacherId", teacher.get("TeacherId"));
                item.add("TeacherName", teacher.get("TeacherName"));
                free.add(item);
            }
        }
        return success("Success", "FreeTeachersInfo", free);
    }

    // Students

    private JsonObject getStudents(JsonObject body) {
        List<JsonObject> students = select("Students", s -> text(s, "ClassId").equals(text(body, "ClassId")));
        students.sort("Name".equalsIgnoreCase(text(body, "SortBy"))
                ? Comparator.comparing((JsonObject s) -> text(s, "Name"))
                : Comparator.comparingInt((JsonObject s) -> number(s, "RollNo")));
        return success("Success", "Students", map(students, this::studentInfo));
    }

    private JsonObject searchStudents(JsonObject body) {
        String search = text(body, "Searchstring").toLowerCase(Locale.ENGLISH);
        Set<String> classIds = null;
        if (number(body, "TeacherId") != -1) {
            JsonObject teacher = teacher(text(body, "TeacherId"));
            classIds = taughtClasses(teacher);
            if (teacher != null && flag(body, "IsCord")) {
                for (JsonObject schoolClass : select("Classes", c -> same(c, "CoordinatorId", teacher, "TeacherId"))) {
                    classIds.add(text(schoolClass, "Id"));
                }
            }
        }
        Set<String> allowed = classIds;
        List<JsonObject> students = select("Students", s -> (allowed == null || allowed.contains(text(s, "ClassId")))
                && text(s, "Name").toLowerCase(Locale.ENGLISH).contains(search));
        students.sort(Comparator.comparing((JsonObject s) -> text(s, "Name")));
        return success("Success", "Students", map(students, this::studentInfo));
    }

    // Notices

    private JsonObject getNotices(JsonObject body) {
        if (!body.has("StudentId")) {
            return success("Success", "ShowNotices", page(list("Notices"), body, this::noticeInfo));
        }
        JsonObject student = find("Students", text(body, "StudentId"));
        LocalDate effective = LocalDate.parse(text(body, "EffectiveDate").trim(), APP_DATE);
        boolean all = "ALL".equalsIgnoreCase(text(body, "EffectiveText"));
        List<JsonObject> found = select("Notices", n -> student != null
                && addressed(n, set(text(student, "ClassId")), set(text(student, "StudentId")), set())
                && (all ? !date(n, "NoticeDate").isAfter(effective) : date(n, "NoticeDate").equals(effective)));
        return success("Success", "Notices", page(found, body, this::noticeInfo));
    }

    private JsonObject getNoticesForUser(JsonObject body) {
        JsonObject teacher = teacher(text(body, "UserId"));
        String userId = teacher != null ? text(teacher, "UserId") : text(body, "UserId");
        int teacherClassId = number(body, "TeacherClassId");
        List<JsonObject> found = select("Notices", n -> userId.equals(text(n, "CreatedBy"))
                && (teacherClassId <= 0 || teacherClassId == number(n, "TeacherClassId")));
        return success("Success", "ShowNotices", page(found, body, this::noticeInfo));
    }

    private JsonObject getNoticesByParent(JsonObject body) {
        List<JsonObject> children = select("Students", s -> text(s, "ParentId").equals(text(body, "Id")));
        Set<String> classIds = new HashSet<>(), studentIds = new HashSet<>();
        for (JsonObject child : children) {
            classIds.add(text(child, "ClassId"));
            studentIds.add(text(child, "StudentId"));
        }
        List<JsonObject> found = select("Notices", n -> !children.isEmpty() && addressed(n, classIds, studentIds, set()));
        return success("Success", "ShowNotices", page(found, body, this::noticeInfo));
    }

    private JsonObject getNoticesForMe(JsonObject body) {
        String userId = text(body, "UserId");
        JsonObject teacher = teacher(userId);
        JsonObject parent = first(select("Parents", p -> userId.equals(text(p, "UserId"))));
        Set<String> classIds = new HashSet<>(), studentIds = new HashSet<>();
        for (JsonObject child : select("Students", s -> parent != null && same(s, "ParentId", parent, "ParentId"))) {
            classIds.add(text(child, "ClassId"));
            studentIds.add(text(child, "StudentId"));
        }
        Set<String> teacherIds = teacher == null ? set() : set(text(teacher, "TeacherId"));
        List<JsonObject> found = select("Notices", n -> addressed(n, classIds, studentIds, teacherIds));
        return success("Success", "ShowNotices", page(found, body, this::noticeInfo));
    }

    private JsonObject getNoticeDetails(JsonObject body) {
        JsonObject notice = find("Notices", text(body, "NoticeId"));
        if (notice == null) return failure("Notice not found.");
        JsonObject item = noticeInfo(notice);
        item.addProperty("NoticeCreationDate", text(notice, "CreatedDate"));
        return success("Success", "Notice", item);
    }

    // Works

    private JsonObject getHomeworks(JsonObject body) {
        String studentId = text(body, "StudentId");
        JsonObject student = find("Students", studentId);
        LocalDate effective = LocalDate.parse(text(body, "EffectiveDate").trim(), APP_DATE);
        boolean all = "ALL".equalsIgnoreCase(text(body, "EffectiveText"));
        List<JsonObject> found = select("Works", w -> student != null && same(teacherClass(w), "ClassId", student, "ClassId")
                && (all ? !date(w, "CreatedDateTime").isAfter(effective) : date(w, "DueDateTime").equals(effective)));
        return success("Success", "Works", page(found, body, w -> workInfo(w, studentId)));
    }

    private JsonObject getPreviousWorks(JsonObject body) {
        List<JsonObject> found = select("Works", w -> text(w, "TeacherClassId").equals(text(body, "TeacherClassId")));
        return success("Success", "PrevWorks", page(found, body, w -> workInfo(w, "")));
    }

    private JsonObject getDayReport(JsonObject body) {
        String studentId = text(body, "StudentId");
        JsonObject student = find("Students", studentId);
        LocalDate effective = LocalDate.parse(text(body, "EffectiveDate").trim(), APP_DATE);
        List<JsonObject> found = select("Works", w -> student != null && same(teacherClass(w), "ClassId", student, "ClassId")
                && !contains(w.getAsJsonArray("SubmittedBy"), studentId) && !date(w, "DueDateTime").isBefore(effective));
        found.sort(Comparator.comparingInt((JsonObject w) -> number(w, "Id")).reversed());
        JsonObject dayReport = new JsonObject();
        dayReport.add("Works", map(found, w -> workInfo(w, studentId)));
        return success("Success", "DayReport", dayReport);
    }

    private JsonObject getWorkDetails(JsonObject body) {
        JsonObject work = find("Works", text(body, "WorkId"));
        if (work == null) return failure("Work not found.");
        return success("Success", "Work", workInfo(work, text(body, "StudentId")));
    }

    private JsonObject setWork(JsonObject body, String key, Object value, String message) {
        JsonObject work = find("Works", text(body, "WorkId"));
        if (work == null) return failure("Work not found.");
        work.add(key, gson.toJsonTree(value));
        return success(message);
    }

    private JsonObject enableComment(JsonObject body) {
        JsonObject item = find("Works", text(body, "Id"));
        if (item == null) item = find("Notices", text(body, "Id"));
        if (item == null) return failure("Work not found.");
        item.addProperty("IsCommentEnabled", true);
        return success("Comments enabled.");
    }

    private JsonObject markSeen(JsonObject item, String viewerId) {
        if (item == null) return failure("Not found.");
        if (!item.has("SeenBy")) item.add("SeenBy", new JsonArray());
        if (!contains(item.getAsJsonArray("SeenBy"), viewerId)) item.getAsJsonArray("SeenBy").add(viewerId);
        return success("Marked as seen.");
    }

    private JsonObject delete(String arrayName, String id, String message) {
        JsonObject item = find(arrayName, id);
        if (item == null) return failure("Not found.");
        data.getAsJsonArray(arrayName).remove(item);
        return success(message);
    }

    // Comments

    private JsonObject getComments(JsonObject body) {
        String viewerId = text(body, "LoggedInId");
        boolean parent = number(body, "UserTypeId") == 2;
        JsonArray comments = new JsonArray();
        for (JsonObject comment : list("Comments")) {
            if (!text(comment, "CommentOn").equalsIgnoreCase(text(body, "CommentOn")) || !text(comment, "ItemId").equals(text(body, "Id"))) continue;
            // A private comment is shown only to its author and to the staff.
            if (!flag(comment, "IsPublic") && parent && !(number(comment, "AuthorTypeId") == 2 && viewerId.equals(text(comment, "AuthorId")))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("Id", text(comment, "Id"));
            item.add("Comment", comment.get("Comment"));
            item.add("Date", comment.get("Date"));
            item.add("IsPublic", comment.get("IsPublic"));
            item.add("UserDetails", userDetails(comment));
            JsonArray replies = new JsonArray();
            for (JsonElement element : comment.getAsJsonArray("Replies")) {
                JsonObject reply = new JsonObject();
                reply.addProperty("SubId", text(element.getAsJsonObject(), "SubId"));
                reply.add("SubCommentText", element.getAsJsonObject().get("SubCommentText"));
                reply.add("SubUserDetails", userDetails(element.getAsJsonObject()));
                replies.add(reply);
            }
            item.add("Reply", replies);
            comments.add(item);
        }
        return success("Success", "Comments", comments);
    }

    private JsonObject addComment(JsonObject body, JsonObject user) {
        String commentOn = text(body, "CommentOn").toLowerCase(Locale.ENGLISH);
        if (find("work".equals(commentOn) ? "Works" : "Notices", text(body, "Id")) == null) return failure("Not found.");
        // An author the ids do not name (an admin sends the teacher id of the screen, maybe empty) is the signed-in user.
        boolean named = person(text(body, "LoggedInId"), number(body, "UserTypeId")) != null;
        JsonObject comment = new JsonObject();
        comment.addProperty("Id", nextId("Comments", "Id"));
        comment.addProperty("CommentOn", commentOn);
        comment.addProperty("ItemId", number(body, "Id"));
        comment.addProperty("AuthorId", named ? text(body, "LoggedInId") : text(user, "UserId"));
        comment.addProperty("AuthorTypeId", named ? number(body, "UserTypeId") : number(user, "UserTypeId"));
        comment.addProperty("Comment", text(body, "Comment"));
        comment.addProperty("Date", LocalDateTime.now().format(COMMENT_DATE));
        comment.addProperty("IsPublic", !body.has("IsPublic") || flag(body, "IsPublic"));
        comment.add("Replies", new JsonArray());
        data.getAsJsonArray("Comments").add(comment);
        return success("SUCCESS");
    }

    private JsonObject deleteComment(JsonObject body) {
        return delete("Comments", text(body, "CommentId"), "Comment deleted successfully.");
    }

    private JsonObject deleteSubComment(JsonObject body) {
        for (JsonObject comment : list("Comments")) {
            for (Iterator<JsonElement> it = comment.getAsJsonArray("Replies").iterator(); it.hasNext(); ) {
                if (text(it.next().getAsJsonObject(), "SubId").equals(text(body, "SubCommentId"))) {
                    it.remove();
                    return success("Reply deleted successfully.");
                }
            }
        }
        return failure("Reply not found.");
    }

    private JsonObject userDetails(JsonObject post) {
        JsonObject person = person(text(post, "AuthorId"), number(post, "AuthorTypeId"));
        JsonObject details = new JsonObject();
        details.addProperty("Name", person == null ? "User " + text(post, "AuthorId") : text(person, person.has("TeacherName") ? "TeacherName" : "Name"));
        details.addProperty("PhotoPath", text(person, "Photo"));
        return details;
    }

    // A comment's author: a parent by user id (type 2), else a teacher, else a signed-in user.
    private JsonObject person(String id, int userTypeId) {
        JsonObject found = userTypeId == 2 ? first(select("Parents", p -> id.equals(text(p, "UserId")))) : teacher(id);
        return found != null ? found : userWith("UserId", id);
    }

    // Test results

    private JsonObject getClassResults(JsonObject body, boolean term) {
        JsonArray rows = new JsonArray();
        for (JsonObject test : tests(body, term, text(body, "ClassId"))) {
            List<JsonObject> students = select("Students", s -> text(s, "ClassId").equals(text(body, "ClassId")));
            students.sort(Comparator.comparingInt((JsonObject s) -> number(s, "RollNo")));
            for (JsonObject student : students) {
                if (test.getAsJsonObject("Marks").has(text(student, "StudentId"))) rows.add(result(test, student));
            }
        }
        return success("Success", "ClassResults", rows);
    }

    private JsonObject getAllTests(JsonObject body, boolean term) {
        JsonObject student = find("Students", text(body, "StudentId"));
        JsonArray rows = new JsonArray();
        for (JsonObject test : student == null ? new ArrayList<JsonObject>() : tests(body, term, text(student, "ClassId"))) {
            if (test.getAsJsonObject("Marks").has(text(student, "StudentId"))) rows.add(result(test, student));
        }
        return success("Success", "ListOfAllTest", rows);
    }

    private List<JsonObject> tests(JsonObject body, boolean term, String classId) {
        List<JsonObject> tests = select("Tests", t -> flag(t, "IsTerm") == term && text(t, "ClassId").equals(classId)
                && (text(body, "SubjectId").isEmpty() || text(t, "SubjectId").equals(text(body, "SubjectId"))));
        tests.sort(Comparator.comparing((JsonObject t) -> date(t, "TestDate")));
        return tests;
    }

    private JsonObject result(JsonObject test, JsonObject student) {
        JsonObject row = new JsonObject();
        row.add("StudentName", student.get("Name"));
        row.add("TestName", test.get("TestName"));
        row.add("TestDate", test.get("TestDate"));
        row.add("MaxMarks", test.get("MaxMarks"));
        row.add("MarksObtained", test.getAsJsonObject("Marks").get(text(student, "StudentId")));
        return row;
    }

    // Files and password

    private JsonObject getFileUrl(JsonObject body) {
        String name = text(body, "FileName");
        if (name.startsWith("http://") || name.startsWith("https://")) return success(name);
        String folder = !select("Notices", n -> hasAttachment(n, name)).isEmpty() ? "NoticeImages/"
                : !select("Works", w -> hasAttachment(w, name)).isEmpty() ? "WorkImages/" : null;
        return success(folder == null ? baseUrl() + "UploadedPdf/" + name : baseUrl() + folder + text(body, "SchoolCode") + "/" + name);
    }

    private JsonObject changePassword(JsonObject body) {
        JsonObject user = userWith("UserId", text(body, "UserId"));
        if (user == null) return failure("User not found.");
        if (!text(user, "Password").equals(text(body, "OldPassword"))) return failure("The old password is not correct.");
        user.addProperty("Password", text(body, "NewPassword"));
        return success("Password changed successfully.");
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.substring(1).split("/");
        String name = null;
        if (parts.length == 2 && parts[0].equals("UploadedPdf")) {
            name = parts[1];
        } else if (parts.length == 3 && Arrays.asList("NoticeImages", "WorkImages", "Pics").contains(parts[0])
                && parts[1].equals(text(data, "SchoolCode"))) {
            name = parts[2];
        }
        Path file = name == null ? null : Paths.get(FILES, name);
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        String type = extension.equals("pdf") ? "application/pdf" : extension.equals("png") ? "image/png"
                : extension.equals("jpg") || extension.equals("jpeg") ? "image/jpeg" : extension.equals("m4a") ? "audio/mp4"
                : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }

    // Views of the stored records, with the keys the app's models read

    private JsonObject noticeInfo(JsonObject notice) {
        JsonObject item = new JsonObject();
        item.addProperty("WorkId", number(notice, "Id"));
        item.addProperty("NoticeId", text(notice, "Id"));
        for (String key : Arrays.asList("Title", "Type", "Description", "NoticeDate")) item.add(key, notice.get(key));
        item.add("SelectedDate", notice.get("CreatedDate"));
        item.add("EntityFor", notice.get("EntityFor"));
        item.add("IsCommentEnabled", notice.get("IsCommentEnabled"));
        item.add("Attachments", notice.get("Attachments"));
        JsonArray recipients = new JsonArray();
        for (JsonElement id : notice.getAsJsonArray("To")) {
            String entityFor = text(notice, "EntityFor");
            JsonObject recipient = new JsonObject();
            if (entityFor.equalsIgnoreCase("Class")) {
                recipient.addProperty("Name", className(find("Classes", id.getAsString())));
                recipient.addProperty("Photo", "");
            } else {
                JsonObject person = entityFor.equalsIgnoreCase("Teacher") ? teacher(id.getAsString()) : find("Students", id.getAsString());
                recipient.addProperty("Name", text(person, person != null && person.has("TeacherName") ? "TeacherName" : "Name"));
                recipient.addProperty("Photo", text(person, "Photo"));
            }
            recipients.add(recipient);
        }
        item.add("Recipients", recipients);
        return item;
    }

    private JsonObject workInfo(JsonObject work, String studentId) {
        JsonObject teacherClass = teacherClass(work);
        JsonObject item = new JsonObject();
        item.addProperty("WorkId", number(work, "Id"));
        item.addProperty("ItemId", text(work, "Id"));
        for (String key : Arrays.asList("WorkType", "Title", "Description")) item.add(key, work.get(key));
        item.addProperty("SubjectName", text(find("Subjects", text(teacherClass, "SubjectId")), "Name"));
        item.addProperty("TeacherName", text(teacher(text(teacherClass, "TeacherId")), "TeacherName"));
        item.addProperty("ClassName", className(find("Classes", text(teacherClass, "ClassId"))));
        item.add("DueDateTime", work.get("DueDateTime"));
        item.addProperty("DueDate", text(work, "DueDateTime").substring(0, 10));
        item.add("CreatedDateTime", work.get("CreatedDateTime"));
        item.addProperty("CreatedDate", text(work, "CreatedDateTime").substring(0, 10));
        item.add("ApprovalStatus", work.get("ApprovalStatus"));
        item.addProperty("IsSubmitted", contains(work.getAsJsonArray("SubmittedBy"), studentId));
        item.add("IsCommentEnabled", work.get("IsCommentEnabled"));
        item.addProperty("HasSolution", !text(work, "SolutionFile").isEmpty());
        for (String key : Arrays.asList("SolutionFile", "SolutionName", "Remark", "LinkUrl", "FileUrl", "Attachments")) {
            item.add(key, work.get(key));
        }
        return item;
    }

    private JsonObject classInfo(JsonObject schoolClass, int teacherClassId) {
        JsonObject item = new JsonObject();
        for (String key : Arrays.asList("Id", "ClassName", "SectionName")) item.add(key, schoolClass.get(key));
        item.addProperty("TeacherClassId", teacherClassId);
        return item;
    }

    private JsonObject periodInfo(JsonObject period) {
        JsonObject teacher = teacher(text(period, "TeacherId"));
        JsonObject item = new JsonObject();
        for (String key : Arrays.asList("TeacherClassId", "ClassId", "SubjectId", "TeacherId")) item.add(key, period.get(key));
        item.addProperty("ClassName", className(find("Classes", text(period, "ClassId"))));
        item.addProperty("SubjectName", text(find("Subjects", text(period, "SubjectId")), "Name"));
        item.addProperty("UserTeacherId", text(teacher, "UserId"));
        return item;
    }

    private JsonObject studentInfo(JsonObject student) {
        JsonObject item = new JsonObject();
        for (String key : Arrays.asList("StudentId", "Name")) item.add(key, student.get(key));
        item.addProperty("RollNo", text(student, "RollNo"));
        item.add("ClassId", student.get("ClassId"));
        item.addProperty("ClassName", className(find("Classes", text(student, "ClassId"))));
        for (String key : Arrays.asList("ParentId", "AdmissionCode", "ContactNumber")) item.add(key, student.get(key));
        return item;
    }

    // Look-ups

    private boolean addressed(JsonObject notice, Set<String> classIds, Set<String> studentIds, Set<String> teacherIds) {
        String entityFor = text(notice, "EntityFor");
        if (entityFor.equalsIgnoreCase("School")) return true;
        Set<String> ids = entityFor.equalsIgnoreCase("Class") ? classIds : entityFor.equalsIgnoreCase("Student") ? studentIds
                : entityFor.equalsIgnoreCase("Teacher") ? teacherIds : set();
        for (JsonElement id : notice.getAsJsonArray("To")) {
            if (ids.contains(id.getAsString())) return true;
        }
        return false;
    }

    // A teacher named by teacher id or by the teacher's user id.
    private JsonObject teacher(String id) {
        return first(select("Teachers", t -> id.equals(text(t, "TeacherId")) || id.equals(text(t, "UserId"))));
    }

    private Set<String> taughtClasses(JsonObject teacher) {
        Set<String> classIds = new LinkedHashSet<>();
        for (JsonObject period : select("Timetable", p -> teacher != null && same(p, "TeacherId", teacher, "TeacherId"))) {
            classIds.add(text(period, "ClassId"));
        }
        return classIds;
    }

    // The class, subject and teacher of a work, from the timetable period of its teacher-class.
    private JsonObject teacherClass(JsonObject work) {
        return first(select("Timetable", p -> same(p, "TeacherClassId", work, "TeacherClassId")));
    }

    private JsonObject userWith(String key, String value) {
        return value == null ? null : first(select("Users", u -> value.equals(text(u, key))));
    }

    private JsonObject find(String arrayName, String id) {
        return first(select(arrayName, o -> text(o, o.has("Id") ? "Id" : "StudentId").equals(id)));
    }

    private List<JsonObject> select(String arrayName, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : list(arrayName)) {
            if (test.test(item)) found.add(item);
        }
        return found;
    }

    private List<JsonObject> list(String arrayName) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(arrayName)) items.add(element.getAsJsonObject());
        return items;
    }

    private int nextId(String arrayName, String key) {
        int max = 0;
        for (JsonObject item : list(arrayName)) max = Math.max(max, number(item, key));
        return max + 1;
    }

    private boolean hasAttachment(JsonObject item, String name) {
        for (JsonElement attachment : item.getAsJsonArray("Attachments")) {
            if (name.equals(text(attachment.getAsJsonObject(), "FileName"))) return true;
        }
        return false;
    }

    // Newest first (ids grow with creation); the page holds the ChunkSize items after the item whose id is
    // ChunkStart (-1: from the start).
    private static JsonArray page(List<JsonObject> items, JsonObject body, Function<JsonObject, JsonObject> view) {
        int start = number(body, "ChunkStart");
        int size = body.has("ChunkSize") ? number(body, "ChunkSize") : 20;
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingInt((JsonObject item) -> number(item, "Id")).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject item : sorted) {
            if (page.size() >= size) break;
            if (start <= 0 || number(item, "Id") < start) page.add(view.apply(item));
        }
        return page;
    }

    private static JsonArray map(List<JsonObject> items, Function<JsonObject, JsonObject> view) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(view.apply(item));
        return array;
    }

    private static JsonObject first(List<JsonObject> items) {
        return items.isEmpty() ? null : items.get(0);
    }

    private static JsonObject success(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "Success");
        reply.addProperty("Message", message);
        return reply;
    }

    private static JsonObject success(String message, String key, JsonElement value) {
        JsonObject reply = success(message);
        reply.add(key, value);
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "Failure");
        reply.addProperty("Message", message);
        return reply;
    }

    private static String className(JsonObject schoolClass) {
        return schoolClass == null ? "" : text(schoolClass, "ClassName") + "-" + text(schoolClass, "SectionName");
    }

    private static String twelveHour(String time) {
        return LocalTime.parse(time).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }

    private static LocalDate date(JsonObject item, String key) {
        return LocalDate.parse(text(item, key).substring(0, 10), DATE);
    }

    private static boolean same(JsonObject a, String keyA, JsonObject b, String keyB) {
        return a != null && b != null && text(a, keyA).equals(text(b, keyB));
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) array.add(value);
        return array;
    }

    static String text(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    static int number(JsonObject object, String key) {
        try {
            return Integer.parseInt(text(object, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static boolean flag(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }
}
