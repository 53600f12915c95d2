package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 语音频道对讲服务器的替身：com.jallerel.talkback 的 ConnectOP / SocketClass / TalkOP 所连的 TCP 服务器，
 * 在 127.0.0.1:18600 上（HTTP 替身的登录回答给出的 socketAddr / socketPort）。
 * 帧与应用的 XMessage 相同：[int32 LE 长度][zlib 压缩的 int32 LE uid、int32 LE cmd、UTF-8 JSON]，cmd 101 不压缩；
 * 每 30 秒发心跳 9999，客户端回 9998。命令号见 data/CMD。
 * 房间、麦位、频道消息、音乐、礼物积分、位置都存在内存里，回答由这些状态算出。
 * 房间由第一个进入的用户开设，他是主持人（master）；他进入时给的密码锁住房间。
 * 语音（RTP）不在这里：房间回答只给出本机的音频地址和端口，由原生音频引擎的替身使用。
 */
public class TalkServer {
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18600;
	static final int SEATS = 4;
	/** 每个房间 5 个音频端口：4 个麦位 + 收听端口 */
	static final int AUDIO_PORT = 18610;
	static final int START_INTEGRAL = 100;
	/** 礼物目录：gift_id、名称、积分（0 = 免费） */
	static final Object[][] GIFTS = {{1, "鲜花", 0}, {2, "掌声", 5}, {3, "汽车", 50}};
	static final String[] MUSIC = {"城市之光", "灯会夜曲", "回家的路"};

	private static TalkServer server;
	private final Map<Integer, Room> rooms = new HashMap<>();
	private final Map<Integer, Session> online = new HashMap<>();
	private final Set<Session> sessions = new HashSet<>();
	private final Map<Integer, Integer> integral = new HashMap<>();
	private final Map<String, JSONObject> devices = new HashMap<>();

	/** 启动服务器后返回；再次调用不做任何事。 */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		final ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(HOST, PORT));
		server = new TalkServer();
		daemon(new Runnable() {
			public void run() {
				try {
					while (true) {
						Socket socket = ss.accept();
						socket.setSoTimeout(100000);
						server.new Session(socket).start();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		daemon(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(30000);
					} catch (InterruptedException e) {
						return;
					}
					List<Session> all;
					synchronized (server) {
						all = new ArrayList<>(server.sessions);
					}
					for (Session s : all) {
						s.raw(9999, "");
					}
				}
			}
		});
		System.out.println("[stubserver] talk " + HOST + ":" + PORT);
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "talk-server");
		t.setDaemon(true);
		t.start();
	}

	/** 一个连接：读帧、在服务器锁内处理，写帧。 */
	class Session extends Thread {
		final Socket socket;
		OutputStream out;
		int uid = -1;
		JSONObject user;
		Room room;
		boolean replaced;
		boolean watching;
		JSONObject location;

		Session(Socket socket) {
			super("talk-session");
			setDaemon(true);
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				out = socket.getOutputStream();
				DataInputStream in = new DataInputStream(socket.getInputStream());
				synchronized (TalkServer.this) {
					sessions.add(this);
				}
				byte[] head = new byte[4];
				while (true) {
					in.readFully(head);
					int len = le(head, 0);
					if (len < 8) {
						throw new IOException("invalid length: " + len);
					}
					byte[] body = new byte[len];
					in.readFully(body);
					body = inflate(body);
					int cmd = le(body, 4);
					if (cmd == 9998) {
						continue;
					}
					String data = new String(body, 8, body.length - 8, StandardCharsets.UTF_8);
					System.out.println("[stubserver] talk " + le(body, 0) + " cmd " + cmd + " " + data);
					synchronized (TalkServer.this) {
						try {
							handle(this, cmd, data);
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				// 连接断开或超时
			} finally {
				synchronized (TalkServer.this) {
					sessions.remove(this);
					if (online.get(uid) == this) {
						online.remove(uid);
					}
					leave(this);
				}
				close();
			}
		}

		void send(int cmd, Object data) {
			raw(cmd, JSON.toJSONString(data));
		}

		synchronized void raw(int cmd, String data) {
			try {
				out.write(frame(uid, cmd, data));
				out.flush();
			} catch (IOException | RuntimeException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** 一个房间（频道）的状态。 */
	class Room {
		final int id;
		final String password;
		final List<Integer> master = new ArrayList<>();
		final List<Integer> guests = new ArrayList<>();
		final Set<Integer> kicked = new HashSet<>();
		final List<Session> users = new ArrayList<>();
		final JSONObject[] seats = new JSONObject[SEATS];
		final int[] ports = new int[SEATS + 1];
		final List<JSONObject> messages = new ArrayList<>();
		int rows;
		int music = -1;

		Room(int id, int host, String password) {
			this.id = id;
			this.password = password;
			master.add(host);
			for (int i = 0; i < SEATS; i++) {
				seats[i] = new JSONObject();
				seats[i].put("id", i);
				seats[i].put("banSeat", false);
				seats[i].put("banSpeak", false);
				seats[i].put("setGuest", false);
			}
			for (int i = 0; i <= SEATS; i++) {
				ports[i] = AUDIO_PORT + (id % 1000) * 10 + i * 2;
			}
		}

		/** RoomData */
		JSONObject data() {
			JSONObject d = new JSONObject();
			d.put("roomId", id);
			d.put("name", "语音频道" + id);
			d.put("info", "");
			d.put("onlineNum", users.size());
			d.put("master", master);
			d.put("serviceUsers", new ArrayList<Integer>());
			d.put("guestsList", guests);
			d.put("speakers", seats);
			d.put("audioServer", HOST);
			d.put("audioPorts", ports);
			d.put("imgUrl", "");
			d.put("background", "");
			d.put("free_gift_interval", 60);
			return d;
		}

		/** MusicListInfo */
		JSONObject music() {
			JSONArray list = new JSONArray();
			for (int i = 0; i < MUSIC.length; i++) {
				JSONObject m = new JSONObject();
				m.put("id", i + 1);
				m.put("name", MUSIC[i]);
				list.add(m);
			}
			JSONObject d = new JSONObject();
			d.put("channelId", id);
			d.put("currentId", music);
			d.put("musicList", list);
			return d;
		}

		/** 房间里分享位置的用户（MyLatLng 列表） */
		List<JSONObject> locations() {
			List<JSONObject> list = new ArrayList<>();
			for (Session u : users) {
				JSONObject l = u.location;
				if (l != null && l.getBooleanValue("shareGPS") && (l.getDoubleValue("latitude") != 0 || l.getDoubleValue("longitude") != 0)) {
					l.put("uid", u.uid);
					l.put("nick", u.user.getString("nick"));
					l.put("avatar", u.user.getString("avatar"));
					list.add(l);
				}
			}
			return list;
		}

		Session member(int uid) {
			for (Session u : users) {
				if (u.uid == uid) {
					return u;
				}
			}
			return null;
		}

		void toAll(int cmd, Object data, Session... except) {
			String json = JSON.toJSONString(data);
			next: for (Session u : users) {
				for (Session e : except) {
					if (u == e) {
						continue next;
					}
				}
				u.raw(cmd, json);
			}
		}
	}

	private void handle(Session s, int cmd, String data) {
		if (cmd == 1001) {
			login(s, JSON.parseObject(data));
			return;
		}
		if (cmd == 56) {
			// 设备参数：按 厂商:型号 记住第一次的描述，回答记下的参数
			final JSONObject d = JSON.parseObject(data);
			if (d == null) {
				s.raw(57, "");
			} else {
				s.send(57, devices.computeIfAbsent(d.getString("manufacturer") + ":" + d.getString("model"), k -> d));
			}
			return;
		}
		if (s.uid < 0 || s.replaced) {
			return;
		}
		switch (cmd) {
			case 1002:
				leave(s);
				online.remove(s.uid);
				s.uid = -1;
				return;
			case 1:
				join(s, JSON.parseObject(data));
				return;
			case 20:
				s.location = JSON.parseObject(data);
				if (s.room != null) {
					for (Session u : s.room.users) {
						if (u.watching) {
							u.send(22, s.room.locations());
						}
					}
				}
				return;
			case 70:
				JSONArray gifts = new JSONArray();
				for (Object[] g : GIFTS) {
					gifts.add(gift((Integer) g[0]));
				}
				s.send(70, gifts);
				return;
			case 75:
				s.send(74, points(s.uid));
				return;
		}
		Room r = s.room;
		if (r == null) {
			return;
		}
		boolean isMaster = r.master.contains(s.uid);
		switch (cmd) {
			case 4:
				if (num(data) != r.id) {
					s.send(6, "你不在该频道");
					return;
				}
				List<JSONObject> users = new ArrayList<>();
				for (Session u : r.users) {
					// 主持人排在前面
					users.add(r.master.contains(u.uid) ? 0 : users.size(), u.user);
				}
				s.send(5, users);
				return;
			case 7:
				takeSeat(s, r, num(data));
				return;
			case 10:
				int left = freeSeat(s, r);
				s.send(11, left >= 0 ? left : num(data));
				return;
			case 12:
				leave(s);
				return;
			case 21:
				s.watching = true;
				s.send(22, r.locations());
				return;
			case 23:
				s.watching = false;
				return;
			case 52:
			case 55:
				r.toAll(cmd, num(data), s);
				return;
			case 58:
				message(s, r, JSON.parseObject(data));
				return;
			case 71:
				delete(s, r, JSON.parseObject(data), isMaster);
				return;
			case 59:
				s.send(60, r.music());
				return;
			case 61:
			case 63:
				int song = num(data);
				boolean ok = cmd == 61 ? song >= 1 && song <= MUSIC.length : song == r.music;
				if (ok) {
					r.music = cmd == 61 ? song : -1;
				}
				s.send(cmd + 1, song + "-" + (ok ? 1 : 0));
				if (ok) {
					r.toAll(60, r.music(), s);
				}
				return;
			case 66:
				giveGift(s, r, JSON.parseObject(data));
				return;
			case 98:
				JSONObject q = JSON.parseObject(data);
				int count = q.containsKey("count") ? q.getIntValue("count") : q.getIntValue("gift_num");
				JSONObject g = charge(s, q.getJSONObject("gift"), count, s.uid);
				if (g != null) {
					JSONObject reward = new JSONObject();
					reward.put("content", q.getString("content") == null ? "" : q.getString("content"));
					reward.put("count", count);
					reward.put("gift", g);
					reward.put("userData", s.user);
					r.toAll(99, reward, s);
				}
				return;
		}
		// 以下是主持人的操作
		if (cmd != 25 && cmd != 28 && cmd != 31 && cmd != 34 && cmd != 44 && cmd != 47 && cmd != 53 && cmd != 94 && cmd != 96) {
			return;
		}
		if (!isMaster) {
			if (cmd < 53) {
				s.send(cmd + 2, "你不是主持人");
			} else if (cmd > 53) {
				s.send(cmd + 1, simpleMsg(false, r.id, "你不是主持人"));
			}
			return;
		}
		if (cmd == 31) {
			Session t = r.member(num(data));
			if (t == null || r.master.contains(t.uid)) {
				s.send(33, t == null ? "该用户不在频道" : "不能踢出主持人");
				return;
			}
			r.kicked.add(t.uid);
			t.send(38, "你已被踢出频道");
			leave(t);
			s.send(32, t.user);
			r.toAll(39, t.user, s);
			return;
		}
		if (cmd == 53) {
			// "麦位-uid"：请某人上麦
			String[] ss = JSON.parseObject(data, String.class).split("-");
			Session t = r.member(Integer.parseInt(ss[1]));
			if (t != null) {
				t.send(53, Integer.parseInt(ss[0]));
			}
			return;
		}
		int id = num(data);
		if (id < 0 || id >= SEATS) {
			if (cmd < 53) {
				s.send(cmd + 2, "没有该麦");
			} else {
				s.send(cmd + 1, simpleMsg(false, r.id, "没有该麦"));
			}
			return;
		}
		JSONObject seat = r.seats[id];
		JSONObject sitter = seat.getJSONObject("userData");
		Session t = sitter == null ? null : r.member(sitter.getIntValue("uid"));
		switch (cmd) {
			case 25:
			case 44:
				seat.put("banSeat", cmd == 25);
				s.send(cmd + 1, seat);
				r.toAll(cmd == 25 ? 37 : 50, seat, s);
				return;
			case 94:
			case 96:
				seat.put("setGuest", cmd == 94);
				if (t != null) {
					r.guests.remove((Integer) t.uid);
					if (cmd == 94) {
						r.guests.add(t.uid);
					}
				}
				s.send(cmd + 1, simpleMsg(true, r.id, cmd == 94 ? "已设为嘉宾麦" : "已取消嘉宾麦"));
				r.toAll(13, r.data());
				return;
		}
		if (t == null) {
			s.send(cmd + 2, "该麦没人");
			return;
		}
		if (cmd == 34) {
			JSONObject was = (JSONObject) seat.clone();
			s.send(35, was);
			t.send(42, "你已被主持人请下麦");
			r.toAll(43, was, s, t);
			freeSeat(t, r);
			return;
		}
		seat.put("banSpeak", cmd == 28);
		s.send(cmd + 1, seat);
		if (cmd == 28) {
			t.send(40, "你已被禁言");
			r.toAll(41, seat, s, t);
		} else {
			r.toAll(51, seat, s);
		}
	}

	private void login(Session s, JSONObject j) {
		JSONObject user = j == null ? null : j.getJSONObject("userData");
		if (user == null || user.getIntValue("uid") < 0) {
			// 没有用户资料：不回答，客户端 30 秒后重试
			return;
		}
		int uid = user.getIntValue("uid");
		if (s.uid >= 0 && s.uid != uid) {
			leave(s);
			online.remove(s.uid);
		}
		Session old = online.get(uid);
		if (old != null && old != s) {
			// 同一账号在别处登录：旧连接被挤出
			leave(old);
			old.replaced = true;
			old.send(1003, "");
		}
		s.uid = uid;
		s.user = user;
		s.replaced = false;
		online.put(uid, s);
		s.send(1004, user);
	}

	private void join(Session s, JSONObject j) {
		int id = j.getIntValue("roomId");
		String password = j.getString("password");
		boolean notNeedPass = j.getBooleanValue("notNeedPass");
		if (s.room != null && s.room.id != id) {
			leave(s);
		}
		Room r = rooms.get(id);
		if (r == null) {
			r = new Room(id, s.uid, notNeedPass || password == null || password.isEmpty() ? null : password);
			rooms.put(id, r);
		} else if (r.kicked.contains(s.uid)) {
			s.send(3, "你已被踢出该频道");
			return;
		} else if (r.password != null && !notNeedPass && !r.master.contains(s.uid) && !r.password.equals(password)) {
			s.send(3, "密码错误");
			return;
		}
		if (s.room == null) {
			r.toAll(15, s.user);
			r.users.add(s);
			s.room = r;
		}
		s.send(2, r.data());
	}

	private void leave(Session s) {
		Room r = s.room;
		if (r == null) {
			return;
		}
		freeSeat(s, r);
		r.users.remove(s);
		s.room = null;
		s.watching = false;
		r.toAll(16, s.user);
	}

	private void takeSeat(Session s, Room r, int id) {
		JSONObject seat = id >= 0 && id < SEATS ? r.seats[id] : null;
		String error = null;
		if (seat == null) {
			error = "没有该麦";
		} else if (id == 0 && !r.master.contains(s.uid)) {
			error = "你不是主持人";
		} else if (seat.get("userData") != null) {
			error = "当前麦已被占用";
		} else if (seat.getBooleanValue("setGuest") && !r.guests.contains(s.uid)) {
			error = "你不是嘉宾，不能上该麦";
		} else if (seat.getBooleanValue("banSeat") && !seat.getBooleanValue("setGuest")) {
			error = "当前麦已被禁封";
		}
		if (error != null) {
			s.send(9, error);
			return;
		}
		freeSeat(s, r);
		seat.put("userData", s.user);
		s.send(8, seat);
		r.toAll(17, seat, s);
	}

	/** 让用户离开他的麦位，通知房间里其他人；返回麦位号，不在麦上返回 -1 */
	private int freeSeat(Session s, Room r) {
		for (JSONObject seat : r.seats) {
			JSONObject u = seat.getJSONObject("userData");
			if (u != null && u.getIntValue("uid") == s.uid) {
				seat.remove("userData");
				seat.put("banSpeak", false);
				r.toAll(18, seat, s);
				return seat.getIntValue("id");
			}
		}
		return -1;
	}

	private void message(Session s, Room r, JSONObject m) {
		m.put("userData", s.user);
		m.put("channel_id", r.id);
		m.put("create_ts", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		m.put("row", ++r.rows);
		r.messages.add(m);
		if (r.messages.size() > 100) {
			r.messages.remove(0);
		}
		r.toAll(58, m, s);
		JSONArray mentioned = m.getJSONArray("mentionUsers");
		if (m.getIntValue("is_mention") == 1 && mentioned != null) {
			for (Session u : r.users) {
				if (u != s && mentioned.contains(u.uid)) {
					u.send(80, Collections.singletonList(m));
				}
			}
		}
	}

	/** 删除频道消息：有 row 按 row 找，否则按 作者+类型+内容 找；作者本人或主持人可删 */
	private void delete(Session s, Room r, JSONObject m, boolean isMaster) {
		JSONObject author = m.getJSONObject("userData");
		JSONObject found = null;
		for (JSONObject x : r.messages) {
			boolean same = m.getIntValue("row") > 0 ? x.getIntValue("row") == m.getIntValue("row")
					: x.getIntValue("type") == m.getIntValue("type") && Objects.equals(x.getString("message"), m.getString("message"))
					&& (author == null || x.getJSONObject("userData").getIntValue("uid") == author.getIntValue("uid"));
			if (same) {
				found = x;
			}
		}
		if (found == null || !isMaster && found.getJSONObject("userData").getIntValue("uid") != s.uid) {
			s.send(73, m);
			return;
		}
		r.messages.remove(found);
		s.send(72, found);
		r.toAll(71, found, s);
	}

	private void giveGift(Session s, Room r, JSONObject gg) {
		int toUid = gg.getIntValue("to_uid");
		Session to = r.member(toUid);
		if (to == null) {
			s.send(67, toUid + "-1");
			return;
		}
		int num = gg.getIntValue("gift_num");
		JSONObject g = charge(s, gg.getJSONObject("gift"), num, toUid);
		if (g == null) {
			return;
		}
		gg.put("channel_id", r.id);
		gg.put("from_uid", s.uid);
		gg.put("from_name", s.user.getString("nick"));
		gg.put("from_user_head", s.user.getString("avatar"));
		gg.put("from_vip_type", s.user.getString("vip_type"));
		gg.put("to_name", to.user.getString("nick"));
		gg.put("to_user_head", to.user.getString("avatar"));
		gg.put("gift", g);
		gg.put("gift_id", g.getIntValue("gift_id"));
		gg.put("gift_name", g.getString("name"));
		gg.put("gift_url", g.getString("pic_url"));
		s.send(68, gg);
		r.toAll(69, gg, s);
	}

	/** 按礼物目录扣积分；失败时回 67 "uid-类型"（0 积分不足，1 数据异常）并返回 null */
	private JSONObject charge(Session s, JSONObject ref, int num, int failUid) {
		JSONObject g = ref == null ? null : gift(ref.getIntValue("gift_id"));
		if (g == null || num <= 0) {
			s.send(67, failUid + "-1");
			return null;
		}
		int rest = points(s.uid) - g.getIntValue("integral") * num;
		if (rest < 0) {
			s.send(67, failUid + "-0");
			return null;
		}
		integral.put(s.uid, rest);
		s.send(74, rest);
		return g;
	}

	private int points(int uid) {
		Integer p = integral.get(uid);
		return p == null ? START_INTEGRAL : p;
	}

	private static JSONObject gift(int id) {
		for (Object[] g : GIFTS) {
			if ((Integer) g[0] == id) {
				JSONObject d = new JSONObject();
				d.put("gift_id", id);
				d.put("name", g[1]);
				d.put("pic_url", "");
				d.put("integral", g[2]);
				d.put("type", 0);
				return d;
			}
		}
		return null;
	}

	private static int num(String data) {
		return Integer.parseInt(data.trim());
	}

	/** SimpleMsg */
	private static JSONObject simpleMsg(boolean suc, int channelId, String msg) {
		JSONObject d = new JSONObject();
		d.put("suc", suc);
		d.put("channelId", channelId);
		d.put("msg", msg);
		return d;
	}

	static int le(byte[] b, int offset) {
		return ByteBuffer.wrap(b, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	/** 解压；不是 zlib 数据（如 cmd 101）时原样返回 */
	static byte[] inflate(byte[] b) {
		try {
			return new InflaterInputStream(new ByteArrayInputStream(b)).readAllBytes();
		} catch (IOException e) {
			return b;
		}
	}

	static byte[] frame(int uid, int cmd, String data) throws IOException {
		byte[] d = data.getBytes(StandardCharsets.UTF_8);
		byte[] p = ByteBuffer.allocate(8 + d.length).order(ByteOrder.LITTLE_ENDIAN).putInt(uid).putInt(cmd).put(d).array();
		if (cmd != 101) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(o)) {
				z.write(p);
			}
			p = o.toByteArray();
		}
		return ByteBuffer.allocate(4 + p.length).order(ByteOrder.LITTLE_ENDIAN).putInt(p.length).put(p).array();
	}
}
