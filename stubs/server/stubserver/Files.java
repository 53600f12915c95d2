package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 上传的文件：又拍云（com.upyun.block 替身）的 xiongmaopic/xiongmaofile 上传（POST /upyun/<bucket>，取回 /xiongmaopic/<路径> 等）、
 * 表单里的图片和头像都存在这里，按存放路径取回；未上传过的图片路径给一张按路径着色的小图。
 */
public class Files {
	static void register(Backend b) {
		b.on(Files::upyun, "/upyun/xiongmaopic", "/upyun/xiongmaofile");
	}

	/** 存下上传的文件，返回取回它的完整地址 */
	static String save(byte[] data, String ext) {
		String key = "upload/" + Store.get().nextId() + "." + ext;
		Store.get().uploads.put(key, data);
		return Store.url("/" + key);
	}

	/** 又拍云表单上传：参数 save-key/path/filename 给出存放路径，文件在 file 段或请求体里 */
	static Object upyun(Req r) {
		String key = r.get("save-key", "path", "filename").replaceAll("^/+", "");
		byte[] data = r.files.isEmpty() ? r.body.getBytes(StandardCharsets.ISO_8859_1) : r.files.values().iterator().next();
		if (key.isEmpty()) {
			key = "upload/" + Store.get().nextId();
		}
		Store.get().uploads.put(key, data);
		return Backend.o("code", 200, "message", "ok", "url", "/" + key, "path", key, "bucket", r.path.substring(7));
	}

	/** 七段数码管画出的验证码图片（不依赖字体） */
	static Backend.Res captcha(String code) throws Exception {
		int[] seg = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };
		int[][] rect = { { 2, 0, 10, 2 }, { 12, 2, 2, 10 }, { 12, 14, 2, 10 }, { 2, 24, 10, 2 }, { 0, 14, 2, 10 }, { 0, 2, 2, 10 }, { 2, 12, 10, 2 } };
		BufferedImage img = new BufferedImage(20 * code.length() + 8, 34, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xf0f0e0));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(new Color(0x203080));
		for (int i = 0; i < code.length(); i++) {
			int bits = seg[code.charAt(i) - '0'];
			for (int k = 0; k < 7; k++) {
				if ((bits >> k & 1) != 0) {
					g.fillRect(6 + 20 * i + rect[k][0], 4 + rect[k][1], rect[k][2], rect[k][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Backend.Res(200, "image/png", out.toByteArray());
	}

	/** 没有处理器的 GET：上传过的文件（路径可带 /upyun/<bucket>/、/img/ 前缀），或图片占位 */
	static Object fallback(Req r) throws Exception {
		String key = r.path.replaceAll("^/(upyun/)?(xiongmao(pic|file)/|img/|images/)?", "");
		for (Map.Entry<String, byte[]> e : Store.get().uploads.entrySet()) {
			if (key.equals(e.getKey()) || key.endsWith("/" + e.getKey()) || e.getKey().endsWith("/" + key)) {
				return e.getValue();
			}
		}
		if (!key.matches("(?i).*\\.(png|jpe?g|gif)$")) {
			return null;
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Backend.Res(200, "image/png", out.toByteArray());
	}
}
