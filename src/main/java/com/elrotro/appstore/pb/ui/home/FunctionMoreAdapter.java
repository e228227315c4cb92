package com.elrotro.appstore.pb.ui.home;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.model.BannerItem;
import com.elrotro.appstore.pb.util.DeviceInfo2;

import java.lang.ref.WeakReference;
import java.util.List;

public class FunctionMoreAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference from setFunctions, not copied, so later changes to the caller's list show
     * up on the next bind.
     */
    private List<BannerItem> functions;
    /**
     * Weak so this adapter does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef;

    public FunctionMoreAdapter(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setFunctions(List<BannerItem> functions) {
        this.functions = functions;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((FunctionMoreHolder) holder, position);
    }

    public FunctionMoreHolder createItemHolder(ViewGroup parent, int viewType) {
        return new FunctionMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_function_more_item, parent, false));
    }

    public void bindItemHolder(FunctionMoreHolder holder, int position) {
        // Only reached when getItemCount is above zero, which requires a non-null list.
        final BannerItem item = functions.get(position);
        holder.coverView.setImageURI(item.getImgUrl());
        holder.descriptionView.setText(item.getDescription());
        holder.nameView.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = activityRef.get();
                if (activity != null && item != null && !TextUtils.isEmpty(item.getUrl()) && item.getUrl().startsWith("kidsapp://")) {
                    DeviceInfo2.openUri(activity, item.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return functions == null ? 0 : functions.size();
    }

    class FunctionMoreHolder extends RecyclerView.ViewHolder {
        AppCompatTextView nameView;
        AppCompatTextView descriptionView;
        SimpleDraweeView coverView;

        public FunctionMoreHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            descriptionView = itemView.findViewById(R.id.description);
            coverView = itemView.findViewById(R.id.cover);
        }
    }
}
