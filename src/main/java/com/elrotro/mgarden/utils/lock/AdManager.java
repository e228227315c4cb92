/*
 * Caches launch ads, popup ads, beginner-reward coupons and activity coupons in libGDX
 * preferences, downloads their images to local files, and hands one cached item to a listener when
 * asked. Each request method posts to the server, stores the returned records under keys made of
 * the uid plus the record id, and then starts a download pass. The download pass fetches any
 * missing image and notifies observers with the updated record. The load methods read the stored
 * records back on the single background executor and choose one at random among those that
 * qualify. On iOS every store is paired with a JSON list of its keys in the ad id preferences,
 * which save and load both keep in step.
 */
package com.elrotro.mgarden.utils.lock;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.net.NetJavaImpl;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.data.ActivityResponse;
import com.elrotro.mgarden.data.BeginnerRewardResponse;
import com.elrotro.mgarden.data.LaunchADResponse;
import com.elrotro.mgarden.data.PopupADResponse;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton Observable whose observers receive the updated record (PopupADInfo, LaunchADInfo or a
 * CouponBean) each time a download finishes, and popup ads from the periodic timer. Notifications
 * come from HTTP callback threads or the timer thread, never from the caller's thread.
 */
public class AdManager extends Observable {
    /**
     * One worker thread, so load calls and download passes run one at a time in the order they
     * were submitted. HTTP responses are handled later on the network client's own threads.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static AdManager instance;
    /**
     * Epoch milliseconds before which no popup ad may be handed out. The constructor and
     * loadPopupAd overwrite it from the "next_popup_ad_time" setting, and a shown ad pushes it
     * forward.
     */
    public static long nextPopupAdTime = System.currentTimeMillis();
    /**
     * Shared libGDX HTTP client used by every download pass; sendHttpRequest returns at once and
     * reports through the listener.
     */
    public static NetJavaImpl netImpl = new NetJavaImpl();
    /**
     * Launch ad that loadLaunchAd falls back to; each call resets it to defaultLaunchAd, so
     * listeners never receive null.
     */
    static LaunchADResponse.LaunchADInfo currentLaunchAd = null;
    /**
     * Bundled fallback launch ad that points at an image under the "ad" folder and is marked as
     * the default and the launch page.
     */
    static LaunchADResponse.LaunchADInfo defaultLaunchAd = new LaunchADResponse.LaunchADInfo();

    static {
        // The window runs from 0 to a fixed offset past class-load time, so the fallback stays
        // current while the process runs; loadLaunchAd hands it out without checking the window
        // anyway.
        defaultLaunchAd.setEnd_time(System.currentTimeMillis() + 1094004736L);
        defaultLaunchAd.setStart_time(0L);
        defaultLaunchAd.setLocalPath("ad" + File.separator + "issue.jpg");
        defaultLaunchAd.setLaunchPage(true);
        defaultLaunchAd.setAd_url("http://item.jd.com/3267858.html#");
        defaultLaunchAd.setDefaultAD(true);
        defaultLaunchAd.setOpen_mode(1);
    }

    /**
     * Popup ads that qualified in the last loadPopupAd run; the timer reads it, and it stays null
     * until a load reaches its candidate scan.
     */
    Array<PopupADResponse.PopupADInfo> popupAds;

    /**
     * Writes nextPopupAdTime to the settings preferences so the cool-down survives a restart. Any
     * exception is swallowed, which leaves the in-memory value as the only record.
     */
    public static void saveNextPopupAdTime() {
        try {
            Preferences preferences = PreferenceStore.getSettingsPreferences();
            preferences.putLong("next_popup_ad_time", nextPopupAdTime);
            preferences.flush();
            return;
        } catch (Exception ignored) {
        }
    }

    /**
     * Restores the popup cool-down from settings, defaulting to the current time, and starts a
     * timer that re-offers popup ads to observers.
     */
    private AdManager() {
        nextPopupAdTime = PreferenceStore.getSettingsPreferences().getLong("next_popup_ad_time", System.currentTimeMillis());
        // First run 60,000 ms after construction, then every 120,000 ms on the Timer's own thread
        // for the life of the process.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Fires only after the cool-down has passed and a load has filled popupAds. This
                // task does not move nextPopupAdTime, so it keeps notifying every two minutes
                // until loadPopupAd pushes the time forward.
                if (nextPopupAdTime < System.currentTimeMillis() && popupAds != null && popupAds.size > 0) {
                    // Shuffling before first() makes each tick offer a random qualifying ad.
                    popupAds.shuffle();
                    setChanged();
                    notifyObservers(popupAds.first());
                }
            }
        }, new Date(System.currentTimeMillis() + 1 * 60 * 1000), 2 * 60 * 1000);
    }

    /**
     * Lazily creates the one instance under the class lock, so the constructor, with its
     * preference read and timer, runs only once even when first called from several threads.
     */
    public static AdManager getInstance() {
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager();
            }
        }
        return instance;
    }

    /**
     * Reports one popup ad, or null, to the listener. It answers null at once when the uid is
     * empty or the cool-down has not passed. Otherwise it scans the stored ads for this uid on the
     * executor. A successful pick starts a new cool-down.
     */
    public void loadPopupAd(final PopupAdListener listener, final String uid) {
        if (uid == null || uid.length() == 0) {
            if (listener != null) {
                listener.onPopupAd(null);
            }
            return;
        }
        // Reloads the cool-down from settings. When the key is missing, the default lies 10 ms in
        // the past, so the first call proceeds; for example, with now at 1000 the value is 990,
        // which is not greater than 1000.
        nextPopupAdTime = PreferenceStore.getSettingsPreferences().getLong("next_popup_ad_time", System.currentTimeMillis() - 10);
        long now = System.currentTimeMillis();
        // While still cooling down, the listener gets null synchronously on the caller's thread,
        // and no background work is queued.
        if (nextPopupAdTime > now) {
            if (listener != null) {
                listener.onPopupAd(null);
            }
        } else {
            // The scan runs on the single executor, so the listener is called from that worker
            // thread and not from the caller.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // On iOS the stored keys are listed in the id preferences
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        Preferences idPreferences = PreferenceStore.getAdIdPreferences();
                        String popupIds = idPreferences.getString("popup");
                        if (popupIds == null || popupIds.length() == 0) {
                            if (listener != null) {
                                listener.onPopupAd(null);
                            }
                            return;
                        }
                        Preferences adPreferences = PreferenceStore.getPopupAdPreferences();
                        // The id list is a JSON array of preference keys such as uid plus ad id. A
                        // key with no stored record is skipped by the contains test below.
                        List<String> ids = JSONObject.parseArray(popupIds, String.class);
                        // Replaces the shared list that the timer reads, so a later timer tick
                        // draws only from this run's candidates.
                        popupAds = new Array<PopupADResponse.PopupADInfo>();
                        try {
                            for (String s : ids) {
                                // Keys are uid followed by ad id, so the prefix test keeps only
                                // this user's ads.
                                if (s.startsWith(uid) && adPreferences.contains(s)) {
                                    PopupADResponse.PopupADInfo popupADInfo = JSONObject.parseObject(adPreferences.getString(s), PopupADResponse.PopupADInfo.class);
                                    // Only records with status 1 are eligible.
                                    if (1 != popupADInfo.getStatus()) {
                                        continue;
                                    }
                                    // An ad qualifies only once its image has been downloaded and
                                    // the file still exists; entries without a local path wait for
                                    // downloadPopupAds.
                                    if (popupADInfo.getLocalPath() != null && popupADInfo.getLocalPath().length() > 0 && new File(popupADInfo.getLocalPath()).exists()) {
                                        popupAds.add(popupADInfo);
                                    }
                                }
                            }
                            // Shuffling makes first() a random pick among the qualifying ads.
                            popupAds.shuffle();
                            if (popupAds.size > 0) {
                                if (listener != null) {
                                    PopupADResponse.PopupADInfo first = popupAds.first();
                                    listener.onPopupAd(first);
                                    long now = System.currentTimeMillis();
                                    // The interval is in minutes; for example, interval_time 30
                                    // puts the next allowed popup 30 × 60 × 1000 = 1,800,000 ms
                                    // from now. The new time is persisted only when a listener was
                                    // there to receive the ad.
                                    nextPopupAdTime = now + first.getInterval_time() * 60 * 1000;
                                    saveNextPopupAdTime();
                                }
                            } else if (listener != null) {
                                listener.onPopupAd(null);
                            }
                        } catch (Exception e) {
                            // Any parse or file error ends the scan, and the listener receives
                            // null rather than a partial result.
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onPopupAd(null);
                            }
                        }
                        return;
                    }
                    // On other platforms the store is enumerated directly. This local map shadows
                    // the field, so the field is reached through AdManager.this.
                    Map<String, ?> popupAds = PreferenceStore.getPopupAdPreferences().get();
                    AdManager.this.popupAds = new Array<PopupADResponse.PopupADInfo>();
                    try {
                        for (String k : popupAds.keySet()) {
                            // Same uid-prefix rule as the iOS branch; entries for other users are
                            // not parsed.
                            if (k.startsWith(uid)) {
                                PopupADResponse.PopupADInfo popupADInfo = JSONObject.parseObject((String) popupAds.get(k), PopupADResponse.PopupADInfo.class);
                                if (1 != popupADInfo.getStatus()) {
                                    continue;
                                }
                                if (popupADInfo.getLocalPath() != null && popupADInfo.getLocalPath().length() > 0 && new File(popupADInfo.getLocalPath()).exists()) {
                                    AdManager.this.popupAds.add(popupADInfo);
                                }
                            }
                        }
                        AdManager.this.popupAds.shuffle();
                        if (AdManager.this.popupAds.size > 0) {
                            if (listener != null) {
                                PopupADResponse.PopupADInfo first = AdManager.this.popupAds.first();
                                listener.onPopupAd(first);
                                long now = System.currentTimeMillis();
                                // Same minute-based cool-down as the iOS branch, persisted right
                                // away.
                                nextPopupAdTime = now + first.getInterval_time() * 60 * 1000;
                                saveNextPopupAdTime();
                            }
                        } else if (listener != null) {
                            listener.onPopupAd(null);
                        }
                    } catch (Exception e) {
                        // A malformed record anywhere in this user's entries makes the whole call
                        // answer null.
                        if (listener != null) {
                            listener.onPopupAd(null);
                        }
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Picks a cached launch ad for the logged-in user and always reports something: either a
     * stored ad that is inside its time window, has status 1 and has a downloaded image, or the
     * default ad. The listener gets the default synchronously when no uid is stored.
     */
    public void loadLaunchAd(final LaunchAdListener listener) {
        currentLaunchAd = defaultLaunchAd;
        // The uid comes from the user preferences, unlike loadPopupAd, which takes it as a
        // parameter.
        final String uid = PreferenceStore.getUserPreferences().getString("uid");
        if (uid == null || uid.length() == 0) {
            if (listener != null) {
                listener.onLaunchAd(currentLaunchAd);
            }
            return;
        }
        // Selection runs on the executor, so it runs after any download pass queued before it,
        // though not after that pass's HTTP callbacks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        Preferences idPreferences = PreferenceStore.getAdIdPreferences();
                        Preferences adPreferences = PreferenceStore.getLauncherAdPreferences();
                        String launchIds = idPreferences.getString("launch");
                        if (launchIds == null || launchIds.length() == 0) {
                            if (listener != null) {
                                listener.onLaunchAd(currentLaunchAd);
                            }
                            return;
                        }

                        try {
                            // The ids are keys from the "launch" list that saveLaunchAd maintains.
                            List<String> ids = JSONObject.parseArray(launchIds, String.class);
                            Array<LaunchADResponse.LaunchADInfo> ads = new Array<LaunchADResponse.LaunchADInfo>();
                            for (String s : ids) {
                                if (s.startsWith(uid)) {
                                    LaunchADResponse.LaunchADInfo launchAdInfo = JSONObject.parseObject(adPreferences.getString(s), LaunchADResponse.LaunchADInfo.class);
                                    // Only ads whose image file is already on disk are candidates;
                                    // the time window and status are checked after shuffling.
                                    if (launchAdInfo.getLocalPath() != null && launchAdInfo.getLocalPath().length() > 0 && new File(launchAdInfo.getLocalPath()).exists()) {
                                        ads.add(launchAdInfo);
                                    }
                                }
                            }
                            // Shuffling first means the loop below returns a random ad among those
                            // that are currently valid.
                            ads.shuffle();
                            long currentTime = System.currentTimeMillis();
                            boolean setAD = false;
                            if (ads.size > 0) {
                                setAD = false;
                                Iterator<LaunchADResponse.LaunchADInfo> it = ads.iterator();
                                while (it.hasNext()) {
                                    LaunchADResponse.LaunchADInfo l = it.next();
                                    // Valid means start_time ≤ now ≤ end_time and status 1; for
                                    // example, with start 100 and end 200, now 150 is chosen while
                                    // now 250 is skipped.
                                    if (l.getEnd_time() < currentTime || l.getStart_time() > currentTime || 1 != l.getStatus()) {
                                        continue;
                                    }
                                    if (listener != null) {
                                        listener.onLaunchAd(l);
                                    }
                                    setAD = true;
                                    break;
                                }
                                // Reached when candidates existed but none was inside its window;
                                // the default ad is reported instead.
                                if (listener != null && !setAD) {
                                    listener.onLaunchAd(currentLaunchAd);
                                }
                            } else if (listener != null) {
                                listener.onLaunchAd(currentLaunchAd);
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onLaunchAd(currentLaunchAd);
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Non-iOS stores are enumerated directly rather than through an id list.
                        Map<String, ?> launchAds = PreferenceStore.getLauncherAdPreferences().get();
                        Array<LaunchADResponse.LaunchADInfo> assetsAds = new Array<LaunchADResponse.LaunchADInfo>();
                        try {
                            for (String k : launchAds.keySet()) {
                                // Every entry is parsed before the uid test, so a malformed record
                                // belonging to any user sends control to the catch below and
                                // yields the default ad.
                                LaunchADResponse.LaunchADInfo launchAdInfo = JSONObject.parseObject((String) launchAds.get(k), LaunchADResponse.LaunchADInfo.class);
                                if (k.startsWith(uid)) {
                                    if (launchAdInfo.getLocalPath() != null && launchAdInfo.getLocalPath().length() > 0 && new File(launchAdInfo.getLocalPath()).exists()) {
                                        assetsAds.add(launchAdInfo);
                                    }
                                }
                            }
                            assetsAds.shuffle();
                            long currentTime = System.currentTimeMillis();
                            boolean isSetAD = false;
                            if (assetsAds.size > 0) {
                                isSetAD = false;
                                Iterator<LaunchADResponse.LaunchADInfo> it = assetsAds.iterator();
                                while (it.hasNext()) {
                                    LaunchADResponse.LaunchADInfo l = it.next();
                                    // Same window and status rule as the iOS branch.
                                    if (l.getEnd_time() < currentTime || l.getStart_time() > currentTime || 1 != l.getStatus()) {
                                        continue;
                                    }
                                    if (listener != null) {
                                        listener.onLaunchAd(l);
                                    }
                                    isSetAD = true;
                                    break;
                                }
                                if (listener != null && !isSetAD) {
                                    listener.onLaunchAd(currentLaunchAd);
                                }
                            } else if (listener != null) {
                                listener.onLaunchAd(currentLaunchAd);
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onLaunchAd(currentLaunchAd);
                            }
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any failure outside the inner handlers still produces the default ad, so the
                    // listener is always answered.
                    if (listener != null) {
                        listener.onLaunchAd(currentLaunchAd);
                    }
                }
            }
        });
    }

    /**
     * Stores the launch ad from a server response under uid plus ad id and records the key in the
     * iOS id list. It then always starts a download pass, even when the response carried no ad.
     */
    void saveLaunchAd(LaunchADResponse response, String uid) {
        // An id of -1, a missing info or a null response means there is nothing to store.
        if (null != response && response.getInfo() != null && -1 != response.getInfo().getId()) {
            // The uid is stamped onto the record before it is serialized.
            response.getInfo().setUid(uid);
            Preferences preferences = PreferenceStore.getLauncherAdPreferences();
            // A key that has not been seen is stored as received; its image is fetched by the
            // download pass at the end.
            if (!preferences.contains(uid + response.getInfo().getId())) {
                preferences.putString(uid + response.getInfo().getId(), JSONObject.toJSONString(response.getInfo()));
                preferences.flush();
            } else {
                try {
                    LaunchADResponse.LaunchADInfo localInfo = JSONObject.parseObject(preferences.getString(uid + response.getInfo().getId()), LaunchADResponse.LaunchADInfo.class);
                    // When the image URL is unchanged, the existing local path is carried over so
                    // the image is not fetched again. When it changed, the record as received
                    // replaces the old one, and the download pass fetches again if its path does
                    // not name an existing file.
                    if (localInfo.getImg_url().equals(response.getInfo().getImg_url())) {
                        if (localInfo.getLocalPath() != null && localInfo.getLocalPath().length() != 0) {
                            response.getInfo().setLocalPath(localInfo.getLocalPath());
                        }
                    }
                    // The stored record is always replaced, so server-side changes to the window
                    // or status take effect.
                    preferences.putString(uid + response.getInfo().getId(), JSONObject.toJSONString(response.getInfo()));
                    preferences.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // iOS keeps the key list that loadLaunchAd and downloadLaunchAdImages walk.
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                Preferences idPreferences = PreferenceStore.getAdIdPreferences();
                String launchIds = idPreferences.getString("launch");
                List<String> ids = null;
                // A missing or empty list leaves ids null, and so does an unparseable one, and the
                // list is then rebuilt below from this key alone.
                if (launchIds == null || launchIds.length() == 0) {

                } else {
                    try {
                        ids = JSONObject.parseArray(launchIds, String.class);
                    } catch (Exception e) {
                        ids = null;
                        e.printStackTrace();
                    }
                }
                // Appending only when the key is absent keeps the list free of duplicates across
                // repeated responses.
                if (ids == null) {
                    ids = new LinkedList<String>();
                    ids.add(uid + response.getInfo().getId());
                } else if (!ids.contains(uid + response.getInfo().getId())) {
                    ids.add(uid + response.getInfo().getId());
                }
                idPreferences.putString("launch", JSONObject.toJSONString(ids));
                idPreferences.flush();
            }
        }
        // The pass also retries images for records stored earlier whose download did not complete.
        downloadLaunchAdImages();
    }

    /**
     * Queues a pass that starts one GET for each stored launch ad that has status 1, has not
     * expired and has no image file on disk. Each successful download updates the record's local
     * path and notifies observers.
     */
    void downloadLaunchAdImages() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    Preferences idPreferences = PreferenceStore.getAdIdPreferences();
                    String launchIds = idPreferences.getString("launch");
                    if (launchIds == null || launchIds.length() == 0) {
                        return;
                    }
                    try {
                        // A list that parses to null or empty ends the pass.
                        List<String> ids = JSONObject.parseArray(launchIds, String.class);
                        if (ids == null || ids.size() <= 0) {
                            return;
                        }
                        final Preferences preferences = PreferenceStore.getLauncherAdPreferences();
                        for (final String id : ids) {
                            if (preferences.contains(id)) {
                                final LaunchADResponse.LaunchADInfo info = JSONObject.parseObject(preferences.getString(id), LaunchADResponse.LaunchADInfo.class);
                                long now = System.currentTimeMillis();
                                // start_time is not checked, so ads scheduled for later are
                                // fetched ahead of time; for example, an ad with end_time in the
                                // future, status 1 and a local path pointing to a deleted file is
                                // fetched again.
                                if (info.getEnd_time() >= now && 1 == info.getStatus() && (info.getLocalPath() == null || info.getLocalPath().length() == 0 || !new File(info.getLocalPath()).exists())) {
                                    Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                                    httpRequest.setUrl(info.getImg_url());
                                    httpRequest.setFollowRedirects(true);
                                    httpRequest.setTimeOut(60000);
                                    // The request is asynchronous, so this loop may start many
                                    // downloads at once, and their callbacks write to the same
                                    // preferences object.
                                    netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                                        @Override
                                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                            // Only status 200 is saved. Other codes, failures and
                                            // cancellations leave the local path unchanged, so the
                                            // next pass tries again.
                                            if (httpResponse.getStatus().getStatusCode() == 200) {
                                                InputStream in = httpResponse.getResultAsStream();
                                                FileOutputStream out = null;
                                                try {
                                                    // Each download gets a new random file name under
                                                    // launchAd. getAbsPath is concatenated with no
                                                    // separator, so the folder lands under it only if
                                                    // that path ends with one.
                                                    File path = new File(Platform.get().getAppManager().getAbsPath() + "launchAd" + File.separator + UUID.randomUUID());
                                                    if (!path.getParentFile().exists()) {
                                                        path.getParentFile().mkdirs();
                                                    }
                                                    out = new FileOutputStream(path);
                                                    byte[] buf = new byte[2048];
                                                    int len = 0;
                                                    // Copies the body in 2048-byte chunks until the
                                                    // stream reports end of data.
                                                    while ((len = in.read(buf)) != -1) {
                                                        out.write(buf, 0, len);
                                                    }
                                                    out.flush();
                                                    // The path is recorded only after the whole body has
                                                    // been written and flushed, so a stored path never
                                                    // points at a download that threw partway.
                                                    info.setLocalPath(path.getAbsolutePath());
                                                    preferences.putString(id, JSONObject.toJSONString(info));
                                                    preferences.flush();
                                                    // Observers receive the record with its local path,
                                                    // which makes it eligible for loadLaunchAd.
                                                    setChanged();
                                                    notifyObservers(info);
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    // Both streams are closed here whatever happened
                                                    // above, each in its own try so that one failed
                                                    // close does not skip the other.
                                                    if (in != null) {
                                                        try {
                                                            in.close();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    if (out != null) {
                                                        try {
                                                            out.close();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Transport errors are ignored; the record stays without a
                                        // usable local path and is picked up by the next pass.
                                        @Override
                                        public void failed(Throwable throwable) {

                                        }

                                        @Override
                                        public void cancelled() {

                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The non-iOS pass walks every stored launch ad, whatever its uid.
                    final Preferences preferences = PreferenceStore.getLauncherAdPreferences();
                    Map<String, ?> launchAds = preferences.get();
                    for (final String k : launchAds.keySet()) {
                        // A parse failure here is not caught inside the task and ends the pass, so
                        // later entries wait for the next call.
                        final LaunchADResponse.LaunchADInfo info = JSONObject.parseObject((String) launchAds.get(k), LaunchADResponse.LaunchADInfo.class);
                        long now = System.currentTimeMillis();
                        // Same eligibility rule as the iOS branch: not expired, status 1, and no
                        // image file on disk.
                        if (info.getEnd_time() >= now && 1 == info.getStatus() && (info.getLocalPath() == null || info.getLocalPath().length() == 0 || !new File(info.getLocalPath()).exists())) {
                            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                            httpRequest.setUrl(info.getImg_url());
                            httpRequest.setFollowRedirects(true);
                            httpRequest.setTimeOut(60000);
                            netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                                @Override
                                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                    if (httpResponse.getStatus().getStatusCode() == 200) {
                                        InputStream in = httpResponse.getResultAsStream();
                                        FileOutputStream out = null;
                                        try {
                                            // Random file name under launchAd, as in the iOS
                                            // branch.
                                            File path = new File(Platform.get().getAppManager().getAbsPath() + "launchAd" + File.separator + UUID.randomUUID());
                                            if (!path.getParentFile().exists()) {
                                                path.getParentFile().mkdirs();
                                            }
                                            out = new FileOutputStream(path);
                                            byte[] buf = new byte[2048];
                                            int len = 0;
                                            while ((len = in.read(buf)) != -1) {
                                                out.write(buf, 0, len);
                                            }
                                            out.flush();
                                            info.setLocalPath(path.getAbsolutePath());
                                            // The record is written back under the key it was read
                                            // from, so the uid-prefixed key stays the same.
                                            preferences.putString(k, JSONObject.toJSONString(info));
                                            preferences.flush();
                                            setChanged();
                                            notifyObservers(info);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (in != null) {
                                                try {
                                                    in.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (out != null) {
                                                try {
                                                    out.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void failed(Throwable throwable) {

                                }

                                @Override
                                public void cancelled() {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the uid, token and app details to the beginner-reward endpoint, and only when both uid
     * and token are non-empty. The activity coupon download pass is always queued, whatever the
     * outcome of the request.
     */
    public void requestBeginnerReward(String uid, String token) {
        if (uid != null && uid.length() != 0) {
            if (token != null && token.length() != 0) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("token", token);
                param.put("uid", uid);
                param.put("appNames", Platform.get().getAppManager().getPackageName());
                // versionCode is sent as text through string concatenation.
                param.put("versions", "" + Platform.get().getAppManager().versionCode());
                param.put("channels", Platform.get().getAppManager().getChannel());
                param.put("deviceTypes", Platform.get().getAppManager().deviceType());
                NetApi.initBaseUrl();
                // One of two fixed endpoints is chosen by testing the base URL that
                // NetApi.initBaseUrl has just set.
                String url = NetApi.baseUrl.contains("www.app-server.example") ? "https://cloud.store-server.example:7776/store/begin/getBeginnerReward" : "http://dev.store-server.example:7777/store/begin/getBeginnerReward";
                // The reply arrives asynchronously, so the activity coupon pass below usually
                // starts before this response is handled.
                NetApi.postQuiet(url, param, new NetApi.ResultCallback2() {
                    @Override
                    public void success(NetResult result) {
                        handleResponse((BeginnerRewardResponse) result);
                    }

                    public void handleResponse(BeginnerRewardResponse responseNR) {
                        // The coupon may be null; saveBeginnerReward then only runs the download
                        // pass.
                        saveBeginnerReward(responseNR.getCoupon(), uid);
                    }

                    @Override
                    public void fail(NetResult result) {
                        // A rejected request still runs the image pass, so coupons stored earlier
                        // can finish their downloads.
                        downloadBeginnerRewardImages();
                    }

                    @Override
                    public void failed(Throwable t) {
                        downloadBeginnerRewardImages();

                    }
                });
            }
        }
        // Runs whether or not the reward request was sent.
        downloadActivityCouponImages();
    }

    /**
     * Stores a coupon under uid + id + resultType, keeping any local image paths whose URLs are
     * unchanged, records the key on iOS, then queues the beginner-reward download pass. A null
     * coupon only triggers the pass.
     */
    public void saveBeginnerReward(BeginnerRewardResponse.CouponBean couponBean, String uid) {
        if (null != couponBean) {
            couponBean.setUid(uid);
        } else {
            downloadBeginnerRewardImages();
            return;
        }
        Preferences preferences = PreferenceStore.getBeginnerRewardPreferences();
        // Key example: uid "u1", id 7 and resultType 2 give "u172".
        if (!preferences.contains(uid + couponBean.getId() + couponBean.getResultType())) {
            preferences.putString(uid + couponBean.getId() + couponBean.getResultType(), JSONObject.toJSONString(couponBean));
            preferences.flush();
        } else {
            try {
                BeginnerRewardResponse.CouponBean otherCouponBean = JSONObject.parseObject(preferences.getString(uid + couponBean.getId() + couponBean.getResultType()), BeginnerRewardResponse.CouponBean.class);
                // Each image is judged on its own: when the main image URL matches the stored one
                // and a local path exists, that path is kept, so the image is not fetched again.
                if (otherCouponBean.getImgUrl().equals(couponBean.getImgUrl()) && otherCouponBean.getLocalImgPath() != null && 0 != otherCouponBean.getLocalImgPath().length()) {
                    couponBean.setLocalImgPath(otherCouponBean.getLocalImgPath());

                }
                // The success image follows the same rule independently, so a changed success URL
                // alone triggers a new fetch of only that image's record.
                if (otherCouponBean.getSuccessUrl().equals(couponBean.getSuccessUrl()) && otherCouponBean.getLocalsuccessPath() != null && 0 != otherCouponBean.getLocalsuccessPath().length()) {
                    couponBean.setLocalsuccessPath(otherCouponBean.getLocalsuccessPath());

                }
                // The record is replaced even when neither path was carried over.
                preferences.putString(uid + couponBean.getId() + couponBean.getResultType(), JSONObject.toJSONString(couponBean));
                preferences.flush();
            } catch (Exception e) {
                // A stored record that cannot be read leaves the old value in place; only the iOS
                // key list below is updated.
                e.printStackTrace();
            }
        }
        // The key list sits under "BeginnerReward" in the ad id preferences, and
        // loadBeginnerReward and the download pass read it on iOS.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            Preferences idPreferences = PreferenceStore.getAdIdPreferences();
            String launchIds = idPreferences.getString("BeginnerReward");
            List<String> ids = null;
            if (launchIds == null || launchIds.length() == 0) {

            } else {
                try {
                    ids = JSONObject.parseArray(launchIds, String.class);
                } catch (Exception e) {
                    ids = null;
                    e.printStackTrace();
                }
            }
            // A missing or unreadable list is replaced by a list holding only this key; otherwise
            // the key is appended once.
            if (ids == null) {
                ids = new LinkedList<String>();
                ids.add(uid + couponBean.getId() + couponBean.getResultType());
            } else if (!ids.contains(uid + couponBean.getId() + couponBean.getResultType())) {
                ids.add(uid + couponBean.getId() + couponBean.getResultType());
            }
            idPreferences.putString("BeginnerReward", JSONObject.toJSONString(ids));
            idPreferences.flush();
        }

        downloadBeginnerRewardImages();
    }

    /**
     * Queues a pass that downloads the main image of each coupon that has not expired and lacks
     * one of its two images. After the main image is saved it fetches the success image, then
     * notifies observers. Observers are therefore told once both files exist, or at once if the
     * success image was already on disk.
     */
    public void downloadBeginnerRewardImages() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    Preferences idPreferences = PreferenceStore.getAdIdPreferences();
                    String launchIds = idPreferences.getString("BeginnerReward");
                    if (launchIds == null || launchIds.length() == 0) {
                        return;
                    }
                    try {
                        List<String> ids = JSONObject.parseArray(launchIds, String.class);
                        // A list that parses to null or empty ends the pass.
                        if (ids == null || ids.size() <= 0) {
                            return;
                        }
                        final Preferences preferences = PreferenceStore.getBeginnerRewardPreferences();
                        for (final String id : ids) {
                            if (preferences.contains(id)) {
                                final BeginnerRewardResponse.CouponBean couponBean = JSONObject.parseObject(preferences.getString(id), BeginnerRewardResponse.CouponBean.class);
                                long now = System.currentTimeMillis();
                                // Skip expired coupons and coupons whose images are both already stored
                                if ((0 != couponBean.getEndTime() && couponBean.getEndTime() < now) || (couponBean.getLocalImgPath() != null && 0 != couponBean.getLocalImgPath().length() && new File(couponBean.getLocalImgPath()).exists() && couponBean.getLocalsuccessPath() != null && 0 != couponBean.getLocalsuccessPath().length() && new File(couponBean.getLocalsuccessPath()).exists())) {
                                } else {
                                    // A coupon is fetched only when it has an image URL.
                                    if (couponBean.getImgUrl() != null && 0 != couponBean.getImgUrl().length()) {
                                        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                                        httpRequest.setUrl(couponBean.getImgUrl());
                                        httpRequest.setFollowRedirects(true);
                                        httpRequest.setTimeOut(60000);
                                        netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                                            @Override
                                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                                // Only a 200 response is saved; anything else leaves
                                                // the coupon incomplete for the next pass.
                                                if (httpResponse.getStatus().getStatusCode() == 200) {
                                                    InputStream in = httpResponse.getResultAsStream();
                                                    FileOutputStream out = null;
                                                    try {
                                                        // Both images go under BeginnerReward with new
                                                        // random names; getAbsPath must end with a separator
                                                        // for the folder to sit inside it.
                                                        File path = new File(Platform.get().getAppManager().getAbsPath() + "BeginnerReward" + File.separator + UUID.randomUUID());
                                                        if (!path.getParentFile().exists()) {
                                                            path.getParentFile().mkdirs();
                                                        }
                                                        out = new FileOutputStream(path);
                                                        byte[] buf = new byte[2048];
                                                        int len = 0;
                                                        while ((len = in.read(buf)) != -1) {
                                                            out.write(buf, 0, len);
                                                        }
                                                        out.flush();
                                                        // The main image path is persisted before the
                                                        // success image is requested, so a failure in the
                                                        // second step does not lose the first file.
                                                        couponBean.setLocalImgPath(path.getAbsolutePath());
                                                        preferences.putString(id, JSONObject.toJSONString(couponBean));
                                                        preferences.flush();
                                                        // When the success image is already on disk, both
                                                        // images are now present and observers are told
                                                        // right away.
                                                        if (couponBean.getLocalsuccessPath() != null && 0 != couponBean.getLocalsuccessPath().length() && new File(couponBean.getLocalsuccessPath()).exists()) {
                                                            setChanged();
                                                            notifyObservers(couponBean);
                                                        } else if (couponBean.getSuccessUrl() != null && 0 != couponBean.getSuccessUrl().length()) {
                                                            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                                                            httpRequest.setUrl(couponBean.getSuccessUrl());
                                                            httpRequest.setFollowRedirects(true);
                                                            httpRequest.setTimeOut(60000);
                                                            netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                                                                @Override
                                                                public void handleHttpResponse(Net.HttpResponse httpResponse) {

                                                                    if (httpResponse.getStatus().getStatusCode() == 200) {
                                                                        InputStream in = httpResponse.getResultAsStream();
                                                                        FileOutputStream out = null;
                                                                        try {
                                                                            // The success image gets its own random name in the
                                                                            // same folder.
                                                                            File path = new File(Platform.get().getAppManager().getAbsPath() + "BeginnerReward" + File.separator + UUID.randomUUID());
                                                                            if (!path.getParentFile().exists()) {
                                                                                path.getParentFile().mkdirs();
                                                                            }
                                                                            out = new FileOutputStream(path);
                                                                            byte[] buf = new byte[2048];
                                                                            int len = 0;
                                                                            while ((len = in.read(buf)) != -1) {
                                                                                out.write(buf, 0, len);
                                                                            }
                                                                            out.flush();
                                                                            // The coupon now has both local paths, which is what
                                                                            // loadBeginnerReward requires.
                                                                            couponBean.setLocalsuccessPath(path.getAbsolutePath());
                                                                            preferences.putString(id, JSONObject.toJSONString(couponBean));
                                                                            preferences.flush();
                                                                            // Observers receive the completed coupon once.
                                                                            setChanged();
                                                                            notifyObservers(couponBean);
                                                                        } catch (Exception e) {
                                                                        } finally {
                                                                            if (in != null) {
                                                                                try {
                                                                                    in.close();
                                                                                } catch (IOException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                            if (out != null) {
                                                                                try {
                                                                                    out.close();
                                                                                } catch (IOException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }

                                                                    }

                                                                }

                                                                @Override
                                                                public void failed(Throwable throwable) {

                                                                }

                                                                @Override
                                                                public void cancelled() {

                                                                }
                                                            });
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        if (in != null) {
                                                            try {
                                                                in.close();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        if (out != null) {
                                                            try {
                                                                out.close();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Errors are ignored; the coupon keeps its earlier
                                            // state and is retried on the next pass.
                                            @Override
                                            public void failed(Throwable throwable) {

                                            }

                                            @Override
                                            public void cancelled() {

                                            }
                                        });
                                    } else {
                                        return;
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-iOS: walks every stored coupon of every user.
                    final Preferences preferences = PreferenceStore.getBeginnerRewardPreferences();
                    Map<String, ?> couponBeans = preferences.get();
                    for (final String k : couponBeans.keySet()) {
                        // A parse failure is not caught here and ends the pass.
                        final BeginnerRewardResponse.CouponBean couponBean = JSONObject.parseObject((String) couponBeans.get(k), BeginnerRewardResponse.CouponBean.class);
                        long now = System.currentTimeMillis();
                        // An endTime of 0 means the coupon has no expiry. A coupon with both
                        // images on disk is skipped.
                        if ((0 != couponBean.getEndTime() && couponBean.getEndTime() < now) || (couponBean.getLocalImgPath() != null && 0 != couponBean.getLocalImgPath().length() && new File(couponBean.getLocalImgPath()).exists() && couponBean.getLocalsuccessPath() != null && 0 != couponBean.getLocalsuccessPath().length() && new File(couponBean.getLocalsuccessPath()).exists())) {
                        } else {
                            // A coupon with no image URL is not fetched.
                            if (couponBean.getImgUrl() != null && 0 != couponBean.getImgUrl().length()) {
                                Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                                httpRequest.setUrl(couponBean.getImgUrl());
                                httpRequest.setFollowRedirects(true);
                                httpRequest.setTimeOut(60000);
                                netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                                    @Override
                                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                        if (httpResponse.getStatus().getStatusCode() == 200) {
                                            InputStream in = httpResponse.getResultAsStream();
                                            FileOutputStream out = null;
                                            try {
                                                // Main image under BeginnerReward with a random
                                                // name.
                                                File path = new File(Platform.get().getAppManager().getAbsPath() + "BeginnerReward" + File.separator + UUID.randomUUID());
                                                if (!path.getParentFile().exists()) {
                                                    path.getParentFile().mkdirs();
                                                }
                                                out = new FileOutputStream(path);
                                                byte[] buf = new byte[2048];
                                                int len = 0;
                                                while ((len = in.read(buf)) != -1) {
                                                    out.write(buf, 0, len);
                                                }
                                                out.flush();
                                                // The main image path is persisted first, as in the
                                                // iOS branch.
                                                couponBean.setLocalImgPath(path.getAbsolutePath());
                                                preferences.putString(k, JSONObject.toJSONString(couponBean));
                                                preferences.flush();
                                                // Notifies at once when the success image is already
                                                // present.
                                                if (couponBean.getLocalsuccessPath() != null && 0 != couponBean.getLocalsuccessPath().length() && new File(couponBean.getLocalsuccessPath()).exists()) {
                                                    setChanged();
                                                    notifyObservers(couponBean);
                                                } else if (couponBean.getSuccessUrl() != null && 0 != couponBean.getSuccessUrl().length()) {
                                                    // Otherwise the success image is fetched, chained
                                                    // inside this callback.
                                                    Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                                                    httpRequest.setUrl(couponBean.getSuccessUrl());
                                                    httpRequest.setFollowRedirects(true);
                                                    httpRequest.setTimeOut(60000);
                                                    netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                                                        @Override
                                                        public void handleHttpResponse(Net.HttpResponse httpResponse) {

                                                            if (httpResponse.getStatus().getStatusCode() == 200) {
                                                                InputStream in = httpResponse.getResultAsStream();
                                                                FileOutputStream out = null;
                                                                try {
                                                                    // Success image under the same folder with its own
                                                                    // random name.
                                                                    File path = new File(Platform.get().getAppManager().getAbsPath() + "BeginnerReward" + File.separator + UUID.randomUUID());
                                                                    if (!path.getParentFile().exists()) {
                                                                        path.getParentFile().mkdirs();
                                                                    }
                                                                    out = new FileOutputStream(path);
                                                                    byte[] buf = new byte[2048];
                                                                    int len = 0;
                                                                    while ((len = in.read(buf)) != -1) {
                                                                        out.write(buf, 0, len);
                                                                    }
                                                                    out.flush();
                                                                    // With both paths now stored, the coupon qualifies
                                                                    // for loadBeginnerReward.
                                                                    couponBean.setLocalsuccessPath(path.getAbsolutePath());
                                                                    preferences.putString(k, JSONObject.toJSONString(couponBean));
                                                                    preferences.flush();
                                                                    setChanged();
                                                                    notifyObservers(couponBean);
                                                                } catch (Exception e) {
                                                                } finally {
                                                                    if (in != null) {
                                                                        try {
                                                                            in.close();
                                                                        } catch (IOException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                    if (out != null) {
                                                                        try {
                                                                            out.close();
                                                                        } catch (IOException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }

                                                            }

                                                        }

                                                        @Override
                                                        public void failed(Throwable throwable) {

                                                        }

                                                        @Override
                                                        public void cancelled() {

                                                        }
                                                    });
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (in != null) {
                                                    try {
                                                        in.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (out != null) {
                                                    try {
                                                        out.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Errors are ignored, so the next pass retries.
                                    @Override
                                    public void failed(Throwable throwable) {

                                    }

                                    @Override
                                    public void cancelled() {

                                    }
                                });
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Queues a pass that downloads the image of each activity coupon that has not expired and has
     * no image file yet. Each saved download updates the coupon's local path and notifies
     * observers.
     */
    public void downloadActivityCouponImages() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    Preferences idPreferences = PreferenceStore.getAdIdPreferences();
                    // On iOS the activity coupon keys are listed under "activity" in the ad id
                    // preferences.
                    String launchIds = idPreferences.getString("activity");
                    if (launchIds == null || launchIds.length() == 0) {
                        return;
                    }
                    try {
                        List<String> ids = JSONObject.parseArray(launchIds, String.class);
                        // A list that parses to null or empty ends the pass.
                        if (ids == null || ids.size() <= 0) {
                            return;
                        }
                        final Preferences preferences = PreferenceStore.getCouponPreferences();
                        for (final String id : ids) {
                            if (preferences.contains(id)) {
                                final ActivityResponse.CouponBean couponBean = JSONObject.parseObject(preferences.getString(id), ActivityResponse.CouponBean.class);
                                long now = System.currentTimeMillis();
                                // An end_time of 0 means no expiry. Coupons whose image file
                                // exists are skipped; otherwise a GET is made to img_url.
                                if ((0 != couponBean.getEnd_time() && couponBean.getEnd_time() < now) || (couponBean.getLocalImgPath() != null && 0 != couponBean.getLocalImgPath().length() && new File(couponBean.getLocalImgPath()).exists())) {
                                } else {
                                    Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                                    httpRequest.setUrl(couponBean.getImg_url());
                                    httpRequest.setFollowRedirects(true);
                                    httpRequest.setTimeOut(60000);
                                    // The download runs on the network client's thread; this loop
                                    // only starts it.
                                    netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                                        @Override
                                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                            // Non-200 responses, errors and cancellations leave
                                            // the coupon unchanged for the next pass.
                                            if (httpResponse.getStatus().getStatusCode() == 200) {
                                                InputStream in = httpResponse.getResultAsStream();
                                                FileOutputStream out = null;
                                                try {
                                                    // Random file name under activityCoupon.
                                                    File path = new File(Platform.get().getAppManager().getAbsPath() + "activityCoupon" + File.separator + UUID.randomUUID());
                                                    if (!path.getParentFile().exists()) {
                                                        path.getParentFile().mkdirs();
                                                    }
                                                    out = new FileOutputStream(path);
                                                    byte[] buf = new byte[2048];
                                                    int len = 0;
                                                    while ((len = in.read(buf)) != -1) {
                                                        out.write(buf, 0, len);
                                                    }
                                                    out.flush();
                                                    // The local path is stored only after the whole body
                                                    // has been written.
                                                    couponBean.setLocalImgPath(path.getAbsolutePath());
                                                    preferences.putString(id, JSONObject.toJSONString(couponBean));
                                                    preferences.flush();
                                                    // Observers receive the activity coupon with its
                                                    // local path set.
                                                    setChanged();
                                                    notifyObservers(couponBean);
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    if (in != null) {
                                                        try {
                                                            in.close();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    if (out != null) {
                                                        try {
                                                            out.close();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void failed(Throwable throwable) {

                                        }

                                        @Override
                                        public void cancelled() {

                                        }
                                    });
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-iOS: enumerates the coupon store directly.
                    final Preferences preferences = PreferenceStore.getCouponPreferences();
                    Map<String, ?> couponBeans = preferences.get();
                    for (final String k : couponBeans.keySet()) {
                        // A parse failure here ends the pass, since it is not caught inside the
                        // task.
                        final ActivityResponse.CouponBean couponBean = JSONObject.parseObject((String) couponBeans.get(k), ActivityResponse.CouponBean.class);
                        long now = System.currentTimeMillis();
                        // Same rule as the iOS branch: skip expired coupons and those whose image
                        // file exists.
                        if ((0 != couponBean.getEnd_time() && couponBean.getEnd_time() < now) || (couponBean.getLocalImgPath() != null && 0 != couponBean.getLocalImgPath().length() && new File(couponBean.getLocalImgPath()).exists())) {
                        } else {
                            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                            httpRequest.setUrl(couponBean.getImg_url());
                            httpRequest.setFollowRedirects(true);
                            httpRequest.setTimeOut(60000);
                            netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                                @Override
                                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                    if (httpResponse.getStatus().getStatusCode() == 200) {
                                        InputStream in = httpResponse.getResultAsStream();
                                        FileOutputStream out = null;
                                        try {
                                            // Random file name under activityCoupon.
                                            File path = new File(Platform.get().getAppManager().getAbsPath() + "activityCoupon" + File.separator + UUID.randomUUID());
                                            if (!path.getParentFile().exists()) {
                                                path.getParentFile().mkdirs();
                                            }
                                            out = new FileOutputStream(path);
                                            byte[] buf = new byte[2048];
                                            int len = 0;
                                            while ((len = in.read(buf)) != -1) {
                                                out.write(buf, 0, len);
                                            }
                                            out.flush();
                                            // Written back under the enumerated key.
                                            couponBean.setLocalImgPath(path.getAbsolutePath());
                                            preferences.putString(k, JSONObject.toJSONString(couponBean));
                                            preferences.flush();
                                            setChanged();
                                            notifyObservers(couponBean);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (in != null) {
                                                try {
                                                    in.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (out != null) {
                                                try {
                                                    out.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void failed(Throwable throwable) {

                                }

                                @Override
                                public void cancelled() {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests launch-ad data for the stored uid. A success stores the ad through saveLaunchAd,
     * which then runs the download pass. Every other outcome, and an empty uid, runs the download
     * pass alone so that images of cached ads can still arrive.
     */
    public void requestLaunchAd() {
        String uid = PreferenceStore.getUserPreferences().getString("uid");
        if (uid == null || uid.length() == 0) {
            downloadLaunchAdImages();
            return;
        }
        Map<String, String> param = new HashMap<>();
        // Type "0" is sent with this launch-screen request; requestPopupAd sends "1".
        param.put("type", "0");
        param.put("uid", uid);
        // The uid captured here is effectively final, which lets the callback use it.
        NetApi.postForResult("myt_file/gameAction_startScreen.do", param, new NetApi.ResultCallback2() {
            @Override
            public void success(NetResult result) {
                // The cast expects NetApi to return a LaunchADResponse for this call.
                handleResponse((LaunchADResponse) result);
            }

            public void handleResponse(LaunchADResponse response) {
                saveLaunchAd(response, uid);
            }

            @Override
            public void fail(NetResult result) {
                // Server-side failure, error, transport failure and cancellation are all treated
                // the same way.
                downloadLaunchAdImages();
            }

            @Override
            public void error(NetResult result) {
                downloadLaunchAdImages();
            }

            @Override
            public void failed(Throwable t) {
                downloadLaunchAdImages();
            }

            @Override
            public void cancelled() {
                downloadLaunchAdImages();
            }
        });
    }

    /**
     * Merges the popup ads from a response into the store under uid plus ad id. Local image paths
     * are kept for ads whose image URL is unchanged, and new keys are appended to the iOS list.
     * Ads missing from the response stay stored. The download pass runs in every case.
     */
    void savePopupAds(PopupADResponse response, String uid) {
        if (null != response.getBanner_list() && response.getBanner_list().size() > 0) {
            // Holds this user's stored popup ads, keyed like the store, for comparison with the
            // incoming ones.
            Map<String, PopupADResponse.PopupADInfo> storedAds = new HashMap<String, PopupADResponse.PopupADInfo>();
            Preferences preferences = PreferenceStore.getPopupAdPreferences();
            Preferences idPreferences = PreferenceStore.getAdIdPreferences();
            List<String> ids = null;
            // On iOS the stored ads are found through the "popup" key list, and that list is
            // reused below so that new keys are appended to it.
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                try {
                    String popupIds = idPreferences.getString("popup");
                    if (popupIds == null || popupIds.length() == 0) {
                        ids = null;
                    } else {
                        ids = JSONObject.parseArray(popupIds, String.class);
                        for (String s : ids) {
                            if (s.startsWith(uid)) {
                                // A key in the list that has no record, or an unreadable one, ends
                                // this collection step through the catch; ads collected before it
                                // remain.
                                storedAds.put(s, JSONObject.parseObject(preferences.getString(s), PopupADResponse.PopupADInfo.class));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On other platforms the store is enumerated, and a bad entry skips only that
                // entry.
                Map<String, ?> popups = preferences.get();
                for (String key : popups.keySet()) {
                    try {
                        if (key.startsWith(uid)) {
                            storedAds.put(key, JSONObject.parseObject((String) popups.get(key), PopupADResponse.PopupADInfo.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            for (PopupADResponse.PopupADInfo popupAdInfo : response.getBanner_list()) {
                // The uid is stamped onto each ad before it is stored.
                popupAdInfo.setUid(uid);
                try {
                    // A known key whose image URL is unchanged inherits the old local path, even
                    // when that path is empty.
                    if (storedAds.containsKey(uid + popupAdInfo.getId())) {
                        if (popupAdInfo.getImg_url().equals(storedAds.get(uid + popupAdInfo.getId()).getImg_url())) {
                            popupAdInfo.setLocalPath(storedAds.get(uid + popupAdInfo.getId()).getLocalPath());
                        }
                    } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        try {
                            if (null != ids) {
                                if (!ids.contains(uid + popupAdInfo.getId())) {
                                    ids.add(uid + popupAdInfo.getId());
                                }
                            } else {
                                ids = new LinkedList<String>();
                                ids.add(uid + popupAdInfo.getId());
                            }
                            idPreferences.putString("popup", JSONObject.toJSONString(ids));
                            idPreferences.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every ad in the response overwrites its stored record, so its status and
                    // interval follow the server.
                    preferences.putString(uid + popupAdInfo.getId(), JSONObject.toJSONString(popupAdInfo));
                    preferences.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both branches end in the download pass, which also retries ads stored earlier.
            downloadPopupAds();
        } else {
            downloadPopupAds();
        }
    }

    /**
     * Queues a pass that downloads the image of each stored popup ad with status 1 whose image
     * file is missing. Each saved download records its local path and notifies observers, which
     * makes the ad eligible for loadPopupAd.
     */
    void downloadPopupAds() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    Preferences idPreferences = PreferenceStore.getAdIdPreferences();
                    String popupIds = idPreferences.getString("popup");
                    if (popupIds == null || popupIds.length() == 0) {
                        return;
                    }
                    Preferences preferences = PreferenceStore.getPopupAdPreferences();
                    // Unlike the other iOS passes, parsing is not wrapped here, so a malformed
                    // list ends the task with an exception.
                    List<String> ids = JSONObject.parseArray(popupIds, String.class);
                    for (final String k : ids) {
                        if (preferences.contains(k)) {
                            String adInfo = preferences.getString(k);
                            // An empty stored value is skipped instead of being parsed.
                            if (adInfo == null || adInfo.length() == 0) {
                                continue;
                            }
                            final PopupADResponse.PopupADInfo popupAdInto = JSONObject.parseObject(adInfo, PopupADResponse.PopupADInfo.class);
                            // Ads that are inactive, or whose image is already on disk, need no
                            // request.
                            if (1 != popupAdInto.getStatus() || (popupAdInto.getLocalPath() != null && popupAdInto.getLocalPath().length() != 0 && new File(popupAdInto.getLocalPath()).exists())) {
                                continue;
                            }
                            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                            httpRequest.setUrl(popupAdInto.getImg_url());
                            httpRequest.setFollowRedirects(true);
                            httpRequest.setTimeOut(60000);
                            // The request is asynchronous; the loop starts every needed download
                            // without waiting.
                            netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                                @Override
                                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                    // Only a 200 response is saved; other outcomes leave the ad
                                    // for the next pass.
                                    if (httpResponse.getStatus().getStatusCode() == 200) {
                                        InputStream in = httpResponse.getResultAsStream();
                                        FileOutputStream out = null;
                                        try {
                                            // Random file name under popupAd.
                                            File path = new File(Platform.get().getAppManager().getAbsPath() + "popupAd" + File.separator + UUID.randomUUID());
                                            if (!path.getParentFile().exists()) {
                                                path.getParentFile().mkdirs();
                                            }
                                            out = new FileOutputStream(path);
                                            byte[] buf = new byte[2048];
                                            int len = 0;
                                            while ((len = in.read(buf)) != -1) {
                                                out.write(buf, 0, len);
                                            }
                                            out.flush();
                                            // The path is recorded only after the full body has
                                            // been written and flushed.
                                            popupAdInto.setLocalPath(path.getAbsolutePath());
                                            preferences.putString(k, JSONObject.toJSONString(popupAdInto));
                                            preferences.flush();
                                            // Observers get the ad with its local path set.
                                            setChanged();
                                            notifyObservers(popupAdInto);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (in != null) {
                                                try {
                                                    in.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (out != null) {
                                                try {
                                                    out.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void failed(Throwable throwable) {

                                }

                                @Override
                                public void cancelled() {

                                }
                            });
                        }
                    }
                } else {
                    // Non-iOS: walks every stored popup ad of every user.
                    final Preferences preferences = PreferenceStore.getPopupAdPreferences();
                    Map<String, ?> popups = preferences.get();
                    for (final String key : popups.keySet()) {
                        final PopupADResponse.PopupADInfo popupADInfo = JSONObject.parseObject((String) popups.get(key), PopupADResponse.PopupADInfo.class);
                        // Same skip rule as the iOS branch: inactive, or image already present.
                        if (1 != popupADInfo.getStatus() || (popupADInfo.getLocalPath() != null && popupADInfo.getLocalPath().length() != 0 && new File(popupADInfo.getLocalPath()).exists())) {
                            continue;
                        }
                        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                        httpRequest.setUrl(popupADInfo.getImg_url());
                        httpRequest.setFollowRedirects(true);
                        httpRequest.setTimeOut(60000);
                        netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                if (httpResponse.getStatus().getStatusCode() == 200) {
                                    InputStream in = httpResponse.getResultAsStream();
                                    FileOutputStream out = null;
                                    try {
                                        // Random file name under popupAd.
                                        File path = new File(Platform.get().getAppManager().getAbsPath() + "popupAd" + File.separator + UUID.randomUUID());
                                        if (!path.getParentFile().exists()) {
                                            path.getParentFile().mkdirs();
                                        }
                                        out = new FileOutputStream(path);
                                        byte[] buf = new byte[2048];
                                        int len = 0;
                                        while ((len = in.read(buf)) != -1) {
                                            out.write(buf, 0, len);
                                        }
                                        out.flush();
                                        popupADInfo.setLocalPath(path.getAbsolutePath());
                                        // Written back under the enumerated key.
                                        preferences.putString(key, JSONObject.toJSONString(popupADInfo));
                                        preferences.flush();
                                        setChanged();
                                        notifyObservers(popupADInfo);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (in != null) {
                                            try {
                                                in.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (out != null) {
                                            try {
                                                out.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failed(Throwable throwable) {

                            }

                            @Override
                            public void cancelled() {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Requests popup-ad data for the current user and passes a success to savePopupAds. Every
     * other outcome runs the download pass directly.
     */
    public void requestPopupAd() {
        // With no user info the method returns silently and no download pass runs.
        if (UserInfo.get() == null) {
            return;
        }
        final String uid = UserInfo.get().getUid();
        // An empty uid skips the request but still lets images of cached ads download.
        if (uid == null || uid.length() == 0) {
            downloadPopupAds();
            return;
        }
        Map<String, String> param = new HashMap<>();
        // Type "1" is sent with this ad-screen request.
        param.put("type", "1");
        param.put("uid", uid);
        NetApi.postForResult("myt_file/gameAction_adScreen.do", param, new NetApi.ResultCallback2() {
            @Override
            public void success(NetResult result) {
                handleResponse((PopupADResponse) result);
            }

            public void handleResponse(PopupADResponse response) {
                savePopupAds(response, uid);
            }

            @Override
            public void error(NetResult result) {
                downloadPopupAds();
            }

            @Override
            public void fail(NetResult result) {
                downloadPopupAds();
            }

            @Override
            public void failed(Throwable t) {
                downloadPopupAds();
            }

            @Override
            public void cancelled() {
                downloadPopupAds();
            }
        });
    }

    /**
     * Reports one unclaimed beginner-reward coupon, or null, to the listener. The coupon must have
     * both images on disk, isGet 0 and a current time window. An empty uid answers null
     * synchronously; otherwise selection runs on the executor.
     */
    public void loadBeginnerReward(final BeginnerRewardListener listener, final String uid) {
        if (uid == null || uid.length() == 0) {
            if (listener != null) {
                listener.onBeginnerReward(null);
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    Preferences idPreferences = PreferenceStore.getAdIdPreferences();
                    Preferences beginnerRewardPreferences = PreferenceStore.getBeginnerRewardPreferences();
                    // The keys come from the "BeginnerReward" list that saveBeginnerReward
                    // maintains.
                    String launchIds = idPreferences.getString("BeginnerReward");
                    if (launchIds == null || launchIds.length() == 0) {
                        if (listener != null) {
                            listener.onBeginnerReward(null);
                        }
                        return;
                    }
                    try {
                        List<String> ids = JSONObject.parseArray(launchIds, String.class);
                        Array<BeginnerRewardResponse.CouponBean> list = new Array<BeginnerRewardResponse.CouponBean>();
                        // Only keys with this uid as a prefix are considered.
                        for (String s : ids) {
                            if (s.startsWith(uid)) {
                                BeginnerRewardResponse.CouponBean couponBean = JSONObject.parseObject(beginnerRewardPreferences.getString(s), BeginnerRewardResponse.CouponBean.class);
                                // A coupon qualifies only with both image files present and isGet
                                // equal to 0; incomplete coupons wait for the download pass.
                                if (couponBean.getLocalImgPath() != null && couponBean.getLocalImgPath().length() > 0 && new File(couponBean.getLocalImgPath()).exists()
                                        && couponBean.getLocalsuccessPath() != null && couponBean.getLocalsuccessPath().length() > 0 && new File(couponBean.getLocalsuccessPath()).exists() && 0 == couponBean.getIsGet()
                                        ) {
                                    list.add(couponBean);
                                }
                            }
                        }
                        // Shuffling makes the pick below random among the coupons in their window.
                        list.shuffle();
                        long currentTime = System.currentTimeMillis();
                        boolean setAD = false;
                        if (list.size > 0) {
                            setAD = false;
                            Iterator<BeginnerRewardResponse.CouponBean> it = list.iterator();
                            while (it.hasNext()) {
                                BeginnerRewardResponse.CouponBean couponBean = it.next();
                                // An endTime of 0 means no expiry. For example, start 100 and end
                                // 0 is valid at now 150, while start 200 is not yet valid at now
                                // 150.
                                if ((0 != couponBean.getEndTime() && couponBean.getEndTime() < currentTime) || couponBean.getStartTime() > currentTime) {
                                    continue;
                                }
                                if (listener != null) {
                                    listener.onBeginnerReward(couponBean);
                                }
                                setAD = true;
                                break;
                            }
                            // The listener gets null when candidates existed but none was in its
                            // window.
                            if (listener != null && !setAD) {
                                listener.onBeginnerReward(null);
                            }
                        } else if (listener != null) {
                            listener.onBeginnerReward(null);
                        }
                    } catch (Exception e) {
                        // Any parse error makes the whole call answer null.
                        if (listener != null) {
                            listener.onBeginnerReward(null);
                        }
                        e.printStackTrace();
                    }
                } else {
                    // Non-iOS: the store is enumerated directly.
                    Preferences preferences = PreferenceStore.getBeginnerRewardPreferences();
                    Map<String, ?> beginnerRewards = preferences.get();
                    Array<BeginnerRewardResponse.CouponBean> assetsAds = new Array<BeginnerRewardResponse.CouponBean>();
                    try {
                        for (String k : beginnerRewards.keySet()) {
                            if (k.startsWith(uid)) {
                                BeginnerRewardResponse.CouponBean couponBean = JSONObject.parseObject(preferences.getString(k), BeginnerRewardResponse.CouponBean.class);
                                // Same candidate rule as the iOS branch: both images on disk and
                                // isGet 0.
                                if (couponBean.getLocalImgPath() != null && couponBean.getLocalImgPath().length() > 0 && new File(couponBean.getLocalImgPath()).exists()
                                        && couponBean.getLocalsuccessPath() != null && couponBean.getLocalsuccessPath().length() > 0 && new File(couponBean.getLocalsuccessPath()).exists() && 0 == couponBean.getIsGet()) {
                                    assetsAds.add(couponBean);
                                }
                            }
                        }
                        assetsAds.shuffle();
                        long currentTime = System.currentTimeMillis();
                        if (assetsAds.size > 0) {
                            boolean setAD = false;
                            Iterator<BeginnerRewardResponse.CouponBean> it = assetsAds.iterator();
                            while (it.hasNext()) {
                                BeginnerRewardResponse.CouponBean couponBean = it.next();
                                // Same window rule: endTime 0 or not yet past, and startTime not
                                // in the future.
                                if ((0 != couponBean.getEndTime() && couponBean.getEndTime() < currentTime) || couponBean.getStartTime() > currentTime) {
                                    continue;
                                }
                                if (listener != null) {
                                    listener.onBeginnerReward(couponBean);
                                }
                                setAD = true;
                                break;
                            }
                            if (listener != null && !setAD) {
                                listener.onBeginnerReward(null);
                            }
                        } else if (listener != null) {
                            listener.onBeginnerReward(null);
                        }
                    } catch (Exception e) {
                        // Any failure answers null, so the listener is always called once.
                        if (listener != null) {
                            listener.onBeginnerReward(null);
                        }
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Receives the chosen popup ad, or null when there is no uid, the cool-down is still running,
     * nothing qualifies or an error occurred. It is called from the executor thread except in the
     * two synchronous early exits.
     */
    public interface PopupAdListener {
        void onPopupAd(PopupADResponse.PopupADInfo ad);
    }

    /**
     * Always receives a non-null ad: a stored one or the built-in default.
     */
    public interface LaunchAdListener {
        void onLaunchAd(LaunchADResponse.LaunchADInfo ad);
    }


    /**
     * Receives an unclaimed coupon with both images downloaded, or null when none qualifies.
     */
    public interface BeginnerRewardListener {
        void onBeginnerReward(BeginnerRewardResponse.CouponBean ad);
    }
}
