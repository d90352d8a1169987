/*
 * Registers the product handlers after putting the product files into the server's uploads.
 * Products are looked up by productId, or by productCode if no productId matches. Each product
 * shown goes through a deep copy that turns "files/" paths into server addresses and adds the
 * collected flag, the average star rating and a "paid" flag for a paid order. Lists are filtered
 * from the server's collections and paged the same way. Searching counts hot words. Orders are
 * stored with status "0".
 */
package com.cloud.classroom.server;

/* Replacement server, product paths: the home page and discovery, product lists, search and hot
 * words, details, comments and stars, collections, picture books and e-book sounds, textbooks,
 * orders and memberships. An order is created unpaid and no path marks it paid. */

import com.cloud.classroom.server.ReplacementServer.Fail;
import com.cloud.classroom.server.ReplacementServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.cloud.classroom.server.ReplacementServer.arr;
import static com.cloud.classroom.server.ReplacementServer.newestFirst;
import static com.cloud.classroom.server.ReplacementServer.ok;
import static com.cloud.classroom.server.ReplacementServer.page;
import static com.cloud.classroom.server.ReplacementServer.s;

final class ProductRoutes {
	private final ReplacementServer sv;
	private final AccountRoutes accounts;

	private ProductRoutes(ReplacementServer sv, AccountRoutes accounts) {
		this.sv = sv;
		this.accounts = accounts;
	}

	static void register(ReplacementServer sv, AccountRoutes accounts) {
		ProductRoutes p = new ProductRoutes(sv, accounts);
		p.productFiles();
		sv.on("huiyun/home/showHome", p::home);
		sv.on("huiyun/home/myTools", p::tools);
		sv.on("huiyun/home/getHotWordList", p::hotWords);
		sv.on("home/getFindDataList", p::discovery);
		sv.on("huiyun/product/productList", p::productList);
		sv.on("huiyun/product/productSubList", p::subList);
		sv.on("huiyun/product/productRecommendList", p::recommend);
		sv.on("huiyun/product/productDetail", p::detail);
		sv.on("huiyun/product/getProductTypes", p::types);
		sv.on("huiyun/product/getProductCommentList", p::comments);
		sv.on("huiyun/product/addComment", p::addComment);
		sv.on("huiyun/product/saveCollect", r -> p.collect(r, true));
		sv.on("huiyun/product/deleteCollect", r -> p.collect(r, false));
		sv.on("huiyun/product/myCollectList", p::myCollections);
		sv.on("huiyun/product/getReadingInfo", p::reading);
		sv.on("api/source/getEbookSoundList", p::ebookSounds);
		sv.on("api/source/getBoutiqueList", p::boutique);
		sv.on("book/bookList", p::textBooks);
		sv.on("book/chapterList", p::textBookChapters);
		sv.on("book/getBookRecommend", p::bookRecommend);
		sv.on("book/getScreeningConditions", p::screening);
		sv.on("order/createOrderInfo", p::createOrder);
		sv.on("order/queryUserOrderInfo", p::orders);
		sv.on("users/order/createOrderInfo", p::createMemberOrder);
		sv.on("users/order/getSysMemberInfo", p::memberships);
		sv.on("api/app/updateAppStatus", p::appVersion);
	}

	JsonObject product(String id) throws Fail {
		JsonObject p = sv.find("products", "productId", id);
		if (p == null) {
			p = sv.need("products", "productCode", id, "该资源不存在");
		}
		return p;
	}

	boolean collected(String userId, String productId) {
		return !sv.where("collections", c -> s(c, "userId").equals(userId) && s(c, "productId").equals(productId)).isEmpty();
	}

	double stars(String productId) {
		List<JsonObject> list = sv.where("comments", c -> s(c, "productId").equals(productId));
		return list.stream().mapToDouble(c -> Double.parseDouble(s(c, "starLevel").isEmpty() ? "0" : s(c, "starLevel"))).average().orElse(0);
	}

	/**
	 * The files the seeded products download (productUrl, attachUrl "files/products/..."): an
	 * e-book as a TXT book, another as a PDF (book.pdf, one page), the picture book's pages
	 * (page.png) in a zip and one by one, the sound book's chapters (sound.mp3, a second of tone),
	 * the micro class lesson's video and its attachments (video.mp4, a second of a growing bar).
	 * The files lie beside seed.json.
	 */
	void productFiles() {
		StringBuilder book = new StringBuilder();
		for (int i = 1; i <= 3; i++) {
			book.append("第").append(i).append("单元\n");
			for (int j = 1; j <= 40; j++) {
				book.append("第").append(i).append("单元的第").append(j).append("段：认识数字，学会加法和减法。\n");
			}
		}
		sv.uploads.put("files/products/p101/math3.txt", book.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		sv.uploads.put("files/products/p108/math3b.pdf", file("book.pdf"));
		byte[] png = file("page.png");
		java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
			for (String page : new String[] {"1.png", "2.png"}) {
				out.putNextEntry(new java.util.zip.ZipEntry("p104/" + page));
				out.write(png);
				out.closeEntry();
				sv.uploads.put("files/products/p104/" + page, png);
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		sv.uploads.put("files/products/p104/xiaoxiong.zip", zip.toByteArray());
		sv.uploads.put("files/products/p102/m1.mp3", file("sound.mp3"));
		sv.uploads.put("files/products/p102/m2.mp3", file("sound.mp3"));
		sv.uploads.put("files/products/p1031/clock.mp4", file("video.mp4"));
		sv.uploads.put("files/products/p1031/practice.mp4", file("video.mp4"));
		sv.uploads.put("files/products/p1031/song.mp3", file("sound.mp3"));
	}

	/** A file that lies beside seed.json. */
	static byte[] file(String name) {
		try (java.io.InputStream in = ProductRoutes.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A stored file's path ("files/…") as the address this server serves it at. */
	String fileUrl(String path) {
		return path.startsWith("files/") ? sv.getUrl() + path : path;
	}

	/** A product as the viewer sees it: collected or not, its stars, and "paid" only for a paid order. */
	JsonObject view(JsonObject p, String userId) {
		JsonObject v = p.deepCopy();
		v.addProperty("productUrl", fileUrl(s(p, "productUrl")));
		if (v.has("textBookChapterBeanList")) {
			for (com.google.gson.JsonElement c : v.getAsJsonArray("textBookChapterBeanList")) {
				c.getAsJsonObject().addProperty("mpUrl", fileUrl(s(c.getAsJsonObject(), "mpUrl")));
			}
		}
		if (v.has("productAttachInfoBeanList")) {
			for (com.google.gson.JsonElement a : v.getAsJsonArray("productAttachInfoBeanList")) {
				a.getAsJsonObject().addProperty("attachUrl", fileUrl(s(a.getAsJsonObject(), "attachUrl")));
			}
		}
		v.addProperty("markStatus", collected(userId, s(p, "productId")) ? "1" : "0");
		v.addProperty("starNum", stars(s(p, "productId")));
		boolean paid = !sv.where("orders", o -> s(o, "userId").equals(userId) && s(o, "productCode").equals(s(p, "productCode"))
				&& "1".equals(s(o, "orderStatus"))).isEmpty();
		if (paid && "charge".equals(s(p, "productFlag"))) {
			v.addProperty("productFlag", "paid");
		}
		return v;
	}

	List<JsonObject> views(List<JsonObject> list, String userId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		list.forEach(p -> out.add(view(p, userId)));
		return out;
	}

	/** A page of the list under each key; "-2" when the page is empty. */
	JsonObject paged(JsonObject out, List<JsonObject> all, Req r, String... keys) {
		int size = r.num(10, "pageSize");
		int pageNumber = r.num(1, "currentPage", "pageNumber", "startPage");
		JsonArray a = arr(page(all, pageNumber, size));
		ReplacementServer.none(out, a.size() == 0, "暂无产品");
		for (String k : keys) {
			out.add(k, a);
		}
		out.addProperty("pageNumber", pageNumber);
		out.addProperty("totalPage", Math.max(1, (all.size() + size - 1) / size));
		return out;
	}

	List<JsonObject> products(Predicate<JsonObject> test) {
		return sv.where("products", test);
	}

	/** Home page: the banners, the products grouped by type, and the tools. */
	JsonObject home(Req r) throws Fail {
		String userId = ReplacementServer.viewer(r);
		Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
		for (JsonObject p : products(p -> s(p, "parentId").isEmpty() && !"1".equals(s(p, "isTool")))) {
			JsonObject g = groups.computeIfAbsent(s(p, "productType"), t -> {
				JsonObject o = new JsonObject();
				o.addProperty("showType", t);
				o.addProperty("showName", s(sv.find("productTypes", "productType", t), "name"));
				o.add("subList", new JsonArray());
				return o;
			});
			g.getAsJsonArray("subList").add(view(p, userId));
		}
		JsonObject out = ok();
		out.add("activeList", arr(views(products(p -> "1".equals(s(p, "isBanner"))), userId)));
		out.add("productList", arr(new ArrayList<JsonObject>(groups.values())));
		out.add("toolList", arr(views(products(p -> "1".equals(s(p, "isTool"))), userId)));
		return out;
	}

	JsonObject tools(Req r) throws Fail {
		return paged(ok(), views(products(p -> "1".equals(s(p, "isTool"))), ReplacementServer.viewer(r)), r, "toolList");
	}

	/** The most searched words first (each search counts), then the seeded ones. */
	JsonObject hotWords(Req r) throws Fail {
		List<JsonObject> words = new ArrayList<JsonObject>(sv.where("hotWords", w -> true));
		words.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject w : words) {
			JsonObject o = new JsonObject();
			o.addProperty("keyWord", s(w, "keyWord"));
			out.add(o);
		}
		JsonObject res = ReplacementServer.none(ok(), out.isEmpty(), "暂无最新热词");
		res.add("hotWordInfo", arr(out));
		return res;
	}

	void countSearch(String keyword) {
		if (keyword.isEmpty()) {
			return;
		}
		JsonObject w = sv.find("hotWords", "keyWord", keyword);
		if (w == null) {
			w = new JsonObject();
			w.addProperty("keyWord", keyword);
			w.addProperty("count", 0);
			sv.add("hotWords", w);
		}
		w.addProperty("count", w.get("count").getAsInt() + 1);
	}

	JsonObject discovery(Req r) throws Fail {
		String userId = ReplacementServer.viewer(r);
		JsonObject info = new JsonObject();
		JsonObject banner = new JsonObject();
		banner.add("bannerList", arr(views(products(p -> "1".equals(s(p, "isBanner"))), userId)));
		info.add("discoveryBannerBean", banner);
		String[][] levels = {{"discoveryFirstLevelBean", "fristList", "reading"}, {"discoverySecondLevelBean", "secondList", "eval"},
				{"discoveryThirdLevelBean", "thirdList", "microclass"}, {"discoveryFourLevelBean", "fourList", "sound"}};
		for (String[] l : levels) {
			JsonObject level = new JsonObject();
			level.addProperty("showName", s(sv.find("productTypes", "productType", l[2]), "name"));
			level.add(l[1], arr(views(products(p -> s(p, "productType").equals(l[2]) && s(p, "parentId").isEmpty()), userId)));
			info.add(l[0], level);
		}
		JsonObject out = ok();
		out.add("homeInfo", info);
		return out;
	}

	static boolean is(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals(value);
	}

	/**
	 * Top-level products of a type, grade (one with no grade is for every grade), subject and
	 * textbook, whose name holds the search word.
	 * The product lists send the textbook as textBook and the word as keyword; the search and
	 * classify screens send the textbook as keyWord and the word as filterKeyWord.
	 */
	JsonObject productList(Req r) throws Fail {
		String type = r.get("productType");
		String grade = r.get("grade", "gradeId", "stuCurrGrade");
		String discipline = r.get("disciplineCode", "subjectId");
		String textBook = r.get("textBook", "keyWord");
		String keyword = r.get("keyword", "filterKeyWord");
		String isEval = r.get("isEval");
		String sourceType = r.get("sourceType");
		countSearch(keyword);
		List<JsonObject> all = products(p -> s(p, "parentId").isEmpty() && is(type, s(p, "productType")) && (s(p, "grade").isEmpty() || is(grade, s(p, "grade")))
				&& is(discipline, s(p, "disciplineCode")) && is(textBook, s(p, "textBook")) && is(isEval, s(p, "isEval"))
				&& is(sourceType, s(p, "sourceType")) && (keyword.isEmpty() || s(p, "productName").contains(keyword)));
		return paged(ok(), views(all, ReplacementServer.viewer(r)), r, "productList", "result");
	}

	JsonObject subList(Req r) throws Fail {
		JsonObject parent = product(r.need("该资源不存在", "parentId"));
		String isEval = r.get("isEval");
		List<JsonObject> subs = products(p -> s(p, "parentId").equals(s(parent, "productId")) && is(isEval, s(p, "isEval")));
		return paged(ok(), views(subs, ReplacementServer.viewer(r)), r, "subList");
	}

	JsonObject recommend(Req r) throws Fail {
		JsonObject base = product(r.need("该资源不存在", "productId"));
		String grade = r.get("grade");
		List<JsonObject> list = products(p -> p != base && s(p, "parentId").isEmpty() && s(p, "productType").equals(s(base, "productType"))
				&& (grade.isEmpty() || s(p, "grade").isEmpty() || grade.equals(s(p, "grade"))));
		return paged(ok(), views(list, ReplacementServer.viewer(r)), r, "productList");
	}

	/** A product with its sub products (a micro class's lessons, which its play list shows) as subList. */
	JsonObject detail(Req r) throws Fail {
		JsonObject p = product(r.need("该资源不存在", "productId"));
		JsonObject out = ok();
		String viewer = ReplacementServer.viewer(r);
		JsonObject info = view(p, viewer);
		info.add("subList", arr(views(products(c -> s(c, "parentId").equals(s(p, "productId"))), viewer)));
		out.add("productInfo", info);
		return out;
	}

	/** The grades, subjects and textbook versions that products of the type (and grade, subject, keyword) have. */
	JsonObject types(Req r) throws Fail {
		String type = r.get("productType");
		String grade = r.get("grade");
		String discipline = r.get("disciplineCode");
		String keyword = r.get("keyword");
		Map<String, JsonObject> grades = new LinkedHashMap<String, JsonObject>();
		Map<String, JsonObject> subjects = new LinkedHashMap<String, JsonObject>();
		Map<String, JsonObject> versions = new LinkedHashMap<String, JsonObject>();
		for (JsonObject p : products(p -> is(type, s(p, "productType")) && (keyword.isEmpty() || s(p, "productName").contains(keyword)))) {
			if (!s(p, "grade").isEmpty()) {
				JsonObject g = new JsonObject();
				g.addProperty("grade", s(p, "grade"));
				g.addProperty("gradeName", s(p, "gradeName"));
				grades.put(s(p, "grade"), g);
			}
			if (is(grade, s(p, "grade")) && !s(p, "disciplineCode").isEmpty()) {
				JsonObject d = new JsonObject();
				d.addProperty("disciplineCode", s(p, "disciplineCode"));
				d.addProperty("disciplineName", s(p, "disciplineName"));
				subjects.put(s(p, "disciplineCode"), d);
			}
			if (is(grade, s(p, "grade")) && is(discipline, s(p, "disciplineCode")) && !s(p, "textBook").isEmpty()) {
				JsonObject v = new JsonObject();
				v.addProperty("textBook", s(p, "textBook"));
				v.addProperty("textName", s(p, "textName"));
				versions.put(s(p, "textBook"), v);
			}
		}
		JsonObject result = new JsonObject();
		result.add("gradeList", arr(new ArrayList<JsonObject>(grades.values())));
		result.add("disciplineCodeList", arr(new ArrayList<JsonObject>(subjects.values())));
		result.add("textBookList", arr(new ArrayList<JsonObject>(versions.values())));
		JsonObject out = ok();
		out.add("result", result);
		return out;
	}

	JsonObject comments(Req r) throws Fail {
		String productId = s(product(r.need("该资源不存在", "productId")), "productId");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : newestFirst(sv.where("comments", c -> s(c, "productId").equals(productId)), "createTime")) {
			JsonObject v = c.deepCopy();
			v.addProperty("userName", s(sv.find("users", "userId", s(c, "userId")), "userName"));
			list.add(v);
		}
		return paged(ok(), list, r, "commentList");
	}

	/** A star rating (1 to 5) with a comment; the reply carries the product's new average. */
	JsonObject addComment(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		String productId = s(product(r.need("该资源不存在", "productId")), "productId");
		// The app sends the rating bar's value as a float ("4.0").
		String level = r.get("starLevel").trim();
		int star = level.matches("\\d+(\\.\\d+)?") ? (int) Math.round(Double.parseDouble(level)) : 0;
		if (star < 1 || star > 5) {
			throw new Fail("请选择评分");
		}
		JsonObject c = new JsonObject();
		c.addProperty("productId", productId);
		c.addProperty("userId", s(u, "userId"));
		c.addProperty("starLevel", String.valueOf(star));
		c.addProperty("content", r.get("comments"));
		c.addProperty("createTime", ReplacementServer.now());
		sv.add("comments", c);
		JsonObject out = ok("评论成功");
		out.addProperty("starNum", stars(productId));
		return out;
	}

	JsonObject collect(Req r, boolean on) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		String productId = s(product(r.need("该资源不存在", "productId")), "productId");
		if (on == collected(userId, productId)) {
			throw new Fail(on ? "已收藏" : "未收藏");
		}
		sv.remove("collections", c -> s(c, "userId").equals(userId) && s(c, "productId").equals(productId));
		if (on) {
			JsonObject c = new JsonObject();
			c.addProperty("userId", userId);
			c.addProperty("productId", productId);
			c.addProperty("createTime", ReplacementServer.now());
			sv.add("collections", c);
		}
		return ok(on ? "收藏成功" : "已取消收藏");
	}

	JsonObject myCollections(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		String type = r.get("productType");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : newestFirst(sv.where("collections", c -> s(c, "userId").equals(userId)), "createTime")) {
			JsonObject p = sv.find("products", "productId", s(c, "productId"));
			if (p != null && is(type, s(p, "productType"))) {
				list.add(view(p, userId));
			}
		}
		return paged(ok(), list, r, "myCollectList");
	}

	JsonObject reading(Req r) throws Fail {
		JsonObject p = product(r.need("该资源不存在", "productId"));
		JsonObject book = sv.need("readings", "productId", s(p, "productId"), "该绘本暂无内容");
		JsonObject out = ok();
		out.add("reading", book);
		return out;
	}

	JsonObject ebookSounds(Req r) throws Fail {
		String productId = s(product(r.need("该资源不存在", "productId")), "productId");
		JsonObject out = ok();
		out.add("attachList", arr(sv.where("ebookSounds", x -> s(x, "productId").equals(productId))));
		return out;
	}

	/** The boutique products grouped by type, for a class's grade when given. */
	JsonObject boutique(Req r) throws Fail {
		JsonObject c = sv.find("classes", "classId", r.get("classId"));
		String grade = s(c, "grade");
		Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
		for (JsonObject p : products(p -> "1".equals(s(p, "isBoutique")) && (grade.isEmpty() || s(p, "grade").isEmpty() || grade.equals(s(p, "grade"))))) {
			JsonObject g = groups.computeIfAbsent(s(p, "productType"), t -> {
				JsonObject o = new JsonObject();
				o.addProperty("title", s(sv.find("productTypes", "productType", t), "name"));
				o.add("productResourceList", new JsonArray());
				return o;
			});
			g.getAsJsonArray("productResourceList").add(view(p, ReplacementServer.viewer(r)));
		}
		int count = r.num(0, "recordCount");
		List<JsonObject> list = new ArrayList<JsonObject>(groups.values());
		JsonObject out = ok();
		out.add("boutiqueDataList", arr(count > 0 && list.size() > count ? list.subList(0, count) : list));
		return out;
	}

	JsonObject textBooks(Req r) throws Fail {
		String name = r.get("name");
		String grade = r.get("grade");
		String discipline = r.get("disciplineCode");
		String textBook = r.get("textBook");
		String bookType = r.get("bookType");
		List<JsonObject> list = sv.where("books", b -> (name.isEmpty() || s(b, "name").contains(name)) && is(grade, s(b, "grade"))
				&& is(discipline, s(b, "disciplineCode")) && is(textBook, s(b, "textBook")) && is(bookType, s(b, "bookType")));
		JsonObject out = ok();
		out.add("books", arr(ReplacementServer.after(list, "id", r.get("lastRecordId"), 20)));
		return out;
	}

	JsonObject textBookChapters(Req r) throws Fail {
		String bookId = r.need("课本不存在", "id");
		String pid = r.get("pid");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : sv.where("chapters", c -> s(c, "sourceId").equals(bookId) && (pid.isEmpty() || pid.equals(s(c, "pid"))))) {
			JsonObject v = new JsonObject();
			v.addProperty("id", s(c, "catalogId"));
			v.addProperty("pid", s(c, "pid"));
			v.addProperty("textch", s(c, "title"));
			v.addProperty("texten", s(c, "texten"));
			v.addProperty("word", s(c, "word"));
			v.addProperty("mpUrl", s(c, "mpUrl"));
			v.addProperty("pname", s(c, "chapter"));
			v.addProperty("isEval", s(c, "isEval"));
			list.add(v);
		}
		JsonObject out = ok();
		out.add("chapters", arr(ReplacementServer.after(list, "id", r.get("lastRecordId"), 50)));
		return out;
	}

	/** Textbooks in the seed's groups (boutique, recommend, lover, hot) that the app asks for. */
	JsonObject bookRecommend(Req r) throws Fail {
		List<JsonObject> groups = new ArrayList<JsonObject>();
		for (JsonObject k : sv.where("bookGroups", x -> r.get(s(x, "group")).equals("1"))) {
			JsonObject g = new JsonObject();
			g.addProperty("title", s(k, "title"));
			g.addProperty(s(k, "group"), "1");
			List<JsonObject> books = sv.where("books", b -> HomeworkRoutes.list(b, "groups").contains(s(k, "group")));
			g.addProperty("nums", String.valueOf(books.size()));
			g.add("bookList", arr(ReplacementServer.after(books, "id", r.get("lastRecordId"), 20)));
			groups.add(g);
		}
		JsonObject out = ok();
		out.add("bookRecommend", arr(groups));
		return out;
	}

	JsonObject screening(Req r) throws Fail {
		String bookType = r.get("bookType");
		Map<String, JsonObject> grades = new LinkedHashMap<String, JsonObject>();
		Map<String, JsonObject> types = new LinkedHashMap<String, JsonObject>();
		for (JsonObject b : sv.where("books", b -> is(bookType, s(b, "bookType")))) {
			JsonObject c = new JsonObject();
			for (String k : new String[] {"textBook", "textName", "grade", "gradeName", "disciplineCode", "disciplineName"}) {
				c.addProperty(k, s(b, k));
			}
			c.addProperty("productType", bookType);
			grades.putIfAbsent(s(b, "grade"), c);
			types.putIfAbsent(s(b, "disciplineCode") + "/" + s(b, "textBook"), c);
		}
		JsonObject book = new JsonObject();
		book.add("gradeList", arr(new ArrayList<JsonObject>(grades.values())));
		book.add("typeList", arr(new ArrayList<JsonObject>(types.values())));
		JsonObject out = ok();
		out.add("dynamicBook", book);
		return out;
	}

	JsonObject newOrder(JsonObject u, String productCode, String price, String name, String desc, String type, String productId) {
		JsonObject o = new JsonObject();
		String id = sv.newId();
		o.addProperty("id", id);
		o.addProperty("orderCode", "XD" + ReplacementServer.today().replace("-", "") + id);
		o.addProperty("userId", s(u, "userId"));
		o.addProperty("orderPrice", price);
		o.addProperty("orderStatus", "0");
		o.addProperty("createTime", ReplacementServer.now());
		o.addProperty("productId", productId);
		o.addProperty("productCode", productCode);
		o.addProperty("productName", name);
		o.addProperty("productDesc", desc);
		o.addProperty("productType", type);
		return sv.add("orders", o);
	}

	/** An unpaid order for a charged product. */
	JsonObject createOrder(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		JsonObject p = product(r.need("该资源不存在", "productCode"));
		if (!"charge".equals(s(p, "productFlag"))) {
			throw new Fail("该资源无需购买");
		}
		JsonObject o = newOrder(u, s(p, "productCode"), s(p, "salePrice"), s(p, "productName"), s(p, "productDesc"), s(p, "productType"), s(p, "productId"));
		JsonObject out = ok("订单已创建");
		out.addProperty("orderCode", s(o, "orderCode"));
		return out;
	}

	JsonObject orders(Req r) throws Fail {
		String userId = s(accounts.user(r.need("未找到此用户信息", "userId")), "userId");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : newestFirst(sv.where("orders", o -> s(o, "userId").equals(userId)), "createTime")) {
			JsonObject v = o.deepCopy();
			v.remove("userId");
			list.add(v);
		}
		List<JsonObject> shown = ReplacementServer.after(list, "id", r.get("lastOrderId"), r.num(20, "pageSize"));
		JsonObject out = ReplacementServer.none(ok(), shown.isEmpty(), "暂无订单");
		out.add("orderList", arr(shown));
		return out;
	}

	/** An unpaid membership order at the package's price; signString is what the payment stand-in is handed. */
	JsonObject createMemberOrder(Req r) throws Fail {
		JsonObject u = accounts.user(r.need("未找到此用户信息", "userId"));
		JsonObject m = sv.need("memberships", "mcode", r.need("请选择会员套餐", "mcode"), "会员套餐不存在");
		String price = r.get("price");
		if (!price.isEmpty() && Double.parseDouble(price) != Double.parseDouble(s(m, "salePrice"))) {
			throw new Fail("价格不正确");
		}
		String payType = r.get("payType");
		JsonObject o = newOrder(u, s(m, "mcode"), s(m, "salePrice"), s(m, "title"), s(m, "title"), "member", "");
		o.addProperty("payType", payType);
		JsonObject out = ok("订单已创建");
		out.addProperty("orderCode", s(o, "orderCode"));
		out.addProperty("signString", "out_trade_no=\"" + s(o, "orderCode") + "\"&subject=\"" + s(m, "title") + "\"&total_fee=\"" + s(m, "salePrice") + "\"");
		return out;
	}

	JsonObject memberships(Req r) throws Fail {
		accounts.user(r.need("未找到此用户信息", "userId"));
		List<JsonObject> list = sv.where("memberships", m -> true);
		JsonObject out = ReplacementServer.none(ok(), list.isEmpty(), "暂无会员套餐");
		out.add("result", arr(list));
		return out;
	}

	/** The newest version of the app of this code, for the upgrade check. */
	JsonObject appVersion(Req r) throws Fail {
		JsonObject v = sv.need("appVersions", "appCode", r.need("应用不存在", "appCode"), "应用不存在");
		JsonObject out = ok();
		out.add("sourceInfo", v);
		return out;
	}
}
