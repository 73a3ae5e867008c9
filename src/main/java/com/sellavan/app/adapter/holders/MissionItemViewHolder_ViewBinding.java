/*
 * Connects the six views of a mission row to MissionItemViewHolder fields by id and type, and
 * nulls them all on unbind. The holder's bind uses all six fields, so this constructor must have
 * run before bind is called.
 */
package com.sellavan.app.adapter.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellavan.app.R;

public class MissionItemViewHolder_ViewBinding implements Unbinder {
  private MissionItemViewHolder target;

  public MissionItemViewHolder_ViewBinding(MissionItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found is not of the given
    // class. Any layout change must keep all six ids.
    target.missionIconIv = Utils.findRequiredViewAsType(source, R.id.iv_mission_icon, "field 'missionIconIv'", ImageView.class);
    target.missionNameTv = Utils.findRequiredViewAsType(source, R.id.tv_mission_name, "field 'missionNameTv'", TextView.class);
    target.missionScoreTv = Utils.findRequiredViewAsType(source, R.id.tv_mission_score, "field 'missionScoreTv'", TextView.class);
    target.missionStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_mission_status, "field 'missionStatusTv'", TextView.class);
    target.missionStatusIv = Utils.findRequiredViewAsType(source, R.id.iv_mission_status, "field 'missionStatusIv'", ImageView.class);
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.lay_mission_bg, "field 'bgLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MissionItemViewHolder target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.missionIconIv = null;
    target.missionNameTv = null;
    target.missionScoreTv = null;
    target.missionStatusTv = null;
    target.missionStatusIv = null;
    target.bgLayout = null;
  }
}
