package com.cloud.classroom.server;

/* Replacement server, class paths: active codes, joining and auditing, class members, groups,
 * students, the receivers lists of notifications, course tables, dictionaries, video progress. */

import com.cloud.classroom.server.ReplacementServer.Fail;
import com.cloud.classroom.server.ReplacementServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.cloud.classroom.server.ReplacementServer.arr;
import static com.cloud.classroom.server.ReplacementServer.ok;
import static com.cloud.classroom.server.ReplacementServer.s;

final class ClassRoutes {
	private final ReplacementServer sv;
	private final AccountRoutes accounts;
	private final Random random = new Random();

	private ClassRoutes(ReplacementServer sv, AccountRoutes accounts) {
		this.sv = sv;
		this.accounts = accounts;
	}

	static ClassRoutes register(ReplacementServer sv, AccountRoutes accounts) {
		ClassRoutes c = new ClassRoutes(sv, accounts);
		sv.on("users/user/createActiveCode", c::createActiveCode);
		sv.on("users/user/getActiveCode", c::activeCodes);
		sv.on("users/user/activeCodeToClassInfo", c::join);
		sv.on("users/user/getClassUsers", c::classUsers);
		sv.on("users/user/auditUsersToClass", c::audit);
		sv.on("users/user/removeActiveClassUser", c::removeMember);
		sv.on("users/user/getGroups", c::groups);
		sv.on("users/user/getStudentsByClassId", c::studentsOfClass);
		sv.on("users/user/getStudentsByGroupId", c::studentsOfGroup);
		sv.on("users/user/queryStudentsByTeacherId", c::teacherClasses);
		sv.on("api/publish/getParentsByTeacherId", c::teacherParents);
		sv.on("api/publish/getTeachersByParentId", c::parentKids);
		sv.on("api/publish/getTeachersListByStudentId", c::studentTeachers);
		sv.on("users/user/queryDicGroupByStu", c::studentDisciplines);
		sv.on("users/user/getUserCourse", c::course);
		sv.on("users/user/saveUserCourse", c::saveCourse);
		sv.on("dic/getTypeList", c::dictionary);
		sv.on("users/user/saveUserVideoPlayData", c::saveVideo);
		sv.on("users/user/getUserVideoPlayData", c::video);
		return c;
	}

	JsonObject cls(String classId) throws Fail {
		return sv.need("classes", "classId", classId, "班级不存在");
	}

	List<JsonObject> studentsIn(String classId) {
		return sv.where("users", u -> "student".equals(s(u, "userType")) && classId.equals(s(u, "classId")));
	}

	List<String> teacherClassIds(String teacherId) {
		List<String> ids = new ArrayList<String>();
		for (JsonObject t : sv.where("teaching", x -> s(x, "teacherId").equals(teacherId))) {
			if (!ids.contains(s(t, "classId"))) {
				ids.add(s(t, "classId"));
			}
		}
		return ids;
	}

	/** A student (or any user) as a member row of a class list: the StudentHomeWorkInfo fields. */
	static JsonObject member(JsonObject u, String classId) {
		JsonObject m = new JsonObject();
		m.addProperty("userId", s(u, "userId"));
		m.addProperty("userName", s(u, "userName"));
		m.addProperty("userType", s(u, "userType"));
		m.addProperty("logoUrl", s(u, "logoUrl"));
		m.addProperty("classId", classId);
		return m;
	}

	JsonObject classGroup(JsonObject c, List<JsonObject> users) {
		JsonObject g = new JsonObject();
		g.addProperty("classId", s(c, "classId"));
		g.addProperty("className", s(c, "className"));
		g.addProperty("grade", s(c, "grade"));
		g.addProperty("gradeName", s(c, "gradeName"));
		g.addProperty("groupId", "");
		JsonArray list = new JsonArray();
		for (JsonObject u : users) {
			list.add(member(u, s(c, "classId")));
		}
		g.add("userBeanList", list);
		return g;
	}

	/**
	 * A teacher (authId) picks grades, classes and subjects (linkedUserId) of a school (userType): the
	 * classes are made if new, each gets an active code.
	 */
	JsonObject createActiveCode(Req r) throws Fail {
		JsonObject teacher = accounts.user(r.need("未找到此用户信息", "authId"));
		String schoolId = r.need("请先选择学校", "userType");
		JsonArray info;
		try {
			info = JsonParser.parseString(r.need("请先选择班级信息", "linkedUserId")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Fail("班级信息不正确");
		}
		sv.need("schools", "schoolId", schoolId, "学校不存在");
		for (JsonElement e : info) {
			JsonObject pick = e.getAsJsonObject();
			String grade = s(pick, "grade");
			String classNo = s(pick, "classId");
			JsonObject c = null;
			for (JsonObject x : sv.where("classes", x -> s(x, "schoolId").equals(schoolId) && s(x, "grade").equals(grade) && s(x, "classNo").equals(classNo))) {
				c = x;
			}
			if (c == null) {
				c = new JsonObject();
				c.addProperty("classId", sv.newId());
				c.addProperty("classNo", classNo);
				c.addProperty("className", grade + "年级" + classNo + "班");
				c.addProperty("grade", grade);
				c.addProperty("gradeName", grade + "年级");
				c.addProperty("schoolId", schoolId);
				c.addProperty("headTeacherId", s(teacher, "userId"));
				sv.add("classes", c);
			}
			String classId = s(c, "classId");
			if (sv.find("activeCodes", "classId", classId) == null) {
				JsonObject code = new JsonObject();
				code.addProperty("classId", classId);
				code.addProperty("activeCode", String.format("%06d", random.nextInt(1000000)));
				code.addProperty("creatorId", s(teacher, "userId"));
				sv.add("activeCodes", code);
			}
			JsonArray codes = pick.has("disciplineCode") && pick.get("disciplineCode").isJsonArray() ? pick.getAsJsonArray("disciplineCode") : new JsonArray();
			for (JsonElement d : codes) {
				String code = d.getAsString();
				String teacherId = s(teacher, "userId");
				if (sv.where("teaching", t -> s(t, "teacherId").equals(teacherId) && s(t, "classId").equals(classId) && s(t, "disciplineCode").equals(code)).isEmpty()) {
					JsonObject t = new JsonObject();
					t.addProperty("teacherId", teacherId);
					t.addProperty("classId", classId);
					t.addProperty("disciplineCode", code);
					t.addProperty("disciplineName", disciplineName(code));
					sv.add("teaching", t);
				}
			}
		}
		teacher.addProperty("schoolId", schoolId);
		return ok("创建成功");
	}

	String disciplineName(String code) {
		for (JsonObject d : sv.where("dictionary", x -> s(x, "dicType").equals("disciplineCode") && s(x, "dicCode").equals(code))) {
			return s(d, "dicName");
		}
		return code;
	}

	/** The user's classes with their active codes and his audit state, and the teacher's subjects per class. */
	JsonObject activeCodes(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		String userId = s(u, "userId");
		List<String> classIds = new ArrayList<String>(teacherClassIds(userId));
		if (!s(u, "classId").isEmpty() && !classIds.contains(s(u, "classId"))) {
			classIds.add(s(u, "classId"));
		}
		List<JsonObject> pending = sv.where("classMembers", m -> s(m, "userId").equals(userId));
		for (JsonObject m : pending) {
			if (!classIds.contains(s(m, "classId"))) {
				classIds.add(s(m, "classId"));
			}
		}
		List<JsonObject> result = new ArrayList<JsonObject>();
		JsonArray summary = new JsonArray();
		for (String classId : classIds) {
			JsonObject c = sv.find("classes", "classId", classId);
			JsonObject code = sv.find("activeCodes", "classId", classId);
			JsonObject b = new JsonObject();
			b.addProperty("classId", classId);
			b.addProperty("className", s(c, "className"));
			b.addProperty("activeCode", s(code, "activeCode"));
			b.addProperty("isMe", s(code, "creatorId").equals(userId) ? "1" : "0");
			String audit = "1";
			for (JsonObject m : pending) {
				if (s(m, "classId").equals(classId)) {
					audit = s(m, "isAudit");
				}
			}
			b.addProperty("isAudit", audit);
			result.add(b);
			JsonArray subjects = new JsonArray();
			for (JsonObject t : sv.where("teaching", x -> s(x, "teacherId").equals(userId) && s(x, "classId").equals(classId))) {
				subjects.add(s(t, "disciplineCode"));
			}
			if (subjects.size() > 0) {
				JsonObject info = new JsonObject();
				info.addProperty("grade", s(c, "grade"));
				info.addProperty("classId", classId);
				info.add("disciplineCode", subjects);
				summary.add(info);
			}
		}
		JsonObject out = ReplacementServer.none(ok(), result.isEmpty(), "没有班级邀请码");
		out.add("result", arr(result));
		JsonObject teacherInfo = new JsonObject();
		teacherInfo.add("summary", summary);
		out.add("teacherInfo", teacherInfo);
		return out;
	}

	/** Asks to join the class of an active code; the class's teacher audits the request. */
	JsonObject join(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		JsonObject code = sv.need("activeCodes", "activeCode", r.need("请输入班级邀请码", "activeCode"), "班级邀请码不存在");
		String classId = s(code, "classId");
		String userId = s(u, "userId");
		if (classId.equals(s(u, "classId")) || teacherClassIds(userId).contains(classId)) {
			throw new Fail("您已在该班级中");
		}
		if (!sv.where("classMembers", m -> s(m, "userId").equals(userId) && s(m, "classId").equals(classId) && s(m, "isAudit").equals("0")).isEmpty()) {
			throw new Fail("已提交申请，请等待审核");
		}
		JsonObject m = new JsonObject();
		m.addProperty("classId", classId);
		m.addProperty("userId", userId);
		m.addProperty("userType", s(u, "userType"));
		m.addProperty("disciplineCode", r.get("disciplineCode"));
		m.addProperty("isAudit", "0");
		sv.add("classMembers", m);
		return ok("申请已提交，请等待老师审核");
	}

	JsonArray disciplinesOf(String teacherId, String classId) {
		JsonArray a = new JsonArray();
		for (JsonObject t : sv.where("teaching", x -> s(x, "teacherId").equals(teacherId) && s(x, "classId").equals(classId))) {
			JsonObject d = new JsonObject();
			d.addProperty("disciplineCode", s(t, "disciplineCode"));
			d.addProperty("disciplineName", s(t, "disciplineName"));
			a.add(d);
		}
		return a;
	}

	/** Members of the class of an active code (groupId): teachers and students, approved and waiting. */
	JsonObject classUsers(Req r) throws Fail {
		JsonObject c = cls(s(sv.need("activeCodes", "activeCode", r.need("班级不存在", "groupId"), "班级不存在"), "classId"));
		String classId = s(c, "classId");
		List<JsonObject> teachers = new ArrayList<JsonObject>();
		List<JsonObject> students = new ArrayList<JsonObject>();
		List<String> seen = new ArrayList<String>();
		for (JsonObject t : sv.where("teaching", x -> s(x, "classId").equals(classId))) {
			if (!seen.contains(s(t, "teacherId"))) {
				seen.add(s(t, "teacherId"));
				JsonObject u = sv.find("users", "userId", s(t, "teacherId"));
				if (u != null) {
					JsonObject b = numberBean(u, "1");
					b.add("disciplines", disciplinesOf(s(u, "userId"), classId));
					teachers.add(b);
				}
			}
		}
		for (JsonObject u : studentsIn(classId)) {
			students.add(numberBean(u, "1"));
		}
		for (JsonObject m : sv.where("classMembers", x -> s(x, "classId").equals(classId))) {
			JsonObject u = sv.find("users", "userId", s(m, "userId"));
			if (u != null && !"1".equals(s(m, "isAudit"))) {
				JsonObject b = numberBean(u, s(m, "isAudit"));
				("teacher".equals(s(u, "userType")) ? teachers : students).add(b);
			}
		}
		JsonObject out = ReplacementServer.none(ok(), teachers.isEmpty() && students.isEmpty(), "该班级还没有成员");
		out.add("teacherList", arr(teachers));
		out.add("studentList", arr(students));
		return out;
	}

	static JsonObject numberBean(JsonObject u, String isAudit) {
		JsonObject b = new JsonObject();
		b.addProperty("isAudit", isAudit);
		b.addProperty("userId", s(u, "userId"));
		b.addProperty("userName", s(u, "userName"));
		b.addProperty("userType", s(u, "userType"));
		b.add("disciplines", new JsonArray());
		return b;
	}

	/** The class's teacher lets members in ("1") or refuses them ("0"); either way the request leaves the waiting list. */
	JsonObject audit(Req r) throws Fail {
		String auditor = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		JsonArray list;
		try {
			list = JsonParser.parseString(r.need("没有需要审核的成员", "numberInfo")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Fail("成员信息不正确");
		}
		for (JsonElement e : list) {
			JsonObject item = e.getAsJsonObject();
			String classId = s(item, "classId");
			String userId = s(item, "userId");
			if (!teacherClassIds(auditor).contains(classId)) {
				throw new Fail("您不是该班级的老师");
			}
			for (JsonObject m : sv.where("classMembers", x -> s(x, "classId").equals(classId) && s(x, "userId").equals(userId))) {
				if (s(item, "isAudit").equals("1")) {
					admit(m);
				}
			}
			sv.remove("classMembers", x -> s(x, "classId").equals(classId) && s(x, "userId").equals(userId));
		}
		return ok("审核完成");
	}

	void admit(JsonObject m) {
		JsonObject u = sv.find("users", "userId", s(m, "userId"));
		if (u == null) {
			return;
		}
		if ("teacher".equals(s(u, "userType"))) {
			for (String code : s(m, "disciplineCode").split(",")) {
				if (!code.isEmpty()) {
					JsonObject t = new JsonObject();
					t.addProperty("teacherId", s(u, "userId"));
					t.addProperty("classId", s(m, "classId"));
					t.addProperty("disciplineCode", code);
					t.addProperty("disciplineName", disciplineName(code));
					sv.add("teaching", t);
				}
			}
		} else {
			u.addProperty("classId", s(m, "classId"));
			JsonObject c = sv.find("classes", "classId", s(m, "classId"));
			u.addProperty("schoolId", s(c, "schoolId"));
		}
	}

	/** Takes a member (authId) out of a class (userId). */
	JsonObject removeMember(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "authId"));
		String cid = r.need("班级不存在", "userId");
		String userId = s(u, "userId");
		boolean removed = cid.equals(s(u, "classId")) || teacherClassIds(userId).contains(cid)
				|| !sv.where("classMembers", m -> s(m, "userId").equals(userId) && s(m, "classId").equals(cid)).isEmpty();
		if (!removed) {
			throw new Fail("该成员不在班级中");
		}
		if (cid.equals(s(u, "classId"))) {
			u.addProperty("classId", "");
		}
		sv.remove("teaching", t -> s(t, "teacherId").equals(userId) && s(t, "classId").equals(cid));
		sv.remove("classMembers", m -> s(m, "userId").equals(userId) && s(m, "classId").equals(cid));
		for (JsonObject g : sv.where("groups", g -> s(g, "classId").equals(cid))) {
			JsonArray ids = g.getAsJsonArray("studentIds");
			for (int i = ids.size() - 1; i >= 0; i--) {
				if (ids.get(i).getAsString().equals(userId)) {
					ids.remove(i);
				}
			}
		}
		return ok("删除成功");
	}

	JsonObject groups(Req r) throws Fail {
		String classId = s(cls(r.need("班级不存在", "classId")), "classId");
		JsonObject out = ok();
		out.add("groups", arr(sv.where("groups", g -> s(g, "classId").equals(classId))));
		return out;
	}

	JsonObject studentsOfClass(Req r) throws Fail {
		String classId = s(cls(r.need("班级不存在", "classId")), "classId");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject u : studentsIn(classId)) {
			list.add(member(u, classId));
		}
		JsonObject out = ok();
		out.add("studentInfos", arr(list));
		return out;
	}

	JsonObject studentsOfGroup(Req r) throws Fail {
		JsonObject g = sv.need("groups", "groupId", r.need("小组不存在", "groupId"), "小组不存在");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement id : g.getAsJsonArray("studentIds")) {
			JsonObject u = sv.find("users", "userId", id.getAsString());
			if (u != null) {
				JsonObject m = member(u, s(g, "classId"));
				m.addProperty("groupId", s(g, "groupId"));
				list.add(m);
			}
		}
		JsonObject out = ok();
		out.add("studentInfos", arr(list));
		return out;
	}

	/** The teacher's classes (of a grade and subject when given), each with its students, then its groups. */
	JsonObject teacherClasses(Req r) throws Fail {
		String teacherId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		String grade = r.get("grade");
		String discipline = r.get("disciplineCode");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String classId : teacherClassIds(teacherId)) {
			JsonObject c = cls(classId);
			boolean teaches = discipline.isEmpty() || !sv.where("teaching", t -> s(t, "teacherId").equals(teacherId)
					&& s(t, "classId").equals(classId) && s(t, "disciplineCode").equals(discipline)).isEmpty();
			if (teaches && (grade.isEmpty() || grade.equals(s(c, "grade")))) {
				list.add(classGroup(c, studentsIn(classId)));
				for (JsonObject g : sv.where("groups", x -> s(x, "classId").equals(classId))) {
					List<JsonObject> members = new ArrayList<JsonObject>();
					for (String id : HomeworkRoutes.list(g, "studentIds")) {
						JsonObject u = sv.find("users", "userId", id);
						if (u != null) {
							members.add(u);
						}
					}
					JsonObject entry = classGroup(c, members);
					entry.addProperty("groupId", s(g, "groupId"));
					entry.addProperty("groupName", s(g, "groupName"));
					for (JsonElement m : entry.getAsJsonArray("userBeanList")) {
						m.getAsJsonObject().addProperty("groupId", s(g, "groupId"));
					}
					list.add(entry);
				}
			}
		}
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "没有班级");
		out.add("classList", arr(list));
		return out;
	}

	List<JsonObject> parentsOf(String studentId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject b : sv.where("bindings", x -> s(x, "studentId").equals(studentId))) {
			JsonObject p = sv.find("users", "userId", s(b, "parentId"));
			if (p != null) {
				list.add(p);
			}
		}
		return list;
	}

	JsonObject teacherParents(Req r) throws Fail {
		String teacherId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String classId : teacherClassIds(teacherId)) {
			List<JsonObject> parents = new ArrayList<JsonObject>();
			for (JsonObject st : studentsIn(classId)) {
				parents.addAll(parentsOf(s(st, "userId")));
			}
			list.add(classGroup(cls(classId), parents));
		}
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "没有班级");
		out.add("classList", arr(list));
		return out;
	}

	List<JsonObject> teachersOf(String classId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject t : sv.where("teaching", x -> s(x, "classId").equals(classId))) {
			JsonObject u = sv.find("users", "userId", s(t, "teacherId"));
			if (u != null && !list.contains(u)) {
				list.add(u);
			}
		}
		return list;
	}

	/** A parent's children, each with the teachers of the child's class. */
	JsonObject parentKids(Req r) throws Fail {
		String parentId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject b : sv.where("bindings", x -> s(x, "parentId").equals(parentId))) {
			JsonObject kid = sv.find("users", "userId", s(b, "studentId"));
			JsonObject c = kid == null ? null : sv.find("classes", "classId", s(kid, "classId"));
			if (c != null) {
				JsonObject g = classGroup(c, teachersOf(s(c, "classId")));
				g.addProperty("className", s(kid, "userName") + "(" + s(c, "className") + ")");
				list.add(g);
			}
		}
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "还没有绑定孩子");
		out.add("kidsList", arr(list));
		return out;
	}

	JsonObject studentTeachers(Req r) throws Fail {
		JsonObject st = accounts.user(r.need("未找到此用户信息", "userId"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		JsonObject c = sv.find("classes", "classId", s(st, "classId"));
		if (c != null) {
			list.add(classGroup(c, teachersOf(s(c, "classId"))));
		}
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "还没有加入班级");
		out.add("myTeacherList", arr(list));
		return out;
	}

	/** The subjects taught in the student's class (or the classes of a parent's children). */
	JsonObject studentDisciplines(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		List<String> classIds = new ArrayList<String>();
		classIds.add(s(u, "classId"));
		for (JsonObject b : sv.where("bindings", x -> s(x, "parentId").equals(s(u, "userId")))) {
			JsonObject kid = sv.find("users", "userId", s(b, "studentId"));
			classIds.add(s(kid, "classId"));
		}
		JsonArray data = new JsonArray();
		List<String> seen = new ArrayList<String>();
		for (JsonObject t : sv.where("teaching", x -> classIds.contains(s(x, "classId")))) {
			if (!seen.contains(s(t, "disciplineCode"))) {
				seen.add(s(t, "disciplineCode"));
				JsonObject d = new JsonObject();
				d.addProperty("disciplineCode", s(t, "disciplineCode"));
				d.addProperty("disciplineName", s(t, "disciplineName"));
				data.add(d);
			}
		}
		JsonObject student = new JsonObject();
		student.addProperty("userId", s(u, "userId"));
		student.add("disciplineCodeGroupData", data);
		JsonObject out = ReplacementServer.none(ok(), data.size() == 0, "暂无学科");
		out.add("student", student);
		return out;
	}

	JsonObject course(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		JsonObject saved = sv.find("courses", "userId", userId);
		JsonObject out = ReplacementServer.none(ok(), saved == null || saved.getAsJsonArray("courseInfo").size() == 0, "还没有课程表");
		JsonObject my = new JsonObject();
		my.add("courseInfo", saved == null ? new JsonArray() : saved.getAsJsonArray("courseInfo"));
		out.add("myCourse", my);
		return out;
	}

	JsonObject saveCourse(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		JsonArray info;
		try {
			info = JsonParser.parseString(r.need("课程表为空", "courseInfo")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Fail("课程表格式不正确");
		}
		sv.remove("courses", c -> s(c, "userId").equals(userId));
		JsonObject c = new JsonObject();
		c.addProperty("userId", userId);
		c.add("courseInfo", info);
		sv.add("courses", c);
		return ok("保存成功");
	}

	JsonObject dictionary(Req r) throws Fail {
		String type = r.need("字典类型为空", "dicType");
		JsonObject dic = new JsonObject();
		List<JsonObject> list = sv.where("dictionary", d -> s(d, "dicType").equals(type));
		dic.add("dicList", arr(list));
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "暂无数据");
		out.add("dictionary", dic);
		return out;
	}

	JsonObject saveVideo(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		String videoId = r.need("视频不存在", "videoId");
		sv.remove("videoPlays", v -> s(v, "userId").equals(userId) && s(v, "videoId").equals(videoId));
		JsonObject v = new JsonObject();
		v.addProperty("userId", userId);
		v.addProperty("videoId", videoId);
		v.addProperty("onlineTime", r.num(0, "onlineTime"));
		v.addProperty("playFlag", r.get("playFlag"));
		sv.add("videoPlays", v);
		JsonObject out = ok("保存成功");
		out.add("data", v);
		return out;
	}

	JsonObject video(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		String videoId = r.need("视频不存在", "videoId");
		List<JsonObject> played = sv.where("videoPlays", x -> s(x, "userId").equals(userId) && s(x, "videoId").equals(videoId));
		JsonObject out = ReplacementServer.none(ok(), played.isEmpty(), "没有播放记录");
		if (!played.isEmpty()) {
			out.add("data", played.get(played.size() - 1));
		}
		return out;
	}
}
