/*
 * Stand-in for the app's HTTP backend: the catalogue and member endpoints of api.shop.example and
 * api.shopapp.example (accounts, members, addresses, goods, shops, home, public, orders, city,
 * update, activities, adverts, AI-order lists). Answers are computed from the store and the request.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubbackend.BackendServer.api;
import static stubbackend.BackendServer.fail;
import static stubbackend.BackendServer.noLogin;
import static stubbackend.BackendServer.ok;
import static stubbackend.Db.*;

class ShopApi {

    static BackendServer.Resp handle(Db db, BackendServer.Req r) {
        JsonObject m = db.memberByToken(r.token);
        String uid = m == null ? "" : s(m, "UserId");
        int pageIndex = toInt(r.get("pageIndex"), 1), pageSize = toInt(r.get("pageSize"), 10);
        switch (r.lpath) {
            // ---- accounts ------------------------------------------------------------------------
            case "/api/memaccount/getphonecode": {
                String code = String.format("%06d", db.rnd.nextInt(1000000));
                db.d.getAsJsonObject("sms").addProperty(r.get("phone"), code);
                db.d.getAsJsonObject("smsLast").addProperty(r.get("phone"), code);
                return api(0, null, "验证码已发送：" + code);
            }
            case "/api/memaccount/register": {
                String phone = r.get("Phone"), code = r.get("Code");
                JsonObject sms = db.d.getAsJsonObject("sms");
                if (db.find("members", "UPhone", phone) != null) return fail("该手机号已注册");
                if (!sms.has(phone) || !sms.get(phone).getAsString().equals(r.get("CodeNum"))) return fail("验证码错误");
                JsonObject shop = given(code) ? db.find("shops", "Code", code) : null;
                if (given(code) && shop == null) return fail("商家邀请码不存在");
                sms.remove(phone);
                JsonObject nm = newMember(db, phone, r.get("Pwd"), r.get("CityId"));
                nm.addProperty("ShopId", shop == null ? "" : s(shop, "Id"));
                nm.addProperty("FocusShopId", shop == null ? "" : s(shop, "Id"));
                return loggedIn(db, nm, "注册成功");
            }
            case "/api/memaccount/login": {
                JsonObject lm = db.find("members", "UPhone", r.get("Phone"));
                if (lm == null || !s(lm, "Pwd").equals(r.get("Pwd"))) return fail("用户名或密码错误");
                if (given(r.get("CityId"))) lm.addProperty("CityId", r.get("CityId"));
                return loggedIn(db, lm, "登录成功");
            }
            case "/api/memaccount/thirdlogin": {
                String bind = r.get("TName") + ":" + r.get("TUID");
                for (JsonObject x : db.list("members")) {
                    if (strings(x, "Binds").contains(bind)) return loggedIn(db, x, "登录成功");
                }
                if (toInt(r.get("Double"), 1) != 2) return api(2, null, "请绑定手机号");
                JsonObject x = db.find("members", "UPhone", r.get("Phone"));
                if (x == null) x = newMember(db, r.get("Phone"), r.get("pwd"), r.get("CityId"));
                else if (!s(x, "Pwd").equals(r.get("pwd"))) return fail("手机号或密码错误");
                x.getAsJsonArray("Binds").add(bind);
                return loggedIn(db, x, "绑定成功");
            }
            case "/api/memaccount/findpassword": {
                JsonObject x = db.find("members", "UPhone", r.get("phone"));
                if (x == null) return fail("该手机号未注册");
                String pwd = String.format("%06d", db.rnd.nextInt(1000000));
                x.addProperty("Pwd", pwd);
                db.d.getAsJsonObject("smsLast").addProperty(r.get("phone"), pwd);
                return api(0, null, "新密码已通过短信发送到您的手机");
            }
            case "/api/city/getenablecities": {
                JsonArray a = new JsonArray();
                for (JsonObject c : db.list("cities")) a.add(copy(new JsonObject(), c, "Id", "CityCode", "CityName", "FirstWord"));
                return ok(a);
            }
            case "/api/city/getlistarea": {
                String pid = given(r.get("pId")) ? r.get("pId") : "0";
                JsonArray a = new JsonArray();
                for (JsonObject x : db.list("regions")) {
                    if (!s(x, "AreaPId").equals(pid)) continue;
                    JsonObject y = x.deepCopy();
                    String all = s(x, "Area");
                    for (JsonObject p = db.find("regions", "AreaId", s(x, "AreaPId")); p != null; p = db.find("regions", "AreaId", s(p, "AreaPId"))) all = s(p, "Area") + all;
                    y.addProperty("AllArea", all);
                    a.add(y);
                }
                return ok(a);
            }
            case "/api/softwareupdate/index": {
                JsonObject v = db.d.getAsJsonObject("appVersion").deepCopy();
                int number = toInt(r.get("number"), 0);
                if (number >= i(v, "VersionNum")) {
                    v.addProperty("VersionNum", number);
                    v.addProperty("Info", "已是最新版本");
                }
                return ok(v);
            }
            case "/api/public/gethelpinfolist": {
                JsonArray a = new JsonArray();
                for (JsonObject h : db.list("helps")) a.add(copy(new JsonObject(), h, "Id", "NewsTitle"));
                return ok(a);
            }
            case "/api/public/getpayset": {
                JsonObject order = db.find("orders", "OrderCode", r.get("orderCode"));
                return ok(paySet(db, order != null ? s(order, "CompanyId") : r.get("id").split("-")[0]));
            }
            case "/api/public/gethotsearchlist": {
                JsonArray a = new JsonArray();
                for (JsonObject k : db.list("hotKeywords")) a.add(searchKey(db, s(k, "Name"), i(k, "Type"), ""));
                return ok(a);
            }
            case "/api/public/getsearchlist": {
                String kw = r.get("keyWord"), city = r.get("cityId");
                JsonArray top = new JsonArray(), keys = new JsonArray();
                if (given(kw)) {
                    for (int t = 1; t <= 3; t++) {
                        JsonObject k = searchKey(db, kw, t, city);
                        if (i(k, "Num") > 0) top.add(k);
                    }
                    List<String> names = new ArrayList<>();
                    for (JsonObject k : db.list("hotKeywords")) if (s(k, "Name").contains(kw) && !names.contains(s(k, "Name"))) { names.add(s(k, "Name")); keys.add(searchKey(db, s(k, "Name"), i(k, "Type"), city)); }
                    for (JsonObject g : db.list("goods")) if (s(g, "ProName").contains(kw) && inCity(db.shop(s(g, "CompanyId")), city) && !names.contains(s(g, "ProName"))) { names.add(s(g, "ProName")); keys.add(searchKey(db, s(g, "ProName"), 1, city)); }
                    for (JsonObject sh : db.list("shops")) if (s(sh, "Name").contains(kw) && inCity(sh, city) && !names.contains(s(sh, "Name"))) { names.add(s(sh, "Name")); keys.add(searchKey(db, s(sh, "Name"), b(sh, "IsHead") ? 3 : 2, city)); }
                }
                JsonObject res = new JsonObject();
                res.add("SearchTopList", top);
                res.add("SearchKeyList", keys);
                return ok(res);
            }
            case "/api/public/search": {
                JsonArray a = new JsonArray();
                for (JsonObject k : db.list("hotKeywords")) if (i(k, "Type") == toInt(r.get("type"), 1)) a.add(s(k, "Name"));
                return ok(a);
            }
            case "/api/public/userfirstshare": {
                JsonObject sh = o("UserId", uid, "Time", now());
                copy(sh, r.json == null ? new JsonObject() : r.json, "CompanyId", "Info", "MobileCode", "OperaType", "RelatedBusinesses", "SharePlatform");
                db.d.getAsJsonArray("shares").add(sh);
                return api(0, null, "分享成功");
            }
            case "/api/public/getcompanypayset": {
                JsonArray a = new JsonArray();
                for (JsonObject p : db.list("payTypes")) a.add(o("Id", i(p, "Id"), "Name", s(p, "Name"), "PayId", String.valueOf(i(p, "Id"))));
                return ok(a);
            }
            case "/api/main/logexception":
                return api(0, null, "");
            // ---- catalogue -----------------------------------------------------------------------
            case "/api/goods/getgoodlistmenumodels": {
                JsonObject res = new JsonObject();
                res.add("CatModels", menuCatTree(db));
                res.add("CircleModels", areaTree(db, r.get("cityId")));
                return ok(res);
            }
            case "/api/biz/getbizmenudata": {
                JsonObject res = new JsonObject();
                res.add("CatList", menuCatTree(db));
                res.add("AreaList", areaTree(db, r.get("cityId")));
                res.add("SortDataList", db.d.get("sortOptions").deepCopy());
                return ok(res);
            }
            case "/api/main/gethomecategorylist":
                return ok(catTree(db, given(r.get("parentId")) ? r.get("parentId") : "0"));
            case "/api/main/getmaincategory":
                return ok(homeCats(db));
            case "/api/goods/getlist":
                return ok(goodsByShop(db, r, m, pageIndex, pageSize));
            case "/api/goods/getgoodshandleractivitylist":
            case "/api/goods/getshopgoodonsalelist":
            case "/api/goods/search": {
                List<JsonObject> gs = new ArrayList<>();
                Set<Integer> cls = r.lpath.endsWith("onsalelist") ? classSubtree(db.shop(r.get("companyId")), toInt(r.get("catId"), 0)) : null;
                for (JsonObject g : db.list("goods")) {
                    if (given(r.get("companyId")) && !s(g, "CompanyId").equals(r.get("companyId"))) continue;
                    if (!given(r.get("companyId")) && !inCity(db.shop(s(g, "CompanyId")), r.get("cityId"))) continue;
                    if (given(r.get("keyWord")) && !s(g, "ProName").contains(r.get("keyWord"))) continue;
                    if ("true".equals(r.get("isRecommend")) && !b(g, "IsRecommend")) continue;
                    if ("true".equals(r.get("isSpecial")) && !b(g, "IsSpecial")) continue;
                    if (given(r.get("sellType")) && !strings(g, "SellTypeIds").contains(r.get("sellType"))) continue;
                    if (cls != null && !cls.isEmpty() && !cls.contains(i(g, "ShopCatId"))) continue;
                    gs.add(g);
                }
                sortGoods(db, gs, r.get("orderFile"));
                return ok(page(items(db, gs), pageIndex, pageSize, "List"));
            }
            case "/api/goods/getcollectgoodlist": {
                if (m == null) return noLogin();
                List<JsonObject> gs = new ArrayList<>();
                for (String id : strings(m, "CollectGoods")) if (db.good(id) != null) gs.add(db.good(id));
                return ok(page(items(db, gs), pageIndex, pageSize, "List"));
            }
            case "/api/goods/getgoodscollect": {
                if (m == null) return noLogin();
                if (db.good(r.get("id")) == null) return fail("商品不存在");
                return api(0, null, toggle(m, "CollectGoods", r.get("id")) ? "收藏成功" : "已取消收藏");
            }
            case "/api/goods/goodinfo":
                return goodInfo(db, r, m);
            case "/api/goods/getcommentlist": {
                int type = toInt(r.get("type"), 0);
                List<JsonObject> cs = new ArrayList<>();
                for (JsonObject c : comments(db, r.get("goodId"))) {
                    if (type != 0 && i(c, "TypeComm") != type) continue;
                    cs.add(copy(new JsonObject(), c, "Info", "Rank", "UNickName", "AddTimeString", "IsNoName", "UHeadImg"));
                }
                return ok(page(cs, pageIndex, pageSize, "Lst"));
            }
            case "/api/goods/getlistcommentstatistical": {
                JsonArray a = new JsonArray();
                List<JsonObject> cs = comments(db, r.get("goodId"));
                for (JsonObject t : db.list("commentTypes")) {
                    int n = 0;
                    for (JsonObject c : cs) if (i(t, "Type") == 0 || i(c, "TypeComm") == i(t, "Type")) n++;
                    a.add(o("Type", i(t, "Type"), "TypeName", s(t, "TypeName"), "CommentNum", String.valueOf(n), "ContentTotal", n));
                }
                return ok(a);
            }
            case "/api/biz/getlist":
            case "/api/biz/search":
            case "/api/biz/searchcompany":
            case "/api/biz/collectbizlist": {
                if (r.lpath.endsWith("collectbizlist") && m == null) return noLogin();
                boolean heads = r.lpath.endsWith("searchcompany");
                double[] pt = point(r.p, "mapy", "mapx");
                Set<String> cats = db.subtree("categories", r.get("catId")), areas = db.subtree("areas", r.get("areaId"));
                double range = toDbl(r.get("rangeNum"));
                List<JsonObject> shops = new ArrayList<>();
                for (JsonObject sh : db.list("shops")) {
                    if (r.lpath.endsWith("collectbizlist")) { if (strings(m, "CollectShops").contains(s(sh, "Id"))) shops.add(sh); continue; }
                    if (b(sh, "IsHead") != heads || !inCity(sh, r.get("cityId"))) continue;
                    if (given(r.get("keyWord")) && !s(sh, "Name").contains(r.get("keyWord"))) continue;
                    if (!cats.isEmpty() && Collections.disjoint(cats, strings(sh, "CatIds"))) continue;
                    if (!areas.isEmpty() && !areas.contains(s(sh, "AreaId"))) continue;
                    double dist = distance(pt[0], pt[1], dbl(sh, "Lat"), dbl(sh, "Lng"));
                    if (range > 0 && (dist < 0 || dist > range)) continue;
                    shops.add(sh);
                }
                sortShops(db, shops, r.get("orderFile"), pt, null);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject sh : shops) rows.add(shopItem(sh, pt, m));
                return ok(page(rows, pageIndex, pageSize, "Lst"));
            }
            case "/api/biz/bizintro": {
                JsonObject sh = db.shop(r.get("id"));
                if (sh == null) return ok(null);
                if (m != null) view(m, "ViewShops", s(sh, "Id"));
                JsonObject parent = db.shop(s(sh, "ParentId"));
                int goods = 0;
                for (JsonObject g : db.list("goods")) {
                    JsonObject gs = db.shop(s(g, "CompanyId"));
                    if (s(g, "CompanyId").equals(s(sh, "Id")) || s(gs, "ParentId").equals(s(sh, "Id"))) goods++;
                }
                JsonObject res = o("Name", s(sh, "Name"), "ProPic", s(sh, "ProPic"), "Address", s(sh, "Address"), "Introduction", s(sh, "Introduction"),
                        "CreateTime", s(sh, "CreateTime"), "Collnum", collnum(db, sh), "IconNum", i(sh, "IconNum"), "GoodsCount", goods, "GoodRate", dbl(sh, "GoodRate"),
                        "ParentId", s(sh, "ParentId"), "PartentName", s(parent, "Name"), "IsColl", m != null && strings(m, "CollectShops").contains(s(sh, "Id")),
                        "ComPLon", dbl(sh, "Lng"), "CompLat", dbl(sh, "Lat"));
                for (String k : new String[] {"Linker", "CateIndustry", "CateOperate", "Aptitude"}) res.add(k, arr(sh, k));
                // Annex: the branches the intro pages list and open (a head's own, or a branch's sisters).
                String head = b(sh, "IsHead") ? s(sh, "Id") : s(sh, "ParentId");
                JsonArray branches = new JsonArray();
                for (JsonObject x : db.list("shops")) {
                    if (given(head) && s(x, "ParentId").equals(head) && !s(x, "Id").equals(s(sh, "Id"))) branches.add(o("Id", s(x, "Id"), "Name", s(x, "Name")));
                }
                res.add("Annex", branches);
                return ok(res);
            }
            case "/api/biz/bizdetail":
                return bizDetail(db, r, m);
            case "/api/biz/bizcollect": {
                if (m == null) return noLogin();
                if (db.shop(r.get("id")) == null) return fail("商家不存在");
                return api(0, null, toggle(m, "CollectShops", r.get("id")) ? "收藏成功" : "已取消收藏");
            }
            case "/api/biz/getbizproductmenudata": {
                JsonObject sh = db.shop(r.get("companyId"));
                JsonObject res = new JsonObject();
                // Id 0 is the goods page's default (all of the shop's classes).
                JsonArray classes = new JsonArray();
                classes.add(o("Id", 0, "Name", "全部分类"));
                classes.addAll(arr(sh, "Classes"));
                res.add("CatList", classes);
                res.add("SortDataList", db.d.get("sortOptions").deepCopy());
                res.add("ViewList", db.d.get("viewOptions").deepCopy());
                return ok(res);
            }
            case "/api/biz/getfavourableactivelist": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : db.list("activities")) {
                    if (i(a, "Type") > 2 || db.actStatus(a) < 0) continue;
                    if (given(r.get("companyId")) && !s(a, "CompanyId").equals(r.get("companyId"))) continue;
                    JsonObject g = db.good(s(a, "ProductId"));
                    rows.add(o("Id", s(a, "Id"), "ProPic", s(g, "ProPic"), "ProName", s(a, "Name"), "ProOldPrice", dbl(g, "ProNowPrice"), "ProNowPrice", dbl(a, "Price"),
                            "Stock", i(a, "Stock"), "ProType", i(a, "Type"), "IsExternalTuan", b(a, "IsExternalTuan"), "TuanUrl", s(a, "TuanUrl"), "CompanyId", s(a, "CompanyId"),
                            "NowDateString", now(), "StartTimeString", s(a, "StartTime"), "EndTimeString", s(a, "EndTime"), "NowDate", now(), "StartTime", s(a, "StartTime"),
                            "EndTime", s(a, "EndTime"), "Sort", rows.size()));
                }
                return ok(page(rows, pageIndex, pageSize, "List"));
            }
            // ---- home --------------------------------------------------------------------------------
            case "/api/main/getuserviewlist": {
                List<JsonObject> gs = new ArrayList<>();
                if (m != null) for (String id : strings(m, "ViewGoods")) {
                    JsonObject g = db.good(id);
                    if (g != null && inCity(db.shop(s(g, "CompanyId")), r.get("cityId"))) gs.add(g);
                }
                List<JsonObject> hot = new ArrayList<>();
                for (JsonObject g : db.list("goods")) if (!gs.contains(g) && inCity(db.shop(s(g, "CompanyId")), r.get("cityId"))) hot.add(g);
                sortGoods(db, hot, "Hot");
                for (JsonObject g : hot) if (gs.size() < 6) gs.add(g);
                return ok(items(db, gs));
            }
            case "/api/main/getfocusshop": {
                if (m == null) return noLogin();
                JsonObject sh = db.shop(s(m, "FocusShopId"));
                return ok(sh == null ? null : o("Id", s(sh, "Id"), "CompanyName", s(sh, "Name"), "Introduce", s(sh, "Introduction"), "Image", s(sh, "ProPic")));
            }
            case "/api/main/getaiisshow": {
                JsonObject c = db.find("cities", "Id", r.get("cityId"));
                return ok(c != null && b(c, "AiIsShow"));
            }
            case "/api/main/gethomeadverts": {
                JsonObject res = new JsonObject();
                res.add("Slides", adverts(db, "slide", r.get("cityId"), null));
                res.add("ShopCate", homeCats(db));
                res.add("MilddleImgs", adverts(db, "middle", r.get("cityId"), null));
                return ok(res);
            }
            case "/api/main/getapphometriggeradvertise":
            case "/api/biz/gettriggeradvertise": {
                boolean home = r.lpath.endsWith("homeTriggerAdvertise".toLowerCase());
                JsonArray a = home ? adverts(db, "pop", r.get("CityId"), null) : adverts(db, "shopPop", null, r.get("companyId"));
                String key = r.get("mobileCode") + "|" + (home ? "home" : r.get("companyId"));
                JsonObject shown = db.d.getAsJsonObject("popShown");
                if (a.size() == 0 || shown.has(key)) return ok(null);
                shown.addProperty(key, now());
                return ok(a.get(0));
            }
            case "/api/main/getadvert": {
                JsonObject ad = db.find("adverts", "Id", r.get("id"));
                return ad == null ? fail("广告不存在") : ok(advert(ad));
            }
            case "/api/activeadvertise/getactiveadvertise": {
                JsonArray a = new JsonArray();
                for (JsonObject x : db.list("modules")) {
                    if (!inCity(x, r.get("cityId"))) continue;
                    JsonObject y = x.deepCopy();
                    y.remove("CityId");
                    a.add(y);
                }
                return ok(a);
            }
            case "/api/aiorder/getlistadvertise": {
                JsonArray a = new JsonArray();
                for (JsonElement e : adverts(db, "ai", r.get("cityId"), null)) if (i(db.find("adverts", "Id", s(e.getAsJsonObject(), "Id")), "AiKind") == toInt(r.get("type"), 0)) a.add(e);
                return ok(a);
            }
            // ---- activities ----------------------------------------------------------------------
            case "/api/active/getactivetypemenu":
                return ok(db.d.get("activeTypes").deepCopy());
            case "/api/active/getlist": {
                double[] pt = point(r.p, "lat", "lng");
                Set<String> cats = db.subtree("categories", r.get("catId")), areas = db.subtree("areas", r.get("areaId"));
                int type = toInt(r.get("type"), 0), status = toInt(r.get("status"), -1);
                double range = toDbl(r.get("rangeNum"));
                List<JsonObject> acts = new ArrayList<>();
                for (JsonObject a : db.list("activities")) {
                    JsonObject sh = db.shop(s(a, "CompanyId"));
                    int st = db.actStatus(a);
                    if (st < 0 || !inCity(a, r.get("cityId")) || (type > 0 && i(a, "Type") != type) || (status >= 0 && st != status)) continue;
                    if (!areas.isEmpty() && !areas.contains(s(sh, "AreaId"))) continue;
                    if (!cats.isEmpty()) {
                        boolean hit = false;
                        for (JsonObject g : db.activityGoods(a)) hit |= cats.contains(s(g, "CatId"));
                        if (!hit) continue;
                    }
                    double dist = distance(pt[0], pt[1], dbl(sh, "Lat"), dbl(sh, "Lng"));
                    if (range > 0 && (dist < 0 || dist > range)) continue;
                    acts.add(a);
                }
                final double[] fp = pt;
                final Db fdb = db;
                if (pt[0] != 0) Collections.sort(acts, new Comparator<JsonObject>() {
                    public int compare(JsonObject x, JsonObject y) { return Double.compare(shopDist(fdb, x, fp), shopDist(fdb, y, fp)); }
                });
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : acts) {
                    rows.add(o("Id", s(a, "Id"), "Name", s(a, "Name"), "Image", s(a, "Image"), "ImageBase64", s(a, "ImageBase64"), "Type", i(a, "Type"),
                            "Status", db.actStatus(a), "Range", shopDist(db, a, pt), "CompanyName", s(db.shop(s(a, "CompanyId")), "Name"), "Price", dbl(a, "Price"),
                            "StartTimeString", s(a, "StartTime"), "EndTimeString", s(a, "EndTime"), "EndTime", s(a, "EndTime"), "Sort", rows.size(),
                            "IsExternalTuan", b(a, "IsExternalTuan"), "TuanUrl", s(a, "TuanUrl")));
                }
                return ok(page(rows, pageIndex, pageSize, "List"));
            }
            case "/api/active/getdetail": {
                JsonObject a = db.activity(given(r.get("id")) ? r.get("id") : r.get("detailId"));
                if (a == null) return ok(null);
                JsonObject sh = db.shop(s(a, "CompanyId"));
                double[] pt = point(r.p, "lat", "lng");
                JsonObject res = o("Id", s(a, "Id"), "Name", s(a, "Name"), "Image", s(a, "Image"), "ImageBase64", s(a, "ImageBase64"), "Info", s(a, "Info"),
                        "Type", i(a, "Type"), "Status", db.actStatus(a), "StartTimeString", s(a, "StartTime"), "EndTimeString", s(a, "EndTime"),
                        "CompanyId", s(a, "CompanyId"), "CompanyName", s(sh, "Name"), "CompanyAddress", s(sh, "Address"), "Range", shopDist(db, a, pt),
                        "MapLat", dbl(sh, "Lat"), "MapLng", dbl(sh, "Lng"));
                res.add("GoodsList", el(items(db, db.activityGoods(a))));
                res.add("Linker", arr(sh, "Linker"));
                return ok(res);
            }
            default:
                return MemberApi.handle(db, r, m, uid, pageIndex, pageSize);
        }
    }

    // ---- shared builders ---------------------------------------------------------------------------

    static JsonObject newMember(Db db, String phone, String pwd, String cityId) {
        JsonObject nm = o("UserId", db.nextId(), "UPhone", phone, "Pwd", pwd, "UName", "", "UHeadImg", "", "UHeadBackImg", "", "UAllPoint", 0,
                "CityId", cityId, "ShopId", "", "FocusShopId", "");
        for (String k : new String[] {"Binds", "CollectGoods", "CollectShops", "ViewGoods", "ViewShops"}) nm.add(k, new JsonArray());
        db.d.getAsJsonArray("members").add(nm);
        return nm;
    }

    static BackendServer.Resp loggedIn(Db db, JsonObject m, String msg) {
        String token = db.login(m);
        BackendServer.Resp res = api(0, memberModel(db, m, token), msg);
        res.headers.put("ck_m", token);
        return res;
    }

    static JsonObject memberModel(Db db, JsonObject m, String token) {
        String uid = s(m, "UserId");
        int orders = 0, rooms = 0, unread = 0;
        for (JsonObject x : db.list("orders")) if (s(x, "UserId").equals(uid)) orders++;
        for (JsonObject x : db.list("bookings")) if (s(x, "UserId").equals(uid)) rooms++;
        for (JsonObject x : db.list("pushes")) if (s(x, "UserId").equals(uid) && i(x, "Status") == 1) unread++;
        return o("tokenKey", token, "ShopId", s(m, "ShopId"), "UserId", uid, "UName", s(m, "UName"), "UPhone", s(m, "UPhone"), "UHeadImg", s(m, "UHeadImg"),
                "UHeadBackImg", s(m, "UHeadBackImg"), "UAllPoint", i(m, "UAllPoint"), "CollectCount", strings(m, "CollectGoods").size() + strings(m, "CollectShops").size(),
                "MsgCount", unread, "OrderCount", orders, "RoomCount", rooms);
    }

    static JsonObject paySet(Db db, String shopId) {
        JsonObject sh = db.shop(shopId);
        return (sh != null && sh.has("PaySet") ? sh.get("PaySet") : db.d.get("paySet")).getAsJsonObject().deepCopy();
    }

    static boolean inCity(JsonObject o, String cityId) {
        return o != null && (!given(cityId) || s(o, "CityId").equals(cityId));
    }

    /** Adds the id to the member's list, or removes it when present; true when added. */
    static boolean toggle(JsonObject m, String key, String id) {
        JsonArray a = m.getAsJsonArray(key);
        for (int n = 0; n < a.size(); n++) if (a.get(n).getAsString().equals(id)) { a.remove(n); return false; }
        a.add(id);
        return true;
    }

    /** Puts the id first in the member's browsing history. */
    static void view(JsonObject m, String key, String id) {
        JsonArray a = m.getAsJsonArray(key);
        for (int n = a.size() - 1; n >= 0; n--) if (a.get(n).getAsString().equals(id)) a.remove(n);
        JsonArray b = new JsonArray();
        b.add(id);
        b.addAll(a);
        m.add(key, b);
    }

    static int collnum(Db db, JsonObject sh) {
        int n = i(sh, "Collnum");
        for (JsonObject x : db.list("members")) if (strings(x, "CollectShops").contains(s(sh, "Id"))) n++;
        return n;
    }

    static JsonObject searchKey(Db db, String name, int type, String city) {
        int n = 0;
        if (type == 1) { for (JsonObject g : db.list("goods")) if (goodMatches(db, g, name) && inCity(db.shop(s(g, "CompanyId")), city)) n++; }
        else for (JsonObject sh : db.list("shops")) if (b(sh, "IsHead") == (type == 3) && s(sh, "Name").contains(name) && inCity(sh, city)) n++;
        return o("Name", name, "Type", type, "Num", n, "Count", n);
    }

    /** A search word matches a good by its name, its shop's name or its category's name. */
    static boolean goodMatches(Db db, JsonObject g, String kw) {
        return s(g, "ProName").contains(kw) || s(db.shop(s(g, "CompanyId")), "Name").contains(kw)
                || s(db.find("categories", "Id", s(g, "CatId")), "Name").contains(kw);
    }

    static JsonArray catTree(Db db, String parentId) {
        JsonArray a = new JsonArray();
        for (JsonObject c : db.list("categories")) {
            if (!s(c, "ParentId").equals(parentId)) continue;
            JsonArray kids = catTree(db, s(c, "Id"));
            JsonObject x = o("Id", s(c, "Id"), "ParentId", s(c, "ParentId"), "Name", s(c, "Name"), "DisplayName", s(c, "Name"), "PicUrl", s(c, "PicUrl"),
                    "HasChild", kids.size() > 0);
            x.add("Children", kids.size() > 0 ? kids : JsonNull.INSTANCE);
            a.add(x);
        }
        return a;
    }

    /** The filter menus' tree: an all-categories node with an empty Id ahead of the top level, as the menus select it by default. */
    static JsonArray menuCatTree(Db db) {
        JsonArray a = new JsonArray();
        JsonObject all = o("Id", "", "ParentId", "0", "Name", "全部分类", "DisplayName", "全部分类", "PicUrl", "", "HasChild", false);
        all.add("Children", JsonNull.INSTANCE);
        a.add(all);
        a.addAll(catTree(db, "0"));
        return a;
    }

    static JsonArray homeCats(Db db) {
        JsonArray a = new JsonArray();
        for (JsonObject c : db.list("categories")) if (b(c, "Home")) a.add(copy(new JsonObject(), c, "Id", "Name", "PicUrl"));
        a.add(o("Id", "", "Name", "全部分类", "PicUrl", "/cat/all.png"));
        return a;
    }

    /** The city's business circles (Cat "0") plus the distance group (Cat "1"). */
    static JsonArray areaTree(Db db, String cityId) {
        JsonArray a = new JsonArray();
        for (JsonObject top : db.list("areas")) {
            if (!s(top, "ParentId").equals("0") || !inCity(top, cityId)) continue;
            JsonArray kids = new JsonArray();
            for (JsonObject c : db.list("areas")) if (s(c, "ParentId").equals(s(top, "Id"))) kids.add(o("Id", s(c, "Id"), "Name", s(c, "Name"), "Cat", "0"));
            JsonObject x = o("Id", s(top, "Id"), "Name", s(top, "Name"), "Cat", "0");
            x.add("Children", kids);
            a.add(x);
        }
        JsonArray ranges = new JsonArray();
        for (JsonObject x : db.list("ranges")) ranges.add(o("Id", s(x, "Id"), "Name", s(x, "Name"), "Cat", "1"));
        JsonObject near = o("Id", "0", "Name", "附近", "Cat", "1");
        near.add("Children", ranges);
        a.add(near);
        return a;
    }

    static Set<Integer> classSubtree(JsonObject shop, int id) {
        Set<Integer> r = new java.util.HashSet<>();
        if (id > 0) collectClasses(arr(shop, "Classes"), id, false, r);
        return r;
    }

    private static void collectClasses(JsonArray a, int id, boolean under, Set<Integer> r) {
        for (JsonElement e : a) {
            JsonObject c = e.getAsJsonObject();
            boolean in = under || i(c, "Id") == id;
            if (in) r.add(i(c, "Id"));
            collectClasses(arr(c, "Children"), id, in, r);
        }
    }

    static JsonObject goodsItem(Db db, JsonObject g) {
        JsonObject a = db.goodActivity(s(g, "Id"));
        // SellTypes: the detail type the row opens with (0 = goods; group-buy and seckill open by activity id).
        JsonObject r = o("Id", s(g, "Id"), "ProName", s(g, "ProName"), "Activity", a == null ? 0 : i(a, "Type"), "ProNowPrice", dbl(g, "ProNowPrice"),
                "ProOldPrice", dbl(g, "ProOldPrice"), "ProPicBase64", s(g, "ProPicBase64"), "ProPic", s(g, "ProPic"), "ProStock", i(g, "ProStock"),
                "CompanyId", s(g, "CompanyId"), "SellTypes", "0");
        r.add("SellTypeIdLst", arr(g, "SellTypeIds"));
        r.add("PicLst", arr(g, "PicLst"));
        r.add("GoodsAttributeList", arr(g, "Attrs"));
        return r;
    }

    static List<JsonObject> items(Db db, List<JsonObject> goods) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject g : goods) r.add(goodsItem(db, g));
        return r;
    }

    static JsonObject shopItem(JsonObject sh, double[] pt, JsonObject m) {
        return o("Id", s(sh, "Id"), "Name", s(sh, "Name"), "Introduction", s(sh, "Introduction"), "ProPicBase64", s(sh, "ProPicBase64"), "ProPic", s(sh, "ProPic"),
                "IconNum", i(sh, "IconNum"), "SellNum", i(sh, "SellNum"), "HitNum", i(sh, "HitNum"), "IsColl", m != null && strings(m, "CollectShops").contains(s(sh, "Id")),
                "MapLng", dbl(sh, "Lng"), "MapLat", dbl(sh, "Lat"), "Range", distance(pt[0], pt[1], dbl(sh, "Lat"), dbl(sh, "Lng")));
    }

    static double shopDist(Db db, JsonObject a, double[] pt) {
        JsonObject sh = db.shop(s(a, "CompanyId"));
        return distance(pt[0], pt[1], dbl(sh, "Lat"), dbl(sh, "Lng"));
    }

    static List<JsonObject> comments(Db db, String goodId) {
        List<JsonObject> cs = new ArrayList<>();
        for (JsonObject c : db.list("comments")) if (s(c, "GoodId").equals(goodId)) cs.add(c);
        Collections.sort(cs, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) { return s(y, "AddTimeString").compareTo(s(x, "AddTimeString")); }
        });
        return cs;
    }

    static double rank(Db db, String goodId) {
        double sum = 0;
        List<JsonObject> cs = comments(db, goodId);
        for (JsonObject c : cs) sum += dbl(c, "Rank");
        return cs.isEmpty() ? 0 : sum / cs.size();
    }

    /** Time = newest, Hot = most sold, Rank = best rated; anything else keeps the seed order. */
    static void sortGoods(final Db db, List<JsonObject> gs, final String orderFile) {
        Collections.sort(gs, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                if ("Time".equalsIgnoreCase(orderFile)) return s(y, "AddTime").compareTo(s(x, "AddTime"));
                if ("Hot".equalsIgnoreCase(orderFile)) return i(y, "SaleCount") - i(x, "SaleCount");
                if ("Rank".equalsIgnoreCase(orderFile)) return Double.compare(rank(db, s(y, "Id")), rank(db, s(x, "Id")));
                return 0;
            }
        });
    }

    /** Range = nearest first (when the position is known), Time = newest goods, Hot = most hits, Rank = most stars. */
    static void sortShops(final Db db, List<JsonObject> shops, final String orderFile, final double[] pt, final Map<String, List<JsonObject>> goods) {
        Collections.sort(shops, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                if ("Time".equalsIgnoreCase(orderFile)) return newest(db, y, goods).compareTo(newest(db, x, goods));
                if ("Hot".equalsIgnoreCase(orderFile)) return i(y, "HitNum") - i(x, "HitNum");
                if ("Rank".equalsIgnoreCase(orderFile)) return i(y, "IconNum") - i(x, "IconNum");
                if (pt[0] == 0 && pt[1] == 0) return 0;
                return Double.compare(distance(pt[0], pt[1], dbl(x, "Lat"), dbl(x, "Lng")), distance(pt[0], pt[1], dbl(y, "Lat"), dbl(y, "Lng")));
            }
        });
    }

    private static String newest(Db db, JsonObject sh, Map<String, List<JsonObject>> goods) {
        String t = "";
        for (JsonObject g : goods != null ? goods.get(s(sh, "Id")) : db.list("goods")) {
            if (s(g, "CompanyId").equals(s(sh, "Id")) && s(g, "AddTime").compareTo(t) > 0) t = s(g, "AddTime");
        }
        return t;
    }

    static boolean priceOk(String band, double price) {
        if (!given(band)) return true;
        String[] p = band.split("-");
        double lo = toDbl(p[0]), hi = p.length > 1 && !p[1].trim().isEmpty() ? toDbl(p[1]) : Double.MAX_VALUE;
        return price >= lo && price <= hi;
    }

    /** Goods/GetList: the city's matching goods grouped by shop, one page of shops. */
    static JsonObject goodsByShop(Db db, BackendServer.Req r, JsonObject m, int pageIndex, int pageSize) {
        String city = r.get("cityId"), kw = r.get("keyWord");
        Set<String> cats = db.subtree("categories", r.get("catId")), areas = db.subtree("areas", r.get("areaId"));
        double[] pt = point(r.p, "lat", "lng");
        double range = toDbl(r.get("rangeNum"));
        Map<String, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject g : db.list("goods")) {
            JsonObject sh = db.shop(s(g, "CompanyId"));
            if (!inCity(sh, city)) continue;
            if (given(kw) && !goodMatches(db, g, kw)) continue;
            if ("true".equals(r.get("isRecommend")) && !b(g, "IsRecommend")) continue;
            if ("true".equals(r.get("isSpecial")) && !b(g, "IsSpecial")) continue;
            if ("true".equals(r.get("isActivity")) && db.goodActivity(s(g, "Id")) == null && !inDeal(db, s(g, "Id"))) continue;
            if (!cats.isEmpty() && !cats.contains(s(g, "CatId"))) continue;
            if (!areas.isEmpty() && !areas.contains(s(sh, "AreaId"))) continue;
            if (!priceOk(r.get("price"), dbl(g, "ProNowPrice"))) continue;
            double dist = distance(pt[0], pt[1], dbl(sh, "Lat"), dbl(sh, "Lng"));
            if (range > 0 && (dist < 0 || dist > range)) continue;
            if (!byShop.containsKey(s(sh, "Id"))) byShop.put(s(sh, "Id"), new ArrayList<JsonObject>());
            byShop.get(s(sh, "Id")).add(g);
        }
        List<JsonObject> shops = new ArrayList<>();
        for (String id : byShop.keySet()) shops.add(db.shop(id));
        sortShops(db, shops, r.get("orderFile"), pt, byShop);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sh : shops) {
            List<JsonObject> gs = byShop.get(s(sh, "Id"));
            JsonObject x = o("Id", s(sh, "Id"), "Name", s(sh, "Name"), "IsCert", b(sh, "IsApprove"), "TotalGoodsCount", gs.size(),
                    "Range", distance(pt[0], pt[1], dbl(sh, "Lat"), dbl(sh, "Lng")), "BusinessCircleName", db.areaName(s(sh, "AreaId")), "ShowMore", gs.size() > 2);
            x.add("Goods", el(items(db, gs)));
            rows.add(x);
        }
        JsonObject res = page(rows, pageIndex, pageSize, "List");
        return res;
    }

    /** True when the good is the product of a running or coming group-buy / seckill. */
    static boolean inDeal(Db db, String goodId) {
        for (JsonObject a : db.list("activities")) if (i(a, "Type") <= 2 && db.actStatus(a) >= 0 && s(a, "ProductId").equals(goodId)) return true;
        return false;
    }

    static JsonObject advert(JsonObject ad) {
        JsonObject x = o("Id", s(ad, "Id"), "CompanyId", s(ad, "CompanyId"), "Img", s(ad, "Img"), "ImgBase64", s(ad, "ImgBase64"), "Type", i(ad, "Type"),
                "ActiveType", i(ad, "ActiveType"), "RelatedBusinesses", s(ad, "RelatedBusinesses"), "Content", s(ad, "Content"), "OrderSort", i(ad, "OrderSort"),
                "IsExternalTuan", b(ad, "IsExternalTuan"));
        x.add("ModelLst", arr(ad, "ModelLst"));
        return x;
    }

    static JsonArray adverts(Db db, String place, String cityId, String companyId) {
        JsonArray a = new JsonArray();
        for (JsonObject ad : db.list("adverts")) {
            if (!s(ad, "Place").equals(place) || !inCity(ad, cityId)) continue;
            if (companyId != null && !s(ad, "CompanyId").equals(companyId)) continue;
            a.add(advert(ad));
        }
        return a;
    }

    static BackendServer.Resp goodInfo(Db db, BackendServer.Req r, JsonObject m) {
        int type = toInt(r.get("type"), 0);
        String id = r.get("detailId");
        JsonObject deal = null, g;
        if (type == 1 || type == 2) {
            deal = db.activity(id);
            if (deal == null || i(deal, "Type") != type) return fail("活动不存在");
            g = db.good(s(deal, "ProductId"));
        } else {
            g = db.good(id);
        }
        if (g == null) return fail("商品不存在");
        if (m != null) view(m, "ViewGoods", s(g, "Id"));
        JsonObject sh = db.shop(s(g, "CompanyId"));
        JsonObject pa = deal != null ? deal : db.goodActivity(s(g, "Id"));
        JsonObject res = o("CompanyId", s(g, "CompanyId"), "ProId", s(g, "Id"), "ProName", s(g, "ProName"), "ProActivityId", s(pa, "Id"),
                "ProActivityName", s(pa, "Name"), "ProActivityType", i(pa, "Type"), "ProStock", deal != null ? i(deal, "Stock") : i(g, "ProStock"),
                "NowPrice", CartApi.unitPrice(g, pa), "OldPrice", dbl(g, "ProOldPrice"), "DetailType", type, "CommentCount", comments(db, s(g, "Id")).size(),
                "SaleCount", i(g, "SaleCount"), "IsCollect", m != null && strings(m, "CollectGoods").contains(s(g, "Id")), "ShopName", s(sh, "Name"),
                "ShopAddress", s(sh, "Address"), "ShopImg", s(sh, "ProPic"));
        JsonArray imgs = arr(g, "PicLst");
        if (imgs.size() == 0) imgs.add(s(g, "ProPic"));
        res.add("ProImgs", imgs);
        res.add("ProAttribute", arr(g, "Attrs"));
        res.add("ShopLinker", arr(sh, "Linker"));
        res.add("Activity", deal == null ? JsonNull.INSTANCE : o("ActiveDesc", s(deal, "Info"), "StartTime", s(deal, "StartTime"), "EndTime", s(deal, "EndTime"),
                "LimitedBuyCount", i(deal, "LimitedBuyCount"), "LimitedJoinCount", i(deal, "LimitedJoinCount"), "IsFirstRegUser", b(deal, "IsFirstRegUser")));
        return ok(res);
    }

    static BackendServer.Resp bizDetail(Db db, BackendServer.Req r, JsonObject m) {
        JsonObject sh = db.shop(r.get("id"));
        if (sh == null) return ok(null);
        if (m != null) view(m, "ViewShops", s(sh, "Id"));
        sh.addProperty("HitNum", i(sh, "HitNum") + 1);
        double[] pt = point(r.p, "mapy", "mapx");
        JsonObject res = o("Id", s(sh, "Id"), "Name", s(sh, "Name"), "Address", s(sh, "Address"), "ComPLon", dbl(sh, "Lng"), "CompLat", dbl(sh, "Lat"),
                "Range", distance(pt[0], pt[1], dbl(sh, "Lat"), dbl(sh, "Lng")), "ProPic", s(sh, "ProPic"), "BackPic", s(sh, "BackPic"),
                "IsColl", m != null && strings(m, "CollectShops").contains(s(sh, "Id")), "IsApprove", b(sh, "IsApprove"));
        res.add("ShopsChannel", arr(sh, "Channels"));
        res.add("Linker", arr(sh, "Linker"));
        JsonArray special = new JsonArray(), recommend = new JsonArray(), deals = new JsonArray(), sellTypes = new JsonArray();
        for (JsonObject g : db.list("goods")) {
            if (!s(g, "CompanyId").equals(s(sh, "Id"))) continue;
            if (b(g, "IsSpecial")) special.add(copy(new JsonObject(), g, "Id", "ProName", "ProPic"));
            if (b(g, "IsRecommend")) recommend.add(copy(new JsonObject(), g, "Id", "ProName", "ProPic"));
        }
        for (JsonObject a : db.list("activities")) {
            if (!s(a, "CompanyId").equals(s(sh, "Id")) || i(a, "Type") > 2 || db.actStatus(a) < 0) continue;
            JsonObject g = db.good(s(a, "ProductId"));
            deals.add(o("Id", s(a, "Id"), "ProName", s(a, "Name"), "ProPic", s(g, "ProPic"), "ProType", i(a, "Type"), "ProNowPrice", dbl(a, "Price"),
                    "ProOldPrice", dbl(g, "ProNowPrice"), "IsExternalTuan", b(a, "IsExternalTuan"), "TuanUrl", s(a, "TuanUrl")));
        }
        for (String t : strings(sh, "SellTypeIds")) {
            JsonObject st = db.find("sellTypes", "Id", t);
            sellTypes.add(o("SellTypeId", i(st, "Id"), "SellTypeName", s(st, "Name"), "Remark", s(st, "Remark")));
        }
        res.add("GoodS", special);
        res.add("GoodR", recommend);
        res.add("GoodA", deals);
        JsonObject ad = o("ModelSort", i(sh, "AdModelSort"));
        ad.add("AdvList", adverts(db, "shopBlock", null, s(sh, "Id")));
        res.add("Advertise", ad);
        res.add("SellTypeList", sellTypes);
        return ok(res);
    }
}
