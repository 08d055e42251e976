package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.huawei.gamebox.buoy.sdk.service.SharedInfo;
import com.huawei.gamebox.buoy.sdk.util.BuoyConstant;
import com.huawei.gamebox.screenrecord.aidl.GameBoxRecordService;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.realnameauth.aidl.GameBoxRealNameService;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import standin.ServerStandIn;

/**
 * The host's part of a run under Robolectric: what the device and the game's back end would give
 * the SDK. Starts the server stand-in, installs the game center (its package, version and
 * signature) with its two services, and signs an account in. Used by the example and the tests.
 */
public final class GameHost {
    /** The game's ids, as the server stand-in's data file lists them. */
    public static final String APP_ID = "100000001";

    /**
     * readRanks parses this with Integer.parseInt, so it must stay within int range.
     */
    public static final String CP_ID = "900000001";

    /** The game center's signing certificate: the data file's gameSign is its SHA-256. */
    public static final String GAME_CENTER_CERT = "c0ffee";

    private GameHost() {
    }

    /** A fresh RSA key of the game's, Base64 PKCS#8, as the developer site would issue it. */
    public static String newPrivateKey() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key. getEncoded on an RSA private key gives PKCS#8 bytes, and NO_WRAP keeps
        // the Base64 on one line.
        generator.initialize(1024);
        return Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
    }

    /** Starts the server stand-in with the given data file and hands it the client's secret key. */
    public static void startServer(Application app, String dataFile) throws IOException {
        ServerStandIn.start(dataFile);
        // The client's secret key is read from SharedInfo and handed over after the server has
        // started.
        ServerStandIn.setSecretKey(SharedInfo.getInstance(app).getSecretEncryptKey());
    }

    /** Installs the game center in the given version and binds its record and real-name services. */
    public static void installGameCenter(Application app, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = BuoyConstant.PACKAGENAME_GAMEBOX;
        info.versionCode = versionCode;
        // Signature takes its bytes as a hex string. The data file's gameSign must match this
        // certificate.
        info.signatures = new Signature[] {new Signature(GAME_CENTER_CERT)};
        shadowOf(app.getPackageManager()).installPackage(info);
        bind(app, "com.huawei.appmarket.SCREEN_RECORD_SERVICE", GameBoxRecordService.class);
        bind(app, "com.huawei.appmarket.REAL_NAME_AUTH_SERVICE", GameBoxRealNameService.class);
    }

    private static void bind(Application app, String action, Class<? extends android.app.Service> service) {
        // A bind gets the binder below only if its intent equals this one, so the action and
        // package must match what the SDK sends.
        Intent intent = new Intent(action).setPackage(BuoyConstant.PACKAGENAME_GAMEBOX);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(BuoyConstant.PACKAGENAME_GAMEBOX, service.getName()),
                Robolectric.setupService(service).onBind(intent));
    }

    /** Signs the account in on the device (sign-in stand-in) and at the account server. */
    public static void signIn(String userId, String accessToken, String userName, int loginStatus) {
        // The same access token is registered on the device and at the server, so the two sides
        // agree on this account.
        OpenHwID.setAccount(userId, accessToken, userName, loginStatus);
        ServerStandIn.addAccount(accessToken, userId, userName);
    }
}
