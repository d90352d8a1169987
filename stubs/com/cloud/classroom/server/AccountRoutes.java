/*
 * Registers account request paths with the replacement server and answers each one from the
 * server's stored collections: users, bindings, schools, classes, teaching, signIns and feedback.
 * Every handler reads parameters through Req, throws Fail with a message to refuse, and otherwise
 * returns a reply built with ok. Replies that describe a user pass the stored record through view,
 * which drops the password and adds school, class, teaching and binding data. The SMS flows share
 * sv.smsCodes: smsCode stores a code, checkSms compares against it, and a reset check leaves an
 * entry that resetPwdByMobile needs, so those calls must come in that order.
 */
package com.cloud.classroom.server;

/* Replacement server, account paths: login, registration, SMS codes, passwords, phone and email
 * binding, roles, parent-student binding, user info, sign-in, schools, feedback. */

import com.cloud.classroom.server.ReplacementServer.Fail;
import com.cloud.classroom.server.ReplacementServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.cloud.classroom.server.ReplacementServer.arr;
import static com.cloud.classroom.server.ReplacementServer.md5;
import static com.cloud.classroom.server.ReplacementServer.ok;
import static com.cloud.classroom.server.ReplacementServer.s;

final class AccountRoutes {
	/**
	 * Every handler reads and changes records in this server's collections directly, so changes to
	 * a returned JsonObject are changes to the stored data.
	 */
	private final ReplacementServer sv;
	/**
	 * Used only to draw SMS codes.
	 */
	private final Random random = new Random();

	/**
	 * Instances are made only through register, so every instance has its paths bound.
	 */
	private AccountRoutes(ReplacementServer sv) {
		this.sv = sv;
	}

	/**
	 * Binds each path to its handler; several paths share one handler and pass a fixed operation
	 * or key, so the operation comes from the path and not from a request parameter.
	 */
	static AccountRoutes register(ReplacementServer sv) {
		AccountRoutes a = new AccountRoutes(sv);
		sv.on("users/auth/login", a::login);
		sv.on("users/auth/quickLogin", a::quickLogin);
		sv.on("users/auth/thirdRegister", a::thirdRegister);
		sv.on("api/sms/getCode", a::smsCode);
		sv.on("users/auth/mobileRegister", a::mobileRegister);
		sv.on("users/auth/chooseRole", a::chooseRole);
		sv.on("users/user/modifyPwd", a::modifyPwd);
		sv.on("users/auth/mobileGetPwd", r -> a.mobileCheck(r, "reset"));
		sv.on("users/auth/mobileActive", r -> a.mobileCheck(r, "binding"));
		sv.on("users/auth/mobileCancel", r -> a.mobileCheck(r, "cancel"));
		sv.on("users/auth/resetPwdByMobile", a::resetPwdByMobile);
		sv.on("users/auth/emailActive", a::emailActive);
		sv.on("users/auth/cancelActivedEmail", a::cancelEmail);
		sv.on("users/auth/findMyPwdByEmail", a::findPwdByEmail);
		sv.on("users/auth/parentBindStudent", r -> a.bind(r, "parent"));
		sv.on("users/auth/studentBindParent", r -> a.bind(r, "student"));
		sv.on("users/auth/cancelBinding", a::cancelBinding);
		sv.on("user/queryParentsByStudentId", r -> a.bound(r, "parentsInfo"));
		sv.on("user/queryStudentsByParentId", r -> a.bound(r, "studentsInfo"));
		sv.on("users/user/queryUserInfoById", a::userInfo);
		sv.on("users/user/modifyPersonalInfo", a::modifyPersonalInfo);
		sv.on("users/user/sign", a::sign);
		sv.on("users/user/querySignInfo", a::querySignInfo);
		sv.on("users/user/getSchoolListByRegionId", a::schools);
		sv.on("users/user/feedback", a::feedback);
		sv.on("users/user/updateHeadLogo", a::headLogo);
		sv.on("users/user/savePushUserToken", a::pushToken);
		return a;
	}

	// ---- users ----

	JsonObject user(String userId) throws Fail {
		// The message is the refusal used when no user has this userId.
		return sv.need("users", "userId", userId, "未找到此用户信息");
	}

	/** The user whose account, mobile or verified email is this. */
	JsonObject byAccount(String account) {
		// Scans users in collection order, and the first match wins. A user's email counts only
		// when its emailStatus is "1"; emailActive stores "-1", so a newly given email cannot log
		// in yet.
		for (JsonObject u : sv.where("users", x -> true)) {
			if (account.equals(s(u, "userCode")) || account.equals(s(u, "mobile"))
					|| (account.equals(s(u, "email")) && "1".equals(s(u, "emailStatus")))) {
				return u;
			}
		}
		return null;
	}

	static boolean passwordMatches(JsonObject u, String password) {
		// An empty stored password never matches, so users made with no password (as thirdRegister
		// makes them) cannot sign in by password. Otherwise the plain password or its MD5 hex in
		// either case is accepted: stored "abc" accepts "abc" or md5("abc") in upper or lower
		// case.
		String stored = s(u, "password");
		return !stored.isEmpty() && (stored.equals(password) || md5(stored).equalsIgnoreCase(password));
	}

	JsonObject checkPassword(String account, String password) throws Fail {
		JsonObject u = byAccount(account);
		// An unknown account and a wrong password give the same message.
		if (u == null || !passwordMatches(u, password)) {
			throw new Fail("账号或密码错误");
		}
		return u;
	}

	/** The user as the app's UserModule reads it: stored fields and what follows from classes and bindings. */
	JsonObject view(JsonObject u) {
		// Works on a deep copy, so the added fields and the removed password never reach the
		// stored user.
		JsonObject v = u.deepCopy();
		v.remove("password");
		String userId = s(u, "userId");
		String type = s(u, "userType");
		JsonObject school = sv.find("schools", "schoolId", s(u, "schoolId"));
		v.addProperty("schoolName", s(school, "schoolName"));
		JsonObject cls = sv.find("classes", "classId", s(u, "classId"));
		v.addProperty("className", s(cls, "className"));
		v.addProperty("grade", s(cls, "grade"));
		v.addProperty("gradeName", s(cls, "gradeName"));
		JsonArray teacherClassInfo = new JsonArray();
		JsonArray classList = new JsonArray();
		JsonArray gradeList = new JsonArray();
		// Keyed by grade, so each grade appears once; a later class of the same grade replaces the
		// entry's value but keeps its first position.
		Map<String, JsonObject> grades = new LinkedHashMap<String, JsonObject>();
		for (JsonObject t : sv.where("teaching", x -> s(x, "teacherId").equals(userId))) {
			JsonObject c = sv.find("classes", "classId", s(t, "classId"));
			JsonObject info = t.deepCopy();
			info.addProperty("className", s(c, "className"));
			info.addProperty("grade", s(c, "grade"));
			info.addProperty("gradeName", s(c, "gradeName"));
			info.addProperty("schoolId", s(c, "schoolId"));
			teacherClassInfo.add(info);
			boolean listed = false;
			// A teacher can have several teaching rows for one class; this scan keeps
			// teacherClassList to one entry per classId, while teacherClassInfo gets every row.
			for (int i = 0; i < classList.size(); i++) {
				listed |= s(classList.get(i).getAsJsonObject(), "classId").equals(s(c, "classId"));
			}
			if (!listed) {
				JsonObject cb = new JsonObject();
				cb.addProperty("classId", s(c, "classId"));
				cb.addProperty("className", s(c, "className"));
				cb.addProperty("grade", s(c, "grade"));
				classList.add(cb);
			}
			JsonObject g = new JsonObject();
			g.addProperty("gradeCode", s(c, "grade"));
			g.addProperty("grade", s(c, "grade"));
			g.addProperty("gradeName", s(c, "gradeName"));
			grades.put(s(c, "grade"), g);
			// A user whose own class gives no grade takes the grade of the first taught class
			// instead. This relies on the grade set from the user's own class a few lines above.
			if (v.get("grade").getAsString().isEmpty()) {
				v.addProperty("grade", s(c, "grade"));
				v.addProperty("gradeName", s(c, "gradeName"));
			}
		}
		grades.values().forEach(gradeList::add);
		v.add("teacherClassInfo", teacherClassInfo);
		v.add("teacherClassList", classList);
		v.add("teacherGradeList", gradeList);
		JsonArray students = new JsonArray();
		JsonArray parents = new JsonArray();
		JsonArray linked = new JsonArray();
		// The user can be on either side of a binding. As parent they get students and linked
		// accounts; as student they get parents, and the first parent found also fills the
		// fatherId fields unless the record already had them.
		for (JsonObject b : sv.where("bindings", x -> userId.equals(s(x, "parentId")) || userId.equals(s(x, "studentId")))) {
			boolean asParent = userId.equals(s(b, "parentId"));
			JsonObject other = sv.find("users", "userId", s(b, asParent ? "studentId" : "parentId"));
			// A binding whose other user no longer exists is skipped.
			if (other == null) {
				continue;
			}
			JsonObject info = new JsonObject();
			info.addProperty("userId", s(other, "userId"));
			info.addProperty("userName", s(other, "userName"));
			info.addProperty("userCode", s(other, "userCode"));
			info.addProperty("logoUrl", s(other, "logoUrl"));
			info.addProperty("relationShip", s(b, "relationShip"));
			(asParent ? students : parents).add(info);
			if (asParent) {
				JsonObject l = new JsonObject();
				l.addProperty("linkedUserId", s(other, "userId"));
				l.addProperty("linkedUserName", s(other, "userName"));
				l.addProperty("linkedLogoUrl", s(other, "logoUrl"));
				linked.add(l);
			} else if (!v.has("fatherId")) {
				v.addProperty("fatherId", s(other, "userId"));
				v.addProperty("fatherName", s(other, "userName"));
				v.addProperty("fatherLogoUrl", s(other, "logoUrl"));
			}
		}
		v.add("studentsInfoList", students);
		v.add("parentsInfoList", parents);
		v.add("linkedAccountList", linked);
		return v;
	}

	/**
	 * The login reply: "0" with the user's fields at the top level, which the app stores as its UserModule.
	 * userLevel tells how the account was entered: "1" with its own credentials, "2" by quick login
	 * from a linked account (the app refreshes and switches each through its own path).
	 */
	JsonObject loggedIn(JsonObject u, String message, String userLevel) {
		// A fresh token on every login: the first 16 hex characters of MD5 over the userId plus
		// the current nanoTime. It is stored on the user itself, which is where modifyPwd and
		// resetPwdByMobile read it back.
		u.addProperty("token", md5(s(u, "userId") + System.nanoTime()).substring(0, 16));
		u.addProperty("userLevel", userLevel);
		JsonObject out = ok(message);
		// Copies the user's fields to the top level of the reply rather than nesting them.
		for (Map.Entry<String, com.google.gson.JsonElement> e : view(u).entrySet()) {
			out.add(e.getKey(), e.getValue());
		}
		return out;
	}

	// ---- paths ----

	JsonObject login(Req r) throws Fail {
		// The first argument of need is the refusal message and the second is the parameter name.
		String account = r.need("请输入账号", "account");
		String password = r.need("请输入密码", "password");
		return loggedIn(checkPassword(account, password), "登录成功", "1");
	}

	/** Switch to a linked account: the current account (authId) and password (customerId), and the linked user's id (userType). */
	JsonObject quickLogin(Req r) throws Fail {
		// The request's parameter names are reused: authId holds the current account, customerId
		// its password, and userType the id of the target user.
		JsonObject me = checkPassword(r.need("请输入账号", "authId"), r.need("请输入密码", "customerId"));
		String target = r.need("未找到此用户信息", "userType");
		String myId = s(me, "userId");
		// Switching to one's own id needs no binding; any other target needs a binding in either
		// direction.
		if (!target.equals(myId) && sv.where("bindings", b -> (s(b, "parentId").equals(myId) && s(b, "studentId").equals(target))
				|| (s(b, "studentId").equals(myId) && s(b, "parentId").equals(target))).isEmpty()) {
			throw new Fail("该账号未与您绑定");
		}
		return loggedIn(user(target), "切换成功", "2");
	}

	/** Login through QQ/WeChat: a new open id makes a new user of unknown type, who then chooses a role. */
	JsonObject thirdRegister(Req r) throws Fail {
		String source = r.need("登录失败", "userSource");
		String openId = r.need("登录失败", "openid");
		r.need("登录失败", "access_token");
		JsonObject u = null;
		// When several users share the source and open id, the last one found is used.
		for (JsonObject x : sv.where("users", x -> s(x, "userSource").equals(source) && s(x, "openId").equals(openId))) {
			u = x;
		}
		// "1" for an existing user and "0" for one just created.
		String type = "1";
		if (u == null) {
			type = "0";
			// Created with an empty password, so this user can only come back through this path.
			u = newUser("", "", "", "unKnow");
			u.addProperty("userSource", source);
			u.addProperty("openId", openId);
		}
		JsonObject out = loggedIn(u, "登录成功", "1");
		out.addProperty("type", type);
		return out;
	}

	JsonObject newUser(String userName, String mobile, String password, String userType) {
		JsonObject u = new JsonObject();
		String id = sv.newId();
		u.addProperty("userId", id);
		// A user without a mobile gets "u" followed by its id as the account, so the account is
		// never empty.
		u.addProperty("userCode", mobile.isEmpty() ? "u" + id : mobile);
		u.addProperty("password", password);
		u.addProperty("userName", userName);
		u.addProperty("userEngName", "");
		u.addProperty("userType", userType);
		u.addProperty("userSex", "");
		u.addProperty("mobile", mobile);
		u.addProperty("mobileStatus", mobile.isEmpty() ? "0" : "1");
		u.addProperty("email", "");
		u.addProperty("emailStatus", "0");
		u.addProperty("logoUrl", "");
		u.addProperty("signature", "");
		u.addProperty("schoolId", "-9");
		u.addProperty("isClassManage", "1");
		u.addProperty("idno", "");
		u.addProperty("xjh", "");
		u.addProperty("isValid", "1");
		u.addProperty("userIdentify", "2C");
		u.addProperty("endTime", "");
		u.addProperty("userSource", "");
		return sv.add("users", u);
	}

	JsonObject smsCode(Req r) throws Fail {
		String mobile = r.need("请输入手机号码", "phone");
		// Exactly eleven digits, the first being 1.
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("手机号码格式不正确");
		}
		// optType is optional; when it is absent or has another value, no ownership check is made.
		String optType = r.get("optType");
		JsonObject owner = byMobile(mobile);
		if (("register".equals(optType) || "binding".equals(optType)) && owner != null) {
			throw new Fail("该手机号码已被使用");
		}
		if ("reset".equals(optType) && owner == null) {
			throw new Fail("该手机号码未注册");
		}
		// Unbinding needs the number to belong to the userId sent with the request.
		if ("cancel".equals(optType) && (owner == null || !s(owner, "userId").equals(r.get("userId")))) {
			throw new Fail("该手机号码未与您绑定");
		}
		// Six digits, padded with zeros (42 gives "000042"). A new code replaces any earlier one
		// for the same mobile, so only the latest works.
		String code = String.format("%06d", random.nextInt(1000000));
		sv.smsCodes.put(mobile, code);
		// The code is only printed to standard output.
		System.out.println("SMS to " + mobile + ": " + code);
		JsonObject out = ok("短信发送成功");
		// checkSms recomputes this MD5 from the mobile and the code, so the app can send it back
		// to prove that it holds the pair.
		out.addProperty("identifier", md5(mobile + code));
		return out;
	}

	JsonObject byMobile(String mobile) {
		return sv.find("users", "mobile", mobile);
	}

	/** The code must be the last one sent to the mobile, and the identifier (when sent) the one given with it. */
	void checkSms(String mobile, String code, String identifier) throws Fail {
		// An empty code is always refused; an empty identifier skips the identifier check, so the
		// code alone is enough.
		if (code.isEmpty() || !code.equals(sv.smsCodes.get(mobile)) || (!identifier.isEmpty() && !identifier.equals(md5(mobile + code)))) {
			throw new Fail("验证码不正确");
		}
	}

	/** Registers a mobile number: the app sends the SMS code as classcode and its identifier as checkcode. */
	JsonObject mobileRegister(Req r) throws Fail {
		String mobile = r.need("请输入手机号码", "mobile");
		String pwd = r.need("请输入密码", "pwd");
		checkSms(mobile, r.get("classcode"), r.get("checkcode"));
		// Checks the mobile field and also any account that equals the number, such as a userCode
		// or a verified email.
		if (byMobile(mobile) != null || byAccount(mobile) != null) {
			throw new Fail("该手机号码已注册");
		}
		String userType = r.get("userType");
		JsonObject u = newUser(r.get("userName"), mobile, pwd, userType.isEmpty() ? "unKnow" : userType);
		// Removed only after a successful registration, so a failed attempt leaves the code
		// usable.
		sv.smsCodes.remove(mobile);
		return loggedIn(u, "注册成功", "1");
	}

	JsonObject chooseRole(Req r) throws Fail {
		JsonObject u = user(r.need("未找到此用户信息", "userId"));
		String type = r.need("请选择身份", "userType");
		// Only these three roles are accepted.
		if (!type.equals("teacher") && !type.equals("student") && !type.equals("parent")) {
			throw new Fail("身份不正确");
		}
		u.addProperty("userType", type);
		// The school changes only when a non-empty schoolId is sent.
		if (!r.get("schoolId").isEmpty()) {
			u.addProperty("schoolId", r.get("schoolId"));
		}
		return ok("设置成功");
	}

	JsonObject modifyPwd(Req r) throws Fail {
		String account = r.need("未找到此用户信息", "account");
		// The account may be a userId or an account name; the id is tried first.
		JsonObject u = sv.find("users", "userId", account);
		if (u == null) {
			u = byAccount(account);
		}
		String old = r.need("请输入原密码", "password");
		String fresh = r.need("请输入新密码", "newPassword");
		if (u == null || !passwordMatches(u, old)) {
			throw new Fail("原密码不正确");
		}
		// Stored as sent, and later accepted either as sent or as its MD5 by passwordMatches.
		u.addProperty("password", fresh);
		JsonObject out = ok("修改成功");
		out.addProperty("token", s(u, "token"));
		return out;
	}

	/** Checks the SMS code for a password reset, a phone binding or unbinding, and does the binding. */
	JsonObject mobileCheck(Req r, String optType) throws Fail {
		String mobile = r.need("请输入手机号码", "mobile");
		checkSms(mobile, r.need("请输入验证码", "smsCode"), r.get("md5"));
		JsonObject u;
		if (optType.equals("reset")) {
			u = byMobile(mobile);
			if (u == null) {
				throw new Fail("该手机号码未注册");
			}
			// Records which user passed the check, under a key prefixed with reset: so it does not
			// clash with the code kept under the bare mobile. resetPwdByMobile requires this
			// entry.
			sv.smsCodes.put("reset:" + mobile, s(u, "userId"));
		} else {
			u = user(r.need("未找到此用户信息", "userId"));
			if (optType.equals("binding")) {
				JsonObject owner = byMobile(mobile);
				// Compares the stored objects themselves, so binding a number the user already
				// holds is allowed.
				if (owner != null && owner != u) {
					throw new Fail("该手机号码已被使用");
				}
				u.addProperty("mobile", mobile);
				u.addProperty("mobileStatus", "1");
			} else {
				if (!mobile.equals(s(u, "mobile"))) {
					throw new Fail("该手机号码未与您绑定");
				}
				u.addProperty("mobile", "");
				u.addProperty("mobileStatus", "0");
			}
		}
		// The code is consumed whichever operation succeeded.
		sv.smsCodes.remove(mobile);
		JsonObject out = ok("验证成功");
		out.addProperty("userId", s(u, "userId"));
		return out;
	}

	/** A new password after mobileGetPwd checked the SMS code for this mobile (securityCode) and user (mobileOfUser). */
	JsonObject resetPwdByMobile(Req r) throws Fail {
		String userId = r.need("未找到此用户信息", "mobileOfUser");
		String mobile = r.need("手机号码不能为空", "securityCode");
		String fresh = r.need("请输入您的新密码", "newPassword");
		// The mobile and userId must match a reset check exactly, and the entry is removed below,
		// so each check allows one reset.
		if (!userId.equals(sv.smsCodes.get("reset:" + mobile))) {
			throw new Fail("请先验证手机号码");
		}
		JsonObject u = user(userId);
		u.addProperty("password", fresh);
		sv.smsCodes.remove("reset:" + mobile);
		JsonObject out = ok("密码重置成功");
		out.addProperty("token", s(u, "token"));
		return out;
	}

	JsonObject emailActive(Req r) throws Fail {
		JsonObject u = user(r.need("未找到此用户信息", "userId"));
		String email = r.need("请输入邮件地址", "email");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Fail("邮件格式不正确");
		}
		u.addProperty("email", email);
		// "-1" marks the email as not yet verified; byAccount and findPwdByEmail accept only "1".
		u.addProperty("emailStatus", "-1");
		return ok("验证邮件已发送");
	}

	JsonObject cancelEmail(Req r) throws Fail {
		JsonObject u = user(r.need("未找到此用户信息", "userId"));
		if (s(u, "email").isEmpty()) {
			throw new Fail("未绑定邮箱");
		}
		u.addProperty("email", "");
		u.addProperty("emailStatus", "0");
		return ok("解绑成功");
	}

	JsonObject findPwdByEmail(Req r) throws Fail {
		String email = r.need("请输入邮件地址", "email");
		// Only checks that some user holds this email with status "1"; the reply is the same ok
		// message either way it is sent.
		if (sv.where("users", u -> email.equals(s(u, "email")) && "1".equals(s(u, "emailStatus"))).isEmpty()) {
			throw new Fail("该邮箱未绑定任何账号");
		}
		return ok("找回密码邮件已发送");
	}

	/** Binds a parent and a student; the other side is named by account and proves it with its password. */
	JsonObject bind(Req r, String myType) throws Fail {
		// myType decides which parameters hold the caller's id, the other side's account and that
		// side's password.
		boolean parent = myType.equals("parent");
		JsonObject me = user(r.need("未找到此用户信息", parent ? "parentId" : "studentId"));
		String account = r.need("请输入账号", parent ? "studentId" : "parentId");
		String pwd = r.need("请输入密码", parent ? "studentPwd" : "parentPwd");
		// The other side is looked up by account first and by userId second.
		JsonObject other = byAccount(account);
		if (other == null) {
			other = sv.find("users", "userId", account);
		}
		if (other == null || !passwordMatches(other, pwd)) {
			throw new Fail("账号或密码错误");
		}
		String wanted = parent ? "student" : "parent";
		// Both roles are checked; the message names the other side even when it is the caller's
		// own type that is wrong.
		if (!wanted.equals(s(other, "userType")) || !myType.equals(s(me, "userType"))) {
			throw new Fail(parent ? "该账号不是学生账号" : "该账号不是家长账号");
		}
		String parentId = s(parent ? me : other, "userId");
		String studentId = s(parent ? other : me, "userId");
		// A pair already bound is refused, so bindings hold no duplicates.
		if (!sv.where("bindings", b -> s(b, "parentId").equals(parentId) && s(b, "studentId").equals(studentId)).isEmpty()) {
			throw new Fail("已绑定，无需重复绑定");
		}
		JsonObject b = new JsonObject();
		b.addProperty("parentId", parentId);
		b.addProperty("studentId", studentId);
		b.addProperty("relationShip", r.get("relation"));
		sv.add("bindings", b);
		return ok("绑定成功");
	}

	JsonObject cancelBinding(Req r) throws Fail {
		String me = r.need("未找到此用户信息", "userId");
		String other = r.need("未找到此用户信息", "bindUserId");
		// Success is judged by the change in size, and both directions of the pair are removed
		// when both exist.
		int before = sv.col("bindings").size();
		sv.remove("bindings", b -> (s(b, "parentId").equals(me) && s(b, "studentId").equals(other))
				|| (s(b, "parentId").equals(other) && s(b, "studentId").equals(me)));
		if (sv.col("bindings").size() == before) {
			throw new Fail("未绑定该用户");
		}
		return ok("解除绑定成功");
	}

	JsonObject bound(Req r, String key) throws Fail {
		JsonObject me = user(r.need("未找到此用户信息", "userId"));
		String myId = s(me, "userId");
		boolean wantParents = key.equals("parentsInfo");
		List<JsonObject> list = new ArrayList<JsonObject>();
		// Asking for parents means finding bindings where the caller is the student, and the
		// reverse for students.
		for (JsonObject b : sv.where("bindings", x -> s(x, wantParents ? "studentId" : "parentId").equals(myId))) {
			JsonObject other = sv.find("users", "userId", s(b, wantParents ? "parentId" : "studentId"));
			if (other != null) {
				// Each bound user gets the full view with the binding's relationship added.
				JsonObject v = view(other);
				v.addProperty("relationShip", s(b, "relationShip"));
				list.add(v);
			}
		}
		JsonObject out = ok();
		out.add(key, arr(list));
		return out;
	}

	JsonObject userInfo(Req r) throws Fail {
		JsonObject out = ok();
		for (Map.Entry<String, com.google.gson.JsonElement> e : view(user(r.need("未找到此用户信息", "userId"))).entrySet()) {
			out.add(e.getKey(), e.getValue());
		}
		return out;
	}

	/** Changes the fields sent by name (the signature screen's), or the one named by idParameterName to the value in name. */
	JsonObject modifyPersonalInfo(Req r) throws Fail {
		JsonObject u = user(r.need("未找到此用户信息", "userId"));
		boolean changed = false;
		// A listed key changes whenever it is present, even when its value is empty.
		for (String key : new String[] {"userEngName", "userSex", "signature"}) {
			if (r.params.containsKey(key)) {
				u.addProperty(key, r.params.get(key));
				changed = true;
			}
		}
		String named = r.get("idParameterName");
		// Only these five fields can be named, and xjh and idno can be changed only this way. Both
		// ways may apply in one request.
		if (java.util.Arrays.asList("userEngName", "userSex", "signature", "xjh", "idno").contains(named)) {
			u.addProperty(named, r.get("name"));
			changed = true;
		}
		if (!changed) {
			throw new Fail("没有要修改的信息");
		}
		return ok("修改成功");
	}

	JsonObject sign(Req r) throws Fail {
		String userId = s(user(r.need("未找到此用户信息", "userId")), "userId");
		// The day without dashes, compared against the signDate of each stored sign-in; a second
		// sign-in on the same day is refused.
		String day = ReplacementServer.today().replace("-", "");
		if (!sv.where("signIns", x -> s(x, "userId").equals(userId) && s(x, "signDate").equals(day)).isEmpty()) {
			throw new Fail("今天已签到");
		}
		JsonObject o = new JsonObject();
		o.addProperty("userId", userId);
		o.addProperty("signDate", day);
		o.addProperty("signTime", ReplacementServer.now());
		sv.add("signIns", o);
		return ok("签到成功");
	}

	/** This month's sign-ins; "-2" when there are none yet. */
	JsonObject querySignInfo(Req r) throws Fail {
		String userId = s(user(r.need("未找到此用户信息", "userId")), "userId");
		String day = ReplacementServer.today().replace("-", "");
		// The first six characters of the dashless day select the month's sign-ins by prefix.
		List<JsonObject> month = sv.where("signIns", x -> s(x, "userId").equals(userId) && s(x, "signDate").startsWith(day.substring(0, 6)));
		JsonObject out = ReplacementServer.none(ok(), month.isEmpty(), "本月还没有签到");
		// Tells whether today is among this month's sign-ins.
		out.addProperty("isSign", month.stream().anyMatch(x -> s(x, "signDate").equals(day)));
		out.addProperty("nowDate", day);
		out.add("signInfos", arr(month));
		return out;
	}

	JsonObject schools(Req r) throws Fail {
		String regionId = r.need("请选择地区", "regionId");
		// Only schools whose regionId equals the one sent are listed.
		List<JsonObject> list = sv.where("schools", x -> s(x, "regionId").equals(regionId));
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "没有学校信息");
		out.add("result", arr(list));
		return out;
	}

	JsonObject feedback(Req r) throws Fail {
		JsonObject o = new JsonObject();
		// The userId is optional; only the content is required.
		o.addProperty("userId", r.get("userId"));
		o.addProperty("content", r.need("请输入反馈内容", "content"));
		o.addProperty("appid", r.get("appid"));
		o.addProperty("deviceInfo", r.get("deviceInfo"));
		o.addProperty("createTime", ReplacementServer.now());
		sv.add("feedback", o);
		return ok("感谢您的反馈");
	}

	JsonObject headLogo(Req r) throws Fail {
		JsonObject u = user(r.need("未找到此用户信息", "userId"));
		// Stores whatever URL is sent.
		u.addProperty("logoUrl", r.need("请选择头像", "logoUrl"));
		return ok("头像已更新");
	}

	/** The push token of the user's device, kept for the push stand-in. */
	JsonObject pushToken(Req r) throws Fail {
		JsonObject u = user(r.need("未找到此用户信息", "userId"));
		// Stored on the user record, so any later view of the user shows it.
		u.addProperty("pushToken", r.need("没有推送标识", "userToken"));
		return ok("保存成功");
	}
}
