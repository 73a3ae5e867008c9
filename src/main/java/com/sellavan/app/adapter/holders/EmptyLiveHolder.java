/*
 * Shows one call-to-action text in an empty row and sends a tap to one of two live-streaming
 * screens, chosen by the integer bound to the row. bind picks both the label and the target
 * activity, and the click starts that activity from the row's context.
 */
package com.sellavan.app.adapter.holders;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.activity.live.CycPublishLiveActivity;
import com.sellavan.app.activity.live.LivePermissionApplyActivity;

public class EmptyLiveHolder extends BaseViewHolder<Integer> {

    /**
     * Assigned from R.id.tv_live_play by EmptyLiveHolder_ViewBinding.
     */
    TextView tvLivePlay;

    public EmptyLiveHolder(View itemView) {
        super(itemView);
    }

    public static EmptyLiveHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new EmptyLiveHolder(inflater.inflate(R.layout.adapter_user_live_empty, parent, false));
    }

    @Override
    public void bind(int position, final Integer data) {
        final Context context = itemView.getContext();
        // One intent is shared by whichever listener is attached, and its target class is set only
        // when the tap happens.
        final Intent intent = new Intent();

        // Only the value 2 opens the publish screen; any other value, such as 0 or 1, opens the
        // permission-apply screen. A null data throws here when it is unboxed.
        if (data == 2) {
            tvLivePlay.setText("马上去直播");
            tvLivePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.setClass(context, CycPublishLiveActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            tvLivePlay.setText("马上申请直播权限");
            tvLivePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent.setClass(context, LivePermissionApplyActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
}
