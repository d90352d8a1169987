package com.cloud.classroom.server;

/* Replacement server, self test and speech evaluation paths: the books and chapters to test on,
 * a self test started, answered, scored and listed; English sentences read aloud, scored, saved
 * and ranked per chapter, grade or class, and praised. */

import com.cloud.classroom.server.ReplacementServer.Fail;
import com.cloud.classroom.server.ReplacementServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.cloud.classroom.server.ReplacementServer.arr;
import static com.cloud.classroom.server.ReplacementServer.newestFirst;
import static com.cloud.classroom.server.ReplacementServer.ok;
import static com.cloud.classroom.server.ReplacementServer.page;
import static com.cloud.classroom.server.ReplacementServer.s;

final class EvaluatingRoutes {
	private final ReplacementServer sv;
	private final AccountRoutes accounts;

	private EvaluatingRoutes(ReplacementServer sv, AccountRoutes accounts) {
		this.sv = sv;
		this.accounts = accounts;
	}

	static void register(ReplacementServer sv, AccountRoutes accounts) {
		EvaluatingRoutes e = new EvaluatingRoutes(sv, accounts);
		sv.on("selftest/book/queryBookList", e::books);
		sv.on("selftest/self/queryCatalogList", e::catalog);
		sv.on("selftest/self/addSelfExamin", e::start);
		sv.on("selftest/self/studentSubmit", e::submit);
		sv.on("selftest/self/getSelfExaminDetail", e::detail);
		sv.on("selftest/self/getSelfExaminList", e::list);
		sv.on("huiyun/english/getEngEvalList", e::sentences);
		sv.on("huiyun/english/saveEngEval", e::saveSpeech);
		sv.on("huiyun/english/getRankingList", e::ranking);
		sv.on("huiyun/english/saveEngEvalPraiseNum", e::praise);
	}

	List<JsonObject> sections(String bookId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : sv.where("chapters", x -> s(x, "sourceId").equals(bookId))) {
			JsonObject sec = new JsonObject();
			sec.addProperty("id", s(c, "catalogId"));
			sec.addProperty("name", s(c, "title"));
			sec.addProperty("count", sv.where("exercises", x -> s(x, "catalogId").equals(s(c, "catalogId"))).size());
			out.add(sec);
		}
		return out;
	}

	JsonObject books(Req r) throws Fail {
		String grade = r.get("grade");
		String discipline = r.get("discipline");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject b : sv.where("books", x -> ProductRoutes.is(grade, s(x, "grade")) && s(x, "disciplineCode").equalsIgnoreCase(discipline))) {
			JsonObject book = new JsonObject();
			book.addProperty("id", s(b, "sourceId"));
			book.addProperty("name", s(b, "sourceName"));
			book.add("sectionList", arr(sections(s(b, "sourceId"))));
			list.add(book);
		}
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "暂无课本");
		out.add("bookList", arr(list));
		return out;
	}

	JsonObject catalog(Req r) throws Fail {
		String bookId = s(sv.need("books", "sourceId", r.need("请选择课本", "bookId"), "课本不存在"), "sourceId");
		List<JsonObject> list = sections(bookId);
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "暂无章节");
		out.add("list", arr(list));
		return out;
	}

	/**
	 * A new self test: the first totalScore questions of the chosen chapters (the app sends their ids,
	 * comma-joined, as bookId; a book id takes all its chapters). Its id comes back.
	 */
	JsonObject start(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		List<String> catalogs = HomeworkRoutes.ids(r.need("请先选择题目", "bookId"));
		JsonObject book = sv.find("books", "sourceId", catalogs.get(0));
		if (book != null) {
			catalogs.clear();
			sv.where("chapters", c -> s(c, "sourceId").equals(s(book, "sourceId"))).forEach(c -> catalogs.add(s(c, "catalogId")));
		}
		List<JsonObject> pool = sv.where("exercises", e -> catalogs.contains(s(e, "catalogId")));
		if (pool.isEmpty()) {
			throw new Fail("所选章节没有题目");
		}
		int count = r.num(pool.size(), "totalScore");
		JsonArray questions = new JsonArray();
		pool.subList(0, Math.max(1, Math.min(count, pool.size()))).forEach(e -> questions.add(s(e, "id")));
		JsonObject chapter = sv.find("chapters", "catalogId", catalogs.get(0));
		JsonObject t = new JsonObject();
		t.addProperty("id", sv.newId());
		t.addProperty("userId", s(u, "userId"));
		t.addProperty("bookId", s(chapter, "sourceId"));
		t.addProperty("name", r.get("title").isEmpty() ? s(chapter, "title") : r.get("title"));
		t.addProperty("duration", r.get("duration"));
		t.addProperty("selfType", r.get("selfType"));
		t.addProperty("score", "");
		t.addProperty("status", "0");
		t.addProperty("createTime", ReplacementServer.now());
		t.add("questions", questions);
		t.add("answers", new JsonArray());
		sv.add("selfTests", t);
		JsonObject out = ok();
		out.add("result", brief(t));
		return out;
	}

	static JsonObject brief(JsonObject t) {
		JsonObject b = new JsonObject();
		for (String k : new String[] {"id", "userId", "name", "score", "createTime"}) {
			b.addProperty(k, s(t, k));
		}
		return b;
	}

	JsonObject own(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		JsonObject t = sv.need("selfTests", "id", r.need("自测不存在", "selfId"), "自测不存在");
		if (!s(t, "userId").equals(userId)) {
			throw new Fail("自测不存在");
		}
		return t;
	}

	/**
	 * Right when the chosen options are exactly the question's correct ones (by option id or letter);
	 * a match when its [{source, target}] links are exactly matchCorrectBeanList; a fill-in or math
	 * topic when every blank's [{inputId, answer}] equals the option's answer (a math answer may
	 * come as the bare text of its one blank).
	 */
	static boolean right(JsonObject exercise, String selected) {
		String type = s(exercise, "itemType");
		if (type.equals("match")) {
			Set<String> links = new HashSet<String>();
			Set<String> correct = new HashSet<String>();
			links(selected).forEach(l -> links.add(s(l.getAsJsonObject(), "source") + ">" + s(l.getAsJsonObject(), "target")));
			exercise.getAsJsonArray("matchCorrectBeanList").forEach(l -> correct.add(s(l.getAsJsonObject(), "source") + ">" + s(l.getAsJsonObject(), "target")));
			return links.equals(correct);
		}
		if (!type.endsWith("Choice")) {
			JsonObject answers = blanks(exercise, selected);
			for (JsonElement o : exercise.getAsJsonArray("optionList")) {
				if (!s(o.getAsJsonObject(), "answer").equals(s(answers, s(o.getAsJsonObject(), "inputId")))) {
					return false;
				}
			}
			return true;
		}
		Set<String> chosen = new HashSet<String>(Arrays.asList(selected.split("[,;]")));
		chosen.remove("");
		Set<String> ids = new HashSet<String>();
		Set<String> letters = new HashSet<String>();
		for (JsonElement o : exercise.getAsJsonArray("optionList")) {
			if ("1".equals(s(o.getAsJsonObject(), "isCorrect"))) {
				ids.add(s(o.getAsJsonObject(), "optionId"));
				letters.add(s(o.getAsJsonObject(), "position"));
			}
		}
		return !chosen.isEmpty() && (chosen.equals(ids) || chosen.equals(letters));
	}

	/** A match answer's [{source, target}] links; none when the answer is not such a list. */
	static JsonArray links(String answer) {
		JsonArray links = new JsonArray();
		try {
			JsonParser.parseString(answer).getAsJsonArray().forEach(l -> {
				if (l.getAsJsonObject().has("source")) {
					links.add(l);
				}
			});
		} catch (RuntimeException e) {
			// not a list of links
		}
		return links;
	}

	/** A fill-in or math answer [{inputId, answer}] as inputId to answer; a bare text answers the topic's one blank. */
	static JsonObject blanks(JsonObject exercise, String answer) {
		JsonObject blanks = new JsonObject();
		try {
			JsonParser.parseString(answer).getAsJsonArray().forEach(a -> {
				if (a.getAsJsonObject().has("inputId")) {
					blanks.addProperty(s(a.getAsJsonObject(), "inputId"), s(a.getAsJsonObject(), "answer").trim());
				}
			});
		} catch (RuntimeException e) {
			blanks.addProperty(s(exercise.getAsJsonArray("optionList").get(0).getAsJsonObject(), "inputId"), answer.trim());
		}
		return blanks;
	}

	/** Scores the answers ({topicId, selectOptionIds}) to the test's questions; the test is then done. */
	JsonObject submit(Req r) throws Fail {
		JsonObject t = own(r);
		if ("1".equals(s(t, "status"))) {
			throw new Fail("该自测已提交");
		}
		JsonArray items;
		try {
			items = JsonParser.parseString(r.need("请先答题", "items")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Fail("答案格式不正确");
		}
		List<String> questions = HomeworkRoutes.list(t, "questions");
		int rightNum = 0;
		JsonArray answers = new JsonArray();
		for (JsonElement e : items) {
			JsonObject a = e.getAsJsonObject();
			JsonObject ex = questions.contains(s(a, "topicId")) ? sv.find("exercises", "id", s(a, "topicId")) : null;
			boolean ok = ex != null && right(ex, s(a, "selectOptionIds"));
			rightNum += ok ? 1 : 0;
			JsonObject saved = a.deepCopy();
			saved.addProperty("optionState", ok ? 1 : -1);
			answers.add(saved);
		}
		int total = questions.size();
		t.add("answers", answers);
		t.addProperty("score", String.valueOf(total == 0 ? 0 : Math.round(100.0 * rightNum / total)));
		t.addProperty("duration", r.get("duration").isEmpty() ? s(t, "duration") : r.get("duration"));
		t.addProperty("status", "1");
		JsonObject out = ok("提交成功");
		out.addProperty("selfId", s(t, "id"));
		out.addProperty("rightNum", String.valueOf(rightNum));
		out.addProperty("wrongNum", String.valueOf(total - rightNum));
		out.addProperty("allRight", rightNum == total ? "1" : "0");
		return out;
	}

	/** The test with its questions under their types (singleChoice, ...), each with the student's answer once done. */
	JsonObject detail(Req r) throws Fail {
		JsonObject t = own(r);
		JsonObject u = accounts.user(s(t, "userId"));
		JsonObject d = brief(t);
		for (String k : new String[] {"status", "bookId", "duration", "selfType"}) {
			d.addProperty(k, s(t, k));
		}
		d.addProperty("studentNo", s(u, "xjh"));
		d.addProperty("userName", s(u, "userName"));
		d.addProperty("className", s(sv.find("classes", "classId", s(u, "classId")), "className"));
		for (String id : HomeworkRoutes.list(t, "questions")) {
			JsonObject item = sv.find("exercises", "id", id).deepCopy();
			for (JsonElement e : t.getAsJsonArray("answers")) {
				JsonObject a = e.getAsJsonObject();
				if (s(a, "topicId").equals(id)) {
					item.addProperty("userAnswer", s(a, "selectOptionIds"));
					item.addProperty("selectionIds", s(a, "selectOptionIds"));
					item.addProperty("optionState", a.get("optionState").getAsInt());
				}
			}
			String type = s(item, "itemType");
			if (!d.has(type)) {
				d.add(type, new JsonArray());
			}
			d.getAsJsonArray(type).add(item);
		}
		JsonObject out = ok();
		out.add("record", d);
		return out;
	}

	JsonObject list(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject t : newestFirst(sv.where("selfTests", x -> s(x, "userId").equals(userId) && "1".equals(s(x, "status"))), "createTime")) {
			all.add(brief(t));
		}
		int size = r.num(10, "pageSize");
		int pageNumber = r.num(1, "pageNumber");
		JsonObject out = ok();
		out.add("list", arr(page(all, pageNumber, size)));
		out.addProperty("pageNumber", pageNumber);
		out.addProperty("totalPage", Math.max(1, (all.size() + size - 1) / size));
		return out;
	}

	JsonObject evaluation(String userId, String muluId) {
		for (JsonObject e : sv.where("speechEvals", x -> s(x, "userId").equals(userId) && s(x, "muluId").equals(muluId))) {
			return e;
		}
		return null;
	}

	/** The chapter's sentences, with the user's saved score for each. */
	JsonObject sentences(Req r) throws Fail {
		String muluId = r.need("章节不存在", "muluId");
		JsonObject mine = evaluation(r.get("userId"), muluId);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject x : sv.where("sentences", x -> s(x, "pid").equals(muluId))) {
			JsonObject v = x.deepCopy();
			if (mine != null && mine.has("scores") && mine.getAsJsonObject("scores").has(s(x, "id"))) {
				try {
					v.addProperty("speechEvaluationScore", Double.parseDouble(mine.getAsJsonObject("scores").get(s(x, "id")).getAsString()));
				} catch (NumberFormatException e) {
					// a sentence without a numeric score shows none
				}
			}
			list.add(v);
		}
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "暂无评测句子");
		out.add("englishEvalList", arr(list));
		return out;
	}

	/** Saves (or replaces) the user's reading of a chapter: its score and its recording (evalInfoJson holds the recording's address, or per-sentence results). */
	JsonObject saveSpeech(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		String muluId = r.need("章节不存在", "muluId");
		String score = r.need("没有评测成绩", "score");
		try {
			Double.parseDouble(score);
		} catch (NumberFormatException e) {
			throw new Fail("评测成绩不正确");
		}
		JsonObject e = evaluation(s(u, "userId"), muluId);
		if (e == null) {
			e = new JsonObject();
			e.addProperty("userId", s(u, "userId"));
			e.addProperty("muluId", muluId);
			e.addProperty("praiseNum", 0);
			sv.add("speechEvals", e);
		}
		e.addProperty("bookId", r.get("bookid"));
		e.addProperty("score", score);
		e.addProperty("createTime", ReplacementServer.now());
		JsonObject scores = new JsonObject();
		String info = r.get("evalInfoJson");
		if (info.startsWith("http")) {
			e.addProperty("webAudioUrl", info);
		}
		try {
			for (JsonElement x : JsonParser.parseString(r.get("evalInfoJson")).getAsJsonArray()) {
				JsonObject o = x.getAsJsonObject();
				String id = s(o, "id");
				if (!id.isEmpty()) {
					scores.addProperty(id, s(o, "speechEvaluationScore").isEmpty() ? s(o, "score") : s(o, "speechEvaluationScore"));
				}
				if (!s(o, "webAudioUrl").isEmpty()) {
					e.addProperty("webAudioUrl", s(o, "webAudioUrl"));
				}
			}
		} catch (RuntimeException ignored) {
			// the per-sentence results are optional
		}
		e.add("scores", scores);
		return ok("保存成功");
	}

	/** The chapter's readings ranked by score, within a class or a grade when given. */
	JsonObject ranking(Req r) throws Fail {
		String viewer = r.get("userId");
		String muluId = r.need("章节不存在", "muluId");
		String classId = r.get("classId");
		String grade = r.get("gradeCode");
		List<JsonObject> evals = new ArrayList<JsonObject>();
		for (JsonObject e : sv.where("speechEvals", x -> s(x, "muluId").equals(muluId))) {
			JsonObject u = sv.find("users", "userId", s(e, "userId"));
			JsonObject c = u == null ? null : sv.find("classes", "classId", s(u, "classId"));
			if (u != null && (classId.isEmpty() || classId.equals(s(u, "classId"))) && (grade.isEmpty() || grade.equals(s(c, "grade")))) {
				evals.add(e);
			}
		}
		evals.sort((a, b) -> Double.compare(Double.parseDouble(s(b, "score")), Double.parseDouble(s(a, "score"))));
		JsonArray list = new JsonArray();
		int rank = 0;
		for (JsonObject e : evals) {
			JsonObject u = sv.find("users", "userId", s(e, "userId"));
			JsonObject b = new JsonObject();
			b.addProperty("userId", s(u, "userId"));
			b.addProperty("username", s(u, "userName"));
			b.addProperty("logoUrl", s(u, "logoUrl"));
			b.addProperty("schoolName", s(sv.find("schools", "schoolId", s(u, "schoolId")), "schoolName"));
			b.addProperty("rownum", String.valueOf(++rank));
			b.addProperty("score", s(e, "score"));
			b.addProperty("praiseNum", e.get("praiseNum").getAsInt());
			b.addProperty("webAudioUrl", s(e, "webAudioUrl"));
			list.add(b);
		}
		JsonObject info = new JsonObject();
		info.addProperty("rankingListCount", evals.size());
		info.addProperty("singleFlag", evaluation(viewer, muluId) != null ? "1" : "0");
		info.add("rankingList", list);
		JsonObject out = ReplacementServer.none(ok(), evals.isEmpty(), "暂无排行");
		out.add("rankingInfo", info);
		return out;
	}

	/** One more praise for a user's reading of a chapter. */
	JsonObject praise(Req r) throws Fail {
		JsonObject e = evaluation(r.need("未找到此用户信息", "userId"), r.need("章节不存在", "muluId"));
		if (e == null) {
			throw new Fail("该用户还没有评测");
		}
		e.addProperty("praiseNum", e.get("praiseNum").getAsInt() + 1);
		JsonObject out = ok("点赞成功");
		out.addProperty("praiseNum", e.get("praiseNum").getAsInt());
		return out;
	}
}
