// Stand-in for vlayout (Alibaba; not on Maven Central): joins several section adapters into one
// RecyclerView adapter, each section after the one before; item types are kept apart per section.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private static final int TYPES_PER_SECTION = 1 << 16;

    private final List<Adapter> adapters = new ArrayList<>();
    private final VirtualLayoutManager layoutManager;

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
    }

    public void addAdapter(Adapter adapter) {
        adapter.onCreateLayoutHelper();
        adapters.add(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter a : adapters) {
            count += a.getItemCount();
        }
        return count;
    }

    /** {section index, position inside the section} */
    private int[] find(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            int c = adapters.get(i).getItemCount();
            if (position < c) {
                return new int[]{i, position};
            }
            position -= c;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = find(position);
        // Types are always offset by section (section 1, type 3 gives 65539) because
        // hasConsistItemType is ignored; vlayout passes the adapters' own types through when it is
        // true.
        return at[0] * TYPES_PER_SECTION + (adapters.get(at[0]).getItemViewType(at[1]) & (TYPES_PER_SECTION - 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapters.get(viewType / TYPES_PER_SECTION).onCreateViewHolder(parent, viewType % TYPES_PER_SECTION);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = find(position);
        adapters.get(at[0]).onBindViewHolder(holder, at[1]);
    }
}
