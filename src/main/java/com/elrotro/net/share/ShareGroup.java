/*
 * Shows a 300 by 300 share panel with a close image. Clicking the panel reports the share to the
 * server and opens the platform share dialog. One ClickListener serves both images and branches on
 * which image it is attached to. A click posts the user id and class id to the share endpoint,
 * then at once builds a parameter map from a ShareBean. That map goes, with success and failure
 * callbacks, to a showShareDialog method found by reflection on the running Gdx.app class.
 */
package com.elrotro.net.share;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.net.IPUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ShareGroup extends BaseGroup {
    /**
     * Relative endpoint name; IPUtil.getInterfaceUrl builds the request URL from it.
     */
    private final String INTERFACE_NAME = "myt_activity/activityAction_shareActivity.do";
    private BaseImage bg;
    private BaseImage close;

    private int count = 1;

    public ShareGroup() {
        init();
        initListener();
    }

    private void init() {
        bg = new BaseImage(300, 300);
        // The group takes the background's size before close is placed, because close's position
        // is computed from getWidth and getHeight; the centered origin makes any scaling or
        // rotation pivot on the panel's middle.
        setSize(bg.getWidth(), bg.getHeight());
        setOrigin(Align.center);
        close = new BaseImage("common/ad/ad_close.png");
        Base.setPosInt(close, getWidth(), getHeight(), Align.center);
        addActors(bg, close);
    }

    private void initListener() {
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getListenerActor returns the image the listener was added to, not the child that
                // was hit, so these identity checks pick the branch.
                Actor actor = event.getListenerActor();
                if (actor == bg) {
                    // shareSuccess runs right after the request is sent, not from its response, so
                    // the dialog opens whether or not the server replies.
                    requestShare(BaseGame.EVENT.getUid(), null, BaseGame.EVENT.getClassId());
                    /*****此处为模拟分享参数,若分享失败必须使用requestShare中失败的回调******/
                    ShareBean bean = new ShareBean();
                    shareSuccess(bean);
                    count++;
                } else if (actor == close) {

                }
            }
        };
        bg.addListener(listener);
        close.addListener(listener);

    }

    private void requestShare(String Uid, String Token, String activityId) {
        final Net.HttpRequest req = new Net.HttpRequest(Net.HttpMethods.POST);
        // Timeout is in milliseconds: 5 * 1000 gives five seconds.
        req.setTimeOut(5 * 1000);
        req.setUrl(IPUtil.getInterfaceUrl(INTERFACE_NAME));

        Map<String, String> data = new HashMap<String, String>();

        Gdx.app.log("share", "Uid:" + Uid);
        data.put("Uid", Uid);

        Gdx.app.log("share", "activityId:" + activityId);
        data.put("activityId", activityId);

        // convertHttpParameters URL-encodes the map into key=value pairs joined by &, for example
        // Uid=u1&activityId=7.
        req.setContent(HttpParametersUtils.convertHttpParameters(data));

        Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String result = httpResponse.getResultAsString();
                Gdx.app.log("share", result);
                ShareBean bean = JSON.parseObject(result, ShareBean.class);
            }

            @Override
            public void failed(Throwable t) {
                // A network error or timeout lands here and only logs through shareFailed.
                shareFailed();
            }

            @Override
            public void cancelled() {
                Gdx.app.log("share", "cancelled");
            }
        });
    }

    private void shareSuccess(ShareBean bean) {
        final HashMap<String, Object> shareParamsM = new HashMap<String, Object>();
        // The map always carries orderId from the bean; the switch adds shareType, title, text and
        // an image or link.
        shareParamsM.put("orderId", bean.getOrderId());
        /*****************模拟不同分享类型 测试效果,正式使用根据 bean.getShareType()**************/
        bean.setShareType("1");
        // Integer.valueOf parses the type string, so "1" reaches case 1 and sends shareType 4 with
        // text, title, imageUrl and url; a number outside 0 to 3 leaves only orderId, and a
        // non-numeric string throws NumberFormatException.
        switch (Integer.valueOf(bean.getShareType())) {
            case 0:
                //带图分享，本地
                shareParamsM.put("shareType", 2);
                shareParamsM.put("title", "title,title");
                shareParamsM.put("text", "text,text");
                shareParamsM.put("imagePath", BaseGame.EVENT.getAbsPath() + "common/ad/ad_default.png");
                break;
            case 1:
                //图文分享
                shareParamsM.put("shareType", 4);
                shareParamsM.put("text", "text,text");
                shareParamsM.put("title", "title,title");
                shareParamsM.put("imageUrl", "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/logo_white_fe6da1ec.png");
                shareParamsM.put("url", "https://www.baidu.com/");
                break;
            case 2:
                //带图分享，网络
                shareParamsM.put("shareType", 2);
                shareParamsM.put("title", "title,title");
                shareParamsM.put("text", "text,text");
                shareParamsM.put("imageUrl", "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/logo_white_fe6da1ec.png");
                break;
            case 3:
                //文本分享
                shareParamsM.put("shareType", 1);
                shareParamsM.put("title", "title,title");
                shareParamsM.put("text", "text,text");
                break;
        }

        // getDeclaredMethod below only sees methods declared on this exact runtime class, not
        // inherited ones.
        Class clz = Gdx.app.getClass();
        try {
            // Each failure in this launcher lookup is printed and skipped, so the dialog lookup
            // below still runs whether or not the class exists.
            Class iosMoe = Class.forName("com.elrotro.mgarden.IOSMoeLauncher");
            try {
                Method getInstance = iosMoe.getDeclaredMethod("get");

                try {
                    getInstance.invoke(iosMoe);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // The backend must declare exactly this signature, a HashMap then two Runnables;
            // otherwise NoSuchMethodException is logged and no dialog appears.
            Method showShareDialog = clz.getDeclaredMethod("showShareDialog", HashMap.class, Runnable.class, Runnable.class);
            try {
                // The map and two callbacks are passed, matching the three-parameter method.
                showShareDialog.invoke(Gdx.app, shareParamsM, new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.log("share", "success");
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        shareFailed();
                    }
                });
            } catch (IllegalAccessException e) {
                Gdx.app.log("share", "IllegalAccessException");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Wraps any exception thrown inside showShareDialog itself.
                Gdx.app.log("share", "InvocationTargetException");
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            Gdx.app.log("share", "NoSuchMethodException");
            e.printStackTrace();
        }
    }

    private void shareFailed() {
        Gdx.app.log("share", "failed");
    }
}
