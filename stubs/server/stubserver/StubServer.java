// A small working stand-in for the app's web server, for tests and the start command.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {
	public static final int PORT = 8089;
	static final Path DIR = Paths.get("stubs/server");
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg", "vtt", "text/vtt", "mp4", "video/mp4");
	private static StubServer shared;

	private HttpServer server;
	private JsonObject data;
	private final Map<String, JsonObject> sessions = new HashMap<>();
	private final Set<String> replaced = new HashSet<>();
	private final Map<String, int[]> progress = new HashMap<>();

	public static void main(String[] args) {
		start();
		System.out.println("Stand-in server on http://localhost:" + PORT + "/");
	}

	public static StubServer start() {
		return new StubServer();
	}

	/** One running instance for the whole test run, started on first use. */
	public static synchronized StubServer shared() {
		if (shared == null)
			shared = start();
		return shared;
	}

	private StubServer() {
		reset();
		resume();
	}

	/** Stops answering on the port, as when the app's network is down; the state stays for {@link #resume()}. */
	public synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Answers on the port again, with the state it had; does nothing while it answers. */
	public synchronized void resume() {
		if (server != null)
			return;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		server.start();
	}

	/** Back to the seed: data.json read again, no sessions, seeded progress only. */
	public synchronized void reset() {
		try {
			data = JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		sessions.clear();
		replaced.clear();
		progress.clear();
		for (JsonObject p : list(data, "Progress"))
			progress.put(key(i(p, "CustId"), i(p, "ObjectTypeId"), i(p, "ObjectId")), new int[] { i(p, "Progressed"), i(p, "Completed") });
	}

	public synchronized void setAndroidAppVersion(String version) {
		data.getAsJsonObject("Login").addProperty("AndroidAppVersion", version);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		byte[] out;
		String type = "application/json; charset=utf-8";
		Path file = path.startsWith("/files/") ? DIR.resolve("files").resolve(path.substring(7)) : null;
		if (file != null && ex.getRequestMethod().equals("GET") && Files.isRegularFile(file)) {
			out = Files.readAllBytes(file);
			type = TYPES.getOrDefault(path.substring(path.lastIndexOf('.') + 1), "application/octet-stream");
		} else {
			Object r;
			synchronized (this) {
				r = route(ex.getRequestMethod(), path, parse(ex.getRequestURI().getRawQuery()), body,
						ex.getRequestHeaders().getFirst("Authorization"));
			}
			if (r instanceof Integer)
				status = (Integer) r;
			out = (status == 200 ? GSON.toJson(r) : "{}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, status == 204 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (status != 204)
				os.write(out);
		}
	}

	/** A JsonElement answers 200 with it as body; an Integer is a status with body {} (none for 204). */
	private Object route(String method, String path, Map<String, String> q, String body, String auth) {
		String call = method + " " + path;
		Map<String, String> form = method.equals("POST") ? parse(body) : Map.of();
		switch (call) {
		case "POST /api/Login":
			return login(form);
		case "GET /api/ForgotPassword":
			return find(list(data, "Users"), "Email", q.get("email")) != null ? 204 : 404;
		case "GET /api/Providers": case "GET /api/EnrolledCourses": case "POST /api/Logout": case "POST /api/ChangePassword":
		case "GET /api/CourseContentSummary": case "GET /api/Chapters": case "GET /api/ChapterContentSummary": case "POST /api/Progress":
		case "GET /api/Videos": case "GET /api/VideoUrl": case "GET /api/StudyGuides": case "GET /api/StudyGuide":
		case "GET /api/ChapterTest": case "GET /api/Terms": case "GET /glossary/api/Terms/GetChapterTerms": case "GET /api/CaseStudies":
		case "GET /api/CaseStudyCategories": case "POST /api/AddMyCaseStudy": case "POST /api/UpdateMyCaseStudy": case "POST /api/DeleteMyCaseStudy":
			break;
		default:
			return 404;
		}
		Object who = session(auth);
		if (who instanceof Integer)
			return who;
		JsonObject user = (JsonObject) who;
		int cust = i(user, "CustId");
		JsonArray out = new JsonArray();
		switch (call) {
		case "GET /api/Providers": {
			List<JsonObject> ps = new ArrayList<>();
			for (JsonElement id : user.getAsJsonArray("ProviderIds"))
				ps.add(find(list(data, "Providers"), "ProviderId", id.getAsInt()));
			ps.sort(Comparator.comparingInt(p -> i(p, "ProviderType")));
			ps.forEach(out::add);
			return out;
		}
		case "GET /api/EnrolledCourses":
			for (JsonObject en : list(user, "Enrollments")) {
				JsonObject course = find(list(data, "Courses"), "CourseId", i(en, "CourseId"));
				JsonObject o = copy(course, "Chapters", "SimulatedTests", "CaseStudies");
				en.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
				List<int[]> chs = new ArrayList<>();
				for (JsonObject ch : chapters(course))
					if (ch.get("IsEnabled").getAsBoolean())
						chs.add(chapterProgress(cust, ch));
				int[] m = mean(chs);
				o.addProperty("Progressed", m[0]);
				o.addProperty("CourseCompleted", m[1]);
				o.addProperty("ChaptersProgressed", m[1]);
				o.addProperty("ActiveChaptersCount", chs.size());
				out.add(o);
			}
			return out;
		case "POST /api/Logout":
			sessions.values().remove(user);
			return new JsonObject();
		case "POST /api/ChangePassword":
			if (!s(user, "Password").equals(form.get("OldPassword")) || !form.getOrDefault("Password", "").equals(form.get("ConfirmPassword")))
				return 400;
			user.addProperty("Password", form.get("Password"));
			user.addProperty("ChangePassword", false);
			return new JsonObject();
		case "GET /api/CourseContentSummary": {
			JsonObject course = find(list(data, "Courses"), "CourseId", num(q.get("courseId")));
			if (course == null)
				return out;
			if (i(course, "SimulatedTests") > 0)
				out.add(row(8, i(course, "SimulatedTests"), new int[2]));
			if (course.get("CaseStudies").getAsBoolean())
				out.add(row(11, caseStudies(user, num(q.get("customerCourseId"))).size(), new int[2]));
			return out;
		}
		case "GET /api/Chapters": {
			JsonObject course = find(list(data, "Courses"), "CourseId", num(q.get("courseId")));
			for (JsonObject ch : chapters(course)) {
				JsonObject o = copy(ch, "Videos", "StudyGuides", "Test", "Terms");
				int[] m = chapterProgress(cust, ch);
				o.addProperty("Progressed", m[0]);
				o.addProperty("Completed", m[1]);
				out.add(o);
			}
			return out;
		}
		case "GET /api/ChapterContentSummary": {
			JsonObject ch = chapter(num(q.get("ChapterId")));
			return ch == null ? out : chapterSummary(cust, ch);
		}
		case "POST /api/Progress": {
			int[] v = new int[9];
			String[] names = { "CustomerCourseId", "CustId", "CourseId", "LanguageId", "ChapterId", "ObjectTypeId", "ObjectId", "Progressed", "Completed" };
			for (int k = 0; k < v.length; k++) {
				try {
					v[k] = Integer.parseInt(form.get(names[k]));
				} catch (NumberFormatException e) {
					return 400;
				}
			}
			progress.put(key(cust, v[5], v[6]), new int[] { v[7], v[8] });
			return new JsonObject();
		}
		case "GET /api/Videos":
			for (JsonObject v : list(chapter(num(q.get("chapterId"))), "Videos"))
				out.add(withRecord(copy(v, "TempUrl"), rec(cust, 1, i(v, "ObjectID"))));
			return out;
		case "GET /api/VideoUrl":
			for (JsonObject c : list(data, "Courses"))
				for (JsonObject ch : chapters(c))
					for (JsonObject v : list(ch, "Videos"))
						if (i(v, "VideoID") == num(q.get("videoId"))) {
							JsonObject o = new JsonObject();
							o.add("TempUrl", v.get("TempUrl"));
							return o;
						}
			return 404;
		case "GET /api/StudyGuides":
			for (JsonObject g : list(chapter(num(q.get("chapterId"))), "StudyGuides"))
				out.add(withRecord(copy(g, "Content"), rec(cust, 3, i(g, "ObjectId"))));
			return out;
		case "GET /api/StudyGuide":
			for (JsonObject c : list(data, "Courses"))
				for (JsonObject ch : chapters(c))
					for (JsonObject g : list(ch, "StudyGuides"))
						if (i(g, "Id") == num(q.get("studyGuideId")))
							return withRecord(copy(g, "Id", "Name"), rec(cust, 3, i(g, "ObjectId")));
			return 404;
		case "GET /api/ChapterTest": {
			JsonObject ch = chapter(num(q.get("chapterId")));
			return ch != null && ch.has("Test") ? ch.get("Test") : 404;
		}
		case "GET /api/Terms":
			return arr(chapter(num(q.get("chapterId"))), "Terms");
		case "GET /glossary/api/Terms/GetChapterTerms":
			for (JsonObject c : list(data, "Courses"))
				if (i(c, "BrandId") == num(q.get("brandId")) && i(c, "CertId") == num(q.get("certId")))
					for (JsonObject t : list(find(chapters(c), "SeqNo", num(q.get("chapterNo"))), "Terms")) {
						JsonObject o = new JsonObject();
						o.add("term", t.get("Term"));
						o.add("definition", t.get("Definition"));
						out.add(o);
					}
			return out;
		case "GET /api/CaseStudies":
			caseStudies(user, num(q.get("customerCourseId"))).forEach(out::add);
			return out;
		case "GET /api/CaseStudyCategories":
			return data.get("CaseStudyCategories");
		default:
			return caseStudyChange(path, body);
		}
	}

	private Object login(Map<String, String> f) {
		JsonObject user = find(list(data, "Users"), "Email", f.get("Username"));
		if (user == null || !s(user, "Password").equals(f.get("Password")))
			return 401;
		String live = null;
		for (Map.Entry<String, JsonObject> e : sessions.entrySet())
			if (e.getValue() == user)
				live = e.getKey();
		if (live != null && !"true".equals(f.get("ForceLogin")))
			return 409;
		if (live != null) {
			sessions.remove(live);
			replaced.add(live);
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, user);
		JsonObject o = data.getAsJsonObject("Login").deepCopy();
		for (String k : new String[] { "FirstName", "Email", "LastName", "ChangePassword", "CustId" })
			o.add(k, user.get(k));
		o.addProperty("SessionId", sid);
		return o;
	}

	/** "<word> <Email>:<SessionId>" -> the user, or 409 for a replaced session, else 401. */
	private Object session(String auth) {
		int sp = auth == null ? -1 : auth.indexOf(' ');
		int colon = auth == null ? -1 : auth.lastIndexOf(':');
		if (sp < 0 || colon < sp)
			return 401;
		String sid = auth.substring(colon + 1);
		if (replaced.contains(sid))
			return 409;
		JsonObject user = sessions.get(sid);
		return user != null && s(user, "Email").equals(auth.substring(sp + 1, colon)) ? user : 401;
	}

	private Object caseStudyChange(String path, String body) {
		JsonObject b;
		try {
			b = JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			return 400;
		}
		JsonArray all = data.getAsJsonArray("CaseStudies");
		JsonObject c = null;
		if (path.contains("Add")) {
			int max = 0;
			for (JsonObject o : list(data, "CaseStudies"))
				max = Math.max(max, i(o, "CaseStudyId"));
			c = new JsonObject();
			c.addProperty("CaseStudyId", max + 1);
			c.addProperty("CaseStudyTypeId", 2);
			c.addProperty("CustomerCourseId", i(b, "CustomerCourseId"));
			for (String k : new String[] { "LanguageId", "ObjectId", "NoOfQuestions", "Completed", "Progressed" })
				c.addProperty(k, 0);
			for (String k : new String[] { "PhaseTitle", "PhasesTitle", "ChapterTitle", "ChaptersTitle", "CaseStudyIOSVideo", "CaseStudyVideo" })
				c.addProperty(k, "");
			c.add("PhasesList", new JsonArray());
			all.add(c);
		} else {
			for (JsonObject o : list(data, "CaseStudies"))
				if (i(o, "CaseStudyTypeId") == 2 && i(o, "CaseStudyId") == i(b, "CaseStudyId"))
					c = o;
			if (c == null)
				return 404;
			if (path.contains("Delete")) {
				all.remove(c);
				return new JsonObject();
			}
		}
		JsonObject cat = find(list(data, "CaseStudyCategories"), "CSCategoryId", i(b, "CaseStudyCategoryId"));
		c.addProperty("CaseStudyName", s(b, "CaseStudyName"));
		c.addProperty("CaseStudyScenario", s(b, "CaseStudyScenario"));
		c.addProperty("CaseStudyCategoryName", s(cat, "CSCategoryName"));
		return new JsonObject();
	}

	/** Type-1 case studies of the enrollment's course, then the type-2 ones of that enrollment. */
	private List<JsonObject> caseStudies(JsonObject user, int customerCourseId) {
		List<JsonObject> out = new ArrayList<>();
		JsonObject en = find(list(user, "Enrollments"), "CustomerCourseId", customerCourseId);
		if (en == null)
			return out;
		for (int type = 1; type <= 2; type++)
			for (JsonObject c : list(data, "CaseStudies"))
				if (i(c, "CaseStudyTypeId") == type && (type == 1 ? i(c, "CourseId") == i(en, "CourseId") : i(c, "CustomerCourseId") == customerCourseId))
					out.add(c);
		return out;
	}

	/** Types 1 (videos), 3 (guides), 4 (test), 6 (terms) with counts and progress means. */
	private JsonArray chapterSummary(int cust, JsonObject ch) {
		List<int[]> videos = new ArrayList<>(), guides = new ArrayList<>();
		for (JsonObject v : list(ch, "Videos"))
			videos.add(rec(cust, 1, i(v, "ObjectID")));
		for (JsonObject g : list(ch, "StudyGuides"))
			guides.add(rec(cust, 3, i(g, "ObjectId")));
		JsonObject test = ch.has("Test") ? ch.getAsJsonObject("Test") : null;
		JsonArray out = new JsonArray();
		out.add(row(1, videos.size(), mean(videos)));
		out.add(row(3, guides.size(), mean(guides)));
		out.add(row(4, test == null ? 0 : arr(test, "Questions").size(), test == null ? new int[2] : rec(cust, 4, i(test, "ObjectId"))));
		out.add(row(6, arr(ch, "Terms").size(), new int[2]));
		return out;
	}

	/** Mean over the chapter's types 1, 3, 4 that have content. */
	private int[] chapterProgress(int cust, JsonObject ch) {
		List<int[]> l = new ArrayList<>();
		for (JsonElement e : chapterSummary(cust, ch)) {
			JsonObject r = e.getAsJsonObject();
			if (i(r, "ObjectTypeId") != 6 && i(r, "ObjectCount") > 0)
				l.add(new int[] { i(r, "Progressed"), i(r, "Completed") });
		}
		return mean(l);
	}

	private static JsonObject row(int type, int count, int[] pc) {
		JsonObject o = new JsonObject();
		o.addProperty("ObjectTypeId", type);
		o.addProperty(type > 6 ? "ObjectTypeCount" : "ObjectCount", count);
		return withRecord(o, pc);
	}

	private static JsonObject withRecord(JsonObject o, int[] pc) {
		o.addProperty("Progressed", pc[0]);
		o.addProperty("Completed", pc[1]);
		return o;
	}

	private static int[] mean(List<int[]> l) {
		int p = 0, c = 0;
		for (int[] x : l) {
			p += x[0];
			c += x[1];
		}
		return l.isEmpty() ? new int[2] : new int[] { p / l.size(), c / l.size() };
	}

	private int[] rec(int cust, int type, int objectId) {
		return progress.getOrDefault(key(cust, type, objectId), new int[2]);
	}

	private static String key(int cust, int type, int objectId) {
		return cust + "/" + type + "/" + objectId;
	}

	private JsonObject chapter(int id) {
		for (JsonObject c : list(data, "Courses")) {
			JsonObject ch = find(chapters(c), "ChapterId", id);
			if (ch != null)
				return ch;
		}
		return null;
	}

	private static List<JsonObject> chapters(JsonObject course) {
		List<JsonObject> l = list(course, "Chapters");
		l.sort(Comparator.comparingInt(ch -> i(ch, "SeqNo")));
		return l;
	}

	private static JsonObject find(List<JsonObject> l, String k, Object v) {
		for (JsonObject o : l)
			if (o.has(k) && !o.get(k).isJsonNull() && (v instanceof Integer ? i(o, k) == (Integer) v : o.get(k).getAsString().equals(v)))
				return o;
		return null;
	}

	private static JsonObject copy(JsonObject o, String... drop) {
		JsonObject c = o.deepCopy();
		for (String k : drop)
			c.remove(k);
		return c;
	}

	private static List<JsonObject> list(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : arr(o, k))
			l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonArray arr(JsonObject o, String k) {
		return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
	}

	private static int i(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
	}

	private static String s(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	private static int num(String v) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** a=1&b=2 -> map, values URL-decoded and trimmed. */
	private static Map<String, String> parse(String text) {
		Map<String, String> m = new HashMap<>();
		if (text == null)
			return m;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				m.put(decode(pair.substring(0, eq)).trim(), decode(pair.substring(eq + 1)).trim());
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
