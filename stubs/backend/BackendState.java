/*
 * 替身：后台服务器的数据与接口逻辑（代替原 PHP 后台的数据库和 index.php 的各个接口）。
 * Stand-in for the backend's database and endpoints. The first state comes from data.json;
 * every reply is computed from the state held here in memory.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class BackendState {

    /** 上传的文件（头像），保存在内存中。 */
    static class Upload {
        final String filename;
        final String contentType;
        final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final PrintStream out;
    private final Random random = new SecureRandom();

    private final List<JSONObject> users;
    private final List<JSONObject> addresses;
    private final List<JSONObject> messages;
    private final List<JSONObject> orders;
    private final JSONArray banners;
    private final JSONArray goodsTypes;
    private final JSONArray prefGoods;
    private final JSONArray goods;
    private final JSONArray ads;
    private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    private final List<JSONObject> evaluations = new ArrayList<JSONObject>();
    /** 每个手机号最后一次发送的验证码 */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Upload> uploads = new HashMap<String, Upload>();
    /** 已用过的最大编号，新建的用户、地址、订单从它往后编号 */
    private int lastUid;
    private int lastAddressId;
    private int lastOrderId;

    BackendState(PrintStream out) {
        this.out = out;
        JSONObject data;
        try {
            InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
            data = JSON.parseObject(new String(BackendServer.readAll(in), Charset.forName("UTF-8")),
                    Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users = list(data, "users");
        addresses = list(data, "addresses");
        messages = list(data, "messages");
        orders = list(data, "orders");
        banners = data.getJSONArray("banners");
        goodsTypes = data.getJSONArray("goodsTypes");
        prefGoods = data.getJSONArray("prefGoods");
        goods = data.getJSONArray("goods");
        ads = data.getJSONArray("ads");
        lastUid = maxId(users, "uid");
        lastAddressId = maxId(addresses, "id");
        lastOrderId = maxId(orders, "id");
    }

    private static List<JSONObject> list(JSONObject data, String key) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        JSONArray array = data.getJSONArray(key);
        for (int i = 0; i < array.size(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    synchronized Upload upload(String key) {
        return uploads.get(key);
    }

    /**
     * 处理一次 index.php 请求，返回 {"resultCode","resultDesc","resultObj"}。
     *
     * @param base 图片地址的前缀，如 http://<Host>/
     */
    synchronized String call(String m, String a, Map<String, String> p, Map<String, Upload> files,
                             String base) {
        String key = m + "." + a;
        switch (key) {
            // ---------------- User ----------------
            case "User.getcode": {
                String tel = p.get("tel");
                if (tel == null || !tel.matches("1\\d{10}")) {
                    return fail("手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(tel, code);
                out.println("SMS " + tel + ": " + code);
                out.flush();
                return ok("验证码已发送", "");
            }
            case "User.register": {
                String tel = p.get("tel");
                if (!codeMatches(tel, p.get("code"))) {
                    return fail("验证码错误");
                }
                String error = checkPasswords(p.get("password1"), p.get("password2"));
                if (error != null) {
                    return fail(error);
                }
                if (find(users, "tel", tel) != null) {
                    return fail("该手机号已注册");
                }
                codes.remove(tel);
                JSONObject user = obj("uid", String.valueOf(++lastUid), "tel", tel, "password", p.get("password1"),
                        "userName", "", "gender", "", "birthday", "", "logo", "", "integral", "0",
                        "logisticsId", "0", "complete", "0");
                users.add(user);
                return ok("注册成功", obj("uid", user.getString("uid")));
            }
            case "User.login": {
                JSONObject user = find(users, "tel", p.get("tel"));
                if (user == null || !user.getString("password").equals(p.get("password"))) {
                    return fail("手机号或密码错误");
                }
                if (!"1".equals(user.getString("complete"))) {
                    return reply("99", "请完善个人信息", obj("noall", "no", "uid", user.getString("uid")));
                }
                return ok("登录成功", obj("uid", user.getString("uid")));
            }
            case "User.allRegister": {
                JSONObject user = find(users, "uid", p.get("uid"));
                if (user == null) {
                    return fail("用户不存在");
                }
                putIfPresent(user, "userName", p.get("username"));
                putIfPresent(user, "gender", p.get("gender"));
                putIfPresent(user, "birthday", p.get("birthday"));
                Upload file = files.get("file0");
                if (file != null && file.bytes.length > 0) {
                    String name = file.filename;
                    String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
                    String uploadKey = user.getString("uid") + "_" + (uploads.size() + 1) + ext;
                    if ("application/octet-stream".equals(file.contentType)
                            && URLConnection.guessContentTypeFromName(name) != null) {
                        file = new Upload(name, URLConnection.guessContentTypeFromName(name), file.bytes);
                    }
                    uploads.put(uploadKey, file);
                    user.put("logo", "upload/" + uploadKey);
                }
                user.put("complete", "1");
                return ok("保存成功", "");
            }
            case "User.getUser": {
                JSONObject user = find(users, "uid", p.get("uid"));
                if (user == null) {
                    return fail("用户不存在");
                }
                return ok("成功", obj("uid", user.getString("uid"), "userName", user.getString("userName"),
                        "gender", user.getString("gender"), "birthday", user.getString("birthday"),
                        "logo", pic(base, user.getString("logo")), "mobliePhone", user.getString("tel"),
                        "integral", user.getString("integral"), "logisticsId", user.getString("logisticsId")));
            }
            case "User.findPass": {
                String tel = p.get("tel");
                JSONObject user = find(users, "tel", tel);
                if (user == null) {
                    return fail("该手机号未注册");
                }
                if (!codeMatches(tel, p.get("code"))) {
                    return fail("验证码错误");
                }
                codes.remove(tel);
                return ok("验证成功", obj("uid", user.getString("uid")));
            }
            case "User.updatePass": {
                JSONObject user = find(users, "uid", p.get("uid"));
                if (user == null) {
                    return fail("用户不存在");
                }
                String error = checkPasswords(p.get("password1"), p.get("password2"));
                if (error != null) {
                    return fail(error);
                }
                user.put("password", p.get("password1"));
                return ok("密码修改成功", "");
            }
            case "User.updateTel": {
                JSONObject user = find(users, "uid", p.get("uid"));
                String tel = p.get("tel");
                if (user == null) {
                    return fail("用户不存在");
                }
                if (!codeMatches(tel, p.get("code"))) {
                    return fail("验证码错误");
                }
                JSONObject owner = find(users, "tel", tel);
                if (owner != null && owner != user) {
                    return fail("该手机号已被使用");
                }
                codes.remove(tel);
                user.put("tel", tel);
                return ok("手机号修改成功", "");
            }
            case "User.address": {
                JSONArray result = new JSONArray();
                for (JSONObject addr : addresses) {
                    if (addr.getString("userId").equals(p.get("uid"))) {
                        result.add(addressJson(addr));
                    }
                }
                return ok("成功", listOrEmpty(result));
            }
            case "User.addAddress": {
                if (find(users, "uid", p.get("uid")) == null) {
                    return fail("用户不存在");
                }
                JSONObject addr = obj("id", String.valueOf(++lastAddressId), "userId", p.get("uid"), "name", p.get("name"),
                        "phone", p.get("phone"), "address", p.get("address"), "isDefault", "0");
                addresses.add(addr);
                return ok("添加成功", obj("aid", addr.getString("id")));
            }
            case "User.updateAddress": {
                JSONObject addr = find(addresses, "id", p.get("aid"));
                if (addr == null) {
                    return fail("地址不存在");
                }
                putIfPresent(addr, "name", p.get("name"));
                putIfPresent(addr, "phone", p.get("phone"));
                putIfPresent(addr, "address", p.get("address"));
                return ok("修改成功", "");
            }
            case "User.delAddress": {
                JSONObject addr = find(addresses, "id", p.get("aid"));
                if (addr == null) {
                    return fail("地址不存在");
                }
                addresses.remove(addr);
                return ok("删除成功", "");
            }
            case "User.setAddress": {
                JSONObject addr = find(addresses, "id", p.get("aid"));
                if (addr == null) {
                    return fail("地址不存在");
                }
                for (JSONObject other : addresses) {
                    if (other.getString("userId").equals(addr.getString("userId"))) {
                        other.put("isDefault", "0");
                    }
                }
                addr.put("isDefault", "1");
                return ok("设置成功", "");
            }
            case "User.unsetAddress": {
                JSONObject addr = find(addresses, "id", p.get("aid"));
                if (addr == null) {
                    return fail("地址不存在");
                }
                addr.put("isDefault", "0");
                return ok("取消成功", "");
            }
            case "User.message": {
                JSONArray result = new JSONArray();
                for (JSONObject msg : messages) {
                    if (msg.getString("userId").equals(p.get("uid"))) {
                        result.add(messageJson(msg));
                    }
                }
                return ok("成功", listOrEmpty(result));
            }
            case "User.getMessage": {
                JSONObject msg = find(messages, "id", p.get("mid"));
                if (msg == null) {
                    return fail("消息不存在");
                }
                return ok("成功", messageJson(msg));
            }
            case "User.delMessage": {
                JSONObject msg = find(messages, "id", p.get("mid"));
                if (msg == null) {
                    return fail("消息不存在");
                }
                messages.remove(msg);
                return ok("删除成功", "");
            }
            case "User.feedback": {
                String content = p.get("content");
                if (content == null || content.trim().isEmpty()) {
                    return fail("反馈内容不能为空");
                }
                feedbacks.add(obj("uid", p.get("uid"), "content", content));
                return ok("提交成功", "");
            }

            // ---------------- index：商城 ----------------
            case "index.banner":
                return ok("成功", catalogue(banners, base));
            case "index.goodsType":
                return ok("成功", catalogue(goodsTypes, base));
            case "index.prefGoods":
                return ok("成功", catalogue(prefGoods, base));
            case "index.goodsList":
                return ok("成功", catalogue(goods, base));
            case "index.adPic":
                return ok("成功", catalogue(ads, base));

            // ---------------- index：物流抢单、我的运单 ----------------
            case "index.grabOrder": {
                JSONArray result = new JSONArray();
                for (JSONObject order : orders) {
                    if ("0".equals(order.getString("state"))) {
                        result.add(obj("id", order.getString("id"),
                                "deliveryAddress", order.getString("deliveryAddress"),
                                "receivedAddress", order.getString("receivedAddress"),
                                "receivedTime", order.getString("receivedTime")));
                    }
                }
                return ok("成功", listOrEmpty(result));
            }
            case "index.deliveryDesc": {
                JSONObject order = find(orders, "id", p.get("id"));
                if (order == null) {
                    return fail("订单不存在");
                }
                JSONObject detail = obj("id", order.getString("id"));
                for (String field : new String[]{"deliveryName", "deliveryPhone", "deliveryAddress",
                        "receivedName", "receivedPhone", "receivedAddress", "receivedTime", "deliveryTime",
                        "goodsName", "goodsNum", "goodsWeight", "others"}) {
                    detail.put(field, order.getString(field));
                }
                return ok("成功", detail);
            }
            case "index.receiveOrder": {
                String company = companyOf(p.get("uid"));
                if (company == null) {
                    return fail("非物流公司不能接单");
                }
                JSONObject order = find(orders, "id", p.get("id"));
                if (order == null) {
                    return fail("订单不存在");
                }
                if (!"0".equals(order.getString("state"))) {
                    return fail("该订单已被接单");
                }
                order.put("state", "1");
                order.put("logisticsId", company);
                return ok("接单成功", "");
            }
            case "index.myLogistics": {
                String company = companyOf(p.get("uid"));
                if (company == null) {
                    return fail("非物流公司无权查看");
                }
                JSONArray result = new JSONArray();
                for (JSONObject order : orders) {
                    if (company.equals(order.getString("logisticsId"))
                            && order.getString("state").equals(p.get("type"))) {
                        result.add(obj("id", order.getString("id"), "deliveryNo", order.getString("deliveryNo"),
                                "deliveryAddress", order.getString("deliveryAddress"),
                                "receivedAddress", order.getString("receivedAddress"),
                                "receivedTime", order.getString("receivedTime"),
                                "sign", order.getString("sign")));
                    }
                }
                return ok("成功", listOrEmpty(result));
            }
            case "index.sendGoods": {
                String logisticsNo = p.get("logisticsNo");
                if (logisticsNo == null || logisticsNo.trim().isEmpty()) {
                    return fail("运单号不能为空");
                }
                String error = changeState(p, "1", "2");
                if (error != null) {
                    return fail(error);
                }
                find(orders, "id", p.get("id")).put("logisticsNo", logisticsNo);
                return ok("发货成功", "");
            }
            case "index.endGoods": {
                String error = changeState(p, "2", "3");
                return error != null ? fail(error) : ok("订单已完成", "");
            }
            case "index.cancelGoods": {
                String error = changeState(p, "1", "4");
                return error != null ? fail(error) : ok("订单已取消", "");
            }
            case "index.evaluateBuyer": {
                JSONObject order = find(orders, "id", p.get("id"));
                if (order == null) {
                    return fail("订单不存在");
                }
                JSONObject owner = find(users, "uid", order.getString("userId"));
                if (owner == null) {
                    return fail("用户不存在");
                }
                return ok("成功", obj("userRId", owner.getString("uid"), "logo", pic(base, owner.getString("logo")),
                        "deliveryNo", order.getString("deliveryNo"), "userName", owner.getString("userName"),
                        "mobliePhone", owner.getString("tel"), "gender", owner.getString("gender")));
            }

            // ---------------- Delivery：整车发货 ----------------
            case "Delivery.addDelivery": {
                if (find(users, "uid", p.get("uid")) == null) {
                    return fail("用户不存在");
                }
                String id = String.valueOf(++lastOrderId);
                String deliveryNo = "D" + (1000 + Integer.parseInt(id));
                JSONObject order = obj("id", id, "userId", p.get("uid"), "deliveryNo", deliveryNo, "state", "0",
                        "logisticsId", "0", "logisticsNo", "", "sign", "0");
                for (String field : new String[]{"deliveryName", "deliveryPhone", "deliveryAddress",
                        "receivedName", "receivedPhone", "receivedAddress", "goodsName", "goodsNum",
                        "goodsWeight", "deliveryTime", "receivedTime", "others"}) {
                    order.put(field, p.get(field) == null ? "" : p.get(field));
                }
                orders.add(order);
                return ok("发货成功", "发货成功，订单号：" + deliveryNo);
            }
            case "Delivery.addresEvaluation": {
                JSONObject order = find(orders, "id", p.get("orderid"));
                if (order == null) {
                    return fail("订单不存在");
                }
                if ("1".equals(order.getString("sign"))) {
                    return fail("您已评价过该买家");
                }
                evaluations.add(obj("uid", p.get("uid"), "wuserid", p.get("wuserid"), "orderid", p.get("orderid"),
                        "level", p.get("level"), "content", p.get("content")));
                order.put("sign", "1");
                return ok("评价成功", "");
            }
            case "Delivery.delivery": {
                int count = 0;
                for (JSONObject order : orders) {
                    if (order.getString("userId").equals(p.get("uid"))
                            && order.getString("state").equals(p.get("status"))) {
                        count++;
                    }
                }
                return ok("成功", obj("count", String.valueOf(count)));
            }
            default:
                return fail("接口不存在");
        }
    }

    // ---------------- 辅助方法 ----------------

    private boolean codeMatches(String tel, String code) {
        return tel != null && code != null && code.equals(codes.get(tel));
    }

    private static String checkPasswords(String password1, String password2) {
        if (password1 == null || password1.isEmpty()) {
            return "密码不能为空";
        }
        if (!password1.equals(password2)) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    /** 物流公司编号：uid 对应用户的 logisticsId，非物流公司返回 null。 */
    private String companyOf(String uid) {
        JSONObject user = find(users, "uid", uid);
        if (user == null || "0".equals(user.getString("logisticsId"))) {
            return null;
        }
        return user.getString("logisticsId");
    }

    /** 物流公司（uid）把自己的订单 id 从 from 状态改为 to 状态；出错时返回提示。 */
    private String changeState(Map<String, String> p, String from, String to) {
        String company = companyOf(p.get("uid"));
        if (company == null) {
            return "非物流公司无权操作";
        }
        JSONObject order = find(orders, "id", p.get("id"));
        if (order == null || !company.equals(order.getString("logisticsId"))) {
            return "订单不存在";
        }
        if (!from.equals(order.getString("state"))) {
            return "订单状态已改变";
        }
        order.put("state", to);
        return null;
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject item : items) {
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    private static int maxId(List<JSONObject> items, String key) {
        int max = 0;
        for (JSONObject item : items) {
            max = Math.max(max, Integer.parseInt(item.getString(key)));
        }
        return max;
    }

    private static void putIfPresent(JSONObject item, String key, String value) {
        if (value != null) {
            item.put(key, value);
        }
    }

    private static String pic(String base, String path) {
        return path == null || path.isEmpty() ? "" : base + path;
    }

    private static JSONArray catalogue(JSONArray items, String base) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject copy = new JSONObject(true);
            for (String key : item.keySet()) {
                String value = item.getString(key);
                boolean isPic = "picUrl".equals(key) || "typePic".equals(key) || "urlPic".equals(key);
                copy.put(key, isPic ? pic(base, value) : value);
            }
            result.add(copy);
        }
        return result;
    }

    private static JSONObject addressJson(JSONObject addr) {
        return obj("id", addr.getString("id"), "userId", addr.getString("userId"), "name", addr.getString("name"),
                "phone", addr.getString("phone"), "address", addr.getString("address"),
                "isDefault", addr.getString("isDefault"));
    }

    private static JSONObject messageJson(JSONObject msg) {
        return obj("id", msg.getString("id"), "messageContent", msg.getString("messageContent"),
                "createTime", msg.getString("createTime"));
    }

    /** 没有数据时 resultObj 为 ""。 */
    private static Object listOrEmpty(JSONArray list) {
        return list.isEmpty() ? "" : list;
    }

    private static JSONObject obj(String... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return o;
    }

    private static String ok(String desc, Object result) {
        return reply("00", desc, result);
    }

    private static String fail(String desc) {
        return reply("01", desc, "");
    }

    private static String reply(String code, String desc, Object result) {
        return JSON.toJSONString(replyObject(code, desc, result));
    }

    private static JSONObject replyObject(String code, String desc, Object result) {
        JSONObject o = new JSONObject(true);
        o.put("resultCode", code);
        o.put("resultDesc", desc);
        o.put("resultObj", result);
        return o;
    }
}
