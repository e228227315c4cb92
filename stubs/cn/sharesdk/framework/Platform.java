// Stand-in for ShareSDK's Platform (cn.sharesdk.framework, MobSDK, not on Maven Central). No WeChat or QQ
// client can be reached here: sharing, authorising and asking for the user all end in onError, and nobody
// is ever signed in.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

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
        return false;
    }

    public boolean isClientValid() {
        return false;
    }

    /** Reported after share() returns, as the SDK does (callers set their listener after calling share). */
    public void share(ShareParams params) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fail(ACTION_SHARE);
            }
        });
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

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
