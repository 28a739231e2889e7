// Cloud server stand-in (test code, not part of the app): the in-memory state of CloudServer, read from the seed file.
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CloudState {
    public List<Account> accounts = new ArrayList<>();
    /** Tariffs in the app's wire format (screens.cloud.Tariff); price in currency units. */
    public List<JsonObject> tariffs = new ArrayList<>();
    public List<String> disclaimers = new ArrayList<>();
    /** Promo code to the amount it adds, in hundredths. */
    public Map<String, Long> promoCodes = new HashMap<>();
    /** Product ids of mobile purchases (type android). */
    public List<String> products = new ArrayList<>();
    /** Optional: the message every weblogin answer carries ({"text", "critical"}: the app's update prompt). */
    public JsonObject message;

    public final Set<String> usedPromoCodes = new HashSet<>();
    /** Session id to account e-mail. */
    public final Map<String, String> sessions = new HashMap<>();
    public final List<JsonObject> invoices = new ArrayList<>();
    public final List<JsonObject> purchases = new ArrayList<>();
    /** Play purchase tokens a test marks as paid (never set by the seed or the server). */
    public final transient Set<String> paidTokensForTests = new HashSet<>();
    /** Account e-mail to the push device tokens of its devices. */
    public final Map<String, Set<String>> pushRecipients = new HashMap<>();
    /** E-mails of the register requests, in order. */
    public final List<String> registrations = new ArrayList<>();
    /** Channel guids whose live stream was opened, in order. */
    public final List<String> streamRequests = new ArrayList<>();
    /** Archive streams opened (screens.archive.ScreenArchive), as "guid@from", in order. */
    public final List<String> archiveStreamRequests = new ArrayList<>();
    long nextServiceId = 1;
    /** Cameras the cloud knows and no account has bound yet (device-search, device-add). */
    public List<Device> unboundCameras = new ArrayList<>();

    public static final class Account {
        public String email;
        public String password;
        /** Registered accounts sign in once their e-mail is confirmed; the seed's are. */
        public boolean confirmed = true;
        /** The link the confirmation e-mail of a registered account carries (https://<address>/confirm?email=...). */
        public String confirmationLink;
        public String currency = "RUB";
        /** Amounts in hundredths of the currency. */
        public long balance;
        public long negativeBalance;
        public String moneyAccount = "";
        public boolean legalEntity;
        public String contractNumber;
        public String contractDate;
        public List<Home> homes = new ArrayList<>();
        public List<Device> devices = new ArrayList<>();
        /** Patterns of the sharing users this account blocked (block-user). */
        public List<String> blockedUsers = new ArrayList<>();
        /** Alarm categories (id, name, description) and alarms in the app's wire format (models.AlarmModel). */
        public List<JsonObject> alarmCategories = new ArrayList<>();
        public List<JsonObject> alarms = new ArrayList<>();
        /** Raised by each alarm status change; alarm id to the revision of its last change. */
        transient long alarmRevision;
        transient Map<Long, Long> alarmChanges = new HashMap<>();
        transient String salt;
        transient JsonObject guestKey;
    }

    /** A home this account can log in to: its own (owner = its e-mail) or one shared by its owner. */
    public static final class Home {
        public String owner;
        public boolean primary;
    }

    public static final class Device {
        public String guid;
        public int id;
        public String name;
        public String type = "PushCamera";
        public String vendor = "";
        public String model = "";
        /** The camera's own credentials, checked by device-add. */
        public String login = "", password = "";
        public List<Channel> channels = new ArrayList<>();
        /** Health records (ih_type, ih_timestamp in µs, ih_value, ih_red), newest first. */
        public List<JsonObject> healthHistory = new ArrayList<>();
        /** Whether the camera is connected to the cloud now (the device list's health). */
        public boolean connected = true;
    }

    /** A channel and its recording service (none while tariffId is 0). */
    public static final class Channel {
        public String guid;
        public String name;
        public long resourceId;
        public boolean streamEnabled = true;
        public long tariffId;
        public long serviceId;
        public String serviceType = "";
        public int archiveDepth;
        public Integer mainBitrate, subBitrate;
        public Long mainFrameInterval;
    }

    public static CloudState load(Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            CloudState state = new Gson().fromJson(reader, CloudState.class);
            for (Account account : state.accounts)
                for (Device device : account.devices)
                    for (Channel channel : device.channels)
                        if (channel.tariffId != 0) channel.serviceId = state.nextServiceId++;
            return state;
        }
    }

    public synchronized Account account(String email) {
        for (Account account : accounts)
            if (account.email.equalsIgnoreCase(email)) return account;
        return null;
    }

    public synchronized JsonObject tariff(long id) {
        for (JsonObject tariff : tariffs)
            if (tariff.get("id").getAsLong() == id) return tariff;
        return null;
    }

    synchronized Device unboundCamera(String guid) {
        for (Device device : unboundCameras)
            if (device.guid.equals(guid)) return device;
        return null;
    }

    synchronized Channel channel(Account account, String deviceGuid, String resourceGuid) {
        for (Device device : account.devices)
            if (device.guid.equals(deviceGuid))
                for (Channel channel : device.channels)
                    if (channel.guid.equals(resourceGuid)) return channel;
        return null;
    }
}
