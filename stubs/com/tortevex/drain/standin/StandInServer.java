/*
 * Stand-in for the SDK's own account and payment server (a game's server, not available here).
 * It answers the client's encrypted socket requests on 127.0.0.1:8050 and :7050 from one in-memory
 * store, the version check over HTTPS on 127.0.0.1:443, and the pages and files the channel config
 * points at over HTTP on 127.0.0.1:8051. The channel config comes from stubs/channel-config.properties.
 */
package com.tortevex.drain.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tortevex.drain.message.*;
import com.tortevex.drain.utils.RC4;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final int[] SOCKET_PORTS = {8050, 7050};
    static final int HTTP_PORT = 8051;
    static final int HTTPS_PORT = 443;

    static class User {
        long id;
        String account;
        String password;
        String token = "";
    }

    static class Order {
        User user;
        String payNo;
        ChannelProduct product;
        long quantity;
        String status = "created";
    }

    private final Properties mConfig = new Properties();
    private final Map<Long, User> mUsers = new HashMap<Long, User>();
    private final Map<String, User> mAccounts = new HashMap<String, User>();
    private final Map<String, User> mDeviceGuests = new HashMap<String, User>();
    private final Map<String, User> mOauth = new HashMap<String, User>();
    private final Map<String, Order> mOrders = new HashMap<String, Order>();
    private final Map<Long, Order> mLatestOrders = new HashMap<Long, Order>();
    private final List<ServerSocket> mSockets = new ArrayList<ServerSocket>();
    private HttpServer mHttp;
    private HttpsServer mHttps;
    private long mNextId = 10001;

    public static void main(String[] args) throws Exception {
        new StandInServer().start();
        System.out.println("stand-in server up: socket 8050/7050, https 443, http 8051");
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("standin.config", "stubs/channel-config.properties")), StandardCharsets.UTF_8)) {
            mConfig.load(in);
        }
        InetAddress local = InetAddress.getByName("127.0.0.1");
        for (int port : SOCKET_PORTS) {
            final ServerSocket server = new ServerSocket(port, 50, local);
            mSockets.add(server);
            daemon(new Runnable() {
                public void run() {
                    accept(server);
                }
            });
        }
        mHttp = HttpServer.create(new InetSocketAddress(local, HTTP_PORT), 0);
        mHttp.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
        mHttp.start();
        try {
            mHttps = HttpsServer.create(new InetSocketAddress(local, HTTPS_PORT), 0);
            mHttps.setHttpsConfigurator(new HttpsConfigurator(tls()));
            mHttps.createContext("/entry/check_version.do", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    checkVersion(exchange);
                }
            });
            mHttps.start();
        } catch (Exception e) {
            System.out.println("stand-in server: no version check (" + e + ")");
        }
    }

    public synchronized void stop() throws IOException {
        for (ServerSocket server : mSockets) {
            server.close();
        }
        mSockets.clear();
        mHttp.stop(0);
        if (mHttps != null) {
            mHttps.stop(0);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                daemon(new Runnable() {
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: RC4 each way from the client's key, one reply per request frame. */
    private void serve(Socket client) {
        RC4 in = new RC4();
        RC4 out = new RC4();
        in.init("YOUR_SERVER_KEY");
        out.init("YOUR_SERVER_KEY");
        try {
            client.setSoTimeout(60000);
            DataInputStream stream = new DataInputStream(client.getInputStream());
            while (true) {
                byte[] tag = new byte[4];
                stream.readFully(tag);
                in.update(tag, tag, 4);
                int total = (tag[0] & 0xFF) | (tag[1] & 0xFF) << 8 | (tag[2] & 0xFF) << 16 | (tag[3] & 0xFF) << 24;
                byte[] rest = new byte[total - 4];
                stream.readFully(rest);
                in.update(rest, rest, rest.length);
                PacketBuffer request = new PacketBuffer(rest.length + 16, "LITTLE_ENDIAN");
                request.putBytes(rest);
                request.resetPosition();
                ReqHeader header = new ReqHeader();
                header.readBytes(request);
                byte[] reply = frame((int) header.cmdNum + 1, answer((int) header.cmdNum, request));
                out.update(reply, reply, reply.length);
                client.getOutputStream().write(reply);
                client.getOutputStream().flush();
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A reply: the result code, and the body to send when it is 0 (null for none). */
    static class Reply {
        final int code;
        final PacketBody body;

        Reply(int code, PacketBody body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Reply fail(int code) {
        return new Reply(code, null);
    }

    private static byte[] frame(int cmd, Reply reply) {
        PacketBuffer f = new PacketBuffer(1024, "LITTLE_ENDIAN");
        f.putInt(0);
        RespHeader header = new RespHeader();
        header.cmdNum = cmd;
        header.cmdResult = reply.code;
        header.writeBytes(f);
        if (reply.code == 0 && reply.body != null) {
            reply.body.writeBytes(f);
        }
        int end = f.position();
        f.resetPosition();
        f.putInt(end);
        f.resetPosition(end);
        return f.toBytes();
    }

    private synchronized Reply answer(int cmd, PacketBuffer in) {
        switch (cmd) {
            case 1790: {
                new QueryChannelConfigReq().body().readBytes(in);
                return channelConfig();
            }
            case 1798: {
                new QueryIsEnableLocalPayReq().body().readBytes(in);
                QueryIsEnableLocalPayResp r = new QueryIsEnableLocalPayResp();
                r.body().is_enable = Boolean.parseBoolean(mConfig.getProperty("is_enable"));
                return new Reply(0, r.body());
            }
            case 1710: {
                RegisterReq.RegisterReqBody q = new RegisterReq().body();
                q.readBytes(in);
                if (q.account.length() < 6 || q.account.length() > 50) {
                    return fail(1719);
                }
                if (!q.account.matches("[A-Za-z0-9_%.@+-]+")) {
                    return fail(1720);
                }
                if (mAccounts.containsKey(q.account)) {
                    return fail(1007);
                }
                User user = newUser(q.account, q.password);
                RegisterResp r = new RegisterResp();
                r.body().user_id = user.id;
                r.body().user_account = user.account;
                r.body().token = user.token;
                return new Reply(0, r.body());
            }
            case 1712: {
                LoginReq.LoginReqBody q = new LoginReq().body();
                q.readBytes(in);
                User user = mAccounts.get(q.account);
                if (user == null) {
                    return fail(1006);
                }
                if (!user.password.equals(q.password)) {
                    return fail(1009);
                }
                LoginResp r = new LoginResp();
                r.body().user_id = user.id;
                r.body().user_account = user.account;
                r.body().token = newToken(user);
                r.body().new_password = "";
                return new Reply(0, r.body());
            }
            case 1700: {
                QuickLoginReq.QuickLoginReqBody q = new QuickLoginReq().body();
                q.readBytes(in);
                String device = q.device_info.device_id;
                if (device == null || device.isEmpty()) {
                    return fail(1702);
                }
                User user = mDeviceGuests.get(device);
                if (user == null) {
                    user = newUser("guest" + mNextId, UUID.randomUUID().toString());
                    mDeviceGuests.put(device, user);
                }
                QuickLoginResp r = new QuickLoginResp();
                r.body().user_id = user.id;
                r.body().user_account = user.account;
                r.body()._account = user.account;
                r.body().token = newToken(user);
                return new Reply(0, r.body());
            }
            case 1736: {
                QuickRegisterReq.QuickRegisterReqBody q = new QuickRegisterReq().body();
                q.readBytes(in);
                String password = UUID.randomUUID().toString().substring(0, 8);
                User user = newUser("quick" + mNextId, password);
                mDeviceGuests.put(q.device_info.device_id, user);
                QuickRegisterResp r = new QuickRegisterResp();
                r.body().user_id = user.id;
                r.body().user_account = user.account;
                r.body()._account = user.account;
                r.body()._password = password;
                r.body().token = user.token;
                return new Reply(0, r.body());
            }
            case 1708: {
                BindReq.BindReqBody q = new BindReq().body();
                q.readBytes(in);
                User user = mDeviceGuests.get(q.device_info.device_id);
                if (user == null) {
                    return fail(1015);
                }
                if (mAccounts.containsKey(q.account)) {
                    return fail(1007);
                }
                mAccounts.remove(user.account);
                user.account = q.account;
                user.password = q.password;
                mAccounts.put(user.account, user);
                BindResp r = new BindResp();
                r.body().user_id = user.id;
                r.body().user_account = user.account;
                r.body().token = newToken(user);
                r.body()._account = "";
                return new Reply(0, r.body());
            }
            case 1704: {
                OAuthLoginReq.OAuthLoginReqBody q = new OAuthLoginReq().body();
                q.readBytes(in);
                if (q.oauth_token == null || q.oauth_token.isEmpty()) {
                    return fail(1000);
                }
                String identity = q.oauth_type + ":" + q.device_info.device_id;
                User user = mOauth.get(identity);
                if (user == null) {
                    user = newUser(q.oauth_type + mNextId, UUID.randomUUID().toString());
                    mOauth.put(identity, user);
                }
                OAuthLoginResp r = new OAuthLoginResp();
                r.body().user_id = user.id;
                r.body().user_account = user.account;
                r.body().token = newToken(user);
                r.body().ext = "";
                return new Reply(0, r.body());
            }
            case 1734: {
                OAuthInfoReq.OAuthInfoReqBody q = new OAuthInfoReq().body();
                q.readBytes(in);
                OAuthInfoResp r = new OAuthInfoResp();
                r.body().is_register_device = mDeviceGuests.containsKey(q.device_info.device_id);
                r.body().is_register_oauth = mOauth.containsKey(q.oauth_type + ":" + q.device_info.device_id);
                return new Reply(0, r.body());
            }
            case 1706: {
                OAuthBindReq.OAuthBindReqBody q = new OAuthBindReq().body();
                q.readBytes(in);
                String identity = q.oauth_type + ":" + q.device_info.device_id;
                if (mOauth.containsKey(identity)) {
                    return fail(1010);
                }
                User user = mDeviceGuests.get(q.device_info.device_id);
                if (user == null) {
                    user = newUser(q.oauth_account, UUID.randomUUID().toString());
                }
                mOauth.put(identity, user);
                OAuthBindResp r = new OAuthBindResp();
                r.body().user_id = user.id;
                r.body().user_account = user.account;
                r.body().token = newToken(user);
                r.body().ext = "";
                return new Reply(0, r.body());
            }
            case 1702: {
                SDKLoginReq.SDKLoginReqBody q = new SDKLoginReq().body();
                q.readBytes(in);
                if (q.sdk_token == null || q.sdk_token.isEmpty()) {
                    return fail(1008);
                }
                User user = mOauth.get("sdk:" + q.sdk_userid);
                if (user == null) {
                    user = newUser("sdk" + q.sdk_userid, UUID.randomUUID().toString());
                    mOauth.put("sdk:" + q.sdk_userid, user);
                }
                SDKLoginResp r = new SDKLoginResp();
                r.body().user_id = user.id;
                r.body().user_account = user.account;
                r.body().token = newToken(user);
                r.body().ext = "";
                return new Reply(0, r.body());
            }
            case 1850: {
                PayReq.PayReqBody q = new PayReq().body();
                q.readBytes(in);
                User user = mUsers.get(q.user_id);
                if (user == null) {
                    return fail(1005);
                }
                ChannelProduct product = product(q.product_id);
                if (product == null) {
                    return fail(2006);
                }
                Order order = q.pay_no.isEmpty() ? null : mOrders.get(q.pay_no);
                if (order == null) {
                    order = new Order();
                    order.payNo = q.pay_no.isEmpty() ? "P" + System.nanoTime() : q.pay_no;
                    order.user = user;
                    order.product = product;
                    order.quantity = Math.max(1, q.product_quantity);
                    mOrders.put(order.payNo, order);
                    mLatestOrders.put(user.id, order);
                } else if (order.user != user) {
                    return fail(2006);
                }
                PayResp r = new PayResp();
                r.body().pay_no = order.payNo;
                r.body().discount = 0;
                return new Reply(0, r.body());
            }
            case 1856: {
                CommitReceiptReq.CommitReceiptReqBody q = new CommitReceiptReq().body();
                q.readBytes(in);
                Order order = mOrders.get(q.pay_no);
                if (order == null) {
                    return fail(2006);
                }
                if (q.receipt == null || q.receipt.isEmpty()) {
                    return fail(2000);
                }
                order.status = "success";
                return fail(0);
            }
            case 1860:
            case 2014: {
                String payNo;
                if (cmd == 1860) {
                    QueryPayNoStatusReq.QueryPayNoStatusReqBody q = new QueryPayNoStatusReq().body();
                    q.readBytes(in);
                    payNo = q.pay_no;
                } else {
                    XPQueryPayNoStatusReq.XP_QueryPayNoStatusReqBody q = new XPQueryPayNoStatusReq().body();
                    q.readBytes(in);
                    payNo = q.pay_no;
                }
                Order order = mOrders.get(payNo);
                if (order == null) {
                    return fail(2006);
                }
                // 1861 and 2015 share one body layout
                QueryPayNoStatusResp r = new QueryPayNoStatusResp();
                r.body().status = order.status.equals("success") ? "success" : "fail";
                return new Reply(0, r.body());
            }
            case 2008:
            case 1858: {
                long userId;
                if (cmd == 2008) {
                    XPQueryOrderStatusReq.XP_QueryOrderStatusReqBody q = new XPQueryOrderStatusReq().body();
                    q.readBytes(in);
                    userId = q.user_id;
                } else {
                    QueryOrderStatusReq.QueryOrderStatusReqBody q = new QueryOrderStatusReq().body();
                    q.readBytes(in);
                    userId = q.user_id;
                }
                Order order = mLatestOrders.get(userId);
                if (order == null) {
                    return fail(2006);
                }
                if (!order.status.equals("success")) {
                    return fail(2013);
                }
                // 2009 and 1859 share one body layout
                XPQueryOrderStatusResp r = new XPQueryOrderStatusResp();
                r.body().pay_no = order.payNo;
                r.body().currency = order.product.currency;
                r.body().amount = order.product.amount * order.quantity;
                r.body().amount_usd = order.product.amount_usd * order.quantity;
                r.body().coin = order.product.coin * order.quantity;
                return new Reply(0, r.body());
            }
            case 1960: {
                RecordRoleLoginReq.RecordRoleLoginReqBody q = new RecordRoleLoginReq().body();
                q.readBytes(in);
                if (!mUsers.containsKey(q.user_id)) {
                    return fail(1005);
                }
                return fail(0);
            }
            default:
                return fail(1002);
        }
    }

    private Reply channelConfig() {
        QueryChannelConfigResp r = new QueryChannelConfigResp();
        for (String key : mConfig.stringPropertyNames()) {
            if (key.startsWith("param.")) {
                KeyValue kv = new KeyValue();
                kv.key = key.substring(6);
                kv.value = mConfig.getProperty(key);
                r.body().channel_params.add(kv);
            } else if (key.startsWith("product.")) {
                r.body().channel_products.add(product(key.substring(8)));
            }
        }
        r.body().entryserver_ip = mConfig.getProperty("entry.ip");
        r.body().entryserver_port = Integer.parseInt(mConfig.getProperty("entry.port"));
        r.body().bbs_url = "";
        r.body().is_enable = Boolean.parseBoolean(mConfig.getProperty("is_enable"));
        return new Reply(0, r.body());
    }

    private ChannelProduct product(String id) {
        String line = mConfig.getProperty("product." + id);
        if (line == null) {
            return null;
        }
        String[] f = line.split("\\|", -1);
        ChannelProduct p = new ChannelProduct();
        p.id = id;
        p.name = f[0];
        p.describe = f[1];
        p.currency = f[2];
        p.amount = Double.parseDouble(f[3]);
        p.amount_usd = Double.parseDouble(f[4]);
        p.coin = Long.parseLong(f[5]);
        p.type = f[6];
        p.discount = f[7];
        return p;
    }

    private User newUser(String account, String password) {
        User user = new User();
        user.id = mNextId++;
        user.account = account;
        user.password = password;
        newToken(user);
        mUsers.put(user.id, user);
        mAccounts.put(account, user);
        return user;
    }

    private static String newToken(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }

    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin-tls.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The version check: a client whose version_info is older than version.latest gets
     * version.patch_url as big_patcher_url; a request without version_info gets retcode 1.
     */
    private void checkVersion(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher major = Pattern.compile("\"major_version\":(\\d+)").matcher(request);
        Matcher minor = Pattern.compile("\"minor_version\":(\\d+)").matcher(request);
        Matcher revision = Pattern.compile("\"revision_version\":(\\d+)").matcher(request);
        String reply;
        if (!request.contains("\"version_info\":{") || !major.find() || !minor.find() || !revision.find()) {
            reply = "{\"retcode\":\"1\"}";
        } else {
            String[] latest = mConfig.getProperty("version.latest").split("\\.");
            int have = Integer.parseInt(major.group(1)) * 10000 + Integer.parseInt(minor.group(1)) * 100
                    + Integer.parseInt(revision.group(1));
            int want = Integer.parseInt(latest[0]) * 10000 + Integer.parseInt(latest[1]) * 100 + Integer.parseInt(latest[2]);
            String patch = have < want ? mConfig.getProperty("version.patch_url") : "";
            reply = "{\"retcode\":\"0\",\"body\":\"{\\\"big_patcher_url\\\":\\\"" + patch + "\\\"}\"}";
        }
        send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The pages and files of the channel config: html pages, and any other path as a download of
     * generated bytes that honours a Range header.
     */
    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith(".html")) {
            String page = "<html><head><title>" + path.substring(1) + "</title></head><body>" + path + "</body></html>";
            send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = new byte[64 * 1024];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31 + path.length());
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(exchange, 200, "application/octet-stream", file);
            return;
        }
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(range);
        m.find();
        int from = Integer.parseInt(m.group(1));
        int to = Math.min(Integer.parseInt(m.group(2)), file.length - 1);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(file, from, part, 0, part.length);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        send(exchange, 206, "application/octet-stream", part);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", "" + body.length);
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
