// Part of the stand-in for the vendor's backend (see StubServer): the user's messages (type 1),
// alerts (type 2, groupType 5) and element-warning messages (type 3, groupType 7), business-rule
// subscriptions with their region trees, and element-warning subscriptions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.ERROR;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.empty;
import static stubserver.StubServer.find;
import static stubserver.StubServer.json;
import static stubserver.StubServer.number;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.own;
import static stubserver.StubServer.page;
import static stubserver.StubServer.remove;
import static stubserver.StubServer.str;
import static stubserver.StubServer.where;

final class Messages {

    private Messages() {
    }

    static void register(StubServer s) {
        Map<String, Handler> r = s.routes;
        r.put("/mobile/admin/busiMessage/page/get/feRecMsg", c -> {
            JsonObject user = c.user();
            JsonObject b = c.body();
            String condition = empty(str(b, "condition")) ? "" : str(b, "condition").toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : messages(s, user, 1)) {
                if ((str(m, "msgTitle") + " " + str(m, "msgText")).toLowerCase().contains(condition)
                        && (empty(str(b, "msgStatus")) || str(b, "msgStatus").equals(str(m, "msgStatus")))
                        && (empty(str(b, "msgLevel")) || str(b, "msgLevel").equals(str(m, "msgLevel")))) {
                    rows.add(row(m));
                }
            }
            return obj("total", rows.size(), "unreadNum", unread(s, user, 1),
                    "rows", page(rows, number(str(b, "page"), 1), number(str(b, "limit"), 100)));
        });
        // The alerts' count is data.unreadNum, the element warnings' data.unread.
        Handler alerts = c -> {
            JsonObject user = c.user();
            JsonObject b = c.body();
            int type = "7".equals(str(b, "groupType")) ? 3 : 2;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : messages(s, user, type)) {
                rows.add(obj("id", str(m, "id"), "msgTitle", str(m, "msgTitle"), "msgText", str(m, "msgText"),
                        "msgStatus", m.get("msgStatus"), "msgType", str(m, "msgType"), "msgLevel", str(m, "msgLevel"),
                        "sendDate", str(m, "sendDate"), "dateMap", dateMap(m), "extendField", str(m, "extendField")));
            }
            int unread = unread(s, user, type);
            return obj("total", rows.size(), type == 2 ? "unreadNum" : "unread", unread,
                    "rows", page(rows, number(str(b, "page"), 1), number(str(b, "limit"), 100)));
        };
        r.put("/mobile/admin/busiMessage/page/get/subscriptionMsg/app", alerts);
        r.put("/mobile/message/message/app/page/elementSubscriptionMsg", alerts);
        r.put("/mobile/admin/busiMessage/getAppFeMessage", c -> {
            JsonObject user = c.user();
            JsonObject m = own(s, c, user, "messages", str(c.body(), "id"));
            return obj("id", str(m, "id"), "msgTitle", str(m, "msgTitle"), "msgText", str(m, "msgText"), "msgContent", str(m, "msgContent"),
                    "sendUserName", str(m, "sendUserName"), "msgLevel", m.get("msgLevel"), "msgStatus", m.get("msgStatus"),
                    "dateMap", dateMap(m), "messageRecipient", str(user, "firstName") + " " + str(user, "lastName"));
        });
        r.put("/mobile/admin/busiMessage/update/msgStatus", c -> {
            for (JsonObject m : chosen(s, c)) {
                m.addProperty("msgStatus", 1);
            }
            return null;
        });
        r.put("/mobile/admin/busiMessage/delete/message/rec", c -> {
            for (JsonObject m : chosen(s, c)) {
                remove(s.arr("messages"), m);
            }
            return null;
        });
        r.put("/mobile/admin/busiMessage/update/feFlag", c -> mark(s, c, 1));
        r.put("/mobile/admin/busiMessage/update/unFeFlag", c -> mark(s, c, 0));
        r.put("/mobile/message/message/app/unReaderNum", c -> {
            JsonObject user = c.user();
            return json(unread(s, user, 1) + unread(s, user, 2) + unread(s, user, 3));
        });
        // Unread messages meant to pop up, the first ten of them and their total; each pops up once.
        r.put("/mobile/message/message/get/dialogFeMsg", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : messages(s, c.user(), 1)) {
                if (m.has("dialog") && m.get("dialog").getAsBoolean() && m.get("msgStatus").getAsInt() == 0) {
                    m.addProperty("dialog", false);
                    rows.add(row(m));
                }
            }
            return obj("total", rows.size(), "rows", page(rows, 1, 10));
        });
        r.put("/mobile/message/message/receiveMsg", c -> {
            c.user();
            return null;
        });

        r.put("/mobile/admin/busiusersubscription/getBusiTenantRulesByUser", c -> {
            JsonObject user = c.user();
            JsonArray rules = new JsonArray();
            for (JsonObject rule : where(s.arr("rules"), "tenantId", str(user, "tenantId"))) {
                JsonObject sub = subscription(s, user, str(rule, "id"));
                rules.add(obj("subscriptionId", str(sub, "id"), "databoardId", str(rule, "databoardId"), "id", str(rule, "id"),
                        "ruleName", str(rule, "ruleName"), "flag", sub != null && sub.get("flag").getAsBoolean()));
            }
            return rules;
        });
        r.put("/mobile/admin/busiusersubscription/subscribeBusiTenantRule/", c -> switchRule(s, c, true));
        r.put("/mobile/admin/busiusersubscription/unsubscribeBusiTenantRule/", c -> switchRule(s, c, false));
        // Before a rule is first subscribed its subscription is "null": the tenant's tree, nothing ticked.
        r.put("/mobile/admin/busiusersubscriptionregion/getNewUserSubscribeTree/", c -> {
            JsonObject user = c.user();
            JsonObject sub = "null".equals(c.tail) ? null : own(s, c, user, "subscriptions", c.tail);
            JsonObject rule = sub == null ? null : find(s.arr("rules"), "id", str(sub, "ruleId"));
            String regionTree = rule == null ? str(c.tenant(), "name") : str(rule, "regionTree");
            JsonArray tree = s.db.getAsJsonObject("regionTrees").getAsJsonArray(regionTree).deepCopy();
            tick(tree, sub == null ? new JsonArray() : sub.getAsJsonArray("orgIds"));
            JsonArray listTree = new JsonArray();
            listTree.add(obj("children", tree));
            return obj("listTree", listTree);
        });
        // The ticked properties (orgIds) replace the earlier ones; subscriptionid names the subscription.
        r.put("/mobile/admin/busiusersubscriptionregion/setUserSubscribeTree", c -> {
            JsonObject b = c.body();
            JsonObject sub = own(s, c, c.user(), "subscriptions", str(b, "subscriptionid"));
            sub.add("orgIds", b.has("unitidlist") && b.get("unitidlist").isJsonArray() ? b.getAsJsonArray("unitidlist") : new JsonArray());
            return null;
        });

        r.put("/mobile/warning/userRuleSubscription/listBySubscribed", c -> warnings(s, c, true, "limit"));
        r.put("/mobile/warning/unValidSubscribe/page", c -> warnings(s, c, false, "pageSize"));
        r.put("/mobile/warning/unValidSubscribe/delete/", c -> {
            remove(s.arr("elementWarnings"), own(s, c, c.user(), "elementWarnings", c.tail));
            return null;
        });
        r.put("/mobile/warning/userRuleSubscription/checkValid/", c -> {
            JsonObject warning = find(s.arr("elementWarnings"), "id", c.tail);
            if (warning == null || !str(c.user(), "id").equals(str(warning, "userId")) || !warning.get("valid").getAsBoolean()) {
                throw new Fail(ERROR, c.text("This warning subscription is no longer valid.", "该预警订阅已失效"));
            }
            return null;
        });
    }

    /** The user's messages of one type, newest first. */
    static List<JsonObject> messages(StubServer s, JsonObject user, int type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : where(s.arr("messages"), "userId", str(user, "id"))) {
            if (m.get("type").getAsInt() == type) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing((JsonObject m) -> str(m, "sendDate")).reversed());
        return found;
    }

    /** A message as the lists show it. */
    static JsonObject row(JsonObject m) {
        return obj("id", str(m, "id"), "msgLevel", m.get("msgLevel"), "msgStatus", m.get("msgStatus"),
                "msgTitle", str(m, "msgTitle"), "msgContent", str(m, "msgContent"), "msgText", str(m, "msgText"),
                "sendUserName", str(m, "sendUserName"), "sendHeadImg", str(m, "sendHeadImg"),
                "sendDate", str(m, "sendDate"), "dateMap", dateMap(m));
    }

    static int unread(StubServer s, JsonObject user, int type) {
        int unread = 0;
        for (JsonObject m : messages(s, user, type)) {
            unread += m.get("msgStatus").getAsInt() == 0 ? 1 : 0;
        }
        return unread;
    }

    static JsonObject dateMap(JsonObject m) {
        return obj("sendDate", str(m, "sendDate"), "dateTime", str(m, "sendDate"));
    }

    /** The user's messages named by a body {ids, type}. */
    static List<JsonObject> chosen(StubServer s, StubServer.Call c) {
        JsonObject b = c.body();
        JsonObject user = c.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : b.has("ids") ? b.getAsJsonArray("ids") : new JsonArray()) {
            JsonObject m = find(s.arr("messages"), "id", id.getAsString());
            if (m != null && str(user, "id").equals(str(m, "userId")) && (empty(str(b, "type")) || str(b, "type").equals(str(m, "type")))) {
                found.add(m);
            }
        }
        return found;
    }

    /** Marks messages important (msgLevel 1) or not; the body is a JSON array of ids, ["a","b"]. */
    static JsonElement mark(StubServer s, StubServer.Call c, int level) {
        JsonObject user = c.user();
        for (String id : c.items()) {
            own(s, c, user, "messages", id).addProperty("msgLevel", level);
        }
        return null;
    }

    static JsonObject subscription(StubServer s, JsonObject user, String ruleId) {
        for (JsonObject sub : where(s.arr("subscriptions"), "userId", str(user, "id"))) {
            if (String.valueOf(ruleId).equals(str(sub, "ruleId"))) {
                return sub;
            }
        }
        return null;
    }

    /** Subscribes to the rule of the path (or stops); the reply names the user's subscription. */
    static JsonElement switchRule(StubServer s, StubServer.Call c, boolean on) {
        JsonObject user = c.user();
        JsonObject rule = find(s.arr("rules"), "id", c.tail);
        if (rule == null || !str(user, "tenantId").equals(str(rule, "tenantId"))) {
            throw new Fail(ERROR, c.text("The rule does not exist.", "规则不存在"));
        }
        JsonObject sub = subscription(s, user, c.tail);
        if (sub == null) {
            sub = obj("id", s.newId("SUB"), "userId", str(user, "id"), "ruleId", c.tail, "flag", on, "orgIds", new JsonArray());
            s.arr("subscriptions").add(sub);
        }
        sub.addProperty("flag", on);
        return obj("id", str(sub, "id"));
    }

    static void tick(JsonArray nodes, JsonArray orgIds) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            node.addProperty("rolecheck", orgIds.contains(json(str(node, "orgId"))));
            if (node.has("children")) {
                tick(node.getAsJsonArray("children"), orgIds);
            }
        }
    }

    /** The user's element-warning subscriptions that are valid, or those that are not. */
    static JsonElement warnings(StubServer s, StubServer.Call c, boolean valid, String sizeKey) {
        JsonObject b = c.body();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : where(s.arr("elementWarnings"), "userId", str(c.user(), "id"))) {
            if (w.get("valid").getAsBoolean() == valid) {
                JsonObject row = w.deepCopy();
                row.remove("userId");
                row.remove("valid");
                row.addProperty("ruleParameter", str(w, "ruleParameter"));
                rows.add(row);
            }
        }
        return obj("total", rows.size(), "rows", page(rows, number(str(b, "page"), 1), number(str(b, sizeKey), 100)));
    }
}
