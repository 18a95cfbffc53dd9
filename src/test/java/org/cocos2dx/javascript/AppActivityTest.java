/*
 * Starts AppActivity under Robolectric and checks what reaches the script layer, the AppLog stub
 * and an activation server. Each test adds a listener on Event_JS_CALL_BACK that records every
 * callback and opens a latch on the first Aliyun report, and startApp waits on that latch. Lines
 * the stubs log are read back through ShadowLog by tag, and the methods the script layer calls are
 * invoked by reflection.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Safety.AliyunDevice;
import com.gallezo.framework.Safety.ShumeiDevice;
import com.gallezo.framework.Safety.TongDun;
import com.ishumei.smantifraud.SmAntiFraud;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The jobs, through the start. Statics (listeners, AliyunDevice's retries, OceanEngine's instance)
 * live on between tests. Run with -Drobolectric.logging=stdout to see what reached the script and AppLog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * CALL_BACK names the reports are expected to carry.
     */
    private static final String ALIYUN = "fl.adapter.onSecuritySession";
    private static final String SHUMEI = "fl.adapter.onShuMeiSession";
    private static final String TONGDUN = "fl.adapter.onTongDunSession";
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * A thread-safe list, since callbacks may be added from a background thread while the test
     * reads.
     */
    private final List<JSONObject> callBacks = new CopyOnWriteArrayList<>();
    /**
     * Opened by the first Aliyun callback; startApp waits on it.
     */
    private final CountDownLatch aliyunReported = new CountDownLatch(1);

    @Before
    public void listen() {
        // One queued reply, so the activation post gets {} back.
        server.enqueue(new MockResponse().setBody("{}"));
        // The mock server's URL changes with each test, so the static URL is set again here.
        AppConfig.ACTIVATION_URL = server.url("/api/callback/activation").toString();
        // Reset because onGameLayerInit in an earlier test left it true.
        AppConfig.GameInit = false;
        // EventManager has no removal, so this listener stays; listeners of later tests fill their
        // own lists.
        EventManager.on(EventName.Event_JS_CALL_BACK, (name, data) -> {
            callBacks.add(data);
            if (data.optString("CALL_BACK").equals(ALIYUN)) {
                aliyunReported.countDown();
            }
        });
    }

    @After
    public void restoreKey() {
        // Undoes the empty key set by the empty-key test, since AppConfig is static.
        AppConfig.ALI_APP_KEY = "YOUR_ALI_APP_KEY";
    }

    @Test
    public void startHandsResultsToScriptAndGameLayerInitFollows() throws Exception {
        // pause drives onPause, whose AppLog line is checked below.
        startApp().pause();
        List<String> scripts = logs("Cocos2dxJavascriptJavaBridge");
        // 10000 is what the SecurityDevice stub returns for a non-empty key.
        assertEquals(10000, callBacks(ALIYUN).get(0).getInt("code"));
        // The recorded JSONObject is the one the bridge listener printed, so its toString must
        // equal the argument inside the logged script.
        assertTrue(scripts.contains(ALIYUN + "(" + callBacks(ALIYUN).get(0) + ")"));
        assertTrue(scripts.contains(TONGDUN + "(" + callBacks(TONGDUN).get(0) + ")"));
        assertTrue(logs("AppLog").stream().anyMatch(log -> log.startsWith("onResume")));
        assertTrue(logs("AppLog").stream().anyMatch(log -> log.startsWith("onPause")));

        AppActivity.onGameLayerInit();
        assertTrue(AppConfig.GameInit);
        // The Shumei report is checked only once the game layer has finished init.
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").stream().anyMatch(script -> script.startsWith(SHUMEI + "(")));
    }

    // Safety

    @Test
    public void aliyunReportsSessionReplaysItOnGameLayerInitAndGetALIdReportsAnother() throws Exception {
        startApp();
        JSONObject first = callBacks(ALIYUN).get(0);
        assertNotEquals("", first.getString("session"));
        AppActivity.onGameLayerInit();
        // Equal text means the first session was sent again; a new fetch would differ because the
        // stub mixes System.nanoTime into each session.
        assertEquals(first.toString(), callBacks(ALIYUN).get(1).toString());

        callFromScript(AliyunDevice.class, "getALId");
        JSONObject fetched = last(callBacks(ALIYUN));
        assertEquals(10000, fetched.getInt("code"));
        // getALId fetches again, so the stub's nanoTime makes this session differ from the first.
        assertNotEquals(first.getString("session"), fetched.getString("session"));
    }

    // retries is static: this is the only test that uses them up
    @Test
    public void aliyunEmptyKeyTriesInitThreeTimesThenReportsAnEmptySessionThatIsNotReplayed() throws Exception {
        // An empty key makes the SecurityDevice stub refuse init.
        AppConfig.ALI_APP_KEY = "";
        startApp();
        // Counts every line the SecurityDevice stub logged; each init and each getSession call
        // writes one.
        assertEquals(3, logs("SecurityDevice").size());
        assertEquals(1, callBacks(ALIYUN).size());
        // 10001 is the stub's code for a refused key.
        assertEquals(10001, callBacks(ALIYUN).get(0).getInt("code"));
        assertEquals("", callBacks(ALIYUN).get(0).getString("session"));

        AppActivity.onGameLayerInit();
        callFromScript(AliyunDevice.class, "getALId");
        // Neither the game-layer init nor getALId adds an Aliyun callback after the refused start.
        assertEquals(1, callBacks(ALIYUN).size());
    }

    @Test
    public void shumeiIdIsMarkedReportedAndSentOnGameLayerInit() throws Exception {
        startApp();
        callFromScript(ShumeiDevice.class, "getShuMeiId");
        // A "1" under shumei_id in the ShumeiDevice preferences is what the test takes as the
        // reported mark.
        assertEquals("1", shumeiPreferences().getString("shumei_id", ""));
        // The stub's id depends only on its options and ANDROID_ID, so asking again yields the
        // value the app sent.
        String id = SmAntiFraud.getDeviceId();
        assertEquals(id, callBacks(SHUMEI).get(0).getString("shumeiid"));

        AppActivity.onGameLayerInit();
        assertEquals(id, last(callBacks(SHUMEI)).getString("shumeiid"));
    }

    @Test
    public void shumeiReadsTheIdAtStartOnceMarked() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "marked");
        // commit writes synchronously, so the mark is stored before the app starts.
        shumeiPreferences().edit().putString("shumei_id", "1").commit();
        startApp();
        AppActivity.onGameLayerInit();
        assertEquals(SmAntiFraud.getDeviceId(), last(callBacks(SHUMEI)).getString("shumeiid"));
    }

    @Test
    public void tongDunReportsTheInitBlackBoxThenGetTDMeiIdANewOne() throws Exception {
        startApp();
        String initBox = callBacks(TONGDUN).get(0).getString("tdBox");
        callFromScript(TongDun.class, "getTDMeiId");
        String fetched = last(callBacks(TONGDUN)).getString("tdBox");
        // The first FMAgent line comes from the init callback and the second from getTDMeiId;
        // nanoTime makes the two boxes differ.
        assertNotEquals(initBox, fetched);
        assertEquals("blackBox=" + initBox + " env=production", logs("FMAgent").get(0));
        assertEquals("blackBox=" + fetched + " env=production", logs("FMAgent").get(1));
    }

    // OceanEngine

    @Test
    public void lifecycleReachesAppLogOnlyAfterInitWhichCarriesTheChannel() throws Exception {
        startApp();
        // a new instance beside the started app's one, which is inited already
        Constructor<OceanEngine> constructor = OceanEngine.class.getDeclaredConstructor();
        // setAccessible allows the call whatever the constructor's access, giving an engine that
        // has not run init.
        constructor.setAccessible(true);
        OceanEngine engine = constructor.newInstance();
        ShadowLog.reset();
        // Emitted before the new engine's init, so only the started app's instance is expected to
        // log it.
        EventManager.emit(EventName.ACTIVITY_ON_RESUME, null);
        engine.init();
        // The AppLog stub appends the InitConfig's app id and channel to each line once init has
        // run.
        assertTrue(last(logs("AppLog")).contains("app_id=YOUR_APPLOG_APP_ID channel=official"));
        EventManager.emit(EventName.ACTIVITY_ON_RESUME, null);
        assertEquals(1 + 2 + 2, logs("AppLog").size()); // resume, init (2 lines), resume twice
    }

    @Test
    public void activationPostsTheDeviceIdsOnlyOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Granting READ_PHONE_STATE keeps getImei from throwing, so both IMEI fields get filled.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setImei(0, "860000000000010");
        telephony.setImei(1, "860000000000028");
        // A MAC set on the shadow WifiInfo reaches DeviceData through getConnectionInfo.
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("02:00:00:12:34:56");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        startApp();

        // Waits up to 10 seconds because the post may leave from another thread; a null request
        // fails at getHeader.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals(AppConfig.WX_APP_ID, request.getHeader("appid"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // oaid carries USER_ID, the raw ANDROID_ID, while android_id carries its digest.
        assertEquals("a1b2c3d4", body.getString("oaid"));
        assertEquals(md5("a1b2c3d4"), body.getString("android_id"));
        assertEquals(md5("860000000000010"), body.getString("imei0"));
        assertEquals(md5("860000000000028"), body.getString("imei1"));
        assertEquals(md5("02:00:00:12:34:56"), body.getString("mac"));

        OceanEngine.ins().getDeviceID("a1b2c3d4");
        // No second request arrives within a second, so a repeated getDeviceID posts nothing.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void customEventGoesToAppLog() throws Exception {
        startApp();
        OceanEngine.ins().onCustomEvent("level_up", new JSONObject().put("level", 3));
        // The stub prints params with JSONObject.toString, so the level appears as {"level":3}.
        assertTrue(last(logs("AppLog")).startsWith("event=level_up params={\"level\":3}"));
    }

    @Test
    public void loginSetsTheUserAndReportsWechat() throws Exception {
        startApp();
        OceanEngine.ins().onLogin("user-7", "Seven", "guest");
        // user-7 on the event line shows setUserUniqueID ran before the login event; method and
        // is_success are the params GameReportHelper builds.
        assertTrue(last(logs("AppLog")).startsWith(
                "event=login params={\"method\":\"wechat\",\"is_success\":true} user_unique_id=user-7"));
    }

    @Test
    public void adShowAndCloseAreReportedWithParamsAsStringsAndClickIsNot() throws Exception {
        startApp();
        JSONObject params = new JSONObject().put("reward", 5);
        OceanEngine.ins().onAdEvent(ADType.Video, ADEventType.Show, "shop", params);
        // The int 5 given is expected back as the string "5", and ad_type as the enum's name.
        assertTrue(last(logs("AppLog")).startsWith("event=ad_show params={\"reward\":\"5\",\"ad_type\":\"Video\""));
        OceanEngine.ins().onAdEvent(ADType.Video, ADEventType.Close, "shop", params);
        assertTrue(last(logs("AppLog")).startsWith("event=ad_show_end params={\"reward\":\"5\",\"ad_type\":\"Video\""));

        int reported = logs("AppLog").size();
        OceanEngine.ins().onAdEvent(ADType.Banner, ADEventType.Click, "shop", params);
        // The count is unchanged after a Click, so clicks add no AppLog line.
        assertEquals(reported, logs("AppLog").size());
    }

    // AliyunDevice may report from a background thread
    private ActivityController<AppActivity> startApp() throws InterruptedException {
        // setup drives the activity through create, start and resume.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Fails the test if no Aliyun report arrives within 10 seconds.
        assertTrue(aliyunReported.await(10, TimeUnit.SECONDS));
        return controller;
    }

    private List<JSONObject> callBacks(String callBack) {
        // Keeps the callbacks of one CALL_BACK name, in arrival order.
        return callBacks.stream().filter(data -> data.optString("CALL_BACK").equals(callBack)).collect(Collectors.toList());
    }

    private static <T> T last(List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list, which fails the test.
        return list.get(list.size() - 1);
    }

    private static List<String> logs(String tag) {
        // Only the message text for one tag, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static SharedPreferences shumeiPreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ShumeiDevice", Context.MODE_PRIVATE);
    }

    // as the engine's script bridge calls Java: static methods, private ones too
    private static void callFromScript(Class<?> cls, String method) throws Exception {
        Method m = cls.getDeclaredMethod(method);
        m.setAccessible(true);
        // A null receiver works because the method is static; a non-static one would throw
        // NullPointerException.
        m.invoke(null);
    }

    private static String md5(String value) throws Exception {
        // Same %032x format as DeviceData.md5, so leading zeros are kept; getBytes uses the
        // default charset, which matches UTF-8 for these ASCII values.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(value.getBytes())));
    }
}
