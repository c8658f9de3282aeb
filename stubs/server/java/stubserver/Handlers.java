// Stands in for the services behind the app's *.example hosts: their endpoints, in-memory data and emoji dictionary.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * The route table and the data behind it. Every list in data.json is kept newest first; new items
 * go to the front. Sentences, quizzes (feeds), answer notes and letters all belong to one local
 * user, whose name is in "user".
 */
class Handlers {

    interface Handler {
        Object handle(Map<String, String> p);
    }

    private static final String MAIN = "sentences.example api.example service.example";
    private static final String QUIZ = "api.service.example quiz.example";
    private static final String NOTE = "app.example";
    private static final String LETTER = "service.example letters.example app-web.example";
    private static final String[] DIGITS = {"ling", "yi", "er", "san", "si", "wu", "liu", "qi", "ba", "jiu"};

    private final Map<String, Handler> routes = new HashMap<>();
    /** Dictionary: pinyin → codes, and the emoji characters of each code → code. */
    private final Map<String, List<String>> codesByPinyin = new HashMap<>();
    private final Map<String, String> codesByChars = new HashMap<>();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    private final Map<String, Integer> counts = new HashMap<>();
    private final JSONObject data;
    private final JSONObject user;
    private int seq = 1000;

    Handlers(Path assets, Path seed) throws IOException {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        loadDictionary(assets);
        // Loaded once and never written back, so every change lives only in memory and is gone
        // when the process ends.
        data = JSON.parseObject(read(seed), Feature.OrderedField);
        user = data.getJSONObject("user");
        user.putIfAbsent("ubqname", tags(user.getString("uname"), 0));
        List<String> seen = new ArrayList<>();
        for (JSONObject s : all("sentences")) {
            s.putIfAbsent("poimg", tags(s.getString("txt"), Collections.frequency(seen, s.getString("txt"))));
            s.putIfAbsent("ubqname", tags(s.getString("uname"), 0));
            s.putIfAbsent("collect", 0);
            seen.add(s.getString("txt"));
        }
        for (JSONObject f : all("feeds")) {
            f.putIfAbsent("feed_po", tags(f.getString("feed_answer"), 0));
            f.putIfAbsent("create_time", now());
            for (JSONObject r : objects(f.getJSONArray("responses"))) {
                r.put("is_right", f.getString("feed_answer").equals(r.getString("content")) ? "1" : "0");
                r.putIfAbsent("create_time", now());
            }
        }
        for (JSONObject n : all("notes")) {
            n.putIfAbsent("po", tags(n.getString("txt"), 0));
            n.putIfAbsent("create_time", now());
            for (JSONObject c : objects(n.getJSONArray("comments"))) {
                c.put("is_right", n.getString("txt").equals(c.getString("comment_content")) ? "1" : "0");
                c.putIfAbsent("create_time", now());
            }
        }
        for (JSONObject letter : all("letters")) {
            for (JSONObject c : objects(letter.getJSONArray("comments"))) {
                c.putIfAbsent("love_code", letter.getString("love_code"));
                c.putIfAbsent("create_time", now());
            }
        }
        mainRoutes();
        quizRoutes();
        noteRoutes();
        letterRoutes();
    }

    synchronized Object dispatch(String host, String path, Map<String, String> p) {
        if (path.startsWith("/index.php/")) {
            path = path.substring("/index.php".length());
        }
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Handler h = routes.get(host.toLowerCase() + path);
        return h == null ? null : h.handle(p);
    }

    private void on(String hosts, String path, Handler h) {
        for (String host : hosts.split(" ")) {
            routes.put(host + path, h);
        }
    }

    // ---- main app: square sentences, collections, edit history, register, translate by number

    private void mainRoutes() {
        on(MAIN, "/home/index/usertalking", p -> orNull(page(sentences(s -> "0".equals(p.getOrDefault("tagid", "0"))
                || s.getString("tagid").equals(p.get("tagid"))), p)));
        on(MAIN, "/home/index/mycollect", p -> orNull(page(sentences(s -> s.getIntValue("collect") == 1), p)));
        on(MAIN, "/home/index/mycomm", p -> orNull(page(sentences(s -> s.getIntValue("mine") == 1), p)));
        on(MAIN, "/home/index/pocomm", p -> {
            JSONObject s = find("sentences", "id", p.get("poid"));
            return s == null ? new JSONArray() : page(sentences(o -> o.getString("txt").equals(s.getString("txt"))), p);
        });
        on(MAIN, "/home/index/collectpo", p -> {
            JSONObject s = find("sentences", "id", p.get("poid"));
            if (s == null) {
                return obj("ret", 1);
            }
            int want = "1".equals(p.get("type")) ? 1 : 0;
            if (s.getIntValue("collect") != want) {
                s.put("collect", want);
                s.put("collectcount", s.getIntValue("collectcount") + (want == 1 ? 1 : -1));
            }
            return obj("ret", 0, "collect", want, "collectcount", s.getIntValue("collectcount"));
        });
        on(MAIN, "/home/index/translate", p -> {
            String poid = p.getOrDefault("poid", "").trim();
            String asTags = tags(poid, 0);
            JSONObject s = find("sentences", "id", poid);
            if (s == null) {
                s = all("sentences").stream().filter(o -> o.getString("poimg").equals(asTags)).findFirst().orElse(null);
            }
            if (s == null) {
                return new JSONArray();
            }
            JSONObject r = copy(s);
            r.put("po", s.getString("poimg"));
            return Collections.singletonList(r);
        });
        on(MAIN, "/home/index/reguser", p -> {
            user.putIfAbsent("uid", seq++);
            if (!p.getOrDefault("uname", "").isEmpty()) {
                user.put("uname", p.get("uname"));
            }
            String tag = p.getOrDefault("ubqname", "");
            user.put("ubqname", tag.isEmpty() ? tags(user.getString("uname"), 0) : tag);
            return obj("uid", user.getIntValue("uid"), "uname", user.getString("uname"), "ubqname", user.getString("ubqname"));
        });
        on(MAIN, "/home/index/savepo", p -> {
            String txt = p.getOrDefault("txt", "");
            String poimg = p.getOrDefault("poimg", "");
            JSONObject s = obj("id", String.valueOf(seq++), "tagid", "0", "txt", txt,
                    "poimg", poimg.isEmpty() ? tags(txt, 0) : poimg, "ubqname", user.getString("ubqname"),
                    "uname", user.getString("uname"), "collect", 0, "collectcount", 0, "mine", 1,
                    "type", p.getOrDefault("type", "3"));
            data.getJSONArray("sentences").add(0, s);
            JSONObject r = copy(s);
            r.put("id", Integer.parseInt(s.getString("id")));
            return r;
        });
    }

    /** The main app's list endpoints answer the text null for an empty page; the app shows its "empty" message for it. */
    private static Object orNull(List<JSONObject> page) {
        return page.isEmpty() ? "null" : page;
    }

    private List<JSONObject> sentences(Predicate<JSONObject> keep) {
        return all("sentences").stream().filter(keep).collect(Collectors.toList());
    }

    // ---- quizzes ("feeds"): tags, emoji candidates, publish, answer, my quizzes, my answers

    private void quizRoutes() {
        on(QUIZ, "/Mobile/FeedTag/getFeedTagList", p -> ok(data.getJSONArray("feedTags")));
        on(QUIZ, "/Mobile/Emotion/getEmotionList", p -> {
            List<JSONObject> list = new ArrayList<>();
            for (String[] token : parse(p.getOrDefault("txt", ""))) {
                boolean emoji = token[1].startsWith("[e]");
                list.add(obj("txt", token[0], "po", emoji ? String.join("", Arrays.asList(token).subList(1, token.length)) : ""));
            }
            return ok(list);
        });
        on(QUIZ, "/Mobile/Feed/publishFeed", p -> {
            String answer = p.getOrDefault("feed_answer", "");
            String po = p.getOrDefault("feed_po", "");
            JSONObject f = obj("fid", String.valueOf(seq++), "feed_answer", answer, "feed_po", po.isEmpty() ? tags(answer, 0) : po,
                    "tag_id", p.getOrDefault("tag_id", "1"), "uname", user.getString("uname"), "mine", 1,
                    "share_num", "0", "create_time", now(), "responses", new JSONArray());
            data.getJSONArray("feeds").add(0, f);
            return ok(feed(f), "发布成功");
        });
        on(QUIZ, "/Mobile/Feed/getUserFeedList", p -> feeds(f -> f.getIntValue("mine") == 1, p));
        on(QUIZ, "/Mobile/Feed/getUserResponseFeedList", p -> feeds(f -> f.getJSONArray("responses").stream()
                .anyMatch(r -> ((JSONObject) r).getIntValue("mine") == 1), p));
        on(QUIZ, "/Mobile/Feed/getFeedResponseLIst", p -> {
            JSONObject f = find("feeds", "fid", p.get("fid"));
            if (f == null) {
                return fail("问题不存在");
            }
            List<JSONObject> responses = objects(f.getJSONArray("responses"));
            List<JSONObject> list = page(responses, p).stream().map(this::response).collect(Collectors.toList());
            return ok(obj("count", String.valueOf(responses.size()), "right_num", rightCount(responses),
                    "list", list.isEmpty() ? null : list));
        });
        on(QUIZ, "/Mobile/Feed/responseFeed", p -> {
            JSONObject f = find("feeds", "fid", p.get("fid"));
            if (f == null) {
                return fail("问题不存在");
            }
            String content = p.getOrDefault("content", "");
            boolean guest = "2".equals(p.get("type"));
            boolean right = content.equals(f.getString("feed_answer"));
            JSONObject r = obj("id", String.valueOf(seq++), "content", content,
                    "uname", guest ? "游客" + p.getOrDefault("nick_name", "") : user.getString("uname"),
                    "is_right", right ? "1" : "0", "is_anony", guest, "mine", 1, "create_time", now());
            f.getJSONArray("responses").add(0, r);
            return ok(response(r), right ? "回答正确" : "回答错误");
        });
    }

    private Object feeds(Predicate<JSONObject> keep, Map<String, String> p) {
        List<JSONObject> mine = all("feeds").stream().filter(keep).collect(Collectors.toList());
        return ok(obj("count", String.valueOf(mine.size()),
                "list", page(mine, p).stream().map(this::feed).collect(Collectors.toList())));
    }

    /** A stored quiz in the reply shape of domain.MixDataBean; its answer stays here, feed_txt is a hint (tag, length). */
    private JSONObject feed(JSONObject f) {
        JSONObject tag = find("feedTags", "tag_id", f.getString("tag_id"));
        String tagName = tag == null ? "" : tag.getString("tag_name");
        List<JSONObject> responses = objects(f.getJSONArray("responses"));
        return obj("fid", f.getString("fid"), "id", f.getString("fid"), "type", "1",
                "feed_txt", tagName + "，" + f.getString("feed_answer").length() + "个字", "feed_po", f.getString("feed_po"),
                "tag_id", f.getString("tag_id"), "feed_tag_desc", tagName,
                "response_num", String.valueOf(responses.size()), "right_num", rightCount(responses),
                "share_num", f.getString("share_num"), "user_info", userInfo(f.getString("uname")),
                "create_time", f.getString("create_time"), "ctime", f.getString("create_time"));
    }

    /** A stored answer in the reply shape of domain.feed.FeedResponseDataBean. */
    private JSONObject response(JSONObject r) {
        return obj("id", r.getString("id"), "content", r.getString("content"), "is_right", r.getString("is_right"),
                "is_anony", r.getBooleanValue("is_anony"), "msg", "", "source_type", "1", "uname", r.getString("uname"),
                "user_info", userInfo(r.getString("uname")), "create_time", r.getString("create_time"));
    }

    private static String rightCount(List<JSONObject> answers) {
        return String.valueOf(answers.stream().filter(a -> "1".equals(a.getString("is_right"))).count());
    }

    // ---- answer notes to questions (app.example/Mobile/Question) and the user's name

    private void noteRoutes() {
        on(NOTE, "/Mobile/Question/getQuestionNotesDetail", p -> {
            JSONObject n = find("notes", "nid", p.get("nid"));
            if (n == null) {
                return fail("答案不存在");
            }
            List<JSONObject> comments = objects(n.getJSONArray("comments"));
            return ok(obj("nid", n.getString("nid"), "qid", n.getString("qid"),
                    "question_title", n.getString("question_title"), "txt", n.getString("txt"), "po", n.getString("po"),
                    "app_comment_num", String.valueOf(comments.size()), "wap_comment_num", "0",
                    "right_num", rightCount(comments), "collection_num", String.valueOf(n.getIntValue("collection_num")),
                    "square_status", n.getBooleanValue("square_status"), "collect_status", n.getBooleanValue("collect_status"),
                    "create_time", n.getString("create_time"), "update_time", n.getString("create_time")));
        });
        on(NOTE, "/Mobile/Question/getQuestionNotesCommentList", p -> {
            JSONObject n = find("notes", "nid", p.get("nid"));
            if (n == null) {
                return fail("答案不存在");
            }
            List<JSONObject> list = page(objects(n.getJSONArray("comments")), p).stream().map(c -> {
                JSONObject out = copy(c);
                out.put("nid", n.getString("nid"));
                out.put("user_info", userInfo(c.getString("uname")));
                return out;
            }).collect(Collectors.toList());
            return ok(list.isEmpty() ? null : list);
        });
        on(NOTE, "/Mobile/Question/commentQuestionNotes", p -> {
            JSONObject n = find("notes", "nid", p.get("nid"));
            if (n == null) {
                return fail("答案不存在");
            }
            String content = p.getOrDefault("content", "");
            JSONObject c = obj("cid", String.valueOf(seq++), "comment_content", content, "uname", user.getString("uname"),
                    "is_right", content.equals(n.getString("txt")) ? "1" : "0", "msg", "", "csource", "1",
                    "create_time", now());
            n.getJSONArray("comments").add(0, c);
            return ok(c, "评论成功");
        });
        on(NOTE, "/Mobile/Question/delQuestionNotesComment", p -> {
            for (JSONObject n : all("notes")) {
                if (n.getJSONArray("comments").removeIf(c -> ((JSONObject) c).getString("cid").equals(p.get("cid")))) {
                    return ok(null, "删除成功");
                }
            }
            return fail("评论不存在");
        });
        on(NOTE, "/Mobile/Question/collectQuestionNotes", p -> {
            JSONObject n = find("notes", "nid", p.get("nid"));
            if (n == null) {
                return fail("答案不存在");
            }
            boolean want = "1".equals(p.get("type"));
            if (n.getBooleanValue("collect_status") != want) {
                n.put("collect_status", want);
                n.put("collection_num", n.getIntValue("collection_num") + (want ? 1 : -1));
            }
            return ok(obj("collect_status", want, "collection_num", String.valueOf(n.getIntValue("collection_num"))));
        });
        on(NOTE, "/Mobile/Question/submitQuestionToSquare", p -> {
            JSONObject n = find("notes", "nid", p.get("nid"));
            if (n == null) {
                return fail("答案不存在");
            }
            n.put("square_status", true);
            return ok(obj("square_status", true), "已发布到广场");
        });
        on(NOTE, "/Mobile/Question/delQuestionNotes", p -> data.getJSONArray("notes")
                .removeIf(n -> ((JSONObject) n).getString("nid").equals(p.get("nid"))) ? ok(null, "删除成功") : fail("答案不存在"));
        on(NOTE, "/Mobile/User/updateUserInfo", p -> {
            String name = p.getOrDefault("uname", "");
            if (name.isEmpty()) {
                return fail("昵称不能为空");
            }
            user.put("uname", name);
            user.put("ubqname", tags(name, 0));
            return ok(userInfo(name));
        });
    }

    private JSONObject userInfo(String uname) {
        boolean me = uname.equals(user.getString("uname"));
        return obj("uname", uname, "ubqname", me ? user.getString("ubqname") : tags(uname, 0),
                "user_sign", me ? user.getString("user_sign") : "");
    }

    // ---- love letters, tool endpoints, config, download

    private void letterRoutes() {
        Handler translate = p -> {
            String text = p.getOrDefault("content", p.getOrDefault("text", p.getOrDefault("txt", "")));
            JSONObject letter = find("letters", "love_code", p.get("love_code"));
            if (letter == null) {
                letter = obj("love_code", Integer.toString(seq++, 36), "share_num", 0, "comments", new JSONArray());
                data.getJSONArray("letters").add(0, letter);
            }
            letter.put("content", text);
            return ok(obj("love_code", letter.getString("love_code"), "content", text, "po", tags(text, 0)));
        };
        on(LETTER, "/Mobile/LoveLetter/translateLoveLetter", translate);
        on(LETTER, "/Mobile/LoveLetter/translateLoveLetter_v1", translate);
        on(LETTER, "/Mobile/LoveLetter/getLoveLetterCommentNum", p -> {
            JSONObject letter = find("letters", "love_code", p.get("love_code"));
            return letter == null ? fail("情书不存在")
                    : ok(obj("love_code", p.get("love_code"), "count", letter.getJSONArray("comments").size()));
        });
        on(LETTER, "/Mobile/LoveLetter/getLoveLetterCommentList", p -> {
            JSONObject letter = find("letters", "love_code", p.get("love_code"));
            if (letter == null) {
                return fail("情书不存在");
            }
            int after = num(p.get("id"), 0);
            return ok(objects(letter.getJSONArray("comments")).stream()
                    .filter(c -> after <= 0 || num(c.getString("id"), 0) < after).limit(15).collect(Collectors.toList()));
        });
        on(LETTER, "/Web/LoveLetter/commentLoveLetter", p -> {
            JSONObject letter = find("letters", "love_code", p.get("love_code"));
            if (letter == null) {
                return fail("情书不存在");
            }
            JSONObject c = obj("id", String.valueOf(seq++), "love_code", p.get("love_code"),
                    "name", p.getOrDefault("name", user.getString("uname")), "content", p.getOrDefault("content", ""),
                    "create_time", now());
            letter.getJSONArray("comments").add(0, c);
            return ok(c, "评论成功");
        });
        for (String[] counter : new String[][] {{"addLoveLetterShareNum", "love_code"},
                {"addTemplateShareNum", "t_id"}, {"addTemplateShapeUseNum", "st_id"}}) {
            on(LETTER, "/Mobile/LoveLetter/" + counter[0], p -> ok(obj(counter[1], p.get(counter[1]),
                    "count", counts.merge(counter[0] + ":" + p.get(counter[1]), 1, Integer::sum))));
        }
        on("translate-service.example app-api.example", "/tool/translate", p -> {
            String text = p.getOrDefault("text", "");
            if (text.matches("(?s).*%[0-9A-Fa-f]{2}.*")) {
                text = Server.decode(text); // the caller encodes it once more before the query is built
            }
            return obj("en", 200, "data", obj("name", text, "emoji", tags(text, 0)));
        });
        on("emoji-config.example app-api.example", "/config/getConfig", p -> obj("en", 200, "data", data.getJSONArray("config")));
        // Fixed bytes rather than an installable package, and the same array is served for every
        // request.
        byte[] apk = ("PK\3\4 stand-in apk from the stub server").getBytes(StandardCharsets.US_ASCII);
        on("app-web.example", "/download/qgzs.apk", p -> apk);
    }

    // ---- the dictionary: text ↔ "[e]code[/e]" tags, as the app's assets define it

    private void loadDictionary(Path assets) throws IOException {
        Path list = assets.resolve("dict.list");
        if (!Files.exists(list)) {
            return;
        }
        for (Object group : JSON.parseArray(read(list))) {
            Path dct = assets.resolve("files/" + ((JSONObject) group).getString("id") + "/data.dct");
            if (!Files.exists(dct)) {
                continue;
            }
            for (Object o : JSON.parseArray(read(dct))) {
                String code = ((JSONObject) o).getString("code");
                List<String> codes = codesByPinyin.computeIfAbsent(((JSONObject) o).getString("pinyin"), k -> new ArrayList<>());
                if (!codes.contains(code)) {
                    codes.add(code);
                }
                StringBuilder chars = new StringBuilder();
                for (String part : code.split("_")) {
                    chars.appendCodePoint(Integer.parseInt(part, 16));
                }
                codesByChars.put(chars.toString(), code);
            }
        }
    }

    /**
     * One entry per character of text: {the character, its tokens...}. An emoji in the dictionary
     * gives its own tag; a character whose pinyin is in the dictionary gives one tag per matching
     * code; another emoji (outside the BMP) gives its code point; anything else gives itself.
     */
    private List<String[]> parse(String text) {
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            int n = Math.min(4, text.length() - i);
            while (n > 0 && !codesByChars.containsKey(text.substring(i, i + n))) {
                n--;
            }
            if (n > 0) {
                String chars = text.substring(i, i + n);
                out.add(new String[] {chars, "[e]" + codesByChars.get(chars) + "[/e]"});
                i += n;
                continue;
            }
            int len = Character.charCount(text.codePointAt(i));
            String ch = text.substring(i, i + len);
            List<String> codes = codesByPinyin.getOrDefault(pinyin(text.charAt(i)), Collections.emptyList());
            List<String> entry = new ArrayList<>(Collections.singletonList(ch));
            codes.forEach(c -> entry.add("[e]" + c + "[/e]"));
            if (codes.isEmpty()) {
                entry.add(len == 2 ? "[e]" + Integer.toHexString(text.codePointAt(i)) + "[/e]" : ch);
            }
            out.add(entry.toArray(new String[0]));
            i += len;
        }
        return out;
    }

    /** The tag string of text, taking the variant-th candidate (modulo) for each character. */
    private String tags(String text, int variant) {
        StringBuilder out = new StringBuilder();
        for (String[] token : parse(text)) {
            out.append(token[1 + variant % (token.length - 1)]);
        }
        return out.toString();
    }

    /** Toneless pinyin with ü as v, cleaned up the way the app's FunnyUtils does it. */
    private String pinyin(char c) {
        if (c == '呢') {
            return "ne";
        }
        if (c >= '0' && c <= '9') {
            return DIGITS[c - '0'];
        }
        if (c < 0x4e00 || c > 0x9fa5) {
            return null;
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            String s = readings == null ? "wen" : readings[0];
            return s.replace("shei", "shui").replace("zhei", "zhe");
        } catch (Exception e) {
            return null;
        }
    }

    // ---- small helpers

    private List<JSONObject> all(String key) {
        return objects(data.getJSONArray(key));
    }

    private static List<JSONObject> objects(JSONArray array) {
        return array.stream().map(o -> (JSONObject) o).collect(Collectors.toList());
    }

    private JSONObject find(String key, String idField, String id) {
        return all(key).stream().filter(o -> o.getString(idField).equals(id)).findFirst().orElse(null);
    }

    /** Page "page" (from 1) of "limit" (default 15) items. */
    private static <T> List<T> page(List<T> items, Map<String, String> p) {
        int limit = Math.max(1, num(p.get("limit"), 15));
        int from = Math.min(items.size(), (Math.max(1, num(p.get("page"), 1)) - 1) * limit);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit)));
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        return c;
    }

    private static JSONObject ok(Object data) {
        return ok(data, "");
    }

    private static JSONObject ok(Object data, String message) {
        return obj("errno", "0", "errmsg", message, "data", data);
    }

    private static JSONObject fail(String message) {
        return obj("errno", "1", "errmsg", message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String read(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }
}
