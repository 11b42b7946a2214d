// Part of the stand-in for the vendor's backend (see StubServer): tenant lookup, sign-in and
// sessions, the user's account and settings, third-party bindings, QR sign-in, versions, notices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

import static stubserver.StubServer.ERROR;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.LOCKED;
import static stubserver.StubServer.RELOGIN;
import static stubserver.StubServer.WRONG_PASSWORD;
import static stubserver.StubServer.decryptPassword;
import static stubserver.StubServer.empty;
import static stubserver.StubServer.find;
import static stubserver.StubServer.json;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.remove;
import static stubserver.StubServer.str;

/**
 * Holds only static members. register adds this group's handlers to the server's route map, and
 * the handlers read and change the JSON lists of s (tenants, users, sessions, bindings, qrCodes,
 * mails and others) directly. The helpers below are the lookups those handlers share.
 */
final class Accounts {

    private Accounts() {
    }

    /**
     * Keys are request paths. A handler returns the reply's data, or null where there is none. It
     * refuses by throwing Fail with a code and an English and a Chinese message passed to c.text.
     */
    static void register(StubServer s) {
        Map<String, Handler> r = s.routes;
        // The tenant's url is this server, which the app then takes as its host.
        r.put("/mobile/admin/tenantInformationSummary/postSbiTenantNameEvn", c -> {
            // Unlike most tenant lookups here, this one does not throw on an unknown name:
            // tenantByName gives null and the reply has no data. The name may also be the tenant's
            // id, in any letter case.
            JsonObject t = tenantByName(s, str(c.body(), "tenantName"));
            return t == null ? null : obj("envName", str(t, "envName"), "url", s.base, "tenantId", str(t, "id"), "realTenantId", str(t, "id"));
        });
        r.put("/mobile/auth/sso/checkSaml", c -> {
            // tenant throws Fail with ERROR when no tenant matches, so the reply never reaches
            // t.get with a null t.
            JsonObject t = tenant(s, c, str(c.body(), "tenantId"));
            return obj("checkSaml", t.get("saml"), "id", str(t, "samlId"));
        });
        // One list for the whole server, not one per tenant.
        r.put("/mobile/system/language/lang_list/isUsed", c -> s.db.get("loginLanguages"));
        r.put("/mobile/admin/tenant/getLoginSetting", c -> tenant(s, c, str(c.body(), "id")).get("loginSetting"));
        // With no user, corps gives each corp bandStatus "0" and adds no binding id.
        r.put("/mobile/auth/open/getCrops", c -> corps(s, tenant(s, c, str(c.body(), "id")), null));

        r.put("/mobile/auth/jwt/mobile/token", c -> {
            JsonObject b = c.body();
            JsonObject user = account(s, c, str(b, "tenantId"), str(b, "loginName"));
            checkPassword(s, c, user, str(b, "loginPassword"));
            // With true, grant may answer with isAuthorization and no token when the tenant
            // requires device authorisation. The SID sign-in below passes false, so it skips that
            // step.
            return grant(s, user, str(b, "deviceId"), true);
        });
        r.put("/mobile/auth/jwt/sid/mobile/token", c -> {
            JsonObject b = c.body();
            // A SID account is looked up across all tenants, so the body carries no tenantId. An
            // unknown SID gives null, which checkPassword refuses as a wrong password.
            JsonObject user = bySid(s, str(b, "loginName"));
            checkPassword(s, c, user, str(b, "loginPassword"));
            return grant(s, user, null, false);
        });
        r.put("/mobile/auth/jwt/refresh/mobile", c -> {
            JsonObject old = c.session();
            if (old == null) {
                throw new Fail(RELOGIN, c.text("Please sign in again.", "请重新登录"));
            }
            // A token that is still valid (one that a parallel request has just been given) stays.
            if (old.get("expiresAt").getAsLong() >= System.currentTimeMillis()) {
                return obj("token", str(old, "token"));
            }
            // The old token stays expired; requests that were under way with it get the same new one.
            if (find(s.arr("sessions"), "token", str(old, "replacedBy")) == null) {
                old.addProperty("replacedBy", s.issueToken(find(s.arr("users"), "id", str(old, "userId"))));
                old.addProperty("expiresAt", 0);
            }
            return obj("token", str(old, "replacedBy"));
        });
        r.put("/mobile/auth/jwt/loginOut", c -> {
            JsonObject session = c.session();
            if (session != null) {
                // Signing out with no valid session is not an error; both cases answer with no
                // data.
                remove(s.arr("sessions"), session);
            }
            return null;
        });
        r.put("/mobile/admin/loginAuthorization/upsert", c -> {
            JsonObject b = c.body();
            JsonObject user = account(s, c, str(b, "tenantId"), str(b, "loginName"));
            checkPassword(s, c, user, str(b, "pw"));
            // The device is marked "1" and no token is given. grant lets a device through only
            // when its mark is "2", so this route on its own never completes a sign-in. A missing
            // deviceId is stored under the key "null" by String.valueOf.
            user.getAsJsonObject("devices").addProperty(String.valueOf(str(b, "deviceId")), "1");
            return null;
        });

        r.put("/mobile/admin/user/me", c -> userInfo(s, c.user()));
        r.put("/mobile/admin/user/saveReadedPrivacyPolicy", c -> {
            c.user().addProperty("isReadedPrivacyPolicy", true);
            return null;
        });
        r.put("/mobile/admin/tenantlanguage/getLanguageListByUserTenantId", c -> c.tenant().get("languages"));
        r.put("/mobile/admin/user/update/busiuser", c -> {
            JsonObject user = c.user();
            JsonObject b = c.body();
            // Only non-empty fields are copied, so an omitted or blank field keeps the stored
            // value.
            for (String key : new String[]{"email", "languageCode", "calendarWeekBegin"}) {
                if (!empty(str(b, key))) {
                    user.addProperty(key, str(b, key));
                }
            }
            for (String key : new String[]{"datasetLanguageFlag", "currencyUnitFlag"}) {
                if (!empty(str(b, key))) {
                    // These two flags are stored as numbers, with 0 as the fallback passed to
                    // number.
                    user.addProperty(key, StubServer.number(str(b, key), 0));
                }
            }
            return null;
        });
        // Shared by the tenant and SID routes. The tenantId field is looked up by name or id. When
        // that gives no user, loginName is tried as a SID account instead.
        Handler changePassword = c -> {
            JsonObject b = c.body();
            JsonObject t = tenantByName(s, str(b, "tenantId"));
            JsonObject user = t == null ? null : byLoginName(s, t, str(b, "loginName"));
            if (user == null) {
                user = bySid(s, str(b, "loginName"));
            }
            // Either field name is accepted for each password. Both arrive encrypted and are
            // compared after decryptPassword.
            String old = decryptPassword(empty(str(b, "oldPass")) ? str(b, "oldPassword") : str(b, "oldPass"));
            String now = decryptPassword(empty(str(b, "newPass")) ? str(b, "newPassword") : str(b, "newPass"));
            // An unknown account gets the same message as a wrong current password. Unlike
            // checkPassword, a wrong value here does not count towards the lock.
            if (user == null || !str(user, "password").equals(old)) {
                throw new Fail(ERROR, c.text("The current password is incorrect.", "原密码错误"));
            }
            if (empty(now) || now.equals(old)) {
                throw new Fail(ERROR, c.text("The new password must differ from the current one.", "新密码不能与原密码相同"));
            }
            user.addProperty("password", now);
            // These two fields are sent back by grant at each sign-in. Removing them means the
            // next sign-in carries neither.
            user.remove("operationCode");
            user.remove("operationMessage");
            return null;
        };
        r.put("/mobile/admin/user/changePassword", changePassword);
        r.put("/mobile/admin/user/sid/updatePassword", changePassword);
        r.put("/mobile/admin/user/sendUnlockAccountEmail", c -> {
            JsonObject b = c.body();
            // mail only records the request in the mails list and returns null, so the reply
            // carries no data.
            return mail(s, account(s, c, str(b, "tenantId"), str(b, "loginName")), "unlock");
        });
        r.put("/mobile/admin/user/forgetPassword", c -> {
            // This route reads tenantId and email from the query string, not the body. The first
            // user of that tenant whose e-mail matches, ignoring case, gets the mail.
            JsonObject t = tenant(s, c, c.query.get("tenantId"));
            for (JsonElement e : s.arr("users")) {
                JsonObject user = e.getAsJsonObject();
                if (str(t, "id").equals(str(user, "tenantId")) && String.valueOf(str(user, "email")).equalsIgnoreCase(c.query.get("email"))) {
                    return mail(s, user, "reset");
                }
            }
            throw new Fail(ERROR, c.text("No account of this tenant uses this e-mail address.", "该租户下没有使用此邮箱的账号"));
        });
        r.put("/mobile/admin/user/sid/sendEmail", c -> {
            JsonObject user = bySid(s, str(c.body(), "userName"));
            if (user == null) {
                throw new Fail(ERROR, c.text("This SID account does not exist.", "SID账号不存在"));
            }
            return mail(s, user, "sid-reset");
        });

        r.put("/mobile/auth/open/auth2/getToken", c -> {
            JsonObject b = c.body();
            // An unbound code is not an error. The reply echoes it with isBound "0", so the app
            // can pass it to bindAndLogin.
            JsonObject bound = boundTo(s, str(b, "openType"), str(b, "code"), str(b, "cropId"));
            if (bound == null) {
                return obj("isBound", "0", "code", str(b, "code"));
            }
            JsonObject user = find(s.arr("users"), "id", str(bound, "userId"));
            String type = str(b, "openType");
            // openType "3" is WeChat and "4" is Alipay. Any other value is treated as WeCom, and
            // each type has its own tenant switch and error code.
            String flag = "3".equals(type) ? "wechatLoginFlag" : "4".equals(type) ? "alipayLoginFlag" : "qywxLoginFlag";
            if (!"1".equals(str(tenantOf(s, user).getAsJsonObject("loginSetting"), flag))) {
                throw new Fail("3".equals(type) ? "220000408" : "4".equals(type) ? "220000409" : "220000407",
                        c.text("This tenant does not allow this quick sign-in.", "当前租户不支持该快捷登录"));
            }
            // The tenant's switch is checked before the lock, and no password is involved, so
            // failedLogins is neither read nor changed here.
            if (user.get("locked").getAsBoolean()) {
                throw new Fail(LOCKED, c.text("Your account is locked.", "您的账号已被锁定，请联系管理员进行解锁"));
            }
            return obj("isBound", "1", "token", s.issueToken(user), "isReadedPrivacyPolicy", user.get("isReadedPrivacyPolicy"));
        });
        r.put("/mobile/auth/open/auth2/bindAndLogin", c -> {
            JsonObject b = c.body();
            JsonObject user = account(s, c, str(b, "tenantId"), str(b, "loginName"));
            // The password is checked first, so a wrong one still counts towards the lock even
            // when the code turns out to be unusable.
            checkPassword(s, c, user, str(b, "loginPassword"));
            // No corp is passed, so the code is matched whatever corp it was bound under.
            JsonObject other = boundTo(s, str(b, "openType"), str(b, "openCode"), null);
            // A code already bound to this same user is accepted; bind then replaces that user's
            // old binding of this type.
            if (empty(str(b, "openCode")) || other != null && !str(other, "userId").equals(str(user, "id"))) {
                return obj("codeValid", "0");
            }
            bind(s, user, str(b, "openType"), str(b, "openCode"), str(b, "cropId"));
            return grant(s, user, str(b, "deviceId"), true);
        });
        r.put("/mobile/admin/openUserRelation/auth2/checkMyBindRelation", c -> {
            JsonObject user = c.user();
            JsonArray relations = new JsonArray();
            // Only WeChat and Alipay are listed. WeCom bindings, kept per corp, are answered by
            // checkMyBindQYWX.
            for (String type : new String[]{"3", "4"}) {
                JsonObject bound = bindingOf(s, user, type, null);
                relations.add(obj("id", bound == null ? "" : str(bound, "id"), "nickName", str(bound, "nickName"),
                        "bandStatus", bound == null ? "0" : "1", "openType", type));
            }
            return relations;
        });
        r.put("/mobile/admin/openUserRelation/auth2/checkMyBindQYWX", c -> corps(s, c.tenant(), c.user()));
        r.put("/mobile/admin/openUserRelation/reSetBindRelation", c -> {
            JsonObject user = c.user();
            // The items are binding ids, removed one at a time. If a later id fails, the earlier
            // ones are already gone when Fail is thrown.
            for (String id : c.items()) {
                JsonObject bound = find(s.arr("bindings"), "id", id);
                if (bound == null || !str(user, "id").equals(str(bound, "userId"))) {
                    throw new Fail(ERROR, c.text("The account is not linked.", "该账号未绑定"));
                }
                remove(s.arr("bindings"), bound);
            }
            return null;
        });
        r.put("/mobile/admin/openUserRelation/auth2/bindingRelation", c -> {
            JsonObject user = c.user();
            JsonObject b = c.body();
            JsonObject other = boundTo(s, str(b, "openType"), str(b, "code"), str(b, "cropId"));
            // An empty code is refused with the same message as a code bound to another user.
            if (empty(str(b, "code")) || other != null && !str(other, "userId").equals(str(user, "id"))) {
                throw new Fail(ERROR, c.text("This account is bound to another user.", "该账号已绑定其他用户"));
            }
            bind(s, user, str(b, "openType"), str(b, "code"), str(b, "cropId"));
            return null;
        });

        r.put("/mobile/fillndata/fdDataManage/appGetFillAuth", c -> c.user().get("fillAuth"));
        r.put("/mobile/admin/loginAuthorization/getSwitch", c -> c.tenant().get("captchaLogin"));
        r.put("/mobile/admin/loginAuthorization/generateAndSendCaptcha", c -> {
            // Six digits, zero-padded, for example 42 becomes "000042". It is stored on the user
            // and replaces any earlier code.
            String code = String.format("%06d", new Random().nextInt(1000000));
            c.user().addProperty("captcha", code);
            return json(code);
        });
        r.put("/mobile/admin/fun/menu/getAppAuthorizedAllTree", c -> {
            // The result is unused. The menu tree is the same stored one for every caller.
            c.user();
            return s.db.get("menus");
        });
        r.put("/mobile/admin/tenant/getLogoUrl/", c -> {
            c.user();
            // The first path segment after the route is the tenant's name or id. A logo path that
            // starts with "/" is made absolute with this server's base.
            String logo = str(tenant(s, c, c.tail.split("/")[0]), "logoUrl");
            return json(logo.startsWith("/") ? s.base + logo : logo);
        });
        // Before sign-in, the first notice flagged beforeLogin is given. After sign-in, the first
        // notice of the user's tenant is given.
        r.put("/mobile/message/loginBeforeMessage/queryReleaseSysBefore", c -> notice(s, null));
        r.put("/mobile/message/message/notice/release", c -> notice(s, str(c.user(), "tenantId")));
        r.put("/mobile/system/sysOperLog/recordOperLog", c -> log(s, c, "operationLogs"));
        r.put("/mobile/bi/metaDashboard/insertBoardLog", c -> log(s, c, "boardLogs"));

        r.put("/mobile/auth/jwt/appScanQRCode", c -> {
            JsonObject user = c.user();
            // Only a PC code still in "waiting" can be scanned. The scanning user is recorded, and
            // the later confirm must come from that same user.
            JsonObject qr = qr(s, str(c.body(), "id"), "pc", "waiting");
            if (qr != null) {
                qr.addProperty("status", "scanned");
                qr.addProperty("userId", str(user, "id"));
            }
            return json(qr != null);
        });
        r.put("/mobile/auth/authToLogin/appScanQRCodeLogin/token", c -> {
            JsonObject user = c.user();
            JsonObject b = c.body();
            JsonObject qr = qr(s, str(b, "id"), "pc", "scanned");
            boolean ok = qr != null && str(user, "id").equals(str(qr, "userId"));
            if (ok) {
                // confirmLoginFlag "1" confirms, and any other value declines. Either way the
                // reply is true, because the step itself succeeded.
                qr.addProperty("status", "1".equals(str(b, "confirmLoginFlag")) ? "confirmed" : "declined");
            }
            return json(ok);
        });
        r.put("/mobile/auth/authToLogin/tv/authorizedTVLogin/", c -> {
            JsonObject user = c.user();
            // A TV code goes from "waiting" straight to "confirmed", with no separate scan step.
            // The reply is the string "1" or "0", not a boolean.
            JsonObject qr = qr(s, c.tail.split("/")[0], "tv", "waiting");
            if (qr != null) {
                qr.addProperty("status", "confirmed");
                qr.addProperty("userId", str(user, "id"));
            }
            return json(qr == null ? "0" : "1");
        });

        r.put("/mobile/system/appVersionManage/version/newest", c -> {
            JsonObject b = c.body();
            JsonObject newest = null;
            boolean force = false;
            for (JsonElement e : s.arr("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                // Entries are matched on appName and platform, ignoring case.
                if (!String.valueOf(str(b, "appName")).equalsIgnoreCase(str(v, "appName"))
                        || !String.valueOf(str(b, "platform")).equalsIgnoreCase(str(v, "platform"))) {
                    continue;
                }
                if (newest == null || newer(str(v, "version"), str(newest, "version"))) {
                    newest = v;
                }
                // The flag is set if any matching version that is newer than the caller's is
                // forced, even when it is not the newest. Example: the caller has v4.07.00, the
                // stored versions are 4.08.00 (forced) and 4.09.00 (not forced). The reply is
                // 4.09.00 with hasForceUpdateVersion true.
                force |= "1".equals(str(v, "forceUpdateFlag")) && newer(str(v, "version"), str(b, "version"));
            }
            // No newer version than the caller's: no data (the app then says it is up to date).
            if (newest == null || !newer(str(newest, "version"), str(b, "version"))) {
                return null;
            }
            // The reply is a copy, so adding the flag leaves the stored version unchanged.
            JsonObject reply = newest.deepCopy();
            reply.addProperty("hasForceUpdateVersion", force);
            return reply;
        });
        r.put("/manufacturer/jpushStatus", c -> {
            JsonElement on = s.db.getAsJsonObject("pushApps").get(String.valueOf(str(c.body(), "appName")));
            // An app that has no entry in pushApps answers false.
            return json(on != null && on.getAsBoolean());
        });
        // Keeps the device's latest report under its token; answers the one it replaces (or null).
        r.put("/client/synDeviceInfo", c -> {
            JsonObject b = c.body();
            JsonObject known = find(s.arr("pushDevices"), "token", str(b, "token"));
            if (known != null) {
                remove(s.arr("pushDevices"), known);
            }
            // The request body itself is stored, so at most one entry stays per token.
            s.arr("pushDevices").add(b);
            return known;
        });
    }

    // ---- tenants and users ----

    static JsonObject tenantByName(StubServer s, String name) {
        for (JsonElement e : s.arr("tenants")) {
            JsonObject t = e.getAsJsonObject();
            if (name != null && (name.trim().equalsIgnoreCase(str(t, "name")) || name.trim().equalsIgnoreCase(str(t, "id")))) {
                return t;
            }
        }
        return null;
    }

    static JsonObject tenant(StubServer s, StubServer.Call c, String name) {
        JsonObject t = tenantByName(s, name);
        if (t == null) {
            throw new Fail(ERROR, c.text("The tenant does not exist.", "租户不存在"));
        }
        return t;
    }

    /**
     * Matches the user's tenantId against tenant ids exactly.
     */
    static JsonObject tenantOf(StubServer s, JsonObject user) {
        return find(s.arr("tenants"), "id", str(user, "tenantId"));
    }

    /**
     * The login name is compared ignoring case, and only among the users of this tenant.
     */
    static JsonObject byLoginName(StubServer s, JsonObject tenant, String loginName) {
        for (JsonElement e : s.arr("users")) {
            JsonObject user = e.getAsJsonObject();
            if (str(tenant, "id").equals(str(user, "tenantId")) && String.valueOf(str(user, "loginName")).equalsIgnoreCase(loginName)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Searches the users of every tenant and gives the first whose sidAccount matches, ignoring
     * case. A null account gives null.
     */
    static JsonObject bySid(StubServer s, String account) {
        for (JsonElement e : s.arr("users")) {
            JsonObject user = e.getAsJsonObject();
            if (account != null && account.equalsIgnoreCase(str(user, "sidAccount"))) {
                return user;
            }
        }
        return null;
    }

    /** The user of a tenant; an unknown tenant fails, an unknown user is checked like a wrong password. */
    static JsonObject account(StubServer s, StubServer.Call c, String tenantId, String loginName) {
        return byLoginName(s, tenant(s, c, tenantId), loginName);
    }

    /** Checks the AES password; wrong ones count towards the lock, a locked account is refused. */
    static void checkPassword(StubServer s, StubServer.Call c, JsonObject user, String encrypted) {
        if (user == null) {
            throw new Fail(WRONG_PASSWORD, c.text("The account or password is incorrect.", "账号或密码错误"));
        }
        if (user.get("locked").getAsBoolean()) {
            throw new Fail(LOCKED, c.text("Your account is locked. Ask for an unlock e-mail or contact your administrator.",
                    "您的账号已被锁定，请联系管理员进行解锁"));
        }
        if (!str(user, "password").equals(decryptPassword(encrypted))) {
            int failed = user.get("failedLogins").getAsInt() + 1;
            int left = s.db.get("maxLoginFailures").getAsInt() - failed;
            user.addProperty("failedLogins", failed);
            if (left <= 0) {
                user.addProperty("locked", true);
                throw new Fail(LOCKED, c.text("Too many wrong passwords: your account is locked.", "密码错误次数过多，账号已被锁定"));
            }
            throw new Fail(WRONG_PASSWORD, c.text("The account or password is incorrect; " + left + " attempt(s) left before the account is locked.",
                    "账号或密码错误，再错" + left + "次账号将被锁定"));
        }
        user.addProperty("failedLogins", 0);
    }

    /** The sign-in reply: a token, unless the tenant wants this device authorised first. */
    static JsonObject grant(StubServer s, JsonObject user, String deviceId, boolean checkDevice) {
        // Device marks are "0" when unknown, "1" after the loginAuthorization upsert, and "2" when
        // authorised. Only "2" gets past the check. With no check, isAuthorization is sent as null
        // alongside the token.
        JsonObject tenant = tenantOf(s, user);
        String authorization = null;
        if (checkDevice && tenant.get("deviceAuthorization").getAsBoolean()) {
            authorization = str(user.getAsJsonObject("devices"), String.valueOf(deviceId));
            authorization = authorization == null ? "0" : authorization;
            if (!"2".equals(authorization)) {
                return obj("isAuthorization", authorization, "codeValid", "1");
            }
        }
        return obj("token", s.issueToken(user), "id", str(user, "id"), "tenantId", str(user, "tenantId"),
                "loginName", str(user, "loginName"), "email", str(user, "email"), "calendarWeekBegin", str(user, "calendarWeekBegin"),
                "isAuthorization", authorization, "operationCode", str(user, "operationCode"),
                "operationMessage", str(user, "operationMessage"), "isReadedPrivacyPolicy", user.get("isReadedPrivacyPolicy"),
                "codeValid", "1", "busiTenantExtendVO", tenant.get("extend"));
    }

    /**
     * The user's profile together with the tenant's extend object.
     */
    static JsonObject userInfo(StubServer s, JsonObject user) {
        return obj("id", str(user, "id"), "firstName", str(user, "firstName"), "lastName", str(user, "lastName"),
                "loginName", str(user, "loginName"), "email", str(user, "email"), "tenantId", str(user, "tenantId"),
                "languageCode", str(user, "languageCode"), "datasetLanguageFlag", user.get("datasetLanguageFlag"),
                "currencyUnitFlag", user.get("currencyUnitFlag"), "calendarWeekBegin", str(user, "calendarWeekBegin"),
                "roles", user.get("roles"), "busiTenantExtendVO", tenantOf(s, user).get("extend"));
    }

    static JsonElement mail(StubServer s, JsonObject user, String kind) {
        s.arr("mails").add(obj("to", str(user, "email"), "userId", str(user, "id"), "kind", kind));
        return null;
    }

    // ---- third-party bindings: openType 2 WeCom (per corp), 3 WeChat, 4 Alipay ----

    static JsonObject boundTo(StubServer s, String openType, String code, String cropId) {
        for (JsonElement e : s.arr("bindings")) {
            JsonObject b = e.getAsJsonObject();
            if (code != null && code.equals(str(b, "code")) && String.valueOf(openType).equals(str(b, "openType"))
                    && (empty(cropId) || cropId.equals(str(b, "cropId")))) {
                return b;
            }
        }
        return null;
    }

    /**
     * A null cropId matches any corp. bind passes one only for WeCom, openType "2".
     */
    static JsonObject bindingOf(StubServer s, JsonObject user, String openType, String cropId) {
        for (JsonElement e : s.arr("bindings")) {
            JsonObject b = e.getAsJsonObject();
            if (str(user, "id").equals(str(b, "userId")) && openType.equals(str(b, "openType"))
                    && (cropId == null || cropId.equals(str(b, "cropId")))) {
                return b;
            }
        }
        return null;
    }

    /**
     * The user's earlier binding of the same type, and for WeCom of the same corp, is removed
     * first. So a user keeps at most one binding per type, or per corp for WeCom. Bindings of
     * other users are not checked here; the callers check that before calling.
     */
    static void bind(StubServer s, JsonObject user, String openType, String code, String cropId) {
        JsonObject old = bindingOf(s, user, String.valueOf(openType), "2".equals(openType) ? String.valueOf(cropId) : null);
        if (old != null) {
            remove(s.arr("bindings"), old);
        }
        s.arr("bindings").add(obj("id", s.newId("BD"), "userId", str(user, "id"), "openType", openType, "code", code,
                "cropId", cropId, "nickName", null));
    }

    /** The tenant's WeCom corps, with the user's binding state and binding id for each. */
    static JsonArray corps(StubServer s, JsonObject tenant, JsonObject user) {
        JsonArray corps = new JsonArray();
        for (JsonElement e : tenant.getAsJsonArray("corps")) {
            JsonObject corp = e.getAsJsonObject().deepCopy();
            JsonObject bound = user == null ? null : bindingOf(s, user, "2", str(corp, "cropId"));
            corp.addProperty("bandStatus", bound == null ? "0" : "1");
            // The id that an unbind names is the binding's, as in checkMyBindRelation.
            if (user != null) {
                corp.addProperty("id", bound == null ? "" : str(bound, "id"));
            }
            corp.addProperty("nickName", str(bound, "nickName"));
            corps.add(corp);
        }
        return corps;
    }

    // ---- small things ----

    static JsonElement notice(StubServer s, String tenantId) {
        // With no tenant, gives the first notice flagged beforeLogin. With a tenant, gives the
        // first notice of that tenant. Gives null when none matches.
        for (JsonElement e : s.arr("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (tenantId == null ? n.get("beforeLogin").getAsBoolean() : tenantId.equals(str(n, "tenantId"))) {
                return obj("title", str(n, "title"), "content", str(n, "content"), "appInformWay", str(n, "appInformWay"));
            }
        }
        return null;
    }

    static JsonElement log(StubServer s, StubServer.Call c, String list) {
        JsonObject entry = c.body();
        JsonObject session = c.session();
        entry.addProperty("byUserId", session == null ? null : str(session, "userId"));
        s.arr(list).add(entry);
        return null;
    }

    /**
     * Gives null unless the code exists and has both the kind and the status asked for. This keeps
     * each QR step in order.
     */
    static JsonObject qr(StubServer s, String id, String kind, String status) {
        JsonObject qr = find(s.arr("qrCodes"), "id", id);
        return qr != null && kind.equals(str(qr, "kind")) && status.equals(str(qr, "status")) ? qr : null;
    }

    /** Whether version a ("v4.08.00") is newer than b. */
    static boolean newer(String a, String b) {
        String[] x = String.valueOf(a).replaceAll("[vV]", "").split("\\.");
        String[] y = String.valueOf(b).replaceAll("[vV]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = StubServer.number(i < x.length ? x[i] : "0", 0) - StubServer.number(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }
}
