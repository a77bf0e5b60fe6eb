/*
 * Stand-in for the app's HTTP backend: the member endpoints of api.shop.example that need the ck_m
 * token (profile, messages, shipping and common addresses, orders and their payment numbers).
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubbackend.BackendServer.api;
import static stubbackend.BackendServer.fail;
import static stubbackend.BackendServer.noLogin;
import static stubbackend.BackendServer.ok;
import static stubbackend.Db.*;

class MemberApi {

    static BackendServer.Resp handle(Db db, BackendServer.Req r, JsonObject m, String uid, int pageIndex, int pageSize) {
        String p = r.lpath;
        if (!(p.startsWith("/api/member/") || p.startsWith("/api/memberaddress/") || p.startsWith("/api/usercommonlyusedaddress/") || p.startsWith("/api/shoporder/"))) {
            return CartApi.handle(db, r, m, uid);
        }
        if (m == null) return noLogin();
        switch (p) {
            case "/api/member/modifypwd":
                if (!s(m, "Pwd").equals(r.get("OldPwd"))) return fail("原密码错误");
                m.addProperty("Pwd", r.get("NewPwd"));
                return api(0, null, "密码修改成功");
            case "/api/member/feedback":
                db.d.getAsJsonArray("feedback").add(o("UserId", uid, "BackInfo", r.get("BackInfo"), "PhoneNum", r.get("PhoneNum"), "PhoneType", r.get("PhoneType"), "Time", now()));
                return api(0, null, "感谢您的反馈");
            case "/api/member/getuserinfo":
                return ok(ShopApi.memberModel(db, m, r.token));
            case "/api/member/modifyinfo":
                m.addProperty("UName", r.get("UName"));
                return api(0, null, "修改成功");
            case "/api/member/changecity":
                m.addProperty("CityId", r.get("CityId"));
                return api(0, null, "");
            case "/api/member/uploadheadimg": {
                String name = r.get("filename");
                String path = "/head/" + uid + "_" + db.nextId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
                m.addProperty("UHeadImg", path);
                db.images.put(path, r.file);
                return api(0, path, "头像上传成功");
            }
            case "/api/member/getunreadmsgcount": {
                int n = 0;
                for (JsonObject x : pushes(db, uid)) if (i(x, "Status") == 1) n++;
                return ok(n);
            }
            case "/api/member/getpushinfo": {
                List<JsonObject> ps = pushes(db, uid);
                Collections.reverse(ps);
                for (JsonObject x : ps) {
                    if (b(x, "Delivered")) continue;
                    x.addProperty("Delivered", true);
                    return ok(push(x));
                }
                return ok(null);
            }
            case "/api/member/getpushinfopagedlist": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject x : pushes(db, uid)) rows.add(push(x));
                return ok(page(rows, pageIndex, pageSize, "List"));
            }
            case "/api/member/modifypushuserstatus": {
                for (JsonObject x : pushes(db, uid)) if (s(x, "PushUserId").equals(r.get("id"))) x.addProperty("Status", 2);
                return api(0, null, "");
            }
            // ---- shipping addresses --------------------------------------------------------------
            case "/api/memberaddress/getusershipingaddress": {
                List<JsonObject> as = addresses(db, uid);
                Collections.sort(as, new Comparator<JsonObject>() {
                    public int compare(JsonObject x, JsonObject y) { return Boolean.compare(b(y, "IsTop"), b(x, "IsTop")); }
                });
                JsonArray a = new JsonArray();
                for (JsonObject x : as) a.add(address(x));
                return ok(a);
            }
            case "/api/memberaddress/getaddressbyid": {
                JsonObject x = address(db, uid, r.get("addressId"));
                return x == null ? fail("地址不存在") : ok(address(x));
            }
            case "/api/memberaddress/getdefaultusershipingaddress": {
                JsonObject x = defaultAddress(db, uid);
                return ok(x == null ? null : address(x));
            }
            case "/api/memberaddress/modifyusershipingaddress": {
                JsonObject x = address(db, uid, r.get("Id"));
                if (given(r.get("Id")) && x == null) return fail("地址不存在");
                if (x == null) {
                    x = o("Id", db.nextId(), "UserId", uid);
                    if (addresses(db, uid).isEmpty()) x.addProperty("IsTop", true);
                    db.d.getAsJsonArray("addresses").add(x);
                }
                for (String k : new String[] {"Address", "LinkTel", "LinkUserName", "ProviceCityArea", "CompLat", "ComPLon"}) x.addProperty(k, r.get(k));
                if ("true".equals(r.get("IsTop"))) setDefault(db, uid, x);
                return api(0, null, s(x, "Id"));
            }
            case "/api/memberaddress/setdefaultusershipingaddress": {
                JsonObject x = address(db, uid, r.get("Id"));
                if (x == null) return fail("地址不存在");
                setDefault(db, uid, x);
                return api(0, null, "设置成功");
            }
            case "/api/memberaddress/deleteusershipingaddress": {
                JsonObject x = address(db, uid, r.get("Id"));
                if (x == null) return fail("地址不存在");
                db.d.getAsJsonArray("addresses").remove(x);
                List<JsonObject> rest = addresses(db, uid);
                if (b(x, "IsTop") && !rest.isEmpty()) rest.get(0).addProperty("IsTop", true);
                return api(0, null, "删除成功");
            }
            // ---- common addresses ------------------------------------------------------------------
            case "/api/usercommonlyusedaddress/getcommonlyusedaddress": {
                JsonArray a = new JsonArray();
                for (JsonObject x : db.list("commonAddresses")) if (s(x, "UserId").equals(uid)) a.add(copy(new JsonObject(), x, "Id", "Type", "Address", "Name", "Lon", "Lat"));
                return ok(a);
            }
            case "/api/usercommonlyusedaddress/modifycommonlyusedaddress": {
                JsonObject x = common(db, uid, r.get("Id"));
                if (given(r.get("Id")) && x == null) return fail("地址不存在");
                if (x == null) {
                    x = o("Id", db.nextId(), "UserId", uid);
                    db.d.getAsJsonArray("commonAddresses").add(x);
                }
                for (String k : new String[] {"Name", "Address", "Lon", "Lat"}) x.addProperty(k, r.get(k));
                x.addProperty("Type", toInt(r.get("Type"), 3));
                return api(0, null, "保存成功");
            }
            case "/api/usercommonlyusedaddress/deletecommonlyusedaddress": {
                JsonObject x = common(db, uid, r.get("Id"));
                if (x == null) return fail("地址不存在");
                db.d.getAsJsonArray("commonAddresses").remove(x);
                return api(0, null, "删除成功");
            }
            // ---- orders --------------------------------------------------------------------------------
            case "/api/shoporder/getorderpagedlist":
            case "/api/shoporder/getpagedlist": {
                String status = r.get("status"), kw = r.get("keyWord");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject x : orders(db, uid)) {
                    if (given(status) && !"0".equals(status) && !tab(x).equals(status)) continue;
                    if (given(kw) && !matches(db, x, kw)) continue;
                    rows.add(p.endsWith("getpagedlist") ? o("Id", s(x, "Id"), "GoodCount", goodCount(x), "AccountPrice", dbl(x, "AccountPrice"), "OrderCode", s(x, "OrderCode"),
                            "StatusName", statusName(x), "AddTimeString", s(x, "AddTime"), "CompanyName", s(db.shop(s(x, "CompanyId")), "Name")) : orderItem(db, x));
                }
                return ok(page(rows, pageIndex, pageSize, "Lst"));
            }
            case "/api/shoporder/getorderdetail": {
                JsonObject x = order(db, uid, r.get("id"));
                return ok(x == null ? null : orderDetail(db, x));
            }
            case "/api/shoporder/getdetailbyid": {
                JsonObject x = order(db, uid, r.get("id"));
                return ok(x == null ? null : orderView(db, x));
            }
            case "/api/shoporder/cancelorder": {
                JsonObject x = order(db, uid, r.get("id"));
                if (x == null) return fail("订单不存在");
                if (!canCancel(x)) return fail("该订单不能取消");
                x.addProperty("Status", 0);
                CartApi.restock(db, x);
                return api(0, null, "订单已取消");
            }
            case "/api/shoporder/applyrefund": {
                JsonObject x = null;
                for (JsonObject y : orders(db, uid)) if (s(y, "OrderCode").equals(r.get("OrderCode"))) x = y;
                if (x == null) return fail("订单不存在");
                if (!canRefund(x)) return fail("该订单不能申请退款");
                x.addProperty("Status", 11);
                x.addProperty("RefundRemark", r.get("Remark"));
                return api(0, null, "退款申请已提交");
            }
            case "/api/shoporder/getunionpaytn": {
                String tn = issueTn(db, uid, r.get("orderNumber"));
                return tn.startsWith("TN") ? api(0, tn, "") : fail(tn);
            }
            case "/api/shoporder/getcompleteorderlist": {
                JsonArray a = new JsonArray();
                for (String id : r.get("orderIds").split(",")) {
                    JsonObject x = order(db, uid, id.trim());
                    if (x == null) continue;
                    JsonObject sh = db.shop(s(x, "CompanyId"));
                    boolean online = i(x, "PayTypeId") != 3;
                    JsonArray linker = arr(sh, "Linker");
                    a.add(o("OrderId", s(x, "Id"), "CompanyId", s(x, "CompanyId"), "Name", s(sh, "Name"), "OrderCode", s(x, "OrderCode"), "AccountPrice", dbl(x, "AccountPrice"),
                            "Pic", s(sh, "ProPic"), "GoodCount", goodCount(x), "Linker", linker, "PayTypeId", String.valueOf(i(x, "PayTypeId")), "PayId", s(x, "PayId"),
                            "PaymentStatus", i(x, "PaymentStatus"), "Msg", online ? "订单提交成功|请在30分钟内完成支付" : "订单提交成功|请等待商家配送",
                            "Phone", linker.size() > 0 ? s(linker.get(0).getAsJsonObject(), "LInkUserTel") : ""));
                }
                return ok(a);
            }
            default:
                return null;
        }
    }

    // ---- messages and addresses ------------------------------------------------------------------------

    /** The member's push messages, newest first. */
    static List<JsonObject> pushes(Db db, String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : db.list("pushes")) if (s(x, "UserId").equals(uid)) r.add(x);
        Collections.sort(r, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) { return s(y, "Createtime").compareTo(s(x, "Createtime")); }
        });
        return r;
    }

    static JsonObject push(JsonObject x) {
        return copy(new JsonObject(), x, "PropelId", "PTitle", "PushUserId", "Status", "Info", "Createtime", "TypeId", "CorrelativeID");
    }

    static List<JsonObject> addresses(Db db, String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : db.list("addresses")) if (s(x, "UserId").equals(uid)) r.add(x);
        return r;
    }

    static JsonObject address(Db db, String uid, String id) {
        for (JsonObject x : addresses(db, uid)) if (s(x, "Id").equals(id)) return x;
        return null;
    }

    static JsonObject defaultAddress(Db db, String uid) {
        List<JsonObject> as = addresses(db, uid);
        for (JsonObject x : as) if (b(x, "IsTop")) return x;
        return as.isEmpty() ? null : as.get(0);
    }

    static JsonObject address(JsonObject x) {
        JsonObject a = o("Id", "", "Address", "", "LinkTel", "", "LinkUserName", "", "ProviceCityArea", "", "IsTop", false, "ComPLon", "", "CompLat", "");
        if (x != null) copy(a, x, "Id", "Address", "LinkTel", "LinkUserName", "ProviceCityArea", "ComPLon", "CompLat").addProperty("IsTop", b(x, "IsTop"));
        return a;
    }

    static void setDefault(Db db, String uid, JsonObject x) {
        for (JsonObject y : addresses(db, uid)) y.addProperty("IsTop", y == x);
    }

    static JsonObject common(Db db, String uid, String id) {
        for (JsonObject x : db.list("commonAddresses")) if (s(x, "UserId").equals(uid) && s(x, "Id").equals(id)) return x;
        return null;
    }

    // ---- orders -------------------------------------------------------------------------------------------

    /** The member's orders, newest first. */
    static List<JsonObject> orders(Db db, String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : db.list("orders")) if (s(x, "UserId").equals(uid)) r.add(x);
        Collections.sort(r, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) { return s(y, "AddTime").compareTo(s(x, "AddTime")); }
        });
        return r;
    }

    static JsonObject order(Db db, String uid, String id) {
        for (JsonObject x : orders(db, uid)) if (s(x, "Id").equals(id)) return x;
        return null;
    }

    static boolean matches(Db db, JsonObject x, String kw) {
        if (s(x, "OrderCode").contains(kw) || s(db.shop(s(x, "CompanyId")), "Name").contains(kw)) return true;
        for (JsonObject g : orderGoods(x, "Goods")) if (s(g, "ProductName").contains(kw)) return true;
        return false;
    }

    static List<JsonObject> orderGoods(JsonObject x, String key) {
        List<JsonObject> r = new ArrayList<>();
        if (!x.has("Groups")) return r;
        for (com.google.gson.JsonElement e : x.getAsJsonArray("Groups")) {
            JsonObject grp = e.getAsJsonObject();
            if (grp.has(key)) for (com.google.gson.JsonElement g : grp.getAsJsonArray(key)) r.add(g.getAsJsonObject());
        }
        return r;
    }

    static int goodCount(JsonObject x) {
        int n = 0;
        for (JsonObject g : orderGoods(x, "Goods")) n += i(g, "BuyNum");
        return n;
    }

    // Status: 0 cancelled, 1 placed, 2 awaiting payment, 3-5 being handled, 6 shipped, 7 out, 10 completed, 11 refunding, 12 refunded.
    static String statusName(JsonObject x) {
        switch (i(x, "Status")) {
            case 0: return "已取消";
            case 1: return "已下单";
            case 2: return "待支付";
            case 3: case 4: case 5: return "处理中";
            case 6: case 7: return "已出单";
            case 10: return "已完成";
            case 11: return "退款中";
            case 12: return "已退款";
            default: return "";
        }
    }

    /** The order-list tab (AppConstant.OrderStatus code) an order is listed under. */
    static String tab(JsonObject x) {
        switch (i(x, "Status")) {
            case 0: return "7";
            case 2: return "4";
            case 6: case 7: return "2";
            case 10: return "3";
            case 11: return "5";
            case 12: return "6";
            default: return "1";
        }
    }

    static boolean canPay(JsonObject x) { return i(x, "Status") == 2 && i(x, "PayTypeId") != 3 && i(x, "PaymentStatus") == 1; }

    static boolean canCancel(JsonObject x) { return (i(x, "Status") == 1 || i(x, "Status") == 2) && i(x, "PaymentStatus") == 1; }

    static boolean canRefund(JsonObject x) {
        int st = i(x, "Status");
        return i(x, "PaymentStatus") == 2 && st >= 1 && st <= 7;
    }

    static String sellTypeName(Db db, JsonObject x) { return s(db.find("sellTypes", "Id", String.valueOf(i(x, "OrderType"))), "Name"); }

    static JsonObject orderItem(Db db, JsonObject x) {
        JsonObject sh = db.shop(s(x, "CompanyId"));
        JsonArray goods = new JsonArray();
        for (JsonObject g : orderGoods(x, "Goods")) goods.add(o("Name", s(g, "ProductName"), "Image", s(g, "ProductPic"), "Property", s(g, "PropertyValue"), "ActiveType", i(g, "ActiveType")));
        JsonObject r = o("Id", s(x, "Id"), "OrderCode", s(x, "OrderCode"), "GoodCount", goodCount(x), "AccountPrice", dbl(x, "AccountPrice"), "OrderType", i(x, "OrderType"),
                "StatusName", statusName(x), "OPayTypeName", i(x, "PayTypeId"), "PayId", s(x, "PayId"), "AddTimeString", s(x, "AddTime"), "CompanyId", s(x, "CompanyId"),
                "CompanyName", s(sh, "Name"), "CompanyImage", s(sh, "ProPicBase64"), "HasPayAction", canPay(x), "HasCancelAction", canCancel(x),
                "HasApplyRefundAction", canRefund(x));
        r.add("OrderGood", goods);
        return r;
    }

    static JsonObject orderDetail(Db db, JsonObject x) {
        JsonObject sh = db.shop(s(x, "CompanyId"));
        JsonObject r = o("Id", s(x, "Id"), "OrderCode", s(x, "OrderCode"), "OrderType", i(x, "OrderType"), "OrderTypeName", sellTypeName(db, x), "GoodCount", goodCount(x),
                "StatusName", statusName(x), "Status", i(x, "Status"), "PayTypeId", String.valueOf(i(x, "PayTypeId")), "OPayTypeName", i(x, "PayTypeId"), "PayId", s(x, "PayId"),
                "SystemTimeString", now(), "AddTimeString", s(x, "AddTime"), "CloseTimeString", s(x, "CloseTime"), "PayTimeString", s(x, "PayTime"),
                "HasInvoice", given(s(x, "InvoiceTitle")), "InvoiceType", s(x, "InvoiceType"), "InvoiceTitle", s(x, "InvoiceTitle"), "InvoiceBody", s(x, "InvoiceBody"),
                "ValidateCode", s(x, "ValidateCode"), "OrderRemark", s(x, "OrderRemark"), "CompanyId", s(x, "CompanyId"), "CompanyName", s(sh, "Name"),
                "CompanyImage", s(sh, "ProPicBase64"), "BuyerUserName", s(x, "BuyerUserName"), "BuyerPhone", s(x, "BuyerPhone"), "BuyerAddress", s(x, "BuyerAddress"),
                "AccountPrice", dbl(x, "AccountPrice"), "FavorablePrice", dbl(x, "FavorablePrice"), "HasCancelAction", canCancel(x),
                "HasApplyRefundAction", canRefund(x), "HasPayAction", canPay(x));
        r.add("Linker", arr(sh, "Linker"));
        JsonArray acts = new JsonArray();
        for (com.google.gson.JsonElement e : arr(x, "Groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject a = o("ActiveTitle", s(g, "ActiveTitle"), "ActiveContent", s(g, "ActiveContent"));
            a.add("OrderGood", arr(g, "Goods"));
            a.add("OrderGift", arr(g, "Gifts"));
            acts.add(a);
        }
        r.add("OrderActive", acts);
        return r;
    }

    static JsonObject orderView(Db db, JsonObject x) {
        JsonObject sh = db.shop(s(x, "CompanyId"));
        JsonArray lines = new JsonArray();
        for (JsonObject g : orderGoods(x, "Goods")) {
            lines.add(o("BuyNum", i(g, "BuyNum"), "ProId", s(g, "ProductId"), "ProPic", s(g, "ProductPic"), "ProName", s(g, "ProductName"), "ActiveType", i(g, "ActiveType"),
                    "NowPrice", dbl(g, "NowPrice"), "PropertyValue", s(g, "PropertyValue"), "IsComment", b(g, "IsComment")));
        }
        JsonObject r = o("Name", s(sh, "Name"), "OrderCode", s(x, "OrderCode"), "GoodCount", goodCount(x), "AccountPrice", dbl(x, "AccountPrice"), "OrderType", i(x, "OrderType"),
                "Status", i(x, "Status"), "StatusName", statusName(x), "OPayTypeName", i(x, "PayTypeId"), "OrderTypeName", sellTypeName(db, x), "PayId", s(x, "PayId"),
                "HasPayAction", canPay(x), "HasCancelAction", canCancel(x), "HasApplyRefundAction", canRefund(x), "AddTimeString", s(x, "AddTime"),
                "BuyerAddress", s(x, "BuyerAddress"), "BuyerPhone", s(x, "BuyerPhone"), "BuyerUserName", s(x, "BuyerUserName"), "CompanyId", s(x, "CompanyId"),
                "OrderRemark", s(x, "OrderRemark"), "ValidateCode", s(x, "ValidateCode"));
        r.add("ShopOrder", lines);
        r.add("LInkUserTel", arr(sh, "Linker"));
        return r;
    }

    /** A UnionPay transaction number for an unpaid online order, or the reason there is none. */
    static String issueTn(Db db, String uid, String orderCode) {
        JsonObject x = db.find("orders", "OrderCode", orderCode);
        if (x == null || (uid != null && !s(x, "UserId").equals(uid))) return "订单不存在";
        if (!canPay(x)) return "该订单无需支付";
        String tn = "TN" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + db.nextId();
        db.d.getAsJsonArray("tns").add(o("Tn", tn, "OrderCode", orderCode, "Amount", dbl(x, "AccountPrice")));
        return tn;
    }
}
