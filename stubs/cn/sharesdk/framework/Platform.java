// Stand-in for ShareSDK's Platform (cn.sharesdk.framework, MobSDK, not on Maven Central). No WeChat or QQ
// client can be reached here: sharing, authorising and asking for the user all end in onError, and nobody
// is ever signed in, unless a test's own call (signInForTest / cancelForTest) says how asking for the user ends.
// A test may say what the user does in the share client with the next share
// (userSharesNext: completes it or cancels it), as the real client reports back.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** What the user does in the share client with the next share: null = no client (onError). */
    private static Boolean nextShareCompleted;

    public static void userSharesNext(boolean completes) {
        nextShareCompleted = completes;
    }

    private final String name;
    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();
    private static final Map<String, HashMap<String, Object>> testUsers = new HashMap<String, HashMap<String, Object>>();
    private static final Map<String, String> testUserIds = new HashMap<String, String>();

    /**
     * A test's own call: asking this platform (by name) for the user signs in the user with this id and profile
     * (a null profile: nobody signs in again).
     */
    public static synchronized void signInForTest(String platformName, String userId, HashMap<String, Object> user) {
        testUserIds.put(platformName, userId);
        testUsers.put(platformName, user);
        if (user == null) {
            testUserIds.remove(platformName);
            testUsers.remove(platformName);
        }
    }

    /** A test's own call: asking this platform (by name) for the user ends with the user cancelling. */
    public static synchronized void cancelForTest(String platformName) {
        testUserIds.remove(platformName);
        testUsers.put(platformName, null);
    }

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether an authorisation is stored; never, since nobody signs in here. */
    public boolean isAuthValid() {
        // Always false, unlike ShareSDK, which reports whether the stored authorisation is still
        // valid.
        return false;
    }

    public boolean isClientValid() {
        // Always false, unlike ShareSDK, which reports whether the platform's client app is
        // installed.
        return false;
    }

    /** Reported after share() returns, as the SDK does (callers set their listener after calling share). */
    public void share(ShareParams params) {
        final Boolean completed = nextShareCompleted;
        nextShareCompleted = null;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (completed == null) {
                    fail(ACTION_SHARE);
                } else if (listener != null && completed) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else if (listener != null) {
                    listener.onCancel(Platform.this, ACTION_SHARE);
                }
            }
        });
    }

    public void authorize() {
        // Always ends in onError, unlike ShareSDK, which opens the client or a web page to
        // authorise.
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        HashMap<String, Object> user;
        synchronized (Platform.class) {
            if (!testUsers.containsKey(name)) {
                fail(ACTION_USER_INFOR);
                return;
            }
            user = testUsers.get(name);
            db.setUserId(user == null ? null : testUserIds.get(name));
        }
        if (listener != null) {
            if (user == null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            } else {
                listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(user));
            }
        }
    }

    /**
     * Does nothing, unlike ShareSDK, which clears the platform's stored account.
     */
    public void removeAccount(boolean removeCookie) {
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(name + " client not installed"));
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams() {
            this(new HashMap<String, Object>());
        }

        public ShareParams(HashMap<String, Object> params) {
            this.params = params == null ? new HashMap<String, Object>() : params;
        }

        public HashMap<String, Object> toMap() {
            return params;
        }

        public void setShareType(int type) {
            params.put("shareType", type);
        }

        public int getShareType() {
            Object type = params.get("shareType");
            return type instanceof Integer ? (Integer) type : 0;
        }

        public String getSiteUrl() {
            return (String) params.get("siteUrl");
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSiteUrl(String url) {
            params.put("siteUrl", url);
        }

        public void setImageUrl(String url) {
            params.put("imageUrl", url);
        }

        public void setImageData(Bitmap bitmap) {
            params.put("imageData", bitmap);
        }

        public void setImageArray(String[] images) {
            params.put("imageArray", images);
        }

        public void setParamsArray(String[] array) {
            params.put("paramsArray", array);
        }

        public String getUrl() {
            return (String) params.get("url");
        }
    }
}
