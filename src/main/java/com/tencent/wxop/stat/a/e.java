/*
 * Base for statistics events. The constructor captures the context, a value stored as "si", a
 * timestamp in seconds, and key, channel and version values, and a StatSpecifyReportedInfo may
 * override some of them. b(JSONObject) writes these common fields under short keys and then hands
 * the object to the subclass's a(JSONObject). The subclass's a() names the event kind, which
 * decides the "idx" value and whether "av" and "ch" are written. The static j is shared by every
 * instance.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.a.a.a.a.h;
import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.au_2;
import com.tencent.wxop.stat.common.k;
import com.tencent.wxop.stat.common.q;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class e {
	protected static String j = null;
	protected String b = null;
	protected Context l;
	protected int f_3;
	protected boolean k_2;
	protected int d;
	protected long c;
	protected String g;
	protected String i;
	protected com.tencent.wxop.stat.common.a e;
	protected String h_2;
	private StatSpecifyReportedInfo a;

	public abstract f a();

	public abstract boolean a(JSONObject paramJSONObject) throws JSONException;

	e(Context l, int d, StatSpecifyReportedInfo info) {
		this.b = null;
		this.e = null;
		this.g = null;
		this.h_2 = null;
		this.i = null;
		this.k_2 = false;
		this.a = null;
		this.l = l;
		// Seconds since the epoch, written as "ts" and returned by c().
		this.c = System.currentTimeMillis() / 1000L;
		this.d = d;
		this.h_2 = StatConfig.getInstallChannel(l);
		this.i = k.j(l);
		this.b = StatConfig.getAppKey(l);

		if (info != null) {
			this.a = info;

			// Each override applies only when k.c accepts the supplied value, while the importance
			// flag is copied whenever info is given.
			if (k.c(info.getAppKey())) {
				this.b = info.getAppKey();
			}
			if (k.c(info.getInstallChannel())) {
				this.h_2 = info.getInstallChannel();
			}
			if (k.c(info.getVersion()))
				this.i = info.getVersion();
			this.k_2 = info.isImportant();
		}

		this.g = StatConfig.getCustomUserId(l);

		this.e = au_2.a(l).b(l);

		// a() is called here during construction, so subclass implementations must not depend on
		// the subclass's own field initializers.
		if (a() != f.NETWORK_DETECTOR)
			this.f_3 = k.s(l);
		else {
			// Network detector events store the negated event code instead of the k.s value.
			this.f_3 = (-f.NETWORK_DETECTOR.a());
		}

		// Short-circuit: j is reloaded from StatConfig.getLocalMidOnly only when h.c rejects the
		// cached value, and it becomes "0" only when k.c also rejects the reloaded one.
		if ((h.c(j)) || (k.c(j = StatConfig.getLocalMidOnly(l)))) {
			return;
		}
		j = "0";
	}

	public boolean b(JSONObject jsonObject) {
		boolean accept = false;
		try {
			q.a(jsonObject, "ky", this.b);
			jsonObject.put("et", a().a());

			if (this.e != null) {
				jsonObject.put("ui", this.e.b());
				q.a(jsonObject, "mc", this.e.c());
				int ut = this.e.d();
				jsonObject.put("ut", ut);
				// "ia" is added only when ut is 0 and k.w returns 1.
				if ((ut == 0) && (k.w(this.l) == 1))
					jsonObject.put("ia", 1);
			}
			q.a(jsonObject, "cui", this.g);
			// Session environment events carry no "av" or "ch" fields.
			if (a() != f.SESSION_ENV) {
				q.a(jsonObject, "av", this.i);
				q.a(jsonObject, "ch", this.h_2);
			}

			if (this.k_2) {
				jsonObject.put("impt", 1);
			}
			q.a(jsonObject, "mid", j);

			jsonObject.put("idx", this.f_3);
			jsonObject.put("si", this.d);
			jsonObject.put("ts", this.c);
			jsonObject.put("dts", k.a(this.l, false));

			// The result is the subclass's. Any Throwable thrown before this point or inside
			// a(JSONObject) leaves it false.
			accept = a(jsonObject);
		} catch (Throwable localThrowable) {
		}
		return accept;
	}

	public long c() {
		return this.c;
	}

	public StatSpecifyReportedInfo d() {
		return this.a;
	}

	public Context e() {
		return this.l;
	}

	public boolean f() {
		return this.k_2;
	}

	public String g() {
		String content = "";
		try {
			JSONObject jsonObject = new JSONObject();
			// Because b swallows failures, any fields written before a failure are still
			// serialized. If serialization itself fails, the empty string is returned.
			b(jsonObject);

			content = jsonObject.toString();
		} catch (Throwable localThrowable) {
		}
		return content;
	}
}
