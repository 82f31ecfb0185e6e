// Stands in for Realm (io.realm), whose native core cannot load here: an in-memory version holding
// only what this project's code calls.
package io.realm;

import android.widget.BaseAdapter;

/**
 * A ListView adapter over a live collection. It registers no change listener: the owner calls
 * notifyDataSetChanged after writes (as MainActivity.reloadAuthPersonListView does).
 */
public abstract class RealmBaseAdapter<T extends RealmModel> extends BaseAdapter {
    private final OrderedRealmCollection<T> adapterData;

    /**
     * Realm's adapter also adds a change listener here.
     */
    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        this.adapterData = data;
    }

    @Override
    public int getCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    @Override
    public T getItem(int position) {
        return adapterData == null ? null : adapterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
