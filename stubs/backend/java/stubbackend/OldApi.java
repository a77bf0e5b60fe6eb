/*
 * Stand-in for the app's HTTP backend: the older .ashx handlers on https://interface.shopapp.example
 * (form parameters, the member named by UserId/UserID; answers {success, msg, data, total, rows}
 * or a bare {total, rows} root), computed from the same store as the api.* hosts.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static stubbackend.Db.*;

class OldApi {

    static JsonObject env(boolean success, String msg, Object data, int total, JsonArray rows) {
        JsonObject r = o("success", success, "msg", msg, "data", data, "total", total, "errorCode", success ? "0" : "1");
        r.add("rows", rows == null ? new JsonArray() : rows);
        return r;
    }

    static JsonObject pageRows(List<JsonObject> all, BackendServer.Req r, JsonObject root) {
        int size = toInt(r.get("Page_Size"), 10), index = toInt(r.get("Page_Index"), 1);
        JsonObject p = page(all, index, size, "rows");
        JsonObject res = root == null ? env(true, "", "", all.size(), null) : root;
        res.addProperty("total", all.size());
        res.add("rows", p.get("rows"));
        return res;
    }

    static JsonObject handle(Db db, BackendServer.Req r) {
        String uid = r.get("UserId");
        JsonObject m = db.member(uid);
        switch (r.lpath) {
            case "/service/online/myattentionbizhandler.ashx": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject x : db.list("myStores")) {
                    if (!s(x, "UserId").equals(uid) || i(x, "ListType") != toInt(r.get("type"), 1)) continue;
                    rows.add(o("ID", s(x, "ID"), "Name", s(db.shop(s(x, "ID")), "Name"), "BtnType", i(x, "BtnType"), "ClickType", b(x, "ClickType")));
                }
                return pageRows(rows, r, null);
            }
            case "/service/online/requestonlinehandler.ashx": {
                if (m == null) return env(false, "请先登录", "", 0, null);
                if (db.shop(r.get("ID")) == null) return env(false, "店铺不存在", "", 0, null);
                db.d.getAsJsonArray("onlineRequests").add(o("UserId", uid, "ID", r.get("ID"), "ClickType", r.get("ClickType"), "BtnType", r.get("BtnType"),
                        "ShowType", r.get("ShowType"), "Time", now()));
                JsonObject mine = null;
                for (JsonObject x : db.list("myStores")) if (s(x, "UserId").equals(uid) && s(x, "ID").equals(r.get("ID"))) mine = x;
                if (mine == null) db.d.getAsJsonArray("myStores").add(o("UserId", uid, "ID", r.get("ID"), "ListType", 2, "BtnType", toInt(r.get("BtnType"), 2),
                        "ClickType", "true".equals(r.get("ClickType"))));
                return env(true, "提交成功，感谢您的支持", "", 0, null);
            }
            case "/service/online/requestcreateonlinehandler.ashx": {
                if (!given(r.get("CompanyName"))) return env(false, "请填写店铺名称", "", 0, null);
                JsonObject x = o("UserId", uid, "Time", now());
                for (String k : new String[] {"CityId", "ComLat", "ComLon", "CompanyAddress", "CompanyName", "CompanyPhone"}) x.addProperty(k, r.get(k));
                db.d.getAsJsonArray("applications").add(x);
                return env(true, "您的入驻申请已提交，我们会尽快与您联系", "", 0, null);
            }
            case "/service/online/searchonlinehandler.ashx": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject sh : db.list("shops")) if (!b(sh, "IsHead") && s(sh, "Name").contains(r.get("name"))) rows.add(o("ID", s(sh, "Id"), "Name", s(sh, "Name")));
                return pageRows(rows, r, null);
            }
            case "/service/companyinfomodfy/companyinfomodfyhandler.ashx": {
                if (db.shop(r.get("CompanyID")) == null) return env(false, "店铺不存在", "", 0, null);
                JsonObject x = o("Time", now());
                for (String k : new String[] {"CompanyID", "Uphone", "Address", "Name", "Phone", "ComPLon", "CompLat"}) x.addProperty(k, r.get(k));
                db.d.getAsJsonArray("corrections").add(x);
                return env(true, "感谢您的纠错，我们会尽快核实", "", 0, null);
            }
            case "/service/shopcar/getuseractivegift.ashx": {
                JsonObject a = db.activity(r.get("ActivityID"));
                if (a == null || arr(a, "Gifts").size() == 0) return env(false, "暂无赠品", "", 0, null);
                String chosenList = CartApi.giftList(db, uid, r.get("CompanyID"), a);
                JsonArray gifts = new JsonArray();
                for (JsonElement e : arr(a, "Gifts")) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    int chosen = 0;
                    for (String part : chosenList.split("\\|")) {
                        String[] kv = part.split(",");
                        if (kv.length > 1 && kv[0].equals(s(g, "GifID"))) chosen = toInt(kv[1], 0);
                    }
                    if (chosen > 0) g.addProperty("GifNumber", chosen);
                    g.addProperty("isSelect", chosen > 0);
                    gifts.add(g);
                }
                return env(true, "", gifts.toString(), gifts.size(), null);
            }
            case "/service/shopcar/confirmgift.ashx": {
                JsonObject a = db.activity(r.get("ActivityID"));
                if (m == null || a == null) return env(false, "活动不存在", "", 0, null);
                JsonObject choice = CartApi.giftChoice(db, uid, r.get("CompanyID"), s(a, "Id"));
                if (choice == null) db.d.getAsJsonArray("giftChoices").add(choice = o("UserId", uid, "CompanyId", r.get("CompanyID"), "ActiveId", s(a, "Id")));
                choice.addProperty("GiftList", r.get("GiftList"));
                return env(true, "赠品已选择", "", 0, null);
            }
            case "/service/biz/bizdetailshandler.ashx": {
                JsonObject sh = db.shop(r.get("ID"));
                if (sh == null) return env(false, "店铺不存在", "", 0, null);
                JsonArray rows = new JsonArray();
                for (JsonElement e : arr(sh, "Classes")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonArray kids = new JsonArray();
                    for (JsonElement k : arr(c, "Children")) kids.add(o("id", s(k.getAsJsonObject(), "Id"), "text", s(k.getAsJsonObject(), "Name")));
                    JsonObject row = o("id", s(c, "Id"), "text", s(c, "Name"));
                    row.add("children", kids);
                    rows.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("rows", rows);
                return env(true, "", data, rows.size(), null);
            }
            case "/service/shopcar/shopschuxiaotuijian.ashx": {
                JsonObject a = db.activity(r.get("ActivityID"));
                List<JsonObject> gs = new ArrayList<>();
                Set<Integer> cls = ShopApi.classSubtree(db.shop(r.get("CompanyId")), toInt(r.get("id"), 0));
                if (a != null) for (JsonObject g : db.activityGoods(a)) {
                    if (given(r.get("CompanyId")) && !s(g, "CompanyId").equals(r.get("CompanyId"))) continue;
                    if (!cls.isEmpty() && !cls.contains(i(g, "ShopCatId"))) continue;
                    gs.add(g);
                }
                ShopApi.sortGoods(db, gs, r.get("OrderFile"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject g : gs) rows.add(product(db, g, a, m));
                JsonObject root = env(true, "", "", 0, null);
                for (Object[] kv : new Object[][] {{"Name", s(a, "Name")}, {"ActivityInfo", s(a, "Info")}, {"ActivityId", s(a, "Id")}, {"ActiveStartTime", s(a, "StartTime")},
                        {"ActiveEndTime", s(a, "EndTime")}, {"IsFocus", m != null && s(m, "FocusShopId").equals(r.get("CompanyId"))},
                        {"CarNum", String.valueOf(m == null ? 0 : db.cartCount(uid))}}) root.add((String) kv[0], el(kv[1]));
                return pageRows(rows, r, root);
            }
            case "/service/shop/shopgoodonsalehandler.ashx": {
                List<JsonObject> gs = new ArrayList<>();
                Set<Integer> cls = ShopApi.classSubtree(db.shop(r.get("CompanyId")), toInt(r.get("id"), 0));
                for (JsonObject g : db.list("goods")) {
                    if (!s(g, "CompanyId").equals(r.get("CompanyId")) || (!cls.isEmpty() && !cls.contains(i(g, "ShopCatId")))) continue;
                    if (given(r.get("SellTypeID")) && !strings(g, "SellTypeIds").contains(r.get("SellTypeID"))) continue;
                    gs.add(g);
                }
                ShopApi.sortGoods(db, gs, r.get("OrderFile"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject g : gs) rows.add(product(db, g, null, m));
                return pageRows(rows, r, null);
            }
            case "/service/order/shoporderroomhandler.ashx": {
                int type = toInt(r.get("type"), 2);
                if (type == 1) {
                    if (m == null) return env(false, "请先登录", "", 0, null);
                    if (db.shop(r.get("CompanyId")) == null) return env(false, "店铺不存在", "", 0, null);
                    JsonObject x = o("Id", db.nextId(), "UserId", uid);
                    for (String k : new String[] {"CompanyId", "UserName", "Phone", "Sex", "ToStoreTime", "IsForOrther", "Remark", "RoomType"}) x.addProperty(k, r.get(k));
                    x.addProperty("PeopleNum", toInt(r.get("PeopleNum"), 1));
                    db.d.getAsJsonArray("bookings").add(x);
                    return env(true, "预订成功", "", 0, null);
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject x : db.list("bookings")) {
                    if (!s(x, "UserId").equals(uid)) continue;
                    JsonObject bean = copy(o("Name", s(db.shop(s(x, "CompanyId")), "Name")), x, "Id", "CompanyId", "UserName", "Phone", "PeopleNum", "ToStoreTime", "RoomType", "Remark");
                    if (type == 3 && s(x, "Id").equals(r.get("ID"))) return env(true, "", bean.toString(), 1, null);
                    rows.add(bean);
                }
                if (type == 3) return env(false, "预订不存在", "", 0, null);
                return pageRows(rows, r, null);
            }
            case "/service/shop/shopprocommenthandler.ashx": {
                if (m == null) return env(false, "请先登录", "", 0, null);
                JsonObject order = db.find("orders", "OrderCode", r.get("OrderCode"));
                if (order == null || !s(order, "UserId").equals(uid) || i(order, "Status") != 10) return env(false, "订单未完成，不能评价", "", 0, null);
                List<JsonObject> lines = new ArrayList<>();
                for (JsonObject g : MemberApi.orderGoods(order, "Goods")) if (s(g, "ProductId").equals(r.get("ID"))) lines.add(g);
                if (lines.isEmpty()) return env(false, "订单中没有该商品", "", 0, null);
                if (b(lines.get(0), "IsComment")) return env(false, "您已评价过该商品", "", 0, null);
                if (!given(r.get("Info"))) return env(false, "请填写评价内容", "", 0, null);
                for (JsonObject g : lines) g.addProperty("IsComment", true);
                String name = given(s(m, "UName")) ? s(m, "UName") : s(m, "UPhone").replaceAll("(\\d{3})\\d{4}(\\d*)", "$1****$2");
                db.d.getAsJsonArray("comments").add(o("GoodId", r.get("ID"), "UserId", uid, "UNickName", name, "UHeadImg", s(m, "UHeadImg"), "Info", r.get("Info"),
                        "Rank", toDbl(r.get("Rank")), "TypeComm", toInt(r.get("TypeComm"), 1), "IsNoName", "1".equals(r.get("IsNoName")), "AddTimeString", now(),
                        "OrderCode", r.get("OrderCode")));
                return env(true, "评价成功", "", 0, null);
            }
            case "/service/biz/bizhandler.ashx": {
                double[] pt = point(r.p, "mapy", "mapx");
                boolean heads = toInt(r.get("Attribute"), 5) == 4;
                List<JsonObject> rows = new ArrayList<>();
                if (m != null) for (String id : strings(m, "ViewShops")) {
                    JsonObject sh = db.shop(id);
                    if (sh == null || b(sh, "IsHead") != heads) continue;
                    // Range in kilometres: the app reads this list's Range (ShopBean) as km.
                    rows.add(o("ID", id, "Code", s(sh, "Code"), "Name", s(sh, "Name"), "ProPic", s(sh, "ProPic"), "Introduction", s(sh, "Introduction"),
                            "IconNum", i(sh, "IconNum"), "Range", distance(pt[0], pt[1], dbl(sh, "Lat"), dbl(sh, "Lng")) / 1000, "sellNum", i(sh, "SellNum"), "HitNum", i(sh, "HitNum"),
                            "ComPLon", s(sh, "Lng"), "CompLat", s(sh, "Lat"), "CityId", s(sh, "CityId"), "IsColl", strings(m, "CollectShops").contains(id)));
                }
                return pageRows(rows, r, null);
            }
            case "/service/shop/shopgoodhistoryhandler.ashx": {
                List<JsonObject> rows = new ArrayList<>();
                if (m != null) for (String id : strings(m, "ViewGoods")) if (db.good(id) != null) rows.add(product(db, db.good(id), null, m));
                return pageRows(rows, r, null);
            }
            case "/service/public/paytypehandler.ashx": {
                JsonObject sh = db.shop(r.get("CompanyID"));
                if (sh == null) return env(false, "店铺不存在", "", 0, null);
                JsonArray pays = new JsonArray(), invoices = new JsonArray();
                List<String> ids = new ArrayList<>();
                for (String t : strings(sh, "SellTypeIds")) for (String p : strings(db.find("sellTypes", "Id", t), "PayTypeIds")) if (!ids.contains(p)) ids.add(p);
                for (String p : ids) {
                    String name = s(db.find("payTypes", "Id", p), "Name");
                    pays.add(o("OPayTypeName", p, "ID", s(sh, "Id") + "-" + p, "PayLogo", "", "PayName", name, "Name", name));
                }
                for (String inv : strings(sh, "InvoiceList")) invoices.add(o("name", inv));
                JsonArray linker = arr(sh, "Linker");
                JsonObject invoice = o("IsSupportInvoice", b(sh, "IsSetInvoice") ? "1" : "0");
                invoice.add("InvoiceList", invoices);
                JsonObject data = o("Company", o("ID", s(sh, "Id"), "Name", s(sh, "Name"), "Address", s(sh, "Address"), "ComPLon", s(sh, "Lng"), "CompLat", s(sh, "Lat"),
                        "Phone", linker.size() > 0 ? s(linker.get(0).getAsJsonObject(), "LInkUserTel") : ""));
                data.add("Pay", pays);
                data.add("Linker", linker);
                data.add("Invoice", invoice);
                return env(true, "", data, 0, null);
            }
            case "/service/order/orderdownhandler.ashx": {
                JsonElement orders;
                try { orders = JsonParser.parseString(r.get("order")); } catch (Exception e) { return env(false, "订单数据错误", "", 0, null); }
                JsonObject last = null;
                if (orders.isJsonArray()) for (JsonElement e : orders.getAsJsonArray()) {
                    JsonObject op = e.getAsJsonObject();
                    JsonObject om = db.member(s(op, "UserId"));
                    if (om == null) return env(false, "请先登录", "", 0, null);
                    String[] ids = s(op, "ShopID").split(","), nums = s(op, "BuyNum").split(",", -1), props = s(op, "PropertyValue").split(",", -1), acts = s(op, "ActiveId").split(",", -1);
                    List<JsonObject> ls = new ArrayList<>();
                    for (int n = 0; n < ids.length; n++) {
                        JsonObject g = db.good(ids[n].trim());
                        if (g == null) return env(false, "商品已下架", "", 0, null);
                        String act = n < acts.length && given(acts[n]) && !"0".equals(acts[n]) ? acts[n] : "";
                        int num = n < nums.length ? toInt(nums[n], 1) : 1;
                        if (num > CartApi.stock(g, CartApi.deal(db, act, s(g, "Id")))) return env(false, s(g, "ProName") + "库存不足", "", 0, null);
                        ls.add(o("PrimaryKey", "", "CompanyId", s(g, "CompanyId"), "ProductId", s(g, "Id"), "Property", n < props.length ? props[n] : "", "ActiveId", act,
                                "Number", num, "IsSelect", true));
                    }
                    if (ls.isEmpty()) return env(false, "没有可下单的商品", "", 0, null);
                    JsonObject inv = given(s(op, "InvoiceTitle")) ? o("InvoiceType", s(op, "InvoiceType"), "InvoiceTitle", s(op, "InvoiceTitle"), "InvoiceBody", s(op, "InvoiceBody")) : null;
                    last = CartApi.createOrder(db, om, s(ls.get(0), "CompanyId"), ls, i(op, "OrderType"), toInt(s(op, "PayTypeId"), 3), s(op, "PayId"),
                            MemberApi.address(db, s(op, "UserId"), s(op, "BuyerAddressId")), inv, s(op, "OrderRemark"));
                }
                if (last == null) return env(false, "没有可下单的商品", "", 0, null);
                JsonObject data = o("OrderCode", s(last, "OrderCode"), "ID", s(last, "Id"), "Remark", i(last, "Status") == 2 ? "请在30分钟内完成支付" : "请等待商家确认",
                        "Status", String.valueOf(i(last, "Status")), "AccountPrice", String.valueOf(dbl(last, "AccountPrice")), "CompanyId", s(last, "CompanyId"));
                return env(true, "下单成功", data.toString(), 1, null);
            }
            case "/service/public/companyalipayhandler.ashx":
                return env(true, "", ShopApi.paySet(db, r.get("CompanyID")).toString(), 0, null);
            default:
                return env(false, "接口不存在", "", 0, null);
        }
    }

    /** A goods row as the older handlers send it (modelx Product). */
    static JsonObject product(Db db, JsonObject g, JsonObject act, JsonObject m) {
        JsonObject sh = db.shop(s(g, "CompanyId"));
        JsonObject a = act != null ? act : db.goodActivity(s(g, "Id"));
        JsonObject x = o("ID", s(g, "Id"), "ProName", s(g, "ProName"), "ProBrief", "", "ProPic", s(g, "ProPic"), "ProOldPrice", dbl(g, "ProOldPrice"),
                "ProNowPrice", CartApi.unitPrice(g, a), "AddTime", s(g, "AddTime"), "Range", "", "CompanyId", s(g, "CompanyId"), "ProdectTypeId", s(g, "CatId"),
                "Activity", i(a, "Type"), "Name", s(sh, "Name"), "ProStock", i(g, "ProStock"), "sellNum", i(g, "SaleCount"), "Address", s(sh, "Address"),
                "ComPLon", dbl(sh, "Lng"), "CompLat", dbl(sh, "Lat"), "ActivityInfo", s(a, "Info"), "ShopsImg", s(sh, "ProPic"), "Rank", (int) ShopApi.rank(db, s(g, "Id")),
                "ActivityId", s(a, "Id"), "IsColl", m != null && strings(m, "CollectGoods").contains(s(g, "Id")) ? 1 : 0,
                "CommCount", ShopApi.comments(db, s(g, "Id")).size(), "GoodsCount", 0, "CarNum", m == null ? 0 : db.cartCount(s(m, "UserId")));
        JsonArray sell = new JsonArray(), pics = new JsonArray();
        for (String t : strings(g, "SellTypeIds")) {
            JsonObject st = db.find("sellTypes", "Id", t);
            sell.add(o("Id", t, "SellTypeId", i(st, "Id"), "SellTypeName", s(st, "Name"), "Remark", s(st, "Remark"), "CompanyId", s(g, "CompanyId")));
        }
        for (String p : strings(g, "PicLst")) pics.add(o("ID", "", "ShopId", s(g, "Id"), "PicUrl", p, "AddTime", s(g, "AddTime")));
        x.add("SellTypeList", sell);
        x.add("ShopShopPic", pics);
        x.add("GoodAttribute", arr(g, "Attrs"));
        x.add("Linker", arr(sh, "Linker"));
        return x;
    }
}
