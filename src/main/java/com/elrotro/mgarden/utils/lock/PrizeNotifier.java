/*
 * Polls a server for a popup prize and hands it to registered Observers as a PrizeBean. checkPopup
 * throttles requests through the static nextCheckTime. fetchPopup posts the uid and token from the
 * "user" preferences. A successful response either goes straight to observers, when it has an
 * activity id and open mode 2, or first has its image downloaded. downloadImage runs on
 * AdManager's executor, stores the image under prize/ with a name derived from its URL, and
 * notifies observers only once the file is in place, so observers are called on background
 * threads.
 */
package com.elrotro.mgarden.utils.lock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.elrotro.mgarden.data.PrizeBean;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.UUID;

public class PrizeNotifier extends Observable{
    private PrizeNotifier(){

    }

    /**
     * Eagerly created singleton; the constructor is private, so this is the only instance.
     */
    static PrizeNotifier instance = new PrizeNotifier();
    public static PrizeNotifier getInstance(){
        return instance;
    }

    /**
     * Starts at class-load time, so the first checkPopup fetches at once. Only a successful
     * response pushes it ahead, so after a failed request every checkPopup call fetches again.
     */
    public static long nextCheckTime = System.currentTimeMillis();

    void fetchPopup(){
        Preferences pref = Gdx.app.getPreferences("user");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uid", pref.getString("uid", ""));
        params.put("token", pref.getString("token", ""));
        params.put("actionId", "4");
        NetApi.postQuiet("myt_file/gameAction_getPopupWindow.do", params,
                new NetApi.ResultCallback2(){
            @Override
            public void fail(NetResult result) {
            }

            @Override
            public void success(NetResult result) {
                handlePrize((PrizeBean) result);
            }

            public void handlePrize(final PrizeBean bean) {
                // The uid sent with the request is copied into the bean so observers can see which
                // user it belongs to.
                bean.setUid(params.get("uid"));
                // A non-empty activity id with open mode 2 is published without an image; every
                // other case, including a missing or empty id, downloads the image first.
                if (null != bean.getActivityId() && 0 != bean.getActivityId().length()){
                    if (2 == bean.getOpenMode()) {
                        PrizeNotifier.this.setChanged();
                        PrizeNotifier.this.notifyObservers(bean);
                    } else {
                        downloadImage(bean);
                    }
                }else{
                    downloadImage(bean);
                }

                // 10 * 60 * 1000 = 600000 ms. It is set as soon as handling starts, while an image
                // download may still be running.
                nextCheckTime = System.currentTimeMillis() + 10 * 60 * 1000;
            }
        });
    }

    public void checkPopup(){
        // Calls before nextCheckTime do nothing, so callers can invoke this as often as they like.
        if(System.currentTimeMillis() < nextCheckTime){
            return;
        }
        fetchPopup();
    }

    void downloadImage(final PrizeBean bean){
        if (null != bean) {
            AdManager.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Plain GET that follows redirects and times out after 60000 ms.
                    Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
                    httpRequest.setUrl(bean.getImgUrl());
                    httpRequest.setFollowRedirects(true);
                    httpRequest.setTimeOut(60000);
                    AdManager.netImpl.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            // Any status other than 200 is ignored: no notification and no retry
                            // until the next popup check.
                            if (httpResponse.getStatus().getStatusCode() == 200) {
                                InputStream inputStream = null;
                                FileOutputStream fileOutputStream = null;
                                try {
                                    inputStream = httpResponse.getResultAsStream();
                                    // A name-based UUID of the URL bytes with the dashes removed,
                                    // so the same URL always maps to the same file, which then
                                    // acts as a cache.
                                    String filename = ("" + UUID.nameUUIDFromBytes(bean.getImgUrl().getBytes())).replaceAll("-", "");
                                    File prizeImgFile = new File(Platform.get().getAppManager().getAbsPath() + "prize" + File.separator + filename);
                                    // A cached image is reused; the response stream is opened but
                                    // not read, and it is closed in finally.
                                    if(!prizeImgFile.exists()) {
                                        // Writing to a _temp file and renaming it afterward means
                                        // the final name appears only after the whole body is
                                        // written, so a partial download is never taken as cached.
                                        File tempFile = new File(Platform.get().getAppManager().getAbsPath() + "prize" + File.separator + filename + "_temp");
                                        if (!tempFile.getParentFile().exists()) {
                                            tempFile.getParentFile().mkdirs();
                                        }
                                        fileOutputStream = new FileOutputStream(tempFile);
                                        byte[] buffer = new byte[2048];
                                        int nCount;
                                        while (-1 != (nCount = inputStream.read(buffer))) {
                                            fileOutputStream.write(buffer, 0, nCount);
                                        }
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                        // If the rename fails, observers are not notified.
                                        if (tempFile.renameTo(prizeImgFile)){
                                            bean.setSaveImgPath(prizeImgFile.getAbsolutePath());
                                            PrizeNotifier.this.setChanged();
                                            PrizeNotifier.this.notifyObservers(bean);
                                        }
                                    }else {
                                        bean.setSaveImgPath(prizeImgFile.getAbsolutePath());
                                        PrizeNotifier.this.setChanged();
                                        PrizeNotifier.this.notifyObservers(bean);
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (null != inputStream) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (null != fileOutputStream) {
                                        try {
                                            // Second close of a stream already closed on the
                                            // success path; it still matters when an exception
                                            // interrupted the copy.
                                            fileOutputStream.close();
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
            });
        }
    }
}
