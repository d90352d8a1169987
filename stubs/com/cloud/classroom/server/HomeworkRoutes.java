package com.cloud.classroom.server;

/* Replacement server, homework paths: teachers publish (or keep as drafts), list, withdraw and
 * delete tasks; students and parents list them; students submit records; teachers correct them
 * and count them per class and per question; the textbooks, chapters and question bank they use. */

import com.cloud.classroom.server.ReplacementServer.Fail;
import com.cloud.classroom.server.ReplacementServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.cloud.classroom.server.ReplacementServer.arr;
import static com.cloud.classroom.server.ReplacementServer.newestFirst;
import static com.cloud.classroom.server.ReplacementServer.ok;
import static com.cloud.classroom.server.ReplacementServer.page;
import static com.cloud.classroom.server.ReplacementServer.s;

final class HomeworkRoutes {
	static final List<String> TYPES = Arrays.asList("oral", "written", "objective", "evaluation", "arithmetic");
	private final ReplacementServer sv;
	private final AccountRoutes accounts;
	private final ClassRoutes classes;

	private HomeworkRoutes(ReplacementServer sv, AccountRoutes accounts, ClassRoutes classes) {
		this.sv = sv;
		this.accounts = accounts;
		this.classes = classes;
	}

	static void register(ReplacementServer sv, AccountRoutes accounts, ClassRoutes classes) {
		HomeworkRoutes h = new HomeworkRoutes(sv, accounts, classes);
		for (String col : new String[] {"tasks", "records"}) {
			for (JsonObject o : sv.where(col, x -> s(x, "createTime").isEmpty())) {
				o.addProperty("createTime", ReplacementServer.now());
			}
		}
		sv.on("homework/task/saveTaskAndOptionItem", h::save);
		sv.on("homework/task/saveTaskAndOptionItemThreeType", h::save);
		sv.on("homework/task/taskList", h::teacherList);
		sv.on("homework/task/taskDetail", h::detail);
		sv.on("homework/task/taskDetailThreeType", h::detail);
		sv.on("homework/task/deleteTask", h::delete);
		sv.on("homework/task/updateTaskIsDraft", h::updateDraft);
		sv.on("homework/task/stuTaskList", h::studentList);
		sv.on("homework/task/parentTaskList", h::studentList);
		sv.on("homework/task/getStudentNoDoHmwkList", h::notDoneList);
		sv.on("homework/task/getStudentIsDoHmwk", h::doneCount);
		sv.on("homework/task/getStudentTaskList", h::studentStates);
		sv.on("homework/task/getTaskClassGroupList", h::taskClasses);
		sv.on("homework/task/getTaskResult", h::taskResult);
		sv.on("homework/task/getErrorItemUserList", h::itemUsers);
		sv.on("homework/record/hwkList", h::record);
		sv.on("homework/record/hwkListThreeType", h::record);
		sv.on("homework/record/savehwkText", h::submit);
		sv.on("homework/record/savehwkTextThreeType", h::submit);
		sv.on("homework/record/correct", h::correct);
		sv.on("homework/record/updateIsEmphases", h::emphases);
		sv.on("huiyun/product/bookList", h::books);
		sv.on("homework/task/catalogList", h::chapters);
		sv.on("homework/task/getCatalogThreeType", h::bankCatalog);
		sv.on("homework/task/getExerciseThreeType", h::bankQuestions);
		sv.on("task/taskList", h::classTaskList);
		sv.on("task/saveItemOption", r -> h.saveItems(r, "task"));
		sv.on("survey/saveItemOption", r -> h.saveItems(r, "survey"));
		sv.on("task/deleteTaskItemOption", r -> h.deleteItem(r, "task"));
		sv.on("survey/deleteSurveyItem", r -> h.deleteItem(r, "survey"));
		sv.on("users/center/getUserMistake", h::mistakes);
		sv.on("huiyun/home/getHomeModleNumberMessage", h::counts);
	}

	static List<String> ids(String csv) {
		List<String> out = new ArrayList<String>();
		for (String p : csv.split("[,;]")) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		return out;
	}

	static JsonArray jsonIds(String csv) {
		JsonArray a = new JsonArray();
		ids(csv).forEach(a::add);
		return a;
	}

	static List<String> list(JsonObject o, String key) {
		List<String> out = new ArrayList<String>();
		if (o.has(key) && o.get(key).isJsonArray()) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				out.add(e.getAsString());
			}
		}
		return out;
	}

	JsonObject task(String taskId) throws Fail {
		return sv.need("tasks", "taskId", taskId, "作业不存在");
	}

	/** The students a task goes to: the named students, else the students of its classes and groups. */
	List<JsonObject> studentsOf(JsonObject t) {
		Set<String> ids = new LinkedHashSet<String>(list(t, "userIds"));
		if (ids.isEmpty()) {
			for (String classId : list(t, "classIds")) {
				classes.studentsIn(classId).forEach(u -> ids.add(s(u, "userId")));
			}
			for (String groupId : list(t, "groupIds")) {
				JsonObject g = sv.find("groups", "groupId", groupId);
				if (g != null) {
					ids.addAll(list(g, "studentIds"));
				}
			}
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : ids) {
			JsonObject u = sv.find("users", "userId", id);
			if (u != null) {
				out.add(u);
			}
		}
		return out;
	}

	JsonObject recordOf(String taskId, String userId) {
		for (JsonObject r : sv.where("records", x -> s(x, "taskId").equals(taskId) && s(x, "userId").equals(userId))) {
			return r;
		}
		return null;
	}

	/** 0 not done, 1 submitted, 2 sent back, 3 corrected; a draft record counts as not done. */
	String statusOf(JsonObject t, String userId) {
		JsonObject r = recordOf(s(t, "taskId"), userId);
		return r == null ? "0" : s(r, "status");
	}

	List<JsonObject> exercises(JsonObject t) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : ids(s(t, "items"))) {
			JsonObject e = sv.find("exercises", "id", id);
			if (e != null) {
				out.add(e.deepCopy());
			}
		}
		return out;
	}

	JsonObject studentInfo(JsonObject t, JsonObject u, String classId) {
		JsonObject m = ClassRoutes.member(u, classId);
		JsonObject r = recordOf(s(t, "taskId"), s(u, "userId"));
		m.addProperty("status", r == null ? "0" : s(r, "status"));
		m.addProperty("score", r == null ? "" : s(r, "score"));
		m.addProperty("recordTime", r == null ? "" : s(r, "createTime"));
		m.addProperty("recordId", r == null ? "" : s(r, "recordId"));
		return m;
	}

	/** The task as the list and detail screens read it, with counts of its students' states. */
	JsonObject view(JsonObject t) {
		JsonObject v = t.deepCopy();
		for (String k : new String[] {"classIds", "groupIds", "userIds", "emphasized"}) {
			v.remove(k);
		}
		List<JsonObject> students = studentsOf(t);
		int done = 0, notDone = 0, waiting = 0;
		for (JsonObject u : students) {
			String st = statusOf(t, s(u, "userId"));
			done += st.equals("3") ? 1 : 0;
			notDone += st.equals("0") ? 1 : 0;
			waiting += st.equals("1") ? 1 : 0;
		}
		// as the check screen counts them: waiting for review (批改), completed (完成), not done (未做)
		v.addProperty("submitkey", waiting);
		v.addProperty("nohwkkey", notDone);
		v.addProperty("wchwkkey", done);
		v.addProperty("dzhwkkey", waiting);
		v.addProperty("totalNum", students.size());
		// open ("0") through the task's end date, ended ("1") once it has passed
		java.util.Date end = new SimpleDateFormat("yyyy-MM-dd").parse(s(t, "finishDate"), new java.text.ParsePosition(0));
		v.addProperty("taskStatus", end != null && end.getTime() + 24 * 3600 * 1000L <= System.currentTimeMillis() ? "1" : "0");
		v.add("itemList", arr(exercises(t)));
		v.add("optionList", new JsonArray());
		JsonArray cgd = new JsonArray();
		Set<String> classIds = new LinkedHashSet<String>(list(t, "classIds"));
		students.forEach(u -> classIds.add(s(u, "classId")));
		for (String classId : classIds) {
			JsonObject info = new JsonObject();
			info.addProperty("taskId", s(t, "taskId"));
			info.addProperty("classId", classId);
			info.addProperty("groupId", "");
			info.addProperty("disciplineCode", s(t, "disciplineCode"));
			JsonArray users = new JsonArray();
			for (JsonObject u : students) {
				if (classId.equals(s(u, "classId"))) {
					users.add(studentInfo(t, u, classId));
				}
			}
			info.add("taskUserInfoList", users);
			cgd.add(info);
		}
		v.add("taskCGDList", cgd);
		return v;
	}

	/** The task as one student sees it: his state, score and mark. */
	JsonObject studentView(JsonObject t, JsonObject student) {
		JsonObject v = view(t);
		JsonObject r = recordOf(s(t, "taskId"), s(student, "userId"));
		v.addProperty("status", r == null ? "0" : s(r, "status"));
		v.addProperty("score", r == null ? "" : s(r, "score"));
		v.addProperty("studentId", s(student, "userId"));
		v.addProperty("studentName", s(student, "userName"));
		v.addProperty("isEmphases", list(t, "emphasized").contains(s(student, "userId")) ? 1 : 0);
		return v;
	}

	/** A page of the list; "-2" when the page is empty. */
	JsonObject paged(String key, List<JsonObject> all, Req r) {
		int size = r.num(20, "pageSize");
		int pageNumber = r.num(1, "pageNumber", "currentPage");
		List<JsonObject> shown = page(all, pageNumber, size);
		JsonObject out = ReplacementServer.none(ok(), shown.isEmpty(), "暂无作业");
		out.add(key, arr(shown));
		out.addProperty("pageNumber", pageNumber);
		out.addProperty("totalPage", Math.max(1, (all.size() + size - 1) / size));
		return out;
	}

	/** Keeps tasks of the searched day, or of the last dataNum days, and with the keyword. */
	static boolean matches(JsonObject t, Req r) {
		String day = r.get("searchDate");
		if (!day.isEmpty()) { // the app sends the day unpadded, e.g. 2015-3-7
			day = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(day, new java.text.ParsePosition(0)));
		}
		if (!day.isEmpty() && !s(t, "createTime").startsWith(day)) {
			return false;
		}
		int days = r.num(0, "dataNum");
		if (day.isEmpty() && days > 0) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -days);
			if (s(t, "createTime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())) < 0) {
				return false;
			}
		}
		String keyword = r.get("keyword");
		return keyword.isEmpty() || s(t, "title").contains(keyword) || s(t, "content").contains(keyword);
	}

	JsonObject save(Req r) throws Fail {
		JsonObject teacher = accounts.user(r.need("未找到此用户信息", "userId", "operatorId"));
		if (!"teacher".equals(s(teacher, "userType"))) {
			throw new Fail("只有老师可以布置作业");
		}
		String title = r.need("请输入标题", "title");
		String type = r.get("homeWorkType");
		if (type.matches("\\d")) {
			type = TYPES.get(Integer.parseInt(type) % TYPES.size());
		}
		if (!TYPES.contains(type)) {
			type = r.path.endsWith("ThreeType") ? "objective" : "written";
		}
		String isDraft = r.get("isDraft").equals("1") ? "1" : "0";
		String classIds = r.get("classIds");
		String groupIds = r.get("groupIds");
		String userIds = r.get("userIds");
		if (isDraft.equals("0") && classIds.isEmpty() && groupIds.isEmpty() && userIds.isEmpty()) {
			throw new Fail("请选择班级");
		}
		if ((type.equals("objective") || type.equals("arithmetic")) && r.get("items").isEmpty()) {
			throw new Fail("请添加题目");
		}
		String taskId = r.get("taskId");
		JsonObject t;
		if (taskId.isEmpty()) {
			t = new JsonObject();
			t.addProperty("taskId", sv.newId());
			t.addProperty("createTime", ReplacementServer.now());
			t.add("emphasized", new JsonArray());
			sv.add("tasks", t);
		} else {
			t = task(taskId);
			if (!s(t, "userId").equals(s(teacher, "userId"))) {
				throw new Fail("不能修改别人的作业");
			}
		}
		String grade = r.get("grade");
		String discipline = r.get("disciplineCode");
		JsonObject book = sv.find("books", "sourceId", r.get("sourceId"));
		JsonObject chapter = sv.find("chapters", "catalogId", r.get("catalogId"));
		t.addProperty("userId", s(teacher, "userId"));
		t.addProperty("userName", s(teacher, "userName"));
		t.addProperty("logoUrl", s(teacher, "logoUrl"));
		t.addProperty("grade", grade);
		t.addProperty("gradeName", grade.isEmpty() ? "" : grade + "年级");
		t.addProperty("title", title);
		t.addProperty("content", r.get("content"));
		t.addProperty("sourceId", r.get("sourceId"));
		t.addProperty("sourceName", s(book, "sourceName"));
		t.addProperty("catalogId", r.get("catalogId"));
		t.addProperty("catalogTitle", s(chapter, "title"));
		t.addProperty("chapter", s(chapter, "chapter"));
		t.addProperty("disciplineCode", discipline);
		t.addProperty("disciplineName", classes.disciplineName(discipline));
		t.addProperty("isDraft", isDraft);
		t.addProperty("attachUrl", r.get("attachUrl"));
		t.addProperty("items", r.get("items"));
		t.addProperty("receipt", r.get("receipt").isEmpty() ? "0" : r.get("receipt"));
		t.addProperty("finishDate", r.get("endDate"));
		t.addProperty("taskType", type);
		t.addProperty("version", TYPES.indexOf(type) < 2 ? 0 : 1);
		t.add("classIds", jsonIds(classIds));
		t.add("groupIds", jsonIds(groupIds));
		t.add("userIds", jsonIds(userIds));
		JsonObject out = ok(isDraft.equals("1") ? "保存成功" : "发布成功");
		out.addProperty("taskId", s(t, "taskId"));
		return out;
	}

	JsonObject teacherList(Req r) throws Fail {
		String teacherId = s(accounts.user(r.need("未找到此用户信息", "userId", "operatorId")), "userId");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject t : newestFirst(sv.where("tasks", x -> s(x, "userId").equals(teacherId)), "createTime")) {
			if (matches(t, r)) {
				all.add(view(t));
			}
		}
		return paged("taskInfo", all, r);
	}

	JsonObject detail(Req r) throws Fail {
		JsonObject t = task(r.need("作业不存在", "taskId"));
		JsonObject viewer = sv.find("users", "userId", r.get("operatorId"));
		JsonObject v = viewer != null && "student".equals(s(viewer, "userType")) ? studentView(t, viewer) : view(t);
		JsonObject rec = viewer == null ? null : recordOf(s(t, "taskId"), s(viewer, "userId"));
		if (rec != null) {
			// the review screens show the student's answers on the items: optionState 1 right, -1 wrong
			for (JsonElement e : v.getAsJsonArray("itemList")) {
				for (JsonObject a : answers(rec)) {
					if (s(a, "id").equals(s(e.getAsJsonObject(), "id"))) {
						e.getAsJsonObject().addProperty("selectionIds", s(a, "selectionIds"));
						e.getAsJsonObject().addProperty("optionState", "1".equals(s(a, "optionState")) ? 1 : -1);
						showAnswer(e.getAsJsonObject(), s(a, "selectionIds"));
					}
				}
			}
		}
		JsonObject out = ok();
		JsonArray info = new JsonArray();
		info.add(v);
		out.add("taskInfo", info);
		return out;
	}

	/** Puts a student's answer where the review screens read it: the chosen options checked, the blanks' optionContent, the links as matchStudentAnswerList. */
	static void showAnswer(JsonObject item, String answer) {
		JsonArray options = item.getAsJsonArray("optionList");
		JsonObject blanks = s(item, "itemType").endsWith("Choice") || options.size() == 0 ? new JsonObject() : EvaluatingRoutes.blanks(item, answer);
		item.addProperty("userAnswer", answer);
		item.add("matchStudentAnswerList", EvaluatingRoutes.links(answer));
		List<String> chosen = s(item, "itemType").endsWith("Choice") ? ids(answer) : new ArrayList<String>();
		for (JsonElement x : options) {
			JsonObject o = x.getAsJsonObject();
			o.addProperty("isCheckState", chosen.contains(s(o, "optionId")));
			if (blanks.has(s(o, "inputId"))) {
				o.addProperty("optionContent", s(blanks, s(o, "inputId")));
			}
		}
	}

	JsonObject ownTask(Req r) throws Fail {
		JsonObject t = task(r.need("作业不存在", "taskId"));
		if (!s(t, "userId").equals(r.get("operatorId"))) {
			throw new Fail("不能修改别人的作业");
		}
		return t;
	}

	JsonObject delete(Req r) throws Fail {
		JsonObject t = ownTask(r);
		sv.remove("tasks", x -> x == t);
		sv.remove("records", x -> s(x, "taskId").equals(s(t, "taskId")));
		return ok("删除成功");
	}

	/** Withdraws a published task to the drafts ("1") or publishes a draft ("0"). */
	JsonObject updateDraft(Req r) throws Fail {
		JsonObject t = ownTask(r);
		String isDraft = r.get("isDraft").equals("0") ? "0" : "1";
		t.addProperty("isDraft", isDraft);
		return ok(isDraft.equals("1") ? "撤回成功" : "发布成功");
	}

	/** The students whose tasks are asked for: the student, or a parent's children. */
	List<JsonObject> viewedStudents(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId", "operatorId"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		if ("parent".equals(s(u, "userType"))) {
			for (JsonObject b : sv.where("bindings", x -> s(x, "parentId").equals(s(u, "userId")))) {
				JsonObject kid = sv.find("users", "userId", s(b, "studentId"));
				if (kid != null) {
					out.add(kid);
				}
			}
		} else {
			out.add(u);
		}
		return out;
	}

	List<JsonObject> tasksFor(JsonObject student, Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		String discipline = r.get("disciplineCode");
		String taskId = r.get("taskId");
		boolean emphasesOnly = r.get("isEmphases").equals("1");
		for (JsonObject t : newestFirst(sv.where("tasks", x -> "0".equals(s(x, "isDraft"))), "createTime")) {
			if (!studentsOf(t).contains(student) || !matches(t, r)
					|| (!discipline.isEmpty() && !discipline.equals(s(t, "disciplineCode")))
					|| (!taskId.isEmpty() && !taskId.equals(s(t, "taskId")))
					|| (emphasesOnly && !list(t, "emphasized").contains(s(student, "userId")))) {
				continue;
			}
			out.add(studentView(t, student));
		}
		return out;
	}

	JsonObject studentList(Req r) throws Fail {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject st : viewedStudents(r)) {
			all.addAll(tasksFor(st, r));
		}
		return paged("taskInfo", all, r);
	}

	JsonObject notDoneList(Req r) throws Fail {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject st : viewedStudents(r)) {
			for (JsonObject t : tasksFor(st, r)) {
				if (s(t, "status").equals("0") || s(t, "status").equals("2")) {
					all.add(t);
				}
			}
		}
		return paged("studentNoDoHmwkList", all, r);
	}

	/** How many students did the task: "-2" when none did. */
	JsonObject doneCount(Req r) throws Fail {
		JsonObject t = task(r.need("作业不存在", "taskId"));
		int done = 0;
		for (JsonObject u : studentsOf(t)) {
			done += statusOf(t, s(u, "userId")).equals("0") ? 0 : 1;
		}
		JsonObject out = ReplacementServer.none(ok(), done == 0, "还没有学生完成");
		out.addProperty("nums", String.valueOf(done));
		return out;
	}

	JsonObject studentStates(Req r) throws Fail {
		JsonObject t = task(r.need("作业不存在", "taskId"));
		String classId = r.get("classId");
		String groupId = r.get("groupId");
		JsonObject g = groupId.isEmpty() ? null : sv.find("groups", "groupId", groupId);
		JsonArray nodo = new JsonArray(), submit = new JsonArray(), correct = new JsonArray(), finish = new JsonArray(), readed = new JsonArray();
		for (JsonObject u : studentsOf(t)) {
			if ((!classId.isEmpty() && !classId.equals(s(u, "classId"))) || (g != null && !list(g, "studentIds").contains(s(u, "userId")))) {
				continue;
			}
			JsonObject info = studentInfo(t, u, s(u, "classId"));
			String st = s(info, "status");
			(st.equals("0") ? nodo : st.equals("1") ? submit : st.equals("2") ? correct : finish).add(info);
			if (!st.equals("0")) {
				readed.add(info);
			}
		}
		JsonObject lists = new JsonObject();
		lists.add("nodoList", nodo);
		lists.add("submitList", submit);
		lists.add("correctList", correct);
		lists.add("finishList", finish);
		lists.add("readedList", readed);
		JsonObject out = ReplacementServer.none(ok(), readed.size() + nodo.size() == 0, "没有布置给学生");
		out.add("studentTaskInfo", lists);
		return out;
	}

	JsonObject taskClasses(Req r) throws Fail {
		JsonObject t = task(r.need("作业不存在", "taskId"));
		List<JsonObject> students = studentsOf(t);
		List<JsonObject> list = new ArrayList<JsonObject>();
		List<String> classIds = new ArrayList<String>(list(t, "classIds"));
		for (JsonObject u : students) {
			if (!classIds.contains(s(u, "classId"))) {
				classIds.add(s(u, "classId"));
			}
		}
		for (String classId : classIds) {
			JsonObject c = sv.find("classes", "classId", classId);
			if (c != null) {
				List<JsonObject> inClass = new ArrayList<JsonObject>();
				students.stream().filter(u -> classId.equals(s(u, "classId"))).forEach(inClass::add);
				JsonObject g = classes.classGroup(c, new ArrayList<JsonObject>());
				JsonArray users = new JsonArray();
				inClass.forEach(u -> users.add(studentInfo(t, u, classId)));
				g.add("userBeanList", users);
				list.add(g);
			}
		}
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "没有布置的班级");
		out.add("classGroupList", arr(list));
		return out;
	}

	/** The answers of the submitted records, each {id, optionState 1 right / 0 wrong, selectionIds}. */
	List<JsonObject> answers(JsonObject record) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		try {
			for (JsonElement e : JsonParser.parseString(s(record, "items")).getAsJsonArray()) {
				out.add(e.getAsJsonObject());
			}
		} catch (RuntimeException e) {
			// a record without answers (a written task) has none
		}
		return out;
	}

	/** Choice answers the app leaves unmarked (optionState -1, as the three-type screens send them), and all fill-in, match and math answers, are marked here against the question's answer (EvaluatingRoutes.right). */
	String graded(String items) {
		try {
			JsonArray list = JsonParser.parseString(items).getAsJsonArray();
			for (JsonElement e : list) {
				JsonObject a = e.getAsJsonObject();
				JsonObject ex = sv.find("exercises", "id", s(a, "id"));
				if (ex != null && (!s(ex, "itemType").endsWith("Choice") || s(a, "optionState").isEmpty() || s(a, "optionState").equals("-1"))) {
					a.addProperty("optionState", EvaluatingRoutes.right(ex, s(a, "selectionIds")) ? 1 : 0);
				}
			}
			return list.toString();
		} catch (RuntimeException e) {
			return items;
		}
	}

	boolean answeredWrong(JsonObject record, String itemId) {
		for (JsonObject a : answers(record)) {
			if (itemId.equals(s(a, "id")) && !"1".equals(s(a, "optionState"))) {
				return true;
			}
		}
		return false;
	}

	List<JsonObject> recordsIn(JsonObject t, String classId) {
		return sv.where("records", x -> s(x, "taskId").equals(s(t, "taskId")) && !"0".equals(s(x, "status"))
				&& (classId.isEmpty() || classId.equals(s(x, "classId"))));
	}

	/** Per question of the task: how many students of the class answered it wrong (statNum). */
	JsonObject taskResult(Req r) throws Fail {
		JsonObject t = task(r.need("作业不存在", "taskId"));
		String classId = r.get("classId");
		JsonArray options = new JsonArray();
		for (JsonObject e : exercises(t)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", s(e, "id"));
			o.addProperty("itemId", s(e, "id"));
			o.addProperty("title", s(e, "title"));
			o.addProperty("content", s(e, "topic"));
			o.addProperty("statNum", (int) recordsIn(t, classId).stream().filter(x -> answeredWrong(x, s(e, "id"))).count());
			options.add(o);
		}
		JsonObject info = new JsonObject();
		info.addProperty("taskId", s(t, "taskId"));
		info.add("optionList", options);
		info.addProperty("totalNum", recordsIn(t, classId).size());
		JsonObject out = ReplacementServer.none(ok(), options.size() == 0, "没有查询到统计数据");
		out.add("taskInfo", info);
		return out;
	}

	JsonObject itemUsers(Req r) throws Fail {
		JsonObject t = task(r.need("作业不存在", "taskId"));
		String itemId = r.need("题目不存在", "itemId");
		JsonArray right = new JsonArray(), wrong = new JsonArray();
		for (JsonObject rec : recordsIn(t, r.get("classId"))) {
			JsonObject u = sv.find("users", "userId", s(rec, "userId"));
			if (u != null) {
				(answeredWrong(rec, itemId) ? wrong : right).add(ClassRoutes.member(u, s(rec, "classId")));
			}
		}
		JsonObject map = new JsonObject();
		map.add("topicRightUserList", right);
		map.add("topicWrongUserList", wrong);
		JsonObject out = ReplacementServer.none(ok(), right.size() + wrong.size() == 0, "还没有学生作答");
		out.add("userMap", map);
		return out;
	}

	/** One student's record of a task (an empty one, status 0, before he submits). */
	JsonObject record(Req r) throws Fail {
		JsonObject t = task(r.need("作业不存在", "taskId"));
		JsonObject viewer = accounts.user(r.need("未找到此用户信息", "userId"));
		JsonObject rec = recordOf(s(t, "taskId"), s(viewer, "userId"));
		JsonObject d = new JsonObject();
		d.addProperty("recordId", rec == null ? "" : s(rec, "recordId"));
		d.addProperty("taskId", s(t, "taskId"));
		d.addProperty("title", s(t, "title"));
		d.addProperty("content", s(t, "content"));
		d.addProperty("taskType", TYPES.indexOf(s(t, "taskType")));
		d.addProperty("version", t.get("version").getAsInt());
		d.addProperty("status", rec == null ? "0" : s(rec, "status"));
		d.addProperty("score", rec == null ? "" : s(rec, "score"));
		d.addProperty("communityState", rec != null && sv.find("posts", "objectId", s(rec, "recordId")) != null ? "1" : "0");
		d.addProperty("studentId", s(viewer, "userId"));
		d.addProperty("studentName", s(viewer, "userName"));
		d.addProperty("textContent", rec == null ? "" : s(rec, "textContent"));
		d.addProperty("studentAttachUrl", rec == null ? "" : s(rec, "sAttachUrl"));
		d.addProperty("taskAttachUrl", s(t, "attachUrl"));
		d.addProperty("replyId", rec == null ? "" : s(rec, "replyId"));
		d.addProperty("replyStatu", rec == null ? "" : s(rec, "replyFlag"));
		d.addProperty("replyContent", rec == null ? "" : s(rec, "replyContent"));
		d.addProperty("teacherAttachUrl", rec == null ? "" : s(rec, "tfileUrl"));
		for (String k : new String[] {"disciplineCode", "sourceId", "sourceName", "catalogId", "chapter", "catalogTitle"}) {
			d.addProperty(k, s(t, k));
		}
		JsonArray items = new JsonArray();
		for (JsonObject e : exercises(t)) {
			if (rec != null) {
				for (JsonObject a : answers(rec)) {
					if (s(a, "id").equals(s(e, "id"))) {
						e.add("myTaskDetail", a);
					}
				}
			}
			items.add(e);
		}
		d.add("itemList", items);
		JsonObject out = ok();
		JsonArray info = new JsonArray();
		info.add(d);
		out.add("recordInfo", info);
		return out;
	}

	/** A student hands in (or saves as draft) his work; question tasks are scored from the answers. */
	JsonObject submit(Req r) throws Fail {
		JsonObject st = accounts.user(r.need("未找到此用户信息", "userId"));
		JsonObject t = task(r.need("作业不存在", "taskId"));
		if (!studentsOf(t).contains(st) || "1".equals(s(t, "isDraft"))) {
			throw new Fail("这份作业没有布置给您");
		}
		JsonObject rec = recordOf(s(t, "taskId"), s(st, "userId"));
		if (rec != null && (s(rec, "status").equals("1") || s(rec, "status").equals("3"))) {
			throw new Fail("作业已提交");
		}
		String items = r.get("items");
		String text = r.get("textContent");
		String attach = r.get("attachUrl");
		if (items.isEmpty() && text.isEmpty() && attach.isEmpty()) {
			throw new Fail("没有提交的作业内容");
		}
		if (rec == null) {
			rec = new JsonObject();
			rec.addProperty("recordId", sv.newId());
			rec.addProperty("taskId", s(t, "taskId"));
			rec.addProperty("userId", s(st, "userId"));
			sv.add("records", rec);
		}
		rec.addProperty("userName", s(st, "userName"));
		rec.addProperty("classId", s(st, "classId"));
		rec.addProperty("textContent", text);
		rec.addProperty("sAttachUrl", attach);
		rec.addProperty("items", graded(items));
		rec.addProperty("createTime", ReplacementServer.now());
		boolean draft = r.get("isDraft").equals("1");
		List<JsonObject> answers = answers(rec);
		String score = r.get("score");
		if (!answers.isEmpty() && (score.isEmpty() || score.equals("-1"))) {
			long right = answers.stream().filter(a -> "1".equals(s(a, "optionState"))).count();
			score = String.valueOf(Math.round(100.0 * right / answers.size()));
		}
		rec.addProperty("score", score.equals("-1") ? "" : score);
		// answered topics, or a reading that the speech engine scored, need no correcting: done ("3")
		boolean questions = !answers.isEmpty() && TYPES.indexOf(s(t, "taskType")) >= 2 || s(t, "taskType").equals("evaluation");
		rec.addProperty("status", draft ? "0" : questions ? "3" : "1");
		JsonObject out = ok(draft ? "保存成功" : "提交成功");
		out.addProperty("recordId", s(rec, "recordId"));
		return out;
	}

	/** The teacher who set the task passes ("1") or sends back ("0") a submitted record, with a score and a reply. */
	JsonObject correct(Req r) throws Fail {
		JsonObject t = task(r.need("作业不存在", "taskId"));
		String teacherId = r.need("未找到此用户信息", "replyId");
		if (!teacherId.equals(s(t, "userId"))) {
			throw new Fail("您不能批改这份作业");
		}
		JsonObject rec = sv.need("records", "recordId", r.need("作业记录不存在", "recordId"), "作业记录不存在");
		if (!s(rec, "taskId").equals(s(t, "taskId"))) {
			throw new Fail("作业记录不存在");
		}
		if (s(rec, "status").equals("0")) {
			throw new Fail("学生还没有提交作业");
		}
		String flag = r.get("replyFlag").equals("0") ? "0" : "1";
		String score = r.get("score");
		if (flag.equals("1") && score.isEmpty()) {
			throw new Fail("请输入评分");
		}
		rec.addProperty("status", flag.equals("1") ? "3" : "2");
		rec.addProperty("score", score);
		rec.addProperty("replyId", teacherId);
		rec.addProperty("replyFlag", flag);
		rec.addProperty("replyContent", r.get("textContent"));
		rec.addProperty("tfileUrl", r.get("tfileUrl"));
		JsonObject out = ok(flag.equals("1") ? "批改成功" : "已退回");
		out.addProperty("recordId", s(rec, "recordId"));
		return out;
	}

	/** A student marks (1) or unmarks (0) a task as important for himself. */
	JsonObject emphases(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		JsonObject t = task(r.need("作业不存在", "taskId"));
		JsonArray marked = t.has("emphasized") ? t.getAsJsonArray("emphasized") : new JsonArray();
		t.add("emphasized", marked);
		for (int i = marked.size() - 1; i >= 0; i--) {
			if (marked.get(i).getAsString().equals(userId)) {
				marked.remove(i);
			}
		}
		if (r.get("isEmphases").equals("1")) {
			marked.add(userId);
		}
		return ok("设置成功");
	}

	JsonObject books(Req r) throws Fail {
		String grade = r.get("grade");
		String discipline = r.get("disciplineCode");
		List<JsonObject> list = sv.where("books", b -> (grade.isEmpty() || grade.equals(s(b, "grade")))
				&& (discipline.isEmpty() || discipline.equals(s(b, "disciplineCode"))));
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "暂无课本");
		out.add("sourceInfo", arr(list));
		return out;
	}

	/** The chapters of a textbook, or of the book a product (a speech evaluation) is made from. */
	JsonObject chapters(Req r) throws Fail {
		JsonObject product = sv.find("products", "productId", r.need("请选择课本", "sourceId"));
		String sourceId = product != null ? s(product, "bookId") : r.get("sourceId");
		List<JsonObject> list = sv.where("chapters", c -> sourceId.equals(s(c, "sourceId")));
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "暂无章节");
		out.add("sourceCatalog", arr(list));
		return out;
	}

	/** The question bank's books of a subject (and of one book, or of a grade, the app sends either as bookId), each with its sections and question counts. */
	JsonObject bankCatalog(Req r) throws Fail {
		String discipline = r.get("discipline");
		String bookId = r.get("bookId");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject b : sv.where("books", x -> (discipline.isEmpty() || discipline.equals(s(x, "disciplineCode")))
				&& (bookId.isEmpty() || bookId.equals(s(x, "sourceId")) || bookId.equals(s(x, "grade"))))) {
			JsonObject book = new JsonObject();
			book.addProperty("id", s(b, "sourceId"));
			book.addProperty("name", s(b, "sourceName"));
			book.addProperty("grade", s(b, "grade"));
			book.addProperty("gradeName", s(b, "gradeName"));
			book.addProperty("disciplineCode", s(b, "disciplineCode"));
			book.addProperty("disciplineName", s(b, "disciplineName"));
			JsonArray sections = new JsonArray();
			for (JsonObject c : sv.where("chapters", x -> s(x, "sourceId").equals(s(b, "sourceId")))) {
				JsonObject sec = new JsonObject();
				sec.addProperty("id", s(c, "catalogId"));
				sec.addProperty("name", s(c, "title"));
				sec.addProperty("count", sv.where("exercises", e -> s(e, "catalogId").equals(s(c, "catalogId")) && ofKind(e, r)).size());
				if (sec.get("count").getAsInt() > 0 || !r.get("taskType").equals("arithmetic")) {
					sections.add(sec);
				}
			}
			book.add("sectionList", sections);
			list.add(book);
		}
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "没有查询到课本章节信息");
		out.add("bookList", arr(list));
		return out;
	}

	JsonObject bankQuestions(Req r) throws Fail {
		String id = r.need("请选择章节", "bookId");
		List<JsonObject> list = sv.where("exercises", e -> (id.equals(s(e, "catalogId")) || id.equals(s(e, "sourceId"))) && ofKind(e, r));
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "没有查询题库题目信息");
		out.add("exerciseList", arr(list));
		return out;
	}

	/** Arithmetic homework (taskType "arithmetic") is built from the math topics only; other homework from any. */
	static boolean ofKind(JsonObject exercise, Req r) {
		return !r.get("taskType").equals("arithmetic") || s(exercise, "itemType").endsWith("Math");
	}

	/** The published tasks of a class (or group), newest first, after lastRecordId. */
	JsonObject classTaskList(Req r) throws Fail {
		String classId = r.get("classId");
		String groupId = r.get("groupId");
		String discipline = r.get("disciplineCode");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject t : newestFirst(sv.where("tasks", x -> "0".equals(s(x, "isDraft"))), "createTime")) {
			if ((classId.isEmpty() || list(t, "classIds").contains(classId)) && (groupId.isEmpty() || list(t, "groupIds").contains(groupId))
					&& (discipline.isEmpty() || discipline.equals(s(t, "disciplineCode")))) {
				all.add(view(t));
			}
		}
		JsonObject out = ok();
		out.add("taskInfo", arr(ReplacementServer.after(all, "taskId", r.get("lastRecordId"), 20)));
		return out;
	}

	/** Adds questions (a JSON array) to a task's or a survey's question list. */
	JsonObject saveItems(Req r, String owner) throws Fail {
		String id = r.need("作业不存在", "id");
		if (owner.equals("task")) {
			task(id);
		}
		JsonArray items;
		try {
			items = JsonParser.parseString(r.need("请添加题目", "items")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Fail("题目格式不正确");
		}
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			if (s(item, "itemId").isEmpty()) {
				item.addProperty("itemId", sv.newId());
			}
			item.addProperty("ownerId", id);
			item.addProperty("owner", owner);
			sv.add("topicItems", item);
		}
		return ok("保存成功");
	}

	JsonObject deleteItem(Req r, String owner) throws Fail {
		String id = r.need("作业不存在", owner + "Id");
		String itemId = r.need("题目不存在", "itemId");
		int before = sv.col("topicItems").size();
		sv.remove("topicItems", x -> s(x, "owner").equals(owner) && s(x, "ownerId").equals(id) && s(x, "itemId").equals(itemId));
		if (before == sv.col("topicItems").size()) {
			throw new Fail("题目不存在");
		}
		return ok("删除成功");
	}

	/** The questions the student answered wrong, with his answer: in his self tests (source "self") or his homework ("task"). */
	JsonObject mistakes(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		String source = r.get("source");
		boolean self = source.equals("self");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject done : newestFirst(sv.where(self ? "selfTests" : "records", x -> s(x, "userId").equals(userId)
				&& (self || source.equals("task"))), "createTime")) {
			List<JsonObject> given = self ? new ArrayList<JsonObject>() : answers(done);
			if (self) {
				done.getAsJsonArray("answers").forEach(a -> given.add(a.getAsJsonObject()));
			}
			for (JsonObject a : given) {
				JsonObject e = sv.find("exercises", "id", s(a, self ? "topicId" : "id"));
				String answer = s(a, self ? "selectOptionIds" : "selectionIds");
				if (e != null && !"1".equals(s(a, "optionState"))) {
					JsonObject m = e.deepCopy();
					m.add("myTaskDetail", a);
					m.addProperty("selectionIds", answer);
					m.addProperty("userAnswer", answer);
					all.add(m);
				}
			}
		}
		return paged("list", all, r);
	}

	/** The red-dot counts of the home tabs: new replies to the user, homework to look at, unread notices. */
	JsonObject counts(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		String userId = s(u, "userId");
		String seen = s(u, "replyMeSeenAt");
		int replies = 0;
		for (JsonObject x : sv.where("replies", x -> !s(x, "userId").equals(userId) && s(x, "createTime").compareTo(seen) > 0)) {
			JsonObject p = sv.find("posts", "id", s(x, "sendId"));
			replies += userId.equals(s(x, "puserId")) || (p != null && userId.equals(s(p, "userId"))) ? 1 : 0;
		}
		int tasks = 0;
		if ("teacher".equals(s(u, "userType"))) {
			for (JsonObject t : sv.where("tasks", t -> s(t, "userId").equals(userId))) {
				tasks += sv.where("records", x -> s(x, "taskId").equals(s(t, "taskId")) && "1".equals(s(x, "status"))).size();
			}
		} else {
			Req asked = new Req(r.path);
			asked.params.put("userId", userId);
			for (JsonObject st : viewedStudents(asked)) {
				tasks += (int) tasksFor(st, asked).stream().filter(t -> s(t, "status").equals("0")).count();
			}
		}
		int notices = sv.where("notices", n -> list(n, "receivers").contains(userId) && !list(n, "readers").contains(userId)
				&& !list(n, "hiddenFor").contains(userId)).size();
		JsonObject info = new JsonObject();
		info.addProperty("replyMeInfoNums", replies);
		info.addProperty("lookTaskNums", tasks);
		info.addProperty("noReadPublishInfoStuatsNum", notices);
		Set<String> surveys = new LinkedHashSet<String>();
		sv.where("topicItems", x -> s(x, "owner").equals("survey")).forEach(x -> surveys.add(s(x, "ownerId")));
		info.addProperty("surveyNum", surveys.size());
		JsonObject out = ok();
		out.add("homePageInfo", info);
		return out;
	}
}
