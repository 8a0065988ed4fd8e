/*
 * Holds a mutable list of items for an AdapterView and inflates or reuses one layout per row, with
 * a separately settable layout for drop-down rows. Each mutator changes the list while holding
 * mLock and then, if mNotifyOnChange is set, calls notifyDataSetChanged, which sets the flag back
 * to true. Row views are returned exactly as inflated or recycled. Subclasses fill in their
 * content through getObjects, getItem and getCount.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpinnerAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    private int mDropDownResource;
    private int mFieldId;
    /**
     * Checked by each mutator before notifying; notifyDataSetChanged sets it back to true.
     */
    private boolean mNotifyOnChange;

    private LayoutInflater mDropDownInflater;
    /**
     * Guards list changes only; getCount, getItem and getObjects read the list without it.
     */
    private final Object mLock;
    private List<T> mObjects;
    /**
     * getAutofillOptions offers the items only while this is true; every mutator except sort sets
     * it to false.
     */
    private boolean mObjectsFromResources;


    private SpinnerAdapter(Context context, int resource,
                           int textViewResourceId, List<T> objects,
                           boolean objectsFromResources) {
        mLock = new Object();
        mFieldId = 0;
        mNotifyOnChange = true;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Drop-down rows use the same layout until setDropDownViewResource changes it.
        mResource = mDropDownResource = resource;
        mObjects = objects;
        mObjectsFromResources = objectsFromResources;
        mFieldId = textViewResourceId;
    }

    public SpinnerAdapter(Context context, int textViewResourceId) {
        // The single int is taken as the row layout, and the text view id becomes 0.
        this(context, textViewResourceId, 0, new ArrayList());
    }

    public SpinnerAdapter(Context context, int resource, int textViewResourceId) {
        this(context, resource, textViewResourceId, new ArrayList());
    }

    public SpinnerAdapter(Context context, int textViewResourceId, T[] objects) {
        // Arrays.asList gives a fixed-size list backed by the array. Adding or removing elements
        // through this adapter therefore throws UnsupportedOperationException, and sort reorders
        // the caller's array.
        this(context, textViewResourceId, 0, Arrays.asList(objects));
    }

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        this(context, resource, textViewResourceId, Arrays.asList(objects));
    }

    /**
     * The list is used as given, not copied, so later changes made by the caller show up in the
     * adapter.
     */
    public SpinnerAdapter(Context context, int textViewResourceId, List<T> objects) {
        this(context, textViewResourceId, 0, objects);
    }

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        // Every public constructor ends here with objectsFromResources false.
        this(context, resource, textViewResourceId, objects, false);
    }

    public Context getContext() {
        return this.mContext;
    }

    public List<T> getObjects() {
        // Returns the live list. Changes made through it skip mLock and send no notification.
        return this.mObjects;
    }

    public void add(T object) {
        synchronized (mLock) {
            this.mObjects.add(object);
            mObjectsFromResources = false;
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        synchronized (mLock) {
            mObjects.addAll(collection);
            mObjectsFromResources = false;
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void addAll(T ... items) {
        synchronized (mLock) {
            Collections.addAll(mObjects, items);
            mObjectsFromResources = false;
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        synchronized (mLock) {
            this.mObjects.add(index, object);
            this.mObjectsFromResources = false;
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void remove(T object) {
        synchronized (mLock) {
            // Removes only the first element equal to object. If nothing matches, nothing changes,
            // but observers are still notified.
            mObjects.remove(object);
            mObjectsFromResources = false;
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void clear() {
        synchronized (mLock) {
            this.mObjects.clear();
            this.mObjectsFromResources = false;
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            // Collections.sort is stable, and a null comparator sorts by natural order.
            Collections.sort(this.mObjects, comparator);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mNotifyOnChange = true;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items are inserted, removed or sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(mInflater, position, convertView, parent, mResource);
    }

    private View createViewFromResource(LayoutInflater inflater, int position,
                                        View convertView, ViewGroup parent,
                                        int resource) {
        final View view;
        // A non-null convertView is reused as is, so it must come from the same layout. No data is
        // bound to it here.
        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        return view;
    }

    /**
     * <p>Sets the layout resource to create the drop down views.</p>
     *
     * @param resource the layout resource defining the drop down views
     * @see #getDropDownView(int, android.view.View, android.view.ViewGroup)
     */
    public void setDropDownViewResource(int resource) {
        this.mDropDownResource = resource;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // mDropDownInflater is used only when it is set; otherwise drop-down rows use the
        // adapter's own inflater.
        final LayoutInflater inflater = mDropDownInflater == null ? mInflater : mDropDownInflater;
        return createViewFromResource(inflater, position, convertView, parent, mDropDownResource);
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        // Options already supplied by the superclass win over the list.
        final CharSequence[] options = super.getAutofillOptions();
        if (options != null) return options;
        if (mObjectsFromResources && mObjects != null && !mObjects.isEmpty()) {
            // Only static list are auto-fillable
            final CharSequence[] values = new CharSequence[mObjects.size()];
            // Copies the list into a CharSequence array, so the items must be CharSequence
            // instances for toArray to store them.
            mObjects.toArray(values);
            return values;
        }
        return null;
    }
}
