/*
 * Serves the friends-circle and community request paths of the replacement server. register builds
 * one instance bound to the server and its account routes, gives a createTime to stored posts that
 * lack one, and maps each path to a handler. The handlers read a Req, look up or change records in
 * the server's "circles", "posts", "replies", "follows" and "users" collections through where,
 * find, need, add and remove, and answer JsonObjects built on ok(); a refused or unknown request
 * throws Fail with the message to show. Every post is answered through view, which joins its
 * author, praise count, replies and shared object. Lists come newest first and are split into
 * pages of PAGE. Rights come from power, which rests on member and follows.
 */
package com.cloud.classroom.server;

/* Replacement server, friends circle and community paths: circles and following them, posts,
 * replies, praise, top and essence flags, deletes, the posts of a user and the replies to him. */

import com.cloud.classroom.server.ReplacementServer.Fail;
import com.cloud.classroom.server.ReplacementServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.cloud.classroom.server.ReplacementServer.arr;
import static com.cloud.classroom.server.ReplacementServer.newestFirst;
import static com.cloud.classroom.server.ReplacementServer.ok;
import static com.cloud.classroom.server.ReplacementServer.page;
import static com.cloud.classroom.server.ReplacementServer.s;

final class CircleRoutes {
	/**
	 * Page size for every list here; totalPage is the rounded-up quotient with a floor of 1, so 23
	 * items give (23 + 9) / 10 = 3 pages and 0 items give 1.
	 */
	private static final int PAGE = 10;
	private final ReplacementServer sv;
	private final AccountRoutes accounts;

	private CircleRoutes(ReplacementServer sv, AccountRoutes accounts) {
		this.sv = sv;
		this.accounts = accounts;
	}

	static void register(ReplacementServer sv, AccountRoutes accounts) {
		CircleRoutes c = new CircleRoutes(sv, accounts);
		// Runs once at registration, before any handler, so newestFirst and the count of today's
		// posts always find a createTime; s gives "" for a missing key, which is how an unset time
		// is spotted.
		for (JsonObject o : sv.where("posts", x -> s(x, "createTime").isEmpty())) {
			o.addProperty("createTime", ReplacementServer.now());
		}
		sv.uploads.put("files/circles/703/cover.png", ProductRoutes.file("page.png")); // the seeded top post's picture, its banner
		sv.on("circle/friend/getAllCircleList", c::circleGroups);
		sv.on("circle/friend/getShareCircleList", c::circleGroups);
		sv.on("circle/friend/getCircleList", c::communityGroups);
		sv.on("circle/friend/saveFriendFollowInfo", c::follow);
		sv.on("circle/friend/getFriendSendInfoList", c::circlePosts);
		sv.on("circle/friend/getFriendSendInfoListByUserId", c::userPosts);
		sv.on("circle/friend/getTopList", c::topList);
		sv.on("circle/friend/getBannerTopList", c::topList);
		sv.on("circle/friend/getFriendSendInfoListById", c::postWithReplies);
		sv.on("circle/friend/getFriendReplyMeInfoList", c::repliesToMe);
		sv.on("circle/friend/getTieList", c::communityPosts);
		sv.on("circle/friend/getTieListByUserId", c::communityPosts);
		sv.on("circle/friend/getReplyTieById", c::replies);
		sv.on("circle/friend/savaFriendSendInfo", c::publish);
		sv.on("circle/friend/savaFriendReplyInfo", c::reply);
		sv.on("circle/friend/savaFriendPraiseInfo", c::praise);
		// Both flag paths share one handler; the key names the post field to toggle and is also
		// the right checked in power.
		sv.on("circle/friend/updateEssenceFlag", r -> c.flag(r, "essenceFlag"));
		sv.on("circle/friend/updateTopFlag", r -> c.flag(r, "topFlag"));
		sv.on("circle/friend/deleteTie", c::delete);
	}

	/**
	 * The message is the one the caller sees when no circle has this id.
	 */
	JsonObject circle(String id) throws Fail {
		return sv.need("circles", "id", id, "圈子不存在");
	}

	JsonObject post(String id) throws Fail {
		return sv.need("posts", "id", id, "该动态已被删除");
	}

	/**
	 * True when at least one follows record pairs the two ids; follow keeps at most one per pair.
	 */
	boolean follows(String userId, String circleId) {
		return !sv.where("follows", f -> s(f, "userId").equals(userId) && s(f, "circleId").equals(circleId)).isEmpty();
	}

	/** Teachers and a circle's creator may set top and essence flags; members and followers may post. */
	JsonObject power(JsonObject u, JsonObject circle) {
		// A null user, such as an unknown viewer, gets "0" for all three rights. A teacher, or the
		// user stored as the circle's creator, gets both flags and may always post.
		boolean admin = u != null && ("teacher".equals(s(u, "userType")) || s(circle, "creator").equals(s(u, "userId")));
		JsonObject p = new JsonObject();
		p.addProperty("topFlag", admin ? "1" : "0");
		p.addProperty("essenceFlag", admin ? "1" : "0");
		p.addProperty("posting", u != null && (admin || member(u, circle)) ? "1" : "0");
		return p;
	}

	/**
	 * Membership tests, in order: the user follows the circle; a class circle matches the user's
	 * class; the user teaches that class (a "teaching" record); a school circle with no class
	 * matches the user's school; a circle with neither class nor school is open to everyone. A
	 * class circle does not admit a user by school alone.
	 */
	boolean member(JsonObject u, JsonObject circle) {
		String classId = s(circle, "classId");
		String schoolId = s(circle, "schoolId");
		return follows(s(u, "userId"), s(circle, "id"))
				|| (!classId.isEmpty() && classId.equals(s(u, "classId")))
				|| (!classId.isEmpty() && !sv.where("teaching", t -> s(t, "classId").equals(classId) && s(t, "teacherId").equals(s(u, "userId"))).isEmpty())
				|| (!schoolId.isEmpty() && classId.isEmpty() && schoolId.equals(s(u, "schoolId")))
				|| (classId.isEmpty() && schoolId.isEmpty());
	}

	JsonObject brief(JsonObject c, String userId) {
		// Works on a copy so the added per-user fields never reach the stored circle.
		JsonObject b = c.deepCopy();
		b.addProperty("follow", follows(userId, s(c, "id")) ? "1" : "0");
		// peopleNums counts follows records, the creator included only if he follows.
		b.addProperty("peopleNums", sv.where("follows", f -> s(f, "circleId").equals(s(c, "id"))).size());
		b.addProperty("logoUrl", s(c, "logo"));
		return b;
	}

	/** The circles grouped under their category titles (the friends circle's list and the share list). */
	JsonObject circleGroups(Req r) throws Fail {
		// The id sent back is the one from the stored user, not the raw parameter.
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
		for (JsonObject c : sv.where("circles", x -> true)) {
			// The LinkedHashMap keeps categories in the order their first circle is met, one group
			// per category value, an empty category included.
			JsonObject g = groups.computeIfAbsent(s(c, "category"), t -> {
				JsonObject o = new JsonObject();
				o.addProperty("title", t);
				o.addProperty("logoUrl", "");
				o.add("circleList", new JsonArray());
				return o;
			});
			g.getAsJsonArray("circleList").add(brief(c, userId));
		}
		JsonObject out = ReplacementServer.none(ok(), groups.isEmpty(), "暂无圈子");
		out.add("titleList", arr(new ArrayList<JsonObject>(groups.values())));
		return out;
	}

	/** The community's circles of a school (and grade and class when given), grouped by category. */
	JsonObject communityGroups(Req r) throws Fail {
		String userId = ReplacementServer.viewer(r);
		String schoolId = r.get("schoolId");
		String classId = r.get("classId");
		Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
		// An empty request value or an empty circle field matches anything: with schoolId "5",
		// circles of school 5 and circles with no school both pass.
		for (JsonObject c : sv.where("circles", x -> (schoolId.isEmpty() || s(x, "schoolId").isEmpty() || schoolId.equals(s(x, "schoolId")))
				&& (classId.isEmpty() || s(x, "classId").isEmpty() || classId.equals(s(x, "classId"))))) {
			JsonObject g = groups.computeIfAbsent(s(c, "category"), t -> {
				JsonObject o = new JsonObject();
				o.addProperty("title", t);
				// The group's id is the parentId of the first circle seen in that category.
				o.addProperty("id", s(c, "parentId"));
				o.add("communityBriefBeanList", new JsonArray());
				return o;
			});
			g.getAsJsonArray("communityBriefBeanList").add(brief(c, userId));
		}
		JsonObject out = ReplacementServer.none(ok(), groups.isEmpty(), "暂无圈子");
		out.add("titleList", arr(new ArrayList<JsonObject>(groups.values())));
		return out;
	}

	JsonObject follow(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		String circleId = s(circle(r.need("圈子不存在", "circleId")), "id");
		// Any value but "0", an empty one included, means follow.
		boolean on = !r.get("follow").equals("0");
		// Asking for the state already held fails rather than adding a second record or removing
		// nothing.
		if (on == follows(userId, circleId)) {
			throw new Fail(on ? "已关注该圈子" : "未关注该圈子");
		}
		// Clearing before adding keeps at most one follows record per user and circle.
		sv.remove("follows", f -> s(f, "userId").equals(userId) && s(f, "circleId").equals(circleId));
		if (on) {
			JsonObject f = new JsonObject();
			f.addProperty("userId", userId);
			f.addProperty("circleId", circleId);
			sv.add("follows", f);
		}
		return ok(on ? "关注成功" : "已取消关注");
	}

	List<JsonObject> repliesOf(String postId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject x : sv.where("replies", x -> s(x, "sendId").equals(postId))) {
			// Copies each reply so the names added here stay out of the store; puserName is the
			// user who was answered.
			JsonObject v = x.deepCopy();
			JsonObject u = sv.find("users", "userId", s(x, "userId"));
			JsonObject pu = sv.find("users", "userId", s(x, "puserId"));
			v.addProperty("userName", s(u, "userName"));
			v.addProperty("logoUrl", s(u, "logoUrl"));
			v.addProperty("puserName", s(pu, "userName"));
			out.add(v);
		}
		return out;
	}

	/** A post as the lists read it (FriendsCirclrBlogBean and CommunityTieBean fields), for this viewer; its title is its circle's. */
	JsonObject view(JsonObject p, String viewerId) {
		JsonObject v = p.deepCopy();
		// The stored list of praising user ids is swapped for praiseNums and markStatus, so other
		// users' ids are not sent.
		v.remove("praises");
		// Rewrites every quoted "files/... path inside the attachUrl text to start with the server
		// URL, so ["files/a.png"] becomes the same list with sv.getUrl() before files/.
		v.addProperty("attachUrl", s(p, "attachUrl").replace("\"files/", "\"" + sv.getUrl() + "files/"));
		v.addProperty("title", s(sv.find("circles", "id", s(p, "circleId")), "title"));
		JsonObject u = sv.find("users", "userId", s(p, "userId"));
		v.addProperty("userName", s(u, "userName"));
		v.addProperty("logoUrl", s(u, "logoUrl"));
		v.addProperty("smallLogoUrl", s(u, "logoUrl"));
		v.addProperty("sex", s(u, "userSex"));
		v.addProperty("schoolId", s(u, "schoolId"));
		JsonArray praises = p.has("praises") ? p.getAsJsonArray("praises") : new JsonArray();
		v.addProperty("praiseNums", praises.size());
		// "1" only when the viewer's id is in the post's praises.
		v.addProperty("markStatus", praises.contains(new com.google.gson.JsonPrimitive(viewerId)) ? "1" : "0");
		List<JsonObject> replies = repliesOf(s(p, "id"));
		v.addProperty("replyNums", replies.size());
		// Carries all replies; postWithReplies replaces this with one page of them.
		v.add("friendReplyInfoList", arr(replies));
		v.addProperty("objectContent", objectContent(s(p, "objectId"), s(p, "objectType")));
		return v;
	}

	/**
	 * The object a post shares, as its share card parses it (CommunityTieBean.getProductResourceBean
	 * for "product", getHomeWorkDetailBean for "homework": the record and its task); "" when the post
	 * shares nothing or the object is gone. status is the communityState that lets the card open it:
	 * "1" while a post shares the object, as HomeworkRoutes answers a record's.
	 */
	String objectContent(String objectId, String objectType) {
		// The type is matched ignoring case; any type other than product or homework finds nothing
		// and the method answers "".
		JsonObject product = objectType.equalsIgnoreCase("product") ? sv.find("products", "productId", objectId) : null;
		JsonObject record = objectType.equalsIgnoreCase("homework") ? sv.find("records", "recordId", objectId) : null;
		JsonObject task = record == null ? null : sv.find("tasks", "taskId", s(record, "taskId"));
		JsonObject o = new JsonObject();
		o.addProperty("id", objectId);
		// Set from whether any post shares this object id, so for a stored post that shares it the
		// answer is "1".
		o.addProperty("status", sv.find("posts", "objectId", objectId) != null ? "1" : "0");
		if (product != null) {
			o.addProperty("title", s(product, "productName"));
			o.addProperty("remark", s(product, "productDesc"));
			o.addProperty("type", s(product, "productType"));
			o.addProperty("url", s(product, "productIcon"));
			o.addProperty("isSub", s(product, "isSub"));
		} else if (task != null) {
			o.addProperty("taskId", s(task, "taskId"));
			o.addProperty("title", s(task, "title"));
			o.addProperty("remark", s(task, "content"));
			// The number sent is the task type's position in HomeworkRoutes.TYPES.
			o.addProperty("type", HomeworkRoutes.TYPES.indexOf(s(task, "taskType")));
			// Reads version as an int, so the task record must carry a numeric version field.
			o.addProperty("version", task.get("version").getAsInt());
			o.addProperty("userId", s(record, "userId"));
		} else {
			return "";
		}
		return o.toString();
	}

	List<JsonObject> views(List<JsonObject> posts, String viewerId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		// Sorting happens here, before viewing, so every list and each page of it is newest first.
		for (JsonObject p : newestFirst(posts, "createTime")) {
			out.add(view(p, viewerId));
		}
		return out;
	}

	JsonObject withPage(JsonObject out, List<JsonObject> all, Req r, String key) {
		// Takes the page from pageNum or currentPage, with 1 as the default, so both request
		// styles are served.
		int pageNumber = r.num(1, "pageNum", "currentPage");
		out.add(key, arr(page(all, pageNumber, PAGE)));
		out.addProperty("pageNumber", pageNumber);
		out.addProperty("totalPage", Math.max(1, (all.size() + PAGE - 1) / PAGE));
		return out;
	}

	JsonObject circlePosts(Req r) throws Fail {
		JsonObject c = circle(r.need("圈子不存在", "circleId"));
		String viewerId = ReplacementServer.viewer(r);
		// All of the circle's posts are viewed before paging, because the top list and today's
		// count need every one.
		List<JsonObject> all = views(sv.where("posts", p -> s(p, "circleId").equals(s(c, "id"))), viewerId);
		List<JsonObject> top = new ArrayList<JsonObject>();
		int today = 0;
		for (JsonObject p : all) {
			// Top posts are gathered from all pages and also stay in the paged list.
			if ("1".equals(s(p, "topFlag"))) {
				top.add(p);
			}
			// Counts a post as today's when its createTime begins with the text today() gives, so
			// now() and today() must share that prefix.
			today += s(p, "createTime").startsWith(ReplacementServer.today()) ? 1 : 0;
		}
		JsonObject info = new JsonObject();
		info.addProperty("toDayNewsNums", today);
		withPage(info, all, r, "friendSendInfoList");
		info.add("topList", arr(top));
		// Emptiness is judged on the page just cut, so a page number past the end is answered as
		// empty.
		JsonObject out = ReplacementServer.none(ok(), info.getAsJsonArray("friendSendInfoList").size() == 0, "暂无新鲜事");
		out.add("friendSendInfo", info);
		// pageNumber and totalPage are repeated at the top level as well as inside friendSendInfo.
		out.add("pageNumber", info.get("pageNumber"));
		out.add("totalPage", info.get("totalPage"));
		// An unknown viewer makes find give null, and power then answers all rights "0".
		out.add("powerMap", power(sv.find("users", "userId", viewerId), c));
		return out;
	}

	JsonObject userPosts(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		// A user's own posts are viewed with him as viewer, so markStatus shows his own praises.
		JsonObject out = withPage(ok(), views(sv.where("posts", p -> s(p, "userId").equals(s(u, "userId"))), s(u, "userId")), r, "friendSendInfoList");
		ReplacementServer.none(out, out.getAsJsonArray("friendSendInfoList").size() == 0, "暂无新鲜事");
		// An empty circle has no creator, class or school, so member passes on its last test: any
		// known user gets posting "1", and only a teacher gets the flags.
		out.add("powerMap", power(u, new JsonObject()));
		return out;
	}

	/** The top posts of the circles the user belongs to (of his school when given). */
	JsonObject topList(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		String schoolId = r.get("schoolId");
		List<JsonObject> top = new ArrayList<JsonObject>();
		for (JsonObject p : sv.where("posts", p -> "1".equals(s(p, "topFlag")))) {
			JsonObject c = sv.find("circles", "id", s(p, "circleId"));
			// A top post counts only when its circle still exists, the user is a member, and the
			// circle matches the school filter or has no school.
			if (c != null && member(u, c) && (schoolId.isEmpty() || s(c, "schoolId").isEmpty() || schoolId.equals(s(c, "schoolId")))) {
				top.add(p);
			}
		}
		JsonObject out = ReplacementServer.none(ok(), top.isEmpty(), "暂无头条");
		out.add("topList", arr(views(top, s(u, "userId"))));
		return out;
	}

	JsonObject postWithReplies(Req r) throws Fail {
		JsonObject p = post(r.need("该动态已被删除", "blogId"));
		String viewerId = ReplacementServer.viewer(r);
		JsonObject v = view(p, viewerId);
		List<JsonObject> replies = repliesOf(s(p, "id"));
		int pageNumber = r.num(1, "pageNum");
		// Replaces the full reply list that view put in with the requested page; pageNum is the
		// only page parameter read here.
		v.add("friendReplyInfoList", arr(page(replies, pageNumber, PAGE)));
		JsonObject out = ok();
		JsonArray list = new JsonArray();
		list.add(v);
		out.add("friendSendInfoList", list);
		out.addProperty("pageNumber", pageNumber);
		out.addProperty("totalPage", Math.max(1, (replies.size() + PAGE - 1) / PAGE));
		JsonObject c = sv.find("circles", "id", s(p, "circleId"));
		// When the post's circle is gone, rights are judged against an empty circle, as in
		// userPosts.
		out.add("powerMap", power(sv.find("users", "userId", viewerId), c == null ? new JsonObject() : c));
		return out;
	}

	/** Replies to the user's posts and to his replies, newest first. */
	JsonObject repliesToMe(Req r) throws Fail {
		JsonObject me = accounts.user(r.need("未找到此用户信息", "userId"));
		String userId = s(me, "userId");
		// Stamps replyMeSeenAt with the current time on the user object accounts.user returned.
		me.addProperty("replyMeSeenAt", ReplacementServer.now());
		List<JsonObject> list = new ArrayList<JsonObject>();
		// The user's own replies are left out, and the rest are sorted newest first before
		// filtering.
		for (JsonObject x : newestFirst(sv.where("replies", x -> !s(x, "userId").equals(userId)), "createTime")) {
			JsonObject p = sv.find("posts", "id", s(x, "sendId"));
			// Keeps replies that answered the user or sit under one of his posts; replies whose
			// post is gone are skipped.
			if (p == null || !(userId.equals(s(x, "puserId")) || userId.equals(s(p, "userId")))) {
				continue;
			}
			JsonObject u = sv.find("users", "userId", s(x, "userId"));
			JsonObject sender = sv.find("users", "userId", s(p, "userId"));
			JsonObject pu = sv.find("users", "userId", s(x, "puserId"));
			JsonObject m = new JsonObject();
			m.addProperty("id", s(x, "id"));
			m.addProperty("userId", s(x, "userId"));
			m.addProperty("userName", s(u, "userName"));
			m.addProperty("logoUrl", s(u, "logoUrl"));
			m.addProperty("sex", s(u, "userSex"));
			m.addProperty("content", s(x, "content"));
			m.addProperty("createTime", s(x, "createTime"));
			m.addProperty("puserId", s(x, "puserId"));
			m.addProperty("puserName", s(pu, "userName"));
			m.addProperty("pcontent", s(x, "pcontent"));
			m.addProperty("sendId", s(p, "id"));
			m.addProperty("sendUserName", s(sender, "userName"));
			m.addProperty("sendContent", s(p, "content"));
			m.addProperty("sendAttachUrl", s(p, "attachUrl"));
			list.add(m);
		}
		return withPage(ok(), list, r, "replyMeInfo");
	}

	/** A community circle with a page of its posts (or the posts of one user). */
	JsonObject communityPosts(Req r) throws Fail {
		String circleId = r.get("circleId");
		JsonObject info = new JsonObject();
		List<JsonObject> posts;
		String viewerId = ReplacementServer.viewer(r);
		// With a circleId the answer describes that circle and pages its posts; without one it
		// pages the posts of the userId given, and Fail is thrown when neither finds a record.
		if (!circleId.isEmpty()) {
			JsonObject c = circle(circleId);
			info.addProperty("id", s(c, "id"));
			info.addProperty("title", s(c, "title"));
			info.addProperty("content", s(c, "content"));
			info.addProperty("creator", s(c, "creator"));
			info.addProperty("logo_url", s(c, "logo"));
			info.addProperty("school_id", s(c, "schoolId"));
			info.addProperty("create_time", s(c, "createTime"));
			// Unlike brief's number, people_nums is sent here as a string.
			info.addProperty("people_nums", String.valueOf(sv.where("follows", f -> s(f, "circleId").equals(circleId)).size()));
			// isPost and sendFlag carry the same right.
			String posting = s(power(sv.find("users", "userId", viewerId), c), "posting");
			info.addProperty("isPost", posting);
			info.addProperty("sendFlag", posting);
			posts = sv.where("posts", p -> s(p, "circleId").equals(circleId));
		} else {
			String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
			posts = sv.where("posts", p -> s(p, "userId").equals(userId));
		}
		List<JsonObject> all = views(posts, viewerId);
		int pageNumber = r.num(1, "currentPage");
		info.add("friendSendInfoList", arr(page(all, pageNumber, PAGE)));
		JsonObject out = ok();
		out.add("circleInfo", info);
		out.addProperty("pageNumber", pageNumber);
		out.addProperty("totalPage", Math.max(1, (all.size() + PAGE - 1) / PAGE));
		return out;
	}

	JsonObject replies(Req r) throws Fail {
		JsonObject p = post(r.need("该动态已被删除", "tieId"));
		return withPage(ok(), repliesOf(s(p, "id")), r, "friendReplyInfoList");
	}

	/** A new post in a circle the user may post in; a shared object (product, homework) rides along. */
	JsonObject publish(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "createUserId"));
		JsonObject c = circle(r.need("请选择圈子", "circleId"));
		// Posting needs the posting right from power: a member, a follower, a teacher or the
		// creator.
		if (!"1".equals(s(power(u, c), "posting"))) {
			throw new Fail("您不是该圈子的成员");
		}
		String content = r.get("sendContent");
		String attach = r.get("imgName");
		String objectId = r.get("sendId");
		// At least one of text, picture or shared object id must be given.
		if (content.isEmpty() && attach.isEmpty() && objectId.isEmpty()) {
			throw new Fail("请输入内容");
		}
		JsonObject p = new JsonObject();
		p.addProperty("id", sv.newId());
		p.addProperty("circleId", s(c, "id"));
		p.addProperty("userId", s(u, "userId"));
		p.addProperty("content", content);
		p.addProperty("attachUrl", attach);
		p.addProperty("createTime", ReplacementServer.now());
		p.addProperty("essenceFlag", "0");
		p.addProperty("topFlag", "0");
		p.addProperty("objectId", objectId);
		// objectContent reads this as "product" or "homework"; any other value makes the post
		// share nothing.
		p.addProperty("objectType", r.get("friendType"));
		p.add("praises", new JsonArray());
		sv.add("posts", p);
		JsonObject out = ok("发表成功");
		out.add("friendSendInfo", view(p, s(u, "userId")));
		return out;
	}

	/** A reply to a post, or to another reply of it (id names the reply answered). */
	JsonObject reply(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		JsonObject p = post(r.need("该动态已被删除", "sendId"));
		String content = r.need("请输入回复内容", "content");
		// id is optional; when no reply has it, the reply answers the post itself, and puserId and
		// pcontent come from the post.
		JsonObject answered = sv.find("replies", "id", r.get("id"));
		JsonObject x = new JsonObject();
		x.addProperty("id", sv.newId());
		x.addProperty("sendId", s(p, "id"));
		x.addProperty("userId", s(u, "userId"));
		x.addProperty("puserId", answered == null ? s(p, "userId") : s(answered, "userId"));
		x.addProperty("pcontent", answered == null ? s(p, "content") : s(answered, "content"));
		x.addProperty("content", content);
		x.addProperty("attachUrl", r.get("fileUrl"));
		x.addProperty("createTime", ReplacementServer.now());
		sv.add("replies", x);
		JsonObject out = ok("回复成功");
		// The count is taken after the new reply is stored, so it includes it.
		out.addProperty("replyNums", repliesOf(s(p, "id")).size());
		return out;
	}

	/** Praises a post, or takes the praise back when the user already gave it. */
	JsonObject praise(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		JsonObject p = post(r.need("该动态已被删除", "sendId"));
		JsonArray praises = p.has("praises") ? p.getAsJsonArray("praises") : new JsonArray();
		// Stores the array back on the post, so a post without praises gets one and the toggle
		// below changes the stored list.
		p.add("praises", praises);
		com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(userId);
		// JsonArray.remove finds an equal JsonPrimitive by value; a found id is taken away,
		// otherwise the id is added, which makes one path both praise and unpraise.
		boolean had = praises.remove(me);
		if (!had) {
			praises.add(me);
		}
		JsonObject state = new JsonObject();
		state.addProperty("praiseNums", praises.size());
		state.addProperty("markStatus", had ? "0" : "1");
		JsonObject out = ok(had ? "已取消赞" : "点赞成功");
		// The praise count and mark are sent as one JSON string inside the answer, not as a nested
		// object.
		out.addProperty("praiseNumsAndmarkStatus", state.toString());
		return out;
	}

	/** Sets or clears a post's top or essence flag; only who has the power for the circle may. */
	JsonObject flag(Req r, String key) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		JsonObject p = post(r.need("该动态已被删除", "sendId"));
		// A post whose circle is gone cannot be flagged: circle throws Fail.
		JsonObject c = circle(s(p, "circleId"));
		if (!"1".equals(s(power(u, c), key))) {
			throw new Fail("您没有权限");
		}
		// The flag is toggled from its stored value; the request gives no value to set.
		boolean on = !"1".equals(s(p, key));
		p.addProperty(key, on ? "1" : "0");
		return ok(on ? "设置成功" : "已取消");
	}

	/** Deletes a post ("send") or a reply ("reply") of the user's own, or as the circle's admin. */
	JsonObject delete(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		String id = r.need("该动态已被删除", "id");
		boolean reply = r.get("type").equals("reply");
		// Any type other than "reply" means a post.
		JsonObject x = sv.need(reply ? "replies" : "posts", "id", id, reply ? "该回复已被删除" : "该动态已被删除");
		JsonObject p = reply ? sv.find("posts", "id", s(x, "sendId")) : x;
		JsonObject c = p == null ? null : sv.find("circles", "id", s(p, "circleId"));
		// Circle admin is judged by the topFlag right, which power grants exactly as it grants
		// essenceFlag.
		boolean admin = c != null && "1".equals(s(power(u, c), "topFlag"));
		if (!s(x, "userId").equals(s(u, "userId")) && !admin) {
			throw new Fail("只能删除自己发表的内容");
		}
		// Matches by identity (==), so only the object need returned is removed.
		sv.remove(reply ? "replies" : "posts", o -> o == x);
		if (!reply) {
			// Deleting a post also deletes its replies; deleting a reply leaves the replies that
			// answered it.
			sv.remove("replies", o -> s(o, "sendId").equals(id));
		}
		return ok("删除成功");
	}
}
