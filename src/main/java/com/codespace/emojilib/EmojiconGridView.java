/*
 * Keeps one list of emojicons that backs both the inner adapter and the item-click handler, so a
 * tapped grid position indexes the same entry that was drawn there. setEmojiData replaces that
 * list and notifies the adapter. The adapter builds EmojiconTextView cells on demand and reuses
 * recycled ones, and a click passes the entry at the tapped position to the listener set through
 * setOnEmojiconClickedListener.
 */
package com.codespace.emojilib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.codespace.emojilib.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情面板：表情按格子排列（列数用 setNumColumns 设置），点击一格把该表情交给监听器
 */
public class EmojiconGridView extends GridView {

    private final List<Emojicon> emojicons = new ArrayList<>();
    private final EmojiAdapter adapter = new EmojiAdapter();
    private OnEmojiconClickedListener onEmojiconClickedListener;

    public EmojiconGridView(Context context) {
        this(context, null);
    }

    public EmojiconGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public EmojiconGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The adapter is attached once here; later data changes go through the same list rather
        // than a new adapter.
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onEmojiconClickedListener != null) {
                    onEmojiconClickedListener.onEmojiconClicked(emojicons.get(position));
                }
            }
        });
    }

    /**
     * 设置面板上的表情
     *
     * @param type             表情分组（{@link Emojicon#TYPE_PEOPLE}），与 emojicons 对应
     * @param emojicons        要显示的表情
     * @param useSystemDefault 是否用系统字体画表情；本面板没有自带的表情图片，总是用系统字体
     */
    public void setEmojiData(int type, Emojicon[] emojicons, boolean useSystemDefault) {
        // The list is refilled in place because the adapter and the click handler both read this
        // same instance.
        this.emojicons.clear();
        this.emojicons.addAll(Arrays.asList(emojicons));
        adapter.notifyDataSetChanged();
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener onEmojiconClickedListener) {
        this.onEmojiconClickedListener = onEmojiconClickedListener;
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emojicons.size();
        }

        @Override
        public Emojicon getItem(int position) {
            return emojicons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id is only stable until the next setEmojiData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because this adapter only returns EmojiconTextView cells, so any
            // recycled view it gets back is one.
            EmojiconTextView cell = (EmojiconTextView) convertView;
            // Styling is applied only when a cell is created; a reused cell keeps that styling and
            // only has its text replaced below.
            if (cell == null) {
                cell = new EmojiconTextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        parent.getResources().getDisplayMetrics());
                cell.setPadding(0, padding, 0, padding);
            }
            cell.setText(getItem(position).getEmoji());
            return cell;
        }
    }
}
