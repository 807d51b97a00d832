// The stand-in for the app's server: the state it answers from, loaded from its data file and
// changed by the requests.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The data file's JSON (users with their stores, permissions, brands...) plus what requests add:
 * signed-in tokens, SMS codes sent, uploaded files. Users are found by "phone"; a user's password
 * is kept as its MD5 ("passwordMd5", made from "password" at load), which is what the app sends.
 * Callers hold the lock of this object.
 */
public final class State {
    static final String FILES_PATH = "files/";

    private final JsonObject mData;
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    private State(JsonObject data) {
        mData = data;
        for (JsonElement user : array("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.has("password")) {
                u.addProperty("passwordMd5", md5(u.remove("password").getAsString()));
            }
        }
    }

    static State load(String dataFile) throws IOException {
        byte[] bytes;
        if (dataFile != null) {
            bytes = Files.readAllBytes(Paths.get(dataFile));
        } else {
            try (InputStream in = State.class.getResourceAsStream("/data.json")) {
                bytes = in.readAllBytes();
            }
        }
        return new State(StandInServer.parseObject(new String(bytes, StandardCharsets.UTF_8)));
    }

    public JsonObject data() {
        return mData;
    }

    /**
     * The object under key in parent, made empty when missing.
     */
    static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    /**
     * The array under key in parent, made empty when missing.
     */
    static JsonArray array(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    JsonArray array(String key) {
        JsonArray array = mData.getAsJsonArray(key);
        return array != null ? array : new JsonArray();
    }

    public JsonObject user(String phone) {
        for (JsonElement user : array("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userByOpenid(String openid) {
        for (JsonElement user : array("users")) {
            JsonElement id = user.getAsJsonObject().get("openid");
            if (openid != null && id != null && openid.equals(id.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        String phone = token == null ? null : mTokens.get(token);
        return phone == null ? null : user(phone);
    }

    String issueToken(JsonObject user) {
        String token = new BigInteger(128, mRandom).toString(16);
        mTokens.put(token, user.get("phone").getAsString());
        return token;
    }

    void dropToken(String token) {
        mTokens.remove(token);
    }

    String sendSmsCode(String phone) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(phone, code);
        StandInServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    /**
     * The last code sent to the phone, or null.
     */
    public String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    /**
     * A code is good once.
     */
    boolean useSmsCode(String phone, String code) {
        if (code != null && code.equals(mSmsCodes.get(phone))) {
            mSmsCodes.remove(phone);
            return true;
        }
        return false;
    }

    String putFile(byte[] bytes) {
        return putFile(bytes, ".jpg");
    }

    /**
     * Keeps a file under a name with this extension (".mp4").
     */
    String putFile(byte[] bytes, String extension) {
        String name = FILES_PATH + (mFiles.size() + 1) + extension;
        mFiles.put(name, bytes);
        return name;
    }

    /**
     * An uploaded file; else, for a picture that the data file names (a menu icon, a product
     * photo), a square in a colour of its own.
     */
    byte[] file(String name) {
        byte[] file = mFiles.get(name);
        if (file == null && (name.endsWith(".png") || name.endsWith(".jpg"))) {
            file = picture(name);
        }
        return file;
    }

    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
