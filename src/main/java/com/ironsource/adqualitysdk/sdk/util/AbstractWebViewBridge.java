/*
 * Connects WebViews to an event bridge and turns what happens inside them into JSON events.
 * attachView wraps each new view in a WebViewHandler, registers a listener from createCallback,
 * and subscribes to the view's layout changes. That listener turns URL commands, page requests and
 * page messages into JSON objects and passes them to the EventBridge methods (enqueue,
 * sendWebViewEvent, reportState, report, send), each tagged with the value resolveState gives for
 * the view. The flags and ScriptConfig set by configure decide whether checkView applies the
 * config to a loaded view; until configure runs, forceSend is false and nothing is applied.
 * release undoes the registrations and forgets every view.
 */
package com.ironsource.adqualitysdk.sdk.util;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the per-view value that resolveState returns and that travels with every event. The class
 * listens for layout changes so that each layout pass of an attached view runs checkView again.
 */
public abstract class AbstractWebViewBridge<T> extends EventBridge implements View.OnLayoutChangeListener {

	/**
	 * Counters that nearly every method advances and reduces modulo 128; their parity chooses
	 * between the branches below.
	 */
	private static int stateIndexB;
	private static int stateIndexA = 1;
	// Encoded character table used by decodeString
	private static char[] charTable = {};
	/**
	 * Returned by getUrl whatever argument it gets, and replaced by setUrl.
	 */
	private String url;
	/**
	 * Built in configure from its string and last flag; notifyView applies it to a view.
	 */
	private ScriptConfig config;
	/**
	 * Holds one listener per attached view, made by createCallback; release removes each of them
	 * from every handler before clearing the list.
	 */
	private List<WebViewListener> listeners = new ArrayList<>();
	/**
	 * The weak keys let a WebView that nothing else refers to drop out along with its handler. The
	 * containsKey check in attachView keeps a view from being attached twice.
	 */
	private Map<WebView, WebViewHandler> webViewHandlers = new WeakHashMap<>();
	/**
	 * While false, onRequest ignores every request.
	 */
	private boolean trackingEnabled;
	/**
	 * When null or empty, onRequest dispatches every request URL; otherwise only URLs that start
	 * with one of these prefixes.
	 */
	private List<String> allowedPrefixes;
	/**
	 * checkView resets the handler and applies the config only while this is true.
	 */
	private boolean forceSend;
	/**
	 * The handler of the first view attached since construction or the last release; getWebView
	 * and getCurrentState read it.
	 */
	private WebViewHandler currentHandler;
	/**
	 * Passed to WebViewHandler.create for each newly attached view.
	 */
	private boolean ignoreErrors;

	/**
	 * These static accessors let the anonymous listener in createCallback reach this bridge's
	 * private fields and methods.
	 */
	static boolean trackingEnabledAccess(AbstractWebViewBridge bridge) {
		int i = stateIndexB + 73;
		int i1 = i % 128;
		stateIndexA = i1;
		int i2 = i % 2 == 0 ? 96 : 60;
		boolean z = bridge.trackingEnabled;
		if (i2 != 96) {
			i1 += 111;
			stateIndexB = i1 % 128;
			int i3 = i1 % 2;
			return z;
		}
		throw null;
	}

	static ResourceListener currentStateAccess(AbstractWebViewBridge bridge) {
		int i = stateIndexA + 85;
		stateIndexB = i % 128;
		if (i % 2 == 0) {
			ResourceListener resourceListener = bridge.getCurrentState();
			int i1 = stateIndexB + 79;
			stateIndexA = i1 % 128;
			int i2 = i1 % 2;
			return resourceListener;
		}
		bridge.getCurrentState();
		throw null;
	}

	static List allowedPrefixesAccess(AbstractWebViewBridge bridge) {
		int i = stateIndexA + 7;
		int i1 = stateIndexB = i % 128;
		int i2 = i % 2;
		List list = bridge.allowedPrefixes;
		int i3 = i1 + 49;
		stateIndexA = i3 % 128;
		int i4 = i3 % 2;
		return list;
	}

	static JSONObject parseJsonAccess(String str) {
		int i = stateIndexA + 121;
		stateIndexB = i % 128;
		if (i % 2 == 0) {
			return parseJson(str);
		}
		parseJson(str);
		throw null;
	}

	/**
	 * Returns the resource listener of the current handler, or null when no view has been attached
	 * yet or release has cleared it.
	 */
	private ResourceListener getCurrentState() {
		int i = stateIndexB + 101;
		int i1 = i % 128;
		stateIndexA = i1;
		int i2 = i % 2;
		if (i2 != 0) {
			WebViewHandler webViewHandler = currentHandler;
			if (webViewHandler == null) {
				i1 += 7;
				stateIndexB = i1 % 128;
				int i4 = i1 % 2;
				return null;
			}
			return webViewHandler.getResourceListener();
		}
		throw null;
	}

	/**
	 * Each listener keeps a reference to this bridge and forwards what its WebViewHandler reports
	 * into this bridge's event methods.
	 */
	private WebViewListener createCallback() {
		final AbstractWebViewBridge<T> bridge = this;
		WebViewListener webViewListener = new WebViewListener() {
			private static int callbackIndexA = 1;
			private static int callbackIndexB;
			private static int keyInt = -478711127;
			private static char keyChar;
			private static long keyLong;
			private static char[] encodedChars = {};
			private static long xorKey = 5042224370219384434L;

			// Decodes a string from encodedChars
			private static String decodeA(char c, int i, int i1) {
				// Each output char is the table entry at offset i1 plus its position, XORed with
				// the position times xorKey and with c. The lock guards the shared index in
				// DecodeBuffer.
				synchronized (DecodeBuffer.lock) {
					char[] cs = new char[i];
					DecodeBuffer.index = 0;
					while (true) {
						int i2 = DecodeBuffer.index;
						if (i2 >= i) {
							return new String(cs);
						}
						cs[i2] = (char) (int) (encodedChars[i1 + i2] ^ i2 * xorKey ^ c);
						i2++;
						DecodeBuffer.index = i2;
					}
				}
			}

			// Builds an event holding the URL, a fixed message, and the view's original URL, and
			// adds the flag key only when z is true. A JSONException is logged, and the object,
			// possibly partly filled, is still enqueued with the current resource listener and the
			// resolved state.
			private void dispatchPage(WebView webView, String str, boolean z) {
				JSONObject jSONObject = new JSONObject();
				try {
					jSONObject.put(JsonKeys.KEY_URL, str);
					jSONObject.put(JsonKeys.KEY_MESSAGE,
							decodeB("", (char) (View.resolveSize(0, 0) + 20884), "",
							1886292093 - AndroidCharacter.getMirror('0'), "").intern());
					jSONObject.put(JsonKeys.KEY_ORIGINAL_URL, webView.getOriginalUrl());
					if (z) {
						int i2 = callbackIndexB + 43;
						callbackIndexA = i2 % 128;
						int i3 = i2 % 2;
						jSONObject.put(JsonKeys.KEY_FLAG, true);
					}
				} catch (JSONException e) {
					char c = (char) (Color.rgb(0, 0, 0) + 16823268);
					float minVolume = AudioTrack.getMinVolume();
					DebugLog.warn(decodeA(c, 16 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
							20 - (android.os.Process.myTid() >> 22)).intern(),
							new StringBuilder()
							.append(decodeA((char) Color.argb(0, 0, 0, 0),
							27 - (ViewConfiguration.getWindowTouchSlop() >> 8), 36 - View.MeasureSpec.getSize(0))
							.intern()).append(e.getLocalizedMessage()).toString());
				}
				AbstractWebViewBridge abstractWebViewBridge = bridge;
				abstractWebViewBridge.enqueue(jSONObject, webView, AbstractWebViewBridge.currentStateAccess(abstractWebViewBridge), bridge.resolveState(webView));
				int i2 = callbackIndexB + 103;
				callbackIndexA = i2 % 128;
				if (i2 % 2 != 0) {
					return;
				}
				throw null;
			}

			@Override
			public final void handleUrl(WebView webView, String str, String str2) {
				// str2 must contain a '?'. Without one, indexOf returns -1 and substring(0, -1)
				// throws. For "a?b?c" the command is "a" and the query is "b?c", because only the
				// first '?' splits.
				int indexOf = str2.indexOf(63);
				String command = str2.substring(0, indexOf);
				String query = str2.substring(str2.indexOf(63) + 1);
				// The command is compared with each known command in turn. Each matching branch
				// handles it and returns, except the last, which falls through to the counter
				// update at the end.
				if (command.equals(decodeB("", (char) (TextUtils.lastIndexOf("", '0', 0) + 62353),
						"", TextUtils.indexOf("", "", 0),
						"").intern())) {
					int i2 = callbackIndexA + 47;
					callbackIndexB = i2 % 128;
					if (i2 % 2 == 0) {
						AbstractWebViewBridge.checkViewAccess(bridge, webView);
						return;
					}
					AbstractWebViewBridge.checkViewAccess(bridge, webView);
					throw null;
				}
				long uptimeMillis = SystemClock.uptimeMillis();
				if (command.equals(decodeB("", (char) (62552 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
						"", Color.argb(0, 0, 0, 0), "")
						.intern())) {
					// parseJsonAccess URL-decodes the query and parses it; a failure yields an
					// empty object, so an event is still sent.
					JSONObject jSONObject = AbstractWebViewBridge.parseJsonAccess(query);
					AbstractWebViewBridge abstractWebViewBridge = bridge;
					abstractWebViewBridge.sendWebViewEvent(jSONObject, webView, abstractWebViewBridge.resolveState(webView));
					int i2 = callbackIndexB + 119;
					callbackIndexA = i2 % 128;
					if (i2 % 2 != 0) {
						return;
					}
					throw null;
				}
				if (command.equals(decodeA((char) ((ViewConfiguration.getTouchSlop() >> 8) + 50591),
						6 - KeyEvent.keyCodeFromString(""), View.resolveSizeAndState(0, 0, 0)).intern())) {
					JSONObject jSONObject = AbstractWebViewBridge.parseJsonAccess(query);
					AbstractWebViewBridge abstractWebViewBridge = bridge;
					// Unlike the previous branch, this also passes the current resource listener
					// along.
					abstractWebViewBridge.reportState(jSONObject, webView, AbstractWebViewBridge.currentStateAccess(abstractWebViewBridge), bridge.resolveState(webView));
					return;
				}
				if (command.equals(decodeA((char) (56328 - TextUtils.getCapsMode("", 0, 0)), KeyEvent.keyCodeFromString("") + 6,
						(android.os.Process.myTid() >> 22) + 6).intern())) {
					int i2 = callbackIndexA + 95;
					callbackIndexB = i2 % 128;
					if (i2 % 2 == 0) {
						JSONObject jSONObject = AbstractWebViewBridge.parseJsonAccess(query);
						// The payload key is dropped before reporting, as dispatch does for
						// dispatched events.
						jSONObject.remove(JsonKeys.KEY_PAYLOAD);
						AbstractWebViewBridge abstractWebViewBridge = bridge;
						abstractWebViewBridge.report(jSONObject, webView, abstractWebViewBridge.resolveState(webView));
						return;
					}
					JSONObject jSONObject = AbstractWebViewBridge.parseJsonAccess(query);
					jSONObject.remove(JsonKeys.KEY_PAYLOAD);
					AbstractWebViewBridge abstractWebViewBridge = bridge;
					abstractWebViewBridge.report(jSONObject, webView, abstractWebViewBridge.resolveState(webView));
					throw null;
				}
				if (command.equals(decodeB("", (char) (TextUtils.lastIndexOf("", '0') + 32038),
						"", ViewConfiguration.getLongPressTimeout() >> 16,
						"").intern())) {
					// optString returns an empty string for missing keys, so ErrorLogger.logEvent
					// always receives four non-null strings.
					JSONObject jSONObject = AbstractWebViewBridge.parseJsonAccess(query);
					long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
					String first = jSONObject.optString(decodeA((char) (35538
							- (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
							3 - ExpandableListView.getPackedPositionType(0L), Color.blue(0) + 12).intern());
					String second = jSONObject.optString(decodeB("", (char) (-16727167 - Color.rgb(0, 0, 0)),
							"", TextUtils.indexOf("", '0', 0, 0) + 1780008569,
							"").intern());
					String third = jSONObject.optString(decodeB("", (char) (21364 - Color.green(0)),
							"", View.combineMeasuredStates(0, 0),
							"").intern());
					char c = (char) (59190 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
					int i2 = 5 - View.combineMeasuredStates(0, 0);
					long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
					ErrorLogger.logEvent(first, second, third,
							jSONObject.optString(decodeA(c, i2,
							(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 14).intern()));
				}
				int i2 = callbackIndexB + 15;
				callbackIndexA = i2 % 128;
				if (i2 % 2 != 0) {
					return;
				}
				throw null;
			}

			@Override
			public final void onPageFinished(WebView webView) {
				// Running checkView again once the page has loaded is what lets forceSend apply
				// the config to a view that was not loaded when it was attached.
				int i = callbackIndexA + 93;
				callbackIndexB = i % 128;
				if (i % 2 != 0) {
					AbstractWebViewBridge.checkViewAccess(bridge, webView);
					int i2 = 67 / 0;
				} else {
					AbstractWebViewBridge.checkViewAccess(bridge, webView);
				}
				int i2 = callbackIndexA + 121;
				callbackIndexB = i2 % 128;
				int i3 = i2 % 2;
			}

			// Decodes a string from the given seed characters and key values
			private static String decodeB(String str, char c, String str2, int i, String str3) {
				// Key state in cArr and cArr2 is advanced once per output char and XORed with the
				// data char and the static key fields. DecodeState.lock serialises use of the
				// shared index.
				char[] keyChars = str3 != null ? str3.toCharArray() : null;
				char[] dataChars = str2 != null ? str2.toCharArray() : null;
				char[] seedChars = str != null ? str.toCharArray() : null;
				synchronized (DecodeState.lock) {
					char[] cArr = keyChars.clone();
					char[] cArr2 = seedChars.clone();
					cArr[0] = (char) (c ^ cArr[0]);
					cArr2[2] += (char) i;
					int length = dataChars.length;
					char[] cArr3 = new char[length];
					DecodeState.index = 0;
					while (true) {
						int i1 = DecodeState.index;
						if (i1 >= length) {
							return new String(cArr3);
						}
						int i2 = (i1 + 2) % 4;
						int i3 = (i1 + 3) % 4;
						char c1 = DecodeState.lastChar = (char) ((cArr[i1 % 4] * 32718 + cArr2[i2]) % 65535);
						cArr2[i3] = (char) ((cArr[i3] * 32718 + cArr2[i2]) / 65535);
						cArr[i3] = c1;
						int i4 = DecodeState.index;
						cArr3[i4] = (char) (int) (dataChars[i4] ^ cArr[i3] ^ keyLong ^ keyInt ^ keyChar);
						DecodeState.index = i4 + 1;
					}
				}
			}

			@Override
			public final void onRequest(WebView webView, String str, boolean z) {
				int i = callbackIndexA + 11;
				callbackIndexB = i % 128;
				int i1 = i % 2;
				if (AbstractWebViewBridge.trackingEnabledAccess(bridge)) {
					int i2 = callbackIndexB + 39;
					callbackIndexA = i2 % 128;
					int i3 = i2 % 2;
					if (AbstractWebViewBridge.allowedPrefixesAccess(bridge) != null && !AbstractWebViewBridge.allowedPrefixesAccess(bridge).isEmpty()) {
						Iterator it = AbstractWebViewBridge.allowedPrefixesAccess(bridge).iterator();
						while (it.hasNext()) {
							int i4 = callbackIndexB + 73;
							callbackIndexA = i4 % 128;
							boolean matched;
							if (i4 % 2 == 0) {
								boolean startsWith = str.startsWith((String) it.next());
								int i5 = 41 / 0;
								matched = startsWith;
							} else {
								matched = str.startsWith((String) it.next());
							}
							if (matched) {
								int i5 = callbackIndexA + 39;
								callbackIndexB = i5 % 128;
								int i6 = i5 % 2;
								dispatchPage(webView, str, z);
								if (i6 == 0) {
									return;
								}
								throw null;
							}
							int i5 = callbackIndexB + 71;
							callbackIndexA = i5 % 128;
							int i6 = i5 % 2;
						}
						// No prefix matched, so nothing is dispatched for this request.
						return;
					}
					// No prefix filter is configured, so every request is dispatched while
					// tracking is on.
					dispatchPage(webView, str, z);
				}
			}

			@Override
			public final void onMessage(WebView webView, String str) {
				try {
					JSONObject jSONObject = new JSONObject();
					jSONObject.put(JsonKeys.KEY_NAME, str);
					jSONObject.put(JsonKeys.KEY_TYPE, JsonKeys.TYPE_VALUE);
					JSONObject jSONObject2 = new JSONObject();
					jSONObject2.put(JsonKeys.KEY_DATA, jSONObject);
					AbstractWebViewBridge abstractWebViewBridge = bridge;
					abstractWebViewBridge.send(jSONObject2, webView, this, abstractWebViewBridge.resolveState(webView));
				} catch (Exception e) {
					String tag = decodeA((char) (Color.alpha(0) + 46052),
							(ViewConfiguration.getPressedStateDuration() >> 16) + 16, 20 - View.MeasureSpec.getSize(0))
							.intern();
					float scrollFriction = ViewConfiguration.getScrollFriction();
					float complexToFloat = TypedValue.complexToFloat(0);
					float complexToFloat1 = TypedValue.complexToFloat(0);
					ErrorLogger.log(tag,
							decodeA((char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
							(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 29,
							(complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 63).intern(), e, false);
					return;
				}
				int i = callbackIndexA + 47;
				callbackIndexB = i % 128;
				if (i % 2 == 0) {
					return;
				}
				throw null;
			}
		};
		int i = stateIndexA + 29;
		stateIndexB = i % 128;
		if (i % 2 == 0) {
			return webViewListener;
		}
		throw null;
	}

	/**
	 * Maps the arguments to forceSend, ignoreErrors, the ScriptConfig (script string plus last
	 * flag), trackingEnabled and allowedPrefixes. It only stores them, so views already attached
	 * are checked against the new values at their next checkView.
	 */
	final void configure(String str, List<String> list, boolean z, boolean z2, boolean z3, boolean z4) {
		this.forceSend = z;
		this.ignoreErrors = z2;
		this.config = new ScriptConfig(str, z4);
		this.trackingEnabled = z3;
		this.allowedPrefixes = list;
		int i = stateIndexB + 91;
		stateIndexA = i % 128;
		int i1 = i % 2;
	}

	/**
	 * URL-decodes the string with a charset name that decodeString supplies, then parses the
	 * result. Both an empty result and any exception give an empty JSONObject, so callers never
	 * get null from these paths.
	 */
	private static JSONObject parseJson(String str) {
		int i = stateIndexA + 95;
		stateIndexB = i % 128;
		int i1 = i % 2 != 0 ? 36 : 71;
		JSONObject jSONObject;
		try {
			String decode = URLDecoder.decode(str, decodeString("", true, new int[]{}).intern());
			if (TextUtils.isEmpty(decode)) {
				return new JSONObject();
			}
			jSONObject = new JSONObject(decode);
		} catch (Exception e) {
			DebugLog.error(decodeString("", false,
					new int[]{}).intern(),
					decodeString("",
					false, new int[]{}).intern(), e);
			return new JSONObject();
		}
		int i3 = stateIndexA + 3;
		stateIndexB = i3 % 128;
		if (i3 % 2 == 0) {
			return jSONObject;
		}
		throw null;
	}

	/**
	 * Records whether the view is attached to a window, taken from a non-null window token. A null
	 * view adds nothing, and a JSONException leaves the object unchanged.
	 */
	private static void putWindowState(JSONObject jSONObject, WebView webView) {
		if (webView != null) {
			int i = stateIndexB + 83;
			stateIndexA = i % 128;
			int i1 = i % 2 == 0 ? 57 : 25;
			try {
				if (i1 == 25) {
					jSONObject.put(JsonKeys.KEY_ATTACHED, webView.getWindowToken() != null);
				} else {
					String key = JsonKeys.KEY_ATTACHED;
					webView.getWindowToken();
					throw null;
				}
			} catch (JSONException unused) {
				return;
			}
			int i2 = stateIndexB + 125;
			stateIndexA = i2 % 128;
			if (i2 % 2 != 0) {
				return;
			}
			throw null;
		}
	}

	static void checkViewAccess(AbstractWebViewBridge abstractWebViewBridge, WebView webView) {
		int i = stateIndexA + 5;
		stateIndexB = i % 128;
		int i1 = i % 2;
		abstractWebViewBridge.checkView(webView);
		int i2 = stateIndexA + 77;
		stateIndexB = i2 % 128;
		if (i2 % 2 == 0) {
			return;
		}
		int i3 = 48 / 0;
	}

	/**
	 * Supplied by subclasses, which derive the value sent with each event from the view.
	 */
	abstract T resolveState(WebView webView);

	/**
	 * Pushes the configured script settings into the view.
	 */
	private void notifyView(WebView webView) {
		int i = stateIndexB + 121;
		stateIndexA = i % 128;
		if (i % 2 != 0) {
			this.config.apply(webView);
			return;
		}
		this.config.apply(webView);
		throw null;
	}

	/**
	 * Null views and views already in the map are ignored.
	 */
	public final void attachView(WebView webView) {
		int i = stateIndexB;
		int i1 = i + 53;
		stateIndexA = i1 % 128;
		int i2 = i1 % 2;
		if (webView != null) {
			i += 87;
			stateIndexA = i % 128;
			int i3 = i % 2;
			if (i3 == 0) {
				this.webViewHandlers.containsKey(webView);
				throw null;
			}
			if (!this.webViewHandlers.containsKey(webView)) {
				WebViewHandler create = WebViewHandler.create(webView,
						decodeString("", false, new int[]{}).intern(), this.ignoreErrors);
				if (this.currentHandler == null) {
					this.currentHandler = create;
					int i5 = stateIndexB + 27;
					stateIndexA = i5 % 128;
					int i6 = i5 % 2;
				}
				// The handler must be in the map before checkView, because checkView reads it from
				// there and dereferences it.
				this.webViewHandlers.put(webView, create);
				WebViewListener createCallback = createCallback();
				this.listeners.add(createCallback);
				create.addListener(createCallback);
				checkView(webView);
				// Registering for layout changes last means onLayoutChange only ever sees views
				// that are already in the map.
				webView.addOnLayoutChangeListener(this);
			}
		}
	}

	/**
	 * Requires the view to be in webViewHandlers, since the handler is used without a null check.
	 * A loaded view that is not attached has its handler reset before the config is applied again.
	 */
	private void checkView(WebView webView) {
		int i = stateIndexA + 31;
		stateIndexB = i % 128;
		int i1 = i % 2;
		WebViewHandler webViewHandler = this.webViewHandlers.get(webView);
		if (this.forceSend && webViewHandler.isLoaded()) {
			if (!ViewUtils.isAttached(webView)) {
				int i3 = stateIndexB + 91;
				stateIndexA = i3 % 128;
				int i4 = i3 % 2;
				webViewHandler.reset();
			}
			notifyView(webView);
		}
	}

	@Override
	public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
		int i9 = stateIndexA + 79;
		stateIndexB = i9 % 128;
		int i10 = i9 % 2;
		try {
			if (i10 != 0) {
				boolean isWebView = view instanceof WebView;
				throw null;
			}
			if (!(view instanceof WebView)) {
				return;
			}
			WebView webView = (WebView) view;
			if (!this.webViewHandlers.containsKey(webView)) {
				return;
			}
			int i11 = stateIndexA + 5;
			stateIndexB = i11 % 128;
			if (i11 % 2 != 0) {
				checkView(webView);
				int i12 = 66 / 0;
			} else {
				checkView(webView);
			}
		} catch (Throwable th) {
			ErrorLogger.log(decodeString("", false, new int[]{}).intern(),
					decodeString("", true, new int[]{}).intern(), th, false);
		}
	}

	/**
	 * Every listener is removed from every handler, although each handler received only its own.
	 * Once the maps and the current handler are cleared, getWebView returns null until a view is
	 * attached again.
	 */
	public final void release() {
		Iterator<WebView> it = this.webViewHandlers.keySet().iterator();
		while (it.hasNext()) {
			int i = stateIndexA + 51;
			stateIndexB = i % 128;
			int i1 = i % 2;
			WebView next = it.next();
			next.removeOnLayoutChangeListener(this);
			WebViewHandler webViewHandler = this.webViewHandlers.get(next);
			Iterator<WebViewListener> it2 = this.listeners.iterator();
			while (it2.hasNext()) {
				int i3 = stateIndexA + 109;
				stateIndexB = i3 % 128;
				if (i3 % 2 == 0) {
					webViewHandler.removeListener(it2.next());
					continue;
				}
				webViewHandler.removeListener(it2.next());
				throw null;
			}
		}
		this.listeners.clear();
		this.currentHandler = null;
		this.webViewHandlers.clear();
		int i4 = stateIndexA + 89;
		stateIndexB = i4 % 128;
		if (i4 % 2 == 0) {
			return;
		}
		throw null;
	}

	@Override
	public final String getUrl(Object obj) {
		int i = stateIndexB + 33;
		stateIndexA = i % 128;
		String result;
		if (i % 2 != 0) {
			result = this.url;
		} else {
			result = this.url;
			int i1 = 45 / 0;
		}
		return result;
	}

	public final void setUrl(String str) {
		int i = stateIndexB + 67;
		int i1 = stateIndexA = i % 128;
		int i2 = i % 2;
		this.url = str;
		int i3 = i1 + 87;
		stateIndexB = i3 % 128;
		if (i3 % 2 == 0) {
			return;
		}
		throw null;
	}

	/**
	 * A null list is ignored, and each element goes through attachView, so null elements and views
	 * already attached are skipped.
	 */
	public final void attachViews(List<WebView> list) {
		if (list != null) {
			Iterator<WebView> it = list.iterator();
			int i = stateIndexA + 123;
			stateIndexB = i % 128;
			int i1 = i % 2;
			while (it.hasNext()) {
				int i2 = stateIndexB + 65;
				stateIndexA = i2 % 128;
				if (i2 % 2 == 0) {
					attachView(it.next());
					int i3 = 92 / 0;
					continue;
				}
				attachView(it.next());
			}
		}
	}

	@Override
	public final void sendEvent(JSONObject jSONObject, Object obj, Object obj2) {
		int i = stateIndexA + 97;
		stateIndexB = i % 128;
		int i1 = i % 2;
		sendWebViewEvent(jSONObject, (WebView) obj, (T) obj2);
		int i2 = stateIndexA + 5;
		stateIndexB = i2 % 128;
		if (i2 % 2 == 0) {
			return;
		}
		throw null;
	}

	/**
	 * The payload key is removed before the superclass dispatches the event.
	 */
	private void dispatch(JSONObject jSONObject, WebView webView, T t) {
		int i = stateIndexA + 49;
		stateIndexB = i % 128;
		int i1 = i % 2;
		jSONObject.remove(JsonKeys.KEY_PAYLOAD);
		super.dispatchEvent(jSONObject, webView, t);
		int i2 = stateIndexB + 67;
		stateIndexA = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * Adds the attached flag from putWindowState before handing the event to the superclass.
	 */
	public final void sendWebViewEvent(JSONObject jSONObject, WebView webView, T t) {
		int i = stateIndexA + 55;
		stateIndexB = i % 128;
		int i1 = i % 2;
		if (i1 != 0) {
			putWindowState(jSONObject, webView);
			super.sendEvent(jSONObject, webView, t);
			int i2 = 76 / 0;
		} else {
			putWindowState(jSONObject, webView);
			super.sendEvent(jSONObject, webView, t);
		}
		int i3 = stateIndexA + 37;
		stateIndexB = i3 % 128;
		if (i3 % 2 == 0) {
			return;
		}
		throw null;
	}

	/**
	 * Returns the view of the first attached handler, or null when there is none.
	 */
	public final WebView getWebView() {
		WebViewHandler webViewHandler = this.currentHandler;
		if (webViewHandler != null) {
			int i = stateIndexA + 15;
			stateIndexB = i % 128;
			int i1 = i % 2 != 0 ? 0 : 1;
			WebView view = webViewHandler.getView();
			if (i1 != 1) {
				int i2 = 99 / 0;
				return view;
			}
			return view;
		}
		int i = stateIndexA + 79;
		stateIndexB = i % 128;
		if (i % 2 == 0) {
			return null;
		}
		throw null;
	}

	@Override
	public final void dispatchEvent(JSONObject jSONObject, Object obj, Object obj2) {
		int i = stateIndexA + 89;
		stateIndexB = i % 128;
		int i1 = i % 2;
		dispatch(jSONObject, (WebView) obj, (T) obj2);
		int i2 = stateIndexA + 53;
		stateIndexB = i2 % 128;
		if (i2 % 2 == 0) {
			return;
		}
		throw null;
	}

	// Decodes a string from charTable using the given offsets
	private static String decodeString(String str, boolean z, int[] is) {
		try {
			byte[] bs = str != null ? str.getBytes("") : null;
			String result;
			synchronized (CharDecodeState.lock) {
				int i = is[0];
				int i1 = is[1];
				int i2 = is[2];
				int i3 = is[3];
				char[] cs = charTable;
				char[] cs1 = new char[i1];
				System.arraycopy(cs, i, cs1, 0, i1);
				if (bs != null) {
					char[] cs2 = new char[i1];
					CharDecodeState.index = 0;
					char c = '\0';
					while (true) {
						int i4 = CharDecodeState.index;
						if (i4 >= i1) {
							break;
						}
						if (bs[i4] == 1) {
							// Each output char is twice the input char, plus one when the byte is
							// 1, minus the previous output char.
							cs2[i4] = (char) ((cs1[i4] << 1) + 1 - c);
						} else {
							cs2[i4] = (char) ((cs1[i4] << 1) - c);
						}
						c = cs2[i4];
						i4++;
						CharDecodeState.index = i4;
					}
					cs1 = cs2;
				}
				// Rotates left by i3: with length 5 and i3 of 2, "abcde" becomes "cdeab".
				if (i3 > 0) {
					char[] cs2 = new char[i1];
					System.arraycopy(cs1, 0, cs2, 0, i1);
					int i4 = i1 - i3;
					System.arraycopy(cs2, 0, cs1, i4, i3);
					System.arraycopy(cs2, i3, cs1, 0, i4);
				}
				if (z) {
					char[] cs2 = new char[i1];
					CharDecodeState.index = 0;
					while (true) {
						int i4 = CharDecodeState.index;
						if (i4 >= i1) {
							break;
						}
						cs2[i4] = cs1[i1 - i4 - 1];
						i4++;
						CharDecodeState.index = i4;
					}
					cs1 = cs2;
				}
				if (i2 > 0) {
					CharDecodeState.index = 0;
					while (true) {
						int i4 = CharDecodeState.index;
						if (i4 >= i1) {
							break;
						}
						cs1[i4] -= is[2];
						i4++;
						CharDecodeState.index = i4;
					}
				}
				result = new String(cs1);
			}
			return result;
		} catch (Throwable thrown) {
			// Wraps nothing; the original throwable, checked or not, reaches the caller unchanged.
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it
	private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
