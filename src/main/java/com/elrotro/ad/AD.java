/*
 * Shows a full-screen popup ad over a dimmed backdrop, drawing on an ad list fetched from a server
 * and cached in preferences under "ad_" plus the class id. The constructor requests a fresh list
 * and then parses whatever is already cached, so a list stored by an earlier run can be used
 * before the server answers. Each parse starts image downloads to external storage. show checks
 * the current bean's interval, scales the group in and loads the downloaded image. hide scales it
 * out and draws another random active bean for the next show. Tapping the image reports a visit
 * and opens the ad's link.
 */
package com.elrotro.ad;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static cn.mirato.utils.BaseGame.EVENT;
import static cn.mirato.utils.BaseGame.HEIGHT;
import static cn.mirato.utils.BaseGame.WIDTH;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class AD extends BaseGroup {
    private String ip = "http://www.ad-server.example/";
    /**
     * Images are saved here as "ad_" plus the bean id, and setImg reads that same path, so the two
     * name formats must stay in step.
     */
    private String dir = Gdx.files.getExternalStoragePath() + "elrotro_adImgs/";
    private Preferences adPref;

    private BaseImage cover;
    private BaseImage img;
    private BaseImage close;
    /**
     * This becomes true only once the pop-in animation has finished, and false as soon as hide
     * starts.
     */
    private boolean isShow;
    private Array<AdBean> adBeans = new Array<>();
    private AdBean adBean;
    private long lastClick;
    /**
     * This is the time of the last accepted show in milliseconds. It starts at 0, so the first
     * show passes the interval check.
     */
    private long lastTime;

    public AD() {
        // When EVENT has a uid the constructor returns before any actor or preference is created.
        if (EVENT.getUid() != null) return;
        adPref = Gdx.app.getPreferences("elrotro_ad");
        requestAdList();
        // requestAdList runs asynchronously, so this parses the cached list right away; it is
        // parsed again once the response has been stored.
        refreshAdList();
        setSize(WIDTH, HEIGHT);
        cover = new BaseImage();
        img = new BaseImage();
        close = new BaseImage();
        addActor(img);
        addActor(close);
        initListeners();
        // Drawable setup is deferred to the next frame through postRunnable; setScale(0) keeps the
        // group invisible until show scales it up.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                cover.setDrawable(BaseImage.getDrawable(Color.WHITE, 1, 1));
                cover.setColor(Color.CLEAR);
                cover.setSize(WIDTH, HEIGHT);
                close.setDrawable("common/ad/ad_close.png");
                setOrigin(Align.center);
                setScale(0);
            }
        });
    }

    public void show(BaseStage stage) {
        if (EVENT.getUid() != null) return;
        if (adBean == null) return;
        // The interval is in seconds, so it is converted to milliseconds; with interval 30 and the
        // last show 20 s ago, 20000 <= 30000 and the call returns.
        if (System.currentTimeMillis() - lastTime <= adBean.getInterval_time() * 1000) {
            return;
        }
        lastTime = System.currentTimeMillis();

        stage.addActors(cover, this);
        cover.addAction(alpha(0.65f, 0.5f));
        // The image loads after a 0.05 s delay, then the group overshoots to 1.2 and settles at 1,
        // so isShow turns true about 0.55 s after the call.
        addAction(sequence(delay(0.05f, run(new Runnable() {
            @Override
            public void run() {
                setImg(adBean);
            }
        })), scaleTo(1.2f, 1.2f, 0.3f), scaleTo(1f, 1f, 0.2f), run(new Runnable() {
            @Override
            public void run() {
                isShow = true;
            }
        })));
    }

    public boolean isShow() {
        return isShow;
    }

    private void refresh() {
        // The width is capped at 960 when the image is wider than that and relatively wider than
        // the group; otherwise the height is capped at 600. For example, a 1200x400 image in a
        // 1280x720 group gives 0.9375 > 0.556, so it becomes 960x320.
        if (img.getWidth() > 960f && (img.getWidth() / getWidth() > img.getHeight() / getHeight())) {
            img.setSize(960f, img.getHeight() / img.getWidth() * 960f);
        } else if (img.getHeight() > 600f) {
            img.setSize(img.getWidth() / img.getHeight() * 600f, 600f);
        }
        img.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        // The close button is centred half its width times sin 45 (about 0.707) inside the image's
        // top-right corner; a 60 px button sits about 21.2 px in on each axis, overlapping the
        // corner.
        float offset = close.getWidth() * 0.5f;
        offset *= MathUtils.sinDeg(45);
        close.setPosition(img.getX(Align.topRight) - offset, img.getY(Align.topRight) - offset, Align.center);
    }

    private void downloadImg(AdBean bean) {
        final File file = new File(dir + "ad_" + bean.getId());
        // An image is fetched only when its file does not exist, so each id is downloaded once
        // while the file remains.
        if (!file.exists()) {
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
            Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.GET)
                    .url(bean.getImg_url()).build();
            httpRequest.setTimeOut(5000);

            Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    // Integer division by 100 tests the status class: 204 gives 2 and is written,
                    // while 304 gives 3 and is dropped.
                    if (httpResponse.getStatus().getStatusCode() / 100 != 2) return;
                    byte[] bytes = httpResponse.getResult();
                    try {
                        if (!file.exists()) {
                            // The parent folder is created on the first download.
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(bytes);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Throwable t) {

                }

                @Override
                public void cancelled() {

                }
            };

            Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
        }
    }

    private void setImg(AdBean bean) {
        try {
            // The previous texture is disposed before the new one loads, including a default
            // texture from an earlier fallback, so only one ad texture is held at a time.
            Drawable da = img.getDrawable();
            if (da instanceof TextureRegionDrawable) {
                ((TextureRegionDrawable) da).getRegion().getTexture().dispose();
            }
            Texture texture = new Texture(Gdx.files.absolute(dir + "ad_" + bean.getId()));
            img.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
        } catch (Exception e) {
            e.printStackTrace();
            // If the file is missing or unreadable, the bundled default image is shown instead.
            img.setDrawable(new TextureRegionDrawable(new TextureRegion(
                    new Texture(Resource.getFile("common/ad/ad_default.png")))
            ));
        }
        refresh();
    }

    private void initListeners() {
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        img.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                long current = System.currentTimeMillis();
                // Taps within 1000 ms of the last accepted one are ignored, which prevents
                // duplicate visit reports and duplicate page openings.
                if (current - lastClick > 1000) {
                    sendClick();
                    EVENT.gotoWeb(adBean.getAd_url());
                    lastClick = current;
                }
            }
        });
    }

    public void hide() {
        isShow = false;
        cover.addAction(fadeOut(0.5f));
        // The group pops to 1.2, then shrinks to 0 over 0.5 s in total; only then is the next bean
        // drawn and the cover and the group removed.
        addAction(sequence(scaleTo(1.2f, 1.2f, 0.2f),
                scaleTo(0, 0, 0.3f), run(new Runnable() {
            @Override
            public void run() {
                // random() returns null on an empty array, and show then returns early.
                adBean = adBeans.random();
                cover.remove();
            }
        }), Actions.removeActor()));
    }

    public void requestAdList() {
        Net.HttpRequest req = new Net.HttpRequest(Net.HttpMethods.POST);
        req.setTimeOut(5000);
        req.setUrl(ip+"myt_file/gameAction_adScreen.do");
        Map<String, String> data = new HashMap<>();
        // Characters 3 and 4 of the class id select a type constant whose id is sent. A code that
        // matches no constant makes valueOf throw, and a class id shorter than 5 characters makes
        // substring throw.
        int typeId = type.valueOf(EVENT.getClassId().substring(3, 5)).id;
        data.put("type", typeId + "");
        data.put("classId", EVENT.getClassId());
        req.setContent(HttpParametersUtils.convertHttpParameters(data));
        Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                String result = response.getResultAsString();
                System.out.println(result);
                // Success requires the "result" field to equal "1"; the whole response body is
                // then cached for refreshAdList.
                boolean success = JSON.parseObject(result).getString("result").equals("1");
                if (!success) failed(null);
                else {
                    adPref.putString("ad_" + EVENT.getClassId(), result);
                    adPref.flush();
                    refreshAdList();
                }
            }

            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });
    }

    /**
     * The method is synchronized because it runs both from the constructor and from the request
     * callback. Any exception while reading or parsing is swallowed by the empty catch, and
     * adBeans stays as far as it was filled.
     */
    private synchronized void refreshAdList() {
        try {
            String jsonString = adPref.getString("ad_" + EVENT.getClassId());
            JSONArray banner_list = JSON.parseObject(jsonString).getJSONArray("banner_list");
            adBeans.clear();
            for (int i = 0; i < banner_list.size(); i++) {
                AdBean bean = banner_list.getObject(i, AdBean.class);
                // Every bean's image is downloaded, but only beans with status 1 join the random
                // pool.
                downloadImg(bean);
                if (bean.getStatus() == 1) adBeans.add(bean);
            }
            // A bean is picked only when none is set, so a refresh never replaces the current ad;
            // hide picks the next one.
            if (adBean == null) adBean = adBeans.random();
        } catch (Exception e) {
        }
    }

    private void sendClick() {
        if (adBean != null) {
            Net.HttpRequest req = new Net.HttpRequest(Net.HttpMethods.POST);
            req.setTimeOut(5000);
            req.setUrl(ip+"myt_file/gameAction_adVisit.do");
            Map<String, String> data = new HashMap<>();
            data.put("adId", adBean.getId() + "");
            // The package name is a fixed prefix plus the class id.
            data.put("pkgName", "com.elrotro." + EVENT.getClassId());
            data.put("clientVersion", EVENT.getVersion());
            req.setContent(HttpParametersUtils.convertHttpParameters(data));
            Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {

                }

                @Override
                public void failed(Throwable t) {

                }

                @Override
                public void cancelled() {

                }
            });
        }
    }

    /**
     * Maps the two-letter code inside the class id to the numeric type sent with the list request;
     * rz, py and sz all share 5.
     */
    private enum type {
        ma(2),
        en(3),
        lo(4),
        rz(5), py(5), sz(5);
        int id;

        type(int id) {
            this.id = id;
        }
    }
}
