/*
 * Shows a video's title and introduction, collapsing the introduction to three lines with a
 * tap-to-toggle hint when it is longer than that. The line count is unknown until the text view is
 * laid out. So the first bind with a non-empty intro registers a one-shot layout listener that
 * records the count and asks the adapter to rebind everything. Later binds use the stored count.
 * The expanded or collapsed flag lives in the data item and survives rebinds, while lineCount
 * belongs to the holder.
 */
package com.sellavan.app.adapter.holders;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.adapters.BaseListAdapter;
import com.sellavan.app.bean.live.LiveRecordBase;
import com.sellavan.app.util.LogUtil;

public class VideoExtraInfoViewHolder extends BaseViewHolder<LiveRecordBase> {

    TextView mVideoTitleTv;
    LinearLayout mVideoDescLayout;
    TextView mVideoDescTv;
    TextView mArrowHintTv;

    /**
     * -1 means not yet measured. The count is kept per holder, not per item, so a recycled holder
     * keeps the count from the first text it measured.
     */
    private int lineCount = -1;

    public VideoExtraInfoViewHolder(View itemView) {
        super(itemView);
    }

    public static VideoExtraInfoViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new VideoExtraInfoViewHolder(inflater.inflate(R.layout.video_extra_info_item, parent, false));
    }

    @Override
    public void bind(int position, LiveRecordBase data) {
        // Relies on the binding adapter being a BaseListAdapter; any other adapter type makes this
        // cast throw.
        bind(position, data, (BaseListAdapter) getBindingAdapter());
    }

    public void bind(int position, final LiveRecordBase data, final BaseListAdapter adapter) {
        mVideoTitleTv.setText(data.getChannel_describe());

        final boolean isShowDesc = data.isOpenDesc();
        LogUtil.log("Lines--", "- isShowDesc=" + isShowDesc);

        // On the first bind lineCount is still -1, so the else branch below hides the hint. The
        // layout callback then sets the count, and notifyDataSetChanged rebinds with it.
        if (lineCount == -1 && !TextUtils.isEmpty(data.getIntro())) {
            countLines(mVideoDescTv, adapter);
        }
        // Example: a 5-line intro gets the toggle listener and starts collapsed or expanded
        // according to isOpenDesc. A 2-line intro, or one not yet measured, hides the hint.
        if (lineCount > 3) {
            mVideoDescLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the flag again when the tap happens rather than using the captured
                    // value, so repeated taps keep toggling.
                    boolean isShowDesc = data.isOpenDesc();
                    data.setOpenDesc(!isShowDesc);
                    updateUI(!isShowDesc);
                }
            });
            updateUI(isShowDesc);
        } else {
            // 行数不大于3，箭头提示隐藏
            mArrowHintTv.setVisibility(View.GONE);
            mVideoDescLayout.setOnClickListener(null);
        }

        mVideoDescTv.setText(data.getIntro());
    }

    private void updateUI(boolean isShowDesc) {
        LogUtil.log("Lines--", "updateUI - isShowDesc=" + isShowDesc);
        int descMaxLines;
        int hintRes;
        int iconRes;

        if (isShowDesc) {
            // MAX_VALUE lifts the line limit, so the end ellipsis has no effect until the limit is
            // back to 3.
            descMaxLines = Integer.MAX_VALUE;
            hintRes = R.string.video_hint_close_desc_text;
            iconRes = R.drawable.icon_arrows_close;
        } else {
            descMaxLines = 3;
            hintRes = R.string.video_hint_open_desc_text;
            iconRes = R.drawable.icon_arrows_open;
        }

        mVideoDescTv.setMaxLines(descMaxLines);
        mVideoDescTv.setEllipsize(TextUtils.TruncateAt.END);

        mArrowHintTv.setVisibility(View.VISIBLE);
        mArrowHintTv.setText(itemView.getContext().getString(hintRes));

        Drawable drawable = itemView.getContext().getResources().getDrawable(iconRes);
        // The icon is drawn as a common_space_l_l pixel square. setCompoundDrawables uses these
        // bounds as given rather than the drawable's own size.
        int iconSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.common_space_l_l);
        if (drawable != null) {
            drawable.setBounds(0, 0, iconSize, iconSize);
            mArrowHintTv.setCompoundDrawables(drawable, null, null, null);
            mArrowHintTv.invalidate();
        }

    }

    public void countLines(final TextView textView, final BaseListAdapter adapter) {
        final ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the count is taken once per registration and not on
                // every later layout pass.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                lineCount = textView.getLineCount();
                mVideoDescLayout.requestLayout();
                LogUtil.log("Lines--", "lines=" + lineCount);
                // Refreshes the whole list so bind runs again with lineCount known.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
