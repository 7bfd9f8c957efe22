/*
 * Stand-in for the app's backend API, which can't be had here: a small server on this machine that
 * keeps accounts, SMS codes and tokens in memory and answers the endpoints of GlobalMethord.
 * There is no SMS gateway: a code it "sends" is printed to its log, and lastCode gives it to tests.
 *
 * Run: java stubs/com/welbeza/education/stub/ApiServer.java [port]   (default 8080)
 */
package com.welbeza.education.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class ApiServer {

    /** A refusal: its message goes back to the app with a code other than 200. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** phone number -> password */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** phone number -> teacher id */
    private final Map<String, String> ids = new ConcurrentHashMap<>();
    /** phone number -> {endpoint that sent it, code}: only the latest code counts */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** login token -> phone number */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** phone number -> password reset token */
    private final Map<String, String> fptokens = new ConcurrentHashMap<>();

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api("register_send_sms", p -> {
            if (passwords.containsKey(p.get("phonenumber"))) {
                throw new Refusal(400, "该手机号已注册");
            }
            return sendCode("register_send_sms", p.get("phonenumber"));
        });
        api("register_teacher", p -> {
            String phone = p.get("phonenumber");
            if (passwords.containsKey(phone)) {
                throw new Refusal(400, "该手机号已注册");
            }
            checkCode("register_send_sms", phone, p.get("phonecode"));
            ids.put(phone, String.valueOf(ids.size() + 1));
            passwords.put(phone, p.get("password"));
            return new HashMap<>();
        });
        api("login_send_sms", p -> sendCode("login_send_sms", account(p.get("phonenumber"))));
        api("teacher_login", p -> {
            String phone = account(p.get("account"));
            if (p.containsKey("password")) {
                if (!p.get("password").equals(passwords.get(phone))) {
                    throw new Refusal(400, "密码错误");
                }
            } else {
                checkCode("login_send_sms", phone, p.get("scode"));
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, phone);
            return Map.of("token", token);
        });
        api("teacher_info", p -> {
            String phone = tokens.get(p.getOrDefault("token", ""));
            if (phone == null) {
                throw new Refusal(401, "登录已失效，请重新登录");
            }
            return Map.of("id", ids.get(phone), "phonenumber", phone);
        });
        api("find_pwd_send_sms", p -> sendCode("find_pwd_send_sms", account(p.get("phonenumber"))));
        api("find_pwd", p -> {
            String phone = account(p.get("phonenumber"));
            checkCode("find_pwd_send_sms", phone, p.get("scode"));
            String fptoken = UUID.randomUUID().toString();
            fptokens.put(phone, fptoken);
            return Map.of("fptoken", fptoken);
        });
        api("rest_pwd", p -> {
            String phone = account(p.get("phonenumber"));
            String fptoken = fptokens.get(phone);
            if (fptoken == null || !fptoken.equals(p.get("fptoken"))) {
                throw new Refusal(400, "重置令牌无效，请重新获取验证码");
            }
            fptokens.remove(phone);
            passwords.put(phone, p.get("newpasswrod"));
            return new HashMap<>();
        });
        page("user_protocol", "用户协议", "使用本应用即表示您同意遵守本协议。");
        page("privacy_protocol", "隐私政策", "我们只为登录和教学使用您的手机号。");
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The code last "sent" to the phone number and not yet used, or null. */
    public String lastCode(String phone) {
        String[] sent = codes.get(phone);
        return sent == null ? null : sent[1];
    }

    public void stop() {
        server.stop(0);
    }

    private String account(String phone) {
        if (phone == null || !passwords.containsKey(phone)) {
            throw new Refusal(400, "该手机号未注册");
        }
        return phone;
    }

    private Map<String, String> sendCode(String endpoint, String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new String[]{endpoint, code});
        System.out.println("SMS to " + phone + ": " + code);
        return new HashMap<>();
    }

    private void checkCode(String endpoint, String phone, String code) {
        String[] sent = codes.get(phone);
        if (sent == null || !sent[0].equals(endpoint) || !sent[1].equals(code)) {
            throw new Refusal(400, "验证码错误");
        }
        codes.remove(phone);
    }

    /** An endpoint: its form or query parameters, and the token header, go to the handler. */
    private void api(String path, Function<Map<String, String>, Map<String, String>> handler) {
        server.createContext("/" + path, exchange -> {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token != null) {
                params.put("token", token);
            }
            String json;
            try {
                json = answer(200, "成功", handler.apply(params));
            } catch (Refusal refusal) {
                json = answer(refusal.code, refusal.getMessage(), new HashMap<>());
            }
            send(exchange, "application/json; charset=utf-8", json);
        });
    }

    private void page(String path, String title, String text) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        server.createContext("/" + path, exchange -> send(exchange, "text/html; charset=utf-8", html));
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String answer(int code, String message, Map<String, String> data) {
        StringBuilder json = new StringBuilder("{\"code\":").append(code)
                .append(",\"message\":").append(quote(message)).append(",\"data\":{");
        String comma = "";
        for (Map.Entry<String, String> entry : data.entrySet()) {
            json.append(comma).append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
            comma = ",";
        }
        return json.append("}}").toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }
}
