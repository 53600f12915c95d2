package stubserver;

import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * 替身服务器的入口（测试和启动驱动用）：在本机固定端口上启动应用后台的替身。
 * HTTP 18080 = ZiGongConfig.SERVER，HTTPS 18443 = ZiGongConfig.SERVER_HTTPS（证书 server.p12，
 * 与应用的 assets/mycert.pfx 为同一张 127.0.0.1 自签名证书）。单独运行：main。
 */
public class Servers {
	public static final int HTTP_PORT = 18080;
	public static final int HTTPS_PORT = 18443;
	static final String KEYSTORE = "server.p12";
	static final String KEYSTORE_PASSWORD = "YOUR_P12_PASSWORD";
	private static boolean started;

	/** 启动全部替身服务器后返回；再次调用不做任何事。 */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		Backend backend = new Backend();
		InetAddress local = InetAddress.getByName("127.0.0.1");
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress(local, HTTP_PORT), 50);
		} catch (BindException e) {
			// 同一台机器上已经有一份在跑（另一个类加载器或进程）：用它
			System.out.println("[stubserver] already running on port " + HTTP_PORT);
			started = true;
			return;
		}
		http.createContext("/", backend);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		// 固定用 JDK 自带的实现：不受宿主（Robolectric）登记的安全提供者影响
		KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
		try (InputStream in = Servers.class.getResourceAsStream(KEYSTORE)) {
			ks.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		initTlsWithoutHostProviders(ssl);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(local, HTTPS_PORT), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", backend);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		TalkServer.start();
		started = true;
		System.out.println("[stubserver] http://127.0.0.1:" + HTTP_PORT + " https://127.0.0.1:" + HTTPS_PORT);
	}

	/**
	 * JDK 的 TLS 第一次使用时按当时的安全提供者建立椭圆曲线表；宿主（Robolectric）排在最前的 Conscrypt
	 * 不认二进制域曲线，所以先把它拿开初始化一次，再按原来的位置放回去。
	 */
	private static void initTlsWithoutHostProviders(SSLContext ssl) {
		Provider[] providers = Security.getProviders();
		for (Provider provider : providers) {
			if (provider.getClass().getName().startsWith("org.conscrypt")) {
				Security.removeProvider(provider.getName());
			}
		}
		try {
			ssl.createSSLEngine();
		} finally {
			for (int i = 0; i < providers.length; i++) {
				if (Security.getProvider(providers[i].getName()) == null) {
					Security.insertProviderAt(providers[i], i + 1);
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}
}
