/*
 * Stand-in for the app's own backend (UrlConstant.URL_MAIN_BASE), which can't be had: a plain HTTP
 * server on 127.0.0.1 that answers every /api and /java_api path the app calls, in the shapes its
 * model classes parse. It keeps in memory what the app writes (accounts, tokens, codes, devices,
 * addresses, shop orders, feedback, watched ad tasks, OTC adverts, orders and plans) and each
 * user's own figures (coin balances, pledge, extractable HMODA, zero plan, check-in: a copy of the
 * seed's "figures" per account), which its writes move; everything else comes from the seed file
 * (system property cat.seed, default stubs/server/seed.json). Point the app at it with the system
 * property cat.base.url.
 * Alone: mvn -q -B compile exec:java -Dexec.mainClass=com.example.standin.StandInServer -Dexec.args=8080
 */
package com.example.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    // A 16x16 solid PNG in the theme red, served at /img.png for every image of the seed.
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2"
            + "AAAAFklEQVR42mM4EhFGEmIY1TCqYfhqAAAiSXIQXg3yDgAAAABJRU5ErkJggg==");
    private static final String[] ORDER_STATUS = {"", "待付款", "待发货", "待收货", "已完成", "已取消"};
    // The coin ids the app names: OTC deals HMODA for USDT, the shop and the pledge take HMODA, the zero plan HAI.
    private static final String USDT = "1";
    private static final String HMODA = "8";
    private static final String HAI = "9";

    private static HttpServer server;
    private static String base;
    // The seed, then what the app writes into it.
    private static JsonObject db;
    private static final Map<String, JsonObject> tokens = new HashMap<>();
    private static final Map<String, JsonObject> verifyTokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, JsonObject> figures = new HashMap<>();
    private static final Map<String, Set<String>> watched = new HashMap<>();
    private static int nextId;
    private static String currentToken;

    /** An answer other than success: code 400 with a message, or -1 for an unknown token. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    /** Starts the stand-in on a free port (once per JVM) and returns its base URL. */
    public static String start() {
        return start(0);
    }

    private static synchronized String start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/", StandInServer::handle);
            reset();
            // Started from a daemon thread, so that the server's thread does not keep a test JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return base;
    }

    /** Back to the seed: forgets every write, token and code. */
    public static synchronized void reset() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("cat.seed", "stubs/server/seed.json"))),
                    StandardCharsets.UTF_8);
            db = JsonParser.parseString(seed.replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear();
        verifyTokens.clear();
        codes.clear();
        figures.clear();
        watched.clear();
        nextId = 1000;
    }

    /** The last code "sent" to a phone number or e-mail address, or null. */
    public static synchronized String lastCode(String account) {
        return codes.get(account);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.equals("/img.png")) {
            body = PNG;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> p = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            boolean java = path.startsWith("/java_api/");
            JsonElement reply;
            synchronized (StandInServer.class) {
                currentToken = exchange.getRequestHeaders().getFirst("token");
                try {
                    reply = java ? javaApi(path, p) : api(path, p);
                    if (reply == null) {
                        status = 404;
                        reply = java ? javaReply(false, "not found", null) : reply(404, "not found", null);
                    }
                } catch (RuntimeException e) {
                    int code = e instanceof Refusal ? ((Refusal) e).code : 400;
                    String msg = e instanceof Refusal ? e.getMessage() : "bad request: " + e;
                    reply = java ? javaReply(false, msg, null) : reply(code, msg, null);
                }
            }
            body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement api(String path, Map<String, String> p) {
        switch (path) {
            // Accounts and codes
            case "/api/user/login": {
                JsonObject user = account(s(p, "account"));
                if (user == null || !s(p, "password").equals(str(user, "password"))) {
                    throw new Refusal(400, "wrong account or password");
                }
                return ok(login(user));
            }
            case "/api/user/register": {
                String account = s(p, "account");
                if (account.isEmpty() || s(p, "password").isEmpty()) {
                    throw new Refusal(400, "account and password are required");
                }
                if (account(account) != null) {
                    throw new Refusal(400, "account already registered");
                }
                checkCode(account, s(p, "code"));
                JsonObject user = new JsonObject();
                user.addProperty("id", nextId++);
                user.addProperty("mobile", "email".equals(s(p, "reg_type")) ? "" : account);
                user.addProperty("email", "email".equals(s(p, "reg_type")) ? account : "");
                user.addProperty("nickname", account);
                user.addProperty("show_name", account);
                user.addProperty("realname", "");
                user.addProperty("avatar", "");
                user.addProperty("refer_code", "R" + str(user, "id"));
                user.addProperty("mobile_open", false);
                user.addProperty("email_open", false);
                user.addProperty("country", s(p, "country"));
                user.addProperty("area_code", s(p, "area_code"));
                user.addProperty("password", s(p, "password"));
                user.addProperty("pay_password", "");
                user.addProperty("use_nature", true);
                db.getAsJsonArray("users").add(user);
                return ok(login(user));
            }
            case "/api/user/forget": {
                JsonObject user = account(s(p, "account"));
                if (user == null) {
                    throw new Refusal(400, "account not registered");
                }
                checkCode(s(p, "account"), s(p, "code"));
                String verifyToken = random(16);
                verifyTokens.put(verifyToken, user);
                JsonObject data = new JsonObject();
                data.addProperty("verify_token", verifyToken);
                return ok(data);
            }
            case "/api/user/forget/reset": {
                JsonObject user = verifyTokens.get(s(p, "verify_token"));
                if (user == null || s(p, "password").isEmpty()) {
                    throw new Refusal(400, "verification expired or password empty");
                }
                verifyTokens.remove(s(p, "verify_token"));
                user.addProperty("password", s(p, "password"));
                return ok(null);
            }
            case "/api/user/logout":
                user();
                tokens.remove(currentToken);
                return ok(null);
            case "/api/sms/bind":
                user();
                return send(s(p, "account"));
            case "/api/sms/register":
                return send(s(p, "account"));
            case "/api/sms/forget":
                if (account(s(p, "account")) == null) {
                    throw new Refusal(400, "account not registered");
                }
                return send(s(p, "account"));
            case "/api/sms/verifyswitch":
            case "/api/sms/setpassword":
            case "/api/sms/common":
                return send(str(user(), "email".equals(s(p, "account_type")) ? "email" : "mobile"));
            case "/api/ucenter/info": {
                JsonObject info = user().deepCopy();
                info.addProperty("payment_password", !str(info, "pay_password").isEmpty());
                info.remove("password");
                info.remove("pay_password");
                info.remove("userSimpleInfo");
                return ok(info);
            }
            case "/api/ucenter/bind": {
                String field = "email".equals(s(p, "type")) ? "email" : "mobile";
                JsonObject owner = account(s(p, "account"));
                if (s(p, "account").isEmpty() || owner != null && owner != user()) {
                    throw new Refusal(400, "account empty or already in use");
                }
                checkCode(s(p, "account"), s(p, "code"));
                user().addProperty(field, s(p, "account"));
                return ok(null);
            }
            case "/api/ucenter/verifyswitch": {
                checkCodes(p);
                String field = "email".equals(s(p, "type")) ? "email_open" : "mobile_open";
                user().addProperty(field, !Boolean.parseBoolean(str(user(), field)));
                return ok(null);
            }
            case "/api/ucenter/setpassword":
                // The code of each 2-step verification the user has switched on, as UpdatePwdActivity shows their rows.
                if (user().get("mobile_open").getAsBoolean()) {
                    checkCode(str(user(), "mobile"), s(p, "mobile_code"));
                }
                if (user().get("email_open").getAsBoolean()) {
                    checkCode(str(user(), "email"), s(p, "email_code"));
                }
                if (s(p, "password").isEmpty()) {
                    throw new Refusal(400, "password empty");
                }
                user().addProperty("payment".equals(s(p, "type")) ? "pay_password" : "password", s(p, "password"));
                return ok(null);
            // Seed data read as it is (the mini miner with as many left as purchases leave)
            case "/api/config":
            case "/api/user/country":
            case "/api/site/transaction":
            case "/api/business/kline":
            case "/api/shop/product/category":
            case "/api/shop/product/banner":
            case "/api/rank":
            case "/api/site/product/mini":
                return ok(db.get(path));
            case "/api/levels":
            case "/api/site/home":
            case "/api/site/team/home":
            case "/api/site/team/lists":
            case "/api/site/bill/userModaInfo":
            case "/api/site/bill/userGlobalRewardsInfo":
                user();
                return ok(db.get(path));
            // The user's own figures
            case "/api/site/product/extractHome":
            case "/api/site/product/depositHome":
            case "/api/funds/planLocksInfo":
                return ok(figures().get(path));
            case "/api/funds/account": {
                // Each coin's row and the totals, worth its balance at the coin's price.
                JsonArray coins = new JsonArray();
                BigDecimal dollars = BigDecimal.ZERO;
                for (JsonObject coin : list("coins")) {
                    JsonObject row = coin(str(coin, "id"));
                    dollars = dollars.add(row.get("sum_dollar").getAsBigDecimal());
                    coins.add(row);
                }
                JsonObject data = new JsonObject();
                data.addProperty("sum_dollar", plain(dollars));
                data.addProperty("sum_cny", plain(dollars.multiply(db.get("usdt_cny").getAsBigDecimal())));
                data.add("coins", coins);
                return ok(data);
            }
            case "/api/funds/balance": {
                JsonObject coin = coin(s(p, "coin_id"));
                JsonObject balance = new JsonObject();
                for (String key : new String[]{"money", "lockups", "freeze", "cny", "coin_name"}) {
                    balance.add(key, coin.get(key));
                }
                balance.add("dollar", coin.get("sum_dollar"));
                return ok(balance);
            }
            case "/api/exchange/home": {
                JsonObject home = db.getAsJsonObject(path).deepCopy();
                for (JsonObject coin : objects(home.getAsJsonArray("coin"))) {
                    coin.addProperty("money", balance(me(), str(coin, "id")).toPlainString());
                }
                return ok(home);
            }
            case "/api/site/bill/promote": {
                user();
                Set<String> types = new HashSet<>(Arrays.asList(s(p, "type").split(",")));
                List<JsonObject> bills = new ArrayList<>();
                for (JsonObject bill : list("bills")) {
                    if (types.contains(str(bill, "type"))) {
                        bills.add(bill);
                    }
                }
                return ok(page(bills, p));
            }
            // The user's records of a coin, and one of them of a type.
            case "/api/bill/propertyRecord":
                return ok(page(where(where(list("property_records"), "user_id", me()), "coin_id", s(p, "coin_id")), p));
            case "/api/bill/logDetail":
                return ok(one(where(where(list("property_records"), "user_id", me()), "type", s(p, "type")), "id", s(p, "log_id")));
            case "/api/site/bill/modaReleaseLog":
            case "/api/site/bill/globalLog": {
                user();
                int limit = num(p, "limit", 20);
                return ok(slice(list(path), (Math.max(1, num(p, "page", 1)) - 1) * limit, limit));
            }
            case "/api/funds/singleWalletAddress":
                user();
                return ok(byKey(path, s(p, "coin_id")));
            case "/api/funds/coinPrice":
                return ok(byKey(path, s(p, "coin_id")));
            // The old OTC's plans, each of its user_id: all that are not cancelled (of a type), and the user's own.
            case "/api/business/planlist": {
                List<JsonObject> plans = where(list("plans"), "is_delete", "0");
                return ok(page(p.containsKey("type") ? where(plans, "type", s(p, "type")) : plans, p));
            }
            case "/api/business/myplan":
                return ok(page(where(list("plans"), "user_id", me()), p));
            case "/api/site/product/lists": {
                JsonObject data = new JsonObject();
                data.add("data", db.get("products"));
                return ok(data);
            }
            case "/api/shop/product/lists":
                return ok(page(p.containsKey("goods_type") ? where(list("shop_products"), "goods_type", s(p, "goods_type"))
                        : list("shop_products"), p));
            case "/api/shop/product/detail":
                return ok(one(list("shop_products"), "id", s(p, "product_id")));
            // Writes that move the user's figures
            case "/api/site/product/extract": {
                checkPayment(p);
                // From what mining left to extract to the HMODA balance.
                BigDecimal amount = amount(p, "amount");
                if (amount.compareTo(figures().get("/api/site/product/extractHome").getAsBigDecimal()) > 0) {
                    throw new Refusal(400, "more than can be extracted");
                }
                add(figures(), "/api/site/product/extractHome", amount.negate());
                add(balances(me()), HMODA, amount);
                return ok(null);
            }
            case "/api/exchange/exchange": {
                checkPayment(p);
                // amount of coin_id for amount × the rate to to_coin_id, less the coin's exchange fee (a percentage).
                JsonObject home = db.getAsJsonObject("/api/exchange/home");
                JsonObject from = one(objects(home.getAsJsonArray("exchange_coin")), "coin_id", s(p, "coin_id"));
                JsonObject to = one(objects(home.getAsJsonArray("coin")), "id", s(p, "to_coin_id"));
                BigDecimal amount = amount(p, "amount");
                BigDecimal got = amount.multiply(to.getAsJsonObject("exchange").get(s(p, "coin_id")).getAsBigDecimal());
                got = got.subtract(got.multiply(new BigDecimal(str(from, "exchange_fee"))).divide(BigDecimal.valueOf(100)));
                take(me(), s(p, "coin_id"), amount);
                add(balances(me()), s(p, "to_coin_id"), got);
                return ok(null);
            }
            case "/api/site/product/deposit": {
                checkPayment(p);
                // Active power not pledged yet joins the pledge with its HMODA, num × condition.
                JsonObject home = figures().getAsJsonObject("/api/site/product/depositHome");
                JsonObject deposit = home.getAsJsonObject("deposit");
                BigDecimal num = amount(p, "num");
                if (num.add(new BigDecimal(str(deposit, "deposit_power"))).compareTo(new BigDecimal(str(home, "has_active"))) > 0) {
                    throw new Refusal(400, "more than the active power not pledged yet");
                }
                BigDecimal cost = num.multiply(new BigDecimal(str(home, "condition")));
                take(me(), HMODA, cost);
                add(deposit, "deposit_power", num);
                add(deposit, "deposit_amount", cost);
                deposit.addProperty("update_time", now());
                return ok(null);
            }
            case "/api/site/product/redeem": {
                checkPayment(p);
                // The pledged power and HMODA come back.
                JsonObject deposit = figures().getAsJsonObject("/api/site/product/depositHome").getAsJsonObject("deposit");
                BigDecimal power = new BigDecimal(str(deposit, "deposit_power"));
                BigDecimal amount = new BigDecimal(str(deposit, "deposit_amount"));
                if (power.signum() == 0) {
                    throw new Refusal(400, "nothing pledged");
                }
                add(balances(me()), HMODA, amount);
                add(deposit, "deposit_power", power.negate());
                add(deposit, "deposit_amount", amount.negate());
                deposit.addProperty("update_time", now());
                return ok(null);
            }
            case "/api/business/buy": {
                checkPayment(p);
                // A deal with a plan that buys (type 2) or sells: num of its coin_id for num × price of its to_coin_id,
                // up to what it still wants.
                JsonObject plan = one(where(list("plans"), "is_delete", "0"), "id", s(p, "plan_id"));
                BigDecimal num = amount(p, "num");
                if (num.compareTo(new BigDecimal(str(plan, "over_num"))) > 0) {
                    throw new Refusal(400, "the plan wants " + str(plan, "over_num") + " at most");
                }
                boolean buys = "2".equals(str(plan, "type"));
                String owner = str(plan, "user_id");
                trade(buys ? me() : owner, buys ? owner : me(), str(plan, "coin_id"), num, str(plan, "to_coin_id"),
                        num.multiply(new BigDecimal(str(plan, "price"))));
                add(plan, "over_num", num.negate());
                add(plan, "finish_num", num);
                return ok(null);
            }
            // The user's OTC plans: cancelling marks one deleted, publishing adds one.
            case "/api/business/sellerCancel":
                checkPayment(p);
                one(where(list("plans"), "user_id", me()), "id", s(p, "plan_id")).addProperty("is_delete", 1);
                return ok(null);
            case "/api/business/plan": {
                checkPayment(p);
                JsonObject plan = owned("plans");
                plan.addProperty("create_time", now());
                for (String key : new String[]{"type", "num", "price", "coin_id", "to_coin_id"}) {
                    plan.addProperty(key, s(p, key));
                }
                plan.addProperty("over_num", s(p, "num"));
                plan.addProperty("finish_num", "0");
                plan.addProperty("is_delete", 0);
                return ok(null);
            }
            case "/api/funds/withdraw": {
                if (s(p, "address").isEmpty() || s(p, "num").isEmpty()) {
                    throw new Refusal(400, "address and amount are required");
                }
                checkCodes(p);
                // num and the coin's fee, as CollectCoinActivity shows it: in withdrawal_mode 1 withdraw_fee % of num,
                // min_withdraw_fee at least; otherwise withdraw_fee.
                JsonObject coin = one(list("coins"), "id", s(p, "coin_id"));
                BigDecimal num = amount(p, "num");
                BigDecimal fee = new BigDecimal(str(coin, "withdraw_fee"));
                if ("1".equals(str(coin, "withdrawal_mode"))) {
                    fee = fee.multiply(num).divide(BigDecimal.valueOf(100)).max(new BigDecimal(str(coin, "min_withdraw_fee")));
                }
                take(me(), s(p, "coin_id"), num.add(fee));
                return ok(null);
            }
            case "/api/funds/translateLock": {
                // The HAI and its fee (hmoda_rate × amount) buy HMODA at the two coins' prices; the HAI counts as used,
                // the HMODA as exchanged, and the exchange joins the plan's records.
                JsonObject plan = figures().getAsJsonObject("/api/funds/planLocksInfo");
                BigDecimal amount = amount(p, "amount");
                BigDecimal hmoda = amount.multiply(last(HAI)).divide(last(HMODA), 2, RoundingMode.HALF_DOWN);
                take(me(), HAI, amount.add(amount.multiply(new BigDecimal(str(plan, "hmoda_rate")))));
                add(balances(me()), HMODA, hmoda);
                add(plan, "use_amount", amount);
                add(plan, "exchange_hmode", hmoda);
                JsonObject record = new JsonObject();
                record.addProperty("note", "Exchanged HMODA");
                record.addProperty("time", now());
                record.addProperty("money", amount);
                plan.getAsJsonArray("data").add(record);
                return ok(null);
            }
            // Devices
            case "/api/site/product/buy": {
                checkPayment(p);
                List<JsonObject> products = list("products");
                products.add(db.getAsJsonObject("/api/site/product/mini").getAsJsonObject("data"));
                JsonObject product = one(products, "id", s(p, "product_id"));
                // The price and fee the screen shows (exchange_coin_price and device_rate of it), in the product's
                // coin; one fewer is left.
                if (new BigDecimal(str(product, "total")).signum() <= 0) {
                    throw new Refusal(400, "sold out");
                }
                BigDecimal price = product.get("exchange_coin_price").getAsBigDecimal();
                take(me(), str(product, "coin_id"), price.add(price.multiply(new BigDecimal(str(product, "device_rate")))));
                add(product, "total", BigDecimal.ONE.negate());
                JsonObject device = owned("devices");
                device.addProperty("title", str(product, "title"));
                device.addProperty("order_sn", "DO" + str(device, "id"));
                device.addProperty("code", "DEV" + str(device, "id"));
                device.addProperty("secret", random(8));
                device.addProperty("status", 0);
                device.add("power", product.get("power"));
                device.addProperty("price", new BigDecimal(str(product, "price")).intValue());
                device.addProperty("amount", str(product, "amount"));
                device.addProperty("pattern", str(product, "pattern"));
                return ok(null);
            }
            case "/api/site/product/orders": {
                JsonObject data = new JsonObject();
                JsonObject info = db.getAsJsonObject("device_info").deepCopy();
                info.add("deposit_power", figures().getAsJsonObject("/api/site/product/depositHome").getAsJsonObject("deposit")
                        .get("deposit_power"));
                data.add("info", info);
                data.add("data", array(mine("devices")));
                return ok(data);
            }
            case "/api/site/product/active": {
                JsonObject device = one(where(mine("devices"), "code", s(p, "code")), "secret", s(p, "secret"));
                device.addProperty("status", 1);
                return ok(null);
            }
            // Addresses
            case "/api/shop/address/shippingaddress": {
                JsonObject data = new JsonObject();
                data.addProperty("current_page", 1);
                data.addProperty("per_page", mine("addresses").size());
                data.addProperty("has_more", false);
                data.add("data", array(mine("addresses")));
                return ok(data);
            }
            case "/api/shop/address/addshippingaddress": {
                String[] fields = {"receiver", "mobile", "receiving_area", "address"};
                for (String key : fields) {
                    if (s(p, key).isEmpty()) {
                        throw new Refusal(400, key + " is required");
                    }
                }
                JsonObject address = p.containsKey("address_id") ? one(mine("addresses"), "id", s(p, "address_id"))
                        : owned("addresses");
                for (String key : fields) {
                    address.addProperty(key, s(p, key));
                }
                if (p.containsKey("default") || !address.has("default")) {
                    address.addProperty("default", num(p, "default", mine("addresses").size() == 1 ? 1 : 0));
                }
                if (address.get("default").getAsInt() == 1) {
                    setDefault(address);
                }
                return ok(null);
            }
            case "/api/shop/address/delete":
                db.getAsJsonArray("addresses").remove(one(mine("addresses"), "id", s(p, "address_id")));
                return ok(null);
            case "/api/shop/address/default":
                setDefault(one(mine("addresses"), "id", s(p, "address_id")));
                return ok(null);
            // Shop orders
            case "/api/shop/order/lists":
                return ok(page(p.containsKey("status") ? where(mine("shop_orders"), "status", s(p, "status"))
                        : mine("shop_orders"), p));
            case "/api/shop/order/slapOrder": {
                JsonObject product = one(list("shop_products"), "id", s(p, "product_id"));
                one(mine("addresses"), "id", s(p, "address_id"));
                int count = num(p, "num", 1);
                if (count < 1) {
                    throw new Refusal(400, "num must be at least 1");
                }
                JsonObject order = owned("shop_orders");
                String total = new BigDecimal(str(product, "coin_price")).multiply(BigDecimal.valueOf(count)).toPlainString();
                order.addProperty("number", "SO" + str(order, "id"));
                order.addProperty("merchant_id", "");
                order.addProperty("merchant_name", "");
                order.addProperty("coin_total", total);
                order.addProperty("address_id", s(p, "address_id"));
                order.addProperty("message", s(p, "message"));
                status(order, 1);
                JsonObject goods = new JsonObject();
                goods.add("order_id", order.get("id"));
                goods.add("product_id", product.get("id"));
                for (String key : new String[]{"title", "image", "coin_price", "cny_price", "score_price"}) {
                    goods.add(key, product.get(key));
                }
                goods.addProperty("num", count);
                goods.addProperty("coin_total", total);
                goods.addProperty("create_time", now());
                JsonArray orderGoods = new JsonArray();
                orderGoods.add(goods);
                order.add("order_goods", orderGoods);
                return ok(str(order, "id"));
            }
            case "/api/shop/order/pay": {
                checkPayment(p);
                // In HMODA, the balance ProductPayDialog shows.
                JsonObject order = order(p, 1);
                take(me(), HMODA, new BigDecimal(str(order, "coin_total")));
                status(order, 2);
                return ok(null);
            }
            case "/api/shop/order/cancel":
                status(order(p, 1), 5);
                return ok(null);
            case "/api/shop/order/confirm":
                status(order(p, 3), 4);
                return ok(null);
            case "/api/shop/order/delete":
                db.getAsJsonArray("shop_orders").remove(order(p, 5));
                return ok(null);
            // Feedback
            case "/api/feedback/create": {
                if (s(p, "title").isEmpty() || s(p, "content").isEmpty()) {
                    throw new Refusal(400, "title and content are required");
                }
                JsonObject feedback = owned("feedback");
                feedback.addProperty("title", s(p, "title"));
                feedback.addProperty("content", s(p, "content"));
                feedback.addProperty("create_time", now());
                feedback.addProperty("images", "");
                feedback.addProperty("reply", "");
                feedback.addProperty("reply_time", "");
                feedback.addProperty("is_read", 0);
                return ok(null);
            }
            case "/api/feedback/list": {
                List<JsonObject> all = mine("feedback");
                JsonObject data = page(all, p);
                int perPage = db.get("per_page").getAsInt();
                data.remove("has_more");
                data.addProperty("total", all.size());
                data.addProperty("last_page", Math.max(1, (all.size() + perPage - 1) / perPage));
                return ok(data);
            }
            // Check-in and ad tasks
            case "/api/signin/usernature": {
                // Whether the user is new, from the user's record (check-in is for new users).
                JsonObject data = new JsonObject();
                data.add("use_nature", user().get("use_nature"));
                return ok(data);
            }
            case "/api/signin/actioninfo":
                return ok(checkIn());
            case "/api/signin/action": {
                JsonObject checkIn = checkIn();
                if (checkIn.get("is_sign").getAsBoolean()) {
                    throw new Refusal(400, "already checked in today");
                }
                checkIn.addProperty("is_sign", true);
                checkIn.addProperty("continuous_sign", String.valueOf(Integer.parseInt(str(checkIn, "continuous_sign")) + 1));
                add(checkIn, "amount_gain", new BigDecimal(str(checkIn, "day_gain")));
                return ok(null);
            }
            case "/api/signin/userAdv": {
                Set<String> seen = watched.computeIfAbsent(str(user(), "id"), k -> new HashSet<>());
                JsonArray tasks = new JsonArray();
                for (JsonObject task : list("ad_tasks")) {
                    if (seen.contains(str(task, "video_id"))) {
                        task.addProperty("video_type", true);
                    }
                    tasks.add(task);
                }
                return ok(tasks);
            }
            case "/api/signin/signinAdv":
                one(list("ad_tasks"), "video_id", s(p, "video_id"));
                watched.computeIfAbsent(str(user(), "id"), k -> new HashSet<>()).add(s(p, "video_id"));
                return ok(null);
            default:
                return null;
        }
    }

    private static JsonElement javaApi(String path, Map<String, String> p) {
        switch (path) {
            case "/java_api/advertisementApp/list": {
                List<JsonObject> adverts = where(where(list("otc_adverts"), "type", s(p, "type")), "state", "INTHESHELF");
                return javaOk(javaPage(adverts, p));
            }
            case "/java_api/advertisementApp/listByUser":
                return javaOk(javaPage(mine("otc_adverts"), p));
            case "/java_api/advertisementApp/get": {
                JsonObject detail = one(mine("otc_adverts"), "id", s(p, "advertisementId")).deepCopy();
                detail.add("userDO", detail.get("userSimpleInfo"));
                return javaOk(detail);
            }
            case "/java_api/advertisementApp/revocation": {
                JsonObject advert = one(mine("otc_adverts"), "id", s(p, "advertisementId"));
                if (!"INTHESHELF".equals(str(advert, "state"))) {
                    throw new Refusal(400, "advert is not on the shelf");
                }
                advert.addProperty("state", "REVOCATION");
                return javaOk(null);
            }
            case "/java_api/advertisementApp/add": {
                checkPayment(p);
                if (!"BUY".equals(s(p, "type")) && !"SELL".equals(s(p, "type"))) {
                    throw new Refusal(400, "type must be BUY or SELL");
                }
                JsonObject advert = owned("otc_adverts");
                advert.addProperty("id", str(advert, "id"));
                advert.addProperty("type", s(p, "type"));
                for (String key : new String[]{"price", "total", "singleMinimum", "singleMaximum"}) {
                    advert.addProperty(key, new BigDecimal(s(p, key)));
                }
                advert.add("totalNumber", advert.get("total"));
                advert.addProperty("available", s(p, "total"));
                advert.addProperty("state", "INTHESHELF");
                advert.addProperty("createTime", System.currentTimeMillis());
                advert.addProperty("currencyName", db.get("otc_currency_name").getAsString());
                advert.addProperty("tradeDesc", "");
                advert.add("userSimpleInfo", simpleInfo(user()));
                return javaOk(null);
            }
            case "/java_api/advertisementApp/getFeeRate":
            case "/java_api/coinApp/getTodayPrice":
                return javaOk(db.get(path));
            case "/java_api/coinApp/getBalanceByCoin": {
                JsonObject balance = new JsonObject();
                balance.addProperty("money", balance(me(), s(p, "coinId")));
                return javaOk(balance);
            }
            case "/java_api/orderApp/amountConvertQuantity": {
                user();
                BigDecimal price = advert(p).get("price").getAsBigDecimal();
                BigDecimal amount = new BigDecimal(s(p, "amount"));
                JsonObject convert = new JsonObject();
                // type true: the amount is money; false: it is a quantity of the coin.
                boolean byMoney = Boolean.parseBoolean(s(p, "type"));
                convert.addProperty("number", byMoney ? amount.divide(price, 4, RoundingMode.DOWN) : amount);
                convert.addProperty("amount", byMoney ? amount : amount.multiply(price));
                return javaOk(convert);
            }
            case "/java_api/orderApp/add": {
                checkPayment(p);
                JsonObject advert = advert(p);
                BigDecimal total = amount(p, "total");
                BigDecimal price = advert.get("price").getAsBigDecimal();
                // Worth singleMinimum to singleMaximum USDT, and no more than the advert has left; an advert that buys
                // pays USDT for the user's coin, one that sells takes USDT for its coin.
                BigDecimal min = advert.get("singleMinimum").getAsBigDecimal();
                BigDecimal max = advert.get("singleMaximum").getAsBigDecimal();
                if (total.multiply(price).compareTo(min) < 0 || total.multiply(price).compareTo(max) > 0) {
                    throw new Refusal(400, "a deal is worth " + min.toPlainString() + " to " + max.toPlainString() + " USDT");
                }
                BigDecimal left = advert.get("total").getAsBigDecimal().subtract(total);
                if (left.signum() < 0) {
                    throw new Refusal(400, "the advert has " + plain(advert.get("total").getAsBigDecimal()) + " left");
                }
                boolean buys = "BUY".equals(str(advert, "type"));
                String owner = str(advert, "user_id");
                trade(buys ? me() : owner, buys ? owner : me(), HMODA, total, USDT, total.multiply(price));
                advert.addProperty("total", left);
                advert.addProperty("available", left.toPlainString());
                if (left.signum() == 0) {
                    advert.addProperty("state", "COMPLETED");
                }
                JsonObject order = owned("otc_orders");
                order.addProperty("orderId", str(order, "id"));
                order.addProperty("orderNum", "OTC" + str(order, "id"));
                order.add("advertisementId", advert.get("id"));
                order.add("userSimpleInfo", advert.get("userSimpleInfo"));
                order.addProperty("createTime", System.currentTimeMillis());
                JsonObject coin = new JsonObject();
                coin.add("coin_name", advert.get("currencyName"));
                order.add("coinDO", coin);
                order.add("currencyName", advert.get("currencyName"));
                order.add("price", advert.get("price"));
                order.addProperty("total", total);
                order.addProperty("amount", total.multiply(price));
                // The user sells to an advert that buys.
                order.addProperty("blnSeller", "BUY".equals(str(advert, "type")));
                return javaOk(null);
            }
            case "/java_api/orderApp/list":
                return javaOk(javaPage(mine("otc_orders"), p));
            case "/java_api/orderApp/get":
                return javaOk(one(mine("otc_orders"), "orderId", s(p, "orderId")));
            default:
                return null;
        }
    }

    // Replies

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject ok(Object data) {
        return reply(200, "success", data instanceof String ? GSON.toJsonTree(data) : (JsonElement) data);
    }

    private static JsonObject javaReply(boolean success, String error, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        if (error != null) {
            reply.addProperty("error", error);
        }
        if (result != null) {
            reply.add("result", result);
        }
        return reply;
    }

    private static JsonObject javaOk(JsonElement result) {
        return javaReply(true, null, result == null ? GSON.toJsonTree("success") : result);
    }

    // Accounts

    private static JsonObject user() {
        JsonObject user = currentToken == null ? null : tokens.get(currentToken);
        if (user == null) {
            throw new Refusal(-1, "please log in again");
        }
        return user;
    }

    private static JsonObject account(String account) {
        for (JsonObject user : list("users")) {
            if (!account.isEmpty() && (account.equals(str(user, "mobile")) || account.equals(str(user, "email")))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject login(JsonObject user) {
        String token = random(16);
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.add("user_id", user.get("id"));
        data.addProperty("expire", 7 * 24 * 3600);
        data.addProperty("token", token);
        return data;
    }

    private static JsonObject send(String account) {
        if (account.isEmpty()) {
            throw new Refusal(400, "no account to send a code to");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(account, code);
        System.out.println("stand-in: code " + code + " sent to " + account);
        return ok(null);
    }

    private static void checkCode(String account, String code) {
        if (code.isEmpty() || !code.equals(codes.get(account))) {
            throw new Refusal(400, "wrong verification code");
        }
    }

    /** mobile_code and email_code: at least one is given, and each given one is the last sent to that account. */
    private static void checkCodes(Map<String, String> p) {
        if (s(p, "mobile_code").isEmpty() && s(p, "email_code").isEmpty()) {
            throw new Refusal(400, "verification code required");
        }
        if (!s(p, "mobile_code").isEmpty()) {
            checkCode(str(user(), "mobile"), s(p, "mobile_code"));
        }
        if (!s(p, "email_code").isEmpty()) {
            checkCode(str(user(), "email"), s(p, "email_code"));
        }
    }

    private static void checkPayment(Map<String, String> p) {
        String payPassword = str(user(), "pay_password");
        if (payPassword.isEmpty()) {
            throw new Refusal(400, "payment password not set");
        }
        if (!payPassword.equals(s(p, "password"))) {
            throw new Refusal(400, "wrong payment password");
        }
    }

    private static JsonObject simpleInfo(JsonObject user) {
        if (user.has("userSimpleInfo")) {
            return user.getAsJsonObject("userSimpleInfo");
        }
        JsonObject info = new JsonObject();
        info.addProperty("otcOrderNumber", "0");
        info.addProperty("otcOrderRate", "0");
        return info;
    }

    private static String me() {
        return str(user(), "id");
    }

    // Each user's figures

    /** A user's own figures: a copy of the seed's, made on first use, which only the user's writes move. */
    private static JsonObject figures(String userId) {
        return figures.computeIfAbsent(userId, k -> db.getAsJsonObject("figures").deepCopy());
    }

    private static JsonObject figures() {
        return figures(me());
    }

    private static JsonObject checkIn() {
        return figures().getAsJsonObject("checkin");
    }

    private static JsonObject balances(String userId) {
        return figures(userId).getAsJsonObject("balances");
    }

    private static BigDecimal balance(String userId, String coinId) {
        JsonElement money = balances(userId).get(coinId);
        if (money == null) {
            throw new Refusal(400, "unknown coin");
        }
        return money.getAsBigDecimal();
    }

    /** Refused when the user's balance of the coin can't cover the amount. */
    private static void cover(String userId, String coinId, BigDecimal amount) {
        if (balance(userId, coinId).compareTo(amount) < 0) {
            throw new Refusal(400, "balance too low");
        }
    }

    /** Takes the amount off the user's balance of the coin, when it covers it. */
    private static void take(String userId, String coinId, BigDecimal amount) {
        cover(userId, coinId, amount);
        add(balances(userId), coinId, amount.negate());
    }

    /** The seller's num of a coin for the buyer's money in another, once both balances are seen to cover them. */
    private static void trade(String seller, String buyer, String coinId, BigDecimal num, String payCoinId, BigDecimal money) {
        cover(seller, coinId, num);
        cover(buyer, payCoinId, money);
        take(seller, coinId, num);
        add(balances(buyer), coinId, num);
        take(buyer, payCoinId, money);
        add(balances(seller), payCoinId, money);
    }

    /** The user's account of a coin: the seed's coin with the balance, worth it at the coin's price in USDT and CNY. */
    private static JsonObject coin(String coinId) {
        JsonObject coin = one(list("coins"), "id", coinId).deepCopy();
        BigDecimal money = balance(me(), coinId);
        BigDecimal dollar = money.multiply(coin.get("price").getAsBigDecimal());
        coin.addProperty("money", money.toPlainString());
        coin.addProperty("sum_dollar", plain(dollar));
        coin.addProperty("cny", plain(dollar.multiply(db.get("usdt_cny").getAsBigDecimal())));
        coin.add("sum_cny", coin.get("cny"));
        return coin;
    }

    /** A coin's last price in USDT. */
    private static BigDecimal last(String coinId) {
        return byKey("/api/funds/coinPrice", coinId).getAsJsonObject().get("last").getAsBigDecimal();
    }

    /** Adds delta to a figure of the object, keeping the figure's decimals (more when the sum needs them). */
    private static void add(JsonObject object, String key, BigDecimal delta) {
        BigDecimal figure = new BigDecimal(str(object, key));
        BigDecimal sum = figure.add(delta);
        object.addProperty(key, sum.setScale(Math.max(figure.scale(), Math.max(0, sum.stripTrailingZeros().scale()))).toPlainString());
    }

    private static JsonObject advert(Map<String, String> p) {
        JsonObject advert = one(list("otc_adverts"), "id", s(p, "advertisementId"));
        if (!"INTHESHELF".equals(str(advert, "state"))) {
            throw new Refusal(400, "advert is not on the shelf");
        }
        return advert;
    }

    private static JsonObject order(Map<String, String> p, int status) {
        JsonObject order = one(mine("shop_orders"), "id", s(p, "order_id"));
        if (order.get("status").getAsInt() != status) {
            throw new Refusal(400, "order is " + str(order, "status_text"));
        }
        return order;
    }

    private static void setDefault(JsonObject address) {
        for (JsonObject other : mine("addresses")) {
            other.addProperty("default", other == address ? 1 : 0);
        }
    }

    private static void status(JsonObject order, int status) {
        order.addProperty("status", status);
        order.addProperty("status_text", ORDER_STATUS[status]);
    }

    // Records of the seed

    /** The objects of a seed array: the same objects, so changes stay. */
    private static List<JsonObject> list(String key) {
        return objects(db.getAsJsonArray(key));
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** The user's records of a collection, newest first. */
    private static List<JsonObject> mine(String key) {
        List<JsonObject> mine = where(list(key), "user_id", str(user(), "id"));
        Collections.reverse(mine);
        return mine;
    }

    /** A new record of the user in a collection, with a fresh id. */
    private static JsonObject owned(String key) {
        JsonObject record = new JsonObject();
        record.addProperty("id", nextId++);
        record.add("user_id", user().get("id"));
        db.getAsJsonArray(key).add(record);
        return record;
    }

    private static List<JsonObject> where(List<JsonObject> list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : list) {
            if (str(object, key).equals(value)) {
                found.add(object);
            }
        }
        return found;
    }

    private static JsonObject one(List<JsonObject> list, String key, String value) {
        List<JsonObject> found = where(list, key, value);
        if (found.isEmpty()) {
            throw new Refusal(400, "not found: " + key + " " + value);
        }
        return found.get(0);
    }

    /** An entry of a seed object keyed by a param value (coin id). */
    private static JsonElement byKey(String key, String value) {
        JsonElement found = db.getAsJsonObject(key).get(value);
        if (found == null) {
            throw new Refusal(400, "unknown coin");
        }
        return found;
    }

    // Pages

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonArray slice(List<JsonObject> list, int from, int size) {
        return array(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    /** page (from 1) of per_page items, as the /api lists give it. */
    private static JsonObject page(List<JsonObject> list, Map<String, String> p) {
        int perPage = db.get("per_page").getAsInt();
        int page = Math.max(1, num(p, "page", 1));
        JsonObject data = new JsonObject();
        data.addProperty("current_page", page);
        data.addProperty("per_page", perPage);
        data.addProperty("has_more", page * perPage < list.size());
        data.add("data", slice(list, (page - 1) * perPage, perPage));
        return data;
    }

    /** pageNumber (from 0) of pageSize items, sorted by sort and order, as the /java_api lists give it. */
    private static JsonObject javaPage(List<JsonObject> list, Map<String, String> p) {
        String sort = s(p, "sort");
        if (!sort.isEmpty()) {
            list.sort(Comparator.comparing(o -> o.has(sort) ? o.get(sort).getAsBigDecimal() : BigDecimal.ZERO));
            if ("DESC".equalsIgnoreCase(s(p, "order"))) {
                Collections.reverse(list);
            }
        }
        int size = Math.max(1, num(p, "pageSize", 20));
        int number = Math.max(0, num(p, "pageNumber", 0));
        JsonObject page = new JsonObject();
        page.addProperty("totalElements", list.size());
        page.addProperty("totalPages", (list.size() + size - 1) / size);
        page.addProperty("pageSize", size);
        page.addProperty("pageNumber", number);
        JsonObject result = new JsonObject();
        result.add("page", page);
        result.add("list", slice(list, number * size, size));
        return result;
    }

    // Small helpers

    private static String s(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        return s(p, key).isEmpty() ? fallback : Integer.parseInt(s(p, key));
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A positive number param. */
    private static BigDecimal amount(Map<String, String> p, String key) {
        try {
            BigDecimal amount = new BigDecimal(s(p, key));
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal(400, key + " must be a number above 0");
    }

    /** A figure without trailing zeros. */
    private static String plain(BigDecimal figure) {
        return figure.stripTrailingZeros().toPlainString();
    }

    private static String random(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            text.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return text.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
