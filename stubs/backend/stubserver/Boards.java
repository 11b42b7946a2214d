// Part of the stand-in for the vendor's backend (see StubServer): the home page's groups and boards
// per channel (2 and 4), the analysis categories and their boards, favourites.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import static stubserver.StubServer.ERROR;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.INVALID_BOARD;
import static stubserver.StubServer.array;
import static stubserver.StubServer.empty;
import static stubserver.StubServer.find;
import static stubserver.StubServer.json;
import static stubserver.StubServer.number;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.own;
import static stubserver.StubServer.page;
import static stubserver.StubServer.remove;
import static stubserver.StubServer.str;

final class Boards {

    private Boards() {
    }

    static void register(StubServer s) {
        Map<String, Handler> r = s.routes;
        r.put("/mobile/bi/homepage/getHomepage/", c -> {
            JsonObject user = c.user();
            String channel = c.tail;
            List<String> groups = new ArrayList<>();
            for (JsonObject g : mine(s, user, "classifies", channel)) {
                groups.add(str(g, "id"));
            }
            // The default group, unless it would be the only one and is empty: a home with nothing on it.
            if ("1".equals(c.query.get("isShowDefault")) && (!groups.isEmpty() || !entries(s, user, channel, null).isEmpty())) {
                groups.add(0, null);
            }
            JsonArray reply = new JsonArray();
            for (String id : groups) {
                JsonObject group = id == null ? null : find(s.arr("classifies"), "id", id);
                // The default group's id is "" (the app compares the ids of groups with equals).
                reply.add(obj("channel", channel, "classifyId", id == null ? "" : id, "name", id == null ? c.text("Default", "默认") : str(group, "name"),
                        "boardCodeHiddenSwitch", str(Accounts.tenantOf(s, user), "boardCodeHiddenSwitch"),
                        "homepageList", entries(s, user, channel, id)));
            }
            return reply;
        });
        r.put("/mobile/bi/homepage/moveHomepage", c -> {
            JsonObject user = c.user();
            JsonObject b = c.body();
            String channel = str(b, "channel");
            String classifyId = empty(str(b, "classifyId")) ? null : str(own(s, c, user, "classifies", str(b, "classifyId")), "id");
            String before = str(b, "beforeId");
            JsonArray list = s.arr("homepages");
            for (String id : String.valueOf(str(b, "homepageId")).split(",")) {
                JsonObject entry = own(s, c, user, "homepages", id.trim());
                remove(list, entry);
                entry.add("classifyId", json(classifyId));
                Predicate<JsonObject> inGroup = e -> str(user, "id").equals(str(e, "userId")) && channel.equals(str(e, "channel"))
                        && Objects.equals(classifyId, empty(str(e, "classifyId")) ? null : str(e, "classifyId"));
                // No beforeId: last of the group; an empty one: first of the group; else right after that board.
                String anchor = before;
                int at = anchor == null ? at(list, inGroup, true) : anchor.isEmpty() ? at(list, inGroup, false)
                        : at(list, e -> anchor.equals(str(e, "id")), true);
                list.asList().add(at, entry);
                before = str(entry, "id");
            }
            return null;
        });
        r.put("/mobile/bi/homepage/moveClassify", c -> {
            JsonObject user = c.user();
            JsonObject b = c.body();
            JsonObject group = own(s, c, user, "classifies", str(b, "classifyId"));
            String before = str(b, "beforeId");
            JsonArray list = s.arr("classifies");
            remove(list, group);
            int at = empty(before) ? at(list, e -> str(user, "id").equals(str(e, "userId")) && str(group, "channel").equals(str(e, "channel")), false)
                    : at(list, e -> before.equals(str(e, "id")), true);
            list.asList().add(at, group);
            return null;
        });
        r.put("/mobile/bi/homepage/addClassify", c -> {
            JsonObject user = c.user();
            JsonObject b = c.body();
            String id = s.newId("G");
            s.arr("classifies").add(obj("id", id, "userId", str(user, "id"), "channel", str(b, "channel"), "name", str(b, "name")));
            return json(id);
        });
        r.put("/mobile/bi/homepage/updateClassify", c -> {
            JsonObject b = c.body();
            own(s, c, c.user(), "classifies", str(b, "classifyId")).addProperty("name", str(b, "name"));
            return null;
        });
        r.put("/mobile/bi/homepage/deleteClassify/", c -> {
            JsonObject user = c.user();
            JsonObject group = own(s, c, user, "classifies", c.tail);
            remove(s.arr("classifies"), group);
            // Its boards stay on the home page, in the default group.
            for (JsonElement e : s.arr("homepages")) {
                if (c.tail.equals(str(e.getAsJsonObject(), "classifyId"))) {
                    e.getAsJsonObject().add("classifyId", json(null));
                }
            }
            return null;
        });
        r.put("/mobile/bi/homepage/removeHomepage/", c -> {
            JsonObject user = c.user();
            for (String id : c.tail.split(",")) {
                remove(s.arr("homepages"), own(s, c, user, "homepages", id.trim()));
            }
            return null;
        });
        r.put("/mobile/bi/homepage/updateAlias", c -> {
            JsonObject b = c.body();
            own(s, c, c.user(), "homepages", str(b, "homepageId")).addProperty("alias", str(b, "alias"));
            return null;
        });
        r.put("/mobile/bi/metaDashboard/batchSetHomepageBorad", c -> {
            JsonObject user = c.user();
            JsonObject b = c.body();
            String channel = str(b, "channel");
            String group = empty(str(b, "homePageId")) ? null : str(own(s, c, user, "classifies", str(b, "homePageId")), "id");
            List<JsonObject> boards = new ArrayList<>();
            for (JsonElement id : b.has("dashboardIds") ? b.getAsJsonArray("dashboardIds") : new JsonArray()) {
                JsonObject board = board(s, user, id.getAsString());
                if (board == null || !board.get("enabled").getAsBoolean() || !str(board, "channel").equals(channel)) {
                    throw new Fail(INVALID_BOARD, c.text("Some boards are no longer valid; please add them again.", "存在失效看板，请重新添加！"));
                }
                boards.add(board);
            }
            for (JsonObject board : boards) {
                if (homeEntry(s, user, str(board, "id"), channel) == null) {
                    s.arr("homepages").add(obj("id", s.newId("H"), "userId", str(user, "id"), "channel", channel,
                            "classifyId", group, "boardId", str(board, "id"), "alias", ""));
                }
            }
            return null;
        });

        r.put("/mobile/bi/metaDashboard/validateBoardPermission/", c -> {
            JsonObject board = board(s, c.user(), c.tail);
            String channel = c.query.get("channel");
            return json(board != null && board.get("enabled").getAsBoolean() && (empty(channel) || channel.equals(str(board, "channel"))));
        });
        r.put("/mobile/bi/metaDashboard/screenSetting/", c -> {
            JsonObject board = board(s, c.user(), c.tail);
            if (board == null) {
                throw new Fail(ERROR, c.text("The board does not exist.", "看板不存在"));
            }
            return json(str(board, "screenSetting"));
        });
        r.put("/mobile/bi/metaClassify/mapping/tree", c -> {
            JsonObject user = c.user();
            String channel = empty(c.query.get("channel")) ? "2" : c.query.get("channel");
            JsonArray tree = new JsonArray();
            for (JsonElement e : s.arr("categories")) {
                JsonObject category = e.getAsJsonObject();
                if (!str(user, "tenantId").equals(str(category, "tenantId")) || !channel.equals(str(category, "channel"))) {
                    continue;
                }
                JsonArray children = new JsonArray();
                for (JsonElement ch : category.getAsJsonArray("children")) {
                    JsonObject child = ch.getAsJsonObject().deepCopy();
                    boolean fresh = false;
                    for (JsonObject board : boards(s, user, str(child, "id"), channel, true)) {
                        fresh |= !notice(user, board).isEmpty();
                    }
                    child.addProperty("channel", channel);
                    child.addProperty("hasNewBoard", fresh ? "1" : "0");
                    children.add(child);
                }
                tree.add(obj("id", str(category, "id"), "name", str(category, "name"), "channel", channel, "children", children));
            }
            return tree;
        });
        r.put("/mobile/bi/metaDashboard/listReleaseBoardByClassify/page", c -> {
            JsonObject user = c.user();
            String channel = empty(c.query.get("channel")) ? "2" : c.query.get("channel");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject board : boards(s, user, c.query.get("classifyId"), channel, "1".equals(c.query.get("enableFlag")))) {
                rows.add(obj("id", str(board, "id"), "folder_id", str(board, "folderId"), "name", str(board, "name"),
                        "rela_id", str(board, "id"), "rela_name", str(board, "relaName"), "tenant_id", str(board, "tenantId"),
                        "is_default", homeEntry(s, user, str(board, "id"), channel) == null ? "0" : "1",
                        "notificationIcon", notice(user, board)));
            }
            return obj("total", rows.size(), "rows", page(rows, number(c.query.get("page"), 1), number(c.query.get("limit"), 10000)));
        });
        r.put("/mobile/bi/sbiMetaFolder/getReleaseToMeTreePage", c -> {
            JsonObject user = c.user();
            String channel = str(c.body(), "channel");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject board : boards(s, user, null, channel, true)) {
                if (board.getAsJsonArray("sharedWith").contains(json(str(user, "id")))) {
                    rows.add(obj("id", str(board, "id"), "code", str(board, "code"), "name", str(board, "name"),
                            "nameSub", str(board, "relaName"), "isDefault", homeEntry(s, user, str(board, "id"), channel) == null ? "0" : "1",
                            "orderNum", String.valueOf(rows.size() + 1), "releaseFlag", "1", "remark", ""));
                }
            }
            return obj("rows", array(rows));
        });
        r.put("/mobile/admin/busiUserClickNotification/userClick", c -> {
            JsonObject user = c.user();
            if (!user.has("clickedNotices")) {
                user.add("clickedNotices", new JsonArray());
            }
            JsonElement id = json(str(c.body(), "notificationId"));
            if (!user.getAsJsonArray("clickedNotices").contains(id)) {
                user.getAsJsonArray("clickedNotices").add(id);
            }
            return null;
        });

        r.put("/mobile/bi/fav/list/page", c -> {
            JsonObject user = c.user();
            String channel = empty(c.query.get("channel")) ? "2" : c.query.get("channel");
            String condition = empty(c.query.get("condition")) ? "" : c.query.get("condition").toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject fav : mine(s, user, "favourites", channel)) {
                JsonObject board = board(s, user, str(fav, "boardId"));
                String name = board == null ? null : empty(str(board, "relaName")) ? str(board, "name") : str(board, "relaName");
                if (name != null && name.toLowerCase().contains(condition)) {
                    rows.add(obj("id", str(fav, "id"), "boardCodeHiddenSwitch", str(Accounts.tenantOf(s, user), "boardCodeHiddenSwitch"),
                            "folderId", str(board, "folderId"), "relaId", str(board, "id"), "relaCode", str(board, "code"), "relaName", name,
                            "isEnable", board.get("enabled").getAsBoolean() ? 1 : 0, "collectionSource", str(fav, "collectionSource")));
                }
            }
            return obj("total", rows.size(), "rows", page(rows, number(c.query.get("page"), 1), number(c.query.get("limit"), 100)));
        });
        r.put("/mobile/bi/fav/delete/fav", c -> {
            remove(s.arr("favourites"), own(s, c, c.user(), "favourites", c.query.get("id")));
            return null;
        });
    }

    /** The user's items of a list in one channel, in stored order. */
    static List<JsonObject> mine(StubServer s, JsonObject user, String list, String channel) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.arr(list)) {
            JsonObject o = e.getAsJsonObject();
            if (str(user, "id").equals(str(o, "userId")) && String.valueOf(channel).equals(str(o, "channel"))) {
                found.add(o);
            }
        }
        return found;
    }

    /** Where to insert: before the first match, or after the last one; at the end when none matches. */
    static int at(JsonArray list, Predicate<JsonObject> match, boolean afterLast) {
        int found = -1;
        for (int i = 0; i < list.size() && (afterLast || found < 0); i++) {
            if (match.test(list.get(i).getAsJsonObject())) {
                found = i;
            }
        }
        return found < 0 ? list.size() : afterLast ? found + 1 : found;
    }

    /** The home page rows of one group (null: the default group). */
    static JsonArray entries(StubServer s, JsonObject user, String channel, String classifyId) {
        JsonArray rows = new JsonArray();
        for (JsonObject e : mine(s, user, "homepages", channel)) {
            JsonObject board = board(s, user, str(e, "boardId"));
            if (board != null && Objects.equals(classifyId, empty(str(e, "classifyId")) ? null : str(e, "classifyId"))) {
                rows.add(obj("id", str(e, "id"), "boardId", str(board, "id"), "folderId", str(board, "folderId"), "name", str(board, "name"),
                        "code", str(board, "code"), "channel", channel, "orderNum", rows.size() + 1, "classifyId", classifyId == null ? "" : classifyId,
                        "isEnable", board.get("enabled").getAsBoolean() ? 1 : 0, "alias", str(e, "alias"), "relaName", str(board, "relaName")));
            }
        }
        return rows;
    }

    static JsonObject homeEntry(StubServer s, JsonObject user, String boardId, String channel) {
        for (JsonObject e : mine(s, user, "homepages", channel)) {
            if (boardId.equals(str(e, "boardId"))) {
                return e;
            }
        }
        return null;
    }

    /** A board of the user's tenant. */
    static JsonObject board(StubServer s, JsonObject user, String id) {
        JsonObject board = find(s.arr("boards"), "id", id);
        return board != null && str(user, "tenantId").equals(str(board, "tenantId")) ? board : null;
    }

    /** The boards of the user's tenant in a channel, in one category (null: all). */
    static List<JsonObject> boards(StubServer s, JsonObject user, String folderId, String channel, boolean enabledOnly) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.arr("boards")) {
            JsonObject board = e.getAsJsonObject();
            if (str(user, "tenantId").equals(str(board, "tenantId")) && String.valueOf(channel).equals(str(board, "channel"))
                    && (folderId == null || folderId.equals(str(board, "folderId"))) && (!enabledOnly || board.get("enabled").getAsBoolean())) {
                found.add(board);
            }
        }
        return found;
    }

    /** The board's "new" mark until the user opens it from the analysis list. */
    static String notice(JsonObject user, JsonObject board) {
        boolean clicked = user.has("clickedNotices") && user.getAsJsonArray("clickedNotices").contains(json(str(board, "id")));
        return clicked || empty(str(board, "notice")) ? "" : str(board, "notice");
    }
}
