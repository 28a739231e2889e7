// Cloud server stand-in (test code, not part of the app): one HTTPS server on a free loopback port that plays the
// entry point, the region and the home node of the app's cloud, with state in memory (CloudState, seeded from
// stubs/server/seed.json). Its certificate is made at start with the JDK's keytool and exported as PEM, for the
// app's TrassirTrustManager (system property dssl.client.trustedCertificate).
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import cloudstub.CloudState.Account;
import cloudstub.CloudState.Channel;
import cloudstub.CloudState.Device;
import cloudstub.CloudState.Home;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CloudServer {
    private final CloudState state;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path certificate;
    private final SecureRandom random = new SecureRandom();

    private CloudServer(CloudState state) throws Exception {
        this.state = state;
        Path dir = Files.createTempDirectory("cloudstub");
        Path keyStore = dir.resolve("server.p12");
        certificate = dir.resolve("server.pem");
        String pass = hex(16);
        keytool("-genkeypair", "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", pass,
                "-keypass", pass, "-alias", "cloud", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1");
        keytool("-exportcert", "-rfc", "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", pass,
                "-alias", "cloud", "-file", certificate.toString());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            ks.load(in, pass.toCharArray());
        }
        Files.delete(keyStore);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static CloudServer start(Path seed) throws Exception {
        return new CloudServer(CloudState.load(seed));
    }

    /** host:port, as the region and home answers name it and as the app's entry point preference holds it. */
    public String address() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return "https://" + address() + "/";
    }

    /** The server's certificate (PEM) for the app's trust configuration. */
    public Path certificate() {
        return certificate;
    }

    public CloudState state() {
        return state;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            Files.deleteIfExists(certificate);
            Files.deleteIfExists(certificate.getParent());
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        CloudServer server = start(Paths.get(args.length > 0 ? args[0] : "stubs/server/seed.json"));
        System.out.println("Cloud stand-in: " + server.baseUrl());
        System.out.println("Entry point (preference_key_cloud_globaldb): " + server.address());
        System.out.println("Certificate: -Ddssl.client.trustedCertificate=" + server.certificate());
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(process.getInputStream(), output);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(exchange.getRequestBody(), body);
            String text = body.toString("UTF-8");
            JsonElement request = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            String path = exchange.getRequestURI().getPath().substring(1);
            Object answer;
            synchronized (state) {
                answer = answer(path, query, request);
            }
            byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(answer == NOT_FOUND ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (RuntimeException e) {
            byte[] bytes = error("Bad request: " + e).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private static final JsonObject NOT_FOUND = error("Unknown request");

    private Object answer(String path, Map<String, String> query, JsonElement request) {
        switch (path) {
            case "region-find": return findRegion(query.get("login"));
            case "home-find": return findHome(request.getAsJsonObject().get("email").getAsString());
            case "weblogin": return weblogin(request.getAsJsonObject());
            case "register": return register(request.getAsJsonObject());
            case "confirm-async": return confirmRegistration(request.getAsJsonObject());
        }
        // push-recipient-revoke carries its sid in the body.
        String sid = query.containsKey("sid") || !request.isJsonObject() || !request.getAsJsonObject().has("sid")
                ? query.get("sid") : request.getAsJsonObject().get("sid").getAsString();
        String email = state.sessions.get(sid);
        if (email == null) return error("Session is not valid");
        Account account = state.account(email);
        switch (path) {
            case "user-data": return userData(account);
            case "device-list": return deviceList(account);
            case "balance": return balance(account);
            case "user-tariffs": return tariffs();
            case "mobile-purchase-ids": return products(query.get("type"));
            case "activate-special-code": return activatePromoCode(account, request.getAsJsonObject());
            case "service-add": return changeServices(account, request.getAsJsonArray(), false);
            case "service-edit": return changeServices(account, request.getAsJsonArray(), true);
            case "service-remove": return removeServices(account, request.getAsJsonObject());
            case "enable-stream": return enableStream(account, request.getAsJsonObject());
            case "legal-entity-request-invoice": return requestInvoice(account, request.getAsJsonObject());
            case "confirm-google-play-purchase": return confirmPurchase(account, request.getAsJsonObject());
            case "thumbnail": return thumbnail(account, query.get("channel"));
            case "push-recipient-update": return updatePushRecipient(account, request.getAsJsonObject());
            case "push-recipient-revoke": return revokePushRecipient(account, request.getAsJsonObject());
            case "device-remove": return removeDevice(account, request.getAsJsonObject());
            case "block-user": return blockUser(account, request.getAsJsonObject());
            case "device-health-history": return healthHistory(account, request.getAsJsonObject());
            case "get": return get(account, request.getAsJsonObject());
            case "alarms-search": return searchAlarms(account, request.getAsJsonObject());
            case "alarms-store": return storeAlarm(account, request.getAsJsonObject());
            case "alarms-update": return updateAlarms(account, request.getAsJsonObject());
            case "alarms-subscribe": return subscribeAlarms(account, request.getAsJsonObject());
            case "device-search": return searchDevice(query.get("device_id"));
            case "device-add": return addDevice(account, query.get("device_type"), request.getAsJsonObject());
            case "device-edit": return editDevice(account, query.get("device_guid"), request.getAsJsonObject());
            case "stream": return stream(account, query.get("channel"));
            case "archive-export": return archiveExport(account, query);
            case "archive-records": return archiveRecords(account, query.get("channel"));
            case "archive-stream": return archiveStream(account, query);
            default: return NOT_FOUND;
        }
    }

    /* Entry point and region */

    private JsonObject findRegion(String login) {
        JsonObject answer = new JsonObject();
        JsonArray homes = new JsonArray();
        if (login != null && state.account(login) != null) {
            JsonObject region = new JsonObject();
            region.addProperty("region", address());
            homes.add(region);
        }
        answer.add("homes", homes);
        answer.addProperty("user", login);
        return answer;
    }

    private JsonObject findHome(String email) {
        Account account = state.account(email);
        if (account == null) return error("User not found");
        JsonArray homes = new JsonArray();
        for (Home home : account.homes) {
            JsonObject h = new JsonObject();
            h.addProperty("account", home.owner);
            h.addProperty("is_mine", home.owner.equalsIgnoreCase(account.email));
            h.addProperty("is_primary", home.primary);
            h.addProperty("node", address());
            h.addProperty("region", address());
            homes.add(h);
        }
        JsonObject answer = success();
        answer.addProperty("user", account.email);
        answer.add("homes", homes);
        return answer;
    }

    /* Home node */

    private JsonObject weblogin(JsonObject request) {
        Account account = state.account(request.get("login").getAsString());
        JsonElement password = request.get("password");
        if (account == null || password == null || !password.getAsString().equals(account.password))
            return error("Wrong login or password");
        if (!account.confirmed) return error("The e-mail is not confirmed");
        if (account.salt == null) {
            account.salt = hex(8);
            account.guestKey = new JsonObject();
            account.guestKey.addProperty("d", hex(16));
            account.guestKey.addProperty("r", hex(16));
        }
        String sid = hex(16);
        state.sessions.put(sid, account.email);
        CRC32 hash = new CRC32();
        hash.update((account.salt + account.password).getBytes(StandardCharsets.UTF_8));
        JsonArray shares = new JsonArray();
        boolean mine = false;
        for (Home home : account.homes) {
            if (home.owner.equalsIgnoreCase(account.email)) {
                mine = true;
            } else {
                JsonObject share = new JsonObject();
                share.addProperty("home_node", address());
                share.addProperty("owner", home.owner);
                shares.add(share);
            }
        }
        JsonObject sharesShortcut = new JsonObject();
        sharesShortcut.add("guest_key", account.guestKey);
        sharesShortcut.add("shares", shares);
        JsonObject answer = balance(account);
        answer.addProperty("login", account.email);
        answer.addProperty("password_short_hash", hash.getValue());
        answer.addProperty("salt", account.salt);
        answer.addProperty("sid", sid);
        answer.add("shares_shortcut", sharesShortcut);
        answer.addProperty("is_mine", mine);
        answer.addProperty("is_partner", false);
        answer.addProperty("is_mobile_ps_enable", true);
        answer.addProperty("is_legal_entity", account.legalEntity);
        if (state.message != null) answer.add("message", state.message);
        return answer;
    }

    private JsonObject userData(Account account) {
        JsonObject answer = new JsonObject();
        answer.addProperty("user_is_legal_entity", account.legalEntity);
        if (account.legalEntity) {
            answer.addProperty("user_legal_entity_contract_number", account.contractNumber);
            answer.addProperty("user_legal_entity_contract_date", account.contractDate);
            answer.addProperty("user_legal_entity_status", account.contractNumber != null ? "ready" : "just_registered");
        }
        return answer;
    }

    /** The device list as the app's CloudResponseParser reads it. */
    private JsonObject deviceList(Account account) {
        JsonArray devices = new JsonArray();
        for (Device device : account.devices) {
            JsonObject d = new JsonObject();
            d.addProperty("device_guid", device.guid);
            d.addProperty("device_id", device.id);
            d.addProperty("device_name", device.name);
            d.addProperty("device_type", device.type);
            d.addProperty("device_vendor", device.vendor);
            d.addProperty("device_model", device.model);
            d.addProperty("hub", address());
            JsonObject health = new JsonObject();
            health.addProperty("connection_state", device.connected ? "connected" : "disconnected");
            d.add("health", health);
            JsonObject settings = new JsonObject();
            JsonObject resources = new JsonObject();
            JsonArray services = new JsonArray();
            JsonArray channels = new JsonArray();
            int number = 0;
            for (Channel channel : device.channels) {
                JsonObject resource = new JsonObject();
                resource.addProperty("resource_type", 3);
                resource.addProperty("resource_guid", channel.guid);
                resource.addProperty("resource_name", channel.name);
                resource.addProperty("resource_number", number++);
                resource.addProperty("resource_id", channel.resourceId);
                resources.add(channel.guid, resource);
                channels.add(resource);
                if (channel.tariffId == 0) continue;
                JsonObject record = new JsonObject();
                record.addProperty("channel_guid", channel.guid);
                record.addProperty("tariff", state.tariff(channel.tariffId).get("title").getAsString());
                record.addProperty("tariff_id", channel.tariffId);
                if (channel.mainBitrate != null) record.addProperty("main_bitrate_kb", channel.mainBitrate);
                if (channel.subBitrate != null) record.addProperty("sub_bitrate_kb", channel.subBitrate);
                if (channel.mainFrameInterval != null) record.addProperty("main_frame_interval_ms", channel.mainFrameInterval);
                String list = channel.serviceType.startsWith("permanent_record") ? "permanent_record" : "record_channel";
                if (!settings.has(list)) settings.add(list, new JsonArray());
                settings.getAsJsonArray(list).add(record);
                services.add(service(device, channel));
            }
            JsonObject allResources = new JsonObject();
            allResources.add("channels", channels);
            d.add("device_hv_settings", settings);
            d.add("device_hv_resources", resources);
            d.add("services", services);
            d.add("resources", allResources);
            devices.add(d);
        }
        JsonObject answer = success();
        answer.addProperty("account", account.email);
        answer.add("devices", devices);
        return answer;
    }

    private JsonObject service(Device device, Channel channel) {
        JsonObject s = new JsonObject();
        s.addProperty("device_guid", device.guid);
        s.addProperty("resource_guid", channel.guid);
        s.addProperty("resource_id", channel.resourceId);
        s.addProperty("service_id", channel.serviceId);
        s.addProperty("service_type", channel.serviceType);
        s.addProperty("service_status", "active");
        s.addProperty("is_active", 1);
        s.addProperty("stream_enabled", channel.streamEnabled);
        s.addProperty("tariff_id", channel.tariffId);
        s.addProperty("archive_depth", channel.archiveDepth);
        return s;
    }

    private JsonObject balance(Account account) {
        JsonObject answer = success();
        answer.addProperty("currency", account.currency);
        answer.addProperty("money", account.balance);
        answer.addProperty("balance", account.balance);
        answer.addProperty("money_account", account.moneyAccount);
        answer.addProperty("negative_balance", account.negativeBalance);
        return answer;
    }

    private JsonObject tariffs() {
        JsonObject answer = success();
        JsonArray disclaimers = new JsonArray();
        state.disclaimers.forEach(disclaimers::add);
        JsonArray tariffs = new JsonArray();
        state.tariffs.forEach(tariffs::add);
        answer.add("disclaimers", disclaimers);
        answer.add("tariffs", tariffs);
        return answer;
    }

    private JsonArray products(String type) {
        JsonArray answer = new JsonArray();
        if ("android".equals(type)) state.products.forEach(answer::add);
        return answer;
    }

    private JsonObject activatePromoCode(Account account, JsonObject request) {
        String code = request.get("special_code").getAsString();
        Long amount = state.promoCodes.get(code);
        if (amount == null) return error("Unknown code");
        if (!state.usedPromoCodes.add(code)) return error("Code already used");
        account.balance += amount;
        return success();
    }

    /** service-add and service-edit: a list of devices with the services wanted on their channels, paid from the balance. */
    private JsonObject changeServices(Account account, JsonArray devices, boolean edit) {
        long cost = 0;
        for (JsonElement d : devices) {
            for (JsonElement s : d.getAsJsonObject().getAsJsonArray("services")) {
                JsonObject service = s.getAsJsonObject();
                Channel channel = state.channel(account, service.get("device_guid").getAsString(),
                        service.get("resource_guid").getAsString());
                if (channel == null) return error("Channel not found");
                if (edit != (channel.tariffId != 0)) return error(edit ? "Channel has no service" : "Channel already has a service");
                JsonObject tariff = state.tariff(service.get("tariff_id").getAsLong());
                if (tariff == null) return error("Tariff not found");
                cost += tariff.get("price").getAsBigDecimal().movePointRight(2).longValue();
            }
        }
        if (cost > account.balance) return error("Not enough money on the balance");
        account.balance -= cost;
        for (JsonElement d : devices) {
            for (JsonElement s : d.getAsJsonObject().getAsJsonArray("services")) {
                JsonObject service = s.getAsJsonObject();
                Channel channel = state.channel(account, service.get("device_guid").getAsString(),
                        service.get("resource_guid").getAsString());
                if (!edit) channel.serviceId = state.nextServiceId++;
                channel.tariffId = service.get("tariff_id").getAsLong();
                channel.serviceType = service.get("service_type").getAsString();
                channel.archiveDepth = service.get("archive_depth").getAsInt();
                channel.mainBitrate = service.has("main_bitrate_kb") ? service.get("main_bitrate_kb").getAsInt() : null;
                channel.subBitrate = service.has("sub_bitrate_kb") ? service.get("sub_bitrate_kb").getAsInt() : null;
                channel.mainFrameInterval = service.has("main_frame_interval_ms") ? service.get("main_frame_interval_ms").getAsLong() : null;
            }
        }
        return success();
    }

    private JsonObject removeServices(Account account, JsonObject request) {
        for (JsonElement d : request.getAsJsonArray("devices")) {
            for (JsonElement s : d.getAsJsonObject().getAsJsonArray("services")) {
                JsonObject service = s.getAsJsonObject();
                Channel channel = state.channel(account, service.get("device_guid").getAsString(),
                        service.get("resource_guid").getAsString());
                if (channel == null || channel.tariffId == 0) return error("Service not found");
                channel.tariffId = 0;
                channel.serviceId = 0;
                channel.serviceType = "";
            }
        }
        return success();
    }

    private JsonObject enableStream(Account account, JsonObject request) {
        long resourceId = request.get("channel").getAsLong();
        for (Device device : account.devices)
            for (Channel channel : device.channels)
                if (channel.resourceId == resourceId) {
                    channel.streamEnabled = request.get("enabled").getAsBoolean();
                    return success();
                }
        return error("Channel not found");
    }

    private JsonObject requestInvoice(Account account, JsonObject request) {
        if (!account.legalEntity) return error("Invoices are for legal entities only");
        BigDecimal amount = new BigDecimal(request.get("amount").getAsString());
        if (amount.signum() <= 0) return error("Wrong amount");
        JsonObject invoice = new JsonObject();
        invoice.addProperty("id", state.invoices.size() + 1);
        invoice.addProperty("account", account.email);
        invoice.addProperty("amount", amount);
        state.invoices.add(invoice);
        return success();
    }

    /**
     * The stand-in cannot ask Google Play about a purchase, so no purchase is confirmed (it stays unpaid),
     * except a token a test marks as paid in CloudState.paidTokensForTests; either way nothing is credited.
     */
    private JsonObject confirmPurchase(Account account, JsonObject request) {
        request.addProperty("account", account.email);
        state.purchases.add(request);
        if (state.paidTokensForTests.contains(request.get("purchaseToken").getAsString())) return success();
        return error("Purchase could not be verified");
    }

    /** A small generated picture of the channel: its own colour and name. */
    private Object thumbnail(Account account, String guid) {
        for (Device device : account.devices)
            for (Channel channel : device.channels)
                if (channel.guid.equals(guid)) {
                    BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = image.createGraphics();
                    g.setColor(new Color(guid.hashCode() & 0x7f7f7f));
                    g.fillRect(0, 0, 160, 90);
                    g.setColor(Color.WHITE);
                    g.drawString(channel.name, 8, 48);
                    g.dispose();
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    try {
                        ImageIO.write(image, "png", png);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                    return png.toByteArray();
                }
        return error("Channel not found");
    }

    /* Push recipients */

    private JsonObject updatePushRecipient(Account account, JsonObject request) {
        Set<String> tokens = state.pushRecipients.computeIfAbsent(account.email, k -> new LinkedHashSet<>());
        tokens.remove(request.get("previous_device_token").getAsString());
        tokens.add(request.get("device_token").getAsString());
        return success();
    }

    private JsonObject revokePushRecipient(Account account, JsonObject request) {
        Set<String> tokens = state.pushRecipients.get(account.email);
        if (tokens == null || !tokens.remove(request.get("device_token").getAsString())) return error("Unknown device token");
        return success();
    }

    /* Registration */

    /** A new account with its own primary home, signed in to once its e-mail is confirmed. */
    private JsonObject register(JsonObject request) {
        String email = request.get("email").getAsString();
        synchronized (state) {
            state.registrations.add(email);
            if (state.account(email) != null) return error("The e-mail is already registered");
            Account account = new Account();
            account.email = email;
            account.password = request.get("password").getAsString();
            account.confirmed = false;
            account.confirmationLink = "https://" + address() + "/confirm?email=" + URLEncoder.encode(email, StandardCharsets.UTF_8);
            Home home = new Home();
            home.owner = email;
            home.primary = true;
            account.homes.add(home);
            state.accounts.add(account);
        }
        return success();
    }

    private JsonObject confirmRegistration(JsonObject request) {
        Account account = state.account(request.get("email").getAsString());
        if (account == null) return error("Unknown e-mail");
        account.confirmed = true;
        return success();
    }

    /* Channel settings: device removal, blocking a sharing user, device health history */

    private JsonObject removeDevice(Account account, JsonObject request) {
        String guid = request.get("device_guid").getAsString();
        return account.devices.removeIf(device -> device.guid.equals(guid)) ? success() : error("Device not found");
    }

    /** Blocks the owners matching the pattern: their homes are no longer shared with this account. */
    private JsonObject blockUser(Account account, JsonObject request) {
        String pattern = request.get("blocked_user_email").getAsString();
        account.blockedUsers.add(pattern);
        account.homes.removeIf(home -> !home.owner.equalsIgnoreCase(account.email) && home.owner.matches(pattern));
        return success();
    }

    /** The device's health records, newest first, from offset, at most limit of them. */
    private JsonObject healthHistory(Account account, JsonObject request) {
        String guid = request.get("device_guid").getAsString();
        for (Device device : account.devices)
            if (device.guid.equals(guid)) {
                int offset = request.has("offset") ? request.get("offset").getAsInt() : 0;
                int limit = request.has("limit") ? request.get("limit").getAsInt() : 100;
                JsonArray records = new JsonArray();
                for (int i = offset; i < Math.min(device.healthHistory.size(), offset + limit); i++)
                    records.add(device.healthHistory.get(i));
                JsonObject answer = success();
                answer.add("ih", records);
                return answer;
            }
        return error("Device not found");
    }

    /** The GET API (cloud.get.GetClient), category "services" only: eq criteria, the selected fields of each match. */
    private JsonObject get(Account account, JsonObject request) {
        if ("devices".equals(request.get("category").getAsString())) return getDevices(account, request);
        if (!"services".equals(request.get("category").getAsString())) return error("Unknown category");
        JsonArray records = new JsonArray();
        for (Device device : account.devices)
            for (Channel channel : device.channels) {
                if (channel.tariffId == 0) continue;
                JsonObject s = service(device, channel);
                s.addProperty("tariff_internal_name", state.tariff(channel.tariffId).get("title").getAsString());
                s.addProperty("is_active", true);
                s.addProperty("status", "active");
                if (channel.mainBitrate != null) s.addProperty("main_bitrate_kb", channel.mainBitrate);
                if (channel.subBitrate != null) s.addProperty("sub_bitrate_kb", channel.subBitrate);
                if (channel.mainFrameInterval != null) s.addProperty("main_frame_interval_ms", channel.mainFrameInterval);
                boolean matches = true;
                if (request.has("filterCriteria"))
                    for (JsonElement c : request.getAsJsonArray("filterCriteria")) {
                        // polymorphic filter: {"type": "eq", ...} or ["eq", {...}]
                        JsonObject eq = c.isJsonArray() ? c.getAsJsonArray().get(1).getAsJsonObject() : c.getAsJsonObject();
                        JsonElement value = s.get(eq.get("field").getAsString());
                        matches &= value != null && value.getAsString().equals(eq.get("value").getAsString());
                    }
                if (!matches) continue;
                JsonObject record = new JsonObject();
                for (JsonElement field : request.getAsJsonArray("selectedFields"))
                    if (s.has(field.getAsString())) record.add(field.getAsString(), s.get(field.getAsString()));
                records.add(record);
            }
        JsonObject answer = new JsonObject();
        answer.add("selectedRecords", records);
        return answer;
    }

    /* Camera setup (screens.setup): a camera not bound to any account is found by its id and bound with its login */

    private JsonObject searchDevice(String id) {
        for (Account a : state.accounts)
            for (Device device : a.devices)
                if (device.guid.equals(id)) return error("camera_already_bound");
        Device device = state.unboundCamera(id);
        if (device == null) return error("camera_not_found");
        JsonObject camera = new JsonObject();
        camera.addProperty("id", device.guid);
        camera.addProperty("default_name", device.name);
        JsonObject answer = success();
        answer.add("camera", camera);
        return answer;
    }

    private JsonObject addDevice(Account account, String type, JsonObject request) {
        Device device = state.unboundCamera(request.get("device_id").getAsString());
        if (device == null) return error("camera_not_found");
        if (!device.login.equals(request.get("login").getAsString()) || !device.password.equals(request.get("password").getAsString()))
            return error("bad_username_or_password");
        if (type != null) device.type = type;
        state.unboundCameras.remove(device);
        account.devices.add(device);
        return success();
    }

    private JsonObject editDevice(Account account, String guid, JsonObject request) {
        for (Device device : account.devices)
            if (device.guid.equals(guid)) {
                if (request.has("name")) device.name = request.get("name").getAsString();
                if (request.has("login")) device.login = request.get("login").getAsString();
                if (request.has("password")) device.password = request.get("password").getAsString();
                return success();
            }
        return error("Device not found");
    }

    /** The "get" API over the account's devices: device_guid eq criteria, the channels field as [{guid}]. */
    private JsonObject getDevices(Account account, JsonObject request) {
        JsonArray records = new JsonArray();
        for (Device device : account.devices) {
            boolean matches = true;
            if (request.has("filterCriteria"))
                for (JsonElement c : request.getAsJsonArray("filterCriteria")) {
                    JsonObject eq = c.isJsonArray() ? c.getAsJsonArray().get(1).getAsJsonObject() : c.getAsJsonObject();
                    matches &= "device_guid".equals(eq.get("field").getAsString()) && device.guid.equals(eq.get("value").getAsString());
                }
            if (!matches) continue;
            JsonArray channels = new JsonArray();
            for (Channel channel : device.channels) {
                JsonObject ch = new JsonObject();
                ch.addProperty("guid", channel.guid);
                channels.add(ch);
            }
            JsonObject record = new JsonObject();
            record.addProperty("device_guid", device.guid);
            record.add("channels", channels);
            records.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add("selectedRecords", records);
        return answer;
    }

    /* Helpers */

    /* Alarms (cloud.AlarmApi): categories and alarms of the account; a status change raises its alarm revision */

    private JsonObject searchAlarms(Account account, JsonObject request) {
        JsonArray alarms = new JsonArray();
        int offset = request.has("offset") ? request.get("offset").getAsInt() : 0;
        int limit = request.get("limit").getAsInt();
        account.alarms.stream()
                .filter(a -> !request.has("category_id") || a.get("category_id").equals(request.get("category_id")))
                .filter(a -> !request.has("db_id") || a.get("db_id").equals(request.get("db_id")))
                .sorted((a, b) -> Long.compare(b.get("created_ts").getAsLong(), a.get("created_ts").getAsLong()))
                .skip(offset).limit(limit).forEach(alarms::add);
        JsonObject answer = new JsonObject();
        answer.add("alarms", alarms);
        return answer;
    }

    private JsonObject storeAlarm(Account account, JsonObject request) {
        for (JsonObject alarm : account.alarms)
            if (alarm.get("db_id").equals(request.get("db_id"))) {
                JsonObject answer = new JsonObject();
                answer.add("alarm", setAlarmStatus(account, alarm, request.get("status").getAsString()));
                return answer;
            }
        return error("Alarm not found");
    }

    private JsonObject updateAlarms(Account account, JsonObject request) {
        JsonArray alarms = new JsonArray();
        for (JsonObject alarm : account.alarms)
            if (alarm.get("category_id").equals(request.get("category_id")) && alarm.get("confirmable").getAsBoolean())
                alarms.add(setAlarmStatus(account, alarm, request.get("status").getAsString()));
        JsonObject answer = new JsonObject();
        answer.add("alarms", alarms);
        return answer;
    }

    private JsonObject setAlarmStatus(Account account, JsonObject alarm, String status) {
        alarm.addProperty("status", status);
        alarm.addProperty("reviewer", account.email);
        alarm.addProperty("review_ts", System.currentTimeMillis() * 1000);
        account.alarmChanges.put(alarm.get("db_id").getAsLong(), ++account.alarmRevision);
        state.notifyAll();
        return alarm;
    }

    /** Without a revision: all categories. With one: waits up to 5 s for a later revision, then what changed after it. */
    private JsonObject subscribeAlarms(Account account, JsonObject request) {
        JsonObject answer = new JsonObject();
        JsonArray categories = new JsonArray();
        JsonArray alarms = new JsonArray();
        long since = request.has("revision") ? request.get("revision").getAsLong() : -1;
        try {
            for (long end = System.currentTimeMillis() + 5000; since == account.alarmRevision && System.currentTimeMillis() < end; )
                state.wait(Math.max(1, end - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (JsonObject seed : account.alarmCategories) {
            JsonObject category = seed.deepCopy();
            JsonObject last = null;
            int unread = 0, unprocessed = 0;
            for (JsonObject alarm : account.alarms) {
                if (!alarm.get("category_id").equals(seed.get("id"))) continue;
                boolean isNew = !alarm.has("status") || alarm.get("status").getAsString().equals("New");
                if (isNew) unread++;
                if (isNew && alarm.get("confirmable").getAsBoolean()) unprocessed++;
                if (last == null || alarm.get("created_ts").getAsLong() > last.get("created_ts").getAsLong()) last = alarm;
            }
            category.addProperty("unread_count", unread);
            category.addProperty("unprocessed_count", unprocessed);
            if (since < 0 && last != null) category.add("last_alarm", last);
            if (since < account.alarmRevision) categories.add(category);
        }
        for (JsonObject alarm : account.alarms)
            if (since >= 0 && account.alarmChanges.getOrDefault(alarm.get("db_id").getAsLong(), 0L) > since) alarms.add(alarm);
        answer.addProperty("revision", account.alarmRevision);
        answer.add("categories", categories);
        if (since >= 0) answer.add("alarms", alarms);
        return answer;
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        return answer;
    }

    private static JsonObject error(String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 0);
        answer.addProperty("description", description);
        return answer;
    }

    /* Video (video.v2.player.MediaPlayer, cloud.export.ArchiveExportWorker) */

    /** A channel's live stream: its current frame (recorded in streamRequests); 404 if unknown or its stream is off. */
    private Object stream(Account account, String guid) {
        for (Device device : account.devices)
            for (Channel channel : device.channels)
                if (channel.guid.equals(guid) && channel.streamEnabled) {
                    state.streamRequests.add(guid);
                    return thumbnail(account, guid);
                }
        return NOT_FOUND;
    }

    /** A channel's archive from..to (ms): a frame per second; 404 unless the range is inside its service's archive
     *  depth (days) and no longer than its tariff's export seconds. */
    private Object archiveExport(Account account, Map<String, String> query) {
        long from = Long.parseLong(query.get("from")), to = Long.parseLong(query.get("to"));
        for (Device device : account.devices)
            for (Channel channel : device.channels)
                if (channel.guid.equals(query.get("channel")) && channel.tariffId != 0 && from < to
                        && from >= System.currentTimeMillis() - channel.archiveDepth * 86_400_000L
                        && to - from <= 1000 * state.tariff(channel.tariffId).getAsJsonObject("playback_secs").get("export").getAsLong()) {
                    byte[] frame = (byte[]) thumbnail(account, channel.guid);
                    ByteArrayOutputStream file = new ByteArrayOutputStream();
                    for (long t = from; t < to; t += 1000) file.write(frame, 0, frame.length);
                    return file.toByteArray();
                }
        return NOT_FOUND;
    }

    /* Archive screen (screens.archive.ScreenArchive) */

    /** A recorded channel's records within its service's archive depth: the first 10 minutes of every hour, as
     *  [start, end] (ms). */
    private JsonArray archiveRecords(Account account, String guid) {
        JsonArray records = new JsonArray();
        long now = System.currentTimeMillis(), hour = 3_600_000L;
        for (Device device : account.devices)
            for (Channel channel : device.channels)
                if (channel.guid.equals(guid) && channel.tariffId != 0)
                    for (long t = (now - channel.archiveDepth * 86_400_000L) / hour * hour + hour; t + 600_000L <= now; t += hour) {
                        JsonArray record = new JsonArray();
                        record.add(t);
                        record.add(t + 600_000L);
                        records.add(record);
                    }
        return records;
    }

    /** A channel's archive stream from `from` (ms): its frame, the request recorded in archiveStreamRequests as
     *  "guid@from"; 404 unless `from` is inside one of its records. */
    private Object archiveStream(Account account, Map<String, String> query) {
        long from = Long.parseLong(query.get("from"));
        for (JsonElement record : archiveRecords(account, query.get("channel")))
            if (from >= record.getAsJsonArray().get(0).getAsLong() && from < record.getAsJsonArray().get(1).getAsLong()) {
                state.archiveStreamRequests.add(query.get("channel") + "@" + from);
                return thumbnail(account, query.get("channel"));
            }
        return NOT_FOUND;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return query;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }
}
