/*
 * Shows a list of lessons in a RecyclerView, where each row offers buy, download, update, open or
 * delete. The choice depends on the lesson's pay flag, the locally recorded versions in
 * GApplication.RECORD, and any running download held by the shared DownloadManager. loadMore and
 * refresh feed the list and may pin the "common" lesson at index 0 while its recorded zip or dex
 * version is behind. recordUpdate drops that pinned row once it has caught up. Opening or
 * downloading a lesson first goes through GApplication.downloadCommon, and row 0 is rebound if it
 * holds "common". Purchases post to the server and set is_pay, while deletes remove the database
 * row and the game folder on a pool thread.
 */
package com.elrotro.garden.adapter;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.garden.bean.BuyResponceBean;
import com.elrotro.garden.bean.LessonBean;
import com.elrotro.garden.bean.RecordBean;
import com.elrotro.garden.db.ClazzColumns;
import com.elrotro.mgarden.utils.GameActivity;
import com.elrotro.garden.network.Network;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.network.download.DexDownload;
import com.elrotro.garden.network.download.Download;
import com.elrotro.garden.network.download.DownloadManager;
import com.elrotro.garden.network.download.ZipDownload;
import com.elrotro.garden.ui.BaseActivity;
import com.elrotro.garden.ui.WheatActivity;
import com.elrotro.garden.ui.loading.Loading;
import com.elrotro.garden.ui.widget.BuyDialog;
import com.elrotro.garden.ui.widget.DelDialog;
import com.elrotro.garden.ui.widget.PayResultDialog;
import com.elrotro.garden.utils.AsyncTask;
import com.elrotro.garden.utils.ConnectiveUtils;
import com.elrotro.garden.utils.IOUtils;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryViewHolder> {
    BaseActivity activity;

    private List<LessonBean> datas;
    /**
     * Latest "common" lesson passed to loadMore or refresh; may be null, and is what launcherGame
     * and downloadGame compare against or hand to downloadCommon.
     */
    LessonBean commonBean;
    private View empty;
    /**
     * Shared singleton keyed by package name, so a rebound row can find and reattach to a download
     * that outlived its previous holder.
     */
    DownloadManager mDownloadManager = DownloadManager.getInstance(GApplication.instance);
    /**
     * Chosen once from the stage and reused both as the cover placeholder and as the image shown
     * in the buy and delete dialogs.
     */
    int placeholderID;
    /**
     * Stage is compared as a string, so any value other than the three listed, including null,
     * falls through to the last placeholder.
     */
    public LibraryAdapter(BaseActivity activity, View empty, String stage) {
        this.empty = empty;
        this.activity = activity;
        if (TextUtils.equals(stage, "100")) {//数学
            placeholderID = R.drawable.ic_class_math_default;
        } else if (TextUtils.equals(stage, "101")) {//英语
            placeholderID = R.drawable.ic_class_english_default;
        } else if (TextUtils.equals(stage, "103")) {//识字
            placeholderID = R.drawable.ic_class_literacy_default;
        } else {//逻辑训练
            placeholderID = R.drawable.ic_class_logic_default;
        }
    }

    @Override
    public LibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new LibraryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_library_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final LibraryViewHolder holder, final int position) {
        // Binding always resets the row first, then picks one of four states: unpaid, installed
        // and current, installed but outdated, or not installed; an active download overrides the
        // button last.
        final LessonBean bean = datas.get(position);
        holder.setTag(bean.getPkg_name());
        // Progressive rendering lets progressive JPEG covers appear gradually while loading.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(bean.getGame_cover()))
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(holder.cover.getController())
                .build();
        holder.cover.getHierarchy().setPlaceholderImage(placeholderID);
        holder.cover.setController(controller);
        // Holders are recycled, so the progress views and every listener are cleared here;
        // otherwise, for example, a long-press delete from an installed row would survive onto an
        // unpaid one.
        holder.view.setVisibility(View.INVISIBLE);
        holder.mProgressBar.setVisibility(View.INVISIBLE);
        holder.button.setOnClickListener(null);
        holder.cover.setOnClickListener(null);
        holder.cover.setOnLongClickListener(null);

        holder.name.setText(bean.getApk_name());
        // A price of -1 tells the holder the lesson is owned, so notifyStatus(0) shows the
        // download label instead of a price.
        holder.setPrice(bean.getIs_pay() == 0 ? bean.getKernelPrice() : -1);
        holder.notifyStatus(0);
        if (bean.getIs_pay() == 0) {
            holder.setPrice(bean.getKernelPrice());
            holder.button.setText("[icon]" + bean.getKernelPrice());
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(bean, position);
                }
            });
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(bean, position);
                }
            });
        } else {//已买还要检查是否更新
            // RECORD is keyed by package name; a present entry means the lesson is installed
            // locally.
            if (GApplication.RECORD.containsKey(bean.getPkg_name())) {
                final RecordBean mRecordBean = GApplication.RECORD.get(bean.getPkg_name());
                // A lesson counts as current only when both recorded versions reach the server's.
                // For example, record zip 3 / dex 2 against lesson zip 3 / dex 3 takes the update
                // branch.
                if (mRecordBean.getZip_version() >= bean.getZip_version() &&mRecordBean.getDex_version() >= bean.getDex_version()) {
                    holder.button.setText("打开");
                    // The "common" row never gets the long-press delete.
                    if (!TextUtils.equals(bean.getPkg_name(),"common")) {
                        holder.cover.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                delete(bean, position);
                                return true;
                            }
                        });
                    }
                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launcherGame(bean);
                        }
                    });
                    holder.cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launcherGame(bean);
                        }
                    });

                } else {//更新按钮
                    holder.button.setText("更新");
                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadGame(bean, mRecordBean, holder,position);
                        }
                    });
                    // While an update is pending, tapping the cover still opens the installed
                    // version; only the button downloads.
                    holder.cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launcherGame(bean);
                        }
                    });
                    if (!TextUtils.equals(bean.getPkg_name(),"common")) {
                        holder.cover.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                delete(bean, position);
                                return true;
                            }
                        });
                    }
                }
            } else {//下载
                holder.button.setText("下载");
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadGame(bean, null, holder,position);
                    }
                });
            }

            // Set last so it replaces whichever button listener was chosen above: while a download
            // runs, the button cancels it. bindView moves progress reporting onto this possibly
            // recycled holder.
            if (mDownloadManager.isDownloading(bean.getPkg_name())) {
                mDownloadManager.find(bean.getPkg_name()).bindView(holder);
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDownloadManager.cancelByTag(bean.getPkg_name());
                        // Rebinding after the cancel lets the row fall back to its non-downloading
                        // state.
                        notifyItemChanged(position);
                    }
                });
            }
        }
    }

    /**
     * Opens a lesson only when "common" is recorded and not behind commonBean on either version.
     * Otherwise it starts the common download and shows a toast instead. With commonBean null and
     * common recorded, it launches straight away.
     */
    void launcherGame(LessonBean bean) {
        if (GApplication.RECORD.containsKey("common")) {
            RecordBean mCommonRecordBean = GApplication.RECORD.get("common");
            if (commonBean != null && (commonBean.getZip_version() > mCommonRecordBean.getZip_version()
                    || commonBean.getDex_version() > mCommonRecordBean.getDex_version())) {
                GApplication.instance.downloadCommon(commonBean);
                // Row 0 is refreshed only when it is the pinned common row, so that row can pick
                // up the new download's progress.
                if (TextUtils.equals(datas.get(0).getPkg_name(), "common")) {
                    notifyItemChanged(0);
                }
                ToastUtils.show("common更新···");
            } else {
                // GameActivity receives the shared games directory and the package name as the
                // class to load.
                Intent intent = new Intent(activity, GameActivity.class);
                intent.putExtra("classPath", GApplication.PATH_PARENT_GAMES);
                intent.putExtra("classId", bean.getPkg_name());
                activity.startActivity(intent);
            }
        } else {//下载common
            GApplication.instance.downloadCommon(commonBean);
            if (TextUtils.equals(datas.get(0).getPkg_name(), "common")) {
                notifyItemChanged(0);
            }
            ToastUtils.show("common下载···");
        }
    }
    /**
     * Always triggers the common check first, then either asks for confirmation on mobile data or
     * queues the download at once. A DexDownload is used only when the local zip is already at
     * least the server's; otherwise the full zip is fetched. For example, record zip 2 against
     * lesson zip 2 / dex 5 fetches dex_url, while a null record fetches zip_url.
     */
    void downloadGame(final LessonBean bean,final RecordBean mRecordBean,final LibraryViewHolder holder,final int position) {
        //检查common
        GApplication.instance.downloadCommon(commonBean);
        if (TextUtils.equals(datas.get(0).getPkg_name(), "common")) {
            notifyItemChanged(0);
        }
        if (ConnectiveUtils.isMobileConnectivity(GApplication.instance)){
            PayResultDialog dialog = new PayResultDialog(activity);
            dialog.setButtonOk("下载");
            dialog.setButtonCancel("取消");
            dialog.show("是否要使用移动网络下载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.buttonOk) {
                        Download download;
                        // Same choice and queueing as the non-mobile branch below, only deferred
                        // until the dialog's OK button is pressed.
                        if (mRecordBean != null &&mRecordBean.getZip_version() >= bean.getZip_version()) {
                            download = new DexDownload();
                            download.setUrl(bean.getDex_url());
                        } else {
                            download = new ZipDownload();
                            download.setUrl(bean.getZip_url());
                        }
                        if (mRecordBean != null) {
                            // Existing installs start in status 6, which LibraryViewHolder renders
                            // with the update label.
                            download.setBeginStatus(6);
                        }
                        download.setTag(bean.getPkg_name());
                        download.setBean(bean);
                        // Only a non-null result from put leads to binding the holder and
                        // rebinding the row.
                        if (mDownloadManager.put(download, bean.getPkg_name()) != null) {
                            download.bindView(holder);
                            notifyItemChanged(position);
                        }
                    }
                }
            },R.mipmap.ic_launcher);
        }else {
            Download download;
            if (mRecordBean != null &&mRecordBean.getZip_version() >= bean.getZip_version()) {
                download = new DexDownload();
                download.setUrl(bean.getDex_url());
            } else {
                download = new ZipDownload();
                download.setUrl(bean.getZip_url());
            }
            if (mRecordBean != null) {
                download.setBeginStatus(6);
            }
            download.setTag(bean.getPkg_name());
            download.setBean(bean);
            if (mDownloadManager.put(download, bean.getPkg_name()) != null) {
                download.bindView(holder);
                notifyItemChanged(position);
            }
        }

    }
    /**
     * Confirms through BuyDialog, then posts the stored uid and token with the package name.
     * Result 1 marks the lesson paid, stores the returned kernel count and rebinds the row. Result
     * -99 offers a dialog leading to WheatActivity, and any other result just toasts the server
     * description.
     */
    void buy(final LessonBean mLessonBean, final int position) {
        new BuyDialog(activity).show(mLessonBean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.buttonOk) {
                    activity.showLoading("购买中(" + mLessonBean.getApk_name() + ")···");
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", PreferencesUtils.getString(GApplication.instance, "SP_UID_KEY"));
                    params.put("token", PreferencesUtils.getString(GApplication.instance, "SP_TOKEN_KEY"));
                    params.put("pkg_name", mLessonBean.pkg_name);
                    Network.doPost("http://www.garden-shop.example:80/myt_pay/buyClassAction_buyMarketClass.do",
                            params, new TextResponceCallback<BuyResponceBean>(BuyResponceBean.class) {
                                @Override
                                public void onResponse(BuyResponceBean bean) {
                                    activity.hideLoading();
                                    if (bean.getResult() == 1) {
                                        // Mutating the bean held in the list makes the next bind
                                        // take the paid branch, which shows the download button.
                                        mLessonBean.setIs_pay(1);
                                        PreferencesUtils.putInt(GApplication.instance, "SP_KERNEL_KEY", bean.getKernel_num());
                                        notifyItemChanged(position);

                                        ToastUtils.show(bean.getDescription());
                                    } else {
                                        if (bean.getResult() == -99) {
                                            PayResultDialog dialog = new PayResultDialog(activity);
                                            dialog.setButtonOk("购买麦粒");
                                            dialog.setButtonCancel("再想想");
                                            dialog.show(bean.getDescription(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (v.getId() == R.id.buttonOk) {
                                                        Intent intent = new Intent(activity, WheatActivity.class);
                                                        activity.startActivity(intent);
                                                    }
                                                }
                                            }, R.drawable.bg_recharge01);
                                        } else {
                                            ToastUtils.show(bean.getDescription());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(IOException e) {
                                    // The loading overlay is hidden on both outcomes so it never
                                    // stays on screen after the request ends.
                                    activity.hideLoading();
                                    ToastUtils.show(e.getMessage());
                                }
                            });
                }
            }
        }, placeholderID);
    }
    @Override
    public int getItemCount() {
        // The list stays null until the first loadMore or refresh, giving zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * The first call adopts the given list itself, and later calls append to it. The common lesson
     * is pinned at index 0 when it is unrecorded or behind on zip or dex.
     */
    public void loadMore(List<LessonBean> datas, LessonBean commonBean) {
        this.commonBean = commonBean;
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }

        if (commonBean != null) {
            RecordBean bean = GApplication.RECORD.get("common");
            if (bean == null || bean.getZip_version() < commonBean.getZip_version() ||bean.getDex_version() < commonBean.getDex_version()) {
                // Marking common as paid makes it bind through the owned branch rather than
                // showing a price.
                commonBean.setIs_pay(1);
                if (this.datas == null) {
                    this.datas = new ArrayList<>();
                }
                // Checking row 0 keeps appended pages from inserting a second common entry.
                if (this.datas.isEmpty() || !TextUtils.equals(this.datas.get(0).getPkg_name(), "common")) {
                    this.datas.add(0, commonBean);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Replaces the whole list with the given one and prepends common whenever it is unrecorded or
     * behind, then rebinds everything.
     */
    public void refresh(List<LessonBean> datas, LessonBean commonBean) {
        this.commonBean = commonBean;
        this.datas = datas;
        if (commonBean != null) {
            RecordBean bean = GApplication.RECORD.get("common");
            if (bean == null || bean.getZip_version() < commonBean.getZip_version() ||bean.getDex_version() < commonBean.getDex_version()) {
                commonBean.setIs_pay(1);
                if (this.datas == null) {
                    this.datas = new ArrayList<>();
                }
                this.datas.add(0, commonBean);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Called after local records change. If row 0 is common and its record now meets both
     * versions, only that row is removed; if row 0 is not common, all rows are rebound. A common
     * row that is still behind causes no change.
     */
    public void recordUpdate(){
        if (datas !=null && datas.size() > 0) {
            LessonBean mLessonBean = datas.get(0);
            if (TextUtils.equals(mLessonBean.getPkg_name(), "common")) {
                RecordBean bean = GApplication.RECORD.get("common");
                if (bean != null && bean.getZip_version() >= mLessonBean.getZip_version() && bean.getDex_version() >=
                        mLessonBean.getDex_version()) {
                    notifyItemRemoved(0);
                    datas.remove(0);
                }
            } else {
                notifyDataSetChanged();
            }
        }

    }
    /**
     * Confirms through DelDialog, shows a loading overlay, then runs the delete on AsyncTask's
     * pool so the database and file work stay off the main thread.
     */
    void delete(final LessonBean bean, final int position) {
            new DelDialog(activity).show(bean, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.buttonOk) {
                        final Loading mLoading = new Loading(GApplication.instance);
                        // The overlay is built on the application context rather than the
                        // activity, so its window is typed as a system alert.
                        mLoading.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        mLoading.show("删除···");
                        if (v.getId() == R.id.buttonOk) {

                            // Deletes the ClazzColumns row matching the lesson's class_id. Only
                            // when a row was removed does it post the refresh and toast, then
                            // delete the folder under PATH_PARENT_GAMES. The result is whether
                            // that folder deletion succeeded, or false when no row matched.
                            Callable<Boolean> work = new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    try {
                                        ContentResolver mContentResolver = GApplication.instance.getContentResolver();
                                        int rows = mContentResolver.delete(ClazzColumns.URI_DELETE
                                                , "id=?", new String[]{bean.getClass_id()});
                                        if (rows > 0) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Rebinding reads RECORD and the download manager
                                                    // again to pick the row's state.
                                                    notifyItemChanged(position);
                                                    ToastUtils.show("删除成功");
                                                }
                                            });

                                            return IOUtils.deleteFile(new File(GApplication.PATH_PARENT_GAMES + bean.getPkg_name()));
                                        } else {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.show("删除失败");
                                                }
                                            });
                                        }
                                    } finally {
                                        // In finally so the overlay is dismissed even when the
                                        // delete throws.
                                        mLoading.dismiss();
                                    }
                                    return false;
                                }
                            };
                            // The FutureTask's result is not read here; any exception from the
                            // work ends up inside the future instead of reaching the pool thread.
                            FutureTask<Boolean> mFutureTask = new FutureTask<Boolean>(work);
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(mFutureTask);

                        }
                    }
                }
            }, placeholderID);
    }
}
