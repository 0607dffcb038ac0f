/*
 * Keeps a list of items behind a RecyclerView adapter and notifies that adapter after changes. The
 * list is created lazily by add, addAll and changeAll, and size, isInData and iterator treat a
 * null list as empty. Notified positions are data positions plus notifyOffset, so an adapter with
 * leading rows receives its own positions. Mutating calls notify the adapter without a null check,
 * so setAdapter or the two-argument constructor must come first.
 */
package com.code.space.devlib2.recyclerview.datamanger;

import android.support.v7.widget.RecyclerView;

import com.code.space.androidlib.collection.CollectionUtil;
import com.code.space.androidlib.debug.Ex;
import com.code.space.androidlib.newfeatrue.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 基于列表的数据管理,实现了大部分方法:<p>
 * 1,添加元素的操作都会完成集合为空时的创建<p>
 * 2,所有的检查大小操作都依赖于集合是否为空<p>
 * 3,所有的改变集合后都会通知Adapter更新<p>
 *
 */

public class AdapterListDataManager<E> implements AdapterTypedDataManager<E>, Iterable<E> {

    private RecyclerView.Adapter adapter;

    /**
     * May be null until the first add. A list given to the constructor or setList is stored by
     * reference, so changes made to it elsewhere reach the adapter without any notification.
     */
    private List<E> mList;

    /**
     * Rows the adapter shows before the data, such as a header. Every notified position is shifted
     * by it, so data position p is reported as adapter position p + offset.
     */
    private int notifyOffset;


    public AdapterListDataManager() {
    }

    public AdapterListDataManager(RecyclerView.Adapter adapter, List<E> mList) {
        this.adapter = adapter;
        this.mList = mList;
    }

    //------------------------------------------View操作的方法---------------------------------

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public E getItem(int position) {
        if (isInData(position)) {
            return mList.get(position);
        }
        return null;
    }

    public void setNotifyOffset(int notifyOffset) {
        this.notifyOffset = notifyOffset;
    }

    public List<E> getList() {
        return mList;
    }

    public void setList(List<E> mList) {
        this.mList = mList;
        adapter.notifyDataSetChanged();
    }

    //--------------------------------------------数据改变的操作------------------------------

    public void add(E data) {
        if (mList == null)
            mList = new ArrayList<>();
        mList.add(data);
        // Example: with a header offset of 1 and two items after the add, the new item at data
        // index 1 is reported at adapter position 2.
        adapter.notifyItemInserted(mList.size() - 1 + notifyOffset);
    }

    public void addAll(Collection<E> collection) {
        if (CollectionUtil.isEmpty(collection))
            return;
        if (mList == null) {
            mList = new ArrayList<>(collection);
        } else {
            mList.addAll(collection);
        }
        // The range starts at the old size. Example: 3 existing items plus 2 added gives size 5,
        // so the start is 5 - 2 + offset = 3 + offset.
        adapter.notifyItemRangeInserted(mList.size() - collection.size() + notifyOffset, collection.size());
    }

    /**
     * 改变所有元素.
     *
     * @param collection
     */
    public void changeAll(Collection<E> collection) {
        // An empty or null collection clears an existing list instead of replacing it. With no
        // list yet, nothing is notified.
        if (CollectionUtil.notEmpty(collection)) {
            if (mList == null) {
                mList = new ArrayList<>(collection);
            } else {
                mList.clear();
                mList.addAll(collection);
            }
            adapter.notifyDataSetChanged();
        } else if (mList != null) {
            mList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions are ignored. remove makes the same change but hands an
     * IndexOutOfBoundsException to Ex.throwE instead.
     */
    public void delete(int position) {
        if (isInData(position)) {
            mList.remove(position);
            adapter.notifyItemRemoved(position + notifyOffset);
        }
    }

    /**
     * The consumer changes the element in place, and the row is then redrawn through
     * notifyItemChanged.
     */
    public void modify(int position, Consumer<E> consumer) {
        if (isInData(position)) {
            consumer.accept(mList.get(position));
            adapter.notifyItemChanged(position + notifyOffset);
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    //---------------------------------------获取数据的操作--------------------------------

    public E get(int position) {
        // Unlike getItem, an invalid position goes to Ex.throwE. Null is returned only if that
        // call comes back.
        if (isInData(position)) {
            return (E) mList.get(position);
        }
        Ex.throwE("Out of bounds, position:" + position + " > size:" + size());
        return null;
    }

    //--------------------------------------关于索引的方法---------------------------------

    //判断所给下标是否有效，有效为true
    public boolean isInData(int position) {
        if (mList == null) {
            return false;
        }
        if (position < 0) {
            return false;
        }
        // Valid only for 0 <= position < size, and never while the list is null.
        return position < mList.size();
    }

    /**
     * 判断元素是否合理有效
     *
     * @param data
     * @return
     */
    public boolean isInData(E data) {
        // size() covers the null list before contains is called.
        if (size() == 0) {
            return false;
        }
        return mList.contains(data);
    }

    //---------------------------------------获取大小的方法---------------------------------

    //更新适配器
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * pos is a data position, and the offset is added as in the mutating methods.
     */
    public void notifyItemChanged(int pos) {
        adapter.notifyItemChanged(pos + notifyOffset);
    }

    @Override
    public int size() {
        return mList == null ? 0 : mList.size();
    }

    //------------------------------------------------------------------------------

    public void remove(int position) {
        if (isInData(position)) {
            mList.remove(position);
            adapter.notifyItemRemoved(position + notifyOffset);
        } else {
            Ex.throwE(new IndexOutOfBoundsException("Remove position "
                    + position + " is out of list 0~" + (size() - 1)));
        }
    }

    @Override
    public Iterator<E> iterator() {
        // A null list yields an empty iterator, so for-each loops work before any data is added.
        if (mList == null) {
            return CollectionUtil.<E>emptyIterable().iterator();
        }
        return mList.iterator();
    }
}
