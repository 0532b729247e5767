/*
 * Application class for the debug build. On creation it initialises ARouter, configures the global
 * OkGo HTTP client, starts JPush and then stops push, and creates the process's RxBleClient. Other
 * components reach the BLE client through the static getRxBleClient, which reads it from the
 * application instance. It is therefore only set once onCreate has run. Every OkGo request carries
 * a systemFlag parameter, uses 10-second timeouts and database-backed cookies, and is not cached
 * or retried.
 */
package debug;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baoyz.treasure.Treasure;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.polidea.rxandroidble2.RxBleClient;
import com.obnetor.common.base.BaseApplication;
import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.bean.AdministerUser;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class MainApplication extends BaseApplication{

    /**
     * One BLE client is shared by the whole process. It is set once in initBleClient and exposed
     * only through getRxBleClient.
     */
    private RxBleClient rxBleClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the base application setup is done before routing and the
        // clients below are initialised.
        ARouter.init(this);

        initOkGo();
        initJpush();
        initBleClient();
    }

    private void initBleClient() {
        rxBleClient = RxBleClient.create(this);
        // 设置BLE日志级别
        RxBleClient.setLogLevel(Integer.MAX_VALUE);
    }

    public static RxBleClient getRxBleClient(Context context) {
        // The cast assumes the application context is a MainApplication; any other Application
        // subclass causes a ClassCastException. The result is null if onCreate has not yet reached
        // initBleClient.
        MainApplication application = (MainApplication) context.getApplicationContext();
        return application.rxBleClient;
    }

    /**
     * 如果需要，这里可以写 OKGO 网络引擎相关的代码。
     */
    public void initOkGo() {
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();
        // addCommonParams below attaches this parameter to every OkGo request. The headers object
        // stays empty.
        params.put("systemFlag", "android_manage");


        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // With print level NONE the interceptor writes nothing. The INFO colour level only matters
        // if printing is turned on.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);



        //超时时间设置，10秒
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        // The read, write and connect timeouts are each 10000 ms, so a stalled request fails after
        // 10 seconds at any of these stages.
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        //使用数据库保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));

        HttpsUtils.getSslSocketFactory(new SafeTrustManager());

        AdministerUser administerUser = Treasure.get(this, AdministerUser.class);
        String contextAddress = administerUser.getContextAddress();
        if ("https://debug.server.example/mensuo".equals(contextAddress)) {

            HttpsUtils.getSslSocketFactory();

        } else if ("https://produce.server.example/smartLock".equals(contextAddress)) {

            HttpsUtils.getSslSocketFactory();

        } else if ("https://release.server.example/mensuo".equals(contextAddress)) {

            HttpsUtils.getSslSocketFactory();

        } else if ("https://pro.server.example/smartLock".equals(contextAddress)) {

            HttpsUtils.getSslSocketFactory();
            Logger.i("IOException","IOException");

        }else {

            HttpsUtils.getSslSocketFactory();
        }

        Logger.i("initOkGo","sslParams3");

        // init must be the first call in the chain. The client built here carries the interceptor,
        // timeouts and cookie jar configured above. NO_CACHE with a cache time of -1 means
        // responses are not cached, and a retry count of 0 means a failed request is not repeated.
        OkGo.getInstance().init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build())               //必须设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，不使用缓存
                .setCacheTime(-1L)                              //全局统一缓存时间
                .setRetryCount(0)                               //全局统一超时重连次数，不重连
                .addCommonHeaders(headers)                      //全局公共头
                .addCommonParams(params);                      //全局公共参数
    }

    /**
     * 配置极光推送
     */
    private void initJpush() {
        //初始化极光推送
        JPushInterface.init(this);
        //停止推送
        JPushInterface.stopPush(this);
    }

    /**
     * Its server check accepts a chain only if every certificate is within its validity dates. It
     * does not compare issuers against any list.
     */
    private class SafeTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

			// A single expired or not-yet-valid certificate rejects the whole chain. The original
			// exception is kept as the cause.
			try {
                for (X509Certificate certificate : chain) {
                    certificate.checkValidity(); //检查证书是否在有效期内
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array declares no accepted issuers.
            return new X509Certificate[0];
        }


    }

    private class SafeHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }


}
