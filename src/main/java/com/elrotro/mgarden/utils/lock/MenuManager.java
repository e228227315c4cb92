/*
 * Keeps the user's desktop menus in the "menu" preferences, each one stored as compressed JSON
 * under uid + menu id, and tells observers when they change. fetchMenus posts the uid to the
 * server, syncMenus merges the reply into the stored entries, and downloadMissingIcons then
 * fetches icons on AdManager.executor for shown menus lacking a local file, saving each file path
 * back into its entry. findMenusWithIcons reads back the shown menus whose icon files exist.
 * notifyObservers is called from the executor and from HTTP response callbacks, so observers
 * cannot assume a thread.
 */
package com.elrotro.mgarden.utils.lock;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.data.MenuResponse;
import com.elrotro.mgarden.utils.StringCodec;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.UUID;

public class MenuManager extends Observable {

    /**
     * Created eagerly with a private constructor, so getInstance always returns this one object.
     */
    static final MenuManager instance = new MenuManager();

    public interface MenuCallback {
        void onMenusLoaded(Array<MenuResponse.Menu> menus);
    }

    private MenuManager() {}

    public static MenuManager getInstance() {
        return instance;
    }

    /**
     * fetch the desktop menus of the user from the server
     * @param uid uid
     */
    public void fetchMenus(final String uid) {
        // With a null or empty uid, or when the request fails, nothing is synced, but icons are
        // still fetched for entries already stored.
        if (uid != null && uid.length() != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            NetApi.postForResult("elrotro_market/userAction_getDestopMenu.do", map, new NetApi.ResultCallback2<MenuResponse>() {
                @Override
                public void success(MenuResponse menuRsp) {
                    handleResponse(menuRsp);
                }

                public void handleResponse(MenuResponse menuRsp) {
                    syncMenus(menuRsp, uid);
                }

                @Override
                public void failed(Throwable error) {
                    downloadMissingIcons();
                }
            });
        } else {
            downloadMissingIcons();
        }
    }

    /**
     * find out the shown menus of the user whose icons are downloaded
     * @param callback callback
     */
    public final void findMenusWithIcons(final MenuCallback callback, final String uid) {
        // Runs on AdManager.executor, so the callback fires on that thread, and only when at least
        // one menu qualifies. Entries are kept only when their key starts with uid, since
        // syncMenus stores them under uid + id. Entries that fail to decode or parse are skipped
        // silently.
        if (uid != null && uid.length() != 0) {
            AdManager.executor.execute(new Runnable() {
                @Override
                public void run() {
                    Array<MenuResponse.Menu> menus = new Array<>();

                    Map<String, ?> all = PreferenceStore.getMenuPreferences().get();
                    if (all != null && !all.isEmpty()) {
                        Set<String> keys = all.keySet();
                        for (String key : keys) {
                            try {
                                String joString = StringCodec.decompress("" + all.get(key));
                                MenuResponse.Menu mi = JSONObject.parseObject(joString, MenuResponse.Menu.class);
                                String p = mi.getIconSavePath();
                                if (1 == mi.getIsShow() && p != null && p.length() != 0 && new File(p).exists()) {
                                    if (key.startsWith(uid)) {
                                        menus.add(mi);
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }

                        if (menus.size != 0 && callback != null) {
                            callback.onMenusLoaded(menus);
                        }
                    }
                }
            });
        } else {
            // Without a uid the callback receives null at once on the caller's thread, so it must
            // not be null here.
            callback.onMenusLoaded(null);
        }
    }

    void syncMenus(MenuResponse menuRsp, String uid) {

        // Resetting the changed flag means observers hear about this pass only if at least one
        // entry is added or updated below.
        clearChanged();
        if (menuRsp != null) {
            List<MenuResponse.Menu> rspList = menuRsp.getList();
            if (rspList != null && rspList.size() != 0) {

                Preferences prefs = PreferenceStore.getMenuPreferences();
                for (MenuResponse.Menu mi : rspList) {
                    // A stored entry is updated only when equals reports a difference, so an
                    // unchanged menu causes no write and no notification.
                    if (prefs.contains(uid + mi.getId())) {
                        try {
                            MenuResponse.Menu p = JSONObject.parseObject(StringCodec.decompress(prefs.getString(uid + mi.getId())), MenuResponse.Menu.class);
                            // When a stored menu differs, every differing field checked below
                            // is copied over.
                            if (!p.equals(mi)) {
                                if (mi.getIsShow() != p.getIsShow()) {
                                    p.setIsShow(mi.getIsShow());
                                }
                                // URLs are compared ignoring case. A null icon or click URL in the
                                // reply throws inside the try, so that menu is logged and left as
                                // it was stored.
                                if (!mi.getIconUrl().equalsIgnoreCase(p.getIconUrl())) {
                                    p.setIconUrl(mi.getIconUrl()); //icon changed, need download
                                    // Clearing the save path makes downloadMissingIcons treat the
                                    // icon as missing and fetch it again.
                                    p.setIconSavePath(null);
                                }
                                if (!mi.getClickUrl().equalsIgnoreCase(p.getClickUrl())) {
                                    p.setClickUrl(mi.getClickUrl());
                                }
                                if (mi.getPositionX() != p.getPositionX()) {
                                    p.setPositionX(mi.getPositionX());
                                }
                                if (mi.getPositionY() != p.getPositionY()) {
                                    p.setPositionY(mi.getPositionY());
                                }
                                if (mi.getPositionType() != p.getPositionType()) {
                                    p.setPositionType(mi.getPositionType());
                                }

                                prefs.putString(uid + mi.getId(), StringCodec.compress(JSONObject.toJSONString(p)));
                                setChanged();
                            }

                        } catch (Exception ex) {ex.printStackTrace();}

                    } else {
                        // A new menu is stored as received, with whatever icon path the reply
                        // carries.
                        try {
                            setChanged();
                            prefs.putString(uid + mi.getId(), StringCodec.compress(JSONObject.toJSONString(mi)));
                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
                }
                // One flush covers the whole batch of puts.
                prefs.flush();
            }

            // Observable notifies only if setChanged was called above, then clears the flag; no
            // notification happens for a null reply.
            notifyObservers();
        }

        // Runs even for a null or empty reply, so stored menus still get their icons.
        downloadMissingIcons();
    }

    /**
     * Each qualifying entry starts its own asynchronous request; a non-200 status, failure or
     * cancellation leaves the entry without a path, so the next call tries again.
     */
    public void downloadMissingIcons() {
        clearChanged();
        AdManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                Preferences prefs = PreferenceStore.getMenuPreferences();
                Map<String, ?> all = prefs.get();
                if (all != null && !all.isEmpty()) {
                    Set<String> kset = all.keySet();
                    for (String k : kset) {
                        try {
                            String joString = StringCodec.decompress("" + all.get(k));
                            final MenuResponse.Menu inf = JSONObject.parseObject(joString, MenuResponse.Menu.class);
                            String iconPath = inf.getIconSavePath();
                            // Only shown menus qualify, and only when the path is null, empty, or
                            // points to a file that no longer exists.
                            if (1 == inf.getIsShow() && (iconPath == null || iconPath.length() == 0 || !new File(iconPath).exists())) {
                                Net.HttpRequest rreq = new Net.HttpRequest(Net.HttpMethods.GET);
                                rreq.setUrl(inf.getIconUrl());
                                rreq.setFollowRedirects(true);
                                // 60*1000 gives a 60000 ms, one-minute timeout.
                                rreq.setTimeOut(60*1000);
                                final String finalKey = k;
                                AdManager.netImpl.sendHttpRequest(rreq, new Net.HttpResponseListener() {
                                    @Override
                                    public void handleHttpResponse(Net.HttpResponse rsp) {
                                        if (200 == rsp.getStatus().getStatusCode()) {
                                            InputStream is = null;
                                            FileOutputStream fos = null;
                                            try {
                                                is = rsp.getResultAsStream();
                                                // A random UUID name under "menu" in the app path
                                                // keeps a new download from overwriting any other
                                                // icon file.
                                                File f = new File(Platform.get().getAppManager().getAbsPath() + "menu" + File.separator + UUID.randomUUID());
                                                if (!f.getParentFile().exists()) {
                                                    f.getParentFile().mkdirs();
                                                }
                                                fos = new FileOutputStream(f);
                                                byte[] buf = new byte[2048];
                                                int sz = -1;
                                                while (-1 != (sz = is.read(buf))) {
                                                    fos.write(buf, 0, sz);
                                                }
                                                fos.flush();

                                                // The path goes onto the parsed copy, which is
                                                // written back under its original key finalKey, so
                                                // the entry is replaced rather than duplicated.
                                                inf.setIconSavePath(f.getAbsolutePath());

                                                // the icons arrive on several threads at once and share this
                                                // Preferences (one pending editor): one write at a time
                                                synchronized (prefs) {
                                                    prefs.putString(finalKey, StringCodec.compress(JSONObject.toJSONString(inf)));
                                                    prefs.flush();
                                                }

                                                // The requests finish asynchronously, after the
                                                // notifyObservers(null) at the end of the runnable,
                                                // so each stored icon is reported here.
                                                setChanged();
                                                notifyObservers();

                                            } catch (FileNotFoundException fileex) {
                                                fileex.printStackTrace();
                                            } catch (IOException ex) {
                                                ex.printStackTrace();
                                            } finally {
                                                // Both streams are closed whether or not the copy
                                                // succeeded.
                                                if (is != null) {
                                                    try {
                                                        is.close();
                                                    } catch (IOException ex) { ex.printStackTrace(); }
                                                }
                                                if (fos != null) {
                                                    try {
                                                        fos.close();
                                                    } catch (IOException ex) { ex.printStackTrace(); }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void failed(Throwable t) { }

                                    @Override
                                    public void cancelled() { }
                                });
                            }

                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Fires only if the changed flag was set after the clearChanged call that began
                // this method.
                notifyObservers(null);
            }
        });
    }

}
