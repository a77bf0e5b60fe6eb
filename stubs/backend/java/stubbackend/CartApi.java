/*
 * Stand-in for the app's HTTP backend: the shopping cart and order placement of
 * api.shopserver.example and the AI-order (takeout / supermarket) endpoints of api.shopapp.example.
 * One server-side cart per member; prices, activity rules and totals are computed on every answer.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubbackend.BackendServer.api;
import static stubbackend.BackendServer.fail;
import static stubbackend.BackendServer.noLogin;
import static stubbackend.BackendServer.ok;
import static stubbackend.Db.*;

class CartApi {

    static BackendServer.Resp handle(Db db, BackendServer.Req r, JsonObject m, String uid) {
        switch (r.lpath) {
            case "/api/aiorder/getlistshop": {
                final double[] pt = point(r.p, "lat", "lng");
                List<JsonObject> shops = new ArrayList<>();
                for (JsonObject sh : db.list("shops")) {
                    JsonObject ai = sh.has("Ai") ? sh.getAsJsonObject("Ai") : null;
                    if (ai != null && i(ai, "Kind") == toInt(r.get("type"), 0) && ShopApi.inCity(sh, r.get("cityId"))) shops.add(sh);
                }
                if (pt[0] != 0 || pt[1] != 0) Collections.sort(shops, new Comparator<JsonObject>() {
                    public int compare(JsonObject x, JsonObject y) {
                        return Double.compare(distance(pt[0], pt[1], dbl(x, "Lat"), dbl(x, "Lng")), distance(pt[0], pt[1], dbl(y, "Lat"), dbl(y, "Lng")));
                    }
                });
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject sh : shops) {
                    double dist = distance(pt[0], pt[1], dbl(sh, "Lat"), dbl(sh, "Lng"));
                    JsonObject ai = sh.getAsJsonObject("Ai");
                    rows.add(o("Id", s(sh, "Id"), "Name", s(sh, "Name"), "Phone", s(ai, "Phone"), "Image", s(sh, "ProPicBase64"), "SpecialOffer", s(ai, "SpecialOffer"),
                            "Distance", dist < 0 ? "" : dist < 1000 ? (int) dist + "m" : String.format("%.1fkm", dist / 1000), "DeliveryDistance", dbl(sh, "DeliveryDistance"),
                            "ShippingAmount", dbl(sh, "ShippingAmount"), "SellTypeInfo", s(sh, "SellTypeInfo")));
                }
                return ok(page(rows, toInt(r.get("pageIndex"), 1), toInt(r.get("pageSize"), 10), "Lst"));
            }
            case "/api/aiorder/getshopisset": {
                JsonObject sh = db.shop(r.get("shopId"));
                return ok(sh != null && sh.has("Ai") && b(sh.getAsJsonObject("Ai"), "Enabled"));
            }
            case "/api/aiorder/getshopclassify": {
                JsonArray a = new JsonArray();
                for (JsonObject c : aiClasses(db.shop(r.get("shopId")))) a.add(o("Id", i(c, "Id"), "ShowName", s(c, "ShowName"), "TotalNumber", classCount(db, uid, c)));
                return ok(a);
            }
            case "/api/aiorder/getlistshopgood": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : aiClasses(db.shop(r.get("shopId")))) {
                    if (i(c, "Id") != toInt(r.get("configurationId"), 0)) continue;
                    for (String id : strings(c, "GoodIds")) {
                        JsonObject g = db.good(id);
                        JsonObject a = db.goodActivity(id);
                        JsonObject x = o("Id", id, "Name", s(g, "ProName"), "Price", unitPrice(g, a), "OriginalPrice", dbl(g, "ProOldPrice"), "Stock", i(g, "ProStock"),
                                "ActivityId", s(a, "Id"), "Image", s(g, "ProPicBase64"), "CartNumber", goodCount(db, uid, id), "HavePinNumber", i(g, "SaleCount"));
                        x.add("GoodsAttributes", arr(g, "Attrs"));
                        rows.add(x);
                    }
                }
                return ok(page(rows, toInt(r.get("pageIndex"), 1), toInt(r.get("pageSize"), 10), "Lst"));
            }
            case "/api/shopcart/getcartnumber":
                return ok(m == null ? 0 : db.cartCount(uid));
            default:
                break;
        }
        if (!r.lpath.startsWith("/api/shopcart/") && !r.lpath.startsWith("/api/aiorder/")) return null;
        if (m == null) return api(3, r.lpath.endsWith("/addtocart") && r.lpath.startsWith("/api/shopcart/") ? (Object) 0 : null, "请先登录");
        JsonArray cart = db.d.getAsJsonArray("cart");
        switch (r.lpath) {
            case "/api/shopcart/addtocart": {
                JsonObject g = db.good(r.get("ProId"));
                if (g == null) return api(1, db.cartCount(uid), "商品不存在");
                String act = given(r.get("ActiveId")) ? r.get("ActiveId") : "";
                JsonObject deal = deal(db, act, s(g, "Id"));
                int n = Math.max(1, toInt(r.get("SellNumber"), 1));
                JsonObject line = findLine(db, uid, s(g, "Id"), r.get("ProProperty"), act);
                int have = line == null ? 0 : i(line, "Number");
                String why = deal == null ? null : dealCheck(db, uid, deal, have + n);
                if (why != null) return api(1, db.cartCount(uid), why);
                if (have + n > stock(g, deal)) return api(1, db.cartCount(uid), "库存不足");
                if (line == null) cart.add(o("PrimaryKey", db.nextId(), "UserId", uid, "CompanyId", s(g, "CompanyId"), "ProductId", s(g, "Id"),
                        "Property", r.get("ProProperty"), "ActiveId", act, "Number", n, "IsSelect", true));
                else line.addProperty("Number", have + n);
                return api(0, db.cartCount(uid), "加入购物车成功");
            }
            case "/api/shopcart/getshopcart":
                return ok(cart(db, uid));
            case "/api/shopcart/updateshopgoodsnumber": {
                JsonObject line = line(db, uid, r.get("CartId"));
                if (line == null) return fail("购物车中没有该商品");
                int n = toInt(r.get("SellNumber"), 1);
                if (n < 1) return fail("数量不能少于1");
                if (n > stock(db.good(s(line, "ProductId")), deal(db, s(line, "ActiveId"), s(line, "ProductId")))) return fail("库存不足");
                line.addProperty("Number", n);
                return ok(cart(db, uid));
            }
            case "/api/shopcart/checkedallgoods":
            case "/api/shopcart/checkedcompanyallgoods":
            case "/api/shopcart/checkedgoods": {
                for (JsonObject l : lines(db, uid)) {
                    if (r.lpath.endsWith("companyallgoods") && !s(l, "CompanyId").equals(r.get("CompanyId"))) continue;
                    if (r.lpath.endsWith("checkedgoods") && !s(l, "PrimaryKey").equals(r.get("CartId"))) continue;
                    l.addProperty("IsSelect", "true".equals(r.get("IsChecked")));
                }
                return ok(cart(db, uid));
            }
            case "/api/shopcart/delshopcart":
            case "/api/shopcart/collectshopcartgoods": {
                for (JsonObject l : lines(db, uid)) {
                    if (!b(l, "IsSelect")) continue;
                    if (r.lpath.endsWith("collectshopcartgoods") && !strings(m, "CollectGoods").contains(s(l, "ProductId"))) m.getAsJsonArray("CollectGoods").add(s(l, "ProductId"));
                    cart.remove(l);
                }
                return api(0, cart(db, uid), r.lpath.endsWith("delshopcart") ? "删除成功" : "已移入收藏");
            }
            case "/api/shopcart/changeproperty": {
                JsonObject line = line(db, uid, r.get("CartId"));
                if (line == null) return fail("购物车中没有该商品");
                line.addProperty("Property", r.get("Property"));
                return ok(cart(db, uid));
            }
            case "/api/shopcart/confirmgift": {
                JsonObject a = db.activity(r.get("ActiveId"));
                if (a == null) return fail("活动不存在");
                int total = 0;
                for (String part : r.get("GiftList").split("\\|")) {
                    String[] kv = part.split(",");
                    if (kv.length < 2) continue;
                    if (gift(a, kv[0]) == null) return fail("赠品不存在");
                    total += toInt(kv[1], 0);
                }
                if (total > i(a, "GiftNumber")) return fail("最多可选" + i(a, "GiftNumber") + "件赠品");
                JsonObject choice = giftChoice(db, uid, r.get("CompanyId"), s(a, "Id"));
                if (choice == null) db.d.getAsJsonArray("giftChoices").add(choice = o("UserId", uid, "CompanyId", r.get("CompanyId"), "ActiveId", s(a, "Id")));
                choice.addProperty("GiftList", r.get("GiftList"));
                return api(0, cart(db, uid), "赠品已选择");
            }
            case "/api/shopcart/checkedshopcartgood": {
                for (JsonObject l : lines(db, uid)) {
                    if (!b(l, "IsSelect")) continue;
                    JsonObject g = db.good(s(l, "ProductId"));
                    if (g == null) return api(0, false, "商品已下架");
                    if (i(l, "Number") > stock(g, deal(db, s(l, "ActiveId"), s(g, "Id")))) return api(0, false, s(g, "ProName") + "库存不足");
                }
                return ok(true);
            }
            case "/api/shopcart/checkedhavefocus":
                return ok(s(m, "FocusShopId").equals(r.get("companyId")));
            case "/api/shopcart/getconfirmorder": {
                List<JsonObject> sel = new ArrayList<>();
                for (JsonObject l : lines(db, uid)) if (b(l, "IsSelect")) sel.add(l);
                if (sel.isEmpty()) return fail("请选择要结算的商品");
                return ok(confirmModel(db, m, sel, false, false));
            }
            case "/api/shopcart/checkisdeliveryrange": {
                double dist = distance(toDbl(r.get("LatA")), toDbl(r.get("LngA")), toDbl(r.get("LatB")), toDbl(r.get("LngB")));
                boolean in = dist >= 0 && dist <= toDbl(r.get("DeliveryDistance")) * 1000;
                return api(0, in, in ? "" : "超出配送范围");
            }
            case "/api/shopcart/istuanmiaobuy":
            case "/api/shopcart/gettuanmiaoordermodel": {
                JsonObject a = db.activity(r.get("activityId"));
                if (a == null || i(a, "Type") != toInt(r.get("type"), 0)) return api(r.lpath.endsWith("buy") ? 0 : 1, false, "活动不存在");
                String why = dealCheck(db, uid, a, toInt(r.get("number"), 1));
                if (r.lpath.endsWith("buy")) return api(0, why == null, why == null ? "" : why);
                if (why != null) return fail(why);
                List<JsonObject> one = new ArrayList<>();
                one.add(o("PrimaryKey", "", "UserId", uid, "CompanyId", s(a, "CompanyId"), "ProductId", s(a, "ProductId"), "Property", given(r.get("property")) ? r.get("property") : "",
                        "ActiveId", s(a, "Id"), "Number", toInt(r.get("number"), 1), "IsSelect", true));
                return ok(confirmModel(db, m, one, i(a, "Type") == 1, i(a, "Type") == 2));
            }
            case "/api/shopcart/getproductordermodel": {
                JsonObject g = db.good(r.get("proId"));
                if (g == null) return fail("商品不存在");
                int n = toInt(r.get("number"), 1);
                if (n > i(g, "ProStock")) return fail("库存不足");
                List<JsonObject> one = new ArrayList<>();
                one.add(o("PrimaryKey", "", "UserId", uid, "CompanyId", s(g, "CompanyId"), "ProductId", s(g, "Id"), "Property", given(r.get("property")) ? r.get("property") : "",
                        "ActiveId", given(r.get("activityId")) ? r.get("activityId") : "", "Number", n, "IsSelect", true));
                return ok(confirmModel(db, m, one, false, false));
            }
            case "/api/shopcart/orderdown":
                return orderDown(db, m, r.json == null ? new JsonObject() : r.json);
            // ---- AI-order cart -----------------------------------------------------------------------
            case "/api/aiorder/addtocart": {
                JsonObject g = db.good(r.get("GoodId"));
                if (g == null) return fail("商品不存在");
                String attr = r.get("Attribute"), act = given(r.get("ActiveId")) ? r.get("ActiveId") : "";
                JsonObject line = given(r.get("CartId")) ? line(db, uid, r.get("CartId")) : findLine(db, uid, s(g, "Id"), attr, act);
                boolean deleted = false;
                if ("true".equals(r.get("IsChangeAttribute"))) {
                    if (line == null) return fail("购物车中没有该商品");
                    line.addProperty("Property", attr);
                } else if (toInt(r.get("IsAdd"), 1) == 0) {
                    if (line == null) return fail("购物车中没有该商品");
                    line.addProperty("Number", i(line, "Number") - 1);
                    if (i(line, "Number") <= 0) { cart.remove(line); deleted = true; }
                } else {
                    int have = line == null ? 0 : i(line, "Number");
                    if (have + 1 > i(g, "ProStock")) return fail("库存不足");
                    if (line == null) cart.add(line = o("PrimaryKey", db.nextId(), "UserId", uid, "CompanyId", s(g, "CompanyId"), "ProductId", s(g, "Id"),
                            "Property", attr, "ActiveId", act, "Number", 1, "IsSelect", true));
                    else line.addProperty("Number", have + 1);
                }
                return ok(aiStat(db, uid, g, line, deleted, attr, toInt(r.get("configurationId"), 0)));
            }
            case "/api/aiorder/deletecart": {
                JsonObject line = line(db, uid, r.get("CartId"));
                JsonObject g = db.good(line != null ? s(line, "ProductId") : r.get("GoodId"));
                if (g == null) return fail("商品不存在");
                if (line != null) cart.remove(line);
                return ok(aiStat(db, uid, g, line, true, line == null ? "" : s(line, "Property"), toInt(r.get("configurationId"), 0)));
            }
            case "/api/aiorder/getcartgood": {
                JsonArray a = new JsonArray();
                double total = 0, original = 0;
                int count = 0;
                for (JsonObject l : lines(db, uid)) {
                    if (!s(l, "CompanyId").equals(r.get("shopId"))) continue;
                    JsonObject g = db.good(s(l, "ProductId"));
                    double unit = unitPrice(g, lineActivity(db, l));
                    int n = i(l, "Number");
                    total += unit * n;
                    original += dbl(g, "ProOldPrice") * n;
                    count += n;
                    JsonObject x = o("Id", s(l, "PrimaryKey"), "GoodId", s(g, "Id"), "Attribute", s(l, "Property"), "Name", s(g, "ProName"), "Number", n,
                            "ActivityId", s(l, "ActiveId"), "OriginalPrice", dbl(g, "ProOldPrice"), "Price", unit, "Stock", i(g, "ProStock"), "Image", s(g, "ProPicBase64"),
                            "ShopId", s(l, "CompanyId"));
                    x.add("GoodsAttributes", arr(g, "Attrs"));
                    a.add(x);
                }
                JsonObject res = o("TotalPrice", round2(total), "TotalOriginalPrice", round2(original), "TotalNumber", count);
                res.add("List", a);
                return ok(res);
            }
            default:
                return null;
        }
    }

    // ---- cart lines and prices ----------------------------------------------------------------------

    static List<JsonObject> lines(Db db, String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject l : db.list("cart")) if (s(l, "UserId").equals(uid)) r.add(l);
        return r;
    }

    static JsonObject line(Db db, String uid, String key) {
        for (JsonObject l : lines(db, uid)) if (s(l, "PrimaryKey").equals(key)) return l;
        return null;
    }

    static JsonObject findLine(Db db, String uid, String goodId, String property, String act) {
        for (JsonObject l : lines(db, uid)) {
            if (s(l, "ProductId").equals(goodId) && s(l, "Property").equals(nz(property)) && s(l, "ActiveId").equals(act)) return l;
        }
        return null;
    }

    /** The group-buy / seckill activity id names for that product, or null. */
    static JsonObject deal(Db db, String actId, String goodId) {
        JsonObject a = db.activity(actId);
        return a != null && i(a, "Type") <= 2 && s(a, "ProductId").equals(goodId) ? a : null;
    }

    /** The activity a cart line's price and group follow: the one it names, else the good's own. */
    static JsonObject lineActivity(Db db, JsonObject l) {
        JsonObject a = deal(db, s(l, "ActiveId"), s(l, "ProductId"));
        return a != null ? a : db.goodActivity(s(l, "ProductId"));
    }

    static int stock(JsonObject g, JsonObject deal) { return deal != null ? i(deal, "Stock") : i(g, "ProStock"); }

    static double unitPrice(JsonObject g, JsonObject a) {
        if (a != null && i(a, "Type") <= 2 && s(a, "ProductId").equals(s(g, "Id"))) return dbl(a, "Price");
        if (a != null && i(a, "Type") == 5) return round2(dbl(g, "ProNowPrice") * dbl(a, "Discount"));
        return dbl(g, "ProNowPrice");
    }

    /** Why the member may not buy n of a group-buy / seckill now, or null. */
    static String dealCheck(Db db, String uid, JsonObject a, int n) {
        int st = db.actStatus(a);
        if (st == 0) return "活动尚未开始";
        if (st < 0) return "活动已结束";
        if (n > i(a, "Stock")) return "库存不足";
        if (i(a, "LimitedBuyCount") > 0 && n > i(a, "LimitedBuyCount")) return "每人限购" + i(a, "LimitedBuyCount") + "件";
        int joined = 0, all = 0;
        for (JsonObject x : MemberApi.orders(db, uid)) {
            if (i(x, "Status") == 0) continue;
            all++;
            for (JsonElement e : arr(x, "Groups")) if (s(e.getAsJsonObject(), "ActiveId").equals(s(a, "Id"))) joined++;
        }
        if (i(a, "LimitedJoinCount") > 0 && joined >= i(a, "LimitedJoinCount")) return "您已参加过该活动";
        if (b(a, "IsFirstRegUser") && all > 0) return "该活动仅限新用户参加";
        return null;
    }

    static JsonObject gift(JsonObject a, String id) {
        for (JsonElement e : arr(a, "Gifts")) if (s(e.getAsJsonObject(), "GifID").equals(id)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject giftChoice(Db db, String uid, String shopId, String actId) {
        for (JsonObject c : db.list("giftChoices")) {
            if (s(c, "UserId").equals(uid) && s(c, "CompanyId").equals(shopId) && s(c, "ActiveId").equals(actId)) return c;
        }
        return null;
    }

    /** The member's gift pick ("id,n|..."); until one is confirmed, the free gifts up to the activity's GiftNumber. */
    static String giftList(Db db, String uid, String shopId, JsonObject a) {
        JsonObject choice = giftChoice(db, uid, shopId, s(a, "Id"));
        if (choice != null) return s(choice, "GiftList");
        List<String> parts = new ArrayList<>();
        int left = i(a, "GiftNumber");
        for (JsonElement e : arr(a, "Gifts")) {
            JsonObject gf = e.getAsJsonObject();
            int n = Math.min(i(gf, "GifNumber"), left);
            if (n <= 0 || dbl(gf, "CurrentPrice") > 0) continue;
            parts.add(s(gf, "GifID") + "," + n);
            left -= n;
        }
        return String.join("|", parts);
    }

    static JsonObject giftItem(JsonObject gf, int n) {
        return o("Id", s(gf, "GifID"), "Pic", s(gf, "GifProPic"), "Name", s(gf, "GifName"), "Number", n, "PreferentialPrice", dbl(gf, "CurrentPrice"),
                "CostPrice", dbl(gf, "CostPrice"), "Stock", i(gf, "GifProStock"));
    }

    /**
     * One shop's lines grouped by activity and priced, in the cart's UserCompanyActivity shape, with
     * the shop totals: Total (to pay), Original (at normal prices), Discount, Count, AllChecked.
     */
    static JsonObject priceShop(Db db, String uid, String shopId, List<JsonObject> lines, boolean onlySelected) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        double original = 0;
        int count = 0;
        boolean all = !lines.isEmpty();
        for (JsonObject l : lines) {
            if (onlySelected && !b(l, "IsSelect")) continue;
            JsonObject g = db.good(s(l, "ProductId"));
            if (g == null) continue;
            JsonObject a = lineActivity(db, l);
            String key = a == null ? "0" : s(a, "Id");
            JsonObject grp = groups.get(key);
            if (grp == null) {
                grp = o("Type", i(a, "Type"), "ActivityName", s(a, "Name"), "ActivityId", key, "ActivityMsg", "", "GiftNumber", i(a, "GiftNumber"),
                        "HaveGiftNumber", 0, "PreferentialPrice", 0, "IsSatisfy", a != null, "Total", 0);
                grp.add("Goods", new JsonArray());
                grp.add("Gifts", new JsonArray());
                groups.put(key, grp);
            }
            double unit = unitPrice(g, a);
            int n = i(l, "Number");
            JsonObject item = o("PrimaryKey", s(l, "PrimaryKey"), "ProductId", s(g, "Id"), "Pic", s(g, "ProPic"), "Name", s(g, "ProName"), "Property", s(l, "Property"),
                    "PreferentialPrice", unit, "CostPrice", dbl(g, "ProOldPrice"), "Number", n, "Stock", stock(g, deal(db, s(l, "ActiveId"), s(g, "Id"))),
                    "IsGift", false, "IsSelect", b(l, "IsSelect"));
            item.add("GoodsAttributeList", arr(g, "Attrs"));
            grp.getAsJsonArray("Goods").add(item);
            if (b(l, "IsSelect")) {
                grp.addProperty("Total", dbl(grp, "Total") + unit * n);
                original += dbl(g, "ProNowPrice") * n;
                count += n;
            } else {
                all = false;
            }
        }
        double total = 0;
        for (JsonObject grp : groups.values()) {
            JsonObject a = db.activity(s(grp, "ActivityId"));
            double sum = round2(dbl(grp, "Total")), gifts = 0;
            int type = i(grp, "Type");
            if (type == 3 || type == 4) {
                double need = dbl(a, "Threshold");
                boolean sat = sum >= need;
                grp.addProperty("IsSatisfy", sat);
                grp.addProperty("ActivityMsg", sat ? (type == 3 ? "已满" + need + "元，可领取赠品" : "已满" + need + "元，已减" + dbl(a, "Reduce") + "元")
                        : "满" + need + "元" + (type == 3 ? "可领取赠品" : "减" + dbl(a, "Reduce") + "元") + "，还差" + round2(need - sum) + "元");
                if (type == 4 && sat) grp.addProperty("PreferentialPrice", dbl(a, "Reduce"));
                if (type == 3 && sat) {
                    int have = 0;
                    for (String part : giftList(db, uid, shopId, a).split("\\|")) {
                        String[] kv = part.split(",");
                        JsonObject gf = kv.length > 1 ? gift(a, kv[0]) : null;
                        if (gf == null || toInt(kv[1], 0) <= 0) continue;
                        grp.getAsJsonArray("Gifts").add(giftItem(gf, toInt(kv[1], 0)));
                        have += toInt(kv[1], 0);
                        gifts += dbl(gf, "CurrentPrice") * toInt(kv[1], 0);
                    }
                    grp.addProperty("HaveGiftNumber", have);
                }
            } else if (type == 5) {
                grp.addProperty("ActivityMsg", "享" + round2(dbl(a, "Discount") * 10) + "折");
                double full = 0;
                for (JsonElement e : grp.getAsJsonArray("Goods")) {
                    JsonObject it = e.getAsJsonObject();
                    if (b(it, "IsSelect")) full += dbl(db.good(s(it, "ProductId")), "ProNowPrice") * i(it, "Number");
                }
                grp.addProperty("PreferentialPrice", round2(full - sum));
            } else if (type == 6) {
                grp.addProperty("IsSatisfy", sum > 0);
                grp.addProperty("ActivityMsg", s(a, "Info"));
                if (sum > 0) for (JsonElement e : arr(a, "Gifts")) grp.getAsJsonArray("Gifts").add(giftItem(e.getAsJsonObject(), i(e.getAsJsonObject(), "GifNumber")));
            } else if (type == 1 || type == 2) {
                grp.addProperty("ActivityMsg", s(a, "Info"));
            }
            grp.addProperty("Total", round2(sum + gifts));
            total += sum + gifts - (type == 4 ? dbl(grp, "PreferentialPrice") : 0);
            original += gifts;
        }
        JsonObject res = o("Total", round2(total), "Original", round2(original), "Discount", round2(Math.max(0, original - total)), "Count", count, "AllChecked", all);
        res.add("Activity", el(new ArrayList<JsonObject>(groups.values())));
        return res;
    }

    static Map<String, List<JsonObject>> byShop(List<JsonObject> lines) {
        Map<String, List<JsonObject>> r = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            if (!r.containsKey(s(l, "CompanyId"))) r.put(s(l, "CompanyId"), new ArrayList<JsonObject>());
            r.get(s(l, "CompanyId")).add(l);
        }
        return r;
    }

    /** The member's whole cart as UserShopCart. */
    static JsonObject cart(Db db, String uid) {
        JsonArray shops = new JsonArray();
        double total = 0, discount = 0;
        List<JsonObject> all = lines(db, uid);
        boolean checkedAll = !all.isEmpty();
        for (Map.Entry<String, List<JsonObject>> e : byShop(all).entrySet()) {
            JsonObject sh = db.shop(e.getKey());
            JsonObject pr = priceShop(db, uid, e.getKey(), e.getValue(), false);
            JsonObject c = o("Id", e.getKey(), "Name", s(sh, "Name"), "SellTypeInfo", s(sh, "SellTypeInfo"), "TotalAmount", dbl(pr, "Total"),
                    "PreferentialPrice", dbl(pr, "Discount"), "TotalProSum", i(pr, "Count"), "IsCheckedAll", b(pr, "AllChecked"), "IsOpen", b(sh, "IsOpen"));
            c.add("Linker", arr(sh, "Linker"));
            c.add("Activity", pr.get("Activity"));
            shops.add(c);
            total += dbl(pr, "Total");
            discount += dbl(pr, "Discount");
            checkedAll &= b(pr, "AllChecked");
        }
        JsonObject res = o("UserId", uid, "TotalAmount", round2(total), "PreferentialTotalAmount", round2(discount), "IsCheckedAll", checkedAll);
        res.add("CompanyShopCart", shops);
        return res;
    }

    static JsonObject payType(Db db, String shopId, int id) {
        return o("Id", id, "Name", s(db.find("payTypes", "Id", String.valueOf(id)), "Name"), "PayId", shopId + "-" + id);
    }

    /** ConfirmOrderModel for the given lines: one CompanyConfirmOrder per shop with its defaults. */
    static JsonObject confirmModel(Db db, JsonObject m, List<JsonObject> lines, boolean tuan, boolean miao) {
        String uid = s(m, "UserId");
        JsonObject addrRow = MemberApi.defaultAddress(db, uid);
        JsonArray companies = new JsonArray(), payTypes = new JsonArray();
        double total = 0, original = 0, discount = 0;
        for (Map.Entry<String, List<JsonObject>> e : byShop(lines).entrySet()) {
            JsonObject sh = db.shop(e.getKey());
            JsonObject pr = priceShop(db, uid, e.getKey(), e.getValue(), true);
            JsonArray sellTypes = new JsonArray();
            for (String t : strings(sh, "SellTypeIds")) {
                JsonObject st = db.find("sellTypes", "Id", t);
                JsonArray pts = new JsonArray();
                for (String p : strings(st, "PayTypeIds")) pts.add(payType(db, e.getKey(), toInt(p, 0)));
                JsonObject x = o("Id", i(st, "Id"), "Name", s(st, "Name"), "PayId", "");
                x.add("PayTypeList", pts);
                sellTypes.add(x);
            }
            JsonObject sell = sellTypes.size() > 0 ? sellTypes.get(0).getAsJsonObject() : o("Id", 0, "Name", "", "PayId", "");
            JsonArray sellPays = arr(sell, "PayTypeList");
            double dist = addrRow == null ? -1 : distance(dbl(sh, "Lat"), dbl(sh, "Lng"), toDbl(s(addrRow, "CompLat")), toDbl(s(addrRow, "ComPLon")));
            JsonObject c = o("Id", e.getKey(), "Name", s(sh, "Name"), "Pic", s(sh, "ProPic"), "MapLng", s(sh, "Lng"), "MapLat", s(sh, "Lat"),
                    "SellTypeInfo", s(sh, "SellTypeInfo"), "TotalAmount", dbl(pr, "Original"), "TotalProSum", i(pr, "Count"), "PreferentialPrice", dbl(pr, "Discount"),
                    "RealityPrice", dbl(pr, "Total"), "ShippingAmount", dbl(sh, "ShippingAmount"), "DeliveryDistance", dbl(sh, "DeliveryDistance"),
                    "IsDeliveryRange", dist < 0 || dist <= dbl(sh, "DeliveryDistance") * 1000,
                    "IsDeliveryAmount", i(sell, "Id") != 2 || dbl(pr, "Total") >= dbl(sh, "ShippingAmount"));
            c.add("SellType", sell);
            c.add("SellTypeList", sellTypes);
            c.add("PayType", sellPays.size() > 0 ? sellPays.get(0) : o("Id", 0, "Name", "", "PayId", ""));
            c.add("Address", MemberApi.address(addrRow));
            JsonObject inv = o("InvoiceTitle", "", "InvoiceType", "", "InvoiceBody", "", "IsInvoice", false, "IsSetInvoice", b(sh, "IsSetInvoice"));
            inv.add("InvoiceList", arr(sh, "InvoiceList"));
            c.add("Invoice", inv);
            c.add("Linker", arr(sh, "Linker"));
            c.add("Activity", pr.get("Activity"));
            companies.add(c);
            total += dbl(pr, "Total");
            original += dbl(pr, "Original");
            discount += dbl(pr, "Discount");
        }
        for (JsonObject p : db.list("payTypes")) payTypes.add(o("Id", i(p, "Id"), "Name", s(p, "Name"), "PayId", String.valueOf(i(p, "Id"))));
        JsonObject res = o("UserId", uid, "IsTuan", tuan, "IsMiao", miao, "ClientType", 0, "ClientMobileType", "", "TotalAmount", round2(original),
                "PreferentialTotalAmount", round2(discount), "RealityAmount", round2(total));
        res.add("PayTypeList", payTypes);
        res.add("CompanyShopCart", companies);
        return res;
    }

    /** OrderDown: one order per posted company, from the posted lines, sell type, pay type, address and invoice. */
    static BackendServer.Resp orderDown(Db db, JsonObject m, JsonObject body) {
        String uid = s(m, "UserId");
        boolean deal = b(body, "IsTuan") || b(body, "IsMiao");
        List<Object[]> plans = new ArrayList<>();
        for (JsonElement ce : arr(body, "CompanyShopCart")) {
            JsonObject c = ce.getAsJsonObject();
            JsonObject sell = c.has("SellType") && c.get("SellType").isJsonObject() ? c.getAsJsonObject("SellType") : new JsonObject();
            JsonObject pay = c.has("PayType") && c.get("PayType").isJsonObject() ? c.getAsJsonObject("PayType") : new JsonObject();
            JsonObject addr = c.has("Address") && c.get("Address").isJsonObject() ? c.getAsJsonObject("Address") : new JsonObject();
            if (db.shop(s(c, "Id")) == null) return fail("商家不存在");
            if (i(sell, "Id") == 2 && !given(s(addr, "Id"))) return fail("请选择收货地址");
            if (i(pay, "Id") <= 0) return fail("请选择支付方式");
            List<JsonObject> ls = new ArrayList<>();
            for (JsonElement ae : arr(c, "Activity")) {
                JsonObject grp = ae.getAsJsonObject();
                for (JsonElement ge : arr(grp, "Goods")) {
                    JsonObject it = ge.getAsJsonObject();
                    JsonObject g = db.good(s(it, "ProductId"));
                    if (g == null) return fail("商品已下架");
                    String act = "0".equals(s(grp, "ActivityId")) ? "" : s(grp, "ActivityId");
                    if (i(it, "Number") > stock(g, deal(db, act, s(g, "Id")))) return fail(s(g, "ProName") + "库存不足");
                    ls.add(o("PrimaryKey", s(it, "PrimaryKey"), "UserId", uid, "CompanyId", s(c, "Id"), "ProductId", s(g, "Id"), "Property", s(it, "Property"),
                            "ActiveId", act, "Number", i(it, "Number"), "IsSelect", true));
                }
            }
            if (ls.isEmpty()) return fail("没有可下单的商品");
            JsonObject inv = c.has("Invoice") && c.get("Invoice").isJsonObject() ? c.getAsJsonObject("Invoice") : new JsonObject();
            JsonObject buyer = MemberApi.address(db, uid, s(addr, "Id"));
            plans.add(new Object[] {c, ls, sell, pay, buyer, b(inv, "IsInvoice") ? inv : null});
        }
        if (plans.isEmpty()) return fail("没有可下单的商品");
        List<String> ids = new ArrayList<>();
        for (Object[] pl : plans) {
            @SuppressWarnings("unchecked") List<JsonObject> ls = (List<JsonObject>) pl[1];
            JsonObject c = (JsonObject) pl[0], pay = (JsonObject) pl[3];
            JsonObject x = createOrder(db, m, s(c, "Id"), ls, i((JsonObject) pl[2], "Id"), i(pay, "Id"), s(pay, "PayId"), (JsonObject) pl[4], (JsonObject) pl[5], s(c, "OrderRemark"));
            ids.add(s(x, "Id"));
            if (!deal) for (JsonObject l : ls) {
                JsonObject cl = line(db, uid, s(l, "PrimaryKey"));
                if (cl != null) db.d.getAsJsonArray("cart").remove(cl);
            }
        }
        return api(0, String.join(",", ids), "下单成功");
    }

    /** Creates and stores an order, takes its goods out of stock. */
    static JsonObject createOrder(Db db, JsonObject m, String shopId, List<JsonObject> ls, int sellType, int payType, String payId, JsonObject buyer, JsonObject invoice, String remark) {
        String uid = s(m, "UserId");
        JsonObject pr = priceShop(db, uid, shopId, ls, true);
        JsonArray groups = new JsonArray();
        for (JsonElement e : pr.getAsJsonArray("Activity")) {
            JsonObject grp = e.getAsJsonObject();
            JsonArray goods = new JsonArray(), gifts = new JsonArray();
            for (JsonElement ge : grp.getAsJsonArray("Goods")) {
                JsonObject it = ge.getAsJsonObject();
                goods.add(o("ProductId", s(it, "ProductId"), "ProductName", s(it, "Name"), "ProductPic", s(it, "Pic"), "PropertyValue", s(it, "Property"),
                        "BuyNum", i(it, "Number"), "NowPrice", dbl(it, "PreferentialPrice"), "OldPrice", dbl(it, "CostPrice"), "ActiveType", i(grp, "Type"), "IsComment", false));
            }
            for (JsonElement ge : grp.getAsJsonArray("Gifts")) {
                JsonObject it = ge.getAsJsonObject();
                gifts.add(o("ProductId", s(it, "Id"), "ProductName", s(it, "Name"), "ProductPic", s(it, "Pic"), "PropertyValue", "", "BuyNum", i(it, "Number"),
                        "NowPrice", dbl(it, "PreferentialPrice"), "OldPrice", dbl(it, "CostPrice"), "ActiveType", 6, "IsComment", true));
            }
            JsonObject og = o("ActiveId", s(grp, "ActivityId"), "ActiveType", i(grp, "Type"), "ActiveTitle", s(grp, "ActivityName"), "ActiveContent", s(grp, "ActivityMsg"));
            og.add("Goods", goods);
            og.add("Gifts", gifts);
            groups.add(og);
            JsonObject choice = giftChoice(db, uid, shopId, s(grp, "ActivityId"));
            if (choice != null) db.d.getAsJsonArray("giftChoices").remove(choice);
        }
        String id = db.nextId();
        JsonObject x = o("Id", id, "OrderCode", "SO" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + id, "UserId", uid,
                "CompanyId", shopId, "OrderType", sellType, "PayTypeId", payType, "PayId", payId, "Status", payType == 3 ? 1 : 2, "PaymentStatus", 1,
                "AddTime", now(), "PayTime", later(30), "CloseTime", later(7 * 24 * 60), "BuyerUserName", buyer == null ? s(m, "UName") : s(buyer, "LinkUserName"),
                "BuyerPhone", buyer == null ? s(m, "UPhone") : s(buyer, "LinkTel"), "BuyerAddress", buyer == null ? "" : s(buyer, "ProviceCityArea") + s(buyer, "Address"),
                "InvoiceType", s(invoice, "InvoiceType"), "InvoiceTitle", s(invoice, "InvoiceTitle"), "InvoiceBody", s(invoice, "InvoiceBody"), "OrderRemark", remark,
                "ValidateCode", sellType == 3 ? String.format("%06d", db.rnd.nextInt(1000000)) : "", "AccountPrice", dbl(pr, "Total"), "FavorablePrice", dbl(pr, "Discount"));
        x.add("Groups", groups);
        db.d.getAsJsonArray("orders").add(x);
        for (JsonObject l : ls) {
            JsonObject g = db.good(s(l, "ProductId")), a = deal(db, s(l, "ActiveId"), s(l, "ProductId"));
            int n = i(l, "Number");
            if (a != null) a.addProperty("Stock", i(a, "Stock") - n);
            else g.addProperty("ProStock", i(g, "ProStock") - n);
            g.addProperty("SaleCount", i(g, "SaleCount") + n);
        }
        return x;
    }

    /** Puts a cancelled order's goods back into stock. */
    static void restock(Db db, JsonObject x) {
        for (JsonElement e : arr(x, "Groups")) {
            JsonObject grp = e.getAsJsonObject();
            for (JsonElement ge : arr(grp, "Goods")) {
                JsonObject it = ge.getAsJsonObject(), g = db.good(s(it, "ProductId")), a = deal(db, s(grp, "ActiveId"), s(it, "ProductId"));
                if (a != null) a.addProperty("Stock", i(a, "Stock") + i(it, "BuyNum"));
                else if (g != null) g.addProperty("ProStock", i(g, "ProStock") + i(it, "BuyNum"));
            }
        }
    }

    // ---- AI order ---------------------------------------------------------------------------------------

    static List<JsonObject> aiClasses(JsonObject sh) {
        List<JsonObject> r = new ArrayList<>();
        if (sh != null && sh.has("Ai")) for (JsonElement e : arr(sh.getAsJsonObject("Ai"), "Classes")) r.add(e.getAsJsonObject());
        return r;
    }

    static int goodCount(Db db, String uid, String goodId) {
        int n = 0;
        for (JsonObject l : lines(db, uid)) if (s(l, "ProductId").equals(goodId)) n += i(l, "Number");
        return n;
    }

    static int classCount(Db db, String uid, JsonObject c) {
        int n = 0;
        for (String id : strings(c, "GoodIds")) n += goodCount(db, uid, id);
        return n;
    }

    /** AiOrderCartStatisticalModel after a change to one line of a shop's AI cart. */
    static JsonObject aiStat(Db db, String uid, JsonObject g, JsonObject line, boolean deleted, String attr, int cfg) {
        String shopId = s(g, "CompanyId");
        int total = 0;
        double price = 0, original = 0;
        for (JsonObject l : lines(db, uid)) {
            if (!s(l, "CompanyId").equals(shopId)) continue;
            JsonObject lg = db.good(s(l, "ProductId"));
            total += i(l, "Number");
            price += unitPrice(lg, lineActivity(db, l)) * i(l, "Number");
            original += dbl(lg, "ProOldPrice") * i(l, "Number");
        }
        JsonArray numbers = new JsonArray();
        int index = -1, k = 0;
        for (JsonObject c : aiClasses(db.shop(shopId))) {
            numbers.add(o("ConfigurationId", i(c, "Id"), "TotalNumber", classCount(db, uid, c), "Index", k++));
            if (i(c, "Id") == cfg) index = strings(c, "GoodIds").indexOf(s(g, "Id"));
        }
        JsonObject res = o("CartId", line == null ? "" : s(line, "PrimaryKey"), "configurationId", cfg, "GoodId", s(g, "Id"),
                "Attribute", line == null ? nz(attr) : s(line, "Property"), "IsDelete", deleted, "TotalGoodIdNumber", goodCount(db, uid, s(g, "Id")),
                "TotalCartIdNumber", line == null || deleted ? 0 : i(line, "Number"), "TotalNumber", total, "TotalOriginalPrice", round2(original),
                "TotalPrice", round2(price), "Index", index);
        res.add("ConfigurationNumber", numbers);
        return res;
    }
}
